/*
 * Logs into webmail, opens the calendar, clicks the today link at the top of the calendar page,
 * and checks that the resulting day view shows today's day number and full date line. setUp does
 * the login and navigation and leaves calendarPage for runTest, and tearDown logs out.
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

public class TodayTxtLnk extends CmTestcase {
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();	
	private String userName;
	private String pwd;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"新建/编辑事件页--今日链接", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx",
				"TCM-5954");
	}

	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// Data-sheet user name under this class's full name, suffixed with "@" and the default
		// domain.
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
		
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Fixed 2 s pause so the calendar view can load before its page objects are fetched.
		WaitManager.waitTime(2000);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		// Local index page fetched anew for logout, shadowing the field.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		// Expected strings are built before the click. "d" gives an unpadded day such as "5". The
		// second pattern gives year, unpadded month and day, and the full weekday name.
		String strDay = DateManager.getCurrentDateFormated("d");
		String strDate = DateManager.getCurrentDateFormated("yyyy年M月d日 EEEE");
		stepStart("点击顶端的今天的日期，进入当天的日视图页面");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopTodayLnk).click();
		// Both texts are trimmed before comparison, so surrounding whitespace in the day view does
		// not fail the check.
		checker.checkEquals(strDay, calendarPage.getViewElementNotNull(CalendarPageElement.DayView.DayNum).getText().trim());
		checker.checkEquals(strDate, calendarPage.getViewElementNotNull(CalendarPageElement.DayView.DayInfo).getText().trim());		
		stepEnd();

	}

	

	public static void main(String[] args) {
		// Runs this case on its own through the builder.
		CmTestBuilder.runSingleTestcase(new TodayTxtLnk());
	}

}
