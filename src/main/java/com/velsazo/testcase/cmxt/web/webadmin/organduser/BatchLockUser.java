/*
 * Runs a batch user upload on the webadmin page reached through the BatchLockUserLlb menu link.
 * setUp reads the file list, password and login name from the Excel row keyed by this class name,
 * then logs in. runTest navigates there, uploads the files and clicks the upload, DelBtn and back
 * controls in turn, and tearDown logs out from the index page. No outcome is checked.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.BatchLockUserPageElement;

public class BatchLockUser extends CmTestcase {
	private String userName;
	private String pwd;
	private String domain;
	private String[] fileName;
	/**
	 * Singleton taken at construction; runTest uses it only for the upload directory.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester01",
				"批量锁定用户", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX",
				"TCM-XXX");
		// If setModule throws, the trace is printed and the testcaseInfo assigned above stays in
		// place.
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		// The comma-separated cell is split into file names, and the entries are not trimmed.
		fileName = dataDriver.getValue(this.getClass().getName(), "fileName")
				.split(",");
		domain = settingsItemsManager.getDefaultDomain();
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		// The login name is the data cell's local part joined with @ to the default domain from
		// settings.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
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
		stepStart("选择组织与用户，进入用户批量删除");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		// Page object fetched up front; its elements are only looked up after the menu clicks
		// below.
		ViewObjects batchLockUserPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.BatchLockUserPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl)
				.click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.OrgAndUser.BatchLockUserLlb).click();
		stepEnd();

		stepStart("上传批量删除用户名单，确认删除");
		batchLockUserPage.getViewElementNotNull(
				BatchLockUserPageElement.BatchLockUser.BrowseBtn).click();
		// Sends every parsed name from the configured upload directory to the chooser that the
		// browse click opened, then pauses 500 before the upload button.
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		WaitManager.waitTime(500);
		batchLockUserPage.getViewElementNotNull(
				BatchLockUserPageElement.BatchLockUser.UploadDelBtn).click();
		// No wait separates the upload, DelBtn and BackBtn clicks, so each control has to be
		// available as soon as the previous click returns.
		batchLockUserPage.getViewElementNotNull(
				BatchLockUserPageElement.BatchLockUser.DelBtn).click();
		batchLockUserPage.getViewElementNotNull(
				BatchLockUserPageElement.BatchLockUser.BackBtn).click();
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new BatchLockUser());
	}
}
