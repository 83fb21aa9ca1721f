/*
 * Web admin test case for the user activity page in the statistics center. setUp reads an account
 * name and password from the Excel data driver, appends the configured default domain and logs in.
 * runTest then opens the statistics center menu, picks user activity, clicks the query button and
 * checks that the data table is shown. tearDown logs out from the index page, and main runs the
 * case on its own.
 */
package com.velsazo.testcase.cmxt.web.webadmin.statistics;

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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics.UserActivityPageElement;

/**
 * @Description: 用户活跃度检查
 */
public class UserActivityCheck extends CmTestcase {

	private String userName;
	private String domain;
	private String pwd;

	@Override
	protected void initInfo() {
		// testcaseInfo is assigned before the try block, so a failure while reading the webadmin
		// home is only printed and the case metadata is still in place.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester", "用户活跃度检查", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX", "TCM-XXX");
		try {
			this.setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		// Both data lookups use the fully qualified class name as their first key, so moving or
		// renaming the class changes which data entries are read.
		userName = dataDriver.getValue(this.getClass().getName(),
				"userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		stepStart("登录 ");
		ViewObjects vPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(vPage, userName, pwd);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects vpage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(vpage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		stepStart("点击统计中心，选择用户活跃度");
		ViewObjects Vpage = vPageFac.getWebadminIndexPage();
		// The activity page object is fetched up front but is only used after the two menu clicks
		// below have opened that page.
		ViewObjects usercheckPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.UserActivityPage);
		Vpage.getViewElementNotNull(WebadminIndexPageElement.StatsCenterLbl).click();// 点击统计中心
		Vpage.getViewElementNotNull(WebadminIndexPageElement.StatsCenter.UserActivityLlb).click();// 点击用户活跃度检查
		stepEnd();

		stepStart("进入用户活跃度查询");
		usercheckPage.getViewElementNotNull(
				UserActivityPageElement.CheckBtn).click();
		// Passes only when the data table is visible after the query button has been clicked.
		checker.checkEquals(
				true,
				usercheckPage.getViewElementNotNull(
						UserActivityPageElement.DataTableTbl).isDisplayed());
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new UserActivityCheck());
	}
}
