/*
 * Adds an overseas forwarding domain entry in webadmin and then deletes it. setUp builds the login
 * address from Excel data and the default domain, then logs into webadmin. runTest opens Ops, then
 * the overseas forward page, adds the domain "org2.example" with a chosen dropdown option, and
 * checks that the entry appears. It then ticks the entry's checkbox, deletes it and accepts the
 * confirmation alert. tearDown logs out through the webadmin index page.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.OverSeaForwardPageElement;

public class OverSeaForward extends CmTestcase {

	/**
	 * userName is the data value, "@" and the default domain; domain is not used after setUp.
	 */
	private String userName, pwd, domain;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
			"设置海外转发", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
			"CM-XXXX", "TCM-XXX");
		try {
			// A failure here is only printed, so initInfo still returns normally.
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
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
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");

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
		stepStart(" 进入运维管理，选择文件中转站日志");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		// The page object is fetched before navigation, and its elements are looked up after the
		// menu clicks.
		ViewObjects overSeaForwardPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.OverSeaForwardPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.Ops.OverSeaForwardLlb).click();
		stepEnd();

		stepStart("设置海外转发域名,并删除它");
		// The same domain literal is used for the add, the search and the checkbox lookup, so all
		// three must stay identical for the row to be found.
		overSeaForwardPage.getViewElementNotNull(
				OverSeaForwardPageElement.OverSeaForward.DomainTxt).setText(
				"org2.example");
		// selectByValue picks the option whose value attribute is "1", not its visible text.
		overSeaForwardPage.getViewElementNotNull(
				OverSeaForwardPageElement.OverSeaForward.SelectDdl)
				.selectByValue("1");
		overSeaForwardPage.getViewElementNotNull(
				OverSeaForwardPageElement.OverSeaForward.AddBtn).click();
		// Passes only if the DataTbl search finds an element matching "org2.example" and it is
		// displayed.
		checker.checkEquals(
				true,
				overSeaForwardPage
						.searchViewElementNotNull(
								OverSeaForwardPageElement.OverSeaForward.DataTbl,
								"org2.example").isDisplayed());
		// The checkbox is located by the same domain text, so only the row just added is selected
		// for deletion.
		overSeaForwardPage.searchViewElementNotNull(
				OverSeaForwardPageElement.OverSeaForward.CheckBoxRdo, "org2.example")
				.click();
		overSeaForwardPage.getViewElementNotNull(
				OverSeaForwardPageElement.OverSeaForward.DeleteBtn).click();
		// The deletion is confirmed through a browser alert, which is accepted here before the
		// step ends.
		vPageFac.getViewBrowser().acceptAlert();
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs this testcase alone through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new OverSeaForward());
	}

}
