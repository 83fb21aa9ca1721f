/*
 * Checks the arrange-time panel of the full event editor in the webmail calendar: its day view,
 * its week view, their navigation, and how the logged-in user's own events appear in them. setUp
 * logs in, opens the calendar and creates three events through the editor, two timed and one
 * all-day, each titled with a run timestamp. runTest then opens a new event for tomorrow, opens
 * arrange-time and compares dates, hour rows, week columns and event attributes against values
 * computed with java.util.Calendar. The masterEvents array filled in setUp is what the event
 * checks look up by title, so setUp must run first; tearDown only logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit;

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
import com.velsazo.lib.service.cmxt.web.webmail.EventInfo;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Calendar;

public class ArrangeTimeViewOrganizerEvent extends CmTestcase {

    // 配置文件管理类 
    private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
    
    private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();

    // 登录用用户名和密码
    private String userName;
    private String pwd;

    /**
     * Events created in setUp; each keeps title, start hour, end hour and all-day flag, and
     * runTest reuses them as expected values.
     */
    private EventInfo[] masterEvents;
    
    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects calendarPage;

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(
                this.getClass().getName(),
                "tester01",
                "新建/编辑事件页--在安排时间页面查看日视图、周视图以及组织者的日程显示是否正确",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
                "xxxxx",
                "TCM-292/TCM-5992/TCM-1920/TCM-1922"
                );
    }

    @Override
    protected void setUp() throws Exception {
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        userName = dr.getValue(this.getClass().getName(), "userName")
                + "@"
                + setItemsManager.getDefaultDomain();
        pwd = dr.getValue(this.getClass().getName(), "pwd");

        loginPage = vPageFac.getLoginPage();
        indexPage = vPageFac.getIndexPage();
        calendarPage = vPageFac.getCalendarPage();
        
        // A timestamp down to the second makes the titles differ from earlier runs, so searching
        // by title finds this run's events rather than leftovers.
        String runTag = DateManager.getCurrentDateFormated("yyyyMMddHHmmss");
        masterEvents = new EventInfo[3];
        masterEvents[0] = new EventInfo("8点到9点开会" + runTag, "8", "9", false);
        masterEvents[1] = new EventInfo("13点到15点培训" + runTag, "13", "15", false);
        // The all-day event still carries hours 8 and 20 because the hour fields are filled before
        // the all-day box is ticked.
        masterEvents[2] = new EventInfo("上一整天的班" + runTag, "8", "20", true);
        
        //登录webmail
        stepStart("登录webmail");
        vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
        Logininterface.loginWebmail(loginPage, userName, pwd,
                LoginPageElement.XT5StyleLnk);
        stepEnd();

        //进入日程页面
        stepStart("进入日程页面");
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        WaitManager.waitTime(2000);
        stepEnd();
        
        DateManager.getCurrentDateFormated("yyyy-M-dd");
        
        // No date is typed in this loop, and the later day-view and week-view checks expect all
        // three events on the current date.
        for (int i=0; i<masterEvents.length; i++) {
            //新建、编辑事件页
            calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();        //点击“新建事件”
            
            //填写事件标题、开始和结束时间
            calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(masterEvents[i].getEventTitle());
            calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText(masterEvents[i].getStartHour());
            calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText(masterEvents[i].getEndHour());
            
            //勾选全天事件
            if (masterEvents[i].getIsAllDay()) {
                calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AllDayChk).click();
            }
            
            //保存事件
            calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
        }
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
        
        stepStart("点击“安排时间”，检查是否默认显示当前用户在事件开始日期的日视图");
        
        Calendar cal = Calendar.getInstance();
        // Tomorrow is used as the new event's date so the check can tell whether arrange-time
        // opens on the event's start date rather than on today.
        cal.add(Calendar.DATE, 1);
        
        //填写事件标题、开始和结束时间
        calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();        //点击“新建事件”
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText("test");
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartDateTxt).setText(DateManager.getDateFormated(cal.getTime(), "yyyy-M-d"));
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndDateTxt).setText(DateManager.getDateFormated(cal.getTime(), "yyyy-M-d"));
        
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeBtn).click();
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getSimpleName());
        
        String dateTxt = calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeDiv.DateTxt).
                getText().trim();
        // The panel shows dates as zero-padded yyyy.MM.dd while the form was filled with unpadded
        // yyyy-M-d; both strings come from the same Calendar value.
        checker.checkEquals(DateManager.getDateFormated(cal.getTime(), "yyyy.MM.dd"), dateTxt);
        
        ViewElement[] rows = calendarPage.getViewElements(CalendarPageElement.FullEdit.ArrangeTimeDiv.DayTimeTxt);
        // One row per hour is expected, so row 0 must read 0:00 and row 23 must read 23:00.
        checker.checkEquals(24, rows.length);
        
        for (int i=0; i<rows.length; i++) {
            checker.checkEquals(Integer.toString(i)+":00", rows[i].getText().trim());
        }
        
        stepEnd();
        
        stepStart("检查“安排时间”的日视图点击上一天/下一天是否正确跳转");
        
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeDiv.NextDateLnk).click();
        dateTxt = calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeDiv.DateTxt).getText().trim();
        // The Calendar mirrors each click: one next moves it to the day after tomorrow, then two
        // prev clicks with the -2 bring it back to today.
        cal.add(Calendar.DATE, 1);
        checker.checkEquals(DateManager.getDateFormated(cal.getTime(), "yyyy.MM.dd"), dateTxt);
        
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeDiv.PrevDateLnk).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeDiv.PrevDateLnk).click();
        dateTxt = calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeDiv.DateTxt).getText().trim();
        cal.add(Calendar.DATE, -2);
        checker.checkEquals(DateManager.getDateFormated(cal.getTime(), "yyyy.MM.dd"), dateTxt);
        
        stepEnd();
        
        stepStart("检查“安排时间”的日视图上是否正确显示事件");
        
        // Returning to today is needed because setUp's events sit on the current date.
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeDiv.TodayDateLnk).click();
        
        for (int i=0; i<masterEvents.length; i++) {
            if (!masterEvents[i].getIsAllDay()) {
                // Timed events are searched in the hourly rows; their title attribute must name
                // the organizer, which is the logged-in user.
                ViewElement event = calendarPage.searchViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeDiv.DayEventRow, masterEvents[i].getEventTitle());
                checker.checkEquals(userName, event.getProperty("title"));
                String attriStr = event.getProperty("onclick");
                // Splitting on single quotes puts the quoted arguments at odd indexes, so index 3
                // is the second quoted argument of the onclick handler, expected to equal the
                // start hour such as 8 or 13.
                String time = attriStr.split("'")[3];
                checker.checkEquals(masterEvents[i].getStartHour(), time);
            } else {
                // All-day events sit in a separate row with no hour to compare, so only the
                // organizer is checked.
                ViewElement event = calendarPage.searchViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeDiv.AllDayEventRow, masterEvents[i].getEventTitle());
                checker.checkEquals(userName, event.getProperty("title"));
            }
        }
        
        stepEnd();
        
        stepStart("点击“安排时间”右角的【周】，检查是否正确跳转到周视图");
        
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeDiv.WeekViewBtn).click();
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getSimpleName());
        
        rows = calendarPage.getViewElements(CalendarPageElement.FullEdit.ArrangeTimeDiv.WeekTimeTxt);
        // A week view has seven column headers, one per day.
        checker.checkEquals(7, rows.length);
        
        cal = Calendar.getInstance();
        // This moves to the Sunday of the current week, with weeks starting on Sunday. The check
        // expects the week view's first column to be that Sunday.
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        
        for (int i=0; i<rows.length; i++) {
            // Each header has two lines, a date such as 3月5日 and the full weekday name from the
            // default locale; the Calendar advances one day per column starting from Sunday.
            dateTxt = rows[i].getText();
            checker.checkEquals(DateManager.getDateFormated(cal.getTime(), "M月d日"), dateTxt.split("\n")[0].trim());
            checker.checkEquals(DateManager.getDateFormated(cal.getTime(), "EEEE"), dateTxt.split("\n")[1].trim());
            cal.add(Calendar.DATE, 1);
        }
        
        stepEnd();
        
        stepStart("检查“安排时间”的周视图上是否正确显示事件");
        
        for (int i=0; i<masterEvents.length; i++) {
                // All three events, the all-day one included, are looked up in the week rows.
                ViewElement event = calendarPage.searchViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeDiv.WeekEventRow, masterEvents[i].getEventTitle());
                checker.checkEquals(userName, event.getProperty("title"));
                String attriStr = event.getProperty("onclick");
                // Index 1 after splitting on quotes is the first quoted onclick argument, a date
                // in yyyy-M-d form that must be today.
                String date = attriStr.split("'")[1];
                checker.checkEquals(DateManager.getCurrentDateFormated("yyyy-M-d"), date);
        }
        
        stepEnd();
        
        stepStart("检查“安排时间”的周视图点击上一周/下一周是否正确跳转");
        
        // A fresh Calendar is needed because the header loop left cal seven days past Sunday; the
        // week view's date label is expected to still show today.
        cal = Calendar.getInstance();
        dateTxt = calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeDiv.DateTxt).getText().trim();
        checker.checkEquals(DateManager.getDateFormated(cal.getTime(), "yyyy.MM.dd"), dateTxt);
        
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeDiv.NextDateLnk).click();
        dateTxt = calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeDiv.DateTxt).getText().trim();
        // Next and previous in the week view move by seven days, so the label goes to today plus 7
        // and then back to today.
        cal.add(Calendar.DATE, 7);
        checker.checkEquals(DateManager.getDateFormated(cal.getTime(), "yyyy.MM.dd"), dateTxt);
        
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeDiv.PrevDateLnk).click();
        dateTxt = calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeDiv.DateTxt).getText().trim();
        cal.add(Calendar.DATE, -7);
        checker.checkEquals(DateManager.getDateFormated(cal.getTime(), "yyyy.MM.dd"), dateTxt);
        
        stepEnd();
        
    }

    public static void main(String[] args) {
        // Lets the case be launched on its own through the framework's single-test runner.
        CmTestBuilder.runSingleTestcase(new ArrangeTimeViewOrganizerEvent());
    }
}
