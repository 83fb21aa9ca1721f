/*
 * Browser test that creates one calendar event with a meeting room, a reminder and invitees, then
 * opens it from the month view and checks its detail dialog. setUp turns data-sheet values into
 * full addresses and opens the calendar. runTest saves the event and finds it in today's cell by
 * title. It splits each detail row into a label and a value and checks them against the current
 * hour, the room and the invitees, then checks the dialog buttons and deletes every event in the
 * event list view. tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.monthview;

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
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Calendar;

/**
 * 月视图查看有邀请对象有提醒有会议室的事件信息
 * @see TCM-6835
 *
 */
public class ViewEventInfo extends CmTestcase {
    
    private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
    private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
    
    private String userName;        //登录账号
    private String pwd;             //登录密码
    private String roomAddr;        //会议室地址
    /**
     * Invitee addresses; the data sheet holds a comma-separated list of names, and setUp adds the
     * default domain to each one.
     */
    private String[] attender;      //邀请对象
    
    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects calendarPage;
    
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qatester", "月视图," +
        		"查看有邀请对象有提醒有会议室的事件信息", CmTestcaseInfo.Important.Common, 
                CmTestcaseInfo.Version.XT5_0_0, "xxxxx","TCM-6835");
    }
    
    protected void setUp() throws Exception {
        //从数据文件中读取变量：用户名，登录密码，会议室，邀请对象
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        userName = dr.getValue(this.getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
        pwd = dr.getValue(this.getClass().getName(), "pwd");
        roomAddr = dr.getValue(this.getClass().getName(), "room") + "@" + setItemsManager.getDefaultDomain();
        // An entry "a,b" yields "a@d" and "b@d" with default domain d; split keeps any spaces
        // around the commas, and they stay in the addresses.
        attender = dr.getValue(this.getClass().getName(), "attender").split(",");
        for (int i=0; i<attender.length; i++) {
            attender[i] = attender[i] + "@" + setItemsManager.getDefaultDomain();
        }
        
        //登录，并进入日程页面
        stepStart("登录webmail");
        loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        indexPage = vPageFac.getIndexPage();
        stepEnd();
        
        stepStart("进入日程页面");
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        WaitManager.waitTime(2000);
        calendarPage = vPageFac.getCalendarPage();
        stepEnd();
    }
    
    protected void tearDown() throws Exception {
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }
    
    public void runTest() throws Exception {
        stepStart("创建一个日程，有提醒，有添加会议室，有邀请对象");
        String strTitle = "日程有会议室有邀请对象有提醒";
        Calendar cal = Calendar.getInstance();
        // The hour is read once, before the event is created, and every expected time in the
        // detail checks is derived from it.
        int curHour = cal.get(Calendar.HOUR_OF_DAY);
        calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);
        // The trailing newline submits the room address, and the next check requires that no
        // dialog appears in response.
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationTxt).setText(roomAddr + "\n");
        checker.checkEquals(null, calendarPage.getViewElementAllowNull(CalendarPageElement.DialogOkBtn));
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RemindChk).click();
        for (int i=0; i<attender.length; i++) {
            calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt)
            .setText(attender[i]);
            calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
        }
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
        // A confirmation dialog must follow the save; getViewElementNotNull on its OK button ties
        // the step to that dialog being present.
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        stepEnd();
        
        stepStart("在月视图下查看有会议室有邀请对象有提醒的事件信息");
        // Clicking the calendar icon again returns to the month view before today's cell is
        // searched.
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
        ViewElement[] events = 
            calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
        // Only the first event whose trimmed text equals the title is opened; if none matches, no
        // event is opened.
        for (int i=0; i<events.length; i++) {
            if (events[i].getText().trim().equals(strTitle)) {
                events[i].click();
                break;
            }
        }
        checker.checkEquals(strTitle
                , calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.EventTitle).getText());
        ViewElement[] rows = 
            calendarPage.getViewElements(CalendarPageElement.EventShowDlg.DetailRowMsg);
        // Each row becomes [label, value], taken from the first and second lines of its text, so
        // every row must contain a line break or index 1 is out of bounds.
        String[][] info = new String[rows.length][2];
        checker.checkEquals(4, rows.length);    //只有时间，提醒，地点，参与者4行
        for (int i=0; i<rows.length; i++) {
            String tmp = rows[i].getText().trim();
            info[i][0] = tmp.split("\n")[0];
            info[i][1] = tmp.split("\n")[1];
        }
        // Rows are matched by label, so their order does not matter; an unrecognised label reaches
        // the forced failure in the last branch.
        for (int i=0; i<info.length; i++) {
            if (info[i][0].contains("时间")) {
                String time = DateManager.getCurrentDateFormated("yyyy年M月d日 EEEE ");
                // At 14:xx the check expects "15:00 至 16:00"; the modulo makes 23:xx expect "0:00
                // 至 1:00".
                time += Integer.toString((curHour+1)%24) + ":00 至 "; 
                time += Integer.toString((curHour+2)%24) + ":00";
                checker.checkContains(time, info[i][1]);
            }
            else if (info[i][0].contains("提醒")) {
                //提醒时间应为当前小时的50分
                checker.checkEquals(Integer.toString(curHour) + ":50", info[i][1]);
            }
            else if (info[i][0].contains("地点")) {
                checker.checkContains(roomAddr, info[i][1]);
            }
            else if (info[i][0].contains("参与者")) {
                for (int j=0; j<attender.length; j++) {
                    checker.checkContains(attender[j], info[i][1]);
                }
                // The creator's own user name, looked up from the login address, must also appear
                // among the participants.
                checker.checkContains(
                        SystemUtensil.userutil.getUserName(userName), info[i][1]);
            }
            else {
                // checkEquals(true, false) always fails, which flags any row label other than the
                // four expected ones.
                checker.checkEquals(true, false);
            }
        }
        stepEnd();
        
        stepStart("有会议室的日程或有邀请对象的日程，事件窗口存在删除、转发、完整编辑、关闭按钮");
        // All four buttons must exist and be visible in the detail dialog.
        checker.checkEquals(true, 
                calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.DeleteBtn).isDisplayed());
        checker.checkEquals(true,
                calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).isDisplayed());
        checker.checkEquals(true,
                calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.CloseBtn).isDisplayed());
        checker.checkEquals(true,
                calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.ForwardBtn).isDisplayed());
        stepEnd();
        
        stepStart("删除创建的日程");
        // The room must be free when the event is created, so the event is deleted again.
        calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.CloseBtn).click();
        // The event list view is opened and every listed event is selected, so the delete removes
        // all events shown there, not only the one created here.
        calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.EventView.AllSelectedChk).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        stepEnd();
    }
    
    /**
     * Runs this test case on its own.
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new ViewEventInfo());
    }
}
