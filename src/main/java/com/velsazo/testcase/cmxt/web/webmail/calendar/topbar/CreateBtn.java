/*
 * Exercises the calendar page's top create button, which must open the full edit form. The form is
 * then used twice. The first event has a time, a location and attendees, and must then appear in
 * today's cell. The second is a weekly repeating event with a description and an end date for the
 * repetition. setUp reads the account and attendee list from the spreadsheet, logs in and opens
 * the calendar; runTest relies on the page objects it stores, and tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.topbar;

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

public class CreateBtn extends CmTestcase {
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private String userName;
	private String pwd;
	/**
	 * Attendee addresses, filled in setUp from a comma-separated spreadsheet cell, each with the
	 * default domain appended.
	 */
	private String[] attenders;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"日程界面顶部的新建按钮", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-6138");
	}

	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				   + setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		// The attender cell is split on commas and the domain is appended to each part, so u1,u2
		// becomes two addresses in the default domain. An empty cell still yields one entry made
		// of just the @ and the domain.
		attenders = dr.getValue(this.getClass().getName(), "attender").split(",");
		for(int i = 0; i < attenders.length; i++){
			attenders[i] = attenders[i] + "@" + setItemsManager.getDefaultDomain();
		}
		//登录webmail
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
		//进入日程页面
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Fixed pause before the calendar page object is fetched.
		WaitManager.waitTime(2000);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		//登出
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// 点击新建按钮
		stepStart("点击顶部的新建按钮，进入新建事件页面");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
					.click();
		//判断事件页面是否成功加载
		WaitManager.waitTime(2000);
		// After a two-second wait, a screenshot named after this class is saved. The form's name
		// element must then be visible to show that the edit page loaded.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkEquals(true, calendarPage.getViewElementNotNull
										(CalendarPageElement.FullEdit.Name).isDisplayed());
		stepEnd();

		//新建一个多人会议日程
		String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
		String eventTitle = "测试日程1";
		String startTime = "13:15";
		String endTime = "15:20";
		String location = "北京会议室";
		stepStart("新建一个多人会议日程");
		calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt)
				.setText(eventTitle);
		// Each time is split at the colon into separate hour and minute fields, e.g. 13:15 fills
		// 13 and 15.
		calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt)
				.setText(startTime.split(":")[0]);
		calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.StartMinuteTxt)
				.setText(startTime.split(":")[1]);
		calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt)
				.setText(endTime.split(":")[0]);
		calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.EndMinuteTxt)
				.setText(endTime.split(":")[1]);
		calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.LocationTxt)
				.setText(location);
		// Attendees are added one at a time: the same input is overwritten with each address, and
		// the add button is clicked after each.
		for(int i = 0; i < attenders.length; i++){
			calendarPage
					.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt)
					.setText(attenders[i]);
			calendarPage
					.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn)
					.click();
		}	
		calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn)
				.click();
		WaitManager.waitTime(1500);
		// After saving, a dialog's OK button is clicked. It is preceded by a 1.5 s pause and
		// followed by a 3 s pause, so the month view has time to update before the lookup.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		WaitManager.waitTime(3000);
		// The new event is looked up in today's cell, and its trimmed title property must equal
		// the title typed in.
		ViewElement eventMsg = calendarPage.searchViewElementNotNull(
												  CalendarPageElement.DateBox.EventMsg, strDate);
		checker.checkEquals(true, eventMsg.isDisplayed());
		checker.checkEquals(eventTitle, eventMsg.getProperty("title").trim());
		stepEnd();
		
		
		//新建一个重复事件
		stepStart("新建一个重复日程");
		// The create button is clicked again to open a second blank form, this time for the
		// repeating event.
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
		.click();
		WaitManager.waitTime(2000);
		eventTitle = "每周例会";
		location = "上海会议室";
		startTime = "16:00";
		endTime = "17:30";
		String comments = "每个参会人员需汇报上周和本周工作情况，遇到的问题和项目进度";
		calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt)
				.setText(eventTitle);
		calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt)
				.setText(startTime.split(":")[0]);
		calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.StartMinuteTxt)
				.setText(startTime.split(":")[1]);
		calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt)
				.setText(endTime.split(":")[0]);
		calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.EndMinuteTxt)
				.setText(endTime.split(":")[1]);
		calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.LocationTxt)
				.setText(location+"\n");
		calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.DescriptionTxt)
				.setText(comments);
		// Selects the repeat option at index 2 by position; the weekly day options are read after
		// a 1.5 s pause.
		calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatStatusSelector)
				.selectByIndex(2);
		WaitManager.waitTime(1500);
		ViewElement[] candis = calendarPage.searchViewElements(
				CalendarPageElement.FullEdit.RepeatPerWeekOpt, "周四");
		// Clicks the last element matching 周四 among the weekly options. An empty result makes the
		// index -1, which throws.
		candis[candis.length-1].click();
		// Clicking the repeat-until field opens a date widget. In it, the month option at index 10
		// and then the cell labelled 30 are chosen.
		calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.RepeatUntilTxt)
				.click();
		WaitManager.waitTime(1500);
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector)
					.selectByIndex(10);
		calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell, "30")
					.click();
		// The second event is saved, and its result is not checked afterwards.
		calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn)
				.click();
		stepEnd();
		
	}

	public static void main(String args[]) {
		CmTestBuilder.runSingleTestcase(new CreateBtn());
	}

}
