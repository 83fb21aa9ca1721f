/*
 * Web admin test case for the user growth statistics page. setUp builds a login name from an Excel
 * data value and the configured default domain, reads the password from the same source and logs
 * in. runTest opens the statistics center, picks user growth statistics, clicks search and checks
 * that the data table appears. tearDown logs out from the index page, and main launches just this
 * case.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics.UserGrowthStatsPageElement;

/**
 * 用户增长统计
 */
public class UserGrowthStas extends CmTestcase {

	private String userName;
	private String domain;
	private String pwd;

	@Override
	protected void initInfo() {
		// The metadata is stored first, so if looking up the webadmin home throws, the exception
		// is printed and swallowed and initInfo still completes.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"用户增长统计", CmTestcaseInfo.Important.Common,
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
		// The data driver is keyed by this class's qualified name, so each test class reads its
		// own userName and pwd values.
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
		stepStart("点击统计中心，选择用户增长统计");
		ViewObjects Vpage = vPageFac.getWebadminIndexPage();
		// The growth page object is obtained before navigation and is used only once the menu
		// clicks have led to that page.
		ViewObjects userGrowthPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.UserGrowthStatsPage);
		Vpage.getViewElementNotNull(WebadminIndexPageElement.StatsCenterLbl).click();// 点击统计中心
		Vpage.getViewElementNotNull(
				WebadminIndexPageElement.StatsCenter.UserGrowthStatsLlb)
				.click();// 点击用户增长统计
		stepEnd();

		stepStart("进入用户增长统计，查看");
		userGrowthPage.getViewElementNotNull(
				UserGrowthStatsPageElement.SearcBtn).click();
		// Checks that the search click produced a displayed data table; the expected value is the
		// literal true.
		checker.checkEquals(
				true,
				userGrowthPage.getViewElementNotNull(
						UserGrowthStatsPageElement.DataTbl).isDisplayed());
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new UserGrowthStas());
	}
}
