/*
 * Logs into webmail, opens the calendar and checks that double-clicking today's cell in the month
 * grid shows the quick event-creation dialog. setUp stores calendarPage for runTest and must run
 * first, and tearDown logs out through a freshly fetched index page. No event is saved, because
 * the test only looks at whether the dialog appears.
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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * 月视图双击单元格弹出快捷新建事件<br>
 * 双击日历图指定单元格，弹出快捷新建事件窗口
 * 
 */
public class DoubleClkDatebox extends CmTestcase {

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
				"月视图双击单元格弹出快捷新建事件窗口", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-1897");
	}

	@Override
	protected void setUp() throws Exception {
		// 读取用户的数据
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		// The login address is the Excel user name for this class, plus "@" and the default
		// domain.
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
		// 双击日期的单元格，检查弹出快捷新建事件的窗口
		stepStart("双击日期的单元格，弹出快捷新建事件的窗口");
		// Today's date is the cell key, with the month unpadded and the day padded to two digits;
		// it must match the grid's own cell keys.
		String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
		// The double-click goes on the whole date cell rather than on its day-number link.
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name,
				strDate).doubleClick();
		// Passes only if the dialog reports itself displayed right after the double-click, with no
		// wait in between.
		checker.checkEquals(true, calendarPage.getViewElementNotNull(
				CalendarPageElement.EventCreateDlg.Name).isDisplayed());
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs this test case on its own through the framework.
		CmTestBuilder.runSingleTestcase(new DoubleClkDatebox());
	}
}
