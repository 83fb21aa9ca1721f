/*
 * Tests the webmail advanced search by subject. setUp sends a message whose subject ends in a
 * timestamp from the sender to the test user, then logs in as the test user. runTest searches the
 * subject field for that timestamp part, and tearDown logs out. Every result must show a subject
 * containing the search text, and an empty result list fails.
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
import java.util.Date;

public class BySubject extends CmTestcase {
    /**
     * Filled by setUp. mailSubject is kept so runTest can derive its search text from the exact
     * subject that was sent.
     */
    private String userName, domain, pwd, mailFrom, mailContent, mailSubject;

    @Override
    protected void initInfo() {
        // Registers the class name, a description meaning "full-text search, advanced search, by
        // subject", and Common importance.
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "全文搜索——高级搜索——通过邮件主题搜索", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-1644");
    }

    @Override
    protected void setUp() throws Exception {
        DataDriver data = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingItems = SettingsItemsSingleton.getInstance();
        domain = settingItems.getDefaultDomain();
        //在username后面加上@domain
        userName = data.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = data.getValue(this.getClass().getName(), "pwd");
        mailFrom = data.getValue(this.getClass().getName(), "mailFrom") + "@" + domain;
        mailContent = data.getValue(this.getClass().getName(), "mailContent");

        //该测试用例，测试搜索功能，根据邮件主题中的关键字进行搜索
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //在邮件主题中加入时间
        mailSubject = "The Mail From " + mailFrom + " To: " + userName + " On: " + format.format(new Date());

        //登录发件人账号webmail
        stepStart("登录发件人webmail，发送邮件给测试用户，登出");
        ViewObjects loginPage = vPageFac.getLoginPage();
        // Both accounts log in with the one pwd value.
        Logininterface.loginWebmail(loginPage, mailFrom, pwd, LoginPageElement.XT5StyleLnk);

        //进入写信界面，发送邮件给测试账号
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();

        ViewObjects viewobj = vPageFac.getWriteMailPage();
        viewobj.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
        viewobj.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(userName + ",");
        viewobj.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
        viewobj.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
        viewobj.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
        viewobj.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
        // Pauses three seconds after Send so the message is sent before logout.
        WaitManager.waitTime(3000);

        //登出
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();

        stepStart("登录测试账号");
        // Leaves the test user logged in for runTest.
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
        stepStart("登出");
        ViewObjects viewobj = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(viewobj);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {
        stepStart("触发高级搜索面板显示，在邮件主题输入框中输入搜索内容：邮件主题（由于主题太长，使用主题中的时间来匹配），点击确定，进入并检查每个搜索结果中邮件主题是否含搜索内容");
        ViewObjects indexPage = vPageFac.getIndexPage();
        ViewObjects inboxPage = vPageFac.getInboxPage();
        ViewObjects viewobj = vPageFac.getReadMailPage();

        // lastIndexOf takes the final "On: ", which is the one before the timestamp even if an
        // address contained "On: ". The result is "On: " plus the 19-character timestamp, 23
        // characters in all.
        String searchTxtMsg = mailSubject.substring(mailSubject.lastIndexOf("On: "));//通过搜索“On:”来截取时间字符串

        indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
        indexPage.getViewElementNotNull(IndexPageElement.AdvancedSearchLnk).pressEnter();
        indexPage.getViewElementNotNull(IndexPageElement.SubjectTxt).setText(searchTxtMsg);
        indexPage.getViewElementNotNull(IndexPageElement.SearchOKBtn).click();
        ViewElement[] aSearchRSSubject = inboxPage.getViewElements(InboxPageElement.WholeSearchRSTbl.subject);

        // Asserts the search found something; with zero rows the loop below would check nothing.
        checker.checkEquals(false, aSearchRSSubject.length == 0);

        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        for (int i = 0; i < aSearchRSSubject.length; i++) {
            indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "搜索邮件").click();
            // Rows are opened by their 1-based position string, after the search-mail tab is
            // clicked back to the front.
            inboxPage.searchViewElementNotNull(InboxPageElement.IndexMailTbl.subject, Integer.toString(i + 1)).click();
            // A one-second pause before the subject text is read from the opened message.
            WaitManager.waitTime(1000);
            // The opened subject must contain the whole 23-character "On: " plus timestamp string.
            checker.checkContains(searchTxtMsg, viewobj.getViewElementNotNull(ReadMailPageElement.MailSubjectTxtMsg).getText());
        }

        stepEnd();
    }

    public static void main(String[] args) {
        // Runs this case alone through the builder.
        CmTestBuilder.runSingleTestcase(new BySubject());
    }
}
