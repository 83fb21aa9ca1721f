/*
 * Checks the daily-repeat rule of the full event editor in the webmail calendar. setUp logs in
 * with credentials from the Excel data sheet and opens the calendar page, runTest works through
 * one editor session in three steps, and tearDown logs out. The same unsaved form stays open
 * across the first two steps, so a missing repeat-until date and a date that is too early are both
 * rejected. The third step sets a date one month ahead and saves. Success is then checked on
 * eleven consecutive days of the month grid, paging to the next month when the days cross over,
 * and one occurrence is deleted.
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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Calendar;

/**
 * 新建日程，选择每天重复，重复截止时不选择日期，选择截止至的日期比日程开始时间早，选择截止至的日期比日程开始时间晚
 */
public class CreateDayRepeatedEvent extends CmTestcase {

    /**
     * Supplies the default mail domain that setUp appends to the login name.
     */
    private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
    private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();

    private String userName;
    private String pwd;

    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects calendarPage;

    /**
     * Registers the case name, owner, title, importance, product version and linked case numbers
     * with the framework.
     */
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
                "新建/编辑事件页--创建每天循环日程", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-6051/5984/5985");
    }

    protected void setUp() throws Exception {
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        // The sheet row keyed by this class name holds only the bare user name, and the default
        // domain is joined to it after an @.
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
        // The fixed two-second wait gives the calendar page time to load before its page object is
        // taken from the factory.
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
        // 创建每天重复日程，截止至的日期为空
        stepStart("创建每天重复日程，截止至的日期为空");
        Calendar cal = Calendar.getInstance();
        String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
        String eventTitle = "每天重复日程";
        String startTime = "18:20";
        String endTime = "19:00";
        calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText(startTime.split(":")[0]);
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartMinuteTxt).setText(startTime.split(":")[1]);
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText(endTime.split(":")[0]);
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndMinuteTxt).setText(endTime.split(":")[1]);
        // Option index 1 is expected to be the daily-repeat choice, and the next check compares
        // the visible option text, so a reordered list fails here rather than later.
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatStatusSelector).selectByIndex(1);
        checker.checkEquals("每天重复", calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatStatusSelector)
                .getFirstSelectedOption().getText().trim());
        // Saving with no repeat-until date must raise the prompt dialog; its OK button closes it
        // and leaves the form open for the next step.
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
        checker.checkContains("事件重复的截止日期不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText());
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        stepEnd();

        // 创建每天重复日程,重复截止日期不正确，截止日期比开始日期早
        stepStart("创建每天重复日程,重复截止日期不正确，截止日期比开始日期早");
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatUntilTxt).click();
        WaitManager.waitTime(2000);
        // 选择比当前早一个月的日期
        cal.add(Calendar.MONTH, -1);
        // Calendar.add clamps the day when the earlier month is shorter, so 31 March becomes 28 or
        // 29 February. In January it moves to December of the previous year, which is why the year
        // is picked before the month.
        calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.YearSelector)
                .selectByValue(Integer.toString(cal.get(Calendar.YEAR)));
        // Calendar months count from 0 for January, so the value is used directly as the option
        // index.
        calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(cal.get(Calendar.MONTH));
        // The day cell is found by its day number as text. Nothing is saved here; the error text
        // under the field is read straight after the pick.
        calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell,
                Integer.toString(cal.get(Calendar.DATE))).click();
        checker.checkContains("不可早于事件结束时间",
                calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatUntilErrorTxtMsg).getText());
        stepEnd();

        // 创建每天重复日程，重复截止日期正确，重复至未来的某一天
        stepStart("创建每天重复日程，重复截止日期正确，重复至未来的某一天");
        // cal was moved back a month above, so it is reset to now; oldMonth keeps today's month
        // for the paging check in the loop below.
        cal = Calendar.getInstance();
        int oldMonth = cal.get(Calendar.MONTH);
        // 选择比当前晚一个月的日期
        cal.add(Calendar.MONTH, 1);
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatUntilTxt).click();
        WaitManager.waitTime(2000);
        calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.YearSelector)
                .selectByValue(Integer.toString(cal.get(Calendar.YEAR)));
        calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(cal.get(Calendar.MONTH));
        calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell,
                Integer.toString(cal.get(Calendar.DATE))).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
        // Reset to today so that the check loop starts from today's date box.
        cal = Calendar.getInstance();
        // 校验日程创建成功
        for (int i = 0; i < 11; i++) {
            // Each pass checks the box of cal and then moves one day on, and when that move enters
            // a new month the grid is paged forward once. Starting on 25 January, the seventh pass
            // checks 31 January, moves to 1 February and clicks next month, and the last four
            // passes check 1 to 4 February.
            strDate = DateManager.getDateFormated(cal.getTime(), "yyyy-M-dd");
            checker.checkEquals(true, calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.EventMsg, strDate).isDisplayed());
            cal.add(Calendar.DATE, 1);
            if (cal.get(Calendar.MONTH) != oldMonth) {
                calendarPage.getViewElementNotNull(CalendarPageElement.TopNextMonthLnk).click();
                oldMonth = cal.get(Calendar.MONTH);
            }
        }
        // 删除日程
        calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.EventMsg, strDate).click();
        // strDate still holds the last date checked, ten days after today, so that occurrence is
        // the one opened; its delete button and the dialog OK follow.
        calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.DeleteBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        // Waits for the deletion to finish before the step ends and tearDown logs out.
        WaitManager.waitTime(2000);
        stepEnd();
    }

    /**
     * Runs this case on its own through the framework builder.
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new CreateDayRepeatedEvent());
    }

}
