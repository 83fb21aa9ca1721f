/*
 * Checks the free/busy display for an invited attendee in the arrange-time panel of the full event
 * editor. setUp logs in as the attendee named first in the data sheet and creates the two timed
 * events held in inviteEvents (13–14 and 20–22). It then logs in as the organizer and opens the
 * calendar. runTest adds the attendee, toggles its row to show and then hide it in the panel, and
 * compares the busy slots of the day and week views against inviteEvents. It then logs back in as
 * the attendee to delete that account's events. The page objects and inviteEvents set in setUp are
 * shared by every step.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.properties.ConfigItemSingleton;
import com.velsazo.framework.properties.ConfigItemsManager;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.text.TextMatch;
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

import java.util.ArrayList;
import java.util.List;

public class ArrangeTimeViewAttendeeState extends CmTestcase {

	private SettingsItemsManager setItemsManager = SettingsItemsSingleton
			.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton
			.getInstance();
	private String userName;
	private String pwd;
	private String attender;
	/**
	 * Events created for the attender in setUp; their hour strings also drive the expected busy
	 * slots in both views, in array order.
	 */
	private EventInfo[] inviteEvents;

	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"新建/编辑事件页--在安排时间里面查看邀请对象的忙闲状态", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-292");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		// Only the first comma-separated entry of the attender column is used, so "u1,u2" yields
		// u1 plus the default domain.
		attender = dr.getValue(this.getClass().getName(), "attender")
				.split(",")[0];
		attender = attender + "@" + setItemsManager.getDefaultDomain();

		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		calendarPage = vPageFac.getCalendarPage();
		// Neither event is all-day, so each has a start and an end hour that the day and week
		// checks read back.
		inviteEvents = new EventInfo[2];
		inviteEvents[0] = new EventInfo("13点到14点和朋友吃饭", "13", "14", false);
		inviteEvents[1] = new EventInfo("20点到22点看电影", "20", "22", false);

		// 为attender创建日程安排，内容创建成忙碌状态
		vPageFac.getViewBrowser().open(
				"http://" + setItemsManager.getServerAddress()
						+ setItemsManager.getWebmailHome());
		// Waits three seconds for the home page before logging in as the attender.
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, attender, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// For each event, opens the editor, fills in the title and hours, ticks all-day only when
		// the event asks for it, and saves. The day-view check later accepts only busy hours that
		// come from these events.
		for (int i = 0; i < inviteEvents.length; i++) {
			calendarPage.getViewElementNotNull(
					CalendarPageElement.TopCreateBtn).click();
			calendarPage
					.getViewElementNotNull(
							CalendarPageElement.FullEdit.EventTitleTxt)
					.setText(inviteEvents[i].getEventTitle());
			calendarPage
					.getViewElementNotNull(
							CalendarPageElement.FullEdit.StartHourTxt)
					.setText(inviteEvents[i].getStartHour());
			calendarPage.getViewElementNotNull(
					CalendarPageElement.FullEdit.EndHourTxt).setText(
					inviteEvents[i].getEndHour());
			if (inviteEvents[i].getIsAllDay()) {
				calendarPage.getViewElementNotNull(
						CalendarPageElement.FullEdit.AllDayChk).click();
			}
			calendarPage.getViewElementNotNull(
					CalendarPageElement.FullEdit.SaveBtn).click();
		}

		stepStart("登录webmail");
		// Returns to the webmail home and signs in as the organizer; unlike the first open, there
		// is no wait here.
		vPageFac.getViewBrowser().open(
				"http://" + setItemsManager.getServerAddress()
						+ setItemsManager.getWebmailHome());
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		stepEnd();

		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		WaitManager.waitTime(2000);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	/**
	 * 邀请对象安排时间执行用例：
	 * 1、进入事件完整编辑页面，并点击安排时间
	 * 2、点击邀请对象中未被选择的对象，检查安排时间是否增加显示邀请对象
	 * 3、点击邀请对象中已显示安排时间的对象，检查安排时间是否取消显示邀请对象
	 * 4、检查邀请对象日视图忙闲状态是否显示正确
	 * 5、检查邀请对象周视图忙闲状态是否显示正确
	 */
	@Override
	public void runTest() throws Exception {
		stepStart("进入事件完整编辑页面，并点击安排时间");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText("test");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.ArrangeTimeBtn).click();
		stepEnd();

		stepStart("点击邀请对象中未被选择的对象，检查安排时间是否增加显示邀请对象");
		// Adds the attender by typing the address and pressing add, then clicks its name in the
		// attendee table to show it in the arrange-time panel.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(attender);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
		WaitManager.waitTime(1000);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AttenderTbl.AttenderNameCol).click();
		ViewElement[] ele = calendarPage
				.getViewElements(CalendarPageElement.FullEdit.ArrangeTimeDiv.UserAddrTitleTxt);
		boolean isShow = false;
		// A panel title equal to the full attender address after trimming counts as shown. No
		// match, or no titles at all, leaves isShow false.
		for (int i = 0; i < ele.length; i++) {
			if (ele[i].getText().trim().equals(attender)) {
				isShow = true;
			}
		}
		checker.checkEquals(true, isShow);
		stepEnd();

		stepStart("点击邀请对象中已显示安排时间的对象，检查安排时间是否取消显示邀请对象");
		// The row carries the class "selected" while it is shown. Clicking the name only in that
		// case turns it off and never switches it back on.
		ViewElement rowEle = calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AttenderTbl.EntireRow);
		if (rowEle.getProperty("class").contains("selected")) {
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AttenderTbl.AttenderNameCol).click();
		}
		ele = calendarPage
				.getViewElements(CalendarPageElement.FullEdit.ArrangeTimeDiv.UserAddrTitleTxt);
		isShow = false;
		for (int i = 0; i < ele.length; i++) {
			if (ele[i].getText().trim().equals(attender)) {
				isShow = true;
			}
		}
		checker.checkEquals(false, isShow);
		stepEnd();

		stepStart("检查邀请对象日视图忙闲状态是否显示正确");
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.ArrangeTimeDiv.DayViewBtn).click();
		rowEle = calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.AttenderTbl.EntireRow);
		// The reverse guard clicks only when the row is not selected, so the attender is shown in
		// the day view whatever the previous step left.
		if (!rowEle.getProperty("class").contains("selected")) {
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AttenderTbl.AttenderNameCol).click();
		} 
		// Expected busy start hours, one for each hour of each event: 13–14 gives "13" and 20–22
		// gives "20" and "21", so the list is [13, 20, 21].
		List<String> timeStartPoint = new ArrayList<String>();
		for(int i = 0; i < inviteEvents.length; i++){
			int start = Integer.parseInt(inviteEvents[i].getStartHour());
			int end = Integer.parseInt(inviteEvents[i].getEndHour());
			for(int j = 0; j < (end - start); j++){
				timeStartPoint.add(Integer.toString(start + j));
			}
		}
		// Each day-view row found by the busy label must have the attender as its title. The
		// fourth piece of its onclick split on single quotes, which is the second quoted argument
		// (21 in f('x','21')), must be an expected hour. An onclick with fewer than four pieces
		// throws.
		ele = calendarPage.searchViewElements(CalendarPageElement.FullEdit.ArrangeTimeDiv.DayEventRow, "忙碌");
		for(int i = 0; i < ele.length; i++)
		{
			checker.checkEquals(attender, ele[i].getProperty("title").trim());
			String attriStr = ele[i].getProperty("onclick");
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			checker.checkEquals(true, timeStartPoint.contains(attriStr.split("'")[3]));
		}
		stepEnd();

		stepStart("检查邀请对象周视图忙闲状态是否显示正确");
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.ArrangeTimeDiv.WeekViewBtn).click();
		rowEle = calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.AttenderTbl.EntireRow);
		if (!rowEle.getProperty("class").contains("selected")) {
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AttenderTbl.AttenderNameCol).click();
		} 
		ele = calendarPage.searchViewElements(CalendarPageElement.FullEdit.ArrangeTimeDiv.WeekEventRow, "忙碌");
		// The week view must show exactly one busy row. The first quoted argument of its onclick
		// must equal today's date with month and day written without leading zeros.
		checker.checkEquals(1, ele.length);
		String dateTxt = ele[0].getProperty("onclick");
		checker.checkEquals(DateManager.getCurrentDateFormated("yyyy-M-d"), dateTxt.split("'")[1].trim());
		String rowTxt = ele[0].getText();
		// String.split drops a trailing empty piece, so "A)B)" gives ["A", "B"], one piece per
		// event. Piece i is compared with event i, so the row must list the events in creation
		// order.
		String[] eventTxt = rowTxt.split("\\)");
		checker.checkEquals(inviteEvents.length, eventTxt.length);
		for(int i = 0; i < inviteEvents.length; i++)
		{
			checker.checkContains("忙碌", eventTxt[i]);
			// In each piece, the hour before the colon of the match returned for index 1 must
			// equal the event's start hour, and the one for index 2 its end hour.
			String time = TextMatch.getMatcher("\\d+:\\d+", eventTxt[i], 1);
			checker.checkEquals(inviteEvents[i].getStartHour(), time.split(":")[0]);
			time = TextMatch.getMatcher("\\d+:\\d+", eventTxt[i], 2);
			checker.checkEquals(inviteEvents[i].getEndHour(), time.split(":")[0]);
		}
		stepEnd();

		stepStart("删除邀请对象的日程安排");
		// The week check expects the attender's two events of setUp alone, so they are deleted
		// again. tearDown then logs out the attender.
		vPageFac.getViewBrowser().open(
				"http://" + setItemsManager.getServerAddress()
						+ setItemsManager.getWebmailHome());
		// Reuses the setUp page objects to sign in as the attender, selects every event in the
		// event list view, and confirms the deletion.
		Logininterface.loginWebmail(loginPage, attender, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.AllSelectedChk).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs this case alone through the framework's single-case runner.
		CmTestBuilder.runSingleTestcase(new ArrangeTimeViewAttendeeState());
	}

}
