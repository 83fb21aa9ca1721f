/*
 * Checks the license page in webadmin. setUp logs in as userName@defaultDomain, and runTest opens
 * Ops, then License. There it turns on the expiration reminder, picks a reminder time, queries and
 * goes back, then asserts that the page title is displayed. tearDown logs out from the webadmin
 * index page.
 */
package com.velsazo.testcase.cmxt.web.webadmin.ops;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.LicensePageElement;

/**
 * 测试步骤：
 *	1 系统管理员登录 webadmin
 *	2 选择运维管理-->许可证 
 *  3 过期邮件提醒-->设置提醒时间-->查询-->返回
 *  
 * 预期结果：
 *  3 返回后页面标题正常显示
 */
public class CheckLicense extends CmTestcase {
	
	private  String userName;
	private  String pwd;
	private  String domain;

	@Override
	protected void initInfo() {
		
		// Registers the testcase name, owner, description, priority and version with the
		// framework.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"查看许可证", CmTestcaseInfo.Important.Common, 
				CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX", "TCM-XXX");

		// Any exception from setModule is printed and swallowed, so initInfo still completes with
		// testcaseInfo already set.
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    @Override
	protected void setUp() throws Exception {
    	DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
    	SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
    	
		domain =settings.getDefaultDomain();
		userName = dd.getValue(this.getClass().getName(),"userName")+"@"+ domain;
		pwd = dd.getValue(this.getClass().getName(), "pwd");
    	
		// 登录 
		stepStart("登录 ");	
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		//登出 
		stepStart("登出");
		ViewObjects indexPage =vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// 进入运维管理-->选择许可证
		
		stepStart(" 进入运维管理，选择许可证");	
		ViewObjects indexPage =vPageFac.getWebadminIndexPage();
		// The license page object is built before navigation, and its elements are resolved only
		// after the menu clicks below.
		ViewObjects licensePage = vPageFac.getPage(XT5ViewPageFactory.Page.LicensePage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).click();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.Ops.LicenseLlb).click();
		stepEnd();
		
		// 查询 许可证，设定过期邮件提醒
		stepStart("查询许可证，设定过期邮件提醒");	
		licensePage.getViewElementNotNull(LicensePageElement.License.ExpirationRemindBtn).click();
		// Selects by the option's value attribute "30", not by its visible label.
		licensePage.getViewElementNotNull(LicensePageElement.License.RemindTimeDdl).selectByValue("30");
		licensePage.getViewElementNotNull(LicensePageElement.License.QueryBtn).click();
		licensePage.getViewElementNotNull(LicensePageElement.License.BackBtn).click();
		// Passes only if the title element is visible after Back returns from the query result.
		checker.checkEquals(true, licensePage.getViewElementNotNull(LicensePageElement.License.VelsazoTittle).isDisplayed());
		stepEnd();
		
	}
	
    public static void main(String[] args) {		
		CmTestBuilder.runSingleTestcase(new CheckLicense());
	}	

}
