/*
 * Runs a batch user import in the webadmin console. setUp reads the login name, password and file
 * list from the Excel row keyed by this class name, then logs in. runTest opens the import page
 * from the organisation-and-user menu, fills the form and uploads the files, and tearDown logs
 * out. runTest relies on the session that setUp opens and checks no result.
 */
package com.velsazo.testcase.cmxt.web.webadmin.organduser;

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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.BatchImportPageElement;

public class BatchImportUser extends CmTestcase {
	private String userName;
	private String pwd;
	private String domain;
	private String[] fileName;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester01",
				"上传用户名单--批量导入用户", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX",
				"TCM-XXX");
		// testcaseInfo is set before this block, so a setModule failure is only printed and
		// initInfo still returns with the info in place.
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		// The cell holds only the local part; the default domain from settings is appended after @
		// to form the login name.
		userName = dataDriver.getValue(this.getClass().getName(),
				"userName")
				+ "@" + domain;
		// Split on commas without trimming: a.xls,b.xls gives two names, while a.xls, b.xls keeps
		// a leading space on the second.
		fileName = dataDriver.getValue(this.getClass().getName(),
				"fileName").split(",");
		pwd = dataDriver.getValue(this.getClass().getName(),
				"pwd");
		
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac
				.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName,
				pwd);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac
				.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		stepStart("进入组织与用户，选择用户批量导入");
		ViewObjects indexPage = vPageFac
				.getWebadminIndexPage();
		// The page object is fetched before the menu clicks; its elements are only looked up after
		// navigation, in the next step.
		ViewObjects batchImportPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.BatchImportPage);
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.OrgAndUserLbl).click();
		indexPage
				.getViewElementNotNull(
						WebadminIndexPageElement.OrgAndUser.BatchImportLlb)
				.click();
		stepEnd();

		stepStart("上传文件，批量导入邮箱用户");
		// Fixed text 123, not read from the data row, goes into the form's password field.
		batchImportPage
				.getViewElementNotNull(BatchImportPageElement.BatchImport.PasswordTxt)
				.setText("123");
		batchImportPage.getViewElementNotNull(
				BatchImportPageElement.BatchImport.PwdFirstLoginIcn)
				.click();
		batchImportPage.getViewElementNotNull(
				BatchImportPageElement.BatchImport.BrowseBtn)
				.click();
		// Uploads each parsed file name from the configured upload directory after the browse
		// click has opened the chooser.
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		// Fixed pause of 500 before the import click; nothing else waits for the upload.
		WaitManager.waitTime(500);
		batchImportPage.getViewElementNotNull(
				BatchImportPageElement.BatchImport.ImpoortFileBtn)
				.click();

		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new BatchImportUser());
	}
}
