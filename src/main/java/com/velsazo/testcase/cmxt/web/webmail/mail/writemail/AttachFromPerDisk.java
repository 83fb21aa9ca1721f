/*
 * Automated browser test for adding attachments that already sit in the personal net disk, picked
 * through the compose page's file-center dialog. setUp logs in, opens the file module from the
 * index page and uploads the data-sheet files there through the big-file upload control. It
 * confirms the dialog and then returns to the mail module. runTest opens the compose page, selects
 * the net-disk module in the dialog, ticks each file by name, confirms, and checks every row of
 * the attachment table. The names read in setUp serve both for the upload and the selection, so
 * the two must agree.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail;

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
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

public class AttachFromPerDisk extends CmTestcase {
    private String userName;
    private String domain;
    private String pwd;
    private String[] aAttachName;
    private String sFilePath;

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
                "从个人网盘添加附件功能测试", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
                "CM-12345", "TCM-XXX");
    }

    @Override
    protected void setUp() throws Exception {
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        this.domain = settingsItemsManager.getDefaultDomain();
        // The account is the sheet value plus "@" plus the default domain read just above.
        this.userName = (dataDriver.getValue(this.getClass().getName(), "userName") + "@" + this.domain);
        this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");

        this.aAttachName = dataDriver.getValue(this.getClass().getName(), "fileName").split(",");

        //文件路径
        SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
        this.sFilePath = setItemsManager.getUploadPath();

        stepStart("登录");
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, this.userName, this.pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();

        stepStart("进入个人网盘");
        ViewObjects indexPage = vPageFac.getIndexPage();
        // The file icon on the index page leads to the personal net disk page used below.
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        stepEnd();

        stepStart("上传文件");
        ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
        // This overload is given only the folder and the names, with no page element, and is
        // called right after the big-file upload button is clicked.
        FileManager.fileUpload(this.sFilePath, this.aAttachName);
        // Confirms the upload dialog. No wait follows before the step ends and setUp switches back
        // to mail.
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
        stepEnd();

        stepStart("点击邮件图标进入信件页");
        // Returns to the mail module so that runTest finds the write button on the index page.
        indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
        stepEnd();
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
        ViewObjects indexPage = vPageFac.getIndexPage();
        ViewElement writeMailBtn = indexPage
                .getViewElementNotNull(IndexPageElement.WriteMailBtn);
        stepStart("点击写信按钮，打开写信页面");
        writeMailBtn.click();
        this.vPageFac.getViewBrowser()
                .takeScreenShot(this.getClass().getName());

        ViewObjects writeMailPage = vPageFac.getWriteMailPage();
        // Expected value first, actual second: passes only if the compose tab is found and
        // visible.
        checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab)
                .isDisplayed());
        stepEnd();

        stepStart("点击打开添加附件下拉列表，选择从个人网盘添加。在打开的文件中心对话框中勾选对应的几个文件，点击确定");
        writeMailPage.getViewElementNotNull(WriteMailPageElement.AddAttachMnsLlb).click();
        writeMailPage.getViewElementNotNull(WriteMailPageElement.AddFromFileCenterLnk).click();
        // Switches the dialog to the module whose label matches the given text, so only the
        // net-disk files are listed for ticking.
        writeMailPage.searchViewElementNotNull(WriteMailPageElement.FileCenterModuleLlb, "个人网盘").click();
        // Each checkbox is found by searching the file table with the file name, and a missing
        // name fails the non-null search.
        for (int i = 0; i < aAttachName.length; i++) {
            //勾选对应几个文件
            writeMailPage.searchViewElementNotNull(WriteMailPageElement.CenterFileTbl.FileChkCol, aAttachName[i]).click();
        }
        //点击确定
        writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn).click();
        stepEnd();

        stepStart("检查附件是否显示在附件栏中");
        WaitManager.waitTime(1000);
        // The optional lookup returns null when the link is absent, and then the click is skipped.
        if (null != writeMailPage.getViewElementAllowNull(WriteMailPageElement.MoreAttachLnk)) {
            writeMailPage.getViewElementNotNull(WriteMailPageElement.MoreAttachLnk).click();
        }
        WaitManager.waitTime(1000);
        //检查附件是否添加成功
        for (int i = 0; i < this.aAttachName.length; i++) {
            // For each name, the icon, name, info and size cells must be visible in the attachment
            // table.
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachIconCol, this.aAttachName[i]).isDisplayed());
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachNameCol, this.aAttachName[i]).isDisplayed());
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachInfoCol, this.aAttachName[i]).isDisplayed());
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachSizeCol, this.aAttachName[i]).isDisplayed());
            // The delete and download cells are checked only after the pointer is moved onto that
            // row's icon.
            writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachIconCol, this.aAttachName[i]).moveToElement();
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.DelLnkCol, this.aAttachName[i]).isDisplayed());
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.DLLnkCol, this.aAttachName[i]).isDisplayed());
        }
        stepEnd();
    }

    public static void main(String[] args) {
        // Runs this single test case on its own through the test builder.
        CmTestBuilder.runSingleTestcase(new AttachFromPerDisk());
    }
}
