/*
 * Automated web-admin check of the security auditor audit log. setUp signs in with a user name and
 * password taken from an Excel data source. runTest navigates through the audit-management menu to
 * the log page, picks the last-week range, runs the query and checks a column header. tearDown
 * signs out through the index page. The methods share the page factory and one browser session, so
 * runTest assumes setUp's login has landed on the admin index page.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.audit.SecurityAuditorLogPageElement;

public class SecurityAuditorLog extends CmTestcase {
	
	String userName;
	String pwd;
	String domain;
	
	@Override
	protected void initInfo() {
		// The metadata uses the class name as the ID and a title naming the security auditor log
		// under audit management; priority and version come from CmTestcaseInfo constants.
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),	
				"tester01",						
				"审计管理-安全审核员日志",						
				CmTestcaseInfo.Important.Common,					
				CmTestcaseInfo.Version.XT5_0_3,		
				"CM-xxxxx",			
				"xxxx");	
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
		// The credentials are read from the Excel row keyed by this class's full name, so a
		// renamed class finds no matching row.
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
		stepStart("点击审计管理，选择安全审核员日志");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		// The log page object is fetched before navigation, but its elements are queried only
		// after the menu clicks and the wait below.
		ViewObjects securityAuditorLogPage = vPageFac.getPage(XT5ViewPageFactory.Page.SecurityAuditorLogPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.AuditManagementLbl).click();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.AuditManagementModule.SecurityAuditorLogLlb).click();
		// Unlike the other audit-log tests here, navigation in this test waits two seconds before
		// the time range is chosen.
		WaitManager.waitTime(2000);
		stepEnd();
		stepStart("选择时间段为：最近一周，点击查询按钮");
		securityAuditorLogPage.getViewElementNotNull(SecurityAuditorLogPageElement.LastWeekLbl).click();
		securityAuditorLogPage.getViewElementNotNull(SecurityAuditorLogPageElement.QueryBtn).click();
		WaitManager.waitTime(2000);
		stepEnd();
		stepStart("判断日志列表是否存在内容");
		// Compares the header label against 操作人员 (operator), with the expected value first and the
		// page text second.
		checker.checkEquals("操作人员",securityAuditorLogPage.getViewElementNotNull(SecurityAuditorLogPageElement.OperatorLbl).getText());
		stepEnd();
	}
	
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new SecurityAuditorLog());
	}

}
