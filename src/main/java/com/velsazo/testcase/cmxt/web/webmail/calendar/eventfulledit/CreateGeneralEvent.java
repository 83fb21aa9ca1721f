/*
 * Checks that the full event editor of the webmail calendar creates plain events. setUp logs in
 * with credentials from the Excel data sheet and opens the calendar, runTest steps through the
 * editor, and tearDown logs out. A save with nothing filled in must be refused because the title
 * is empty. Then an event with only a title is checked in today's date box, and an event with
 * date, times, location and description is saved two days ahead. Each saved event is found again
 * by matching its title against the entries in that day's box of the month grid. The events are
 * finally deleted from the event list view.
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
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Calendar;

/**
 * 新建日程，输入有效信息（所有信息或部分信息）创建日程，并校验创建日程成功
 */
public class CreateGeneralEvent extends CmTestcase {

    private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
    private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();

    private String userName;
    private String pwd;

    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects calendarPage;

    protected void initInfo() {
        // Registers the case name, owner, title, importance, product version and linked case
        // numbers with the framework.
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
                "新建/编辑事件页--创建普通日程", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-6014/TCM-6005");
    }

    protected void setUp() throws Exception {
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        // The sheet row keyed by this class name holds the bare user name, and the default domain
        // is appended after an @.
        userName = dr.getValue(this.getClass().getName(), "userName") +
                "@" + setItemsManager.getDefaultDomain();
        pwd = dr.getValue(this.getClass().getName(), "pwd");

        // 登录webmail
        stepStart("登录webmail");
        loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        indexPage = vPageFac.getIndexPage();
        stepEnd();

        // 进入日程页面
        stepStart("进入日程页面");
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        // The fixed two-second wait lets the calendar page load before its page object is fetched.
        WaitManager.waitTime(2000);
        calendarPage = vPageFac.getCalendarPage();
        stepEnd();
    }

    protected void tearDown() throws Exception {
        // 登出
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    public void runTest() throws Exception {
        stepStart("点击新建按钮，进入事件编辑页面");
        calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
        WaitManager.waitTime(2000);
        // The screenshot is filed under the class name after a two-second wait for the editor,
        // before the check that its name element is shown.
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.Name).isDisplayed());
        stepEnd();

        // 创建普通日程,不输入内容，直接保存
        stepStart("创建普通日程,不输入内容，直接保存");
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
        // The trimmed prompt must equal the message exactly; the OK click closes the dialog and
        // leaves the empty editor open for the next step.
        checker.checkEquals("事件标题为空", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        stepEnd();

        // 创建普通日程，只输入事件标题后保存
        stepStart("创建普通日程，只输入事件标题后保存");
        String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
        // The millisecond time suffix makes the title differ from run to run, so the title match
        // below does not hit an event with the same title from an earlier run.
        String eventTitle = "普通日程1" + Long.toString(System.currentTimeMillis());
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
        // 校验日程创建成功
        ViewElement[] eventMsgEle = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
        // Every entry in today's box is scanned without stopping at a match. The flag ends true if
        // any trimmed title attribute equals eventTitle, and stays false when the box has no
        // entries, so the check fails.
        boolean isSuccess = false;
        for (int i = 0; i < eventMsgEle.length; i++) {
            if (eventMsgEle[i].getProperty("title").trim().equals(eventTitle)) {
                isSuccess = true;
            }
        }
        eventMsgEle = null;
        checker.checkEquals(true, isSuccess);
        stepEnd();

        // 创建普通日程，输入事件的完整信息
        stepStart("创建普通日程，输入事件的完整信息");
        Calendar cal = Calendar.getInstance();
        // month_0 is today's month and month_1 the month two days on. They differ only when those
        // two days cross a month end: 30 January gives 1 February, and 31 December gives 2
        // January, that is 11 against 0.
        int month_0 = cal.get(Calendar.MONTH);
        cal.add(Calendar.DATE, 2);
        int month_1 = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        eventTitle = "普通日程2" + Long.toString(System.currentTimeMillis());
        String startTime = "13:15";
        String endTime = "15:20";
        String location = "北京会议室";
        String comments = "每个参会人员需汇报上周和本周工作情况，遇到的问题和项目进度";
        calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
        // The start date is picked from the pop-up widget in the order year, month, day.
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartDateTxt).click();
        // Two days ahead can fall in the next year, so the year is picked first. The zero-based
        // Calendar month is used directly as the option index.
        calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.YearSelector).selectByValue(Integer.toString(cal.get(Calendar.YEAR)));
        calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(month_1);
        calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell, Integer.toString(day)).click();
        // Hours and minutes go into separate fields, split at the colon: 13:15 gives 13 and 15,
        // and 15:20 gives 15 and 20.
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText(startTime.split(":")[0]);
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartMinuteTxt).setText(startTime.split(":")[1]);
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText(endTime.split(":")[0]);
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndMinuteTxt).setText(endTime.split(":")[1]);
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationTxt).setText(location + "\n");
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.DescriptionTxt).setText(comments);
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
        // 校验日程创建成功
        strDate = DateManager.getDateFormated(cal.getTime(), "yyyy-M-dd");
        // When the chosen day falls in the next month, the grid is paged forward once so that the
        // box for strDate can be found.
        if (month_0 != month_1) {
            calendarPage.getViewElementNotNull(CalendarPageElement.TopNextMonthLnk).click();
        }
        // The same title scan as for the first event, now in the box of the date two days ahead.
        eventMsgEle = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
        isSuccess = false;
        for (int i = 0; i < eventMsgEle.length; i++) {
            if (eventMsgEle[i].getProperty("title").trim().equals(eventTitle)) {
                isSuccess = true;
            }
        }
        checker.checkEquals(true, isSuccess);
        eventMsgEle = null;
        stepEnd();

        stepStart("删除创建的日程");
        // Other cases of this account read its calendar by position and count, so the two events
        // are deleted again.
        calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn).click();
        // Select-all, delete and the confirming OK act on the event list view opened just before,
        // not on the month grid.
        calendarPage.getViewElementNotNull(CalendarPageElement.EventView.AllSelectedChk).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        stepEnd();
    }

    /**
     * Runs this case on its own through the framework builder.
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new CreateGeneralEvent());
    }

}
