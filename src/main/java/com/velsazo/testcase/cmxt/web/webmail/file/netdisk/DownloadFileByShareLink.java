/*
 * A UI test of downloading a personal net disk file through its share link. setUp reads the
 * account and one file name from the Excel data driver and prepares an empty download folder for
 * this class. It then logs in, uploads the file, opens its share dialog and stores the share
 * address and verification code. runTest opens that address in the same browser window, enters the
 * code and downloads the file. It then checks that the file exists in the download folder.
 * tearDown returns the browser to the webmail home URL without a logout step.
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
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ShareLinkPageElement;

import java.io.File;

/**
 *  <h3>个人网盘 - 通过分享链接下载文件</h3>
 */

public class DownloadFileByShareLink extends CmTestcase {
    // 账号信息
    private String userName;
    /**
     * Used with userName exactly as read; no domain is appended here.
     */
    private String pwd;
    /**
     * A one-element array, so it can be passed to FileManager.fileUpload, which takes an array of
     * names.
     */
    private String[] fileName;
    /**
     * Read from the share dialog in setUp and opened in runTest, so setUp must finish before
     * runTest.
     */
    private String shareAddress;
    private String verifyCode;
    /**
     * The configured download root plus the class name and a trailing backslash, giving each test
     * class its own folder.
     */
    private String downloadPath;

    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects personalNetDiskPage;
    private ViewObjects shareLinkPage;
    // 从配置获取基本的配置数据
    private SettingsItemsManager confItemsManager = SettingsItemsSingleton
            .getInstance();
    /**
     * Obtained by the same getInstance call as confItemsManager; only tearDown reads from it.
     */
    private SettingsItemsManager setItemsManager = SettingsItemsSingleton
            .getInstance();
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author02",
                "个人网盘，测试正常分享并在分享地址下载文件",
                CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_3, "", "TCM-xxx");
    }

    @Override
    protected void setUp() throws Exception {
        // Page objects are taken from the factory before login and used in the later steps.
        loginPage = vPageFac.getLoginPage();
        indexPage = vPageFac.getIndexPage();
        personalNetDiskPage = vPageFac.getPersonalNetDiskPage();


        stepStart("get userName and pwd from TestcaseData.xlsx");
        DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        userName = dd.getValue(this.getClass().getName(), "userName");
        pwd = dd.getValue(this.getClass().getName(), "pwd");
        fileName = new String[1];
        fileName[0] = dd.getValue(this.getClass().getName(),"fileName");

        downloadPath = confItemsManager.getDownloadPath() + this.getClass().getName()+"\\";
        // mkdir creates only the last folder level. An existing folder is emptied so the later
        // existence check cannot pass on an earlier download.
        File path=new File(downloadPath);
        if (!path.exists()){
            path.mkdir();
        }else{
            FileManager.clearFolder(downloadPath);
        }

        stepEnd();

        stepStart("登录");
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();

        stepStart("进入个人网盘");
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        stepEnd();

        stepStart("在当前目录上传文件");
        personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
        personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
        FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
        // Fixed 3000 ms pause for the upload before the dialog is confirmed.
        WaitManager.waitTime(3000);
        personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
        stepEnd();

        stepStart("点击文件的分享");
        personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.shareLink, fileName[0]).click();
        // The create-link control is clicked only when it is found. If it is absent, the step goes
        // straight to reading the address fields.
        if (null != personalNetDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.CreateShareLink))
        personalNetDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.CreateShareLink).click();
        stepEnd();

        stepStart("获取链接和提取码");
        // The address and code come from the value property of the dialog's input fields, not
        // their visible text.
        shareAddress = personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ShareAddress).getProperty("value");
        verifyCode = personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ShareVerifyCode).getProperty("value");
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
        stepStart("回到webmail登录页");
        vPageFac.getViewBrowser().open("http://"+setItemsManager.getServerAddress()+setItemsManager.getWebmailHome());
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {
        // The share page object is taken before navigation so it can be used on the opened link.
        shareLinkPage = vPageFac.getPage(XT5ViewPageFactory.Page.ShareLinkPage);

        stepStart("当前窗口打开链接");
        // Opening the link in the current window replaces the webmail page, which is why tearDown
        // navigates back.
        vPageFac.getViewBrowser().open(shareAddress);
        stepEnd();

        stepStart("输入正确的提取码并下载文件");
        shareLinkPage.getViewElementNotNull(ShareLinkPageElement.VerifyCode).setText(verifyCode);
        shareLinkPage.getViewElementNotNull(ShareLinkPageElement.DownloadBtn).click();
        // FileManager.fileDownload is given the class folder and file name. The 3000 ms wait
        // follows before the check.
        FileManager.fileDownload(downloadPath,fileName[0]);
        WaitManager.waitTime(3000);
        stepEnd();

        stepStart("检查是否下载成功");
        // The expected file is the class download folder joined with the uploaded file name.
        File file = new File(downloadPath,fileName[0]);
        checker.checkEquals(true,file.exists());
        stepEnd();

    }

    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new DownloadFileByShareLink());
    }

}
