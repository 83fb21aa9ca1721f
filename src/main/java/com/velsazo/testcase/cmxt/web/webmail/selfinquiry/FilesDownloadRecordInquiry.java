/*
 * Checks that files downloaded from the webmail file transfer station appear in the self-inquiry
 * download records under the logged-in user. setUp reads the account and a comma-separated file
 * list from the Excel data driver, prepares an empty per-testcase download folder and logs in.
 * runTest uploads every listed file, downloads each one, then opens the self-inquiry
 * download-record page and checks one row per file. tearDown logs out. runTest both acts on and
 * compares against the userName and fileName fields that setUp fills, so setUp must run first.
 */
package com.velsazo.testcase.cmxt.web.webmail.selfinquiry;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.SelfInquiryPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.TransferStationPageElement;

import java.io.File;

/**
 * <p>
 * Title: <中转站下载查询>
 * </p>
 */

public class FilesDownloadRecordInquiry extends CmTestcase {
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	
	private String userName;
	private String pwd;
	/**
	 * Filled by splitting the data sheet's fileName cell on commas, so "a.txt,b.doc" gives two
	 * entries; nothing is trimmed, so a space after a comma stays part of the name and must then
	 * match the page text.
	 */
	private String[] fileName;
	private String downloadPath;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects inboxPage;
	private ViewObjects selfInquiryPage;
	private ViewObjects netDiskPage;
	private ViewObjects transferStationPage;
	
	@ Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qauser", "自助查询---中转站文件下载查询",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"CM-12345", "TCM-xxx");
	}
	
	@ Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// Full address of the form name@defaultDomain; the download-user column in the record
		// table is later compared against this whole string.
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		fileName = dataDriver.getValue(this.getClass().getName(), "fileName").split(",");
		// A subfolder under the configured download root, named after the fully qualified class
		// name and ending in a backslash so file names can be appended directly.
		downloadPath = setItemsManager.getDownloadPath() + this.getClass().getName() + "\\";
		File path = new File(downloadPath);
		// mkdir creates only the last level, so the configured download root must already exist;
		// an existing folder is emptied instead, so files from earlier runs cannot be mistaken for
		// this run's downloads.
		if (!path.exists()) {
			path.mkdir();
		} else {
			FileManager.clearFolder(downloadPath);
		}
		
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		inboxPage = vPageFac.getInboxPage();
		netDiskPage = vPageFac.getPersonalNetDiskPage();
		transferStationPage = vPageFac.getTransferStationPage();
		selfInquiryPage = vPageFac.getSelfInquiryPage();
		
		stepStart("登录webmail");
		// Login happens in setUp, so runTest starts from the index page.
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}
	
	@ Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	@ Override
	public void runTest() throws Exception {
		
		stepStart("进入文件中转站");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk).click();

		stepEnd();
		
		stepStart("上传文件");
		transferStationPage.getViewElementNotNull(TransferStationPageElement.UploadBtn).click();
		transferStationPage.getViewElementNotNull(TransferStationPageElement.FileChooseBtn).click();
		// Passes the upload root and every name in one call, so all listed files must sit under
		// the upload path with exactly these names.
		FileManager.fileUpload(setItemsManager.getUploadPath(), fileName);
		transferStationPage.getViewElementNotNull(TransferStationPageElement.TransDialogOKBtn).click();
		stepEnd();
		
		stepStart("点击下载链接，执行下载操作");
		// One download per listed file, in list order; each link is located by searching for the
		// file's name, and the fixed 3-second pause lets a download run before the next link is
		// clicked.
		for (int i = 0; i < fileName.length; i++) {
			// 点击下载链接
			transferStationPage.searchViewElementNotNull(TransferStationPageElement.DownloadLnk, fileName[i]).click();
			FileManager.fileDownload(downloadPath, fileName[i]);
			WaitManager.waitTime(3 * 1000);
		}
		stepEnd();
		
		stepStart("进入自助查询--中转站下载查询页面，检查下载记录是否正确");
		indexPage.getViewElementNotNull(IndexPageElement.AppCenterIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.SelfInquireLnk).click();
		selfInquiryPage.getViewElementNotNull(SelfInquiryPageElement.TransFilesDownloadInquiryLnk).click();
		// Gives the record table time to load before any row is searched.
		WaitManager.waitTime(2 * 1000);
		for (int i = 0; i < fileName.length; i++) {
			// Two checks per file: the row matched by the file name is displayed, and that row's
			// download-user cell, trimmed, equals the full userName including its domain.
			checker.checkEquals(true, selfInquiryPage.searchViewElementNotNull(SelfInquiryPageElement.DownloadRecord.RecordTbl.FileNameCol, fileName[i]).isDisplayed());
            checker.checkEquals(userName, selfInquiryPage.searchViewElementNotNull(SelfInquiryPageElement.DownloadRecord.RecordTbl.DownloadUserCol, fileName[i]).getText().trim());
		}
		
		stepEnd();
	}
	
	/**
	 * Runs this testcase on its own through the test builder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new FilesDownloadRecordInquiry());
	}
}
