/*
 * Exercises the common system-letter page of webadmin. setUp logs in with an account from the
 * Excel data driver. runTest opens the page through the enterprise-customization menu, then adds a
 * notice-letter footer, checks it and deletes it. tearDown logs out from the webadmin index page,
 * and every action sits inside a stepStart/stepEnd pair.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.customize.ComSystemLetterPageElement;

/**
 * 
 * 用例描述：编辑常用系统信设置
 * 
 * 测试步骤： 1.登录管理员 2.点击企业定制，选择常用系统信 3.通知信信脚，功能是否正常
 * 
 * 预期结果：1.编辑常用系统信设置
 * 
 */
public class ComSystemLetter extends CmTestcase {
	private String userName;
	private String pwd;
	private String domain;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qauser",
				"常用系统信设置", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX", "TCM-XXX");
		// Exceptions while reading the webadmin home are printed and swallowed, so registering the
		// case is not aborted.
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
		// Both values are read under this class's full name as the key.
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
		stepStart("选择企业定制，进入常用系统信");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		ViewObjects comSystemLetterPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.ComSystemLetterPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.ErpCustomLbl)
				.click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.ErpCustom.ComSystemLetterLlb).click();
		stepEnd();

		stepStart("进入信系统常用信，选择通知信信脚，查看功能");
		// The footer tab is selected first, because the new button, text box and OK button used
		// next belong to it.
		comSystemLetterPage.getViewElementNotNull(
				ComSystemLetterPageElement.AnncFooterLlb).click();
		comSystemLetterPage.getViewElementNotNull(
				ComSystemLetterPageElement.NewAnncBtn).click();
		comSystemLetterPage.getViewElementNotNull(
				ComSystemLetterPageElement.AnncFooterTxt).setText("hello");
		comSystemLetterPage.getViewElementNotNull(
				ComSystemLetterPageElement.AnncOkBtn).click();
		// The "hello" typed into the editor must appear as the footer selector's text after OK;
		// otherwise the checker records a mismatch.
		checker.checkEquals("hello", comSystemLetterPage
				.getViewElementNotNull(
						ComSystemLetterPageElement.AnncFooterSelector)
				.getText());
		// Deleting the footer just created raises a browser alert. acceptAlert confirms it before
		// the step ends, so the page is back in normal use when tearDown logs out.
		comSystemLetterPage.getViewElementNotNull(
				ComSystemLetterPageElement.AnncDelBtn).click();
		vPageFac.getViewBrowser().acceptAlert();
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ComSystemLetter());
	}
}
