/*
 * Logs into webmail, opens the calendar's month grid and checks that clicking today's day number
 * opens a day view showing the same number. setUp stores calendarPage for runTest and must run
 * before it, and tearDown logs out through a newly fetched index page. Only today's cell is used,
 * so the result does not depend on any events in the account.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.monthview;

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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * 月视图点击单元格内日历号，进入日视图<br>
 * 点击日期单元格日期数字，进入这一天的日视图
 * 
 */
public class DateNumberLnk extends CmTestcase {

	private SettingsItemsManager setItemsManager = SettingsItemsSingleton
			.getInstance();
	private String userName;
	private String pwd;

	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qauser",
				"月视图点击日历格日期数字，进入这一天的日视图界面",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-770");
	}

	@Override
	protected void setUp() throws Exception {
		// 读取用户的数据
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		// The login address joins the Excel user name for this class with "@" and the default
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
		// Fixed pause so the calendar page has loaded before its view objects are fetched.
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
		// 点击单元格内的日期数字，检查进入指定天的日视图
		stepStart("点击单元格内的日期数字，进入日视图");
		// Today's date is the cell key, with the month unpadded and the day padded to two digits,
		// for example ending in "-3-01" on the first of March; it must match how the grid labels
		// its cells.
		String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
		ViewElement lnk = calendarPage.searchViewElementNotNull(
				CalendarPageElement.DateBox.DateLnk, strDate);
		// The number is read before the click, because the expected value must come from the link
		// that was clicked and not from the page that follows.
		String dayNum = lnk.getText().trim();
		lnk.click();
		// This pause is longer than the one in setUp, so the day view has rendered before its
		// number is read and compared after trimming.
		WaitManager.waitTime(3000L);
		// 检查日视图的日期数字和点击的日期数字是否一致
		checker.checkEquals(dayNum, calendarPage.getViewElementNotNull(
				CalendarPageElement.DayView.DayNum).getText().trim());
		stepEnd();
	}

	/**
	 * Runs this test case on its own through the framework.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new DateNumberLnk());
	}
}
