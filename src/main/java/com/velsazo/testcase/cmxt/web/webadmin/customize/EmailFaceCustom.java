/*
 * Opens the mailbox-interface customization page in webadmin and fills it in. setUp logs in and
 * reads the logo file names from the Excel data driver. runTest navigates through the
 * customization menu, uploads a logo through the file chooser and types a title. tearDown logs out
 * from the webadmin index page.
 */
package com.velsazo.testcase.cmxt.web.webadmin.customize;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.customize.EmailFaceCustomPageElement;

/**
 * 
 * 用例描述：邮箱界面定制
 * 
 * 测试步骤： 1.登录管理员 2.点击企业定制，选择邮箱界面定制 3.查看邮箱界面定制页面
 * 
 * 预期结果：1.查看邮箱界面定制页面
 * 
 */
public class EmailFaceCustom extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Filled from the "fileName" entry split on commas, so "logo.png,icon.png" yields two names.
	 * Spaces around the commas stay part of the names.
	 */
	private String[] fileName;
	/**
	 * Taken from the settings singleton when the object is constructed; runTest uses it only for
	 * the upload directory.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qauser",
				"邮箱界面定制", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX", "TCM-XXX");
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

		// The split runs in setUp, so the names are fixed before runTest opens the file chooser.
		fileName = dataDriver.getValue(this.getClass().getName(), "fileName")
				.split(",");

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
		stepStart("点击企业定制，选择邮箱界面定制");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		ViewObjects emailFaceCustomPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.EmailFaceCustomPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.ErpCustomLbl)
				.click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.ErpCustom.EmailFaceCustomLlb).click();
		stepEnd();

		stepStart("查看邮箱界面定制");
		// This click opens the file chooser that fileUpload then works with.
		emailFaceCustomPage
				.getViewElementNotNull(
						EmailFaceCustomPageElement.SelectLogoFileBtn).click();
		// fileUpload gets the configured upload directory and the split file names. The one-second
		// pause gives the upload time before the title field is edited.
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		WaitManager.waitTime(1000L);

		emailFaceCustomPage.getViewElementNotNull(
				EmailFaceCustomPageElement.TitleTxt).setText("示例科技");

		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new EmailFaceCustom());
	}
}
