/*
 * UI test that uploads several files to the personal net disk, ticks each of them by name, presses
 * the download button and checks that each file is inside the resulting zip. setUp reads the
 * account and file list from the Excel data driver. It then prepares an empty class-named download
 * folder, logs in, opens the net disk and uploads the files. runTest uses fileName and netDiskPage
 * as set there, and tearDown logs out.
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
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

import java.io.File;

public class DownloadFilesByDownloadBtn extends CmTestcase {
	
	private String userName, pwd, sFileName;
	private String[] fileName, filePath;
	private String downloadPath;
	
	private ViewObjects loginPage, indexPage, netDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"勾选文件，点下载按钮，进行打包下载", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"xxxxx", "TCM-769");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// The user name is the sheet value joined to the configured default domain with "@".
		this.userName = dr.getValue(this.getClass().getName(), "userName") + "@" +
		confItemsManager.getDefaultDomain();
		this.pwd = dr.getValue(this.getClass().getName(), "pwd");
		this.sFileName = dr.getValue(this.getClass().getName(), "fileName");
		// Comma-separated names from the data cell become one array entry each, and that array
		// drives both the upload and the checks.
		fileName = sFileName.split(",");
		filePath = new String[fileName.length];
		for(int i = 0 ; i < fileName.length ; i++) {
			filePath[i] = confItemsManager.getUploadPath() + fileName[i];
		}
		
		// This is a per-class subfolder of the download directory, ending in a backslash so the
		// package name can be appended directly.
		downloadPath = confItemsManager.getDownloadPath() + this.getClass().getName()
			+ "\\";
		File path = new File(downloadPath);
		// Creating or emptying the folder ensures only this run's package is inspected.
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
		
		stepStart("上传若干文件");
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn)
			.click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton)
			.click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		WaitManager.waitTime(5000);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		// The second fixed five-second wait after confirming the upload gives the list time to
		// show the uploaded files. runTest looks up their checkboxes by name right away.
		WaitManager.waitTime(5000);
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
		stepStart("选择若干文件，点下载按钮进行下载");
		for(int i = 0 ; i < fileName.length ; i++) {
			// Each uploaded file's checkbox is located through its file name.
			netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.checkbox,
					fileName[i]).click();
		}
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DownloadBtn)
			.click();
		// The ticked files download as one package under this fixed zip name in the class folder.
		FileManager.fileDownload(downloadPath, "个人网盘.zip");
		WaitManager.waitTime(5000);
		stepEnd();
		
		stepStart("Check本地目录下是否有下载的文件");
		for(int i = 0 ; i < fileName.length ; i++) {
			// Every ticked file must appear in the package as a file entry (2).
			checker.checkEquals(2, FileManager.isFileInZip(fileName[i], downloadPath + "个人网盘.zip"));
		}
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new DownloadFilesByDownloadBtn());
	}

}
