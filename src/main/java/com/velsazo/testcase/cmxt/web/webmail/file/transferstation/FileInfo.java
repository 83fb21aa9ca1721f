/*
 * Runs one webmail UI test of the transfer station's file table after an upload. setUp reads the
 * account and the comma-separated file names from the Excel data driver, and the upload folder
 * from settings. runTest logs in, opens the transfer station, uploads the files and looks up five
 * cells for each file, and tearDown logs out. Name and size cells are found by row number, while
 * progress, download count and valid-time cells are found by file name; all five only need to
 * exist.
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

/**
 * 文件中转站_文件显示情况<br>
 * 测试步骤： <br>
 * 1、登录，进入文件中转站<br>
 * 2、调用上传文件操作，上传filePath中的文件<br>
 * 3、通过匹配文件名，获取各个文件的文件名、容量大小、上传进度、下载次数及有效时间<br>
 * 预期结果：<br>
 * 3、文件名、容量、上传进度、下载次数及有效时间均存在<br>
 */
public class FileInfo extends CmTestcase {
    private String userName;
    private String domain;
    private String pwd;
    /**
     * Split from the data sheet on commas without trimming; the array length sets how many table
     * rows are examined.
     */
    private String[] aFilesName;
    private String sFilePath;
    
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "文件中转站_文件显示情况", CmTestcaseInfo.Important.Common, 
                CmTestcaseInfo.Version.XT5_0_0,"CM-11111","test-11111");   
    }
    @Override
    protected void setUp() throws Exception{        
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        this.domain = settingsItemsManager.getDefaultDomain();
        // The local part from the sheet is joined with the default domain from settings to form
        // the login name.
        this.userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        this.aFilesName = dataDriver.getValue(this.getClass().getName(), "fileName").split(",");
        SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
        this.sFilePath = setItemsManager.getUploadPath();
    }
    @Override
    protected void tearDown() throws Exception{
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }
    @Override
    public void runTest() throws Exception{
        stepStart("登录，进入文件中转站");
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk).click();
        // Fetched after the link click, since the transfer station is reached through the net-disk
        // module.
        ViewObjects transferStationPage = vPageFac.getTransferStationPage();
        stepEnd();
        
        stepStart("调用上传文件操作上传filePath中的文件");
        transferStationPage.getViewElementNotNull(TransferStationPageElement.UploadBtn).click();
        transferStationPage.getViewElementNotNull(TransferStationPageElement.FileChooseBtn).click();
        // Fills the chooser opened above with the named files from the configured upload folder,
        // before the dialog is confirmed.
        FileManager.fileUpload(this.sFilePath, aFilesName);
        transferStationPage.getViewElementNotNull(TransferStationPageElement.TransDialogOKBtn).click();    
        stepEnd();
        
        stepStart("通过匹配文件名，获取各个文件的文件名、容量大小、上传进度、下载次数及有效时间");
        for (int i = 0; i < aFilesName.length; i++) {
            // Row numbers run from n down to 1. With two files, i = 0 queries row 2 and i = 1
            // queries row 1, so every row's name and size cells are visited once.
            ViewElement fileName = transferStationPage.searchViewElementNotNull(TransferStationPageElement.fileTbl.fileNameCol.fileName, 
                    Integer.toString(aFilesName.length - i));
            ViewElement capacity = transferStationPage.searchViewElementNotNull(TransferStationPageElement.fileTbl.capacityCol.capacity, 
                    Integer.toString(aFilesName.length - i));
            // These three columns are located by the file name itself, so each name from the data
            // split must appear exactly as shown in the table.
            ViewElement uploadProgress = transferStationPage.searchViewElementNotNull(TransferStationPageElement.fileTbl.uploadProgressCol.uploadProgress, 
                    aFilesName[i]);
            ViewElement downloadFrequency = transferStationPage.searchViewElementNotNull(TransferStationPageElement.fileTbl.downloadFrequencyCol.downloadFrequency, 
                    aFilesName[i]);
            ViewElement effectiveTime = transferStationPage.searchViewElementNotNull(TransferStationPageElement.fileTbl.effectiveTimeCol.effectiveTime, 
                    aFilesName[i]);
            // Each element is checked only for presence; its text is not compared with the file's
            // name or size.
            checker.checkNotNull(fileName);
            checker.checkNotNull(capacity);
            checker.checkNotNull(uploadProgress);
            checker.checkNotNull(downloadFrequency);
            checker.checkNotNull(effectiveTime);
        }
        stepEnd();
    }
    
    /**
     * Lets this case be started on its own through CmTestBuilder.
     */
    public static void main(String args[]) {
        CmTestBuilder.runSingleTestcase(new FileInfo());
    }

}
