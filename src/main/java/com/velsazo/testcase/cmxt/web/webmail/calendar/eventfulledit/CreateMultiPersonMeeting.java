/*
 * Drives the webmail calendar's full event editor through four meeting scenarios and checks each
 * result in the UI. setUp reads the organizer, password and attendee list from the Excel data
 * driver, logs in and opens the calendar. runTest then saves a meeting that sends invitations and
 * one that does not, checks the second attendee's inbox after each, then covers adding oneself as
 * an attendee and entering an invalid address. The page objects captured in setUp are reused after
 * every re-login, and tearDown logs out from a freshly fetched index page.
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
import com.velsazo.lib.internal.time.DateManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * 创建/编辑事件页--创建多人会议
 * 
 */
public class CreateMultiPersonMeeting extends CmTestcase{
	
	/**
	 * Only getDefaultDomain is used through this field; runTest declares a local of the same name
	 * for server address lookups.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
	
	/**
	 * Full address of the organizer, built in setUp as the data value plus "@" plus the default
	 * domain.
	 */
	private String userName;
	private String pwd;
	/**
	 * Attendee addresses with the default domain appended; runTest logs in as the second entry, so
	 * the data must list at least two.
	 */
	private String[] attenders;
	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;
	private ViewObjects inboxPage;
	
