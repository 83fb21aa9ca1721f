/*
 * Checks the per-row send-mail link in the transfer station. setUp reads the account and file
 * names. runTest logs in, opens the transfer station and uploads the files. For each file in turn
 * it clicks that row's link, checks that the write-mail page lists that file as an attachment,
 * then cancels. tearDown logs out from the index page.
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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.TransferStationPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

public class SendMailLink extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	private String[] aFilesName;
	private String sFilePath;
	protected void initInfo(){
        // Registers the case metadata keyed by the class name, with Common importance and the
        // XT5_0_0 version.
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
                "tester",
                "文件中转站_功能链接发信功能测试",
                CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_0,
                "CM-12345",
                "TCM-823"
                );
	}
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        domain = settingsItemsManager.getDefaultDomain();
		// Completes the account from the sheet's local part, an '@' and the default domain from
		// settings.
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(),"pwd");		
		// Comma-separated names, split without trimming, so each entry must match a table row
		// exactly.
		aFilesName = dataDriver.getValue(this.getClass().getName(),"fileName").split(",");
		SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
        sFilePath = setItemsManager.getUploadPath();		
	}

	protected void tearDown() throws Exception {
        stepStart("登出");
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
        // Gives the file helper the upload directory and every name while the chooser is open; the
        // OK click confirms the transfer.
        FileManager.fileUpload(sFilePath, aFilesName);
        transferStationPage.getViewElementNotNull(TransferStationPageElement.TransDialogOKBtn).click();
        stepEnd();
        
        stepStart("依次点击文件的发信链接，检查进入的发信页是否存在对应的文件附件");
        for(int i = 0;i < aFilesName.length;i++)
        { 	        
	        //点击发信链接
            indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
	        // The link is found in the row whose name equals aFilesName[i], so each pass opens a
	        // compose page for that single file.
	        transferStationPage.searchViewElementNotNull(TransferStationPageElement.SendMailLnk, aFilesName[i]).click();
	        //校验发信页中存在指定的文件附件
            ViewObjects writeMailPage = vPageFac.getWriteMailPage();
            checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
            ViewElement attachRow = writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachNameCol,aFilesName[i]);
            checker.checkEquals(true, attachRow.isDisplayed());
            //点击取消退出编辑页面
    		writeMailPage.getViewElementNotNull(WriteMailPageElement.CancelBtn).click(); 
            // Cancelling may raise a save prompt. Its button is clicked only when the lookup finds
            // it, so the next pass starts either way.
            if(null != transferStationPage.getViewElementAllowNull(TransferStationPageElement.DialogSaveBtn))
            {
               transferStationPage.getViewElementNotNull(TransferStationPageElement.DialogSaveBtn).click();
            }
        }
		stepEnd();
	}
    
    public static void main(String args[]){
    	// Runs this case on its own through the framework builder.
    	CmTestBuilder.runSingleTestcase(new SendMailLink());
    }

}
