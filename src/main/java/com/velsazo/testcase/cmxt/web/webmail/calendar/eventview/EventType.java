/*
 * Runs a UI test of a webmail calendar's event view. setUp logs in with credentials from an Excel
 * data driver and opens the calendar page. runTest creates six events, opens the event view, and
 * checks which titles are listed under the all, reminder and repeat filters before deleting them.
 * tearDown logs out. runTest uses the calendarPage that setUp assigns, so setUp must run first.
 * The expected titles for each filter are picked by keywords inside the titles, so titles and
 * filter names must stay in step.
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
 * REQ: TCM-1909 [Event View] Show kinds of events
 * When a user view the kind of events, the corresponding events should be shown
 * 
 * Action:
 * (1)Create several events(normal, meeting, repeated, reminded and etc)
 * (2)Enter the event view page by clicking the btn "事件视图"
 * (3)click the drop-down arrow to select "全部事件", "提醒事件", "重复事件"
 * Expected: 
 * (1)The corresponding events are shown.
 * 
 */
public class EventType extends CmTestcase{
	private SettingsItemsManager setItemsManager;
	private ConfigItemsManager configItemsManager;
	private String userName;
	private String pwd;
	/**
	 * Attendee addresses from the data sheet, each made a full address in setUp; only the first is
	 * added to the meeting.
	 */
	private String[] attender;
	/**
	 * The six titles created in runTest; the filter checks derive their expected sets from words
	 * inside these titles.
	 */
	private String[] eventTitles;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;
	
	/**
	 * Fetches the shared settings and config singletons once per test instance; setUp needs the
	 * settings one for the default mail domain.
	 */
	public EventType(){
		setItemsManager = SettingsItemsSingleton.getInstance();
		configItemsManager = ConfigItemSingleton.getInstance();		
	}
	
