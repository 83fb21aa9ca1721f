/*
 * Drives a webmail UI test of full-text search restricted to the sender. setUp reads the account,
 * recipients, sender search term and body from an Excel-backed data driver, logs in and sends one
 * message whose subject carries a timestamp. runTest relies on that open session. It first
 * searches for a fixed text expected to match nothing and checks that the result table is empty.
 * It then searches for mailFromName, requires at least one hit, opens each hit and checks that its
 * sender label contains the term. tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.indexinterface.search;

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
 * 用例描述：<br/> 全文搜索——匹配发件人搜索功能测试<br/> <br/>
 * 最低测试环境需求：
 * <br/> 1、用户A <br/> 2、必须配置全文搜索<br/>
 * <br/>
 * 相关参考须知信息：<br/> CM-12345 <br/> TCM-1644 <br/>
 */
public class SearchBySender extends CmTestcase {

    /**
     * Full login address built in setUp as the data value plus "@" plus the default domain, so
     * "user" becomes "user@" followed by the domain.
     */
    private String userName;
    private String domain;
    private String pwd;
    /**
     * Text searched for in the second step and expected inside every result's sender label; it is
     * read from data only and is not used when composing the mail.
     */
    private String mailFromName;
    /**
     * Recipient addresses, each already suffixed with "@" and the default domain by setUp.
     */
    private String[] aMailTo;
    private String mailContent;
    /**
     * Subject of the mail sent in setUp; the seconds-resolution timestamp keeps it distinct
     * between runs started in different seconds.
     */
    private String mailSubject;

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa",
                "全文搜索——匹配发件人搜索功能测试",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-1644");
    }

    @Override
    protected void setUp() throws Exception {
        // Every value below is looked up by this class's full name plus a column key.
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        domain = settingsItemsManager.getDefaultDomain();
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        mailFromName = dataDriver.getValue(this.getClass().getName(), "mailFromName");
        // String.split drops trailing empty parts, so "b,c," gives two entries; an empty value
        // still gives one empty entry, which becomes "@" plus the domain.
        aMailTo = dataDriver.getValue(this.getClass().getName(), "mailTo").split(",");
        for (int i = 0; i < aMailTo.length; i++) {
            aMailTo[i] = aMailTo[i] + "@" + domain;
        }
        mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // For recipients b and c this yields "The Mail From user@domain To: [b@domain, c@domain]
        // On: " followed by the current time in yyyy-MM-dd HH:mm:ss form.
        mailSubject = "The Mail From " + userName + " To: " + Arrays.toString(aMailTo) + " On: " + dateFormat.format(new Date());

        stepStart("登录"); // 编号：1
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();

        stepStart("点击写信按钮，打开写信页面");
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
        ViewObjects writeMailPage = vPageFac.getWriteMailPage();
        stepEnd();
        
        stepStart("输入收件人、主题和正文，点击发信");
        // Looks up the compose tab by its caption before the form is filled; the returned element
        // is not kept.
        indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "写信");
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
        // Each address is typed with a trailing comma and then Enter, once per recipient, into the
        // same input.
        for (int i = 0; i < aMailTo.length; i++) {
            writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(aMailTo[i] + ",");
            writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
        }
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
        // Fixed pause after sending so the message has time to arrive before runTest searches for
        // it.
        WaitManager.waitTime(3000);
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

        stepStart("在全文搜索输入框中输入搜索内容：“搜索结果为空的内容”。在显示出来的下拉链接列表中选择匹配发件人搜索（即发件人包含搜索内容的邮件），检查搜索结果为空");
        ViewObjects indexPage = vPageFac.getIndexPage();
        ViewObjects inboxPage = vPageFac.getInboxPage();
        ViewObjects readMailPage = vPageFac.getReadMailPage();
        String searchTxtMsg = "搜索结果为空的内容";
        indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
        indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).setText(searchTxtMsg);
        // The pause lets the drop-down list of search links appear before the by-sender link is
        // clicked.
        WaitManager.waitTime(3000);
        indexPage.getViewElementNotNull(IndexPageElement.SearchBySenderLnk).click();
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        // Passes if no subject cell of the full-text result table can be found, i.e. the search
        // returned nothing.
        checker.checkNull(inboxPage.getViewElementAllowNull(InboxPageElement.WholeSearchRSTbl.subject));
        stepEnd();

        stepStart("在全文搜索输入框中输入搜索内容：发件人，在显示出来的下拉链接列表中选择匹配发件人搜索（即发件人包含搜索内容的邮件），点击每封信件，检查每个搜索结果中发信人含搜索内容");
        searchTxtMsg = mailFromName;
        indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
        indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).setText(searchTxtMsg);
        WaitManager.waitTime(3000);
        indexPage.getViewElementNotNull(IndexPageElement.SearchBySenderLnk).click();

        ViewElement[] aSearchRSSubject = inboxPage.getViewElements(InboxPageElement.WholeSearchRSTbl.subject);
        // Fails the check when the sender search returned no rows at all.
        checker.checkEquals(false, (aSearchRSSubject.length == 0));
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        
        for (int i = 0; i < aSearchRSSubject.length; i++) {
            // Opening a mail leaves the results view, so each pass first returns to the 搜索邮件 tab.
            indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "搜索邮件").click();
            // Rows are picked by their 1-based position as text, so pass i opens result i + 1.
            inboxPage.searchViewElementNotNull(InboxPageElement.IndexMailTbl.subject, Integer.toString(i + 1)).click();
            // If the short header form is not shown, the header is expanded so the sender label
            // can be read.
            if (!readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()) {
                readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
            }
            vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
            checker.checkContains(searchTxtMsg, readMailPage.getViewElementNotNull(ReadMailPageElement.MailFromLbl).getText());
        }
        stepEnd();
    }

    public static void main(String args[]) {
        // Runs this test case on its own through the framework builder.
        CmTestBuilder.runSingleTestcase(new com.velsazo.testcase.cmxt.web.webmail.indexinterface.search.SearchBySender());
    }
}
