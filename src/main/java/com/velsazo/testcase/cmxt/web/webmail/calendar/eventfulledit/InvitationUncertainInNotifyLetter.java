/*
 * Runs a browser-driven calendar invitation round trip in which the invitee answers "uncertain".
 * setUp has the organizer create and save an event with the invitee as attendee, then logs in as
 * the invitee. runTest answers the invitation mail with the uncertain button and checks the
 * response text, the modify link and the hidden response buttons. It then logs in as the organizer
 * to find the reply mail and reads the attendee status icon in the event's full edit form. The
 * shared event title links all three lookups, and the page objects from setUp serve both sessions.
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
 * [新建/编辑事件页--邀请通知信回复时，选择待定]
 */
public class InvitationUncertainInNotifyLetter extends CmTestcase {
	/**
	 * Source of the default domain, server address and webmail home path for addresses and the
	 * login URL.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton
			.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton
			.getInstance();

	/**
	 * Invitee address, built from the data value plus "@" and the default domain; it is the
	 * attendee entry and the key for the attendee row's title property.
	 */
	private String userName;
	private String pwd;
	/**
	 * Organizer address; the single pwd value is used for both logins, so both accounts need that
	 * password.
	 */
	private String organizer;
	/**
	 * Event title; every mail and calendar lookup is built from it.
	 */
	private String inviteTitle;

