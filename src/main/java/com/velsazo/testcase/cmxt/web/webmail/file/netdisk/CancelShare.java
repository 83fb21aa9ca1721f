/*
 * Verifies that cancelled share links for a file and for a folder in the personal net disk show a
 * cancelled-share page. setUp reads the account and one file name from the Excel data, logs in and
 * opens the net disk. It then creates folder Hytest_Folder00 and uploads the file into the current
 * directory. runTest shares each of the two items in turn, records its link and cancels the share,
 * then opens each recorded link and checks the title text and the error icon. tearDown only
 * navigates back to the webmail home address.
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

/**
 *         用例：[个人网盘][分享]取消分享后，测试文件夹/文件分享页面的提示是否正确
 *         步骤：
 *         1.进入个人网盘
 *         2.新建文件夹“Hytest_Folder00”
 *         3.在当前目录上传文件
 *         4.分享文件夹/文件并获取分享地址，取消分享
 *         5.进入分享地址，检查页面状态
 */
public class CancelShare extends CmTestcase {

    private String userName;
    private String pwd;
    /**
     * One-element array because the upload helper takes an array of names.
     */
    private String[] fileName = new String[1];
    /**
     * The empty first slot is replaced in setUp by the uploaded file name; the index order here is
     * also the order of shareAddress.
     */
    private String[] checkFiles = {"", "Hytest_Folder00"};
    /**
     * One link per checkFiles entry, at the same index, filled before any link is opened.
     */
    private String[] shareAddress = new String[2];

    private ViewObjects loginPage, indexPage, personalNetDiskPage, shareLinkPage;

    private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
    private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author02",
                "个人网盘取消分享后，测试文件夹/文件分享页面的提示是否正确",
                CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_3,
                "",
                "TCM-xxx");
    }

    @Override
    protected void setUp() throws Exception {
        loginPage = vPageFac.getLoginPage();
        indexPage = vPageFac.getIndexPage();
        personalNetDiskPage = vPageFac.getPersonalNetDiskPage();

        stepStart("get userName and pwd from TestcaseData.xlsx");
        DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        // Used exactly as read, with no domain appended.
        userName = dd.getValue(this.getClass().getName(), "userName");
        pwd = dd.getValue(this.getClass().getName(), "pwd");
        fileName[0] = dd.getValue(this.getClass().getName(), "fileName");
        checkFiles[0] = fileName[0];
        stepEnd();

        stepStart("登录");
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();

        stepStart("进入个人网盘");
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        stepEnd();

        stepStart("新建文件夹“Hytest_Folder00”");
        personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.MoreBtn).click();
        personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.MoreDdlLnk, "新建文件夹").click();
        // The name must keep the "_Folder00" substring, because clickShareLink uses it to choose
        // the folder locator.
        personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogTextEdit).setText("Hytest_Folder00");
        personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
        stepEnd();

        stepStart("在当前目录上传文件");
        personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
        personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
        // Uploads the single data-sheet file from the configured upload directory, then waits 3000
        // ms before confirming the dialog.
        FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
        WaitManager.waitTime(3000);
        personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
        stepStart("回到webmail登录页");
        vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {

        stepStart("分享文件夹/文件并获取分享链接，取消分享");
        for (int i = 0; i < 2; i++) {
            // Opens the share panel through the item's share link, which is found by the item's
            // name.
            clickShareLink(checkFiles[i]);
            //按照分享链接悬浮才决定是否创建分享链接。
            if (null != personalNetDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.CreateShareLink)) {
                personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CreateShareLink).click();
            }
            // The link is taken from the address field's value property, not its visible text.
            shareAddress[i] = personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ShareAddress).getProperty("value");
            personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CancelShareBtn).click();
            // Confirms the cancellation, so every link recorded in the loop is already cancelled
            // before any is opened.
            personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.OkBtn).click();
        }
        stepEnd();

        // Fetched once after all shares are cancelled and reused for each opened link.
        shareLinkPage = vPageFac.getPage(XT5ViewPageFactory.Page.ShareLinkPage);
        stepStart("进入分享地址，检查页面状态");
        for (String address : shareAddress) {
            vPageFac.getViewBrowser().open(address);
            // Each cancelled link must show exactly "分享者已取消" as its title and must also show the
            // error icon.
            checker.checkEquals("分享者已取消", shareLinkPage.getViewElementNotNull(ShareLinkPageElement.FileTitle).getText());
            checker.checkNotNull(shareLinkPage.getViewElementAllowNull(ShareLinkPageElement.ErrorIcon));
        }
        stepEnd();
    }

    //根据文件与文件夹鼠标悬浮时显示的分享链接与文件
    protected void clickShareLink(String key) {
        // File or folder is chosen by substring, so any key containing "_Folder00", even a file
        // name, is looked up with the folder share-link locator.
        if (key.contains("_Folder00")) {
            personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.shareLink, key).click();
        } else {
            personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.shareLink, key).click();
        }
    }

    /**
     * 驱动运行
     *
     * @param args 参数
     */
    public static void main(String[] args) {
        // Runs this test case on its own through the framework builder.
        CmTestBuilder.runSingleTestcase(new CancelShare());
    }

}
