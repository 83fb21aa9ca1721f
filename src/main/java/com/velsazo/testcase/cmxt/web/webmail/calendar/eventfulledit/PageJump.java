/*
 * Drives the webmail calendar in a browser to check that leaving the full new-event editor leads
 * to each of the other calendar views. setUp reads the account from the Excel data driver, logs
 * in, opens the calendar and stores calendarPage for runTest; tearDown logs out. runTest repeats
 * one cycle four times: open the editor, cancel it, confirm the discard dialog, then click the
 * day, month, week or event view button. After each switch it compares what the view shows against
 * today's date or an empty event list. Each stage sits between stepStart and stepEnd, so its
 * checks are reported under that step name.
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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class PageJump extends CmTestcase {

	/**
	 * Supplies the default mail domain that setUp appends to the user name taken from the data
	 * sheet.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private String userName;
	private String pwd;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	@Override
	protected void initInfo() {
		// Fills the inherited testcaseInfo with this class's name and descriptive metadata for the
		// case.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester01","新建/编辑事件页--页面跳转到其他视图", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx","TCM-5955/TCM-5956/TCM-5957/TCM-5958");
	}

	@Override
	protected void setUp() throws Exception {
		// 获取数据
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// Both values are looked up by this class's full name, so the data sheet needs entries
		// keyed that way. A sheet value u becomes u@ followed by the default domain.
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
		// A fixed two-second pause comes before the calendar page object is fetched.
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
		// 进入事件编辑页面
		stepStart("进入事件编辑页面");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		WaitManager.waitTime(2 * 1000);

		// The screenshot file is named after the test class.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// 检查事件编辑页面已显示
		checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.Name).isDisplayed());
		stepEnd();

		stepStart("从事件编辑页面，跳转到日视图");
		// 点击取消按钮
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
		// Cancelling the editor opens a confirmation dialog, and clicking OK closes it so the view
		// buttons can be reached. This first cycle needs no create click because the previous step
		// left the editor open.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		// 点击日视图按钮
		calendarPage.getViewElementNotNull(CalendarPageElement.TopDayViewBtn).click();
		// 当前日期
		String dayNum = DateManager.getCurrentDateFormated("d");
		// The expected texts are built from the current date at the moment the step runs.
		String dayInfo = DateManager.getCurrentDateFormated("yyyy年M月d日 EEEE");
		checker.checkEquals(dayNum,calendarPage.getViewElementNotNull(CalendarPageElement.DayView.DayNum).getText().trim());
		checker.checkEquals(dayInfo,calendarPage.getViewElementNotNull(CalendarPageElement.DayView.DayInfo).getText().trim());
		stepEnd();

		stepStart("从事件编辑页面，跳转到月视图");
		// 点击事件按钮
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		// 点击取消按钮
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
		// 点击确定按钮
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		// 点击月视图按钮
		calendarPage.getViewElementNotNull(CalendarPageElement.TopMonthViewBtn).click();
		// 当前日期
		String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
		// 检查当前日期是否被选中
		checker.checkEquals(true,calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name,strDate).isDisplayed());
		// Today's date box is found with the yyyy-M-dd string computed above, and its class
		// property must be exactly selected_border.
		checker.checkEquals("selected_border",calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.SelectedBorder,strDate).getProperty("class"));
		stepEnd();

		stepStart("从事件编辑页面，跳转到周视图");
		// 事件按钮
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		// 取消按钮
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		// 点击周按钮
		calendarPage.getViewElementNotNull(CalendarPageElement.TopWeekViewBtn).click();
		// 当前日期
		dayNum = DateManager.getCurrentDateFormated("d");
		dayInfo = DateManager.getCurrentDateFormated("yyyy年M月d日 EEEE");
		// dayNum and dayInfo are recomputed for this step, and the week view must show the same
		// day number and full date line that the day view showed.
		checker.checkEquals(dayNum,calendarPage.getViewElementNotNull(CalendarPageElement.WeekView.DayNum).getText().trim());
		checker.checkEquals(dayInfo,calendarPage.getViewElementNotNull(CalendarPageElement.WeekView.DayInfo).getText().trim());
		// 默认显示周日和周六
		checker.checkEquals(true,calendarPage.searchViewElementNotNull(CalendarPageElement.WeekView.WeekEventRow,"星期日").isDisplayed());
		// Both weekend rows must be displayed by default.
		checker.checkEquals(true,calendarPage.searchViewElementNotNull(CalendarPageElement.WeekView.WeekEventRow,"星期六").isDisplayed());
		stepEnd();

		stepStart("从事件编辑页面，跳转到事件视图");
		// 事件按钮
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		// 取消按钮
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		// 点击事件按钮
		calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn).click();
		checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventTbl.Name).isDisplayed());
		// The footer must read exactly that there are no events, so this check passes only when
		// the account has no events.
		checker.checkEquals("没有事件", calendarPage.getViewElementNotNull(CalendarPageElement.EventView.FootMsg).getText().trim());
		stepEnd();

	}

	public static void main(String[] args) {
		// Runs just this test case through the framework's single-test runner.
		CmTestBuilder.runSingleTestcase(new PageJump());

	}

}
