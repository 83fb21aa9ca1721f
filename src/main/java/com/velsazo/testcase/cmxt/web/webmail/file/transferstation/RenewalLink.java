/*
 * Checks file renewal in the webmail transfer station. setUp reads the account, file names,
 * expected success message and expected effective time from the Excel data sheet. runTest logs in,
 * opens the transfer station through the file icon and the net-disk module link, uploads the
 * files, then renews each one and compares the page with the sheet values. tearDown logs out, and
 * the fields carry setUp's data into runTest, so setUp has to run first.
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

public class RenewalLink extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	private String[] aFilesName;
	private String sFilePath;
	/**
	 * Expected text of a file's effective-time cell after renewal; it is compared verbatim with
	 * the cell of every uploaded file.
	 */
	private String sRenewalTotal;
	/**
	 * Expected text of the info panel that appears after each renewal click.
	 */
	private String infoSuccess;
	protected void initInfo(){
        // Registers the case metadata keyed by the class name, with Common importance and the
        // XT5_0_0 version, for the framework to report against.
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
                "tester",
                "文件中转站_功能链接续期功能测试",
                CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_0,
                "CM-12345",
                "TCM-822"
                );
	}
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        domain = settingsItemsManager.getDefaultDomain();
		// The account is the sheet's userName with '@' and the default domain from settings
		// appended, so the sheet holds only the local part.
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(),"pwd");		
		// The fileName cell is a comma-separated list, split without trimming: 'a.txt,b.txt' gives
		// two names, but a space after a comma would stay in front of the second name and be used
		// as-is for the upload and the table lookups.
		aFilesName = dataDriver.getValue(this.getClass().getName(),"fileName").split(",");
		SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
        sFilePath = setItemsManager.getUploadPath();
        sRenewalTotal = dataDriver.getValue(this.getClass().getName(), "sRenewalTotal");
        infoSuccess = dataDriver.getValue(this.getClass().getName(),"infoSuccess");
	}

	protected void tearDown() throws Exception {
        stepStart("登出");
        // Logs out through an index page fetched fresh from the page factory rather than through
        // the page objects used in runTest.
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();		
	}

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
        ViewObjects transferStationPage = vPageFac.getTransferStationPage();        
        stepEnd();
        
        stepStart("上传文件");
        transferStationPage.getViewElementNotNull(TransferStationPageElement.UploadBtn).click();
        transferStationPage.getViewElementNotNull(TransferStationPageElement.FileChooseBtn).click();
        // Passes the upload directory and every name to the file helper while the chooser opened
        // by the previous click is waiting; the OK click that follows confirms the transfer
        // dialog.
        FileManager.fileUpload(sFilePath, aFilesName);
        transferStationPage.getViewElementNotNull(TransferStationPageElement.TransDialogOKBtn).click();
        stepEnd();
        
        stepStart("依次点击文件的续期链接，检测页面是否出现续期成功的提示，以及文件有效时间是否到达最大");
        for(int i = 0;i < aFilesName.length;i++){	        
	        // Each file's renewal link is found by its name in the table, so every name in
	        // aFilesName must match a row once the upload is done.
	        transferStationPage.searchViewElementNotNull(TransferStationPageElement.RenewalLnk, aFilesName[i]).click();
	        //校验是否出现续期成功的提示信息
	        checker.checkEquals(true, transferStationPage.getViewElementNotNull(TransferStationPageElement.InfoPanelTxtMsg).isDisplayed());
	        checker.checkEquals(infoSuccess, transferStationPage.getViewElementNotNull(TransferStationPageElement.InfoPanelTxtMsg).getText());
	        //点击关闭续期成功提示框
	        transferStationPage.getViewElementNotNull(TransferStationPageElement.InfoPanelCloseBtn).click();   
	        //校验文件有效时间是否为最大值
	        checker.checkNull(transferStationPage.getViewElementAllowNull(TransferStationPageElement.SystemDialog));
	        // With two names, this comparison runs twice, once against each file's effectiveTime
	        // cell, and both cells must equal sRenewalTotal exactly.
	        checker.checkEquals(sRenewalTotal, transferStationPage.searchViewElementNotNull(TransferStationPageElement.fileTbl.effectiveTimeCol.effectiveTime, aFilesName[i]).getText());
        }
		stepEnd();
	}
    
    public static void main(String args[]){
    	// Runs this case on its own through the framework builder.
    	CmTestBuilder.runSingleTestcase(new RenewalLink());
    }

}
