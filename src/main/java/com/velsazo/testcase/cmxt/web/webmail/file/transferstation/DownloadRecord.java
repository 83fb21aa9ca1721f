/*
 * Runs one webmail UI test of the transfer station's download record dialog. setUp reads the
 * account, the comma-separated file names and the expected dialog title from the Excel data
 * driver, and prepares a download folder for this class. runTest logs in, uploads the files and
 * downloads each one into that folder. It then opens the download record dialog, checks its title
 * and rows, and closes it. tearDown logs out, and each page object is fetched from vPageFac only
 * after the previous page has led to it.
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

import java.io.File;

/**
 * 文件中转站下载记录功能测试<br>
 * 测试步骤： <br>
 * 1、登录webmail， 点击网络硬盘，进入文件中转站   <br>
 * 2、上传文件，点击选择文件按钮，选择文件上传<br>
 * 3、点击下载链接，执行下载操作<br>
 * 4、点击下载记录查询，查看是否出现弹窗及显示相关数据<br>
 * 5、关闭下载记录窗口<br>
 * 预期结果：<br>
 * 4、弹窗出现，显示的内容正常<br>
 * 5、弹窗关闭<br>
 */
public class DownloadRecord extends CmTestcase {
    private String userName;
    private String domain;
    private String pwd;
    /**
     * Folder for this class under the configured download path; it ends in a backslash so a file
     * name can be appended directly.
     */
    private String downloadPath;
    /**
     * File names from the data sheet; their count sets both the number of downloads and the number
     * of record rows checked.
     */
    private String[] aFilesName;
    private String sFilePath;
    private String sDownloadPath;
    /**
     * Expected title text of the record dialog, compared verbatim with the title element.
     */
    private String dialogTitle;
    
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "文件中转站_工具栏下载记录功能测试", CmTestcaseInfo.Important.Common, 
                CmTestcaseInfo.Version.XT5_0_0,"CM-12345","TCM-820");   
    }
    @Override
    protected void setUp() throws Exception{        
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        this.domain = settingsItemsManager.getDefaultDomain();
        // The sheet holds only the local part of the account, so the default domain from settings
        // is appended after an at sign.
        this.userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        // Split on commas without trimming, so spaces around a comma stay in the names and must
        // match the uploaded files; a value with no comma gives one name.
        this.aFilesName = dataDriver.getValue(this.getClass().getName(), "fileName").split(",");
        SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
        this.sFilePath = setItemsManager.getUploadPath();
        this.sDownloadPath = setItemsManager.getDownloadPath();
        this.dialogTitle = dataDriver.getValue(this.getClass().getName(), "dialogTitle");
        // The fully qualified class name becomes the folder name, so each test case downloads into
        // its own directory.
        downloadPath = settingsItemsManager.getDownloadPath() + this.getClass().getName() + "\\";
        File path = new File(downloadPath);
        // mkdir creates only the last level, so the configured download path must already exist;
        // an existing folder is passed to FileManager.clearFolder instead.
        if (path.exists() == false)
            path.mkdir();
        else
            FileManager.clearFolder(downloadPath);
    }
    @Override
    protected void tearDown() throws Exception{
        // Logs out through the index page objects, ending the session that runTest opened by
        // logging in.
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }
    @Override
    public void runTest() throws Exception{
        stepStart("登录webmail");
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
       
        stepStart("进入文件中转站");
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
        // The transfer station is opened from the net-disk module, so its page objects are fetched
        // only after this click.
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk).click();
        ViewObjects transferStationPage = vPageFac.getTransferStationPage();
        stepEnd();
        
        stepStart("上传文件");
        transferStationPage.getViewElementNotNull(TransferStationPageElement.UploadBtn).click();
        transferStationPage.getViewElementNotNull(TransferStationPageElement.FileChooseBtn).click();
        // The chooser opened by FileChooseBtn is served by FileManager.fileUpload with the names
        // under the configured upload folder; the upload dialog is then confirmed.
        FileManager.fileUpload(this.sFilePath, aFilesName);
        transferStationPage.getViewElementNotNull(TransferStationPageElement.TransDialogOKBtn).click();    
        stepEnd();
        
        stepStart("点击下载链接，执行下载操作");
        for (int i = 0; i < aFilesName.length; i++) {
            // Each download link is found by its file name, and fileDownload gets the per-class
            // folder and that name after the click.
            ViewElement downloadLink = transferStationPage.searchViewElementNotNull(TransferStationPageElement.DownloadLnk, aFilesName[i]);
            downloadLink.click();
            FileManager.fileDownload(downloadPath, aFilesName[i]);
        }
        stepEnd();
        
        stepStart("点击下载记录查询，查看是否出现弹窗及显示相关数据");
        transferStationPage.getViewElementNotNull(TransferStationPageElement.DownloadRecordBtn).click();
        // The record dialog must be shown before its title and rows are read.
        checker.checkEquals(true, transferStationPage.getViewElementNotNull(TransferStationPageElement.SystemDialog).isDisplayed());
        checker.checkEquals(dialogTitle, transferStationPage.getViewElementNotNull(TransferStationPageElement.DialogTitleTxtMsg).getText());
        for (int i = 0; i < aFilesName.length; i++) {
            // Record rows are addressed by number. With three files, i runs 0 to 2 and rows 3, 2
            // and 1 are queried, so each of rows 1 to n has its time, IP, user, name and size
            // cells checked once. Only visibility is tested, not which file a row names.
            checker.checkEquals(true, transferStationPage.searchViewElementNotNull(TransferStationPageElement.DownloadTimeCol, 
                    Integer.toString(aFilesName.length - i)).isDisplayed());
            checker.checkEquals(true, transferStationPage.searchViewElementNotNull(TransferStationPageElement.DownloadIPCol, 
                    Integer.toString(aFilesName.length - i)).isDisplayed());
            checker.checkEquals(true, transferStationPage.searchViewElementNotNull(TransferStationPageElement.DownloadUserCol, 
                    Integer.toString(aFilesName.length - i)).isDisplayed());
            checker.checkEquals(true, transferStationPage.searchViewElementNotNull(TransferStationPageElement.DownloadFileNameCol, 
                    Integer.toString(aFilesName.length - i)).isDisplayed());
            checker.checkEquals(true, transferStationPage.searchViewElementNotNull(TransferStationPageElement.DownloadFileSizeCol, 
                    Integer.toString(aFilesName.length - i)).isDisplayed());
        }
        stepEnd();
        
        stepStart("关闭下载记录窗口");
        transferStationPage.getViewElementNotNull(TransferStationPageElement.TransDialogOKBtn).click();
        // The AllowNull lookup is used because the dialog should be gone, and checkNull passes
        // only when no SystemDialog element is found.
        checker.checkNull(transferStationPage.getViewElementAllowNull(TransferStationPageElement.SystemDialog));
        stepEnd();
    }
    
    /**
     * Lets this case be started on its own through CmTestBuilder.
     */
    public static void main(String args[]) {
        CmTestBuilder.runSingleTestcase(new DownloadRecord());
    }

}
