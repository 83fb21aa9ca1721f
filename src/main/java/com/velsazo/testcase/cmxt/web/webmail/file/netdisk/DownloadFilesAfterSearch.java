/*
 * Automated webmail UI test that uploads several files to an emptied personal net disk, runs a
 * quick search, and checks the result list, the result download button and the downloaded zip
 * against the keyword. setUp reads the account, file list and keyword from the Excel data driver.
 * It then prepares an empty local download folder, logs in, opens the net disk and uploads the
 * files. runTest relies on netDiskPage and fileName from that setup. In both the search check and
 * the zip check, a file is expected exactly when its name contains the keyword. tearDown logs out.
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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

import java.io.File;

public class DownloadFilesAfterSearch extends CmTestcase {
	
	private String userName, pwd;
	private String sFileName, sKeyword;
	/**
	 * fileName holds the names split from the comma-separated data cell, and filePath pairs each
	 * one with the upload directory at the same index.
	 */
	private String[] fileName, filePath;
	private String downloadPath;
	private ViewObjects loginPage, indexPage, netDiskPage;
	/**
	 * Shared settings singleton that supplies the mail domain, the upload directory and the
	 * download directory.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"搜索之后下载文件", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"xxx", "xxx");
	}
	
	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		this.userName = dr.getValue(this.getClass().getName(), "userName") + "@" +
				confItemsManager.getDefaultDomain();
		this.pwd = dr.getValue(this.getClass().getName(), "pwd");
		this.sFileName = dr.getValue(this.getClass().getName(), "fileName");
		this.sKeyword = dr.getValue(this.getClass().getName(), "sKeyword");
		
		// Splits on commas only, so "a.txt,b.doc" gives two names, and any spaces around a name
		// stay part of it.
		fileName = sFileName.split(",");
		filePath = new String[fileName.length];
		for(int i = 0 ; i < fileName.length ; i++) {
			filePath[i] = confItemsManager.getUploadPath() + fileName[i];
		}
	
		//清空个人网盘
		SystemUtensil.userutil.clearNetfolder(userName);
		
		// Each test class gets its own subfolder of the download directory, named by its fully
		// qualified class name. The subfolder name ends in a backslash so file names can be
		// appended directly.
		downloadPath = confItemsManager.getDownloadPath() + this.getClass().getName()
			+ "\\";
		File path = new File(downloadPath);
		// Creating the folder, or emptying it if it exists, means the existence and zip checks in
		// runTest see only this run's download.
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
		// Uploads every listed name from the configured upload directory, then waits a fixed five
		// seconds before confirming the dialog.
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		WaitManager.waitTime(5000);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
	}
	
	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// Looks up the index page afresh for logout instead of using the field.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	@Override
	public void runTest() throws Exception {
		stepStart("输入关键字进行快速搜索");
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.QuickSearchText)
			.setText(sKeyword);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.QuickSearchBtn)
			.click();
		WaitManager.waitTime(3000);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		stepEnd();

		stepStart("Check搜索结果");
		for(int i = 0 ; i < fileName.length ; i++) {
			// This is a case-sensitive substring match. Keyword "doc" gives pos 2 for "a.doc", so
			// that file must be shown, while "b.txt" gives -1, so searching for it must find
			// nothing. An empty keyword matches every name.
			int pos = fileName[i].indexOf(sKeyword);
			if(pos == -1) {
				checker.checkEquals(null, netDiskPage.searchViewElementAllowNull(
						PersonalNetDiskPageElement.File.nameLink, fileName[i]));
			}
			else {
				checker.checkEquals(true, netDiskPage.searchViewElementNotNull(
					PersonalNetDiskPageElement.File.nameLink, fileName[i])
					.isDisplayed());
			}
		}
		stepEnd();
		
		stepStart("Check未勾选文件时，下载按钮呈灰");
		ViewElement downloadBtn = netDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.SearchResDownloadBtn);
		// With nothing ticked, the result download button must report itself disabled.
		checker.checkEquals(false, downloadBtn.isEnabled());
		stepEnd();

		stepStart("Check勾选文件后，下载按钮可点击");
		// tick the checkbox of every result row until no further row exists
		for(int i = 1 ; ; i++) {
			// Rows are looked up by 1-based index, and each row's text is then used as the file
			// name to find its checkbox. With three results, rows 1 to 3 are ticked, and the
			// lookup for row 4 returns null and ends the loop.
			ViewElement rowElement = netDiskPage.searchViewElementAllowNull(
					PersonalNetDiskPageElement.RowElement, 
					Integer.toString(i)) ; 
			if (rowElement != null) {
				netDiskPage.searchViewElementNotNull(
						PersonalNetDiskPageElement.File.checkbox, 
						rowElement.getText()).click();
			}
			else {
				break;
			}
		}
		
		downloadBtn = netDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.SearchResDownloadBtn);
		// The button is fetched again after ticking, and it must now be enabled.
		checker.checkEquals(true, downloadBtn.isEnabled());
		stepEnd();
		
		stepStart("下载搜索结果中的文件");
		downloadBtn.click();
		// The search-result download is saved as netfolder.zip in the class folder, followed by a
		// three-second wait.
		FileManager.fileDownload(downloadPath, "netfolder.zip");
		WaitManager.waitTime(3000);
		stepEnd();
		
		stepStart("Check是否下载成功");
		File file = new File(downloadPath, "netfolder.zip");
		checker.checkEquals(true, file.exists());
		
		for(int i = 0 ; i < fileName.length ; i++) {
			int pos = fileName[i].indexOf(sKeyword);
			if( pos == -1) {
				// Non-matching files must be absent from the zip (0), and matching ones must be
				// present as file entries (2).
				checker.checkEquals(0, FileManager.isFileInZip(fileName[i], downloadPath + "netfolder.zip"));
			}
			else {
				checker.checkEquals(2, FileManager.isFileInZip(fileName[i], downloadPath + "netfolder.zip"));
			}
		}
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new DownloadFilesAfterSearch());
	}

}
