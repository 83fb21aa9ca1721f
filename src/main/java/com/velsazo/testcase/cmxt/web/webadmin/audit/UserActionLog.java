/*
 * Automated web-admin check of the user operation audit log. setUp logs in with credentials from
 * an Excel data source keyed by this class. runTest opens the log through the audit-management
 * menu, selects the last week, queries and checks the operation-time column header. tearDown logs
 * out from the index page. The browser session and page factory are shared across these methods,
 * so runTest depends on setUp having reached the admin index page.
 */
package com.velsazo.testcase.cmxt.web.webadmin.audit;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminLoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.audit.UserActionLogPageElement;

public class UserActionLog extends CmTestcase {
	
	String userName;
	String pwd;
	String domain;
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),	
				"tester01",						
				"审计管理-用户操作日志",						
				CmTestcaseInfo.Important.Common,					
				CmTestcaseInfo.Version.XT5_0_3,		
				"CM-xxxxx",			
				"xxxx");	
		// Reading the admin home setting may throw; the exception is only printed, leaving the
		// metadata set and the module unset.
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void setUp() throws Exception {
		// 数据驱动
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		// The lookup key is this class's fully qualified name, so moving or renaming the class
		// requires updating the data source row.
		userName = dataDriver.getValue(this.getClass().getName(), "userName");
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		loginPage.getViewElementNotNull(WebadminLoginPageElement.UserNameTxt).setText(userName);;
		loginPage.getViewElementNotNull(WebadminLoginPageElement.PasswordTxt).setText(pwd);;
		loginPage.getViewElementNotNull(WebadminLoginPageElement.LoginBtn).click();
		WaitManager.waitTime(1000);
		stepEnd();
	}
	
	@Override
	protected void tearDown() throws Exception {
		stepStart("登出 ");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
		
	}
	
	@Override
	public void runTest() throws Exception {
		stepStart("点击审计管理，选择用户操作日志");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		ViewObjects userActionLogPage = vPageFac.getPage(XT5ViewPageFactory.Page.UserActionLogPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.AuditManagementLbl).click();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.AuditManagementModule.UserActionLogLlb).click();
		WaitManager.waitTime(1000);
		stepEnd();
		stepStart("选择时间段为：最近一周，点击查询按钮");
		userActionLogPage.getViewElementNotNull(UserActionLogPageElement.LastWeekLbl).click();
		userActionLogPage.getViewElementNotNull(UserActionLogPageElement.QueryBtn).click();
		// This test allows only one second for query results, shorter than the two-second wait the
		// other audit-log tests use.
		WaitManager.waitTime(1000);
		stepEnd();
		stepStart("判断日志列表是否存在内容");
		// Passes when the operation-time column header reads 操作时间; this test checks that header
		// rather than the operator header.
		checker.checkEquals("操作时间",userActionLogPage.getViewElementNotNull(UserActionLogPageElement.OperateTimeLbl).getText());
		stepEnd();
	}
	
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new UserActionLog());
	}

}
