/*
 * Uploads a set of files into the webmail file transfer station and checks that each one then
 * appears in its list. setUp reads the account, password and comma-separated file names from the
 * Excel data driver, and the upload folder from the shared settings. runTest logs in, opens the
 * transfer station through the personal net disk page, uploads the files and checks them. tearDown
 * logs out from the index page. runTest reads only fields that setUp fills, so setUp has to run
 * first.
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

public class FileUpload extends CmTestcase{
	private String userName,domain,pwd,sFilePath;
	/**
	 * Holds one entry per comma-separated name in the fileName cell. Names are not trimmed, so a
	 * space after a comma stays part of the next name.
	 */
	private String[] aFilesName;	
	@Override
	protected void initInfo(){
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_user", 
				"文件上传功能测试", CmTestcaseInfo.Important.Common, 
				CmTestcaseInfo.Version.XT5_0_4, "CM-12345", "TCM-814");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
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
		stepStart("登录webmail");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("进入文件中转站");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();	
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk).click();
		// The transfer-station page object is fetched only after the module link is clicked, and
		// every later step reuses it.
		ViewObjects transferStationPage = vPageFac.getTransferStationPage();
		stepEnd();
		
		stepStart("上传文件");
		transferStationPage.getViewElementNotNull(TransferStationPageElement.UploadBtn).click();
		// The chooser is opened before FileManager.fileUpload receives the upload folder and all
		// the names in one call. The dialog is confirmed only after that call.
		transferStationPage.getViewElementNotNull(TransferStationPageElement.FileChooseBtn).click();
		FileManager.fileUpload(sFilePath, aFilesName);
		transferStationPage.getViewElementNotNull(TransferStationPageElement.TransDialogOKBtn).click();
		stepEnd();
		
		stepStart("检测文件是否上传成功");
		// Each uploaded name must find a displayed row in the name column. The loop adds no check
		// for other files the list may show.
		for(int i=0; i<aFilesName.length; i++){
			checker.checkEquals(true, transferStationPage.searchViewElementNotNull(TransferStationPageElement.FileNameByNameCol, aFilesName[i]).isDisplayed());
		}
		stepEnd();
	}
	
	public static void main(String[] args){
		CmTestBuilder.runSingleTestcase(new FileUpload());
	}
}
