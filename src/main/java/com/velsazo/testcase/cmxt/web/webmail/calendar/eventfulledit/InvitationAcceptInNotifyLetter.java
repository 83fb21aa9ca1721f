/*
 * Checks that a meeting invitation accepted from its notification mail shows up correctly for both
 * the invitee and the organizer. setUp signs in as the organizer and creates an event with the
 * invitee as attender. It then reopens the login page and signs in as the invitee, so runTest
 * starts in the invitee's session. runTest accepts the invitation in the read-mail view and checks
 * the reply text, the link and the hidden buttons. It then signs in as the organizer to find the
 * acceptance mail and the attendee's status on the event, and tearDown logs out that last session.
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

/**
 *  新建/编辑事件页--邀请通知信回复接受 
 *  
 *	1、A用户邮箱登录webmail，点击“日历”新建事件，邀请B的邮箱账号
 *	2、B用户邮箱登录webmail，进入收件箱，查看邀请邮件
 *	3、点击“接受”按钮，确定之后，邮件下方显示已接受邀请
 *	4、接受之后，提供可修改的链接，并且看不到接受、拒绝、待定按钮
 *	5、登陆A的邮箱,收到B接受邀请的邮件
 *	6、查看A的日程，显示B已接受邀请
 */
public class InvitationAcceptInNotifyLetter extends CmTestcase{

	/**
	 * Supplies the default domain appended to account names, and the server address and webmail
	 * path that build the login URL.
	 */
	private  SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private  ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
	
	/**
	 * Invitee address: the data-sheet name plus "@" and the default domain, so name x with domain
	 * y gives x@y.
	 */
	private String userName;
    /**
     * A single password, read once and used for both the organizer and invitee logins.
     */
    private String pwd;
    private String organizer;	//活动组织者
	/**
	 * Event title; the invitation and reply mails are found by subjects built around it, and the
	 * calendar entry by trimmed text equal to it.
	 */
	private String inviteTitle;
	
	/**
	 * Page objects are fetched once in setUp and reused across both users' sessions.
	 */
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;
	private ViewObjects inboxPage;
	private ViewObjects readmailPage;
	

	@Override
    protected void initInfo() 
	{
    	testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", 
    			"新建/编辑事件页--邀请通知信回复接受", 
    			CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxx");
    }
	
	@Override
	protected void setUp() throws Exception 
	{
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// Values are looked up in the Excel data sheet under this class's full name.
		userName = dr.getValue(this.getClass().getName(), "userName")+"@"+setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");		
		organizer =  dr.getValue(this.getClass().getName(), "organizer") + "@"+setItemsManager.getDefaultDomain();
		
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		calendarPage = vPageFac.getCalendarPage();
		inboxPage = vPageFac.getInboxPage();
		readmailPage = vPageFac.getReadMailPage();
		
		// Set before the event is created because runTest later searches subjects built from this
		// exact text.
		inviteTitle = "A给B发会议邀请,B会接受";
	
		vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, organizer, pwd, LoginPageElement.XT5StyleLnk);
		
		// No start or end time is set, so the event's day is the page default, while runTest's
		// last step only searches today's date box.
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();		
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(inviteTitle);            //设置事件标题
		// The invitee's address is typed and then added with the button before saving, so the
		// invitation is sent to that account.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(userName);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();   //保存
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();   //确定
		
		// Gives the invitation mail five seconds to reach the invitee before the inbox is read.
		WaitManager.waitTime(5000);
		
		stepStart("登录webmail");
		// Reopening the login page switches to the invitee's session without an explicit organizer
		// logout.
		vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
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
	public void runTest() throws Exception 
	{
		stepStart("进入收件箱，查看邀请邮件");
		indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(2000);
		// The subject is built as "邀请: [" + title + "]"; the same text is searched again on the
		// next line to open the mail.
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: [" + inviteTitle + "]").isDisplayed());
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: [" + inviteTitle + "]").click();
		WaitManager.waitTime(3000);
		stepEnd();
		
		stepStart("点击接受按钮，确定之后，邮件下方显示已接受邀请");
		// Before accepting, the request message must still ask whether to accept.
		checker.checkContains("是否接受该邀请", readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.RequestMsg).getText());
		readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.AcceptBtn).click();
		// Accepting opens a confirmation that must be confirmed; the response text is checked
		// after a two-second wait.
		readmailPage.getViewElementNotNull(ReadMailPageElement.DialogOKBtn).click();		
		WaitManager.waitTime(2000);
		checker.checkContains("已经接受", readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.ResponseMsg).getText());
		stepEnd();
		
		stepStart("接受之后，提供可修改的链接,并且接受、拒绝、待定按钮不可见");
		checker.checkEquals(true, readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.ModifyLnk).isDisplayed());
		// The link text is compared after trimming, so surrounding whitespace does not fail the
		// check.
		checker.checkEquals("修改", readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.ModifyLnk).getText().trim());
		checker.checkEquals(false, readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.AcceptBtn).isDisplayed());
		checker.checkEquals(false, readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.RejectBtn).isDisplayed());
		checker.checkEquals(false, readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.UncertainBtn).isDisplayed());
		stepEnd();
		
		stepStart("登陆活动组织者的邮箱，收到接受邀请的邮件");
		// Waits so the acceptance reply can reach the organizer before switching accounts.
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, organizer, pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "接受: [" + inviteTitle + "]").isDisplayed());
		// The sender column shows the name derived from the invitee address by getUserName, not
		// the full address, so that is what is compared.
		checker.checkEquals(SystemUtensil.userutil.getUserName(userName), inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.from, "接受: [" + inviteTitle + "]").getText().trim());
		WaitManager.waitTime(3000);
		stepEnd();
		
		stepStart("查看组织者的日程，显示用户已接受邀请");
		// The pattern gives the month without a leading zero and a two-digit day, and it must
		// match the key the date boxes are searched by.
		String strDate =DateManager.getCurrentDateFormated("yyyy-M-dd");		
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		
		ViewElement eventMsg[];
		eventMsg = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
    	// Clicks the first event in today's box whose trimmed text equals the title; break keeps
    	// it to one click.
    	for(ViewElement ele:eventMsg )
    	{
    		if(ele.getText().trim().equals(inviteTitle))
    		{
    			ele.click();
    			break;
    		}
    	}
    	calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
    	WaitManager.waitTime(3000);
    	
    	// Each name cell carries the attendee's full address in its title property, which is
    	// compared with userName.
    	ViewElement [] nameCols = calendarPage.getViewElements(CalendarPageElement.FullEdit.AttenderTbl.AttenderNameCol);
    	boolean isSuccess = false;
    	for(int i = 0; i < nameCols.length;i++)
    	{
    		if(nameCols[i].getProperty("title").equals(userName))
    		{
    			// The status icon is located by the invitee address, and its class must contain
    			// "status_attend".
    			checker.checkContains("status_attend", 
    					calendarPage.searchViewElementNotNull(CalendarPageElement.FullEdit.AttenderTbl.AttenderStatusIcoCol, userName).getProperty("class"));
    			isSuccess = true;
    			break;
    		}
    	}
    	// isSuccess stays false when no row has the invitee's address, so this check fails even
    	// though the status check never ran.
    	checker.checkEquals(true, isSuccess);
    	stepEnd();

		
	}
	
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new InvitationAcceptInNotifyLetter());
	}
}
