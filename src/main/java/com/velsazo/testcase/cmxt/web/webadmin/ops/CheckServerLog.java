/*
 * Checks the webadmin server-log search. setUp logs in as userName@defaultDomain, and runTest
 * opens Ops, then Server Log. It picks a time range option, enters the keyword "log", selects the
 * POP3 type icon and queries, then asserts that the log table is displayed. tearDown logs out from
 * the webadmin index page.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.ServerLogPageElment;

/**
 * 测试步骤：
 *	1 系统管理员登录 webadmin 
 *	2 点击运维管理，选择服务器日志
 *	3 选择时间范围，输入关键字，选择类型，点击查询，搜索服务器日志
 *
 * 预期结果：
 *  3 服务器日志列表正常显示
 */
public class CheckServerLog extends CmTestcase {
	
	
	private  String userName;
	private  String pwd;
	private  String domain;

	@Override
	protected void initInfo() {
		
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"查看服务器日志", CmTestcaseInfo.Important.Common, 
				CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX", "TCM-XXX");

		// A failure in the settings lookup is printed rather than thrown, so testcase registration
		// above still stands.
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
		domain = settings.getDefaultDomain();
		// Builds the full login address from the data-sheet name and the configured default
		// domain.
		userName = dd.getValue(this.getClass().getName(),"userName")+"@"+domain;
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
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// 进入运维管理-->选择服务器日志
		stepStart("点击运维管理，选择服务器日志");	
		ViewObjects indexPage =vPageFac.getWebadminIndexPage();
		// The log page object is fetched first and used once the Ops menu has opened it.
		ViewObjects serverLogPage = vPageFac.getPage(XT5ViewPageFactory.Page.ServerLogPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).click();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.Ops.ServerLogLlb).click();
		stepEnd();
		
		// 输入条件，查询服务器日志
		stepStart("输入条件，查询服务器日志");	
		// Matches the time dropdown by option value "currentD", not by its label.
		serverLogPage.getViewElementNotNull(ServerLogPageElment.ServerLog.TimeDdl).selectByValue("currentD");
		serverLogPage.getViewElementNotNull(ServerLogPageElment.ServerLog.KeyWordTxt).setText("log");
		// The type icon is clicked before Query so that the search runs with this type selected.
		serverLogPage.getViewElementNotNull(ServerLogPageElment.ServerLog.Pop3Icn).click();
		serverLogPage.getViewElementNotNull(ServerLogPageElment.ServerLog.Querybtn).click();
		// Only visibility of the log table is asserted; the keyword match is not checked.
		checker.checkEquals(true, serverLogPage.getViewElementNotNull(ServerLogPageElment.ServerLog.LogTbl).isDisplayed());
		stepEnd();
				
		
	}
	
    public static void main(String[] args) {		
		// Runs this testcase alone through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new CheckServerLog());
	}	

}
