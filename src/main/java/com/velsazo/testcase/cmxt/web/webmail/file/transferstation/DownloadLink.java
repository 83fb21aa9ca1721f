/*
 * Tests the per-file download links of the webmail transfer station. setUp prepares an empty
 * download folder for this case. runTest logs in, uploads the files, downloads each one through
 * its link into that folder and then checks that each file exists there; tearDown logs out. The
 * folder path built in setUp is what ties the download step to the existence check.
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
 * 文件中转站_功能链接下载功能测试
 */

public class DownloadLink extends CmTestcase {
    // 用户名
    private String userName;
    // 用户域
    private String domain;
    // 用户密码
    private String pwd;
    // 本用例的文件下载目录
    private String downloadPath;
    // 上传的文件名
    private String[] aFilesName;
    // 上传文件所在路径
    private String sFilePath;
    // 配置中的文件下载路径
    private String sDownloadPath;

    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
                "文件中转站_功能链接下载功能测试",
                CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-821");
    }

    @Override
    protected void setUp() throws Exception {
        // Data values are keyed by this class's fully qualified name plus a key.
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        // 获取登录用户名
        domain = settingsItemsManager.getDefaultDomain();
        // The login is the data-sheet user followed by "@" and the configured default domain.
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        // 获取登录密码
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        // 获取文件名称
        aFilesName = dataDriver.getValue(this.getClass().getName(), "fileName").split(",");
        // 获取文件路径
        SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
        // The upload folder comes from settings and is used only by FileManager.fileUpload.
        sFilePath = setItemsManager.getUploadPath();
        // 获取文件下载路径
        sDownloadPath = setItemsManager.getDownloadPath();
        // 设置文件下载路径，已存在则清空
        downloadPath = settingsItemsManager.getDownloadPath() + this.getClass().getName() + "\\";
        File path = new File(downloadPath);
        if (!path.exists()) {
            // mkdir creates only the last level of the path, so the configured base folder has to
            // exist already.
            path.mkdir();
        } else {
            // An existing folder is emptied so that the existence checks cannot pass on files left
            // over from an earlier run.
            FileManager.clearFolder(downloadPath);
        }
    }

    @Override
    protected void tearDown() throws Exception {
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        // Logs out through the index page object after runTest.
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {
        stepStart("登录webmail");
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd,
                LoginPageElement.XT5StyleLnk);
        stepEnd();

        stepStart("进入文件中转站");
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk).click();
        // This page object is fetched once and reused for the upload and for every download link.
        ViewObjects transferStationPage = vPageFac.getTransferStationPage();
        stepEnd();

        stepStart("上传文件");
        // 单击上传按钮
        transferStationPage.getViewElementNotNull(TransferStationPageElement.UploadBtn).click();
        // 选择上传文件
        transferStationPage.getViewElementNotNull(TransferStationPageElement.FileChooseBtn).click();
        // The chooser is opened first and FileManager then gets the upload folder and all names.
        FileManager.fileUpload(sFilePath, aFilesName);
        // 上传进度弹出框中点击“确定”
        transferStationPage.getViewElementNotNull(TransferStationPageElement.TransDialogOKBtn).click();
        stepEnd();

        stepStart("依次点击文件的下载链接，执行下载操作");
        for (int i = 0; i < aFilesName.length; i++) {
            // Each download link is found by its file name in the list.
            ViewElement downloadLink = transferStationPage.searchViewElementNotNull(TransferStationPageElement.DownloadLnk, aFilesName[i]);
            downloadLink.click();
            // After the click, FileManager.fileDownload receives this case's folder and the file
            // name.
            FileManager.fileDownload(downloadPath, aFilesName[i]);
        }
        stepEnd();

        stepStart("检查本地是否存在下载文件");
        for (int i = 0; i < aFilesName.length; i++) {
            File file = new File(downloadPath, aFilesName[i]);
            // Only existence is checked, through new File(folder, name); size and content are not
            // compared.
            checker.checkEquals(true, file.exists());
        }
        stepEnd();

    }

    public static void main(String[] args) {
        // Runs only this case through CmTestBuilder.
        CmTestBuilder.runSingleTestcase(new DownloadLink());
    }

}
