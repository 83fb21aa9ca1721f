/*
 * Logs a webmail user in, then checks that the inbox list and the opened mail both mark the
 * welcome mail with a system badge under three read-window layouts and two list variants. setUp
 * reads the account and expected values from an Excel data sheet keyed by this class name and logs
 * in. runTest then goes through five steps, each starting from the inbox. In each step it picks
 * the layout, finds the mail by subject, checks the icon's class and title, and opens the mail to
 * check the read page icon too. tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.receivemail.readmail.badge;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;

public class ErpCustomEmail extends CmTestcase {

    /**
     * Default domain from the settings singleton, appended to the data-sheet user name to form the
     * login account.
     */
    private String domain;
    private String userName;
    private String pwd;
    /**
     * Subject of the welcome mail; every list lookup and subject click in runTest searches for the
     * row by this text.
     */
    private String welcomeEmlSubject;
    /**
     * Expected tooltip text of the badge, compared exactly against the icon's title attribute in
     * the list and on the read page.
     */
    private String badgeInfo;

    protected void initInfo() {
        // Registers the test under its fully qualified class name, the same key setUp uses to read
        // its data-sheet values.
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author",
                "徽章标识——不同的读信窗口模式下，企业定制通知信的徽章标识显示测试",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_3, "xxxxx", "TCM-xxxx");
    }

    protected void setUp() throws Exception {
        // Each value below is read with this class name as the row key, so the sheet must hold
        // userName, pwd, welcomeEmlSubject and badgeInfo under it.
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();

        domain = settingsItemsManager.getDefaultDomain();
        // The sheet holds only the local part; the full account is that value, then "@", then the
        // default domain.
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        welcomeEmlSubject = dataDriver.getValue(this.getClass().getName(), "welcomeEmlSubject");
        badgeInfo = dataDriver.getValue(this.getClass().getName(), "badgeInfo");

        stepStart("登录测试用户");
        ViewObjects loginPage = vPageFac.getLoginPage();
        // Logs in through the XT5-style login link, so runTest starts on a logged-in page and can
        // go straight to the index page's inbox link.
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }

    protected void tearDown() throws Exception {
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        // Logs out from the index page; this runs after runTest, so the session ends with whatever
        // layout the last step left, which is the default one.
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    public void runTest() throws Exception {

        setRemark("企业定制通知信主要为欢迎信及超容量通知信（需开启开关）");

        stepStart("点击进入收件箱");

        // The three page objects are fetched once and reused by every step.
        ViewObjects indexPage = vPageFac.getIndexPage();
        ViewObjects inboxPage = vPageFac.getInboxPage();
        ViewObjects readMailPage = vPageFac.getReadMailPage();
        stepEnd();

        stepStart("读信窗口为默认模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
        // Clicking the inbox link first brings the view back from the read page opened in the
        // previous step, so the settings button is reachable.
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        // The layout option is found by its visible label. The three labels used in this method
        // match the default, top-bottom and left-right modes named in the step titles.
        inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "默认").click();
        // The class is lowercased before the substring check, so a badge class written in any
        // letter case still passes as long as it contains "system".
        checker.checkContains("system",
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, welcomeEmlSubject).getProperty("class").toLowerCase());
        // The icon is looked up again rather than kept from the line above, so each check reads
        // the element as it is now.
        checker.checkEquals(badgeInfo,
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, welcomeEmlSubject).getProperty("title"));
        // Opening the mail by its subject moves to the read page, where the same class and title
        // checks are repeated on the mail icon.
        inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, welcomeEmlSubject).click();
        checker.checkContains("system",
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));
        stepEnd();

        stepStart("读信窗口为上下模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        // Same checks as the default step, now with the bottom layout option selected.
        inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "底部").click();
        checker.checkContains("system",
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, welcomeEmlSubject).getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, welcomeEmlSubject).getProperty("title"));
        inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, welcomeEmlSubject).click();
        checker.checkContains("system",
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));
        stepEnd();

        stepStart("读信窗口为左右模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        // Same checks again, with the right-side layout option selected.
        inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "右侧").click();
        checker.checkContains("system",
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, welcomeEmlSubject).getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, welcomeEmlSubject).getProperty("title"));
        inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, welcomeEmlSubject).click();
        checker.checkContains("system",
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));
        stepEnd();

        stepStart("读信窗口为默认模式且无正文摘要，检查徽章及其信息在邮件列表和邮件详细页下的显示");
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "默认").click();
        // Settings is clicked again after the layout choice so the summary switch can be reached.
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SummarySwitchIco).click();
        // With the summary turned off, the list is located through SimpleMailTbl instead of
        // MailTbl.
        checker.checkContains("system",
                inboxPage.searchViewElementNotNull(InboxPageElement.SimpleMailTbl.normalIco, welcomeEmlSubject).getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                inboxPage.searchViewElementNotNull(InboxPageElement.SimpleMailTbl.normalIco, welcomeEmlSubject).getProperty("title"));
        inboxPage.searchViewElementNotNull(InboxPageElement.SimpleMailTbl.subject, welcomeEmlSubject).click();
        checker.checkContains("system",
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));

        // Back in the inbox, the same summary switch is clicked a second time, returning the list
        // to the MailTbl form that the next step's locators expect.
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SummarySwitchIco).click();
        stepEnd();

        stepStart("读信窗口为默认模式且开启会话模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "默认").click();
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        // After the session switch is turned on, the list is still located through MailTbl, unlike
        // the no-summary step above.
        inboxPage.getViewElementNotNull(InboxPageElement.SessionSwitchIco).click();
        checker.checkContains("system",
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, welcomeEmlSubject).getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, welcomeEmlSubject).getProperty("title"));
        inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, welcomeEmlSubject).click();
        checker.checkContains("system",
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));

        // Clicks the session switch once more so the mode set in this step does not carry over
        // past the test.
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SessionSwitchIco).click();
        stepEnd();

    }

    public static void main(String[] args) {
        // Runs this test case alone through CmTestBuilder, without a larger suite.
        CmTestBuilder.runSingleTestcase(new ErpCustomEmail());
    }
}
