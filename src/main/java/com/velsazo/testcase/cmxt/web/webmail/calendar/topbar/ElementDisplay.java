/*
 * Logs into webmail, opens the calendar and checks the top toolbar in each view: the active-view
 * marker, the header and today-link dates, the create and search buttons, the paging links and the
 * view button labels. setUp and tearDown handle login and logout the same way as the other top-bar
 * case. Expected dates are built from the current time with DateManager or java.util.Calendar in
 * the page's text patterns, so the checks assume the page opens on today. The step order matters:
 * the search step returns to day view before the today-link and header checks, and the shared
 * Calendar is back on today before the week view uses it.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.topbar;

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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ElementDisplay extends CmTestcase {

	/**
	 * Supplies the default domain that is appended to the user name read in setUp.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton
			.getInstance();

	private String userName;

	private String pwd;

	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.velsazo.framework.CmTestcase#initInfo()
	 */
	@Override
	protected void initInfo() {
		// The last field lists the several case ids that this single run covers.
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"qauser",
				"日程界面,顶部工具栏", // testcase name
				CmTestcaseInfo.Important.Common, // testcase priority
				CmTestcaseInfo.Version.XT5_0_0, // cm version
				"xxxxx", "TCM-6166/6167/6168/6169/6120/6121/6122/6123/6124/6125/6126/TCM-6140/TCM-6141"); // bugid, cases
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		// Credentials come from the Excel row keyed by this class's full name; the user name
		// becomes an address only after '@' and the default domain are added.
		this.userName = dr.getValue(this.getClass().getName(), "userName")
				+ "@" + setItemsManager.getDefaultDomain();
		this.pwd = dr.getValue(this.getClass().getName(), "pwd");

		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();

		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Fixed two-second wait after the calendar icon click, before the calendar page object is
		// taken.
		WaitManager.waitTime(2000L);
		calendarPage = vPageFac.getCalendarPage();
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
		// day view
		stepStart("进入日视图");
		// The clicked view button is expected to carry 'once' in its class attribute;
		// checkContains tests for that substring.
		calendarPage
				.getViewElementNotNull(CalendarPageElement.TopDayViewBtn)
				.click();
		checker.checkContains(
				"once",
				calendarPage
						.getViewElementNotNull(
								CalendarPageElement.TopDayViewBtn).getProperty("class")
				);

		// The day-info line should be the full date followed by the full weekday name, and the
		// large day number should be the day of month without padding, so day 5 shows as 5.
		String dateInfo = DateManager
				.getCurrentDateFormated("yyyy年M月d日 EEEE");
		String dayNum = DateManager.getCurrentDateFormated("d");
		checker.checkEquals(
				dayNum,
				calendarPage.getViewElementNotNull(
						CalendarPageElement.DayView.DayNum).getText().trim());
		checker.checkEquals(
				dateInfo,
				calendarPage.getViewElementNotNull(
						CalendarPageElement.DayView.DayInfo).getText().trim());
		stepEnd();

		stepStart("点击顶部的新建按钮，进入事件编辑页面");
		// The create button should open the full edit form; Cancel is followed by a dialog OK, so
		// cancelling must raise a confirmation that has to be accepted.
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		// the full edit page is expected here
		checker.checkEquals(
				true,
				calendarPage.getViewElementNotNull(
						CalendarPageElement.FullEdit.Name).isDisplayed());
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.CancelBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn)
				.click();
		stepEnd();

		stepStart("点击顶部的搜索按钮，进入事件视图");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopSearchBtn)
				.click();
		checker.checkEquals(
				true,
				calendarPage.getViewElementNotNull(
						CalendarPageElement.EventView.Name).isDisplayed());
		// Going back to day view after the search check puts the header in the day format that the
		// next today-link and header steps expect.
		calendarPage
				.getViewElementNotNull(CalendarPageElement.TopDayViewBtn)
				.click();
		stepEnd();

		stepStart("顶部的今日链接，显示当天日期（M.d）");
		String strDate = DateManager
				.getCurrentDateFormated("M.d");
		String todayTxt = calendarPage.getViewElementNotNull(
				CalendarPageElement.TopTodayLnk).getText();
		// The today link must read as the literal prefix, a colon and a space, then month and day
		// without padding, such as 3.7 for month 3, day 7.
		checker.checkEquals("今天: " + strDate, todayTxt);
		stepEnd();

		stepStart("顶部的日期显示，显示当天日期(yyyy年M月d日)");
		strDate = DateManager
				.getCurrentDateFormated("yyyy年M月d日");
		String dateTxt = calendarPage.getViewElementNotNull(
				CalendarPageElement.TopYearAndMonthMsg).getText().trim();
		checker.checkEquals(strDate, dateTxt);
		stepEnd();

		stepStart("顶部中间的日历下翻按钮");
		// cal starts at the current time; five forward and five backward day steps bring it back
		// to today, which the week check below relies on.
		Calendar cal = Calendar.getInstance();
		for (int i = 1; i < 6; i++) {
			calendarPage.getViewElementNotNull(
					CalendarPageElement.TopNextMonthLnk).click();
			// Calendar arithmetic rolls over month and year ends, so a click past the last day of
			// a month expects day 1 of the next month in the header.
			cal.add(Calendar.DATE, 1);
			String tmpDate = DateManager.getDateFormated(cal.getTime(), "yyyy年M月d日");
			checker.checkEquals(
					tmpDate,
					calendarPage.getViewElementNotNull(
							CalendarPageElement.TopYearAndMonthMsg).getText()
							.trim());
		}
		stepEnd();

		stepStart("顶部中间的日历上翻按钮");
		for (int i = 1; i < 6; i++) {
			calendarPage.getViewElementNotNull(
					CalendarPageElement.TopPrevMonthLnk).click();
			cal.add(Calendar.DATE, -1);
			String tmpDate = DateManager.getDateFormated(cal.getTime(), "yyyy年M月d日");
			checker.checkEquals(
					tmpDate,
					calendarPage.getViewElementNotNull(
							CalendarPageElement.TopYearAndMonthMsg).getText()
							.trim());
		}
		stepEnd();

		stepStart("顶部显示日/周/月/事件快捷按钮");
		// btn title
		checker.checkEquals("日", calendarPage.getViewElementNotNull(
				CalendarPageElement.TopDayViewBtn).getText().trim());
		checker.checkEquals("月", calendarPage.getViewElementNotNull(
				CalendarPageElement.TopMonthViewBtn).getText().trim());
		checker.checkEquals("周", calendarPage.getViewElementNotNull(
				CalendarPageElement.TopWeekViewBtn).getText().trim());
		checker.checkEquals("事件", calendarPage.getViewElementNotNull(
				CalendarPageElement.TopEventViewBtn).getText().trim());
		stepEnd();

		// week view
		stepStart("切换到周视图");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopWeekViewBtn)
				.click();
		// A screenshot named after this class is taken right after the switch, before any week
		// checks.
		vPageFac.getViewBrowser().takeScreenShot(
				this.getClass().getName());
		checker.checkContains(
				"once",
				calendarPage
						.getViewElementNotNull(
								CalendarPageElement.TopWeekViewBtn).getProperty("class"));

		// With cal back on today, DAY_OF_WEEK 1 then 7 (Calendar.SUNDAY, Calendar.SATURDAY) give
		// that week's Sunday and then its Saturday; the second set works from the Sunday left by
		// the first.
		cal.set(Calendar.DAY_OF_WEEK, 1);
		String firstDayOfWeek = new SimpleDateFormat("yyyy年M月d日")
				.format(cal.getTime());
		cal.set(Calendar.DAY_OF_WEEK, 7);
		String lastDayOfWeek = new SimpleDateFormat("yyyy年M月d日").format(cal
				.getTime());

		// The header is split on '-' and each side is trimmed; this works because the
		// year-month-day pattern contains no hyphen, so parts 0 and 1 are the start and end of the
		// range.
		checker.checkEquals(firstDayOfWeek, calendarPage.getViewElementNotNull(
				CalendarPageElement.TopYearAndMonthMsg).getText().split("-")[0].trim());
		checker.checkEquals(lastDayOfWeek, calendarPage.getViewElementNotNull(
				CalendarPageElement.TopYearAndMonthMsg).getText().split("-")[1].trim());

		dateInfo = DateManager
		.getCurrentDateFormated("yyyy年M月d日 EEEE");
		dayNum = DateManager.getCurrentDateFormated("d");
		// Week view is expected to mark today with the same day number and info text as day view.
		checker.checkEquals(
				dayNum,
				calendarPage.getViewElementNotNull(
						CalendarPageElement.WeekView.DayNum).getText().trim());
		checker.checkEquals(
				dateInfo,
				calendarPage.getViewElementNotNull(
						CalendarPageElement.WeekView.DayInfo).getText().trim());
		stepEnd();

		// Month View
		stepStart("切换到月视图");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopMonthViewBtn)
				.click();
		checker.checkContains(
				"once",
				calendarPage
						.getViewElementNotNull(
								CalendarPageElement.TopMonthViewBtn).getProperty("class"));
		// The month view header is compared with the first day of the current month, formatted as
		// year and month only.
		checker.checkEquals(
				DateManager.getMonthFirstDay("yyyy年M月"),
				calendarPage.getViewElementNotNull(
						CalendarPageElement.TopYearAndMonthMsg).getText()
						.trim());
		// Date boxes are found by the month's first and last day in yyyy-M-dd form, with the month
		// unpadded and the day padded to two digits, unlike the header pattern; both must be
		// displayed.
		checker.checkEquals(
				true,
				calendarPage
						.searchViewElementNotNull(
								CalendarPageElement.DateBox.Name,
								DateManager
										.getMonthFirstDay("yyyy-M-dd"))
						.isDisplayed());
		checker.checkEquals(
				true,
				calendarPage
						.searchViewElementNotNull(
								CalendarPageElement.DateBox.Name,
								DateManager
										.getMonthLastDay("yyyy-M-dd"))
						.isDisplayed());
		stepEnd();

		// Event View
		stepStart("切换到事件视图");
		// Event view gets a screenshot and the same 'once' class check; nothing in the event list
		// itself is checked.
		calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn)
				.click();
		vPageFac.getViewBrowser().takeScreenShot(
				this.getClass().getName());
		checker.checkContains(
				"once",
				calendarPage
						.getViewElementNotNull(
								CalendarPageElement.TopEventViewBtn).getProperty("class"));
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs this case on its own through the framework's single-testcase runner.
		CmTestBuilder.runSingleTestcase(new ElementDisplay());
	}
}
