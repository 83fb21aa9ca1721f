/*
 * A UI test checking that selecting everything in the personal net disk, including the "我的文档" (My
 * Documents) folder, and pressing delete is refused. setUp reads the user, file and folder names
 * from the Excel data driver, empties the user's net disk, logs in, opens the net disk and uploads
 * the files. runTest selects all rows and clicks delete. It then checks that the prompt contains
 * "无法删除" (cannot delete) and that every listed folder and file is still displayed. tearDown logs
 * out.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.netdisk;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

/**
 * <h3>删除文件及【我的文档】目录，不可删除</h3>
 */

public class DeleteFilesAndMyDocFolder extends CmTestcase {

	/**
	 * Full address: the data value, then "@", then the configured default domain.
	 */
	private String userName;
	private String pwd;
	private String sFileName;
	/**
	 * Comma-separated folder names from the data sheet. These folders are not created here, so
	 * they must be ones present after setUp.
	 */
	private String sFolderName;
	/**
	 * Comma split of the data value; the same names are uploaded and later checked.
	 */
	private String[] fileName;
	private String[] folderName;
	/**
	 * Each entry is the upload folder prefix joined to the matching file name.
	 */
	private String[] filePath;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects netDiskPage;

	// 从配置获取基本的配置数据
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author01",
				"同时删除文件及【我的文档】目录，应提示不可删除", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxx", "TCM-776");
	}

	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		sFileName = dr.getValue(this.getClass().getName(), "fileName");
		sFolderName = dr.getValue(this.getClass().getName(), "folderName");
		fileName = sFileName.split(",");
		folderName = sFolderName.split(",");
		filePath = new String[fileName.length];
		for (int i=0; i < fileName.length; i++) {
			filePath[i] = confItemsManager.getUploadPath() + fileName[i];
		}
		// 清空网盘
		SystemUtensil.userutil.clearNetfolder(userName);

		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();

		stepStart("进入网盘页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		netDiskPage = vPageFac.getPersonalNetDiskPage();
		stepEnd();

		stepStart("上传若干文件");
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn)
				.click();
		netDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		// Fixed 5000 ms pause before the upload dialog is confirmed.
		WaitManager.waitTime(5000);
		netDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		stepStart("删除【我的文档】及若干文件");
		// The select-all checkbox ticks every listed row, so the selection mixes the folder with
		// the uploaded files.
		netDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.AllCheckChk).click();
		netDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.DeleteBtn).click();
		stepEnd();

		stepStart("Check是否提示无法删除，以及文件是否未被删除");
		// Passes if the dialog text contains the refusal phrase anywhere.
		checker.checkContains("无法删除", netDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.DialogPromptMsg).getText());
		// The prompt is closed before the list is inspected so the rows are reachable.
		netDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.DialogOkBtn).click();
		// The NotNull search requires each folder row to exist, and the check requires it to be
		// displayed.
		for (int i=0; i < folderName.length; i++) {
			checker.checkEquals(true, netDiskPage
					.searchViewElementNotNull(
							PersonalNetDiskPageElement.Folder.nameLink,
								folderName[i]).isDisplayed());
		}
		// All files must survive too, so the refusal must cover the whole selection, not just the
		// folder.
		for (int i=0; i < fileName.length; i++) {
			checker.checkEquals(true, netDiskPage
					.searchViewElementNotNull(
							PersonalNetDiskPageElement.File.nameLink,
								fileName[i]).isDisplayed());
		}
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new DeleteFilesAndMyDocFolder());
	}
}
