/*
 * A scripted browser test for the webmail calendar's top-bar view buttons. setUp reads the account
 * and attendee names from the Excel data driver, keyed by this class name, and logs in. It then
 * opens the calendar page and creates three events on today's cell: a quick-dialog event, a daily
 * repeating event and a meeting with attendees. runTest checks that month view is active by
 * default, then switches to the day, week and event views in turn, comparing the header and day
 * labels with dates computed locally. tearDown logs out. runTest depends on setUp having set
 * calendarPage first.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.topbar;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ViewSwitching extends CmTestcase {
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance ();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance ();

	/**
	 * Holds the full login address, built from the data-driver name plus "@" and the default
	 * domain, not the bare user name.
	 */
	private	String		userName;
	private	String		pwd;
	
	private	List<String>	titleList = new ArrayList<String>();
	
	/**
	 * Each entry has "@" and the default domain appended in setUp, so data "a,b" becomes two full
	 * addresses.
	 */
	private	String[]	attenders;
	
	private	ViewObjects		loginPage;
	private	ViewObjects		indexPage;	
	/**
	 * Assigned in setUp and reused by runTest, so the page must still be the calendar when runTest
	 * starts.
	 */
	private	ViewObjects		calendarPage;

	/**
	 * Registers the case's name, owner, description, priority and product version with the
	 * framework.
	 */
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester01", "日程界面,日/周/月视图切换", 
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-6138");
	}	
	
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		
		this.userName = dr.getValue(this.getClass().getName(), "userName") + "@" +  setItemsManager.getDefaultDomain();
		this.pwd = dr.getValue(this.getClass().getName(), "pwd");
		
		// The split on "," keeps any spaces around names, and they would end up inside the
		// addresses.
		this.attenders = dr.getValue(this.getClass().getName(), "attender").split(",");
		for (int i=0; i<attenders.length; i++) {
			this.attenders[i] = this.attenders[i] + "@" + setItemsManager.getDefaultDomain();
		}		
		
		//登录
		this.stepStart("登录webmail");		
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		
		indexPage = vPageFac.getIndexPage();
		this.stepEnd();
	
		//进入日程页面
		this.stepStart("进入日程页面");				
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// A fixed two-second pause lets the calendar page load before its element set is fetched.
		WaitManager.waitTime(2000);
		
		calendarPage = vPageFac.getCalendarPage();
		this.stepEnd();

		//创建多个日程
		boolean isCreateEvent = true;
		
		if (isCreateEvent) {
			ViewElement[] events;
			
			String startTime;
			String endTime;
			String strTitle;
			String strDate1;
			boolean isSuccess;
			
			//创建一个普通日程
			this.stepStart("创建一个普通日程");	
			// strDate1 is the key that locates today's cell: the month is unpadded and the day is
			// padded to two digits, matching the "yyyy-M-dd" pattern.
			strDate1 =  DateManager.getCurrentDateFormated("yyyy-M-dd");
			strTitle = "普通日程";
			this.titleList.add(strTitle);
			startTime = "20:05";
			endTime = "21:23";
			
			// Clicking the cell first selects it so that its create-event link can be reached.
			calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate1).click();
			
			// The create link is not always shown; when it is hidden, the cell's triangle arrow is
			// clicked first to reveal it.
			if (calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate1).isDisplayed()) {
				calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate1).click();
			} else {
				calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.TriangleArrow, strDate1).click();
				calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate1).click();
			}
		    
			// Waits for the quick-create dialog to appear before its fields are filled.
			WaitManager.waitTime(1500);
			
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText(strTitle);
			// Splitting "20:05" on ":" gives "20" for the hour field and "05" for the minute
			// field.
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartHourTxt).setText(startTime.split(":")[0]);						
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartMinuteTxt).setText(startTime.split(":")[1]);
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EndHourTxt).setText(endTime.split(":")[0]);
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EndMinuteTxt).setText(endTime.split(":")[1]);
			
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();
			
			WaitManager.waitTime(1500);
			
			// Success means at least one event in today's cell has a trimmed title attribute equal
			// to strTitle. If the cell has no events, the check below fails.
			events = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate1);
			isSuccess = false;
			for (ViewElement e : events) {					
				if (e.getProperty("title").trim().equals(strTitle)) {
					isSuccess = true;
				}
			}
			checker.checkEquals(true, isSuccess);
			
			this.stepEnd();			
			
			//创建一个每日循环日程	
			this.stepStart("创建一个每日循环日程");	
			strTitle = "每日重复日程";
			this.titleList.add(strTitle); 
			startTime = "08:00";
			endTime = "08:30";
			
			calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate1).click();
			
			if (calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate1).isDisplayed()) {
				calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate1).click();
			} else {
				calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.TriangleArrow, strDate1).click();
				calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate1).click();
			}		
			// Instead of filling the quick dialog, this opens the full editor, which offers the
			// repeat settings.
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.FullEditBtn).click();
			
			WaitManager.waitTime(1500);
			
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText(startTime.split(":")[0]);						
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartMinuteTxt).setText(startTime.split(":")[1]);
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText(endTime.split(":")[0]);
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndMinuteTxt).setText(endTime.split(":")[1]);
			// Option index 1 is the second entry in each list, so the chosen repeat status and
			// type depend on the order of the options in the page.
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatStatusSelector).selectByIndex(1);
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatTypeSelector).selectByIndex(1);			
			// Unlike the first event, this one is saved without any check that it appears in the
			// cell.
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();									
			
			this.stepEnd();
		
			//创建一个多人会议日程	
			this.stepStart("创建一个多人会议日程");	
			strTitle = "多人会议日程";
			this.titleList.add(strTitle);
			startTime = "21:00";
			endTime = "22:30";
			
			calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate1).click();
			
			if (calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate1).isDisplayed()) {
				calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate1).click();
			} else {
				calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.TriangleArrow, strDate1).click();
				calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate1).click();
			}	  
			// The meeting also uses the full editor, because that is where the attendee fields
			// are.
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.FullEditBtn).click();
			
			WaitManager.waitTime(1500);
			
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText(startTime.split(":")[0]);						
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartMinuteTxt).setText(startTime.split(":")[1]);
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText(endTime.split(":")[0]);
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndMinuteTxt).setText(endTime.split(":")[1]);

			//添加与会者
			for (int i=0; i < attenders.length; i++) {
				calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(attenders[i]);
				calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();				
			}												

			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
			// After saving, a dialog appears and is confirmed with its OK button; the step ends
			// only after that click.
			calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
			
			this.stepEnd();
		}				
	}

	protected void tearDown() throws Exception {
		//退出
		this.stepStart("登出");
		// The index page is fetched again here rather than taken from the field.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		this.stepEnd();		
	}

	public void runTest() throws Exception {
		// cal holds the current time and is used only to work out the bounds of the current week.
		Calendar cal = Calendar.getInstance();
		
		this.stepStart("默认为月视图");				
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		
		// A class value containing "once" marks the active view button; here that is the month
		// button, before any switching.
		checker.checkContains("once", calendarPage.getViewElementNotNull(CalendarPageElement.TopMonthViewBtn).getProperty("class"));
		
		//校验标题
		checker.checkEquals(DateManager.getMonthFirstDay("yyyy年M月"),
							calendarPage.getViewElementNotNull(CalendarPageElement.TopYearAndMonthMsg).getText().trim());							
		
		//校验首天/尾天
		checker.checkEquals(true, 
				            calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, 
				            		                              DateManager.getMonthFirstDay("yyyy-M-dd"))
				            		    .isDisplayed());
		// The cells for both the first and the last day of the current month must be displayed in
		// month view.
		checker.checkEquals(true, 
	                calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, 
	                		                              DateManager.getMonthLastDay("yyyy-M-dd"))
	                		    .isDisplayed());
		this.stepEnd();	
		
		String dateInfo;
		String dayNum;
		
		//切换到日视图
		this.stepStart("切换到日视图");				
		calendarPage.getViewElementNotNull(CalendarPageElement.TopDayViewBtn).click();
		
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		
		//校验切换后视图
		checker.checkContains("once", calendarPage.getViewElementNotNull(CalendarPageElement.TopDayViewBtn).getProperty("class"));
		
		//校验标题
		checker.checkEquals(DateManager.getCurrentDateFormated("yyyy年M月d日"),
							calendarPage.getViewElementNotNull(CalendarPageElement.TopYearAndMonthMsg).getText().trim());
		
		//校验日期内容
		dateInfo = DateManager.getCurrentDateFormated("yyyy年M月d日 EEEE");
		// dayNum is today's day of the month without padding, compared with the big number shown
		// in the day view.
		dayNum = DateManager.getCurrentDateFormated("d");
		
		checker.checkEquals(dayNum,
							calendarPage.getViewElementNotNull(CalendarPageElement.DayView.DayNum).getText().trim());
		checker.checkEquals(dateInfo,
							calendarPage.getViewElementNotNull(CalendarPageElement.DayView.DayInfo).getText().trim());		
		
		this.stepEnd();			
		
		//切换到周视图
		this.stepStart("切换到周视图");				
		calendarPage.getViewElementNotNull(CalendarPageElement.TopWeekViewBtn).click();
		
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		
		//校验切换后视图
		checker.checkContains("once", calendarPage.getViewElementNotNull(CalendarPageElement.TopWeekViewBtn).getProperty("class"));
		
		//校验标题
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY); //设置为周日为起始天
		String firstDayOfWeek = new SimpleDateFormat("yyyy年M月d日").format(cal.getTime());
		
		// Setting SATURDAY on the same calendar moves to the end of that week; in the example
		// above, the 13th.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		String lastDayOfWeek = new SimpleDateFormat("yyyy年M月d日").format(cal.getTime());					
		
		// The week header is read as "start - end": the text before "-" must be the Sunday and the
		// text after it the Saturday.
		checker.checkEquals(firstDayOfWeek,
							calendarPage.getViewElementNotNull(CalendarPageElement.TopYearAndMonthMsg).getText().split("-")[0].trim());
		checker.checkEquals(lastDayOfWeek,
				            calendarPage.getViewElementNotNull(CalendarPageElement.TopYearAndMonthMsg).getText().split("-")[1].trim());				
		
		//校验日期内容
		dateInfo = DateManager.getCurrentDateFormated("yyyy年M月d日 EEEE");
		dayNum = DateManager.getCurrentDateFormated("d");
		
		checker.checkEquals(dayNum,
							calendarPage.getViewElementNotNull(CalendarPageElement.WeekView.DayNum).getText().trim());
		checker.checkEquals(dateInfo,
							calendarPage.getViewElementNotNull(CalendarPageElement.WeekView.DayInfo).getText().trim());		
		
		// The event row labelled with today's full weekday name must be displayed in the week
		// view.
		checker.checkEquals(true, 
				            calendarPage.searchViewElementNotNull(CalendarPageElement.WeekView.WeekEventRow,
				            		                              DateManager.getCurrentDateFormated("EEEE"))
				                        .isDisplayed());
		
		this.stepEnd();			
		
		//切换到事件视图
		this.stepStart("切换到事件视图");				
		// For the event view, only the active-button class is checked; no dates are compared.
		calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn).click();
		
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());				
		
		//校验切换后视图
		checker.checkContains("once", calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn).getProperty("class"));
		
		this.stepEnd();			
	}

	/**
	 * Runs this single test case through the framework builder, outside any suite.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ViewSwitching());		
	}
}
