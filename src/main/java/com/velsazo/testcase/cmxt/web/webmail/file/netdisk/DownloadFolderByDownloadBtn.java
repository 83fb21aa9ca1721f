/*
 * UI test that uploads files into a named folder of an emptied personal net disk and checks the
 * prompt shown when download is pressed with nothing selected. It then ticks the folder, downloads
 * it and checks that the zip holds the folder and each file. setUp reads the account, file list
 * and folder name from the Excel data driver, clears the net disk, prepares an empty class-named
 * download folder, logs in and opens the net disk. The upload itself happens in runTest, through
 * the folder's own upload link, and tearDown logs out.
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

import java.io.File;

public class DownloadFolderByDownloadBtn extends CmTestcase {
	
	private String userName, pwd;
	private String sFileName;
	/**
	 * folderName is used as the key to find that folder's upload link and checkbox on the net-disk
	 * page and its entry in the zip.
	 */
	private String fileName[], folderName, filePath[] ;
	private String downloadPath;
	private ViewObjects loginPage, indexPage, netDiskPage;

	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"勾选文件夹，点下载按钮，进行打包下载", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"xxxx", "TCM-769");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		this.userName = dr.getValue(this.getClass().getName(), "userName") + "@" +
				confItemsManager.getDefaultDomain();
		this.pwd = dr.getValue(this.getClass().getName(), "pwd");
			
		this.sFileName = dr.getValue(this.getClass().getName(), "fileName");
		this.folderName = dr.getValue(this.getClass().getName(), "folderName");
		// Split on commas only, so each name keeps any surrounding spaces.
		fileName = sFileName.split(",");
		filePath = new String[fileName.length];
		for(int i = 0 ; i < fileName.length ; i++) {
			filePath[i] = confItemsManager.getUploadPath() + fileName[i];
		}

		//清空个人网盘
		SystemUtensil.userutil.clearNetfolder(userName);
		
		// This is a per-class subfolder of the download directory, ending in a backslash so the
		// package name can be appended directly.
		downloadPath = confItemsManager.getDownloadPath() + this.getClass().getName()
			+ "\\";
		File path = new File(downloadPath);
		// Creating or emptying the folder keeps earlier packages out of this run's checks.
		if (!path.exists()) {
			path.mkdir();
		}
		else {
			FileManager.clearFolder(downloadPath);
		}
		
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
		stepStart("上传若干文件到文件夹");
		// Uploading through the folder's own upload link places the files inside that folder,
		// which the zip check later relies on.
		netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.uploadLink,
				folderName).click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton)
			.click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		WaitManager.waitTime(5000);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
		
		stepStart("Check未勾选对象时点击下载按钮的提示");
		// Pressing download with nothing ticked must bring up a prompt. Its OK button is clicked
		// afterwards so the dialog is closed before the folder is ticked.
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DownloadBtn)
			.click();
		checker.checkContains("请选择你要下载的文件", netDiskPage
				.getViewElementNotNull(PersonalNetDiskPageElement.DialogPromptMsg)
				.getText());
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
		
		stepStart("勾选文件夹进行打包下载");
		// The ticked folder downloads under this package name, which is used for the download, the
		// existence check and every zip lookup.
		String packageName = "个人网盘.zip";
		netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.checkbox,
				folderName).click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DownloadBtn)
			.click();
		FileManager.fileDownload(downloadPath, packageName);
		WaitManager.waitTime(4000);
		stepEnd();
		
		stepStart("Check下载包内是否有目录结构及目录下的文件");
		File file = new File(downloadPath, packageName);
		// The package must exist before its entries are inspected.
		checker.checkEquals(true, file.exists());
		
		//返回值：0：文件不在zip包中；1：zip包中存在该文件夹；2：zip包中存在该文件
		checker.checkEquals(1, FileManager.isFileInZip(folderName, downloadPath + packageName));
		for(int i = 0 ; i < fileName.length ; i++) {
			// Each uploaded file must be found in the package as a file entry (2).
			checker.checkEquals(2, FileManager.isFileInZip(fileName[i], downloadPath + packageName));
		}
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new DownloadFolderByDownloadBtn());
	}

}
