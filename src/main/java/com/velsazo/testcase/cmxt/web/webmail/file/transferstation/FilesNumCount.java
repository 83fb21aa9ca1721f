/*
 * Checks that the file total shown by the transfer station matches the rows in its list. setUp
 * reads the account and the comma-separated file names from the Excel data, and the upload folder
 * from settings. runTest logs in, opens the transfer station and uploads those files in one
 * chooser call. It then reads the count message and probes the list by row index. tearDown logs
 * out from the index page. runTest depends on setUp having filled the fields.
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
import com.velsazo.lib.internal.text.TextMatch;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.TransferStationPageElement;

/**
 * 文件中转站_显示文件数目测试
 */

public class FilesNumCount extends CmTestcase{
	/**
	 * userName is the data-sheet name followed by "@" and the default domain from settings.
	 */
	private String userName,domain,pwd,sFilePath;
	private String[] aFilesName;
	@Override
	protected void initInfo(){
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_user", 
				"文件中转站_显示文件数目测试", CmTestcaseInfo.Important.Common, 
				CmTestcaseInfo.Version.XT5_0_0, "CM-11111", "test-11111");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		// The cell is split on commas with no trimming, and each piece is passed to the upload
		// helper as a file name.
		aFilesName = dataDriver.getValue(this.getClass().getName(), "fileName").split(",");
		SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
		sFilePath = setItemsManager.getUploadPath();		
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
		// Counts how many of rows 1..n are displayed, where n is the total shown in the count
		// message.
		int iFilesCount=0;
		stepStart("登录，进入文件中转站");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();	
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk).click();
		ViewObjects transferStationPage = vPageFac.getTransferStationPage();
		stepEnd();
		
		stepStart("调用上传文件操作上传filePath中的文件");
		transferStationPage.getViewElementNotNull(TransferStationPageElement.UploadBtn).click();
		transferStationPage.getViewElementNotNull(TransferStationPageElement.FileChooseBtn).click();
		// The upload happens before the count is read, so both the displayed total and the probed
		// rows include the new files alongside any stored earlier.
		FileManager.fileUpload(sFilePath, aFilesName);
		transferStationPage.getViewElementNotNull(TransferStationPageElement.TransDialogOKBtn).click();
		stepEnd();
		
		stepStart("获取当前文件中转站的文件数，通过匹配文件名，统计中转站内当前文件数");
		// The digits that TextMatch.getMatcher finds with \d+ in the count message are parsed as
		// the total. A message showing 5 gives iFilesTotal 5, and the loop then makes five probes.
		int iFilesTotal = Integer.parseInt(TextMatch.getMatcher("\\d+", transferStationPage.getViewElementNotNull(TransferStationPageElement.FileCountTxtMsg).getText()));
		// Rows are looked up by index from n down to 1, not by file name. The count can therefore
		// never exceed the displayed total.
		for(int i=0; i<iFilesTotal; i++){
			// A row adds to the count only when it is found and also displayed. With a total of 3
			// and all three rows showing, iFilesCount ends at 3 and the check below passes.
			if(transferStationPage.searchViewElementNotNull(TransferStationPageElement.fileTbl.fileNameCol.fileName, Integer.toString(iFilesTotal-i)).isDisplayed())
				iFilesCount++;
		}
		// Passes only when the displayed total equals the rows found. Files already in the station
		// from earlier runs are counted as rows too.
		checker.checkEquals(iFilesTotal, iFilesCount);
		stepEnd();
	}
	
	public static void main(String[] args){
		CmTestBuilder.runSingleTestcase(new FilesNumCount());
	}
}
