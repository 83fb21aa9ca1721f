/*
 * Automates a webmail check of the advanced search by keyword. setUp reads account and mail data
 * from an Excel data driver and the default domain from settings, logs in, and sends one mail
 * whose subject embeds the sender, the recipient list and a send timestamp. runTest then runs four
 * advanced searches: by sender name, by each recipient address, by the timestamp part of the
 * subject, and by the start of the body. For each search it requires at least one hit, then opens
 * every hit and checks that the sender, recipients, subject or body contains the keyword. tearDown
 * logs out; runTest relies on the fields and logged-in session that setUp leaves behind.
 */
package com.velsazo.testcase.cmxt.web.webmail.indexinterface.search.advancedsearch;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Fields are filled only in setUp and read by runTest, so runTest cannot run without setUp having
 * completed first.
 */
public class ByKeyword extends CmTestcase {
    /**
     * Full login address, built as the data-sheet user name plus "@" plus the default domain; it
     * is also embedded in the subject.
     */
    private String userName;
    private String domain;
    private String pwd;
    /**
     * Read from the data sheet and used only as the keyword of the first search; nothing in setUp
     * writes it into the sent mail.
     */
    private String mailFromName;
    /**
     * Recipient addresses, each already suffixed with the domain, in data-sheet order; runTest
     * searches once per entry.
     */
    private String[] aMailTo;
    private String mailContent;
    /**
     * Built in setUp at send time; runTest derives the third keyword from its trailing timestamp.
     */
    private String mailSubject;

