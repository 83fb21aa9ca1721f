/*
 * Uploads one file and creates a folder in the personal net disk, then gets a share link for each.
 * It opens each link and checks the share page: the sharer address, the shared name, and that both
 * a wrong extraction code and an empty one show the error text 提取码错误. setUp does all the
 * preparation and fills shareAddress and files in parallel, with index 0 for the file and index 1
 * for the folder. runTest loops over those two indexes, and tearDown only reopens the webmail home
 * URL from settings.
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
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ShareLinkPageElement;

/**
 * 测试分享页的界面元素及输入错误提取码的情况
 */
public class InputErrorVerifyCode extends CmTestcase {

    private String userName, pwd;
    /**
     * Fixed name of the folder that setUp creates and shares.
     */
    private String folderName = "Hytest_04";
    private String[] fileName = new String[1];
    /**
     * Names expected on the share pages; slot 0 starts empty and is set to the uploaded file's
     * name in setUp, while slot 1 is the folder name.
     */
    private String[] files = new String[]{"", folderName};
    // 文件和文件夹的分享地址
    private String[] shareAddress = new String[2];
    //获得页面对象
    private ViewObjects loginPage, indexPage, personalNetDiskPage, shareLinkPage;

    private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
    /**
     * Reads the same singleton as confItemsManager; this reference is used only for the server
     * address and webmail home in tearDown.
     */
    private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
                                          "tester02",
                                          "测试分享页的界面元素及输入错误提取码的情况",
                                          CmTestcaseInfo.Important.Common,
                                          CmTestcaseInfo.Version.XT5_0_4,
                                          "",
                                          "TCM-xxx");
    }

    @Override
    protected void setUp() throws Exception {
        // Every page object except the share page is taken before login and reused for all later
        // steps.
        loginPage = vPageFac.getLoginPage();
        indexPage = vPageFac.getIndexPage();
        personalNetDiskPage = vPageFac.getPersonalNetDiskPage();
        // 从数据Excel中获取用户名和密码
        stepStart("get userName and pwd from TestcaseData.xlsx");
        DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        // The name is kept without a domain: login uses it bare, and the domain is added only when
        // it is compared with the sharer shown on the share page.
        userName = dd.getValue(this.getClass().getName(), "userName");
        pwd = dd.getValue(this.getClass().getName(), "pwd");
        // 从Excel中获取上传文件名
        fileName[0] = dd.getValue(this.getClass().getName(), "fileName");
        // Copies the uploaded name into the expected-name list so the loop in runTest can check it
        // as files[0].
        files[0] = fileName[0];

        stepStart("登录");
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();

        stepStart("进入个人网盘");
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        stepEnd();

        stepStart("上传文件并分享，获取链接");
        personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
        personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
        FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
        personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();

        personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.shareLink, fileName[0]).click();
        // The create button is clicked only when it is shown; otherwise the address field is read
        // as it already is.
        if (null != personalNetDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.CreateShareLink)) {
            personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CreateShareLink).click();
        }
        // The link is taken from the value property of the address field, not from its text.
        shareAddress[0] = personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ShareAddress).getProperty("value");
        personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CloseBtn).click();
        stepEnd();

        stepStart("新建文件夹“" + folderName + "”并分享，获取链接");
        personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.MoreBtn).click();
        personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.MoreDdlLnk, "新建文件夹").click();
        personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogTextEdit).setText(folderName);
        personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
        // The new folder is found in the listing by the name just typed into the dialog.
        personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.shareLink, folderName).click();
        if (null != personalNetDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.CreateShareLink)) {
            personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CreateShareLink).click();
        }
        shareAddress[1] = personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ShareAddress).getProperty("value");
        personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CloseBtn).click();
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
        // 获得分享页页面对象
        shareLinkPage = vPageFac.getPage(XT5ViewPageFactory.Page.ShareLinkPage);
        // There are two passes, matching the two slots of files and shareAddress: pass 0 checks
        // the file share and pass 1 checks the folder share.
        for (int i = 0; i < 2; i++) {
            stepStart("进入 " + files[i] + " 的分享页");
            vPageFac.getViewBrowser().open(shareAddress[i]);
            stepEnd();

            stepStart("检查分享者和被分享文件的名称");
            // Example: a sheet value of user1 is expected here as user1@ followed by the default
            // domain.
            checker.checkEquals(userName + "@" + confItemsManager.getDefaultDomain(),
                                shareLinkPage.getViewElementNotNull(ShareLinkPageElement.Sharer).getText());
            checker.checkEquals(files[i],
                                shareLinkPage.getViewElementNotNull(ShareLinkPageElement.FileTitle).getText());
            stepEnd();

            stepStart("输入错误的提取码，点击“下载”");
            // A fixed code that the share page is expected to reject.
            shareLinkPage.getViewElementNotNull(ShareLinkPageElement.VerifyCode).setText("1112223");
            shareLinkPage.getViewElementNotNull(ShareLinkPageElement.DownloadBtn).click();
            // Check提取码错误信息
            checker.checkEquals(true, shareLinkPage.getViewElementNotNull(ShareLinkPageElement.ErrorCode).isDisplayed());
            checker.checkEquals("提取码错误", shareLinkPage.getViewElementNotNull(ShareLinkPageElement.ErrorCode).getText());
            stepEnd();

            stepStart("清除提取码，直接点击“下载”");
            // The same error text is required when no code is entered at all.
            shareLinkPage.getViewElementNotNull(ShareLinkPageElement.VerifyCode).clear();
            shareLinkPage.getViewElementNotNull(ShareLinkPageElement.DownloadBtn).click();
            // Check提取码错误信息
            checker.checkEquals(true, shareLinkPage.getViewElementNotNull(ShareLinkPageElement.ErrorCode).isDisplayed());
            checker.checkEquals("提取码错误", shareLinkPage.getViewElementNotNull(ShareLinkPageElement.ErrorCode).getText());
            stepEnd();
        }
    }

    public static void main(String[] args)
    {
        CmTestBuilder.runSingleTestcase(new InputErrorVerifyCode());
    }

}
