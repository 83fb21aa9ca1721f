/*
 * Checks the contents of a meeting invitation mail and that the event appears on the invitee's
 * calendar. setUp only reads the accounts and caches page objects. runTest signs in as the
 * organizer and creates an event with a title, an hour range, a room and several attenders. It
 * then signs in as the invitee to check the mail's title, time, place, attendee list and three
 * response buttons, and looks for the event in today's date box. Finally it signs back in as the
 * organizer to delete events from the event view.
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
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;

import java.util.Calendar;

/**
 *  新建/编辑事件页--查看邀请通知信的内容 
 *  
 *	1、A用户邮箱登录webmail，点击“日历”新建事件，设置地点，邀请B及其他参与者
 *	2、B用户邮箱登录webmail，进入收件箱，查看邀请邮件
 *	3、查看邀请邮件的内容是否显示正确
 *	3.1 有接受、待定、拒绝的操作按钮
 *	4、去到日程页面，查看事件是否存在
 */
public class InvitationNotifyLetterContent extends CmTestcase{

	/**
	 * Provides the default domain for every account name and the server address and webmail path
	 * for the login URL.
	 */
	private  SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private  ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
	
	private String userName;
    private String pwd;
    private String organizer;
	private String inviteTitle;
	/**
	 * Room account address; it is typed as the location and later expected inside the mail's place
	 * text.
	 */
	private String roomAddr;
	/**
	 * Extra attenders, each a full address once setUp finishes.
	 */
	private String []attender;
	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;
	private ViewObjects inboxPage;
	private ViewObjects readmailPage;
	

	@Override
    protected void initInfo() 
	{
    	testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", 
    			"新建/编辑事件页--查看邀请通知信的内容", 
    			CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxx");
    }
	
	@Override
	protected void setUp() throws Exception 
	{
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName")+"@"+setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");		
		organizer =  dr.getValue(this.getClass().getName(), "organizer") + "@"+setItemsManager.getDefaultDomain();
		roomAddr = dr.getValue(this.getClass().getName(), "room") + "@" + setItemsManager.getDefaultDomain();
		// Splits the sheet value on commas and appends the domain to each part, so "b,c" with
		// domain d gives b@d and c@d. The order is kept, and the same order is used when adding
		// attenders and when checking the attendee text.
		attender = dr.getValue(this.getClass().getName(), "attender").split(",");
		for(int i = 0; i < attender.length;i++)
			attender[i] = attender[i] + "@"+setItemsManager.getDefaultDomain();
		
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		calendarPage = vPageFac.getCalendarPage();
		inboxPage = vPageFac.getInboxPage();
		readmailPage = vPageFac.getReadMailPage();
		
		
	}
	
	@Override
	protected void tearDown() throws Exception {
		// This logs out the organizer, which is the account signed in when runTest finishes.
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();	
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	@Override
	public void runTest() throws Exception 
	{
		inviteTitle = "A给B发会议邀请";
		// Captured as runTest begins, so the hours typed below come from the time the test starts.
		Calendar cal = Calendar.getInstance();

		vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, organizer, pwd, LoginPageElement.XT5StyleLnk);
		
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();	
		
		// Start and end are the current hour plus one and plus two. For example, a
		// run at 14:xx types 15 and 16; late runs are held at 22 and 23 so both stay within today.
		int startHour = Math.min(cal.get(Calendar.HOUR_OF_DAY) + 1, 22);
		// One hour after the start, so at most 23.
		int endHour = startHour + 1;
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(inviteTitle);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText(Integer.toString(startHour));
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText(Integer.toString(endHour));
		// A newline is typed after the room address to end the entry in the location field.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationTxt).setText(roomAddr+"\n");
		// Uses the lookup that may return null and expects null, meaning no dialog OK button is
		// present right after the room is entered.
		checker.checkEquals(null, calendarPage.getViewElementAllowNull(CalendarPageElement.DialogOkBtn));
		
		// The invitee is added first, then each extra attender, each with the same type-then-click
		// sequence.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(userName);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
		for(int i = 0; i < attender.length; i++)
		{
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(attender[i]);
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
		}
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();  
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();  
	
		// Gives the invitation five seconds to be delivered before the invitee's inbox is read.
		WaitManager.waitTime(5000);
		
		stepStart("登录webmail");
		vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("进入收件箱，查看邀请通知");
		indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(2000);
		// The invitation subject is "邀请: [" + title + "]", reused on the next step to open the
		// mail.
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: [" + inviteTitle + "]").isDisplayed());
		stepEnd();
		
		stepStart("查看通知邮件的内容是否显示正确");
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: [" + inviteTitle + "]").click();
		WaitManager.waitTime(3000);
		// The title in the mail must equal inviteTitle exactly after trimming.
		checker.checkEquals(inviteTitle, readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.EventTitle).getText().trim());
		checker.checkEquals(true, readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.TimeInfoMsg).isDisplayed());
		checker.checkEquals(true, readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.PlaceInfoMsg).isDisplayed());
		// The place text only has to contain the room address, so any text around it is allowed.
		checker.checkContains(roomAddr,readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.PlaceInfoMsg).getText());
		checker.checkEquals(true, readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.AttendeeInfoMsg).isDisplayed());
		// The attendee text is read once. The organizer must appear by the name from getUserName,
		// while the invitee and every extra attender must appear by full address.
		String attendeeMsg = readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.AttendeeInfoMsg).getText();
		checker.checkContains(SystemUtensil.userutil.getUserName(organizer), attendeeMsg);
		checker.checkContains(userName, attendeeMsg);
		for(int i=0; i< attender.length; i++)
			checker.checkContains(attender[i], attendeeMsg);
		checker.checkContains("是否接受该邀请", readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.RequestMsg).getText());
		stepEnd();
		
		stepStart("有接受、待定、拒绝的操作按钮");
		// All three buttons must be visible because the invitee has not yet responded.
		checker.checkEquals(true, readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.AcceptBtn).isDisplayed());
		checker.checkEquals(true, readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.UncertainBtn).isDisplayed());
		checker.checkEquals(true, readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.RejectBtn).isDisplayed());
		stepEnd();
		
		stepStart("去到日程页面，查看事件是否存在");
		// The month has no leading zero and the day has two digits, matching the key used to
		// search the date boxes.
		String strDate =DateManager.getCurrentDateFormated("yyyy-M-dd");		
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		WaitManager.waitTime(3000);
		
		ViewElement eventMsg[];
		eventMsg = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
		// Becomes true only if some entry in today's box equals the title after trimming; the
		// start hour is capped at 22 so the event stays on today.
		boolean isSuccess = false;
		int i = 0;
		for( i = 0; i < eventMsg.length; i++)
		{
			if(eventMsg[i].getText().trim().equals(inviteTitle))
			{
				isSuccess = true;
				break;
			}
		}
		checker.checkEquals(true, isSuccess);
		stepEnd();

		stepStart("删除组织者的日程");
		// The room must be free when the organizer creates the event, so it is deleted again.
		// tearDown then logs out the organizer.
		vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
		Logininterface.loginWebmail(loginPage, organizer, pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Ticks the all-selected box in the event view before deleting and confirming, so the
		// delete is not limited to this event by title.
		calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.AllSelectedChk).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
	}
	
	/**
	 * Runs this single testcase through CmTestBuilder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new InvitationNotifyLetterContent());
	}
}
