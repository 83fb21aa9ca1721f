/*
 * Tests the webmail advanced search by recipient. setUp logs in as a sender, mails the test user,
 * logs out, then logs in as the test user. runTest searches on that user's own address in the
 * recipient field, and tearDown logs the user out. runTest relies on the session setUp leaves
 * open. Every result row is opened, and its full recipient list must contain the searched address.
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

public class ByReceiver extends CmTestcase {
    /**
     * Filled only by setUp from the Excel sheet keyed by this class name. userName and mailFrom
     * hold full addresses, and the single pwd is used for both logins, so both accounts must share
     * that password.
     */
    private String userName, domain, pwd, mailFrom, mailContent, mailSubject;

    @Override
    protected void initInfo() {
        // Registers the class name, a description meaning "full-text search, advanced search, by
        // recipient", and Common importance.
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "全文搜索——高级搜索——通过收件人搜索", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-1644");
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

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //在邮件主题中加入时间
        mailSubject = "The Mail From " + mailFrom + " To: " + userName + " On: " + format.format(new Date());

        //登录发件人账号webmail
        stepStart("登录发件人webmail，发送邮件给测试用户，登出");
        ViewObjects loginPage = vPageFac.getLoginPage();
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
        // A fixed three-second pause after Send lets the message go out before the sender logs
        // out.
        WaitManager.waitTime(3000);

        //登出
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();

        stepStart("登录测试账号");
        // Leaves the test user logged in, which runTest starts from and tearDown ends.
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
        stepStart("触发高级搜索面板显示，在邮件主题输入框中输入搜索内容：收件人，点击确定，检查每个搜索结果中邮件主题是否含搜索内容");
        ViewObjects indexPage = vPageFac.getIndexPage();
        ViewObjects inboxPage = vPageFac.getInboxPage();
        ViewObjects viewobj = vPageFac.getReadMailPage();

        String searchTxtMsg = userName;

        indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
        indexPage.getViewElementNotNull(IndexPageElement.AdvancedSearchLnk).pressEnter();
        indexPage.getViewElementNotNull(IndexPageElement.MailToTxt).setText(searchTxtMsg);
        indexPage.getViewElementNotNull(IndexPageElement.SearchOKBtn).click();
        ViewElement[] aSearchRSSubject = inboxPage.getViewElements(InboxPageElement.WholeSearchRSTbl.subject);

        // Asserts at least one result row; without this check an empty result list would pass,
        // because the loop would run zero times.
        checker.checkEquals(false, aSearchRSSubject.length == 0);

        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        // The count comes from the search-result table, but each row is opened through the
        // mail-table subject locator keyed by its 1-based position, so i = 0 opens row "1".
        for (int i = 0; i < aSearchRSSubject.length; i++) {
            // Brings the search-mail tab back to the front before each row is opened, since the
            // previous iteration left a message open.
            indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "搜索邮件").click();
            inboxPage.searchViewElementNotNull(InboxPageElement.IndexMailTbl.subject, Integer.toString(i + 1)).click();
            // If the short header form is showing, the expand icon is clicked so the full
            // recipient labels can be read.
            if (viewobj.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()) {
                viewobj.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
            }
            ViewElement[] aMailRcpt = viewobj.getViewElements(ReadMailPageElement.MailToFullLbl);
            String mailRcpt = "";
            // Joins every recipient label with no separator, so "a@d" and "b@d" become "a@db@d".
            // The check then passes when the searched address appears anywhere in that string.
            for (int k = 0; k < aMailRcpt.length; k++) {//将收件人拼接到一起
                mailRcpt = mailRcpt + aMailRcpt[k].getText();
            }
            checker.checkContains(searchTxtMsg, mailRcpt);
        }

        stepEnd();
    }

    public static void main(String[] args) {
        // Runs only this case through the builder.
        CmTestBuilder.runSingleTestcase(new ByReceiver());
    }
}