	/**
	 * Page objects set once in setUp and reused after the account switch.
	 */
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;
	private ViewObjects inboxPage;
	private ViewObjects readmailPage;
	

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"新建/编辑事件页--邀请通知信回复待定", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxx");
	}

	/**
	 * Builds the scenario: the organizer sends the invitation, then the browser is left logged in
	 * as the invitee for runTest.
	 */
	@Override
	protected void setUp() throws Exception {
		// 获取数据
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		this.userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ setItemsManager.getDefaultDomain();
		this.pwd = dr.getValue(this.getClass().getName(), "pwd");
		this.organizer = dr.getValue(this.getClass().getName(), "organizer") + "@"
				+ setItemsManager.getDefaultDomain();
		// 初始化页面对象
		this.loginPage = vPageFac.getLoginPage();
		this.indexPage = vPageFac.getIndexPage();
		this.calendarPage = vPageFac.getCalendarPage();
		this.inboxPage = vPageFac.getInboxPage();
		this.readmailPage = vPageFac.getReadMailPage();
		this.inviteTitle = "A给B发会议邀请,B回复待定";
		vPageFac.getViewBrowser().open(
				"http://" + setItemsManager.getServerAddress()
						+ setItemsManager.getWebmailHome());
		// Pause so the login page is ready before credentials go in.
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, this.organizer, this.pwd,
				LoginPageElement.XT5StyleLnk);
		// A新建事件并邀请B
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// From the calendar's top create button the organizer fills title and one attendee, saves,
		// and confirms the dialog.
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(
				this.inviteTitle);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.AddAttenderTxt).setText(
				this.userName);
		// Puts the typed address into the attendee list before saving.
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.AddAttenderBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn)
				.click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn)
				.click();
		// Allows time for the invitation to be delivered to the invitee.
		WaitManager.waitTime(5000);
		// 登录
		stepStart("登录webmail");
		// Reloading the home page changes to the invitee's login; the organizer is not logged out
		// first.
		vPageFac.getViewBrowser().open(
				"http://" + setItemsManager.getServerAddress()
						+ setItemsManager.getWebmailHome());
		Logininterface.loginWebmail(loginPage, this.userName, this.pwd,
				LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	/**
	 * On a full run the organizer's session is the one open here, so that account is logged out.
	 */
	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	/**
	 * Each stepStart/stepEnd pair brackets one checked phase of the scenario.
	 */
	@Override
	public void runTest() throws Exception {
		stepStart("进入收件箱，查看邀请邮件");
		indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(2000);
		// Looks up the invitation row by subject "邀请: [title]" and checks that it is displayed
		// before opening it.
		checker.checkEquals(
				true,
				inboxPage
						.searchViewElementNotNull(
								InboxPageElement.MailTbl.subject,
								"邀请: [" + this.inviteTitle + "]").isDisplayed());
		inboxPage.searchViewElementNotNull(
				InboxPageElement.MailTbl.subject,
				"邀请: [" + this.inviteTitle + "]").click();
		WaitManager.waitTime(3000);
		stepEnd();
		
		stepStart("点击待定按钮，确定之后，邮件下方显示已待定邀请");
		// The invitation prompt must show first; the uncertain button is confirmed through the
		// dialog's OK before the response appears.
		checker.checkContains("是否接受该邀请", readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.RequestMsg).getText());
		readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.UncertainBtn).click();
		readmailPage.getViewElementNotNull(ReadMailPageElement.DialogOKBtn).click();
		WaitManager.waitTime(2000);
		// After a 2 s wait the response area must contain the uncertain text.
		checker.checkContains("已经待定", readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.ResponseMsg).getText());
		stepEnd();
		
		stepStart("接受之后，提供可修改的链接,并且接受、拒绝、待定按钮不可见");
		// After any answer only the modify link is offered; its trimmed text is checked and all
		// three response buttons must be hidden.
		checker.checkEquals(true, readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.ModifyLnk).isDisplayed());
		checker.checkEquals("修改", readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.ModifyLnk).getText().trim());
		checker.checkEquals(false, readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.AcceptBtn).isDisplayed());
		checker.checkEquals(false, readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.RejectBtn).isDisplayed());
		checker.checkEquals(false, readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.UncertainBtn).isDisplayed());
		stepEnd();
		
		stepStart("登陆活动组织者的邮箱，收到接受邀请的邮件");
		// Delay before the account switch so the reply can arrive.
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open(
				"http://" + setItemsManager.getServerAddress()
						+ setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, this.organizer, this.pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();

		// The reply subject is "待定: [title]"; its trimmed sender cell must match
		// SystemUtensil.userutil.getUserName applied to the invitee address.
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(
				InboxPageElement.MailTbl.subject, "待定: [" + this.inviteTitle + "]").isDisplayed());
		checker.checkEquals(SystemUtensil.userutil.getUserName(this.userName), inboxPage.searchViewElementNotNull(
				InboxPageElement.MailTbl.from, "待定: [" + this.inviteTitle + "]").getText().trim());
		WaitManager.waitTime(3000);
		stepEnd();
		
		stepStart("查看组织者的日程，显示用户已接受邀请");
		// The formatted current date picks the day box to search, so this pattern must match that
		// box's key.
		String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		ViewElement[] eventMsg = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
		// Opens the first event whose trimmed text equals the title; with no match nothing is
		// opened.
		for(ViewElement ele:eventMsg) {
			if(ele.getText().trim().equals(this.inviteTitle)) {
				ele.click();
				break;
			}
		}
		calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
		WaitManager.waitTime(3000);
		// Finds the attendee name cell whose title property equals the invitee address, then
		// requires that address's status icon class to contain "status_indeterminacy".
		ViewElement[] nameCols = calendarPage.getViewElements(CalendarPageElement.FullEdit.AttenderTbl.AttenderNameCol);
		// Remains false if the invitee is not in the attendee table, which makes the closing check
		// fail.
		boolean isSuccess = false;
		for(int i=0; i<nameCols.length; i++) {
			if(nameCols[i].getProperty("title").equals(this.userName)) {
				checker.checkContains("status_indeterminacy", calendarPage.searchViewElementNotNull(CalendarPageElement.FullEdit.AttenderTbl.AttenderStatusIcoCol, this.userName)
						.getProperty("class"));
				
				isSuccess = true;
				break;
			}
		}
		checker.checkEquals(true, isSuccess);
		
		stepEnd();
	}

	/**
	 * Launches this single case through CmTestBuilder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new InvitationUncertainInNotifyLetter());
	}
}
