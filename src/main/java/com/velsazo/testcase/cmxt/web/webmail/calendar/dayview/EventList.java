/*
 * Automated UI test of the webmail calendar day view. It logs in, creates four events that cover
 * every mix of reminder and repeat, then checks the day view's rows and marker icons. setUp fills
 * the userName, pwd, eventTitles and calendarPage fields that runTest reads, so setUp has to run
 * first. runTest clicks a blank row to reach the quick-create dialog, opens an existing event's
 * details, then checks which reminder and repeat icons sit beside each of the four titles. Results
 * go through the inherited checker, and each stepStart is closed by a matching stepEnd.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.dayview;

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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Calendar;

public class EventList extends CmTestcase {
	/**
	 * Supplies the default mail domain that is appended to the user name from the data sheet.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton
			.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton
			.getInstance();

	private String userName;
	private String pwd;
	/**
	 * Four titles, one per combination: index 0 has neither setting, 1 repeats only, 2 reminds
	 * only, 3 has both. runTest looks up icons by these exact strings.
	 */
	private String[] eventTitles;

	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), // Testcase
																		// Name
				"qa_user", // Author
				"日视图,事件列表及不同事件的标识", // Description
				CmTestcaseInfo.Important.Common, // Level
				CmTestcaseInfo.Version.XT5_0_0, // Since Version
				"xxxxx", // PRD
				"TCM-1868/1869/1870/1871" // TP ids
		);
	}

	@Override
	protected void setUp() throws Exception {

		// 数据驱动获取测试数据
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		// The login address is the sheet's userName value, then '@', then the configured default
		// domain.
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");

		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();

		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Fixed two-second pause after clicking the calendar icon, before the calendar page object
		// is taken.
		WaitManager.waitTime(2000);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();

		eventTitles = new String[4];
		eventTitles[0] = "test无提醒无重复的日程";
		eventTitles[1] = "test无提醒有重复的日程";
		eventTitles[2] = "test有提醒无重复的日程";
		eventTitles[3] = "test有提醒有重复的日程";

		// One Calendar, starting at the current time, is shared by both repeating events and is
		// only ever moved forward.
		Calendar cal = Calendar.getInstance();

		stepStart("创建若干测试要用到的日程");
		// 无重复、无提醒
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(
				eventTitles[0]);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.SaveBtn).click();

		// 有重复，无提醒
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(
				eventTitles[1]);
		// Picks the option at index 1, the second entry, of the repeat selector.
		calendarPage
				.getViewElementNotNull(
						CalendarPageElement.FullEdit.RepeatStatusSelector)
				.selectByIndex(1);
		// Because cal is never reset, this first repeat ends 20 days after today and the second
		// repeating event ends 40 days after today.
		cal.add(Calendar.DATE, 20);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatUntilTxt).setText(
				DateManager.getDateFormated(cal.getTime(), "yyyy-M-dd"));
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.SaveBtn).click();

		// 有提醒，无重复
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(
				eventTitles[2]);
		// Ticking the reminder box and setting repeat are the only things that differ among the
		// four events.
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RemindChk).click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.SaveBtn).click();

		// 有重复，有提醒
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(
				eventTitles[3]);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RemindChk).click();
		calendarPage
				.getViewElementNotNull(
						CalendarPageElement.FullEdit.RepeatStatusSelector)
				.selectByIndex(1);
		cal.add(Calendar.DATE, 20);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RepeatUntilTxt).setText(
				DateManager.getDateFormated(cal.getTime(), "yyyy-M-dd"));
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.SaveBtn).click();

		stepEnd();
	}

	/**
	 * Leaves the login session and the four created events in place.
	 */
	@Override
	protected void tearDown() throws Exception {

	}

	@Override
	public void runTest() throws Exception {
		stepStart("点击整行空白，选中行变为蓝色底色，行头出现“新建事件”文字链接");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopDayViewBtn)
				.click();
		ViewElement[] rows = calendarPage
				.getViewElements(CalendarPageElement.DayView.EventRow);
		// 找到第一个空白行并点击
		int blankRowNo = 0;
		for (int i = 0; i < rows.length; i++) {
			// A row whose class lacks event_selection counts as blank.
			if (!rows[i].getProperty("class").contains("event_selection")) {
				rows[i].click();
				// Stored one-based: a blank row at array index 2 becomes 3, which is the value
				// passed to the CreateEventLnk search.
				blankRowNo = i + 1;
				break;
			}
		}
		ViewElement createLnk = calendarPage.searchViewElementNotNull(
				CalendarPageElement.DayView.CreateEventLnk,
				Integer.toString(blankRowNo));
		checker.checkContains("新建事件", createLnk.getText());
		checker.checkEquals(true, createLnk.isDisplayed());
		stepEnd();

		stepStart("点击新建事件，弹出快捷新建事件窗口");
		createLnk.click();
		checker.checkEquals(true,
				calendarPage
						.getViewElementNotNull(
								CalendarPageElement.EventCreateDlg.Name)
						.isDisplayed());
		calendarPage
				.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CloseBtn)
				.click();
		stepEnd();

		stepStart("点击已存在的事件，页面下方显示事件详细信息");
		// Reloads the row list after the dialog closes instead of reusing the earlier array.
		rows = calendarPage
				.getViewElements(CalendarPageElement.DayView.EventRow);
		String title = "";
		String time = "";
		for (int i = 0; i < rows.length; i++) {
			// The first row marked event_selection is taken as an existing event.
			if (rows[i].getProperty("class").contains("event_selection")) {
				rows[i].click();
				// Row text is split on line breaks: line one is the time and line two is the
				// title, so a row with fewer than two lines throws at index 1. If no row matches,
				// title stays empty.
				time = rows[i].getText().split("\n")[0];
				title = rows[i].getText().split("\n")[1];
				break;
			}
		}
		ViewElement detailTitle = calendarPage
				.getViewElementNotNull(CalendarPageElement.DayView.DetailTitle);
		ViewElement detailTime = calendarPage
				.getViewElementNotNull(CalendarPageElement.DayView.DetailTime);
		checker.checkEquals(true, detailTitle.isDisplayed());
		checker.checkEquals(true, detailTime.isDisplayed());
		// Only the title text is compared; the detail time is checked for visibility only.
		checker.checkEquals(title, detailTitle.getText().trim());
		stepEnd();

		stepStart("无提醒，无重复的事件，标题后面无特殊标识");
		// searchViewElementAllowNull returning null means the icon is absent beside that title,
		// which is what each null check asserts.
		checker.checkEquals(null, calendarPage.searchViewElementAllowNull(
				CalendarPageElement.DayView.RemindIco, eventTitles[0]));
		checker.checkEquals(null, calendarPage.searchViewElementAllowNull(
				CalendarPageElement.DayView.RepeatedIco, eventTitles[0]));
		stepEnd();

		stepStart("无提醒，有重复的事件，标题后面有提醒标识");
		// Repeat-only event: the repeat icon must be displayed and the reminder icon absent.
		checker.checkEquals(true, calendarPage.searchViewElementNotNull(
				CalendarPageElement.DayView.RepeatedIco, eventTitles[1])
				.isDisplayed());
		checker.checkEquals(null, calendarPage.searchViewElementAllowNull(
				CalendarPageElement.DayView.RemindIco, eventTitles[1]));
		stepEnd();


		stepStart("有提醒、无重复的事件，标题后面有提醒标识和重复标识");
		// Reminder-only event: the reminder icon must be displayed and the repeat icon absent.
		checker.checkEquals(true, calendarPage.searchViewElementNotNull(
				CalendarPageElement.DayView.RemindIco, eventTitles[2])
				.isDisplayed());
		checker.checkEquals(null, calendarPage.searchViewElementAllowNull(
				CalendarPageElement.DayView.RepeatedIco, eventTitles[2]));
		stepEnd();

		stepStart("有提醒、有重复的事件，标题后面只显示重复标识");
		// Event with both settings: both icons must exist and be displayed.
		checker.checkEquals(true, calendarPage.searchViewElementNotNull(
				CalendarPageElement.DayView.RemindIco, eventTitles[3])
				.isDisplayed());
		checker.checkEquals(true, calendarPage.searchViewElementNotNull(
				CalendarPageElement.DayView.RepeatedIco, eventTitles[3])
				.isDisplayed());
		stepEnd();
	}

	/**
	 * Runs this test case alone through CmTestBuilder.
	 */
	public static void main(String args[]) {
		CmTestBuilder.runSingleTestcase(new EventList());
	}

}
