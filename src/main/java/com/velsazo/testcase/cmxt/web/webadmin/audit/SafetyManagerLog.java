/*
 * Automated web-admin check of the security administrator audit log. setUp logs in with
 * credentials read from an Excel data source. runTest opens the log page through the
 * audit-management menu, queries the last week and compares a column header's text. tearDown logs
 * out from the index page. All three methods share the view-page factory and the browser session,
 * so runTest relies on setUp's login having reached the admin index page.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.audit.SafetyManagerLogPageElement;

public class SafetyManagerLog extends CmTestcase {
	
	String userName;
	String pwd;
	String domain;
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),	
				"tester01",						
				"审计管理-安全管理员日志",						
				CmTestcaseInfo.Important.Common,					
				CmTestcaseInfo.Version.XT5_0_3,		
				"CM-xxxxx",			
				"xxxx");	
		// If reading the admin home setting fails, the exception is printed and not rethrown, so
		// the metadata stays set and only setModule is skipped.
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
		// Both values are looked up under this class's fully qualified name, so renaming or moving
		// the class needs a matching data row.
		userName = dataDriver.getValue(this.getClass().getName(), "userName");
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		loginPage.getViewElementNotNull(WebadminLoginPageElement.UserNameTxt).setText(userName);;
		loginPage.getViewElementNotNull(WebadminLoginPageElement.PasswordTxt).setText(pwd);;
		loginPage.getViewElementNotNull(WebadminLoginPageElement.LoginBtn).click();
		// A fixed one-second pause gives the post-login page time to load before runTest looks up
		// index-page elements.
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
		stepStart("点击审计管理，选择安全管理员日志");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		ViewObjects safetyManagerLogPage = vPageFac.getPage(XT5ViewPageFactory.Page.SafetyManagerLogPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.AuditManagementLbl).click();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.AuditManagementModule.SafetyManagerLogLlb).click();
		WaitManager.waitTime(1000);
		stepEnd();
		stepStart("选择时间段为：最近一周，点击查询按钮");
		safetyManagerLogPage.getViewElementNotNull(SafetyManagerLogPageElement.LastWeekLbl).click();
		safetyManagerLogPage.getViewElementNotNull(SafetyManagerLogPageElement.QueryBtn).click();
		// Query results get a two-second pause, longer than the pause after menu navigation,
		// before the header is read.
		WaitManager.waitTime(2000);
		stepEnd();
		stepStart("判断日志列表是否存在内容");
		// The expected text comes first and the on-page header label second; the step passes when
		// the label reads 操作人员 (operator).
		checker.checkEquals("操作人员",safetyManagerLogPage.getViewElementNotNull(SafetyManagerLogPageElement.OperatorLbl).getText());
		stepEnd();
	}
	
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new SafetyManagerLog());
	}

}
