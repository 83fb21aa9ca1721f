/*
 * Automated browser test for adding attachments that were previously exchanged in mail, picked
 * through the compose page's file-center dialog. setUp logs in and first sends a mail to the
 * data-sheet recipients carrying the same files, so they exist in the exchange history. It then
 * returns to the mail module. runTest opens a fresh compose page, selects the history module in
 * the dialog, ticks each file by name, confirms, and runs the same attachment-table checks as the
 * plain upload test. The fields are filled in setUp and read in runTest, so the sent mail must
 * come before the selection.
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
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class AttachFromHistory extends CmTestcase {
    private String userName;
    private String domain;
    private String pwd;
    private String[] aMailTo;
    private String mailContent;
    private String mailSubject;
    private String[] aAttachName;
    private String sFilePath;

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
                "从来往历史添加附件功能测试", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
                "CM-12345", "TCM-XXX");
    }

    @Override
    protected void setUp() throws Exception {
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        this.domain = settingsItemsManager.getDefaultDomain();
        this.userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + this.domain;
        this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        this.aMailTo = dataDriver.getValue(this.getClass().getName(), "mailTo").split(",");
        for (int i = 0; i < this.aMailTo.length; i++) {
            this.aMailTo[i] = this.aMailTo[i] + "@" + this.domain;
        }
        this.mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");

        //主题
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The subject combines sender, the bracketed recipient list from Arrays.toString, and a
        // timestamp to the second. Runs more than a second apart therefore send mails with
        // different subjects.
        this.mailSubject = "The Mail From " + this.userName + " To: " + Arrays.toString(this.aMailTo) + " On: " +
                dateFormat.format(new Date());

        //附件名
        this.aAttachName = dataDriver.getValue(this.getClass().getName(), "fileName").split(",");

        //文件路径
        SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
        this.sFilePath = setItemsManager.getUploadPath();

        stepStart("登录");
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, this.userName, this.pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();

        stepStart("发送一封带指定附件的邮件，生成来往附件历史记录");
        ViewObjects indexPage = vPageFac.getIndexPage();
        ViewElement writeMailBtn = indexPage
                .getViewElementNotNull(IndexPageElement.WriteMailBtn);
        writeMailBtn.click();
        ViewObjects writeMailPage = vPageFac.getWriteMailPage();
        // The recipient list field is clicked first so that the typing below goes into the
        // recipient input.
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
        for (int i = 0; i < this.aMailTo.length; i++) {
            // Each address is typed with a trailing comma and then Enter is pressed, once per
            // recipient, before the next address is added.
            writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(this.aMailTo[i] + ",");
            writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
        }
        // These are the same names later ticked in the dialog, so the history entries runTest
        // searches for come from this upload.
        FileManager.fileUpload(writeMailPage, WriteMailPageElement.AddAttachInput, this.sFilePath, this.aAttachName);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(this.mailSubject);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(this.mailContent);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
        // A fixed three-second pause follows the send click. No check confirms the mail was sent
        // before setUp moves on.
        WaitManager.waitTime(3 * 1000);
        stepEnd();

        stepStart("点击邮件图标进入信件页");
        // Goes back to the mail module so that runTest finds the write button on the index page.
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
        // Unlike the upload test, no visibility check of the compose tab is made before
        // continuing.
        ViewObjects writeMailPage = vPageFac.getWriteMailPage();
        stepEnd();

        stepStart("点击打开添加附件下拉列表，选择从来往附件添加。在打开的文件中心对话框中勾选对应的几个文件，点击确定");
        // Opens the add-attachment dropdown, chooses the file-center entry, then switches the
        // dialog to the module whose label matches the given text.
        writeMailPage.getViewElementNotNull(WriteMailPageElement.AddAttachMnsLlb).click();
        writeMailPage.getViewElementNotNull(WriteMailPageElement.AddFromFileCenterLnk).click();
        writeMailPage.searchViewElementNotNull(WriteMailPageElement.FileCenterModuleLlb, "来往附件").click();
        // Each file's checkbox is found by searching the file table with its name. A name that is
        // not listed makes the non-null search fail the step.
        for (int i = 0; i < aAttachName.length; i++) {
            //勾选对应几个文件
            writeMailPage.searchViewElementNotNull(WriteMailPageElement.CenterFileTbl.FileChkCol, aAttachName[i]).click();
        }
        //点击确定
        writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn).click();
        stepEnd();

        stepStart("检查附件是否显示在附件栏中");
        WaitManager.waitTime(1000);
        // The optional lookup returns null when the link is absent, and then no click is made.
        if (null != writeMailPage.getViewElementAllowNull(WriteMailPageElement.MoreAttachLnk)) {
            writeMailPage.getViewElementNotNull(WriteMailPageElement.MoreAttachLnk).click();
        }
        WaitManager.waitTime(1000);
        //检查附件是否添加成功
        for (int i = 0; i < this.aAttachName.length; i++) {
            // For each name, the icon, name, info and size cells must be visible. The delete and
            // download cells are checked after hovering on the icon.
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachIconCol, this.aAttachName[i]).isDisplayed());
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachNameCol, this.aAttachName[i]).isDisplayed());
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachInfoCol, this.aAttachName[i]).isDisplayed());
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachSizeCol, this.aAttachName[i]).isDisplayed());
            writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachIconCol, this.aAttachName[i]).moveToElement();
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.DelLnkCol, this.aAttachName[i]).isDisplayed());
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.DLLnkCol, this.aAttachName[i]).isDisplayed());
        }
        // A fixed three-second pause before the step closes and tearDown logs out.
        WaitManager.waitTime(3 * 1000);
        stepEnd();
    }

    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new AttachFromHistory());
    }
}
