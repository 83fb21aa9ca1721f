/*
 * Automates an enterprise-disk case in which an organisation administrator downloads folders as
 * zip archives through the webmail UI. setUp reads the account, password and comma-separated
 * upload file names from the Excel data driver keyed by this class name, prepares an empty
 * per-class download directory, logs in and opens the enterprise disk, so runTest starts in the
 * root listing. runTest creates two folders, uploads the files into the first, downloads that
 * folder alone and then all root entries together, checks each archive's contents, and deletes the
 * folders; tearDown logs out.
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
 * <pre>
 * 用例名称：企业网盘---组织管理员下载文件夹
此用例对应TCM平台：用例Case路径
xxxxx
 * </pre>
 */
public class DownloadFolders extends CmTestcase {

	private String userName;
	private String pwd;
	/**
	 * Upload file names come from one comma-separated data cell; split does not trim, so spaces
	 * around commas stay part of each name.
	 */
	private String[] fileName;
	/**
	 * Ends in a backslash, so new File(downloadPath, name) and the string downloadPath + name
	 * point at the same zip.
	 */
	private String downloadPath; 
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects enterpriseDiskPage;
	private ViewObjects personalDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),  	//测试用例名称
				"tester",								//测试用例创建者
				"企业网盘---组织管理员下载文件夹",						//测试用例简要描述
				CmTestcaseInfo.Important.Common,			//测试用例的重要程度:Key/Common/Additional
				CmTestcaseInfo.Version.XT5_0_0,			//测试用例适用的版本:
				"xxxxx",						//测试用例路径, CaseSystem or 独立站文档
				"TCM-xxx");									//对应TCM平台测试用例ID
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// The data cell holds only the local part of the account; the default domain from settings
		// completes it.
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + confItemsManager.getDefaultDomain();
    	pwd = dr.getValue(this.getClass().getName(), "pwd");
    	fileName = dr.getValue(this.getClass().getName(), "fileName").split(",");
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		enterpriseDiskPage = vPageFac.getEnterpriseNetDiskPage();
		personalDiskPage = vPageFac.getPersonalNetDiskPage();
		downloadPath = confItemsManager.getDownloadPath() + this.getClass().getName() + "\\";
		File path = new File(downloadPath);
		// mkdir creates only the last path level, so the configured download root must already
		// exist; clearing an existing folder keeps a zip from an earlier run from satisfying the
		// exists checks below.
		if (!path.exists()) {
			path.mkdir();
		} else {
			FileManager.clearFolder(downloadPath);
		}
		//步骤0: 登录webmail
		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		//步骤0: 进入企业网盘页面
		stepStart("进入企业网盘页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		// Esc is sent to the file icon after clicking it, and the enterprise-disk link is then
		// reached through the personal-disk page objects.
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		// 步骤Z: 登出
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		
		// Both names carry the current millisecond time so repeated runs do not meet folders left
		// behind; the distinct 01 and 02 prefixes keep the names apart even when both calls read
		// the same millisecond.
		String[] folderName = {
				"文件夹01" + Long.toString(System.currentTimeMillis()),
				"文件夹02" + Long.toString(System.currentTimeMillis()),
		};
		
		// 步骤1: 组织管理员新建若干文件夹
		stepStart("组织管理员新建若干文件夹");
		for (int i=0; i < folderName.length; i++) {
			enterpriseDiskPage.getViewElementNotNull(
					EnterpriseNetDiskPageElement.MoreBtn).click();
			enterpriseDiskPage.getViewElementNotNull(
					EnterpriseNetDiskPageElement.CreateFolderBtn).click();
			enterpriseDiskPage.getViewElementNotNull(
					EnterpriseNetDiskPageElement.DialogTextEdit).setText(folderName[i]);
			enterpriseDiskPage.getViewElementNotNull(
					EnterpriseNetDiskPageElement.DialogOkBtn).click();
			checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(
					EnterpriseNetDiskPageElement.FileTable.FileName, folderName[i]).isDisplayed());
		}
		stepEnd();
		
		// 步骤2: 上传若干文件到第一个文件夹
		stepStart("上传若干文件到第一个文件夹");
		// Opening the first folder makes the upload land inside it rather than in the root.
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.FileName, folderName[0]).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.UploadBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		// The fixed waits give the upload time to finish before the dialog is confirmed and the
		// listing refreshes.
		WaitManager.waitTime(3000);
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		WaitManager.waitTime(3000);
		stepEnd();
		
		// 步骤3: 下载单个文件夹
		stepStart("下载单个文件夹");
		// After the upload the view is inside the first folder; going up is needed so that
		// folder's checkbox can be found in the root listing.
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.GoUpBtn).click();
		// A single-folder download is expected to produce an archive named after the folder with a
		// .zip suffix.
		String packgeName = folderName[0] + ".zip";
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.Checkbox, folderName[0]).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DownloadBtn).click();
		FileManager.fileDownload(downloadPath, packgeName);
		WaitManager.waitTime(8000);
		File file = new File(downloadPath, packgeName);
		checker.checkEquals(true, file.exists());
		for (int i = 0; i < fileName.length; i++) {
			// Each uploaded name must make isFileInZip return 2 on the single-folder archive,
			// while the multi-folder check below expects 1 for each folder name.
			checker.checkEquals(2, FileManager.isFileInZip(fileName[i], downloadPath + packgeName));
		}
		stepEnd();
		
		// 步骤4: 打包下载多个文件夹
		stepStart("打包下载多个文件夹");
		// Downloading several entries at once is expected to yield one archive with this fixed
		// name; the variable is reused for the path and checks.
		packgeName = "netfolder.zip";
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.TableHead.AllSelectedCheckbox).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DownloadBtn).click();
		FileManager.fileDownload(downloadPath, packgeName);
		WaitManager.waitTime(8000);
		file = new File(downloadPath, packgeName);
		checker.checkEquals(true, file.exists());
		for (int i = 0; i < folderName.length; i++) {
			checker.checkEquals(1, FileManager.isFileInZip(folderName[i], downloadPath + packgeName));
		}
		stepEnd();
		
		// 步骤5: 删除所建目录
		stepStart("删除所建目录");
		// Both created folders are ticked and removed with one delete confirmation, restoring the
		// disk's prior content.
		for (int i=0; i < folderName.length; i++) {
			enterpriseDiskPage.searchViewElementNotNull(
					EnterpriseNetDiskPageElement.FileTable.Checkbox, folderName[i]).click();
		}
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DeleteBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		stepEnd();		
	}

	/**
	 * 可以用于单个测试用例的调试&跟踪。
	 */
	public static void main(String[] args) {
		// Runs this case alone through the framework, outside a suite.
		CmTestBuilder.runSingleTestcase(new DownloadFolders());
	}

}
