/*
 * Drives the webmail calendar's top-bar paging links through month, day and week views and checks
 * that the header text follows each click. setUp reads the account from the Excel data driver,
 * logs in and opens the calendar page, and tearDown logs out from the index page. In runTest, a
 * java.util.Calendar moves in step with the clicks and is formatted in the header's own pattern,
 * so each click is compared with a separately computed string. Each forward loop is followed by an
 * equal backward loop, which returns the page and the model to where they began.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.topbar;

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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFlipping extends CmTestcase {

	/**
	 * Supplies the default mail domain that setUp appends to the data-driven user name.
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
		// Case metadata for the framework: the class name as id, then owner, display name,
		// priority and product version, then the bug id and case id fields.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qauser",
				"日程界面，日/周/月翻页操作", // testcase name
				CmTestcaseInfo.Important.Common, // testcase priority
				CmTestcaseInfo.Version.XT5_0_0, // cm version
				"xxxxx", "TCM-6138");// bugid, cases
	}

	@Override
	protected void setUp() throws Exception {
		// DataDriver tool instance
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		// Both credentials are looked up in the Excel row keyed by this class's fully qualified
		// name, so moving or renaming the class needs a matching row; the stored user name becomes
		// a full address only after '@' and the domain are added.
		this.userName = dr.getValue(this.getClass().getName(), "userName")
				+ "@" + setItemsManager.getDefaultDomain();
		this.pwd = dr.getValue(this.getClass().getName(), "pwd");

		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		// Login goes through the XT5-style link, and the index page object is fetched only
		// afterwards because it describes the page shown after login.
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();

		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// A fixed two-second pause after the calendar icon click is the only wait before the
		// calendar page object is built.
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
		String strCurrDate = "";
		String strDayFormat = "";
		String strMonthFormat = "";
		String newDay = "";
		String newMonth = "";
		SimpleDateFormat sdfDay;

		stepStart("检查日期的上翻下翻按钮");
		// Both paging links must be displayed before any clicks; the same two links do the month,
		// day and week paging later in this method.
		checker.checkEquals(true, calendarPage
				.getViewElementNotNull(CalendarPageElement.TopPrevMonthLnk)
				.isDisplayed());
		checker.checkEquals(true, calendarPage
				.getViewElementNotNull(CalendarPageElement.TopNextMonthLnk)
				.isDisplayed());
		stepEnd();

		strCurrDate = calendarPage.getViewElementNotNull(
				CalendarPageElement.TopYearAndMonthMsg).getText().trim();

		// The calendar is expected to open in month view, with a year-and-month header; parse
		// throws ParseException if the header does not start in this pattern, which ends the test.
		strMonthFormat = "yyyy年M月";

		// get current month
		Date date = new SimpleDateFormat(strMonthFormat).parse(strCurrDate);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		stepStart("月视图向下翻页");
		for (int i = 1; i <= 6; i++) {
			calendarPage.getViewElementNotNull(
					CalendarPageElement.TopNextMonthLnk).click();
			// Calendar arithmetic handles year boundaries: one month after December formats as
			// January of the next year, which the page header should also show.
			cal.add(Calendar.MONTH, 1);
			newMonth = new SimpleDateFormat(strMonthFormat).format(cal
					.getTime());
			checker.checkEquals(
					newMonth,
					calendarPage.getViewElementNotNull(
							CalendarPageElement.TopYearAndMonthMsg).getText()
							.trim());
		}
		stepEnd();

		stepStart("月视图向上翻页");
		// Six backward clicks undo the six forward ones, leaving cal on the month first read from
		// the header.
		for (int i = 1; i <= 6; i++) {
			calendarPage.getViewElementNotNull(
					CalendarPageElement.TopPrevMonthLnk).click();
			cal.add(Calendar.MONTH, -1);
			newMonth = new SimpleDateFormat(strMonthFormat).format(cal
					.getTime());
			checker.checkEquals(
					newMonth,
					calendarPage.getViewElementNotNull(
							CalendarPageElement.TopYearAndMonthMsg).getText()
							.trim());
		}
		stepEnd();

		// switch to day view
		calendarPage
				.getViewElementNotNull(CalendarPageElement.TopDayViewBtn)
				.click();

		strDayFormat = "yyyy年M月d日";
		sdfDay = new SimpleDateFormat(strDayFormat);
		strCurrDate = calendarPage.getViewElementNotNull(
				CalendarPageElement.TopYearAndMonthMsg).getText().trim();
		// cal is rebased on the day shown after the view switch, because the month parse left it
		// on day 1 of the month.
		cal.setTime(sdfDay.parse(strCurrDate));

		stepStart("日视图向下翻页");
		// The day and week loops run i from 1 to 5, so there are five clicks each way, not the six
		// used for months.
		for (int i = 1; i < 6; i++) {
			calendarPage.getViewElementNotNull(
					CalendarPageElement.TopNextMonthLnk).click();
			cal.add(Calendar.DATE, 1);
			newDay = sdfDay.format(cal.getTime());
			checker.checkEquals(
					newDay,
					calendarPage.getViewElementNotNull(
							CalendarPageElement.TopYearAndMonthMsg).getText()
							.trim());
		}
		stepEnd();

		stepStart("日视图向上翻页");
		for (int i = 1; i < 6; i++) {
			calendarPage.getViewElementNotNull(
					CalendarPageElement.TopPrevMonthLnk).click();
			cal.add(Calendar.DATE, -1);
			newDay = sdfDay.format(cal.getTime());
			checker.checkEquals(
					newDay,
					calendarPage.getViewElementNotNull(
							CalendarPageElement.TopYearAndMonthMsg).getText()
							.trim());
		}
		stepEnd();

		// switch to week view
		calendarPage.getViewElementNotNull(CalendarPageElement.TopWeekViewBtn)
				.click();

		// Week expectations come from the current system time, not from the header, so the week
		// view must open on the week that contains today.
		Calendar cal_1 = Calendar.getInstance();
		Calendar cal_2 = Calendar.getInstance();
		// Day-of-week 1 and 7 are Calendar.SUNDAY and Calendar.SATURDAY, so the expected range
		// runs from Sunday to Saturday of the week the Calendar resolves for now.
		cal_1.set(Calendar.DAY_OF_WEEK, 1);
		cal_2.set(Calendar.DAY_OF_WEEK, 7);

		stepStart("周视图向下翻页");
		for (int i = 1; i < 6; i++) {
			calendarPage.getViewElementNotNull(
					CalendarPageElement.TopNextMonthLnk).click();
			// Adding to WEEK_OF_YEAR keeps the day of week, so both ends move by seven days
			// together and the range stays Sunday to Saturday.
			cal_1.add(Calendar.WEEK_OF_YEAR, 1);
			cal_2.add(Calendar.WEEK_OF_YEAR, 1);
			String firstDayOfWeek = new SimpleDateFormat("yyyy年M月d日")
					.format(cal_1.getTime());
			String lastDayOfWeek = new SimpleDateFormat("yyyy年M月d日")
					.format(cal_2.getTime());
			checker.checkEquals(
					firstDayOfWeek + " - " + lastDayOfWeek,
					calendarPage.getViewElementNotNull(
							CalendarPageElement.TopYearAndMonthMsg).getText()
							.trim());
		}
		stepEnd();

		stepStart("周视图向上翻页");
		for (int i = 1; i < 6; i++) {
			calendarPage.getViewElementNotNull(
					CalendarPageElement.TopPrevMonthLnk).click();
			cal_1.add(Calendar.WEEK_OF_YEAR, -1);
			cal_2.add(Calendar.WEEK_OF_YEAR, -1);
			String firstDayOfWeek = new SimpleDateFormat("yyyy年M月d日")
					.format(cal_1.getTime());
			String lastDayOfWeek = new SimpleDateFormat("yyyy年M月d日")
					.format(cal_2.getTime());
			checker.checkEquals(
					firstDayOfWeek + " - " + lastDayOfWeek,
					calendarPage.getViewElementNotNull(
							CalendarPageElement.TopYearAndMonthMsg).getText()
							.trim());
		}
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs this case on its own through the framework's single-testcase runner.
		CmTestBuilder.runSingleTestcase(new DateFlipping());
	}
}
