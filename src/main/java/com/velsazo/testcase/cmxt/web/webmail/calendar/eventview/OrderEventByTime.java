/*
 * Runs a UI test that the webmail calendar's event view lists events by start time. setUp logs in
 * with credentials from the data sheet and opens the calendar page. runTest creates six one-day
 * events spread over today, tomorrow and the day after. It then checks the title order in the
 * default view and after one and two clicks on the time header, using the sort arrow's CSS class
 * to tell the direction. It deletes the events, and tearDown logs out.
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
 * REQ: TCM-xxx [Event View] Order the events by time
 * When a user view the events, the events should be ordered by time
 * 
 * Action:
 * (1)Create events in different time
 * (2)Enter the event view page by clicking the btn "事件视图"
 * Expected: 
 * (1)The events are ordered by the time by default, ascending order
 * (2)Clicking the time header once keeps ascending order, clicking it again orders them descending.
 * 
 */
public class OrderEventByTime extends CmTestcase{
	private SettingsItemsManager setItemsManager;
	private ConfigItemsManager configItemsManager;
	private String userName;
	private String pwd;
	/**
	 * The six events built in runTest. Their array indices are used by the order checks, so the
	 * indices and the expected orders must change together.
	 */
	private EventInfo[] events;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;
	
	public OrderEventByTime(){
		setItemsManager = SettingsItemsSingleton.getInstance();
		configItemsManager = ConfigItemSingleton.getInstance();		
	}
	
	protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_author",
                "事件视图，事件按时间排序",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
                "xxxxx", "TCM-xxx" );
	}
	
	/**
	 * Reads the user name and password by this class's full name, adds the default domain to the
	 * user name, logs in and opens the calendar page.
	 */
	protected void setUp() throws Exception {		        
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        userName = dr.getValue(this.getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
        pwd = dr.getValue(this.getClass().getName(), "pwd");
        
        stepStart("登录webmail");
        loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        indexPage = vPageFac.getIndexPage();
        stepEnd();
        
        stepStart("进入日程页面");
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        WaitManager.waitTime(2 * 1000);
        calendarPage = vPageFac.getCalendarPage();
        stepEnd();
	}
	
	/**
	 * Fetches the index page again before logging out, since the page shown after runTest may
	 * differ from the one setUp saw.
	 */
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	public void runTest() throws Exception {
		// Resulting schedule: today 18–19 (1) and 20–22 (0); tomorrow all day (5), 13–15 (3) and
		// 19–21 (4); the day after 10–11 (2).
		events = new EventInfo[6];
		Calendar cal = Calendar.getInstance();
		events[0] = new EventInfo("当天晚上日程", "20", "22", false);
		events[0].setData(cal.getTime());
		events[1] = new EventInfo("当天下午日程", "18", "19", false);
		events[1].setData(cal.getTime());
		// cal moves two days ahead for event 2, then back one day, so events 3 to 5 fall on
		// tomorrow.
		cal.add(Calendar.DATE,  2);
		events[2] = new EventInfo("后天上午日程", "10", "11", false);
		events[2].setData(cal.getTime());
		cal.add(Calendar.DATE,  -1);
		events[3] = new EventInfo("明天下午日程", "13", "15", false);
		events[3].setData(cal.getTime());
		events[4] = new EventInfo("明天晚上日程", "19", "21", false);
		events[4].setData(cal.getTime());
		// For the all-day event the hours "1" and "23" are never typed, because the all-day branch
		// below skips the hour fields.
		events[5] = new EventInfo("明天全天日程", "1", "23", true);
		events[5].setData(cal.getTime());
		
		stepStart("创建若干不同时间的事件");
		// Each event is created through the full edit form and saved, with a two-second pause so
		// the calendar returns before the next create click.
		for(int i =0; i<events.length; i++) {
			calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(events[i].getEventTitle());
			// The same date, in pattern "yyyy-M-d", goes into both start and end, so every event
			// begins and ends on one day.
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartDateTxt).
				setText(DateManager.getDateFormated(events[i].getDate(), "yyyy-M-d"));
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndDateTxt).
			setText(DateManager.getDateFormated(events[i].getDate(), "yyyy-M-d"));
			// The all-day box is ticked for all-day events; other events get start and end hours
			// instead.
			if(events[i].getIsAllDay()) {
				calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AllDayChk).click();
			}else {
				calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText(events[i].getStartHour());
				calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText(events[i].getEndHour());
			}
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
			WaitManager.waitTime(2 * 1000);
		}
		stepEnd();
		
		stepStart("进入事件视图");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn).click();
		checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.EventView.Name).isDisplayed());
		stepEnd();
		
		stepStart("默认按时间升序排列");
		// Ascending start time gives the index order 1, 0, 5, 3, 4, 2. The all-day event 5 is
		// listed ahead of tomorrow's timed events.
		ViewElement[] eventsEle = calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
		checker.checkEquals(events[1].getEventTitle(), eventsEle[0].getText().trim());
		checker.checkEquals(events[0].getEventTitle(), eventsEle[1].getText().trim());
		checker.checkEquals(events[5].getEventTitle(), eventsEle[2].getText().trim());
		checker.checkEquals(events[3].getEventTitle(), eventsEle[3].getText().trim());
		checker.checkEquals(events[4].getEventTitle(), eventsEle[4].getText().trim());
		checker.checkEquals(events[2].getEventTitle(), eventsEle[5].getText().trim());
		stepEnd();
		
		stepStart("点击标题栏的时间，第一次点击按时间升序排列");
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.TimeOrderLnk).click();
		// The arrow's class attribute is lowercased before the check, so differences in letter
		// case there don't matter.
		checker.checkContains("arrowup".toLowerCase(), 
				calendarPage.getViewElementNotNull(CalendarPageElement.EventView.TimeOrderArrowIco).getProperty("class").toLowerCase());
		eventsEle = calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
		checker.checkEquals(events[1].getEventTitle(), eventsEle[0].getText().trim());
		checker.checkEquals(events[0].getEventTitle(), eventsEle[1].getText().trim());
		checker.checkEquals(events[5].getEventTitle(), eventsEle[2].getText().trim());
		checker.checkEquals(events[3].getEventTitle(), eventsEle[3].getText().trim());
		checker.checkEquals(events[4].getEventTitle(), eventsEle[4].getText().trim());
		checker.checkEquals(events[2].getEventTitle(), eventsEle[5].getText().trim());
		stepEnd();
		
		stepStart("点击标题栏的时间, 第二次点击按时间降序排列");
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.TimeOrderLnk).click();
		checker.checkContains("arrowdown".toLowerCase(), 
				calendarPage.getViewElementNotNull(CalendarPageElement.EventView.TimeOrderArrowIco).getProperty("class").toLowerCase());
		// Descending order is the exact reverse of the ascending one: 2, 4, 3, 5, 0, 1.
		eventsEle = calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
		checker.checkEquals(events[2].getEventTitle(), eventsEle[0].getText().trim());
		checker.checkEquals(events[4].getEventTitle(), eventsEle[1].getText().trim());
		checker.checkEquals(events[3].getEventTitle(), eventsEle[2].getText().trim());
		checker.checkEquals(events[5].getEventTitle(), eventsEle[3].getText().trim());
		checker.checkEquals(events[0].getEventTitle(), eventsEle[4].getText().trim());
		checker.checkEquals(events[1].getEventTitle(), eventsEle[5].getText().trim());
		stepEnd();
		
		stepStart("删除创建的事件");
		// The order checks expect these six events alone, so they are deleted again.
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.AllSelectedChk).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
		
	}
	
    /**
     * Lets the test run on its own through the framework's single-test runner.
     */
    public static void main(String[] args) {
    	CmTestBuilder.runSingleTestcase(new OrderEventByTime());
    }
}