    //用例信息
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "全文搜索——高级搜索——通过关键字搜索",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-1644");
    }

    //测试用例执行前环境构建
    protected void setUp() throws Exception {
        //使用excel数据驱动获取用户名、密码
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);

        //获得默认域名
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        // The domain must be known before the user name and recipients are built, since both
        // append "@" plus this value.
        domain = settingsItemsManager.getDefaultDomain();

        //使用excel数据驱动获取用户名、密码、内容
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        mailFromName = dataDriver.getValue(this.getClass().getName(), "mailFromName");
        // Splits on commas without trimming, so data "a, b" gives "a" and " b" with the space
        // kept; an empty cell gives one empty entry, which becomes just "@" plus the domain.
        aMailTo = dataDriver.getValue(this.getClass().getName(), "mailTo").split(",");
        for (int i = 0; i < aMailTo.length; i++) {
            aMailTo[i] = aMailTo[i] + "@" + domain;
        }
        mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");

        // Second-precision timestamp; it is the part of the subject later used as a search
        // keyword, so two sends within the same second share it.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // For user u, recipients a and b and domain d this gives "The Mail From u@d To: [a@d, b@d]
        // On: yyyy-MM-dd HH:mm:ss", with the list rendered by Arrays.toString.
        mailSubject = "The Mail From " + userName + " To: " + Arrays.toString(aMailTo) + " On: " + dateFormat.format(new Date());


        //登录
        stepStart("登录");
        ViewObjects loginPage = vPageFac.getLoginPage();
        // Logs in with the full address built above, not the bare data-sheet name.
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();

        //点击写信按钮，打开写信界面
        stepStart("点击写信按钮，打开写信页面");
        ViewObjects indexPage = vPageFac.getIndexPage();
        // Opening the compose view from the index page; the compose page object is fetched only
        // after this click.
        indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
        ViewObjects writeMailPage = vPageFac.getWriteMailPage();
        stepEnd();

        //输入收件人、主题和正文，点击发信
        stepStart("输入收件人、主题和正文，点击发信");
        // The returned element is not used; the call only looks up the tab labelled 写信 before any
        // field is filled.
        indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "写信");
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
        for (int i = 0; i < aMailTo.length; i++) {
            // Each address is typed with a trailing comma and followed by Enter, so recipients are
            // entered one at a time rather than as a single joined string.
            writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(aMailTo[i] + ",");
            writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
        }
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
        // Sending is the last compose action; setUp then pauses before returning.
        writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
        // Fixed pause of 3000 ms; runTest starts searching for this mail right after setUp with no
        // further wait.
        WaitManager.waitTime(3000);
        stepEnd();
    }

    //测试用例执行后环境复原
    protected void tearDown() throws Exception {
        //登出
        stepStart("登出");
        // Logout starts from the index page object, whatever view runTest ended on.
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    //测试执行
    public void runTest() throws Exception {
        // All four steps share one pattern: open the advanced search panel, enter a keyword,
        // confirm, require a non-empty result list, then open and verify every result.
        stepStart("触发高级搜索面板显示，在关键字输入框中输入搜索内容：发件人，点击确定，点击每封信件，检查每个搜索结果中发信人、收信人、邮件主题或邮件内容中至少有一个含搜索内容");
        ViewObjects indexPage = vPageFac.getIndexPage();
        ViewObjects inboxPage = vPageFac.getInboxPage();
        ViewObjects readMailPage = vPageFac.getReadMailPage();
        // The keyword variable is reassigned at the start of each later step and read by that
        // step's verification.
        String searchTxtMsg = mailFromName;
        indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
        // The advanced search link is triggered with Enter after the search box is clicked, which
        // exposes the keyword field used next.
        indexPage.getViewElementNotNull(IndexPageElement.AdvancedSearchLnk).pressEnter();
        indexPage.getViewElementNotNull(IndexPageElement.KeywordTxt).setText(searchTxtMsg);
        indexPage.getViewElementNotNull(IndexPageElement.SearchOKBtn).click();

        // The number of subject cells in the result table fixes how many mails the loop below
        // opens.
        ViewElement[] aSearchRSSubject = inboxPage.getViewElements(InboxPageElement.WholeSearchRSTbl.subject);
        //check search results
        checker.checkEquals(false, (aSearchRSSubject.length == 0));
        // Every step saves its screenshot under the same class name.
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

        // Row numbers passed to the lookup are one-based, so i = 0 opens row "1".
        for (int i = 0; i < aSearchRSSubject.length; i++) {
            // Returns to the search-results tab first, because opening a mail moves the view to
            // the read page.
            indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "搜索邮件").click();
            inboxPage.searchViewElementNotNull(InboxPageElement.IndexMailTbl.subject, Integer.toString(i + 1)).click();
            // Clicks the header toggle icon whenever the short-form header block is hidden, before
            // the sender label is read.
            if (!readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()) {
                readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
            }
            // Fields are tried in order: sender, recipients, subject, body. The first one
            // containing the keyword (case-sensitive) records a passing check, and later fields
            // are skipped.
            if (readMailPage.getViewElementNotNull(ReadMailPageElement.MailFromLbl).getText().contains(searchTxtMsg)) {
                checker.checkEquals(true, true);
            } else {
                // Before the full recipient labels are read, the toggle is clicked again if the
                // short-form block is showing.
                if (readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()) {
                    readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
                }
                // All full recipient labels are joined with no separator, so "a@d" and "b@d"
                // become "a@db@d" before the contains test.
                ViewElement[] aMailRcpt = readMailPage.getViewElements(ReadMailPageElement.MailToFullLbl);
                String mailRcpt = "";
                for (int k = 0; k < aMailRcpt.length; k++) {
                    mailRcpt = mailRcpt + aMailRcpt[k].getText();
                }
                if (mailRcpt.contains(searchTxtMsg)) {
                    checker.checkEquals(true, true);
                } else {
                    if (readMailPage.getViewElementNotNull(ReadMailPageElement.MailSubjectTxtMsg).getText().contains(searchTxtMsg)) {
                        checker.checkEquals(true, true);
                    } else {
                        if (readMailPage.getViewElementNotNull(ReadMailPageElement.MailContent).getText().contains(searchTxtMsg)) {
                            checker.checkEquals(true, true);
                        } else {
                            // Reached only when none of the four fields contains the keyword; it
                            // records a failing check for this mail and the loop moves on.
                            checker.checkEquals(true, false);
                        }
                    }
                }
            }
        }
        stepEnd();

        stepStart("触发高级搜索面板显示，在关键字输入框中输入搜索内容：收件人，点击确定，点击每封信件，检查每个搜索结果中发信人、收信人、邮件主题或邮件内容中至少有一个含搜索内容");
        // One full search and verification per recipient, so two recipients mean two separate
        // result lists, each required to be non-empty.
        for (int j = 0; j < aMailTo.length; j++) {
            searchTxtMsg = aMailTo[j];
            indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
            indexPage.getViewElementNotNull(IndexPageElement.AdvancedSearchLnk).pressEnter();
            indexPage.getViewElementNotNull(IndexPageElement.KeywordTxt).setText(searchTxtMsg);
            indexPage.getViewElementNotNull(IndexPageElement.SearchOKBtn).click();

            // The result array is reused from the first step and replaced by each recipient
            // search.
            aSearchRSSubject = inboxPage.getViewElements(InboxPageElement.WholeSearchRSTbl.subject);
            //check search results
            checker.checkEquals(false, (aSearchRSSubject.length == 0));
            vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

            // Same per-result verification as the sender step, now against the current recipient
            // address.
            for (int i = 0; i < aSearchRSSubject.length; i++) {
                indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "搜索邮件").click();
                inboxPage.searchViewElementNotNull(InboxPageElement.IndexMailTbl.subject, Integer.toString(i + 1)).click();
                if (!readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()) {
                    readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
                }
                if (readMailPage.getViewElementNotNull(ReadMailPageElement.MailFromLbl).getText().contains(searchTxtMsg)) {
                    checker.checkEquals(true, true);
                } else {
                    if (readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()) {
                        readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
                    }
                    ViewElement[] aMailRcpt = readMailPage.getViewElements(ReadMailPageElement.MailToFullLbl);
                    String mailRcpt = "";
                    for (int k = 0; k < aMailRcpt.length; k++) {
                        mailRcpt = mailRcpt + aMailRcpt[k].getText();
                    }
                    if (mailRcpt.contains(searchTxtMsg)) {
                        checker.checkEquals(true, true);
                    } else {
                        if (readMailPage.getViewElementNotNull(ReadMailPageElement.MailSubjectTxtMsg).getText().contains(searchTxtMsg)) {
                            checker.checkEquals(true, true);
                        } else {
                            if (readMailPage.getViewElementNotNull(ReadMailPageElement.MailContent).getText().contains(searchTxtMsg)) {
                                checker.checkEquals(true, true);
                            } else {
                                checker.checkEquals(true, false);
                            }
                        }
                    }
                }
            }
        }
        stepEnd();

        stepStart("触发高级搜索面板显示，在关键字输入框中输入搜索内容：邮件主题（由于主题太长，使用主题中的时间来匹配），点击确定，点击每封信件，检查每个搜索结果中发信人、收信人、邮件主题或邮件内容中至少有一个含搜索内容");
        // lastIndexOf picks the final "On: " in the subject, which is always the timestamp suffix
        // appended last, so the keyword is "On: yyyy-MM-dd HH:mm:ss" with the prefix included.
        searchTxtMsg = mailSubject.substring(mailSubject.lastIndexOf("On: "));
        indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
        indexPage.getViewElementNotNull(IndexPageElement.AdvancedSearchLnk).pressEnter();
        indexPage.getViewElementNotNull(IndexPageElement.KeywordTxt).setText(searchTxtMsg);
        indexPage.getViewElementNotNull(IndexPageElement.SearchOKBtn).click();

        // The result list must be non-empty, and each hit must contain the "On: " text plus the
        // timestamp in one of the four fields.
        aSearchRSSubject = inboxPage.getViewElements(InboxPageElement.WholeSearchRSTbl.subject);
        //check search results
        checker.checkEquals(false, (aSearchRSSubject.length == 0));
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

        // Same per-result verification as the earlier steps, with the timestamp keyword.
        for (int i = 0; i < aSearchRSSubject.length; i++) {
            indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "搜索邮件").click();
            inboxPage.searchViewElementNotNull(InboxPageElement.IndexMailTbl.subject, Integer.toString(i + 1)).click();
            if (!readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()) {
                readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
            }

            if (readMailPage.getViewElementNotNull(ReadMailPageElement.MailFromLbl).getText().contains(searchTxtMsg)) {
                checker.checkEquals(true, true);
            } else {
                if (readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()) {
                    readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
                }
                ViewElement[] aMailRcpt = readMailPage.getViewElements(ReadMailPageElement.MailToFullLbl);
                String mailRcpt = "";
                for (int k = 0; k < aMailRcpt.length; k++) {
                    mailRcpt = mailRcpt + aMailRcpt[k].getText();
                }
                if (mailRcpt.contains(searchTxtMsg)) {
                    checker.checkEquals(true, true);
                } else {
                    if (readMailPage.getViewElementNotNull(ReadMailPageElement.MailSubjectTxtMsg).getText().contains(searchTxtMsg)) {
                        checker.checkEquals(true, true);
                    } else {
                        if (readMailPage.getViewElementNotNull(ReadMailPageElement.MailContent).getText().contains(searchTxtMsg)) {
                            checker.checkEquals(true, true);
                        } else {
                            checker.checkEquals(true, false);
                        }
                    }
                }
            }
        }
        stepEnd();

        stepStart("触发高级搜索面板显示，在关键字输入框中输入搜索内容：邮件内容（注意长度），点击确定，点击每封信件，检查每个搜索结果中发信人、收信人、邮件主题或邮件内容中至少有一个含搜索内容");
        // Caps the keyword at 50 characters: an 80-character body gives its first 50, and a
        // 30-character body is used whole.
        searchTxtMsg = mailContent.length() > 50 ? mailContent.substring(0, 50) : mailContent;
        indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
        indexPage.getViewElementNotNull(IndexPageElement.AdvancedSearchLnk).pressEnter();
        indexPage.getViewElementNotNull(IndexPageElement.KeywordTxt).setText(searchTxtMsg);
        indexPage.getViewElementNotNull(IndexPageElement.SearchOKBtn).click();

        // Results for the body keyword; matching still accepts any of the four fields, not only
        // the body.
        aSearchRSSubject = inboxPage.getViewElements(InboxPageElement.WholeSearchRSTbl.subject);
        //check search results
        checker.checkEquals(false, (aSearchRSSubject.length == 0));
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

        // Same per-result verification as the earlier steps, with the truncated body keyword.
        for (int i = 0; i < aSearchRSSubject.length; i++) {
            indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "搜索邮件").click();
            inboxPage.searchViewElementNotNull(InboxPageElement.IndexMailTbl.subject, Integer.toString(i + 1)).click();
            if (!readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()) {
                readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
            }

            if (readMailPage.getViewElementNotNull(ReadMailPageElement.MailFromLbl).getText().contains(searchTxtMsg)) {
                checker.checkEquals(true, true);
            } else {
                if (readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()) {
                    readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
                }
                ViewElement[] aMailRcpt = readMailPage.getViewElements(ReadMailPageElement.MailToFullLbl);
                String mailRcpt = "";
                for (int k = 0; k < aMailRcpt.length; k++) {
                    mailRcpt = mailRcpt + aMailRcpt[k].getText();
                }
                if (mailRcpt.contains(searchTxtMsg)) {
                    checker.checkEquals(true, true);
                } else {
                    if (readMailPage.getViewElementNotNull(ReadMailPageElement.MailSubjectTxtMsg).getText().contains(searchTxtMsg)) {
                        checker.checkEquals(true, true);
                    } else {
                        if (readMailPage.getViewElementNotNull(ReadMailPageElement.MailContent).getText().contains(searchTxtMsg)) {
                            checker.checkEquals(true, true);
                        } else {
                            checker.checkEquals(true, false);
                        }
                    }
                }
            }
        }
        stepEnd();
    }

    //单独运行测试
    public static void main(String[] args) {
        // Lets this test run alone through the framework builder, which drives the setUp, runTest
        // and tearDown sequence.
        CmTestBuilder.runSingleTestcase(new ByKeyword());
    }
}
