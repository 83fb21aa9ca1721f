/*
 * Checks that a system badge appears on a notice message in the webmail inbox and on its opened
 * view, across several reading-pane and list settings. setUp logs in and sends a message whose
 * subject carries a timestamp. runTest refreshes the inbox and then repeats the same pair of
 * checks under each layout: the badge element's lowercased class contains "system" and its title
 * equals badgeInfo. Each step changes a shared inbox setting, and the summary and conversation
 * steps switch their toggle back afterwards. tearDown logs out from the index page, so the test
 * assumes it still ends on the webmail index.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.receivemail.readmail.badge;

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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BounceNoticeEmail extends CmTestcase {
    /**
     * Every field below is filled in setUp and read in runTest, so setUp must run first.
     */
    private String domain;
    private String userName;
    private String pwd;
    private String mailTo;
    private String mailContent;
    private String mailSubject;
    /**
     * Subject used to find the notice row. It comes from the data sheet, so it must match the
     * notice's subject exactly.
     */
    private String bounceEmlSubject;
    /**
     * Expected tooltip (title attribute) of the badge icon, checked both in the list and in the
     * opened message.
     */
    private String badgeInfo;
    @Override
    protected void initInfo() {
        // Registers the case metadata with the framework: the class name as the id, an owner
        // label, a description of the scenario, an importance level and a target version.
        this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
                "tester",
                "徽章标识——不同的读信窗口模式下，退信通知信的徽章标识显示测试",
                CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_3,
                "xxxxx",
                "TCM-xxxx");
    }

    @Override
    protected void setUp() throws Exception {
        // Every value is read from the Excel data driver, using this class's fully qualified name
        // as the row key.
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        this.domain = settingsItemsManager.getDefaultDomain();
        this.userName = dataDriver.getValue(this.getClass().getName(),"userName")+"@"+this.domain;
        this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        this.mailTo = dataDriver.getValue(this.getClass().getName(),"mailTo");
        this.mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
        this.bounceEmlSubject = dataDriver.getValue(this.getClass().getName(), "bounceEmlSubject");
        this.badgeInfo = dataDriver.getValue(this.getClass().getName(), "badgeInfo");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The second-resolution timestamp keeps the subject distinct between runs, because the
        // conversation step searches for this exact subject. Two runs started in the same second
        // would produce the same subject.
        this.mailSubject = "The Mail From " + userName + " To: " + mailTo + " On: " + df.format(new Date());
        stepStart("登录测试用户，发送邮件");
        ViewObjects loginPage = this.vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        ViewObjects indexPage = this.vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
        ViewObjects writeMailPage = this.vPageFac.getWriteMailPage();
        // Escape is sent twice through the index page's write button after the compose page opens,
        // and before any compose field is touched.
        indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).pressEsc();
        indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).pressEsc();
        // The recipient list field is clicked first. Then the address is typed and confirmed with
        // Enter, so the recipient is added before the subject is set.
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(mailTo);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
        // A fixed pause after sending, before setUp ends and runTest starts fetching mail.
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

    @Override
    public void runTest() throws Exception {
        stepStart("点击进入收件箱，点击收取邮件按钮更新获取邮件");
        ViewObjects indexPage = this.vPageFac.getIndexPage();
        // Clicking receive pulls in new mail. The inbox and read-mail page objects obtained next
        // are reused by every later step.
        indexPage.getViewElementNotNull(IndexPageElement.ReceiveBtn).click();
        ViewObjects inboxPage = this.vPageFac.getInboxPage();
        ViewObjects readMailPage = this.vPageFac.getReadMailPage();
        stepEnd();

        stepStart("读信窗口为默认模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        // Picks the reading-pane option labelled "默认" (default) from the settings dropdown. The
        // label text is the search key, so it must match the UI wording.
        inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "默认").click();
        checker.checkContains("system",
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, bounceEmlSubject)
                        .getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, bounceEmlSubject)
                        .getProperty("title"));
        // Opens the notice. In this layout it opens in its own tab, which is closed at the end of
        // the step by matching the tab to the subject.
        inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, bounceEmlSubject).click();
        checker.checkContains("system",
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
                        .getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
                        .getProperty("title"));
        readMailPage.searchViewElementNotNull(ReadMailPageElement.TabCloseIco,bounceEmlSubject).click();
        stepEnd();

        stepStart("读信窗口为上下模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        // Switches to the bottom ("底部") pane. The message opens below the list, so no tab is
        // closed at the end of this step.
        inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "底部").click();
        checker.checkContains("system",
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, bounceEmlSubject)
                        .getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, bounceEmlSubject)
                        .getProperty("title"));
        inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, bounceEmlSubject).click();
        checker.checkContains("system",
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
                        .getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
                        .getProperty("title"));
        stepEnd();

        stepStart("读信窗口为左右模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        // Switches to the right-side ("右侧") pane. As in the bottom step, the opened message is
        // left as it is and the next step starts by clicking the inbox link again.
        inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "右侧").click();
        checker.checkContains("system",
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, bounceEmlSubject)
                        .getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, bounceEmlSubject)
                        .getProperty("title"));
        inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, bounceEmlSubject).click();
        checker.checkContains("system",
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
                        .getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
                        .getProperty("title"));
        stepEnd();

        stepStart("读信窗口为默认模式且无正文摘要，检查徽章及其信息在邮件列表和邮件详细页下的显示");
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        // Resets the pane to default first, because the previous step left it on right-side.
        inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "默认").click();
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        // Turns off the body summary. The checks then use the SimpleMailTbl locators, not MailTbl,
        // to match the list layout without summaries.
        inboxPage.getViewElementNotNull(InboxPageElement.SummarySwitchIco).click();
        checker.checkContains("system",
                inboxPage.searchViewElementNotNull(InboxPageElement.SimpleMailTbl.normalIco, bounceEmlSubject)
                        .getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                inboxPage.searchViewElementNotNull(InboxPageElement.SimpleMailTbl.normalIco, bounceEmlSubject)
                        .getProperty("title"));

        inboxPage.searchViewElementNotNull(InboxPageElement.SimpleMailTbl.subject, bounceEmlSubject).click();
        checker.checkContains("system",
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
                        .getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
                        .getProperty("title"));
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        // Clicking the same switch again restores the summary, so later steps see the MailTbl
        // layout.
        inboxPage.getViewElementNotNull(InboxPageElement.SummarySwitchIco).click();
        stepEnd();

        stepStart("读信窗口为默认模式且开启会话模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
        //切换到默认模式，开启会话模式
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        // Reset to default for the same reason as in the summary step: the pane setting persists
        // between steps.
        inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "默认").click();
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SessionSwitchIco).click();
        // In conversation mode the row is found by the sent message's subject (mailSubject), not
        // by bounceEmlSubject, and the badge is still expected on that row.
        checker.checkContains("system",
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject)
                        .getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject)
                        .getProperty("title"));
        inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).click();
        checker.checkContains("system",
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
                        .getProperty("class").toLowerCase());
        checker.checkEquals(badgeInfo,
                readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
                        .getProperty("title"));
        // Closes the conversation's tab by its subject before going back to the inbox.
        readMailPage.searchViewElementNotNull(ReadMailPageElement.TabCloseIco,mailSubject).click();
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
        // Toggles conversation mode back off, leaving the inbox settings as the earlier steps
        // expect. The pane is left on default.
        inboxPage.getViewElementNotNull(InboxPageElement.SessionSwitchIco).click();
        stepEnd();
    }

    public static void main(String[] args) {
        // Runs this case on its own through the framework builder, which drives setUp, runTest and
        // tearDown.
        CmTestBuilder.runSingleTestcase(new BounceNoticeEmail());
    }
}
