/*
 * Drives the webadmin page opened by the BatchRecoverUserLlb menu link. setUp builds the login
 * from the Excel row keyed by this class name plus the default domain, then logs in. runTest
 * navigates to that page, uploads the listed files and clicks the upload, DelBtn and back controls
 * in that order, and tearDown logs out. Field values flow only from setUp into runTest, and
 * nothing is verified.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.BatchRecoverUserPageElement;

public class BatchRecoverUser extends CmTestcase {
	private String userName;
	private String pwd;
	private String domain;
	private String[] fileName;
	/**
	 * Captured once when the object is built; supplies the upload directory used in runTest.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester01",
				"上传用户名单--批量删除用户", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX",
				"TCM-XXX");
		// A failure here is only printed; testcaseInfo, assigned just above, is kept.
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
		domain = settingsItemsManager.getDefaultDomain();
		// Cell values are separated at each comma, so x.xls,y.xls becomes two entries; surrounding
		// spaces are kept.
		fileName = dataDriver.getValue(this.getClass().getName(), "fileName")
				.split(",");
		// Local part from the data row, completed with @ and the default domain.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		// runTest depends on this session because it opens no login of its own.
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
		ViewObjects batchRecoverUserPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.BatchRecoverUserPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl)
				.click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.OrgAndUser.BatchRecoverUserLlb).click();
		stepEnd();

		stepStart("上传批量删除用户名单，确认删除");
		batchRecoverUserPage.getViewElementNotNull(
				BatchRecoverUserPageElement.BatchRecoverUser.BrowseBtn).click();
		// Each name is sent together with the upload directory from settings after the browse
		// click; a fixed 500 pause follows before the upload control is pressed.
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		WaitManager.waitTime(500);
		batchRecoverUserPage.getViewElementNotNull(
				BatchRecoverUserPageElement.BatchRecoverUser.UploadDelBtn)
				.click();
		// The confirm and back controls are clicked straight after the upload click, with no wait
		// between them.
		batchRecoverUserPage.getViewElementNotNull(
				BatchRecoverUserPageElement.BatchRecoverUser.DelBtn).click();
		batchRecoverUserPage.getViewElementNotNull(
				BatchRecoverUserPageElement.BatchRecoverUser.BackBtn).click();
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new BatchRecoverUser());
	}
}
