/*
 * Checks the enterprise letter-footer customization page in webadmin. setUp logs in with
 * credentials from the Excel data driver. runTest opens the page from the customization menu,
 * turns the footer off and on while checking whether the footer editor is shown, then saves.
 * tearDown logs out from the webadmin index page, and stepStart/stepEnd pairs mark each phase for
 * the report.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.customize.CustomLetterFeetPageElement;

/**
 * 
 * 用例描述：编辑企业信脚定制
 * 
 * 测试步骤： 1.登录管理员 2.点击企业定制，选择企业信脚定制 3.设置企业信脚定制，查看元素
 * 
 * 预期结果：1.编辑企业信脚定制成功
 * 
 */
public class CustomLetterFeet extends CmTestcase {
	private String userName;
	private String pwd;
	private String domain;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qauser",
				"企业信脚定制", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX", "TCM-XXX");
		// A lookup failure is printed only, so initInfo completes even without the module being
		// set from settings.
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
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");

		// Login runs here, before runTest, which starts its navigation from the webadmin index
		// page.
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
		stepStart("进入企业定制，选择企业信脚定制");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		ViewObjects cutomLetterFeetPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.CustomLetterFeetPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.ErpCustomLbl)
				.click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.ErpCustom.CustomLetterFeetLlb).click();
		stepEnd();

		stepStart("设置企业信脚定制，查看元素");
		// Order matters: the editor is expected hidden right after Disable and shown right after
		// EnableIcn, so each check has to follow its own click.
		cutomLetterFeetPage.getViewElementNotNull(
				CustomLetterFeetPageElement.CustomLtterFeet.Disable).click();
		checker.checkEquals(false, cutomLetterFeetPage.getViewElementNotNull(
				CustomLetterFeetPageElement.CustomLtterFeet.FooterEditor)
				.isDisplayed());
		cutomLetterFeetPage.getViewElementNotNull(
				CustomLetterFeetPageElement.CustomLtterFeet.EnableIcn).click();
		checker.checkEquals(true, cutomLetterFeetPage.getViewElementNotNull(
				CustomLetterFeetPageElement.CustomLtterFeet.FooterEditor)
				.isDisplayed());
		// Save is clicked with the footer left enabled, the last state set in this step.
		cutomLetterFeetPage.getViewElementNotNull(
				CustomLetterFeetPageElement.CustomLtterFeet.SaveBtn).click();
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new CustomLetterFeet());
	}
}
