/*
 * Automated UI test in which one account invites another to a calendar event, and the invitee
 * answers it from the day view with accept, tentative and reject. setUp logs in as the organizer,
 * creates the event with the invitee as attender, then reopens the webmail home and logs in as the
 * invitee. runTest works in that invitee session. After the three replies it switches back to the
 * organizer and looks in the inbox for one notification subject per reply. Both accounts use the
 * same pwd, and the page objects fetched in setUp are reused across both sessions.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.dayview;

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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class InviteeResponse extends CmTestcase {
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton
			.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton
			.getInstance();

	private String userName;		// 受邀人
	private String pwd;
	private String organizer; 		// 组织者
	private String inviteTitle;

	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;


	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), // Testcase
																		// Name
				"qa_user", // Author
				"日视图,对受邀事件进行回应", // Description
				CmTestcaseInfo.Important.Common, // Level
				CmTestcaseInfo.Version.XT5_0_0, // Since Version
				"xxxxx", // PRD
				"TCM-xxx" // TP ids
		);
	}

	@Override
	protected void setUp() throws Exception {

 		// 数据驱动获取测试数据
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		// The organizer address is built the same way as the invitee's: the sheet value, then '@',
		// then the default domain.
		organizer = dr.getValue(this.getClass().getName(), "organizer") + "@"
				+ setItemsManager.getDefaultDomain();
		// Page objects are taken before any login and kept for both the organizer and the invitee
		// sessions.
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		calendarPage = vPageFac.getCalendarPage();
		inviteTitle = "test会议邀请";

		// 组织者登陆，创建日程并邀请userName
		vPageFac.getViewBrowser().open(
				"http://" + setItemsManager.getServerAddress()
						+ setItemsManager.getWebmailHome());
		// Waits three seconds after opening the webmail home before logging in as the organizer.
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, organizer, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(
				inviteTitle);
		// Types the invitee address and adds it as an attender before saving.
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.AddAttenderTxt).setText(
				userName);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.AddAttenderBtn).click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.SaveBtn).click();
		// Confirms the dialog that appears after saving an event that has an attender, which
		// finishes the organizer's part.
		calendarPage.getViewElementNotNull(
				CalendarPageElement.DialogOkBtn).click();

		stepStart("登录webmail");
		// Reopening the webmail home switches accounts with no explicit logout of the organizer.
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
		// 注销登陆
		stepStart("登出");
		// Logs out whichever account is active here, which after a full run is the organizer. A
		// fresh index page object is taken rather than using the field.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		stepStart("受邀事件编辑页面，点接受之后点取消，回到日视图页面");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopDayViewBtn)
				.click();
		// The invitation is found in the day view by its title text.
		calendarPage.searchViewElementNotNull(
					CalendarPageElement.DayView.EventTitle,
					inviteTitle).click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.DayView.ViewBtn).click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.InvitedEventView.AcceptRdo).click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.InvitedEventView.CancelBtn).click();
		// Cancelling after ticking accept is expected to return to the day view, checked by the
		// title still being displayed.
		checker.checkEquals(
				true,
				calendarPage.searchViewElementNotNull(
					CalendarPageElement.DayView.EventTitle,
					inviteTitle).isDisplayed());
		stepEnd();

		stepStart("受邀事件编辑页面，点接受之后点确定，组织者收到接受的通知信");
		calendarPage.searchViewElementNotNull(
				CalendarPageElement.DayView.EventTitle,
				inviteTitle).click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.DayView.ViewBtn).click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.InvitedEventView.AcceptRdo).click();
		// Saving the accept reply shows the response message and the modify link, and the next two
		// steps use that link to change the answer.
		calendarPage.getViewElementNotNull(
				CalendarPageElement.InvitedEventView.SaveBtn).click();
		checker.checkEquals(
				"我接受邀请",
				calendarPage.getViewElementNotNull(
						CalendarPageElement.InvitedEventView.ResponseMsg)
								.getText().trim());
		checker.checkEquals(
				true,
				calendarPage.getViewElementNotNull(
						CalendarPageElement.InvitedEventView.ModifyLnk)
							.isDisplayed());
		stepEnd();

		stepStart("对邀请事件回应待定");
		// Each later reply goes through ModifyLnk, so the link must still be displayed after the
		// previous save.
		calendarPage.getViewElementNotNull(
				CalendarPageElement.InvitedEventView.ModifyLnk).click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.InvitedEventView.UncertainRdo).click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.InvitedEventView.SaveBtn).click();
		checker.checkEquals(
				"我待定参加",
				calendarPage.getViewElementNotNull(
						CalendarPageElement.InvitedEventView.ResponseMsg)
								.getText().trim());
		checker.checkEquals(
				true,
				calendarPage.getViewElementNotNull(
						CalendarPageElement.InvitedEventView.ModifyLnk)
							.isDisplayed());
		stepEnd();

		stepStart("对邀请事件回应拒绝");
		calendarPage.getViewElementNotNull(
				CalendarPageElement.InvitedEventView.ModifyLnk).click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.InvitedEventView.RejectRdo).click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.InvitedEventView.SaveBtn).click();
		checker.checkEquals(
				"我拒绝邀请",
				calendarPage.getViewElementNotNull(
						CalendarPageElement.InvitedEventView.ResponseMsg)
								.getText().trim());
		// After a reject, the modify link still exists but is hidden, and the event no longer
		// appears in the day view.
		checker.checkEquals(
				false,
				calendarPage.getViewElementNotNull(
						CalendarPageElement.InvitedEventView.ModifyLnk)
							.isDisplayed());
		checker.checkEquals(
				null,
				calendarPage.searchViewElementAllowNull(
						CalendarPageElement.DayView.EventTitle,
						inviteTitle));
		stepEnd();

		stepStart("登陆组织者邮箱，查看是否收到回应邀请的通知信");
		// Ten-second pause before switching to the organizer, then a three-second wait after
		// opening the home page.
		WaitManager.waitTime(10000);
		vPageFac.getViewBrowser().open(
				"http://" + setItemsManager.getServerAddress()
						+ setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, organizer, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		ViewObjects inboxPage = vPageFac.getInboxPage();
		// Each reply yields a subject made of a prefix, a colon and the title in brackets, for
		// example 接受: [test会议邀请]. All three must be shown in the organizer's inbox.
		checker.checkEquals( true,
				inboxPage.searchViewElementNotNull(
						InboxPageElement.MailTbl.subject,
						"接受: [" + inviteTitle + "]")
								.isDisplayed());
		checker.checkEquals( true,
				inboxPage.searchViewElementNotNull(
						InboxPageElement.MailTbl.subject,
						"待定: [" + inviteTitle + "]")
								.isDisplayed());
		checker.checkEquals( true,
				inboxPage.searchViewElementNotNull(
						InboxPageElement.MailTbl.subject,
						"拒绝: [" + inviteTitle + "]")
							.isDisplayed());
		stepEnd();
	}

	/**
	 * Runs this test case alone through CmTestBuilder.
	 */
	public static void main(String args[]) {
		CmTestBuilder.runSingleTestcase(new InviteeResponse());
	}

}
