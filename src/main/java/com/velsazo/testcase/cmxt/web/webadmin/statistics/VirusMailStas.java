/*
 * Web admin test case for virus mail statistics. setUp logs in with a name made from an Excel data
 * value plus the default domain and a password from the same sheet. runTest goes through the
 * statistics center menu to the virus mail page, picks the time radio button, types a domain, runs
 * the search and checks that the result table is shown. tearDown logs out from the index page.
 * main runs the case alone.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics.VirusMailStasPageElement;

/**
 * 病毒邮件统计
 */
public class VirusMailStas extends CmTestcase {

	private String userName;
	private String domain;
	private String pwd;

	@Override
	protected void initInfo() {
		// Metadata is assigned outside the try, so an exception while getting the webadmin home is
		// printed and does not stop initInfo.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"病毒邮件统计", CmTestcaseInfo.Important.Common,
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
		// Lookups are keyed by the fully qualified class name together with the field name, so
		// both values come from this class's own data entries.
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
		stepStart("点击统计中心，选择病毒邮件统计");
		ViewObjects Vpage = vPageFac.getWebadminIndexPage();
		ViewObjects virusMailPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.VirusMailStasPage);
		Vpage.getViewElementNotNull(WebadminIndexPageElement.StatsCenterLbl).click();// 点击统计中心
		Vpage.getViewElementNotNull(
				WebadminIndexPageElement.StatsCenter.VirusMailStasLlb).click();// 点击病毒邮件统计
		stepEnd();

		stepStart("搜索病毒邮件，查看表格");
		// The time radio button is clicked before the domain is typed, and the search button is
		// clicked last, so the query runs with both inputs already set.
		virusMailPage.getViewElementNotNull(
				VirusMailStasPageElement.SelectTimeRdo).click();
		// The search uses a fixed domain literal, not the default domain read in setUp, so the
		// filtered domain does not follow the settings.
		virusMailPage.getViewElementNotNull(VirusMailStasPageElement.DomainTxt)
				.setText("statsdomain.example");
		virusMailPage.getViewElementNotNull(
				VirusMailStasPageElement.CheckMailBtn).click();
		// Succeeds only if the virus mail table is displayed after the search.
		checker.checkEquals(
				true,
				virusMailPage.getViewElementNotNull(
						VirusMailStasPageElement.VirusMailTbl).isDisplayed());
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new VirusMailStas());
	}
}
