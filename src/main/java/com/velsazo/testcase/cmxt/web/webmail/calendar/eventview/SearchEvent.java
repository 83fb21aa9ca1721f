/*
 * Logs into webmail, opens the calendar, creates three events on the first three days of the
 * current month, then checks the event view's keyword search. setUp fills the testTitles and
 * calendarPage fields that runTest relies on, so it must run first, and tearDown logs out through
 * a freshly fetched index page. Each search step types a keyword and collects the displayed titles
 * into a set. It then compares that set with the created titles containing the keyword, so the
 * order of the result table does not matter.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.eventview;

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
import java.util.HashSet;
import java.util.Set;

/**
 * 事件视图，搜索事件<br>
 * 在事件视图，输入不同的字段实现搜索
 * 
 */
public class SearchEvent extends CmTestcase {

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
	 * Titles of the created events; runTest derives every expected search result from this array,
	 * so changing a title changes what each keyword must match.
	 */
	private String[] testTitles;

	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qauser",
				"事件视图，搜索事件", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-1907");
	}

	@Override
	protected void setUp() throws Exception {
		// 读取用户的数据
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		// The login address is the Excel value for this class, plus "@" and the default domain.
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");

		//登录 Webmail
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
		
		// 进入日程页面
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Fixed pause so the calendar page has loaded before its view objects are fetched.
		WaitManager.waitTime(2000L);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();

		// 从本月一日起逐日创建几个新日程
		stepStart("创建若干测试日程");
		Calendar cal = Calendar.getInstance();
		// Starting from day 1 puts all three created events in the current month, whatever today's
		// date is.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		testTitles = new String[] { "高效能人士的7个习惯", "Java培训17期", "PPT技巧培训" };
		for (int i = 0; i < testTitles.length; i++) {
			// Key used to find the grid cell, with the month unpadded and the day padded to two
			// digits, so the first of March gives a string ending in "-3-01"; this must match how
			// the page keys its cells.
			String strDate = DateManager.getDateFormated(cal.getTime(),
					"yyyy-M-dd");
			// The cell is selected first and then its own create-event link is used; both lookups
			// use the same date key.
			calendarPage.searchViewElementNotNull(
					CalendarPageElement.DateBox.Name, strDate).click();
			calendarPage.searchViewElementNotNull(
					CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
			calendarPage.getViewElementNotNull(
					CalendarPageElement.EventCreateDlg.EventTitleTxt).setText(
					testTitles[i]);
			calendarPage.getViewElementNotNull(
					CalendarPageElement.EventCreateDlg.CreateBtn).click();
			// Waits for the event to be saved before the next cell is clicked.
			WaitManager.waitTime(2000L);
			// Moves on one day so each title lands on its own date: day 1, then 2, then 3.
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		//登出Webmail
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// 搜索日程,在【事件】标签，搜索日程
		stepStart("进入事件视图");
		// The search box and the result table belong to the event view, so it must be opened
		// before any search.
		calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn)
				.click();
		// 检查事件视图正确出现
		checker.checkEquals(true, calendarPage.getViewElementNotNull(
				CalendarPageElement.EventView.Name).isDisplayed());
		stepEnd();

		// 输入特定数字进行搜索，检查
		stepStart("输入数字进入搜索");
		calendarPage.getViewElementNotNull(
				CalendarPageElement.EventView.SearchTxt).setText("7");
		calendarPage.getViewElementNotNull(
				CalendarPageElement.EventView.EventSearchBtn).click();
		//获取显示结果
		ViewElement[] events = calendarPage
				.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
		//汇总实际结果
		Set<String> actualSet = new HashSet<String>();
		// Trimming keeps whitespace in table cells from breaking the set comparison; repeated
		// titles, such as those left by earlier runs, collapse into one entry.
		for (int i = 0; i < events.length; i++) {
			actualSet.add(events[i].getText().trim());
		}
		//计算期望结果
		Set<String> expectSet = new HashSet<String>();
		// The check is an exact set equality, so any displayed title not in testTitles fails it,
		// and so does a title that is missing.
		for (int i = 0; i < testTitles.length; i++) {
			// For "7", both "高效能人士的7个习惯" and "Java培训17期" qualify, so two titles are expected.
			if (testTitles[i].contains("7")) {
				expectSet.add(testTitles[i]);
			}
		}
		//检查事件检索得准确
		checker.checkEquals(true, expectSet.equals(actualSet));
		stepEnd();

		// 输入中文关键字进行搜索，检查
		stepStart("输入中文关键字进行搜索");
		// Both sets are reused, so they are emptied before the next search.
		actualSet.clear();
		expectSet.clear();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.EventView.SearchTxt).setText("培训");
		calendarPage.getViewElementNotNull(
				CalendarPageElement.EventView.EventSearchBtn).click();
		//获取事件检索结果
		events = calendarPage
				.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
		//汇总实际事件
		for (int i = 0; i < events.length; i++) {
			actualSet.add(events[i].getText().trim());
		}
		//计算并汇总期望结果
		for (int i = 0; i < testTitles.length; i++) {
			// "培训" matches "Java培训17期" and "PPT技巧培训" but not the first title.
			if (testTitles[i].contains("培训")) {
				expectSet.add(testTitles[i]);
			}
		}
		//检查结果准确性
		checker.checkEquals(true, expectSet.equals(actualSet));
		stepEnd();

		// 输入英文关键字进行搜索，检查
		stepStart("输入英文关键字进行搜索");
		actualSet.clear();
		expectSet.clear();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.EventView.SearchTxt).setText("Java");
		calendarPage.getViewElementNotNull(
				CalendarPageElement.EventView.EventSearchBtn).click();
		//获取事件检索结果
		events = calendarPage
				.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
		//汇总实际事件
		for (int i = 0; i < events.length; i++) {
			actualSet.add(events[i].getText().trim());
		}
		//汇总并计算期望结果
		for (int i = 0; i < testTitles.length; i++) {
			// String.contains is case-sensitive, so only "Java培训17期" is expected for "Java".
			if (testTitles[i].contains("Java")) {
				expectSet.add(testTitles[i]);
			}
		}
		//检查结果准确性
		checker.checkEquals(true, expectSet.equals(actualSet));
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs this test case on its own through the framework.
		CmTestBuilder.runSingleTestcase(new SearchEvent());
	}
}
