/*
 * Runs a web UI test that checks the order of events in a month-view day cell. It creates six
 * events on tomorrow's date: five timed events with different start hours and one all-day event.
 * After each creation it expands the cell, then checks that the cell holds exactly six events. The
 * all-day event must come first and the timed events must follow in start-hour order. The day is
 * then cleared through the event list view. setUp logs in and sets calendarPage before runTest,
 * and tearDown logs out.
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
import com.velsazo.lib.service.cmxt.web.webmail.EventInfo;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Calendar;

/**
 * <dl>
 * <dt>EventOrderByTime</dt>
 * <dd>Description:月视图, 全天事件置顶，其余事件按时间顺序排列</dd>
 * </dl>
 */

public class EventOrderByTime extends CmTestcase {

	/* ===============Member Variables=============================*/
	
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
	private String userName, pwd;
	private ViewObjects loginPage,indexPage,calendarPage;
	
	/* ===============Override Methods=============================*/
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				getClass().getName(),
				"tester", 
				"月视图,单元格全天事件置顶，事件按时间顺序排列", 
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0,
				"xxxxx",
				"TCM-1894");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
		pwd = dr.getValue(getClass().getName(), "pwd");	
		stepStart("登录webmail");
			loginPage = vPageFac.getLoginPage();
			Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
			indexPage = vPageFac.getIndexPage();
		stepEnd();
		stepStart("进入日程页面");
			indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
			WaitManager.waitTime(2000);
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
		// Titles "1" to "6"; only the fourth argument, the all-day flag, is true, and only for
		// "6". The expected order below matches sorting the timed events by their second argument:
		// 5, 7, 8, 11, 14.
		EventInfo[] testEvents = new EventInfo[6];
		testEvents[0] = new EventInfo("1","8","9",false);
		testEvents[1] = new EventInfo("2","5","6",false);
		testEvents[2] = new EventInfo("3","7","8",false);
		testEvents[3] = new EventInfo("4","14","15",false);
		testEvents[4] = new EventInfo("5","11","12",false);
		// For the all-day event the hour values are never typed; only the all-day checkbox is
		// clicked.
		testEvents[5] = new EventInfo("6","1","23",true);
		Calendar cal = Calendar.getInstance();
		// Tomorrow's date, in the same unpadded-month form used as the cell key.
		cal.add(Calendar.DATE, 1);
		String strDate = DateManager.getDateFormated(cal.getTime(), "yyyy-M-dd");
		
		stepStart("创建若干日程");
			int maxIter = 5;
			for(int i=0; i<testEvents.length; i++){
				calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
				calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk,strDate).click();
				calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText(testEvents[i].getEventTitle());
				// Timed events get only start and end hours; the minute fields are left as the
				// dialog sets them.
				if(!testEvents[i].getIsAllDay()){
					calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartHourTxt).setText(testEvents[i].getStartHour());
					calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EndHourTxt).setText(testEvents[i].getEndHour());
				}
				else{
					calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.AllDayChk).click();
				}
				calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();
				WaitManager.waitTime(2000);
				//点击对应日期下的三角箭头，展开该日期的事件
				int count = 5;
				// The arrow is looked up again for each check and click instead of keeping one
				// element.
				while(calendarPage.searchViewElementAllowNull(CalendarPageElement.DateBox.TriangleArrow, strDate) != null){
					if(calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.TriangleArrow, strDate).isDisplayed()){
						calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.TriangleArrow, strDate).click();
					}
					if(++count >= maxIter) break;
				}
			}
			// The exact count of six requires the date to hold no other events before the test.
			checker.checkEquals(testEvents.length, calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate).length);
		stepEnd();
		
		stepStart("检查事件是否按时间顺序排列");
			ViewElement[] eventEles = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
			// Expected cell order: all-day "6", then "2" (hour 5), "3" (7), "1" (8), "5" (11), "4"
			// (14).
			checker.checkEquals(testEvents[5].getEventTitle(), eventEles[0].getText().trim());
			checker.checkEquals(testEvents[1].getEventTitle(), eventEles[1].getText().trim());
			checker.checkEquals(testEvents[2].getEventTitle(), eventEles[2].getText().trim());
			checker.checkEquals(testEvents[0].getEventTitle(), eventEles[3].getText().trim());
			checker.checkEquals(testEvents[4].getEventTitle(), eventEles[4].getText().trim());
			checker.checkEquals(testEvents[3].getEventTitle(), eventEles[5].getText().trim());
		stepEnd();
		
		stepStart("删除创建的日程");
			// The day must hold the six created events alone, so they are deleted again.
			calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn).click();
			calendarPage.getViewElementNotNull(CalendarPageElement.EventView.AllSelectedChk).click();
			calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).click();
			calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
	}

	/* ===============Member Methods============================*/
	
	public static void main(String[] args) {
		// Lets the test be run alone through the framework builder.
		CmTestBuilder.runSingleTestcase(new EventOrderByTime());
	}
}
