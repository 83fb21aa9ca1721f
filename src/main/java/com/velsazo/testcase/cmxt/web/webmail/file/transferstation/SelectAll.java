/*
 * Checks the transfer station's select-all checkbox. setUp reads the account and file names.
 * runTest logs in, opens the transfer station, uploads the files so the list has rows, then ticks
 * and unticks the select-all box and checks that the row boxes follow. tearDown logs out from the
 * index page.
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

public class SelectAll extends CmTestcase {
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
                "文件中转站_全选框使用",
                CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_0,
                "CM-11111",
                "test-11111"
                );
	}
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        domain = settingsItemsManager.getDefaultDomain();
		// The sheet holds only the local part of the account, and '@' plus the default domain from
		// settings completes it.
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(),"pwd");		
		// Comma-separated names, split without trimming, so 'a.txt,b.txt' yields two entries, and
		// any spaces around the commas stay inside the names.
		aFilesName = dataDriver.getValue(this.getClass().getName(),"fileName").split(",");
		SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
        // The upload directory comes from the shared settings, not from the data sheet.
        sFilePath = setItemsManager.getUploadPath();		
	}

	protected void tearDown() throws Exception {
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        // Logs out through an index page taken fresh from the page factory.
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();		
	}

	public void runTest() throws Exception {
        //step0:登录webmail
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        //step1:进入文件中转站
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk).click();
        ViewObjects transferStationPage = vPageFac.getTransferStationPage();
        //step2:上传文件
        transferStationPage.getViewElementNotNull(TransferStationPageElement.UploadBtn).click();
        transferStationPage.getViewElementNotNull(TransferStationPageElement.FileChooseBtn).click();
        // Supplies the directory and all names to the file helper while the chooser opened just
        // before is waiting; the OK click then confirms the transfer.
        FileManager.fileUpload(sFilePath, aFilesName);
        transferStationPage.getViewElementNotNull(TransferStationPageElement.TransDialogOKBtn).click();
        //step3:勾选全选框，检查文件均被勾选；取消全选框，检查文件均非勾选
        transferStationPage.getViewElementNotNull(TransferStationPageElement.SelectAllChk).click();
        // After the first click, no unselected checkbox may be found: the UnselectedChk lookup may
        // return null, and the check expects exactly that.
        checker.checkNull(transferStationPage.getViewElementAllowNull(TransferStationPageElement.UnselectedChk));
        // The second click on the same box is expected to clear every row, so this check relies on
        // the first click having selected them all.
        transferStationPage.getViewElementNotNull(TransferStationPageElement.SelectAllChk).click();       
        // Now no SelectedChk element may be found on the page.
        checker.checkNull(transferStationPage.getViewElementAllowNull(TransferStationPageElement.SelectedChk));
	}
    
    public static void main(String args[]){
    	// Runs this case on its own through the framework builder.
    	CmTestBuilder.runSingleTestcase(new SelectAll());
    }

}
