/*
 * Checks the attendee status table in the calendar's full event editor, first right after the
 * organizer creates a meeting and again after three invitees reply. setUp reads the organizer
 * account, password and comma-separated attender names from the Excel data driver, adds the
 * default domain to each name, logs in and opens the calendar. runTest creates the meeting and
 * counts the status labels. It then signs in as each invitee in turn to reply, signs back in as
 * the organizer to recount, and deletes the meeting, so tearDown logs out the organizer.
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
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;

public class AttendeesResponseStatistic extends CmTestcase{
	private SettingsItemsManager setItemsManager = 
		SettingsItemsSingleton.getInstance();
	private ConfigItemsManager configItemsManager =
		ConfigItemSingleton.getInstance();
	private String userName,pwd;
	/**
	 * Full attender addresses. Entries 0, 1 and 2 are later signed in as invitees, so the data
	 * must list at least three names, each using the organizer's password.
	 */
	private String[] attenders;
	
	/**
	 * Page objects are fetched once and reused after each browser reload, so the same loginPage
	 * and indexPage serve every account that signs in during runTest.
	 */
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects inboxPage;
	private ViewObjects readmailPage;
	private ViewObjects calendarPage;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester",
				"新建/编辑事件页--邀请者状态",
				CmTestcaseInfo.Important.Common,
					CmTestcaseInfo.Version.XT5_0_0,
					"xxxxx", "TCM-5996");

	}
	
	@Override
	protected void setUp() throws Exception {
		
		DataDriver dr =DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName")
		+"@"+setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		// Splitting on a bare comma keeps any surrounding spaces, so the cell should list names
		// without them; "a,b,c,d" gives four addresses once the domain is added.
		attenders = dr.getValue(this.getClass().getName(), "attender").split(",");
		//配置联系人
		for(int i=0;i<attenders.length;i++){
			attenders[i] = attenders[i]+"@"+setItemsManager.getDefaultDomain();
		}
		//登录webmail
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
		//退出webmail
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		
		final String eventTitle = "测试日程_多人会议";
		// The month has no leading zero and the day is padded to two digits, matching how today's
		// box is located in the calendar grid by searches below.
		String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");	
		
		stepStart("创建多人会议,邀请人未回复时的邀请者状态");
		//创建多人会议
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();	
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		for(int i=0;i<attenders.length;i++){
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(attenders[i]);
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
		}
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		checker.checkEquals(true, calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.EventMsg, strDate).isDisplayed());
		//查看邀请人状态
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.EventMsg, strDate).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
		ViewElement[] status = calendarPage.getViewElements(CalendarPageElement.FullEdit.AttenderTbl.AttenderStatusIcoCol);
		int acceptNum = 0;
		int rejectNum = 0;
		int undeterminNum = 0;
		int unrespondNum = 0;
		// The else-if chain counts each status cell under at most one label, tested in this order;
		// text matching none of the four labels is not counted.
		for(int i=0;i<status.length;i++){
			if(status[i].getText().contains("参加"))
				acceptNum++;
			else if(status[i].getText().contains("拒绝"))
				rejectNum++;
			else if(status[i].getText().contains("待定"))
				undeterminNum++;
			else if(status[i].getText().contains("待回复"))
				unrespondNum++;
		}
		checker.checkEquals(0, acceptNum);
		checker.checkEquals(0, rejectNum);
		checker.checkEquals(0, undeterminNum);
		// The expected numbers are fixed, so before any reply exactly four rows must show the
		// pending label; this depends on how many attenders the data supplies.
		checker.checkEquals(4, unrespondNum);
		
		stepEnd();
		
		stepStart("创建多人会议,邀请人作不同回复后的邀请者状态");
		//邀请人登录webmail,分别接受、拒绝、待定
		inboxPage = vPageFac.getInboxPage();
		readmailPage = vPageFac.getReadMailPage();
		
		// Reopening the webmail home URL brings back the login form for the next account, and the
		// three-second wait lets it load before the reused loginPage is filled.
		vPageFac.getViewBrowser().open("http://"+setItemsManager.getServerAddress()
				+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, attenders[0], pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		checker.checkEquals(true, 
				inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: ["+eventTitle+"]").isDisplayed());
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: ["+eventTitle+"]").click();
		// Invitee 0 accepts, 1 rejects and 2 marks uncertain; any further attender never replies.
		readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.AcceptBtn).click();
		readmailPage.getViewElementNotNull(ReadMailPageElement.DialogOKBtn).click();
		
		vPageFac.getViewBrowser().open("http://"+setItemsManager.getServerAddress()
				+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, attenders[1], pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		checker.checkEquals(true, 
				inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: ["+eventTitle+"]").isDisplayed());
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: ["+eventTitle+"]").click();
		readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.RejectBtn).click();
		readmailPage.getViewElementNotNull(ReadMailPageElement.DialogOKBtn).click();
		
		vPageFac.getViewBrowser().open("http://"+setItemsManager.getServerAddress()
				+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, attenders[2], pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		checker.checkEquals(true, 
				inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: ["+eventTitle+"]").isDisplayed());
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: ["+eventTitle+"]").click();
		readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.UncertainBtn).click();
		readmailPage.getViewElementNotNull(ReadMailPageElement.DialogOKBtn).click();
		
		//切回发起人查看
		vPageFac.getViewBrowser().open("http://"+setItemsManager.getServerAddress()
				+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.EventMsg, strDate).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
		status = calendarPage.getViewElements(CalendarPageElement.FullEdit.AttenderTbl.AttenderStatusIcoCol);
		acceptNum = 0;
		rejectNum = 0;
		undeterminNum = 0;
		unrespondNum = 0;
		for(int i=0;i<status.length;i++){
			if(status[i].getText().contains("参加"))
				acceptNum++;
			else if(status[i].getText().contains("拒绝"))
				rejectNum++;
			else if(status[i].getText().contains("待定"))
				undeterminNum++;
			else if(status[i].getText().contains("待回复"))
				unrespondNum++;
		}
		// With four attenders this gives 1 accepted, 1 rejected, 1 uncertain and 1 still pending.
		checker.checkEquals(1, acceptNum);
		checker.checkEquals(1, rejectNum);
		checker.checkEquals(1, undeterminNum);
		checker.checkEquals(1, unrespondNum);
		stepEnd();
		
		stepStart("删除创建的会议");
		// The counts read the first event in today's box, so the meeting is deleted again once
		// its editor is closed.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		// Select-all in the event list view deletes every listed event, not only this meeting.
		calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.AllSelectedChk).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new AttendeesResponseStatistic());
	}

}
