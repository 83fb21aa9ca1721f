/*
 * Webmail UI test that uploads several files to the transfer station in one dialog, then renames
 * each through its row's rename link and checks that the new name appears in the list. setUp reads
 * the account and the comma-separated file names and derives one new name per file. runTest logs
 * in, navigates, uploads and then loops over the renames, and tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.transferstation;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.TransferStationPageElement;

public class RenameLink extends CmTestcase {

	// 定义变量
	private String userName;
	private String domain;
	private String pwd;
	private String[] aFilesName;
	private String sFilePath;
	/**
	 * New names parallel to aFilesName by index; entry i is what file i must be renamed to.
	 */
	private String[] aNewFilesName;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"文件中转站_功能链接重命名功能测试", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-818&819");
	}

	protected void setUp() throws Exception {
		// 测试资源初始化
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		aFilesName = dataDriver.getValue(this.getClass().getName(), "fileName")
				.split(",");
		aNewFilesName = new String[aFilesName.length];
		SettingsItemsManager setItemsManager = SettingsItemsSingleton
				.getInstance();
		sFilePath = setItemsManager.getUploadPath();
		for (int i = 0; i < aFilesName.length; i++) {
			// Each new name is the fixed prefix, the 1-based position and everything from the
			// first dot of the original name; e.g. "report.final.docx" at index 1 becomes
			// "tester2.final.docx". A name with no dot makes indexOf return -1, and substring then
			// throws StringIndexOutOfBoundsException.
			aNewFilesName[i] = "tester"
					+ (i + 1)
					+ aFilesName[i].substring(aFilesName[i].indexOf("."));
		}
	}

	protected void tearDown() throws Exception {
		// 登出
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {

		stepStart("登录webmail");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		stepEnd();
		// 进入文件中转站界面
		stepStart("进入文件中转站");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		// 按escape键清除展开窗口
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
		netDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk)
				.click();
		ViewObjects transferStationPage = vPageFac.getTransferStationPage();
		stepEnd();
		// 先在当前目录上传多个文件
		stepStart("上传文件");
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.UploadBtn).click();
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.FileChooseBtn).click();
		// All names go into one upload call, so a single dialog confirmation covers every file
		// before the renames start.
		FileManager.fileUpload(sFilePath, aFilesName);
		// 点击确定按钮
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.TransDialogOKBtn).click();
		stepEnd();

		// 循环重命名文件
		stepStart("依次点击文件的重命名链接，输入新命名保存，查看文件名是否更新");
		for (int i = 0; i < aFilesName.length; i++) {
			// The rename link is located by the file's original name, so each file must still
			// carry that name when its turn in the loop comes.
			transferStationPage.searchViewElementNotNull(
					TransferStationPageElement.RenameLnk, aFilesName[i])
					.click();
			// Confirms that the rename dialog opened before anything is typed into its input.
			checker.checkEquals(
					true,
					transferStationPage.getViewElementNotNull(
							TransferStationPageElement.SystemDialog)
							.isDisplayed());
			// 输入新文件名
			transferStationPage.getViewElementNotNull(
					TransferStationPageElement.DialogInput).setText(
					aNewFilesName[i]);
			transferStationPage.getViewElementNotNull(
					TransferStationPageElement.DialogOKBtn).click();
			// Success means a visible row whose name column matches the new name; the old name is
			// not checked for absence.
			checker.checkEquals(
					true,
					transferStationPage.searchViewElementNotNull(
							TransferStationPageElement.FileNameByNameCol,
							aNewFilesName[i]).isDisplayed());
		}
		stepEnd();
	}

	// 用单个文件的main方法直接运行调试
	public static void main(String args[]) {
		CmTestBuilder.runSingleTestcase(new RenameLink());
	}
}
