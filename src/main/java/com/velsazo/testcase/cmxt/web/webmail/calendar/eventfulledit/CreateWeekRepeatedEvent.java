/*
 * Logs in to webmail, opens the calendar and exercises a weekly repeating event in the full edit
 * form. setUp stores the calendar page in calendarPage, runTest drives it, and tearDown logs out
 * from the index page. runTest runs three steps in order. The first fills in an event and picks a
 * repeat-until date one month in the past, expecting an inline error. The second keeps working in
 * that same open form: it sets an until date one month ahead, saves, checks four weekly
 * occurrences and deletes one. The third opens a new form with no weekday ticked and expects a
 * save error.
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
 * <描述与要求>
 * 
 * 测试每周重复日程以及删除循环日程
 * 
 * <测试过程>
 * 
 * 1、创建每周重复日程，重复截止日期不正确
 * 
 * 2、创建每周重复日程，重复截止日期正确,重复至未来的某一天
 * 
 * 3、每周重复日程，不设置重复频率
 */

public class CreateWeekRepeatedEvent extends CmTestcase {
	/**
	 * Supplies the default mail domain that setUp appends to the user name.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton
			.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton
			.getInstance();
	private String userName;
	private String pwd;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tcuser",
				"新建/编辑事件页--创建循环日程",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"xxxxx", "TCM-6052/TCM-5987");
	}

	@Override
	protected void setUp() throws Exception {
		// Credentials come from the Excel data driver, keyed by this class name; the stored user
		// name gets "@" plus the default domain appended.
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(),
				"userName")
				+ "@" + setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");

		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);

		indexPage = vPageFac.getIndexPage();
		stepEnd();

		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Fixed two-second pause so the calendar view has loaded before its page object is fetched
		// and used.
		WaitManager.waitTime(2 * 1000);

		calendarPage = vPageFac.getCalendarPage();
		stepEnd();

	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// Looks the index page up again, where the logout control is reached.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// Date text uses an unpadded month and a two-digit day, the same pattern later used to
		// locate day cells; the loop in step two overwrites it.
		String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
		String eventTitle, location, startTime, endTime, comments;
		Calendar cal;
		int oldMonth;

		stepStart("创建每周重复日程，重复截止日期不正确");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		// The millisecond suffix makes each run's title distinct from events left by earlier runs.
		eventTitle = "每周例会" + Long.toString(System.currentTimeMillis());
		location = "上海会议室";
		startTime = "19:00";
		endTime = "20:30";
		comments = "每个参会人员需汇报上周和本周工作情况，遇到的问题和项目进度";

		// Index 0 is Sunday, matching Calendar.DAY_OF_WEEK where SUNDAY is 1, so DAY_OF_WEEK - 1
		// picks today's label; Saturday (7) maps to index 6.
		String[] week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.StartHourTxt).setText(
				startTime.split(":")[0]);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.StartMinuteTxt).setText(
				startTime.split(":")[1]);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EndHourTxt).setText(
				endTime.split(":")[0]);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EndMinuteTxt).setText(
				endTime.split(":")[1]);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.LocationTxt).setText(
				location + "\n");
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.DescriptionTxt).setText(comments);

		// 选择每周重复，并勾选今天对应的周几
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatStatusSelector)
				.selectByIndex(2);
		// Pause so the weekday checkboxes shown for weekly repeat exist before they are searched.
		WaitManager.waitTime(1500);
		cal = Calendar.getInstance();
		ViewElement[] candis = calendarPage
				.searchViewElements(
						CalendarPageElement.FullEdit.RepeatPerWeekOpt,
						week[cal.get(Calendar.DAY_OF_WEEK) - 1]);
		// Clicks the last element matching today's weekday label; if nothing matches, the index is
		// -1 and an ArrayIndexOutOfBoundsException ends the test.
		candis[candis.length - 1].click();

		// Moves the until date one month before today so it lies before the event end; Calendar
		// clamps the day, so from March 31 it becomes the last day of February.
		cal.add(Calendar.MONTH, -1);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatUntilTxt).click();
		WaitManager.waitTime(1500);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.CalendarWidget.YearSelector).selectByValue(
				Integer.toString(cal.get(Calendar.YEAR)));
		// Calendar.MONTH is zero-based (January is 0), so it is used directly as the option index.
		calendarPage
				.getViewElementNotNull(
						CalendarPageElement.CalendarWidget.MonthSelector)
				.selectByIndex(cal.get(Calendar.MONTH));
		calendarPage.searchViewElementNotNull(
				CalendarPageElement.CalendarWidget.DateCell,
				Integer.toString(cal.get(Calendar.DAY_OF_MONTH))).click();
		checker.checkContains("不可早于事件结束时间", calendarPage
				.getViewElementNotNull(
						CalendarPageElement.FullEdit.RepeatUntilErrorTxtMsg)
				.getText());
		stepEnd();

		stepStart("创建每周重复日程，重复截止日期正确,重复至未来的某一天");
		// Step two still works on the form left open by step one; oldMonth records the month the
		// calendar view currently shows.
		cal = Calendar.getInstance();
		oldMonth = cal.get(Calendar.MONTH);
		// An until date one month ahead always lies beyond today + 21 days, the last occurrence
		// checked below.
		cal.add(Calendar.MONTH, 1);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatUntilTxt).click();

		calendarPage.getViewElementNotNull(
				CalendarPageElement.CalendarWidget.YearSelector).selectByValue(
				Integer.toString(cal.get(Calendar.YEAR)));
		calendarPage
				.getViewElementNotNull(
						CalendarPageElement.CalendarWidget.MonthSelector)
				.selectByIndex(cal.get(Calendar.MONTH));
		calendarPage.searchViewElementNotNull(
				CalendarPageElement.CalendarWidget.DateCell,
				Integer.toString(cal.get(Calendar.DAY_OF_MONTH))).click();

		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn)
				.click();

		// Checks today and the next three weekly occurrences; when one falls in a later month, the
		// view is advanced one month first. For example, on day 28 of a 30-day month the second
		// check (day 5 of next month) triggers one next-month click.
		cal = Calendar.getInstance();
		for (int i = 0; i < 4; i++) {
			if (cal.get(Calendar.MONTH) != oldMonth) {
				calendarPage.getViewElementNotNull(
						CalendarPageElement.TopNextMonthLnk).click();
				oldMonth = cal.get(Calendar.MONTH);
			}
			strDate = DateManager.getDateFormated(cal.getTime(),
					"yyyy-M-dd");
			checker.checkEquals(true, calendarPage.searchViewElementNotNull(
					CalendarPageElement.DateBox.EventMsg, strDate)
					.isDisplayed());
			// Adding one WEEK_OF_MONTH moves the date forward seven days.
			cal.add(Calendar.WEEK_OF_MONTH, 1);
		}

		// strDate now holds the last date checked (today + 21 days); that occurrence is opened,
		// deleted and the confirmation accepted.
		calendarPage.searchViewElementNotNull(
				CalendarPageElement.DateBox.EventMsg, strDate).click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.EventShowDlg.DeleteBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn)
				.click();

		// Pause so the deletion finishes before step three clicks create.
		WaitManager.waitTime(2000);
		stepEnd();

		stepStart("创建每周重复日程，不设置重复频率");
		cal = Calendar.getInstance();
		// The until date is 45 days ahead and valid, so a failed save can only come from no
		// weekday being ticked in this new form.
		cal.add(Calendar.DAY_OF_MONTH, 45);
		eventTitle = "每周事件未指定重复频率"
				+ Long.toString(System.currentTimeMillis());

		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);

		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatStatusSelector)
				.selectByIndex(2);

		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatUntilTxt).click();
		WaitManager.waitTime(1500);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.CalendarWidget.YearSelector).selectByValue(
				Integer.toString(cal.get(Calendar.YEAR)));
		calendarPage
				.getViewElementNotNull(
						CalendarPageElement.CalendarWidget.MonthSelector)
				.selectByIndex(cal.get(Calendar.MONTH));
		calendarPage.searchViewElementNotNull(
				CalendarPageElement.CalendarWidget.DateCell,
				Integer.toString(cal.get(Calendar.DAY_OF_MONTH))).click();

		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn)
				.click();

		checker.checkContains("请选择重复时间", calendarPage
				.getViewElementNotNull(
						CalendarPageElement.FullEdit.RepeatTimeErrorTxtMsg)
				.getText());
		stepEnd();
	}

	/**
	 * Runs this test case alone through the framework's single-test runner.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new CreateWeekRepeatedEvent());
	}
}
