/*
 * Drives the new-event editor of the webmail calendar to check the repeat options and the
 * validation of the repeat end date. setUp logs in with credentials from the data sheet and opens
 * the calendar; tearDown logs out. runTest keeps one editor open throughout and changes it stage
 * by stage. It checks the five repeat options, then enters a missing until date, an until date
 * before today, an until date between start and end, a weekly repeat with no weekday ticked, and a
 * weekly repeat whose until date precedes the first occurrence, expecting a specific message each
 * time. Dates are computed with java.util.Calendar from today and entered through the calendar
 * widget's year, month and day controls.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Calendar;
import java.util.List;

public class RepeatStatusChecking extends CmTestcase {

	/**
	 * Supplies the default mail domain that setUp appends to the user name from the data sheet.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private String userName;
	private String pwd;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester01","新建/编辑事件页--重复状态的设置和检查", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx","TCM-294/TCM-5981");
	}

	@Override
	protected void setUp() throws Exception {
		// 获取数据
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// Both values are looked up by this class's full name, so a sheet value u becomes u@
		// followed by the default domain.
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");

		// 登录webmail
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();

		// 进入日程
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// 按两次esc键
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).pressEsc();
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).pressEsc();
		WaitManager.waitTime(2 * 1000);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// This local variable shadows the field and holds an index page object fetched at logout
		// time.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();

	}

	@Override
	public void runTest() throws Exception {

		stepStart("检查重复状态有五种");
		// The title is typed before the options are read, and the same editor is reused by every
		// later step.
		String eventTitle = "测试日程1";
		// 点击新建事件按钮
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		// 设置标题
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		WaitManager.waitTime(2 * 1000);
		// 获取重复状态选项
		List<ViewElement> status = calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatStatusSelector).getOptions();
		// The options must appear in a fixed order: index 0 is no repeat, and indexes 1 to 4 are
		// daily, weekly, monthly and yearly. The later selectByIndex calls with 1 and 2 rely on
		// this order.
		checker.checkEquals(5, status.size());
		checker.checkEquals("不重复", status.get(0).getText());
		checker.checkEquals("每天重复", status.get(1).getText());
		checker.checkEquals("每周重复", status.get(2).getText());
		checker.checkEquals("每月重复", status.get(3).getText());
		checker.checkEquals("每年重复", status.get(4).getText());
		stepEnd();

		stepStart("重复事件,重复至的时间为空，保存时有提示");
		// 设置重复状态
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatStatusSelector).selectByIndex(1);
		// 点击保存
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		// With daily repeat chosen and the until field still empty, saving must show this dialog
		// text. OK then dismisses the dialog so the editor can be used again.
		checker.checkEquals("事件重复的截止日期不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();

		stepStart("重复事件,重复截止日期小于开始日期，出现提示");
		Calendar cal = Calendar.getInstance();
		// This is two days before today, which can fall in the previous month or year. That is why
		// the year and month selectors are set from cal.
		cal.add(Calendar.DATE, -2);
		// 点击重复至的时间
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatUntilTxt).click();
		WaitManager.waitTime(2 * 1000);
		// Calendar.MONTH is zero-based, with January as 0, so it is passed straight through as the
		// month option index. The day cell is found by the day number written without padding.
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.YearSelector).selectByValue(Integer.toString(cal.get(Calendar.YEAR)));
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(cal.get(Calendar.MONTH));
		calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell, Integer.toString(cal.get(Calendar.DATE))).click();
		// The error text is read right after the date is picked, without saving.
		checker.checkContains("不可早于事件结束时间", calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatUntilErrorTxtMsg).getText());
		stepEnd();

		stepStart("重复事件,重复截止日期大于开始日期，小于结束日期，保存时有提示");
		// A fresh Calendar for today is used to set the start to today, the end to today plus 2
		// and the until date to today plus 1. For example, 10th, 12th and 11th put the until date
		// between the start and the end.
		cal = Calendar.getInstance();
		// 点击开始日期
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartDateTxt).click();
		WaitManager.waitTime(2 * 1000);
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(cal.get(Calendar.MONTH));
		calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell, Integer.toString(cal.get(Calendar.DATE))).click();
		cal.add(Calendar.DATE, 2);
		// 点击结束日期
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndDateTxt).click();
		WaitManager.waitTime(2 * 1000);
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.YearSelector).selectByValue(Integer.toString(cal.get(Calendar.YEAR)));
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(cal.get(Calendar.MONTH));
		calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell, Integer.toString(cal.get(Calendar.DATE))).click();
		// Stepping back one day from the end date gives the until date.
		cal.add(Calendar.DATE, -1);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatUntilTxt).click();
		WaitManager.waitTime(2 * 1000);
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.YearSelector).selectByValue(Integer.toString(cal.get(Calendar.YEAR)));
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(cal.get(Calendar.MONTH));
		calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell,
				Integer.toString(cal.get(Calendar.DATE))).click();
		// The same error text as in the previous stage is expected, again read without saving.
		checker.checkContains("不可早于事件结束时间",
				calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatUntilErrorTxtMsg).getText());

		stepEnd();

		stepStart("每周重复，不勾选重复时间，重复截止日期合法，保存时有提示");
		// Start and end are both today, and the until date of today plus 2 is valid. Weekly repeat
		// (index 2) is chosen with no weekday ticked, so saving must report the missing repeat
		// day.
		cal = Calendar.getInstance();
		// 点击开始日期
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartDateTxt).click();
		WaitManager.waitTime(2 * 1000);
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(cal.get(Calendar.MONTH));
		calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell, Integer.toString(cal.get(Calendar.DATE))).click();
		// 点结束日期
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndDateTxt).click();
		WaitManager.waitTime(2 * 1000);
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(cal.get(Calendar.MONTH));
		calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell, Integer.toString(cal.get(Calendar.DATE))).click();
		// 选择每周重复
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatStatusSelector).selectByIndex(2);
		cal.add(Calendar.DATE, 2);
		// 重复至的时间
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatUntilTxt).click();
		WaitManager.waitTime(2 * 1000);
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.YearSelector).selectByValue(Integer.toString(cal.get(Calendar.YEAR)));
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(cal.get(Calendar.MONTH));
		calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell, Integer.toString(cal.get(Calendar.DATE))).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		// This error is read from a message next to the field rather than from a dialog.
		checker.checkContains("请选择重复时间", calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatTimeErrorTxtMsg).getText());
		stepEnd();

		stepStart("每周重复，截止日期小于第一次重复的结束日期,保存时有提示");
		// 修改开始时间和结束日期
		String[] week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		// 当前设为周日,开始时间为周日
		cal = Calendar.getInstance();
		// With Sunday as the first day of the week, setting DAY_OF_WEEK to Sunday moves cal to the
		// Sunday that starts the current week. That Sunday can fall in the previous month or year,
		// which is why the year and month are set below. For example, on a Tuesday the 2nd, it
		// becomes the last day of the previous month.
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		// 开始日期
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartDateTxt).click();
		WaitManager.waitTime(2 * 1000);
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.YearSelector).selectByValue(Integer.toString(cal.get(Calendar.YEAR)));
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(cal.get(Calendar.MONTH));
		calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell, Integer.toString(cal.get(Calendar.DATE))).click();
		// 结束日期
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndDateTxt).click();
		WaitManager.waitTime(2 * 1000);
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.YearSelector).selectByValue(Integer.toString(cal.get(Calendar.YEAR)));
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(cal.get(Calendar.MONTH));
		calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell, Integer.toString(cal.get(Calendar.DATE))).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatStatusSelector).selectByIndex(2);
		// 当前设为周四
		cal.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index
		// into week. Thursday is 5, which gives week[4], 周四. The last element that matches that
		// label is clicked.
		ViewElement[] candis = calendarPage.searchViewElements(CalendarPageElement.FullEdit.RepeatPerWeekOpt,week[cal.get(Calendar.DAY_OF_WEEK) - 1]);
		candis[candis.length - 1].click();
		// 重复截止时间设为周三
		cal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
		// cal now points at the Wednesday of the same week, one day before the first Thursday
		// occurrence.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatUntilTxt).click();
		WaitManager.waitTime(2 * 1000);
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.YearSelector).selectByValue(Integer.toString(cal.get(Calendar.YEAR)));
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(cal.get(Calendar.MONTH));
		calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell, Integer.toString(cal.get(Calendar.DATE))).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		// After saving, the index page object is fetched again and two Esc presses are sent
		// through the calendar icon before the error element is read.
		indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).pressEsc();
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).pressEsc();
		System.out.println("dfdd"+calendarPage.getViewElementAllowNull(CalendarPageElement.ErrorMsg));
		System.out.println("dfdd2"+(calendarPage.getViewElementAllowNull(CalendarPageElement.ErrorMsg) == null ? null : calendarPage.getViewElementAllowNull(CalendarPageElement.ErrorMsg).getText()));
		// The error element must exist, and the dialog must state that the first occurrence ends
		// after the cut-off date. OK then closes the dialog before tearDown logs out.
		checker.checkNotNull(calendarPage.getViewElementAllowNull(CalendarPageElement.ErrorMsg));
		checker.checkEquals("第一次结束时间晚于截止时间",calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();

		stepEnd();

	}

	public static void main(String[] args) {
		// Runs just this test case through the framework's single-test runner.
		CmTestBuilder.runSingleTestcase(new RepeatStatusChecking());

	}

}
