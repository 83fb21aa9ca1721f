/*
 * Logs into webmail with Excel-driven credentials, opens the calendar, then in one new-event form
 * switches the repeat selector through four options and compares the shown repeat summary with an
 * expected string each time. setUp logs in and navigates, leaving calendarPage set for runTest,
 * and tearDown logs out through a freshly fetched index page. The repeat-until date is picked
 * once, in the daily step, and kept in strNewDate. The weekly, monthly and yearly steps reuse it,
 * so they expect the form to keep that date when only the repeat type changes.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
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

public class RepeatSummaryChecking extends CmTestcase {
	/**
	 * Supplies the default domain that setUp appends to the user name.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();	
	private String userName;
	private String pwd;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"新建/编辑事件页--重复摘要", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx",
				"TCM-294");
	}

	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// Both values are read from the data sheet under this class's full name, and the user name
		// gets "@" plus the default domain.
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
		
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Fixed 2 s pause so the calendar view can load before its page objects are fetched.
		WaitManager.waitTime(2000);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		// Local variable shadowing the field, fetched anew from the page factory.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		stepStart("每天重复，检查重复摘要是否正确");
		Calendar cal = Calendar.getInstance();
		// Year captured before the 45-day shift below, so a change of year can be detected.
		int year_0 = cal.get(java.util.Calendar.YEAR);		
		String eventTitle = "测试日程1";
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		// Index 1 is the daily case and indexes 2–4 below are weekly, monthly and yearly, so the
		// test depends on that option order.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatStatusSelector).selectByIndex(1);		
		cal.add(java.util.Calendar.DATE, 45);		
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatUntilTxt).click();
		// The year selector is only touched when the date 45 days ahead falls in the next year,
		// which happens when the test runs in the last 45 days of a year. Otherwise the year the
		// widget already shows is used.
		if(cal.get(java.util.Calendar.YEAR) != year_0){
			calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.YearSelector).selectByValue(Integer.toString(cal.get(java.util.Calendar.YEAR)));;
		}
		// Calendar.MONTH is zero-based, so January selects index 0; the month list must start with
		// January.
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(cal.get(java.util.Calendar.MONTH));
		// The day cell is found by its unpadded day number, e.g. "7", not "07".
		calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell, Integer.toString(cal.get(java.util.Calendar.DATE))).click();
		String strNewDate = DateManager.getDateFormated(cal.getTime(), "yyyy年M月d日 EEEE");
		String summary = calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatSummaryMsg).getText().trim();
		checker.checkEquals("每天重复 重复至 "+strNewDate, summary);
		stepEnd();
		
		stepStart("每周重复，检查重复摘要是否正确");
		// Indexed by DAY_OF_WEEK - 1: Calendar.SUNDAY is 1, so Sunday maps to entry 0.
		String[] week =  new String[]{"周日","周一","周二","周三","周四","周五","周六",};
		// A fresh Calendar, so the weekday is today's and not the one 45 days ahead.
		cal = Calendar.getInstance();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatStatusSelector).selectByIndex(2);
		ViewElement[] candis = calendarPage.searchViewElements(CalendarPageElement.FullEdit.RepeatPerWeekOpt, week[cal.get(java.util.Calendar.DAY_OF_WEEK)-1]);
		// Clicks the last match when several elements carry the same weekday text. If there is no
		// match, the empty array makes this index throw.
		candis[candis.length-1].click();
		summary = calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatSummaryMsg).getText().trim();
		// The weekly summary puts today's weekday between the repeat label and the repeat-until
		// part.
		checker.checkEquals("每周重复 "+week[cal.get(java.util.Calendar.DAY_OF_WEEK)-1]+" 重复至 "+strNewDate, summary);
		stepEnd();

		stepStart("每月重复，检查重复摘要是否正确");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatStatusSelector).selectByIndex(3);
		summary = calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatSummaryMsg).getText().trim();
		checker.checkEquals("每月重复 重复至 "+strNewDate, summary);
		stepEnd();

		stepStart("每年重复，检查重复摘要是否正确");		
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatStatusSelector).selectByIndex(4);
		summary = calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatSummaryMsg).getText().trim();
		checker.checkEquals("每年重复 重复至 "+strNewDate, summary);
		stepEnd();		


	}

	

	public static void main(String[] args) {
		// Runs this case on its own through the builder.
		CmTestBuilder.runSingleTestcase(new RepeatSummaryChecking());
	}

}
