/*
 * Checks an organization administrator's downloads from the enterprise disk of webmail. setUp
 * reads the account and file names from the Excel data driver, prepares an empty download folder
 * for this class, logs in and opens the enterprise disk. runTest creates a timestamped folder and
 * uploads the files into it. It then downloads the first file alone and all files as one zip,
 * checking each result on local disk. Finally it deletes the folder again. tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.enterprisedisk.administratoropr;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.EnterpriseNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

import java.io.File;

/**
 * 组织管理员下载文件
 */
public class DownloadFiles extends CmTestcase {
	private String userName, pwd;
	/**
	 * downloadPath is a per-class subfolder of the configured download directory; it is emptied
	 * before each run.
	 */
	private String fileName[], downloadPath;
	private ViewObjects loginPage, indexPage, enterpriseDiskPage, personalDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"企业网盘---组织管理员下载文件",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"xxxxx", "TCM-xxx");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		fileName = dr.getValue(this.getClass().getName(), "fileName").split(",");

		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		enterpriseDiskPage = vPageFac.getEnterpriseNetDiskPage();
		personalDiskPage = vPageFac.getPersonalNetDiskPage();
		// Appends the class name and a backslash; for example a download directory "D:\dl\" gives
		// "D:\dl\com.velsazo...DownloadFiles\", so the configured directory must end with a
		// separator.
		downloadPath = confItemsManager.getDownloadPath()
				+ this.getClass().getName() + "\\";
		File path = new File(downloadPath);
		// mkdir creates only the last level, so the configured directory must already exist. An
		// existing folder is cleared so that the exists checks below cannot pass on files left by
		// an earlier run.
		if (!path.exists()) {
			path.mkdir();
		} else {
			FileManager.clearFolder(downloadPath);
		}

		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		stepEnd();

		stepStart("进入企业网盘页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		personalDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// The folder name carries a millisecond timestamp so it is unique per run; packgeName is
		// set later, in the zip step.
		String folderName = "文件夹" + Long.toString(System.currentTimeMillis()), packgeName;
		File file;

		stepStart("组织管理员新建文件夹");
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn)
				.click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.CreateFolderBtn)
				.click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit)
				.setText(folderName);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn)
				.click();
		checker.checkEquals(
				true,
				enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName)
						.isDisplayed());
		stepEnd();

		stepStart("上传若干文件到新建文件夹");
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.UploadLnk, folderName)
				.click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.BigFileUploadButton)
				.click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		WaitManager.waitTime(3000);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn)
				.click();
		WaitManager.waitTime(3000);
		stepEnd();

		stepStart("下载单个文件");
		// Clicking the folder name opens it, so the uploaded files' rows and their download links
		// are listed.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName)
				.click();
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.DownloadLnk,
				fileName[0]).click();
		// The single download uses fileName[0], so the data must name at least one file; after a
		// fixed 8000 ms wait the file must exist under downloadPath.
		FileManager.fileDownload(downloadPath, fileName[0]);
		WaitManager.waitTime(8000);
		file = new File(downloadPath, fileName[0]);
		checker.checkEquals(true, file.exists());
		stepEnd();

		stepStart("打包下载多个文件");
		packgeName = "netfolder.zip";
		// Every uploaded file is ticked, so the packed download should hold all of them.
		for (int i = 0; i < fileName.length; i++) {
			enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.Checkbox,
					fileName[i]).click();
		}
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DownloadBtn)
				.click();
		// The archive is expected under the fixed name netfolder.zip in the same folder.
		FileManager.fileDownload(downloadPath, packgeName);
		WaitManager.waitTime(8000);
		file = new File(downloadPath, packgeName);
		checker.checkEquals(true, file.exists());
		for (int i = 0; i < fileName.length; i++) {
			// Each uploaded name is looked up in the zip with isFileInZip, and the result must
			// equal 2 for every file.
			checker.checkEquals(2,
					FileManager.isFileInZip(fileName[i], downloadPath + packgeName));
		}
		stepEnd();

		stepStart("删除所建目录");
		// Returns to the parent listing, where the folder's row is, before deleting it; this
		// cleanup step checks no result.
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.GoUpBtn)
				.click();
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.Checkbox, folderName).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DeleteBtn)
				.click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn)
				.click();
		stepEnd();
	}

	/**
	 * Runs this one case through CmTestBuilder, outside any suite.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new DownloadFiles());
	}
}
