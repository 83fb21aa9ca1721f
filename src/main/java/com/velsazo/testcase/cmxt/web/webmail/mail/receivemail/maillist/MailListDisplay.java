/*
 * Sends several mails from one sender, each with the same attachments, then checks the inbox list
 * and its totals message. Each subject's row must show subject, sender, attachment and time. The
 * total and unread counts must both equal the number of mails sent. Opening the mails one by one
 * must lower the unread count by one each time, and once all are read the unread and mark-all-read
 * texts must disappear. setUp clears the mailbox, sends the mails, logs in and stores the page
 * views that runTest uses; tearDown logs out.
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
import com.velsazo.lib.internal.text.TextMatch;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * seveal kinds of display case in mail list page
 */
public class MailListDisplay extends CmTestcase {
    private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
    // testdata
    private String mailSvr;
    private String authName;
    private String authPwd;
    private String mailFrom;
    private String mailTo;
    private String mailTitle;
    private String mailContent;
    private String[] arrTitles;
    private String[] arrFiles;


    private String userName;
    private String pwd;
    private String sFileName;
    private String formatFileName;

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
                "邮件列表页面，显示按钮，测试各种显示选项",
                CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_0,
                "xxxxx",
                "TCM-3924"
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
        // The sender address is also the SMTP auth name, and it logs in with the recipient's
        // password.
        authName = dr.getValue(this.getClass().getName(), "sender") + "@" + confItemsManager.getDefaultDomain();
        mailTitle = dr.getValue(this.getClass().getName(), "mailTitle");
        mailContent = dr.getValue(this.getClass().getName(), "mailContent");


        mailTo = userName;
        mailSvr = confItemsManager.getServerAddress();
        authPwd = pwd;
        mailFrom = authName;
        arrTitles = mailTitle.split(",");

        arrFiles = sFileName.split(",");
        formatFileName = "";
        // Produces a newline-separated list of full attachment paths, each with a trailing
        // newline, which is passed unchanged to every send.
        for (int i = 0; i < arrFiles.length; i++) {
            formatFileName = formatFileName + confItemsManager.getUploadPath()
                    + arrFiles[i] + "\n";
        }
        // clear mailbox
        SystemUtensil.userutil.clearMailbox(userName);

        // send mail
        CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
        // One sender instance sends every mail, since the auth name never changes.
        for (int i = 0; i < arrTitles.length; i++) {
            sender.send(mailTo, mailFrom, arrTitles[i], mailContent, formatFileName);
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
        WaitManager.waitTime(2000);
        inboxPage = vPageFac.getInboxPage();
        stepEnd();

        // check mail list info display
        stepStart("Check邮件列表的数据显示");
        for (int i = 0; i < arrTitles.length; i++) {
            // Each title is the row key; the subject, from, attach and time cells of that row are
            // all looked up by it.
            checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, arrTitles[i]).isDisplayed());
            checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.from, arrTitles[i]).isDisplayed());
            checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.attach, arrTitles[i]).isDisplayed());
            checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.time, arrTitles[i]).isDisplayed());
        }
        stepEnd();

        /*
         * check information message display,
         * 为显示统计数据的读取，与正则表达式一并采用
         */
        ViewElement infoEle = inboxPage.getViewElementNotNull(InboxPageElement.TotalsInfoMsg);
        String msg = infoEle.getText();
        int iTotal = 0;
        int iUnread = 0;

        // Index 1 is read as the total and index 2 as the unread count, so the message is expected
        // to state the total before the unread number.
        iTotal = Integer.parseInt(TextMatch.getMatcher("\\d+", msg, 1));
        // The unread count is parsed only when the message contains the unread label; otherwise
        // iUnread stays 0.
        if (msg.indexOf("未读") > 0) {
            iUnread = Integer.parseInt(TextMatch.getMatcher("\\d+", msg, 2));
        }

        // check totar mail and unreader mails number
        stepStart("Check总邮件与未读邮件的数量");
        checker.checkEquals(iTotal, arrTitles.length);
        // All the mails were just sent and none has been opened, so the total must equal the
        // unread count.
        checker.checkEquals(iTotal, iUnread);

        // read all mails but the last one
        for (int i = 0; i < arrTitles.length - 1; i++) {
            inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, arrTitles[i]).click();
            WaitManager.waitTime(1000);
            // Going back through the inbox link reloads the list, so the totals message reflects
            // the mail just opened.
            indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
            WaitManager.waitTime(1000);
            infoEle = inboxPage.getViewElementNotNull(InboxPageElement.TotalsInfoMsg);

            iTotal = Integer.parseInt(TextMatch.getMatcher("\\d+", infoEle.getText(), 1));
            iUnread = Integer.parseInt(TextMatch.getMatcher("\\d+", infoEle.getText(), 2));
            checker.checkEquals(iTotal, arrTitles.length);
            // Opening title i leaves arrTitles.length - i - 1 unread. With 3 titles, unread is 2
            // after i=0 and 1 after i=1.
            checker.checkEquals(iUnread, arrTitles.length - i - 1);
        }
        stepEnd();

        // check mail information in the case when no unread message
        stepStart("Check没有未读邮件时，只显示总邮件数");
        // Opening the last unread mail leaves zero unread, which is the case checked next.
        inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, arrTitles[arrTitles.length - 1]).click();
        WaitManager.waitTime(1000);
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        WaitManager.waitTime(1000);
        infoEle = inboxPage.getViewElementNotNull(InboxPageElement.TotalsInfoMsg);
        // With no unread mail, the message should contain neither the unread text nor the
        // mark-all-read text, leaving only the total.
        checker.checkEquals(false, infoEle.getText().contains("未读邮件"));
        checker.checkEquals(false, infoEle.getText().contains("全部设为已读"));
        stepEnd();
    }

    /*
     * MailListDisplay for debug
	 */

    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new MailListDisplay());
    }
}
