/*
 * Logs in to webmail, opens the calendar and tests the yearly repeat option (index 4 of the repeat
 * selector) in the full edit form. runTest runs three steps in order. An empty until date must
 * raise a dialog prompt. An until date one month in the past must raise an inline error. An until
 * date one year ahead must save, with the event then found on today's date this year and next
 * year. Steps one and two cancel their form and confirm the discard dialog, so each following step
 * starts from the calendar view with a fresh create; step three keeps the event.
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
 * 测试每年重复日程
 * 
 * <测试过程>
 * 
 * 1、创建每年重复日程，重复截止日期不正确，截止日期为空
 * 
 * 2、创建每年重复日程，重复截止日期不正确，截止日期比开始日日期早
 * 
 * 3、创建每年重复日程，重复截止日期正确，重复至未来的某一天
 */

public class CreateYearRepeatedEvent extends CmTestcase {
	/**
	 * Supplies the default mail domain appended to the user name in setUp.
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
				"xxxxx", "TCM-6054");
	}

	@Override
	protected void setUp() throws Exception {
		// Credentials come from the Excel data driver, keyed by this class name.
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
		// Fixed pause so the calendar view has loaded before its page object is fetched.
		WaitManager.waitTime(2 * 1000);

		calendarPage = vPageFac.getCalendarPage();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// Looks the index page up again to reach the logout control.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		String strTitle;
		Calendar cal;

		stepStart("创建每年重复日程，重复截止日期不正确，截止日期为空");
		// The millisecond suffix keeps titles distinct across runs, which step three relies on
		// when it matches events by exact title.
		strTitle = "截止日期为空" + Long.toString(System.currentTimeMillis());

		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();

		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);

		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatStatusSelector)
				.selectByIndex(4);

		// Confirms that index 4 really is the yearly option by comparing its trimmed visible text.
		checker.checkEquals("每年重复", calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatStatusSelector)
				.getFirstSelectedOption().getText().trim());

		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn)
				.click();

		checker.checkContains("事件重复的截止日期不正确",
				calendarPage.getViewElementNotNull(
						CalendarPageElement.DialogPromptMsg).getText());
		// The first OK closes the prompt; Cancel then asks to discard the form, and the second OK
		// confirms it.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.CancelBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn)
				.click();
		stepEnd();

		stepStart("创建每年重复日程，重复截止日期不正确，截止日期比开始日日期早");
		strTitle = "截止日期比开始日日期早" + Long.toString(System.currentTimeMillis());
		cal = Calendar.getInstance();

		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatStatusSelector)
				.selectByIndex(4);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatUntilTxt).click();
		// Pause so the date widget is open before its selectors are used.
		WaitManager.waitTime(2000);

		// One month back puts the until date before the event; the day is clamped, so from March
		// 31 it becomes the end of February.
		cal.add(Calendar.MONTH, -1);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.CalendarWidget.YearSelector).selectByValue(
				Integer.toString(cal.get(Calendar.YEAR)));
		// Calendar.MONTH is zero-based and serves directly as the month option index.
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
		// Discards this form and confirms, so step three starts with a fresh create.
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.CancelBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn)
				.click();

		stepEnd();

		stepStart("创建每年重复日程，重复截止日期正确，重复至未来的某一天");
		strTitle = "重复至未来的某一天" + Long.toString(System.currentTimeMillis());
		cal = Calendar.getInstance();

		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatStatusSelector)
				.selectByIndex(4);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatUntilTxt).click();
		WaitManager.waitTime(1000);

		// The until date is today plus one year, so the test expects an occurrence on that same
		// date next year.
		cal.add(Calendar.YEAR, 1);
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
		WaitManager.waitTime(1000);

		// Two passes check this year and next year. Each gathers every entry on the date and
		// passes if any trimmed text equals the title, since the day may hold other events.
		cal = Calendar.getInstance();
		for (int i = 0; i < 2; i++) {
			ViewElement[] eventMsg = calendarPage.searchViewElements(
					CalendarPageElement.DateBox.EventMsg,
					DateManager.getDateFormated(cal.getTime(),
							"yyyy-M-dd"));
			boolean isSuccess = false;
			for (int j = 0; j < eventMsg.length; j++) {
				if (eventMsg[j].getText().trim().equals(strTitle)) {
					isSuccess = true;
					break;
				}
			}

			checker.checkEquals(true, isSuccess);
			// Twelve next-month clicks move the view forward one year to show next year's date.
			for (int j = 0; j < 12; j++) {
				calendarPage.getViewElementNotNull(
						CalendarPageElement.TopNextMonthLnk).click();
			}
			WaitManager.waitTime(1000);
			// Adds one year; from February 29 Calendar clamps the date to February 28.
			cal.add(Calendar.YEAR, 1);
		}

		stepEnd();

	}

	/**
	 * Runs this test case alone through the framework's single-test runner.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new CreateYearRepeatedEvent());
	}
}
