/*
 * A UI test in which an invitee changes their reply to a meeting event to accept, then tentative
 * (待定), then reject. After each change it checks that the organizer's inbox holds a reply mail
 * whose subject starts with the matching word and "[title]". The organizer creates the event in
 * the first step, relying on setUp having logged in and opened the calendar. Each invitee step
 * logs in as attender[0] and finds the event in today's date box by exact title, then opens the
 * full view, picks a radio and saves. After rejecting, it checks that the invitee's calendar no
 * longer shows the event for that date. Each account switch reopens the webmail home URL and logs
 * in again, with fixed sleeps between steps.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit.modifyevent;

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
 * 修改事件---被邀请人依次将回复改为接受、待定、拒绝
 * 
 * 每次修改回复后会向会议组织者发送通知邮件
 * 
 * 查看回复通知信的发送情况
 *
 */



public class ModifyInviteResponse extends CmTestcase {
	
	/**
	 * Supplies the default domain for every account and the server address and webmail home path
	 * used for each account switch.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
	/**
	 * The organizer's full address and the one password used for both organizer and invitee
	 * logins.
	 */
	private String 	userName,	pwd;
	/**
	 * Invitee addresses, each suffixed with the default domain in setUp; only the first is used.
	 */
	private String[] attender;
	/**
	 * Fetched once in setUp and reused across all the logins in runTest.
	 */
	private ViewObjects loginPage, indexPage, calendarPage, inboxPage, readmailPage;



	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"修改事件---添加新的邀请对象,查看邀请通知信的发送情况",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx","TCM-6034");
	}



	/**
	 * Values come from the Excel data driver under this class name. A comma-separated attender
	 * cell such as "a,b" with domain d becomes {"a@d", "b@d"}.
	 */
	protected void setUp() throws Exception {
		DataDriver dr =DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName")
					+ "@" + setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		attender = dr.getValue(this.getClass().getName(), "attender").split(",");
		for (int i=0; i<attender.length; i++) {
			attender[i] = attender[i] + "@" + setItemsManager.getDefaultDomain();
		}
		
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		calendarPage = vPageFac.getCalendarPage();
		inboxPage = vPageFac.getInboxPage();
		readmailPage = vPageFac.getReadMailPage();
		
		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		stepEnd();
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Lets the calendar load before runTest clicks TopCreateBtn.
		WaitManager.waitTime(2000);
		stepEnd();
	}



	/**
	 * runTest ends logged in as the organizer, so that session is logged out here.
	 */
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage );
		stepEnd();
	}



	public void runTest() throws Exception {
		stepStart("创建一个多人会议事件，向邀请对象发送通知信");
		// The timestamp makes the title unique, so exact-title matches and subject searches find
		// only this run's event.
		String strTitle = "修改回复状态" + Long.toString(System.currentTimeMillis());
		// Computed once, so every later date-box search looks at the day the run started. Months
		// are unpadded and days two-digit.
		String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
		
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(attender[0]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		
		//确认向邀请对象发送邀请邮件
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();	
		stepEnd();
		
		stepStart("登录邀请对象的邮箱，查看有会议日程，并回复接受");
		// The 5000 ms sleep allows mail delivery, and the 3000 ms sleep lets the reopened login
		// page load.
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress()+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, attender[0], pwd,LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		ViewElement[] eventMsg = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
		boolean isSuccess = false;
		// The flag records whether an event with exactly this trimmed title was found and clicked;
		// the assertion after the loop fails the step if not.
		for (int i=0; i<eventMsg.length; i++) {
			if(eventMsg[i].getText().trim().equals(strTitle)) {
				eventMsg[i].click();
				isSuccess = true;
				break;
			}
		}
		checker.checkEquals(true, isSuccess);
		calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
		// For a first reply, the response radios are available right away, without clicking
		// ModifyLnk.
		calendarPage.getViewElementNotNull(CalendarPageElement.InvitedEventView.AcceptRdo).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.InvitedEventView.SaveBtn).click();
		checker.checkContains("接受邀请",calendarPage.getViewElementNotNull(CalendarPageElement.InvitedEventView.ResponseMsg).getText());
		// After a reply is saved, ModifyLnk must be shown; the tentative and reject steps depend
		// on it to reopen the choice.
		checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.InvitedEventView.ModifyLnk).isDisplayed());
		stepEnd();
		
		stepStart("登录会议组织者的邮箱，查看有收到被邀者接受邀请的通知邮件");
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress()+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// The organizer's reply mail is expected to have subject "接受: [title]", and the search
		// fails the step if no such row is found.
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, 
				"接受: [" + strTitle + "]").isDisplayed());
		stepEnd();
		
		stepStart("登录邀请对象的邮箱，在日程页面将回复改为待定");
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress()+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, attender[0], pwd,LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		eventMsg = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
		isSuccess = false;
		for (int i=0; i<eventMsg.length; i++) {
			if(eventMsg[i].getText().trim().equals(strTitle)) {
				eventMsg[i].click();
				isSuccess = true;
				break;
			}
		}
		checker.checkEquals(true, isSuccess);
		calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
		// Once a reply exists, ModifyLnk must be clicked to reveal the radios; the 2000 ms sleep
		// waits for them before UncertainRdo is clicked.
		calendarPage.getViewElementNotNull(CalendarPageElement.InvitedEventView.ModifyLnk).click();
		WaitManager.waitTime(2000);
		calendarPage.getViewElementNotNull(CalendarPageElement.InvitedEventView.UncertainRdo).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.InvitedEventView.SaveBtn).click();
		// Waits for the save to finish before the response message is read.
		WaitManager.waitTime(2000);
		checker.checkContains("待定参加",calendarPage.getViewElementNotNull(CalendarPageElement.InvitedEventView.ResponseMsg).getText());
		checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.InvitedEventView.ModifyLnk).isDisplayed());
		stepEnd();
		
		stepStart("登录会议组织者的邮箱，查看有收到被邀者待定邀请的通知邮件");
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress()+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// Same check as after accepting, now with the "待定" prefix.
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, 
				"待定: [" + strTitle + "]").isDisplayed());
		stepEnd();
		
		stepStart("登录邀请对象的邮箱，在日程页面将回复改为拒绝");
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress()+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, attender[0], pwd,LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		eventMsg = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
		isSuccess = false;
		for (int i=0; i<eventMsg.length; i++) {
			if(eventMsg[i].getText().trim().equals(strTitle)) {
				eventMsg[i].click();
				isSuccess = true;
				break;
			}
		}
		checker.checkEquals(true, isSuccess);
		calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
		// Same reveal-and-wait as the tentative step, so that RejectRdo is present.
		calendarPage.getViewElementNotNull(CalendarPageElement.InvitedEventView.ModifyLnk).click();
		WaitManager.waitTime(2000);
		calendarPage.getViewElementNotNull(CalendarPageElement.InvitedEventView.RejectRdo).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.InvitedEventView.SaveBtn).click();
		WaitManager.waitTime(2000);
		checker.checkContains("拒绝邀请",calendarPage.getViewElementNotNull(CalendarPageElement.InvitedEventView.ResponseMsg).getText());
		// After a rejection, ModifyLnk is expected to be hidden, unlike after accept or tentative.
		checker.checkEquals(false, calendarPage.getViewElementNotNull(CalendarPageElement.InvitedEventView.ModifyLnk).isDisplayed());
		stepEnd();
		
		stepStart("查看邀请对象的日程，已没有该日程");
		// Returns to the default calendar view. The search below passes only strDate and no title,
		// so the assertion expects no event message at all for today in the invitee's calendar.
		calendarPage.getViewElementNotNull(CalendarPageElement.AsideNavBar.DefaultCalLnk).click();
		checker.checkEquals(null,
				calendarPage.searchViewElementAllowNull(CalendarPageElement.DateBox.EventMsg, strDate));
		stepEnd();
	
		stepStart("登录会议组织者的邮箱，查看有收到被邀者拒绝邀请的通知邮件");
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress()+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// The third reply mail is expected to carry the "拒绝" prefix.
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, 
				"拒绝: [" + strTitle + "]").isDisplayed());
		stepEnd();
	}
	
	
	
	/**
	 * Runs this test on its own through the framework builder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ModifyInviteResponse());
	}

}
