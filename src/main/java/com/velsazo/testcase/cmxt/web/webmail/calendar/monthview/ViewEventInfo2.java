/*
 * Checks, in the calendar's month view, the detail dialog of an event saved with only a title.
 * setUp reads the account from the spreadsheet, logs in and opens the calendar page. runTest
 * creates the event, finds it in today's cell and opens it, then checks its title, its two detail
 * rows and which dialog buttons are shown. tearDown logs out. runTest uses the page objects that
 * setUp stores in fields, so setUp must run first.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.monthview;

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

public class ViewEventInfo2 extends CmTestcase {
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton
			.getInstance();
	@SuppressWarnings("unused")
	private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
	private String userName;
	private String pwd;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	/**
	 * Registers the test's metadata: the class name as identifier, the owner, a description of the
	 * scenario, its importance, the product version and the case ids.
	 */
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"月视图，查看无邀请对象无提醒无会议室的事件信息",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-6835/6836");
	}

	@Override
	protected void setUp() throws Exception {
		// Credentials come from the Excel data source, keyed by this class name. The user name
		// gets the default domain appended, e.g. a cell value user1 becomes user1@ followed by
		// that domain.
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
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
		// Fixed two-second pause after clicking the calendar icon, before the calendar page object
		// is fetched.
		WaitManager.waitTime(2000);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// A fresh index page object is fetched here, rather than reusing the field, and used for
		// logout.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		stepStart("创建一个日程，无提醒，无添加会议室，无邀请对象");
		String strTitle = "日程无会议室无邀请对象";
		Calendar cal = Calendar.getInstance();
		// The hour is read before the event is created because the time row checked later must
		// start at the next whole hour after this moment.
		int curHour = cal.get(Calendar.HOUR_OF_DAY);
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
					.click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt)
					.setText(strTitle);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn)
					.click();
		stepEnd();
		
		stepStart("在月视图下查看无提醒无添加会议室无邀请对象的日程信息");
		// Today's date with the month unpadded and the day padded to two digits, used to pick out
		// the elements in today's cell.
		String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
		ViewElement[] events = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
		// Only the first event in today's cell whose trimmed text equals the title is clicked; if
		// none matches, nothing is clicked.
		for(int i = 0; i < events.length; i++) {
			if(events[i].getText().trim().equals(strTitle)) {
				events[i].click();
				break;
			}
		}
		checker.checkEquals(strTitle, calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.EventTitle)
												  .getText());
		ViewElement[] rows = calendarPage.getViewElements(CalendarPageElement.EventShowDlg.DetailRowMsg);
		String[][] info = new String[rows.length][2];
		// Exactly two detail rows are expected, since the event has no attendees and no room.
		checker.checkEquals(2, rows.length);
		for(int i = 0; i < rows.length; i++) {
			// A row's first line is its label and its second line its value; a row with no line
			// break makes the index 1 lookup throw.
			String tmp = rows[i].getText().trim();
			info[i][0] = tmp.split("\n")[0];
			info[i][1] = tmp.split("\n")[1];
		}
		// Each row is routed by its label: a time row must contain the expected time text, a
		// reminder row must read 无, and any other label fails through checkEquals(true, false).
		for(int i = 0; i < info.length; i++) {
			if(info[i][0].contains("时间")) {
				String time = DateManager.getCurrentDateFormated("yyyy年M月d日 EEEE ");
				// Expected text: today's date with the full weekday name, then the next hour
				// through the hour after, each wrapped with modulo 24. For example, an event
				// created at 14:35 gives 15:00 至 16:00.
				time = time + Integer.toString((curHour+1)%24) + ":00 至 ";
				time = time + Integer.toString((curHour+2)%24) + ":00";
				checker.checkContains(time, info[i][1]);
			}
			else if(info[i][0].contains("提醒")) {
				checker.checkEquals("无", info[i][1]);
			}
			else 
				checker.checkEquals(true, false);
		}
		stepEnd();
		
		stepStart("事件窗口存在删除、完整编辑、关闭按钮，没有转发按钮");
		checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.DeleteBtn)
											  .isDisplayed());
		checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn)
				  .isDisplayed());
		checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.CloseBtn)
				  .isDisplayed());
		// The forward button must be absent: the allow-null lookup yields null when the element is
		// not found, and that null is compared here.
		checker.checkEquals(null, calendarPage.getViewElementAllowNull(CalendarPageElement.EventShowDlg.ForwardBtn));
		stepEnd();
	}

	public static void main(String args[]) {
		CmTestBuilder.runSingleTestcase(new ViewEventInfo2());
	}

}
