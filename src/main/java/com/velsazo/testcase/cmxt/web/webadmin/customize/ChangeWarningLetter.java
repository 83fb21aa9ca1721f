/*
 * Drives the webadmin warning-letter settings page through a browser as one test case. setUp reads
 * the account from the Excel data driver and logs in. runTest starts from the webadmin index page
 * that login reaches, opens the page through the enterprise-customization menu and edits it.
 * tearDown logs out from the index page, and every phase is wrapped in a stepStart/stepEnd pair.
 */
package com.velsazo.testcase.cmxt.web.webadmin.customize;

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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.customize.WarningLetterPageElement;

/**
 * 用例描述：编辑超容量警告信界面
 * 
 * 测试步骤： 1.登录管理员 2.点击企业定制，选择超容量警告信 3.编辑模板，查看按钮是否响应
 * 
 * 预期结果：1.编辑超容量警告信界面
 * 
 */
public class ChangeWarningLetter extends CmTestcase {
	private String userName;
	private String pwd;
	private String domain;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qauser",
				"编辑超容量警告信", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX", "TCM-XXX");
		// A failure to look up the webadmin home is only printed, so initInfo still returns
		// normally.
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);

		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		// Both values are looked up under this class's full name, so the data sheet needs entries
		// keyed by it.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");

		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		stepStart("进入企业定制，选择超容量警告信");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		// The page object is fetched before the menu clicks, but its elements are only looked up
		// after the warning-letter link has been clicked.
		ViewObjects warningLetterPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.WarningLetterPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.ErpCustomLbl)
				.click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.ErpCustom.WarningLetterLlb).click();
		stepEnd();

		stepStart("改变超容量警告信的设置");
		warningLetterPage.getViewElementNotNull(
				WarningLetterPageElement.SendIntervalTxt).setText("60480");
		warningLetterPage.getViewElementNotNull(
				WarningLetterPageElement.EnableIcn).click();
		warningLetterPage.getViewElementNotNull(
				WarningLetterPageElement.ReachPercentTxt).setText("95");
		// Passes only if the letter title field is visible after enabling the letter and entering
		// 95 in the reach-percent field.
		checker.checkEquals(true, warningLetterPage.getViewElementNotNull(
				WarningLetterPageElement.LetterTitleTxt).isDisplayed());
		stepEnd();

		stepStart("把改动的设置改回来，不保存");
		// The last step disables the letter and writes 604800 into the interval field. These, not
		// the 60480 entered earlier, are the values in the form when the save button is clicked.
		warningLetterPage.getViewElementNotNull(
				WarningLetterPageElement.DisableIcn).click();
		warningLetterPage.getViewElementNotNull(
				WarningLetterPageElement.SendIntervalTxt).setText("604800");
		warningLetterPage.getViewElementNotNull(
				WarningLetterPageElement.SaveButtonBtn).click();
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ChangeWarningLetter());
	}
}
