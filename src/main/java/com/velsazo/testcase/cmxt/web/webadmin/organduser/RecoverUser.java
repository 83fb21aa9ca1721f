/*
 * Drives the webadmin UI to check the search on the deleted-user recovery page. setUp reads the
 * admin account from the Excel data sheet, keyed by this class name, and logs in. runTest opens
 * the page from the organisation-and-user menu and searches for an address. tearDown logs out from
 * the webadmin index page. The domain field is filled in setUp and reused in runTest, so the
 * searched address has the same domain as the login.
 */
package com.velsazo.testcase.cmxt.web.webadmin.organduser;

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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.RecoverUserPageElement;

public class RecoverUser extends CmTestcase {
	private String userName;
	private String pwd;
	private String domain;

	@Override
	protected void initInfo() {
		// The metadata is assigned before setModule runs. If reading the webadmin home fails, the
		// error is only printed, and testcaseInfo stays populated.
		super.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester", "查看恢复已删除用户页面", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0,
				"CM-XXXX",
				"TCM-XXX");
		
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance(); 
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName() , "userName" ) + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName() , "pwd" );
		
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		//设置条件,进入已删除用户页面
		//Step1
		stepStart("选择组织与用户，进入恢复已删除用户");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		// Both page objects are fetched up front. Elements on the recover-user page are looked up
		// only after the menu clicks below have opened it.
		ViewObjects recoverUserPage = vPageFac.getPage(XT5ViewPageFactory.Page.RecoverUserPage);
		//选择组织与用户
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).click();
		//点击已删除用户
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.RecoverUserLlb).click();
		stepEnd();
		
		//通过搜索查看信息
		//Step2
		stepStart("输入不存在的用户，查看时候有结果");
		//点击刷新
		recoverUserPage.getViewElementNotNull(RecoverUserPageElement.RecoverUser.RefreshBtn).click();
		//点击搜索
		recoverUserPage.getViewElementNotNull(RecoverUserPageElement.RecoverUser.SearchBtn).click();
		//输入要搜索的用户
		recoverUserPage.getViewElementNotNull(RecoverUserPageElement.RecoverUser.MailAdrrTxt).setText("aaa" + "@" + domain);
		//点击确定
		recoverUserPage.getViewElementNotNull(RecoverUserPageElement.RecoverUser.SureBtn).click();
		// Passes when the result table element is displayed after the search. The assertion does
		// not look at the table's rows.
		checker.checkEquals(true, 
				recoverUserPage.getViewElementNotNull(RecoverUserPageElement.RecoverUser.DataTbl).isDisplayed());
		stepEnd();
	}

	public static void main(String args[]) {
		com.velsazo.framework.CmTestBuilder.runSingleTestcase(new RecoverUser());
	}
}