	protected void initInfo() {
		this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"新建/编辑事件页--创建多人会议",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx",
				"TCM-6015/TCM-6016/TCM-6002");
	}

	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// A data value of "user1" becomes "user1@" followed by the configured default domain.
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		// Split on bare commas with no trimming, so a space after a comma stays part of the next
		// address.
		attenders = dr.getValue(this.getClass().getName(), "attender").split(",");
		for(int i=0;i<attenders.length;i++){
			attenders[i] = attenders[i] + "@" + setItemsManager.getDefaultDomain();
		}
		
		//登录
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		// loginPage and indexPage are kept in fields because runTest logs in again with them after
		// reopening the webmail home page.
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
		
		//进入日程页面
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Fixed two second pause before building the calendar page object.
		WaitManager.waitTime(2 * 1000);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();
		
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		// A new index page object is fetched here rather than using the field, since runTest may
		// have switched users several times.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();

	}

	public void runTest() throws Exception {
		SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();

		//创建多人会议，发送邀请信
		stepStart("创建多人会议，发送邀请信");
		// The pattern gives an unpadded month and a two digit day; it must match how the date box
		// keys its events for searchViewElements to find today's events.
		String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
		// The millisecond suffix makes the title unique per run, so events left by earlier runs
		// never satisfy the title match below.
		String eventTitle = "多人会议，发送邀请信" + Long.toString(System.currentTimeMillis());
		String startTime = "17:30";
		String endTime = "18:30";
		String location = "xx会议室";
		ViewElement[] eventMsgEle = null;
		
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		// "17:30" splits into "17" for the hour field and "30" for the minute field.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText(startTime.split(":")[0]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartMinuteTxt).setText(startTime.split(":")[1]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText(endTime.split(":")[0]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndMinuteTxt).setText(endTime.split(":")[1]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationTxt).setText(location);
		// Each address is typed and added one at a time, reusing the same input box.
		for(int i=0;i<attenders.length;i++){
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(attenders[i]);
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
		}
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		WaitManager.waitTime(1500);
		// The first save's dialog is cancelled, then saving again and confirming with OK saves the
		// meeting this step expects to send invitations.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogCancelBtn).click();
		
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		WaitManager.waitTime(1500);
		
		eventMsgEle = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
		boolean isSuccess = false;
		// Compares each event's trimmed title attribute with the exact title; if no events are
		// found for the date, isSuccess stays false and the check fails.
		for (int i = 0; i < eventMsgEle.length; i++) {
			if (eventMsgEle[i].getProperty("title").trim().equals(eventTitle)) {
				isSuccess = true;
			}
		}
		//查询日程是否存在
		checker.checkEquals(true, isSuccess);
		
		//登录邀请信收件者检查邀请信
		WaitManager.waitTime(5*1000);
		// Reopening the webmail home returns to the login page so a different user can sign in.
		vPageFac.getViewBrowser().open("http://"+setItemsManager.getServerAddress()+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3*1000);
		// The attendee logs in with the organizer's password, so the test accounts must share one
		// password.
		Logininterface.loginWebmail(loginPage, attenders[1], pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage  = vPageFac.getInboxPage();
		// Expects an inbox row whose subject is the title wrapped in the invitation prefix and
		// brackets.
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: ["+eventTitle+"]").isDisplayed());
		
		//切换回日程页面
		WaitManager.waitTime(3000);
		vPageFac.getViewBrowser().open("http://"+setItemsManager.getServerAddress()+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		WaitManager.waitTime(3000);
		stepEnd();
		
		//创建多人会议，不发送邀请信
		stepStart("创建多人会议，不发送邀请信");
		eventTitle = "多人会议，不发送邀请信" + Long.toString(System.currentTimeMillis());
		startTime = "18:00";
		endTime = "19:00";
		location = "xx会议室";
		
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText(startTime.split(":")[0]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartMinuteTxt).setText(startTime.split(":")[1]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText(endTime.split(":")[0]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndMinuteTxt).setText(endTime.split(":")[1]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationTxt).setText(location);
		for(int i=0;i<attenders.length;i++){
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(attenders[i]);
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
		}
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		WaitManager.waitTime(1500);
		// Clicking the inform checkbox before OK is the step this scenario relies on to save
		// without sending invitations.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogInformChk).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		WaitManager.waitTime(2000);
		
		eventMsgEle = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
		isSuccess = false;
		for (int i = 0; i < eventMsgEle.length; i++) {
			if (eventMsgEle[i].getProperty("title").trim().equals(eventTitle)) {
				isSuccess = true;
			}
		}
		checker.checkEquals(true, isSuccess);
		
		//登录邀请信收件者检查邀请信
		WaitManager.waitTime(3*1000);
		vPageFac.getViewBrowser().open("http://"+setItemsManager.getServerAddress()+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3*1000);
		Logininterface.loginWebmail(loginPage, attenders[1], pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage  = vPageFac.getInboxPage();
		// Passes only if no inbox row with the invitation subject for this second title is found.
		checker.checkEquals(null, inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, "邀请: ["+eventTitle+"]"));
		
		//切换回日程页面
		WaitManager.waitTime(3*1000);
		vPageFac.getViewBrowser().open("http://"+setItemsManager.getServerAddress()+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3*1000);
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		WaitManager.waitTime(3000);
		stepEnd();
		
		//创建多人会议，邀请者包括本人
		stepStart("创建多人会议，邀请者包括本人");
		eventTitle = "多人会议，邀请者包括本人" + Long.toString(System.currentTimeMillis());
		startTime = "18:00";
		endTime = "19:00";
		location = "xx会议室";
		
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText(startTime.split(":")[0]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartMinuteTxt).setText(startTime.split(":")[1]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText(endTime.split(":")[0]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndMinuteTxt).setText(endTime.split(":")[1]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationTxt).setText(location);
		for(int i=0;i<attenders.length;i++){
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(attenders[i]);
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
		}
		//添加自己为与会者
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(userName);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
		
		//检查列表中是否包括自己
		ViewElement[] ele =  calendarPage.getViewElements(CalendarPageElement.FullEdit.AttenderTbl.AttenderNameCol);
		isSuccess = false;
		for(int i=0;i<ele.length;i++){
			// Uses contains rather than equals, so any name cell whose title includes the
			// organizer's address counts.
			if(ele[i].getProperty("title").contains(userName)){
				isSuccess = true;
			}
		}
		// Expects false: the organizer must not appear in the attendee table after adding their
		// own address.
		checker.checkEquals(false, isSuccess);
		WaitManager.waitTime(1500);
		stepEnd();
		
		//创建多人会议，邀请者地址不符合邮件格式
		stepStart("创建多人会议，邀请者地址不符合邮件格式");
		// "111" has no "@" or domain, so adding it should bring up a prompt containing the address
		// error text.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText("111");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
		checker.checkContains("地址错误", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText());
		// Dismisses the prompt; the unsaved editor is left open when the test ends.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		
		stepEnd();
		
		
	}
	/**
	 * Runs this test case on its own through the framework's single test runner.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new CreateMultiPersonMeeting());
	}
}