	/**
	 * Registers the test's metadata with the framework: class name, author tag, Chinese
	 * description, importance, target version and requirement key.
	 */
	protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_author",
                "事件视图，查看不同类型的事件",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
                "xxxxx", "TCM-1909" );
	}
	
	protected void setUp() throws Exception {		        
        // Every value is looked up by this class's full name plus a key, so the data sheet needs a
        // row for this class.
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        userName = dr.getValue(this.getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
        pwd = dr.getValue(this.getClass().getName(), "pwd");
        attender = dr.getValue(this.getClass().getName(), "attender").split(",");
        // Entries without "@" get the default domain appended, so "user1,user2@other" becomes
        // "user1@<domain>" and "user2@other".
        for(int i =0; i <attender.length; i++) {
        	if(!attender[i].contains("@")) {
        		attender[i] = attender[i] + "@" + setItemsManager.getDefaultDomain();
        	}
        }
        
        // Login and navigation are each wrapped in stepStart/stepEnd so the framework reports them
        // as separate steps.
        stepStart("登录webmail");
        loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        indexPage = vPageFac.getIndexPage();
        stepEnd();
        
        stepStart("进入日程页面");
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        // The fixed two-second pause lets the calendar load before its page object is fetched.
        WaitManager.waitTime(2 * 1000);
        calendarPage = vPageFac.getCalendarPage();
        stepEnd();
	}
	
	/**
	 * A fresh index page object is fetched here because the one from setUp may no longer match the
	 * page after runTest.
	 */
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	public void runTest() throws Exception {
		// Two titles contain "提醒" (indices 4 and 5) and three contain "重复" (indices 2, 3 and 5),
		// which fixes the expected filter results.
		eventTitles = new String[6];
		eventTitles[0] = "普通单人日程";
		eventTitles[1] = "普通多人会议";
		eventTitles[2] = "每周重复日程";
		eventTitles[3] = "每月重复日程";
		eventTitles[4] = "提醒日程";
		eventTitles[5] = "既重复又提醒的日程";
		
		stepStart("创建若干不同类型的事件");
		// Holds the current moment; the weekly event's end date is computed from it.
		Calendar cal = Calendar.getInstance();
		//创建普通单人日程
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitles[0]); 
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		WaitManager.waitTime(2 * 1000);
		
		//创建普通多人会议
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitles[1]); 
		// The attendee is typed, then committed with the add button before saving.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(attender[0]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		// Saving a meeting with an attendee opens a confirmation dialog that must be accepted
		// before the next event can be created.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		WaitManager.waitTime(2 * 1000);
		
		//创建每周重复日程
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitles[2]); 
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatStatusSelector).selectByIndex(2); //每周重复
		// Waits for the weekday options to appear after a weekly repeat is chosen.
		WaitManager.waitTime(1500);
		// Several elements may match the weekday text, and the last match is the one clicked.
		ViewElement[] candis = calendarPage.searchViewElements(CalendarPageElement.FullEdit.RepeatPerWeekOpt, "周四");
		candis[candis.length - 1].click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatUntilTxt).click();//结束日期
		WaitManager.waitTime(1500);
		// The year is noted before moving 50 days ahead. Only when that move crosses into the next
		// year (today is within the last 50 days of the year) is the picker's year changed, before
		// the month.
		int oldYear = cal.get(Calendar.YEAR);
		cal.add(Calendar.DATE, 50);
		if(oldYear != cal.get(Calendar.YEAR)){
			calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.YearSelector).
			selectByValue(Integer.toString(cal.get(Calendar.YEAR)));
			WaitManager.waitTime(1000);
		}
		// Calendar.MONTH is zero-based (January is 0), and that value is used directly as the
		// month selector's index.
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).
		selectByIndex(cal.get(Calendar.MONTH));
		// The date cell is found by its day-of-month text, for example "9" for the 9th.
		calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell, 
				Integer.toString(cal.get(java.util.Calendar.DAY_OF_MONTH))).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		WaitManager.waitTime(2 * 1000);
		// Moves cal back by the same 50 days, so it again holds the current day.
		cal.add(Calendar.DATE, -50);
		
		//创建每月重复日程
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitles[3]); 
		// Uses repeat-status index 3 with repeat-type index 1 for the monthly event; these indices
		// depend on the option order in the edit form.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatStatusSelector).selectByIndex(3);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatTypeSelector).selectByIndex(1);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		WaitManager.waitTime(2 * 1000);
		
		//创建提醒日程
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitles[4]);
		// Ticking the reminder box is what makes this event match the reminder filter.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RemindChk).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		WaitManager.waitTime(2 * 1000);
		
		//创建即重复又提醒的日程
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitles[5]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RemindChk).click();
		// The last event both reminds and repeats, so it is expected under both the reminder and
		// the repeat filter.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatStatusSelector).selectByIndex(1);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatTypeSelector).selectByIndex(1);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		WaitManager.waitTime(2 * 1000);
		stepEnd();
		
		stepStart("进入事件视图");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn).click();
		// Confirms that the event view itself has opened before its table is read.
		checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.EventView.Name).isDisplayed());
		stepEnd();
		
		stepStart("检查默认显示全部事件");
		ViewElement[] events = calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
		// Expects exactly the six created events, so any event the account already has makes this
		// count check fail.
		checker.checkEquals(eventTitles.length, events.length);
		stepEnd();
		
		stepStart("查看全部事件");
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventTypeBtn).click();
		// The filter is chosen by the link text in the opened dropdown; afterwards the button's
		// own text should show the chosen filter.
		calendarPage.searchViewElementNotNull(CalendarPageElement.EventView.EventTypeDdlLnk, "全部事件").click();
		events = calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
		checker.checkEquals(eventTitles.length, events.length);
		checker.checkEquals("全部事件", calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventTypeBtn).getText().trim());
		stepEnd();
		
		stepStart("查看提醒事件");
		// Sets are compared, so row order and repeated titles do not affect the result.
		Set<String> expectedSet = new HashSet<String>();
		Set<String> actualSet = new HashSet<String>();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventTypeBtn).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.EventView.EventTypeDdlLnk, "提醒事件").click();
		events = calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
		for(int i = 0; i < events.length; i++) {
			actualSet.add(events[i].getText().trim());
		}
		// Expected: titles 4 and 5, the two containing "提醒".
		for(int i = 0 ; i <eventTitles.length; i ++) {
			if(eventTitles[i].contains("提醒")) {
				expectedSet.add(eventTitles[i]);
			}
		}
		
		// Passes only if the listed titles and the expected titles are the same set, with no extra
		// or missing event.
		checker.checkEquals(true, expectedSet.equals(actualSet));
		checker.checkEquals("提醒事件", calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventTypeBtn).getText().trim());
		stepEnd();
		
		stepStart("查看重复事件");
		// The same sets are reused for the repeat filter, so they are emptied first.
		expectedSet.clear();
		actualSet.clear();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventTypeBtn).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.EventView.EventTypeDdlLnk, "重复事件").click();
		events = calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
		for(int i = 0; i < events.length; i++) {
			actualSet.add(events[i].getText().trim());
		}
		for(int i = 0 ; i <eventTitles.length; i ++) {
			// Expected: titles 2, 3 and 5, the three containing "重复".
			if(eventTitles[i].contains("重复")) {
				expectedSet.add(eventTitles[i]);
			}
		}
		
		checker.checkEquals(true, expectedSet.equals(actualSet));
		checker.checkEquals("重复事件", calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventTypeBtn).getText().trim());
		stepEnd();
		
		stepStart("删除创建的事件");
		// The checks expect these events alone, so all events are shown again and deleted.
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventTypeBtn).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.EventView.EventTypeDdlLnk, "全部事件").click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.AllSelectedChk).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
	}
	
    /**
     * Lets the test run on its own through the framework's single-test runner.
     */
    public static void main(String[] args) {
    	CmTestBuilder.runSingleTestcase(new EventType());
    }
}
