/*
 * Tests that clearing a meeting event's reminder is saved and that the attendee ends up with
 * exactly one invitation mail. setUp loads the organiser's credentials and a comma-separated
 * attendee list from the Excel data driver. It also stores the four page objects in fields, logs
 * in and opens the calendar. runTest creates a titled 21:00–22:00 event with the first attendee
 * and a reminder. It checks the reminder time, clears the reminder, checks it reads 无, then logs
 * in as the attendee in the same browser to count invitation subjects. tearDown logs out whoever
 * is logged in at that point, after a full run the attendee.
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

/**
 * 用例快照
 * 操作流程:
 * 创建带提醒的会议事件
 * 取消提醒并保存修改
 * 检查提醒状态是否变成无，参会者是否只收到一封邀请通知
 *
 */
public class ModifyRemindStatus extends CmTestcase {
    // 配置信息获取
    private SettingsItemsManager setItemsManager = SettingsItemsSingleton
            .getInstance();
    private ConfigItemsManager configItemsManager = ConfigItemSingleton
            .getInstance();

    // user
    private String userName;
    private String pwd;
    /**
     * Comma-separated in the data sheet; after setUp each entry is a full address. runTest uses
     * only attender[0].
     */
    private String[] attender; // 参会者账号信息

    // PageObject
    private ViewObjects loginPage, indexPage, calendarPage, inboxPage;

    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester_b",
                "修改事件---修改会议事件的提醒状态", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
                "xxxxx", "TCM-6047/6048");
    }

    protected void setUp() throws Exception {
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);

        userName = dr.getValue(this.getClass().getName(), "userName") + "@"
                + setItemsManager.getDefaultDomain();
        pwd = dr.getValue(this.getClass().getName(), "pwd");
        attender = dr.getValue(this.getClass().getName(), "attender").split(
                ",");
        for (int i = 0; i < attender.length; i++) {
            attender[i] = attender[i] + "@"
                    + setItemsManager.getDefaultDomain();
        }

        // 初始化对象
        loginPage = vPageFac.getLoginPage();
        indexPage = vPageFac.getIndexPage();
        calendarPage = vPageFac.getCalendarPage();
        inboxPage = vPageFac.getInboxPage();

        stepStart("登录webmail");
        Logininterface.loginWebmail(loginPage, userName, pwd,
                LoginPageElement.XT5StyleLnk);
        stepEnd();

        stepStart("进入日程页面");
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        WaitManager.waitTime(2000);
        stepEnd();
    }

    protected void tearDown() throws Exception {
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    public void runTest() throws Exception {
        stepStart("创建一个多人会议事件，向邀请对象发送通知信");
        String strDate = DateManager.getCurrentDateFormated("yyy-M-dd");
        // Kept as ints so they both fill the hour boxes and give the expected reminder time below.
        int startHour = 21;
        int endHour = 22;
        // The millisecond suffix makes the title unique per run. The exact-title search and the
        // subject count then only see this run's event and invitations.
        String strTitle = "会议事件" + Long.toString(System.currentTimeMillis());
        
        // 创建事件
        calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
        
        // 事件标题
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);
        
        // 开始、结束时间
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText(Integer.toString(startHour));
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText(Integer.toString(endHour));
        
        // 添加参会者
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(attender[0]);
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
        
        // 选择提醒
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RemindChk).click();
        
        // 保存
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        stepEnd();
        
        stepStart("在组织者的日程里面，检查提醒时间是否正确");
        // Clicks the first event cell on today's date whose trimmed text equals the title.
        ViewElement[] eventMsg = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
        for (int i = 0; i < eventMsg.length; i++) {
            if (eventMsg[i].getText().trim().equals(strTitle)) {
                eventMsg[i].click();
                break;
            }
        }
        // A row containing 提醒 is split on newlines and its second line taken as the value. A row
        // without a newline would throw ArrayIndexOutOfBoundsException. With startHour 21 the
        // expected value is "20:50".
        ViewElement[] infoRows = calendarPage.getViewElements(CalendarPageElement.EventShowDlg.DetailRowMsg);
        for (int i = 0; i < infoRows.length; i++) {
            if (infoRows[i].getText().contains("提醒")) {
                String time = infoRows[i].getText().split("\n")[1];
                checker.checkEquals(Integer.toString(startHour - 1) + ":50", time.trim());
            }
        }
        stepEnd();
        
        stepStart("重新编辑事件，取消提醒");
        calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
        
        // 取消选择提醒
        if (calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RemindChk).isSelected()) {
            calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RemindChk).click();
        }
        
        // 保存
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveModifyBtn).click();
        stepEnd();
        
        stepStart("检查提醒时间是否变成无");
        eventMsg = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
        for (int i = 0; i < eventMsg.length; i++) {
            if (eventMsg[i].getText().trim().equals(strTitle)) {
                eventMsg[i].click();
                break;
            }
        }
        infoRows = calendarPage.getViewElements(CalendarPageElement.EventShowDlg.DetailRowMsg);
        for (int i = 0; i < infoRows.length; i++) {
            if (infoRows[i].getText().contains("提醒")) {
                String time = infoRows[i].getText().split("\n")[1];
                // After the reminder is cleared, the same row's second line must read 无.
                checker.checkEquals("无", time.trim());
            }
        }
        stepEnd();
        
        stepStart("登陆邀请对象的邮箱，检查一封邀请通知邮件");
        // 延时等待邮件生成
        WaitManager.waitTime(5000);
        // Opens the webmail home built from the server address; the organiser is not logged out
        // first.
        vPageFac.getViewBrowser()
                .open("http://" + setItemsManager.getServerAddress()
                        + setItemsManager.getWebmailHome());
        WaitManager.waitTime(3000);
        // Logs in with the organiser's pwd, so the attendee account must share that password.
        Logininterface.loginWebmail(loginPage, attender[0], pwd,
                LoginPageElement.XT5StyleLnk);
        
        // 检查邀请通知邮件是有生成，且只有一封
        indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        // Subject column of the inbox mail table.
        ViewElement[] mails = inboxPage.getViewElements(
                InboxPageElement.WholeMailTbl.subject);
        boolean isInviteNotified = false;
        int notifyCnt = 0;

        // Counts subjects containing "邀请: [title]". Two matches give notifyCnt 2 and fail the
        // second check; none fail both.
        for (int i = 0; i < mails.length; i++) {
            if (mails[i].getText().contains("邀请: [" + strTitle + "]")) {
                isInviteNotified = true;
                notifyCnt++;
            }
        }
        checker.checkEquals(true, isInviteNotified);
        checker.checkEquals(1, notifyCnt);
        
        stepEnd();
    }

    public static void main(String[] args) {
        // Runs this case on its own through the framework's single-test runner.
        CmTestBuilder.runSingleTestcase(new ModifyRemindStatus());
    }

}
