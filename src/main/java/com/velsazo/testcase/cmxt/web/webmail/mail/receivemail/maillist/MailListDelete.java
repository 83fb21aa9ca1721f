/*
 * Seeds a mailbox with one mail per subject, each sent from its own sender, then tests the inbox
 * delete button. It checks that the button is hidden with nothing selected, that one checked mail
 * moves to deleted items, and that select-all followed by delete empties the inbox. setUp clears
 * the mailbox, sends the mails over SMTP and logs in, storing the page views in fields that
 * runTest reuses. tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.receivemail.maillist;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.mail.CmMailSender;
import com.velsazo.lib.internal.mail.SmtpSender;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class MailListDelete extends CmTestcase {
    /**
     * Fetched when the test object is built; it supplies the default domain, the SMTP server
     * address and the upload path used in setUp.
     */
    private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
    // testdata
    private String mailSvr;
    private String authName;
    private String authPwd;
    private String mailFrom;
    private String mailTo;
    private String mailSubject;
    private String mailContent;
    /**
     * Paired by position with arrSenders: subject i is sent by sender i. The sender list therefore
     * needs at least as many entries as the subject list, or indexing it inside the send loop
     * throws.
     */
    private String[] arrSubjects;
    private String[] arrFiles;
    private String[] arrSenders;
    private String userName;
    private String pwd;
    private String sFileName;

    // test object

    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects inboxPage;

    /**
     * initialize common information of the test case
     */
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(
                this.getClass().getName(),
                "qa_author_c",
                "邮件列表页面，删除按钮",
                CmTestcaseInfo.Important.High,
                CmTestcaseInfo.Version.XT5_0_4,
                "xxxxx",
                "TCM-770"
        );
    }

    /**
     * initialize test data
     */
    @Override
    protected void setUp() throws Exception {
        // get testdata
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        userName = dr.getValue(this.getClass().getName(), "userName") + "@" + confItemsManager.getDefaultDomain();
        pwd = dr.getValue(this.getClass().getName(), "pwd");
        sFileName = dr.getValue(this.getClass().getName(), "fileName");
        mailContent = dr.getValue(this.getClass().getName(), "mailContent");
        arrSubjects = dr.getValue(this.getClass().getName(), "mailTitle").split(",");
        arrSenders = dr.getValue(this.getClass().getName(), "sender").split(",");
        for (int i = 0; i < arrSenders.length; i++) {
            // Each sender becomes a full address because it serves both as the SMTP login name and
            // as the From address.
            arrSenders[i] = arrSenders[i] + "@" + confItemsManager.getDefaultDomain(); //for auth
        }

        mailTo = userName;
        mailSvr = confItemsManager.getServerAddress();
        // Every sender authenticates with the recipient's password, so all sender accounts must
        // share that password.
        authPwd = pwd;

        // clear mailbox
        SystemUtensil.userutil.clearMailbox(userName);

        // send mail
        arrFiles = sFileName.split(",");
        String formatFileName = "";
        // Builds the attachment argument as upload path plus file name, each followed by a
        // newline. For example, path "/up/" and names "a.txt,b.doc" give "/up/a.txt\n/up/b.doc\n".
        // Every mail carries the same attachments.
        for (int i = 0; i < arrFiles.length; i++) {
            formatFileName = formatFileName + confItemsManager.getUploadPath()
                    + arrFiles[i] + "\n";
        }
        for (int i = 0; i < arrSubjects.length; i++) {
            authName = arrSenders[i];
            mailFrom = arrSenders[i];
            // A new sender is built for each mail because the auth name changes with every sender.
            CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
            sender.send(mailTo, mailFrom, arrSubjects[i], mailContent, formatFileName);
        }

        // login
        stepStart("登录webmail");
        loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        indexPage = vPageFac.getIndexPage();
        stepEnd();
    }

    /**
     * clear test data or test environment
     */
    @Override
    protected void tearDown() throws Exception {
        // logout
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    /**
     * body of the case
     */
    public void runTest() throws Exception {

        // go to inbox page
        stepStart("进入收件箱");
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        WaitManager.waitTime(1000);
        inboxPage = vPageFac.getInboxPage();
        stepEnd();

        // check delete button
        stepStart("Check未勾选邮件时，删除按钮不可见");
        ViewElement delBtn = inboxPage.getViewElementNotNull(InboxPageElement.DeleteBtn);
        checker.checkEquals(false, delBtn.isDisplayed());
        stepEnd();

        // check first mail, and click delete
        stepStart("勾选第一封邮件，点击删除按钮，进入已删除邮件检查是否存在该邮件");
        // Finds the subject cell of the first row in the mail table by its position, "1".
        ViewElement firstMail = inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject,
                Integer.toString(1));
        // The row text can span several lines; its first line is used as the title key, both to
        // find the checkbox and to find the mail in deleted items.
        String firstTitle = firstMail.getText().split("\n")[0];
        inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check, firstTitle).click();
        inboxPage.getViewElementNotNull(InboxPageElement.DeleteBtn).click();
        WaitManager.waitTime(1000);

        // check the mail is in deleted items
        indexPage.getViewElementNotNull(IndexPageElement.OtherFoldersLnk).click();
        indexPage.getViewElementNotNull(IndexPageElement.DeletedItemsLnk).click();
        // After switching folders, the deleted-items list is searched through the same inbox page
        // view, keyed by the saved title.
        checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, firstTitle).isDisplayed());
        stepEnd();

        // delete all the mail
        stepStart("删除所有邮件");
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        // Select-all comes first because the delete button was checked above to be hidden while no
        // mail is selected; the short wait lets it appear.
        inboxPage.getViewElementNotNull(InboxPageElement.SelectAllBtn).click();
        WaitManager.waitTime(500);
        // The button is looked up again rather than reusing the earlier element.
        delBtn = inboxPage.getViewElementNotNull(InboxPageElement.DeleteBtn);
        delBtn.click();
        // The empty-inbox text is expected right after the delete click, with no wait in between.
        checker.checkEquals(true, inboxPage.getViewElementNotNull(InboxPageElement.EmptyInboxTxt).isDisplayed());
        stepEnd();
    }

	/*
     * MailListDelete for debug
	 */

    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new MailListDelete());
    }
}
