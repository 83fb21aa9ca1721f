/*
 * A UI test of the webmail calendar's full event editor for events that repeat every month. setUp
 * reads credentials from an Excel data driver, logs in and opens the calendar page. runTest then
 * works through four steps in order on that shared calendarPage: an empty repeat-until date is
 * rejected, a past until date is rejected, an until date one month ahead shows the event in the
 * current and next month, and an endless repeat shows it across seven months. Each step must leave
 * the editor closed so the next step's create button is reachable, and tearDown logs out from the
 * index page.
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

public class CreateMonthRepeatedEvent extends CmTestcase {

	/**
	 * Supplies the default domain that setUp appends to the user name.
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
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester01",
				"新建/编辑事件页--创建循环日程", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-6053/5988/5989");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		// The Excel row is keyed by this class's name; a stored name such as "user01" becomes
		// "user01@" followed by the default domain.
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");

		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		// Logs in through the XT5-style link on the login page before the index page is fetched.
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();

		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn)
				.click();
		// Fixed two-second pause so the calendar page has loaded before its view objects are
		// fetched.
		WaitManager.waitTime(2000);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();

	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// Fetches the index page again instead of using the field; this local variable shadows it.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();

	}

	@Override
	public void runTest() throws Exception {
		stepStart("创建每月重复日程，截止日期不正确,为空");
		// The current milliseconds make the title unique, so later title searches match only this
		// run's event.
		String strTitle = "截止日期为空" + Long.toString(System.currentTimeMillis());
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatStatusSelector)
				.selectByIndex(3);
		checker.checkEquals("每月重复",
				calendarPage.getViewElementNotNull(
						CalendarPageElement.FullEdit.RepeatStatusSelector)
						.getFirstSelectedOption().getText().trim());
		// Saving with no until date must raise the prompt checked below.
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.SaveBtn).click();
		checker.checkContains("事件重复的截止日期不正确", calendarPage
				.getViewElementNotNull(CalendarPageElement.DialogPromptMsg)
				.getText());
		// OK dismisses the error, Cancel closes the editor, and the second OK confirms the discard
		// dialog; without all three the next step would not start from the calendar page.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.CancelBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn)
				.click();
		stepEnd();

		stepStart("创建每月重复日程，重复截止日期不正确，比开始日期早");
		// Captured as "now" and then moved back one month for the date picker.
		Calendar cal = Calendar.getInstance();
		strTitle = "截止日期比开始日期早" + Long.toString(System.currentTimeMillis());
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatStatusSelector)
				.selectByIndex(3);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatUntilTxt).click();
		WaitManager.waitTime(2000);
		// pick a repeat-until date one month in the past
		cal.add(Calendar.MONTH, -1);
		// Calendar.add rolls the year over, so a January date minus one month selects December of
		// the previous year here.
		calendarPage.getViewElementNotNull(
				CalendarPageElement.CalendarWidget.YearSelector).selectByValue(
				Integer.toString(cal.get(Calendar.YEAR)));
		// Calendar.MONTH is zero-based, matching a selector whose first option is January at index
		// 0.
		calendarPage.getViewElementNotNull(
				CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(
				cal.get(Calendar.MONTH));
		// The day cell is located by its day-of-month text; add clamps the day, so the 31st minus
		// one month can land on the 30th or on February's last day.
		calendarPage.searchViewElementNotNull(
				CalendarPageElement.CalendarWidget.DateCell,
				Integer.toString(cal.get(Calendar.DAY_OF_MONTH))).click();
		// The error appears inline as soon as the date is picked, so this step never clicks Save.
		checker.checkContains("不可早于事件结束时间",
				calendarPage.getViewElementNotNull(
						CalendarPageElement.FullEdit.RepeatUntilErrorTxtMsg)
						.getText());
		// This resets cal to today, so the next step's one-month advance counts from
		// the current date.
		cal = Calendar.getInstance();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.CancelBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn)
				.click();
		stepEnd();

		stepStart("创建每月重复日程，重复截止日期正确，重复至未来的某一天");
		strTitle = "截止日期正确，到未来的某一天"
				+ Long.toString(System.currentTimeMillis());
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatStatusSelector)
				.selectByIndex(3);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatUntilTxt).click();
		WaitManager.waitTime(2000);
		// repeat until the same day next month
		cal.add(Calendar.MONTH, 1);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.CalendarWidget.YearSelector).selectByValue(
				Integer.toString(cal.get(Calendar.YEAR)));
		calendarPage.getViewElementNotNull(
				CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(
				cal.get(Calendar.MONTH));
		calendarPage.searchViewElementNotNull(
				CalendarPageElement.CalendarWidget.DateCell,
				Integer.toString(cal.get(Calendar.DAY_OF_MONTH))).click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.SaveBtn).click();
		// Month view shows date boxes that the loop below searches by date.
		calendarPage.getViewElementNotNull(CalendarPageElement.TopMonthViewBtn)
				.click();

		// the event should appear on this day in the current and the next month
		cal = Calendar.getInstance();
		// The loop checks the current view's date, clicks next month, then advances cal by one
		// month, so cal and the displayed month move in step.
		for (int i = 0; i < 2; i++) {
			ViewElement[] eventMsg = calendarPage
					.searchViewElements(CalendarPageElement.DateBox.EventMsg,
							DateManager.getDateFormated(cal.getTime(),
									"yyyy-M-dd"));
			boolean isSuccess = false;
			// Scans every event label in that date box, comparing trimmed text exactly with the
			// title; an empty result leaves isSuccess false.
			for (int j = 0; j < eventMsg.length; j++) {
				if (eventMsg[j].getText().trim().equals(strTitle)) {
					isSuccess = true;
					break;
				}
			}
			// One check per month, so a missing event fails only the month where it is absent.
			checker.checkEquals(true, isSuccess);
			calendarPage.getViewElementNotNull(
					CalendarPageElement.TopNextMonthLnk).click();
			WaitManager.waitTime(1000);
			cal.add(Calendar.MONTH, 1);
		}
		stepEnd();

		stepStart("创建每月重复日程，重复截止日期正确,重复至永远");
		strTitle = "重复至永远" + Long.toString(System.currentTimeMillis());
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatStatusSelector)
				.selectByIndex(3);
		// Picks option index 1 of the repeat type instead of choosing an until date, which this
		// step relies on for a repeat with no end.
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatTypeSelector).selectByIndex(
				1);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.SaveBtn).click();
		// The loop below starts at today's date, so it counts on this view showing the current
		// month again.
		calendarPage.getViewElementNotNull(CalendarPageElement.TopMonthViewBtn)
				.click();

		// an endless repeat should show up in each of the next months
		cal = Calendar.getInstance();
		// Seven passes cover the current month and the six months after it.
		for (int i = 0; i < 7; i++) {
			ViewElement[] eventMsg = calendarPage
					.searchViewElements(CalendarPageElement.DateBox.EventMsg,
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
			calendarPage.getViewElementNotNull(
					CalendarPageElement.TopNextMonthLnk).click();
			WaitManager.waitTime(1000);
			cal.add(Calendar.MONTH, 1);
		}
		stepEnd();
	}

	/**
	 * Runs this test case alone through the builder.
	 */
	public static void main(final String[] args) {
		CmTestBuilder.runSingleTestcase(new CreateMonthRepeatedEvent());
	}
}
