/*
 * Automated browser test that logs into webmail, opens the compose page and uploads one or more
 * local files as attachments. It then checks that each file shows up in the attachment table and
 * that the compose tab's caption becomes the first file's name without its extension. setUp reads
 * the account and the comma-separated file list from the Excel data driver, and the domain and
 * upload folder from the settings singleton, then logs in. runTest depends on that session and on
 * the fields setUp filled, and tearDown logs out from the index page.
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

public class AddAttachment extends CmTestcase {
    private String userName;
    private String domain;
    private String pwd;
    private String[] aAttachName;
    private String sFilePath;

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
                "写信页添加附件功能测试", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
                "CM-12345", "TCM-xxxx");
    }

    @Override
    protected void setUp() throws Exception {
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
                .getInstance();
        this.domain = settingsItemsManager.getDefaultDomain();
        this.userName = (dataDriver.getValue(this.getClass().getName(),
                "userName") + "@" + this.domain);
        this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");

        // Splitting on a bare comma keeps any surrounding spaces, so "a.txt, b.doc" yields "
        // b.doc". Each entry must match both the file on disk and the text shown in the attachment
        // table.
        this.aAttachName = dataDriver.getValue(this.getClass().getName(),
                "fileName").split(",");

        //文件路径
        SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
        this.sFilePath = setItemsManager.getUploadPath();


        stepStart("登录");
        ViewObjects loginPage = vPageFac.getLoginPage();
        // Every later step, and the logout in tearDown, assumes this login succeeded and left the
        // browser on the index page.
        Logininterface.loginWebmail(loginPage, this.userName, this.pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    public void runTest() throws Exception {
        ViewObjects indexPage = vPageFac.getIndexPage();
        ViewElement writeMailBtn = indexPage
                .getViewElementNotNull(IndexPageElement.WriteMailBtn);
        stepStart("点击写信按钮，打开写信页面");
        writeMailBtn.click();
        this.vPageFac.getViewBrowser()
                .takeScreenShot(this.getClass().getName());

        ViewObjects writeMailPage = vPageFac.getWriteMailPage();
        // Expected value first, actual second: the step passes only if the compose tab element is
        // found and visible.
        checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab)
                .isDisplayed());
        stepEnd();

        stepStart("添加附件，检查附件是否显示在附件栏中，检查标签页文本是否自动变为第一个附件的名称");
        // The tab label is captured before the upload, while it still has its initial caption.
        // After the upload the caption changes to the file name, so a search by the initial text
        // would no longer match.
        ViewElement writeTabLbl = indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "写信");
        //上传文件
        FileManager.fileUpload(writeMailPage, WriteMailPageElement.AddAttachInput,
                this.sFilePath, this.aAttachName);
        //延时1s
        WaitManager.waitTime(1000);
        //点击更多附件链接
        if (null != writeMailPage.getViewElementAllowNull(WriteMailPageElement.MoreAttachLnk)) {
            // The optional lookup returns null when the link is absent, and then no click is made.
            // The link is looked up again with the non-null variant before it is clicked.
            writeMailPage.getViewElementNotNull(WriteMailPageElement.MoreAttachLnk).click();
        }
        //延时1s
        WaitManager.waitTime(1000);
        //检查附件是否添加成功
        for (int i = 0; i < this.aAttachName.length; i++) {
            // For each file name, the icon, name, info and size cells are located by searching the
            // table with that name, and each must be visible.
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachIconCol, this.aAttachName[i]).isDisplayed());
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachNameCol, this.aAttachName[i]).isDisplayed());
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachInfoCol, this.aAttachName[i]).isDisplayed());
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachSizeCol, this.aAttachName[i]).isDisplayed());
            // The delete and download cells are checked only after the pointer is moved onto the
            // row's icon.
            writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachIconCol, this.aAttachName[i]).moveToElement();
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.DelLnkCol, this.aAttachName[i]).isDisplayed());
            checker.checkEquals(true,
                    writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.DLLnkCol, this.aAttachName[i]).isDisplayed());
        }
        // The expected caption is the text before the first dot of the first name, so
        // "report.v2.pdf" gives "report". A name with no dot is compared whole.
        checker.checkEquals(this.aAttachName[0].split("\\.")[0], writeTabLbl.getText());
        stepEnd();
    }

    public static void main(String[] args) {
        // Runs this single test case on its own through the test builder.
        CmTestBuilder.runSingleTestcase(new AddAttachment());
    }
}
