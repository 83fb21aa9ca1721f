/*
 * Checks the select-all checkbox of the calendar's event list view through the browser. setUp
 * reads credentials from the Excel data driver, logs in and opens the calendar. runTest creates 25
 * events, one per day, switches to the event view and toggles select-all, asserting that the
 * header box and every row checkbox follow it. It then ticks select-all again and moves to the
 * next page, where the header and the rows must all read unselected. tearDown logs out from the
 * index page.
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

public class AllSelected extends CmTestcase {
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
		this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester01", "事件视图，全选功能", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-1909");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		this.userName = dr.getValue(this.getClass().getName(), "userName")
				+ "@" + setItemsManager.getDefaultDomain();
		this.pwd = dr.getValue(this.getClass().getName(), "pwd");

		stepStart("登录webmail");
		this.loginPage = this.vPageFac.getLoginPage();
		Logininterface.loginWebmail(this.loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		this.indexPage = this.vPageFac.getIndexPage();
		stepEnd();

		stepStart("进入日程页面");
		this.indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn)
				.click();
		WaitManager.waitTime(2000);
		this.calendarPage = this.vPageFac.getCalendarPage();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		// 退出webmail
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		stepStart("创建20个以上的日程");
		// 选择当前月的第一天
		Calendar cal = Calendar.getInstance();
		// Starting on day 1 of the current month, and every month having at least 28 days, the 25
		// events fall on days 1 through 25 and all stay in the month on screen.
		cal.set(Calendar.DATE, 1);
		int eventNum = 25;
		for (int i = 0; i < eventNum; i++) {
			// The date string both picks the day box and scopes the create link to that box, so
			// its pattern must match the box labels.
			String strDate = DateManager.getDateFormated(cal.getTime(),
					"yyyy-M-dd");
			this.calendarPage.searchViewElementNotNull(
					CalendarPageElement.DateBox.Name, strDate).click();
			this.calendarPage.searchViewElementNotNull(
					CalendarPageElement.DateBox.CreateEventLnk, strDate)
					.click();

			this.calendarPage.getViewElementNotNull(
					CalendarPageElement.EventCreateDlg.EventTitleTxt).setText(
					Integer.toString(i + 1));
			this.calendarPage.getViewElementNotNull(
					CalendarPageElement.EventCreateDlg.CreateBtn).click();
			// Pause lets the create dialog close and the event save before the next day's box is
			// clicked.
			WaitManager.waitTime(2 * 1000);
			cal.add(Calendar.DATE, 1);
		}
		stepEnd();

		stepStart("进入事件视图");
		this.calendarPage.getViewElementNotNull(
				CalendarPageElement.TopEventViewBtn).click();
		// Confirms the switch to the event view before any checkbox is used.
		checker.checkEquals(true, this.calendarPage.getViewElementNotNull(
				CalendarPageElement.EventView.Name).isDisplayed());
		stepEnd();

		stepStart("勾选全选按钮");
		this.calendarPage.getViewElementNotNull(
				CalendarPageElement.EventView.AllSelectedChk).click();
		checker.checkEquals(true, this.calendarPage.getViewElementNotNull(
				CalendarPageElement.EventView.AllSelectedChk).isSelected());
		// Row checkboxes are read after the toggle; with no rows the loop checks nothing.
		ViewElement[] chks = this.calendarPage
				.getViewElements(CalendarPageElement.EventView.EventTbl.EventChk);
		for (int i = 0; i < chks.length; i++) {
			checker.checkEquals(true, chks[i].isSelected());
		}
		stepEnd();

		stepStart("取消勾选全选按钮");
		this.calendarPage.getViewElementNotNull(
				CalendarPageElement.EventView.AllSelectedChk).click();
		checker.checkEquals(false, this.calendarPage.getViewElementNotNull(
				CalendarPageElement.EventView.AllSelectedChk).isSelected());
		// Queried again so the states read reflect the second click, not the first.
		chks = this.calendarPage
				.getViewElements(CalendarPageElement.EventView.EventTbl.EventChk);
		for (int i = 0; i < chks.length; i++) {
			checker.checkEquals(false, chks[i].isSelected());
		}
		stepEnd();

		stepStart("勾选全选按钮后再翻页");
		this.calendarPage.getViewElementNotNull(
				CalendarPageElement.EventView.AllSelectedChk).click();
		checker.checkEquals(true, this.calendarPage.getViewElementNotNull(
				CalendarPageElement.EventView.AllSelectedChk).isSelected());
		// After paging, the selection is expected to reset: the header box and every checkbox on
		// the new page must be unselected.
		this.calendarPage.getViewElementNotNull(
				CalendarPageElement.EventView.NextPageBtn).click();
		checker.checkEquals(false, this.calendarPage.getViewElementNotNull(
				CalendarPageElement.EventView.AllSelectedChk).isSelected());
		chks = this.calendarPage
				.getViewElements(CalendarPageElement.EventView.EventTbl.EventChk);
		for (int i = 0; i < chks.length; i++) {
			checker.checkEquals(false, chks[i].isSelected());
		}
		stepEnd();
	}

	/**
	 * Runs this test case alone through the framework's single-test runner.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new AllSelected());
	}
}
