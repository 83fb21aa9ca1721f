/*
 * An end-to-end browser test for the webmail calendar. The organizer creates a meeting with
 * invitee A, adds invitee B in an edit, then adds invitee C in a second edit. After each change
 * the test logs in as the affected invitee and counts inbox subjects containing the event title to
 * confirm the expected invitation or update mails arrived. setUp fills the credentials and page
 * objects and leaves the organizer on the calendar page, which runTest relies on. Accounts switch
 * by reopening the webmail home URL and logging in again, and tearDown logs out whoever is logged
 * in at the end.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit.modifyevent;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.properties.ConfigItemSingleton;
import com.velsazo.framework.properties.ConfigItemsManager;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.DateManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;

public class AddNewAttender extends CmTestcase {
    /**
     * Supplies the default domain appended to every account name, plus the server address and
     * webmail home path used to get back to the login page between account switches.
     */
    private SettingsItemsManager setItemsManager = SettingsItemsSingleton
            .getInstance();
    private ConfigItemsManager configItemsManager = ConfigItemSingleton
            .getInstance();

    private String userName;
    private String pwd;
    /**
     * Invitees A, B and C in data order. runTest reads indexes 0, 1 and 2, so the data cell must
     * hold at least three comma-separated names, otherwise an ArrayIndexOutOfBoundsException is
     * thrown.
     */
    private String[] attender;
    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects calendarPage;
    private ViewObjects inboxPage;
    private ViewObjects readmailPage;

    /**
     * Registers the test's metadata: its class name, a description of the scenario (add a new
     * invitee by modifying the event and check the notification mails) and High importance.
     */
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_author",
                "修改事件---添加新的邀请对象,查看邀请通知信的发送情况",
                CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4,
                "xxxxx", "TCM-6034");
    }

    @Override
    protected void setUp() throws Exception {
        DataDriver dr = DataDriverFactory
                .getDataDriver(DataDriverFactory.Type.Excel);
        userName = dr.getValue(this.getClass().getName(), "userName") + "@"
                + setItemsManager.getDefaultDomain();
        pwd = dr.getValue(this.getClass().getName(), "pwd");
        // The split does no trimming, so a cell such as "a, b" keeps the leading space in " b" and
        // produces " b@domain" after the loop below.
        attender = dr.getValue(this.getClass().getName(), "attender").split(
                ",");
        for (int i = 0; i < attender.length; i++) {
            attender[i] = attender[i] + "@"
                    + setItemsManager.getDefaultDomain();
        }

        // The page objects are fetched once and reused after every re-login, since each login
        // lands on the same pages.
        loginPage = vPageFac.getLoginPage();
        indexPage = vPageFac.getIndexPage();
        calendarPage = vPageFac.getCalendarPage();
        inboxPage = vPageFac.getInboxPage();
        readmailPage = vPageFac.getReadMailPage();

        stepStart("登录webmail");
        Logininterface.loginWebmail(loginPage, userName, pwd,
                LoginPageElement.XT5StyleLnk);
        stepEnd();

        stepStart("进入日程页面");
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        // A fixed two-second pause gives the calendar view time to render before runTest clicks
        // its create button.
        WaitManager.waitTime(2000);
        stepEnd();

    }

    @Override
    protected void tearDown() throws Exception {
        stepStart("登出");
        // Uses a freshly fetched index page. The last login in runTest is invitee A's, so that is
        // the session logged out here.
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();

    }

    @Override
    public void runTest() throws Exception {
        stepStart("创建一个多人会议事件，添加邀请对象A，并发送通知信");
        // The millisecond suffix makes the title unique per run, so subject matching counts only
        // this run's mails and not leftovers from earlier runs.
        String strTitle = "增加邀请对象"
                + Long.toString(System.currentTimeMillis());

        calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
                .click();
        calendarPage.getViewElementNotNull(
                CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);
        calendarPage.getViewElementNotNull(
                CalendarPageElement.FullEdit.AddAttenderTxt).setText(
                attender[0]);
        calendarPage.getViewElementNotNull(
                CalendarPageElement.FullEdit.AddAttenderBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn)
                .click();
        // Confirms the dialog that follows saving. This is what triggers the invitation mail to A
        // that the next step counts.
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn)
                .click();

        stepEnd();

        stepStart("登陆A的邮箱,检查有通知邮件到达，邮件标题是邀请，暂不作出回复");
        WaitManager.waitTime(5000);
        // Reopening the home URL returns to the login page without an explicit logout. The
        // five-second wait before it gives the mail time to be delivered.
        vPageFac.getViewBrowser().open(
                "http://" + setItemsManager.getServerAddress()
                        + setItemsManager.getWebmailHome());
        WaitManager.waitTime(3000);
        // Every invitee logs in with the organizer's password, so the test accounts must share one
        // password.
        Logininterface.loginWebmail(loginPage, attender[0], pwd,
                LoginPageElement.XT5StyleLnk);

        indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        // Reads the subject cells of the mail table as currently displayed, so only mails visible
        // on that page are counted.
        ViewElement[] mails = inboxPage
                .getViewElements(InboxPageElement.WholeMailTbl.subject);
        boolean isNotified = false;
        int notifyCnt = 0;
        for (int i = 0; i < mails.length; i++) {
            // The "邀请: [title]" prefix marks an invitation. Counting rather than stopping at the
            // first hit lets the test assert that exactly one invitation arrived, catching
            // duplicates.
            if (mails[i].getText().trim().contains("邀请: [" + strTitle + "]")) {
                isNotified = true;
                notifyCnt += 1;
            }
        }
        checker.checkEquals(true, isNotified);
        checker.checkEquals(1, notifyCnt);

        stepEnd();

        stepStart("修改事件，新增一个邀请对象B，并发送通知信");
        WaitManager.waitTime(5000);
        vPageFac.getViewBrowser().open(
                "http://" + setItemsManager.getServerAddress()
                        + setItemsManager.getWebmailHome());
        WaitManager.waitTime(3000);
        Logininterface.loginWebmail(loginPage, userName, pwd,
                LoginPageElement.XT5StyleLnk);

        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        // The date key has no leading zero on the month but a padded day, e.g. "2024-3-05". It
        // selects today's entries in the calendar grid.
        String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
        ViewElement[] msgEle = calendarPage.searchViewElements(
                CalendarPageElement.DateBox.EventMsg, strDate);
        // Opens the first entry whose trimmed text equals the title. If none matches, nothing is
        // clicked and the following full-edit button lookup is the first thing to fail.
        for (int i = 0; i < msgEle.length; i++) {
            if (msgEle[i].getText().trim().equals(strTitle)) {
                msgEle[i].click();
                break;
            }
        }
        calendarPage.getViewElementNotNull(
                CalendarPageElement.EventShowDlg.FullEditBtn).click();
        calendarPage.getViewElementNotNull(
                CalendarPageElement.FullEdit.AddAttenderTxt).setText(
                attender[1]);
        calendarPage.getViewElementNotNull(
                CalendarPageElement.FullEdit.AddAttenderBtn).click();
        calendarPage.getViewElementNotNull(
                CalendarPageElement.FullEdit.SaveModifyBtn).click();
        // Saving a modified event must show a prompt offering to send update notices to invitees.
        // OK is clicked only after the prompt text is checked.
        checker.checkContains("向邀请对象发送更新通知", calendarPage
                .getViewElementNotNull(CalendarPageElement.DialogPromptMsg)
                .getText());
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn)
                .click();

        stepEnd();

        stepStart("登录邀请对象A的邮箱，检查重复收到通知邮件，邮件标题是邀请，并对邀请回复接受");
        WaitManager.waitTime(5000);
        vPageFac.getViewBrowser().open(
                "http://" + setItemsManager.getServerAddress()
                        + setItemsManager.getWebmailHome());
        WaitManager.waitTime(3000);
        Logininterface.loginWebmail(loginPage, attender[0], pwd,
                LoginPageElement.XT5StyleLnk);

        indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        // The counters are reset because A's inbox is counted from scratch. A should now hold the
        // original invitation plus the one resent on this edit.
        mails = inboxPage
                .getViewElements(InboxPageElement.WholeMailTbl.subject);
        isNotified = false;
        notifyCnt = 0;
        for (int i = 0; i < mails.length; i++) {
            if (mails[i].getText().trim().contains("邀请: [" + strTitle + "]")) {
                isNotified = true;
                notifyCnt += 1;
            }
        }
        checker.checkEquals(true, isNotified);
        checker.checkEquals(2, notifyCnt);// 收到一封新的通知邮件，和添加attender前的通知信，两封通知信
        // Opens a mail from the inbox index table so that the meeting-request buttons become
        // available. Accepting here is what makes A's next notification an update rather than an
        // invitation.
        inboxPage.searchViewElementNotNull(
                InboxPageElement.InboxIndexMailTbl.subject, "1").click();

        readmailPage.getViewElementNotNull(
                ReadMailPageElement.MeetingRequest.AcceptBtn).click();
        readmailPage.getViewElementNotNull(ReadMailPageElement.DialogOKBtn)
                .click();

        stepEnd();

        stepStart("登录新邀请对象B的邮箱，检查有通知邮件");
        WaitManager.waitTime(5000);
        vPageFac.getViewBrowser().open(
                "http://" + setItemsManager.getServerAddress()
                        + setItemsManager.getWebmailHome());
        WaitManager.waitTime(3000);
        Logininterface.loginWebmail(loginPage, attender[1], pwd,
                LoginPageElement.XT5StyleLnk);

        indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        mails = inboxPage
                .getViewElements(InboxPageElement.WholeMailTbl.subject);
        isNotified = false;
        notifyCnt = 0;
        for (int i = 0; i < mails.length; i++) {
            if (mails[i].getText().trim().contains("邀请: [" + strTitle + "]")) {
                isNotified = true;
                notifyCnt += 1;
            }
        }
        checker.checkEquals(true, isNotified);
        // B was added by an edit, not at creation, yet still receives exactly one invitation-style
        // mail.
        checker.checkEquals(1, notifyCnt);

        stepEnd();

        stepStart("再次修改事件，新增第三个邀请对象C，并发送通知信");
        WaitManager.waitTime(5000);
        vPageFac.getViewBrowser().open(
                "http://" + setItemsManager.getServerAddress()
                        + setItemsManager.getWebmailHome());
        WaitManager.waitTime(3000);
        Logininterface.loginWebmail(loginPage, userName, pwd,
                LoginPageElement.XT5StyleLnk);

        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        // The date is recomputed rather than reused so the lookup still targets the current day's
        // grid.
        strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
        msgEle = calendarPage.searchViewElements(
                CalendarPageElement.DateBox.EventMsg, strDate);
        for (int i = 0; i < msgEle.length; i++) {
            if (msgEle[i].getText().trim().equals(strTitle)) {
                msgEle[i].click();
                break;
            }
        }
        calendarPage.getViewElementNotNull(
                CalendarPageElement.EventShowDlg.FullEditBtn).click();
        calendarPage.getViewElementNotNull(
                CalendarPageElement.FullEdit.AddAttenderTxt).setText(
                attender[2]);
        calendarPage.getViewElementNotNull(
                CalendarPageElement.FullEdit.AddAttenderBtn).click();
        calendarPage.getViewElementNotNull(
                CalendarPageElement.FullEdit.SaveModifyBtn).click();
        checker.checkContains("向邀请对象发送更新通知", calendarPage
                .getViewElementNotNull(CalendarPageElement.DialogPromptMsg)
                .getText());
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn)
                .click();

        stepEnd();

        stepStart("登录邀请对象A的邮箱，检查有新的通知邮件,邮件标题是更新，而不是邀请");
        WaitManager.waitTime(5000);
        vPageFac.getViewBrowser().open(
                "http://" + setItemsManager.getServerAddress()
                        + setItemsManager.getWebmailHome());
        WaitManager.waitTime(3000);
        Logininterface.loginWebmail(loginPage, attender[0], pwd,
                LoginPageElement.XT5StyleLnk);

        indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        mails = inboxPage
                .getViewElements(InboxPageElement.WholeMailTbl.subject);
        isNotified = false;
        notifyCnt = 0;
        for (int i = 0; i < mails.length; i++) {
            // The prefix changes to "更新", so the two earlier invitations in A's inbox do not
            // match. Exactly one update mail is expected after C was added, now that A has
            // accepted.
            if (mails[i].getText().trim().contains("更新: [" + strTitle + "]")) {
                isNotified = true;
                notifyCnt += 1;
            }
        }
        checker.checkEquals(true, isNotified);
        checker.checkEquals(1, notifyCnt);

        stepEnd();

    }

    public static void main(String[] args) {

        // Runs this test on its own through the framework builder, which presumably calls setUp,
        // runTest and tearDown in that order.
        CmTestBuilder.runSingleTestcase(new AddNewAttender());

    }
}
