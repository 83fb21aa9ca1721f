/*
 * Checks that the webmail calendar's full event editor handles attendees picked from the
 * organization address book as this case expects. setUp reads the account, the password and a
 * comma-separated attendee list from the Excel data source, and appends the default domain to each
 * name. It then logs in and opens the calendar. runTest works on the loginPage, indexPage and
 * calendarPage objects kept in fields. It first checks that choosing the organizer's own address
 * leaves it out of the attendee table, then invites every attendee, saves and checks the
 * notification prompt, and finally logs in as the first attendee to find the invitation mail.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class AddUsersFromAddrbook extends CmTestcase {
	/**
	 * Shared settings instance that supplies the default domain, server address and webmail home
	 * path used to build full addresses and the webmail URL.
	 */
	SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private String userName;
	private String pwd;
	private String[] attenders;

	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "新建/编辑事件页--创建多人会议时从通讯录添加参与者",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-6004/290");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		// The data sheet holds bare user names keyed by this class name, and the default domain is
		// appended so that searches and comparisons below use full addresses.
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		// Splits on commas without trimming, so a sheet value of "u1,u2" with domain d becomes
		// {"u1@d", "u2@d"}; a space after a comma stays part of the next name.
		attenders = dr.getValue(this.getClass().getName(), "attender").split(
				",");
		for (int i = 0; i < attenders.length; i++) {
			attenders[i] = attenders[i] + "@"
					+ setItemsManager.getDefaultDomain();
		}
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		// indexPage is kept in a field and reused in runTest after logging in as a different
		// account.
		indexPage = vPageFac.getIndexPage();
		stepEnd();

		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// A fixed two-second pause after the click, before the calendar page object is taken.
		WaitManager.waitTime(2000);
		calendarPage = vPageFac.getCalendarPage();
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
	public void runTest() throws Exception {
		stepStart("多人会议，从通讯录中添加会议组织者，保存时应提示不能添加");
		String eventTitle = "从通讯录中添加会议组织者";
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.AddAttenderTxt).click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.AddAttenderFromAddressbookLnk)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.AddrBookDlg.OrgAddrBookLnk).click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.AddrBookDlg.SearchTxt).setText(userName);
		calendarPage.getViewElementNotNull(
				CalendarPageElement.AddrBookDlg.SearchBtn).click();
		// Gives the search results time to appear before the checkbox column is clicked.
		WaitManager.waitTime(2000);
		calendarPage
				.getViewElementNotNull(
						CalendarPageElement.AddrBookDlg.AddrBookTbl.ContactTbl.ContactChkCol)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.AddrBookDlg.OkBtn).click();
		// Reads the attendee table's name cells after the dialog closes. A cell whose title
		// contains the organizer's address means the organizer was added.
		ViewElement[] ele = calendarPage
				.getViewElements(CalendarPageElement.FullEdit.AttenderTbl.AttenderNameCol);
		boolean isSuccess = false;
		// There is no early exit: any matching row sets the flag, and an empty table leaves it
		// false, which passes the check below.
		for (int i = 0; i < ele.length; i++) {
			if (ele[i].getProperty("title").contains(userName)) {
				isSuccess = true;
			}
		}
		checker.checkEquals(false, isSuccess);
		// Cancel followed by the confirmation dialog discards this draft, so the next step starts
		// a fresh event from the Create button.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.DialogOkBtn).click();
		stepEnd();
		
		stepStart("多人会议，从通讯录中添加正常状态的用户作为邀请人");
		eventTitle = "从通讯录中添加其他正常用户";
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderFromAddressbookLnk)
				.click();
		calendarPage.getViewElementNotNull(CalendarPageElement.AddrBookDlg.OrgAddrBookLnk).click();
		// Each attendee is searched for and its checkbox clicked in turn within the same open
		// dialog. The search text is replaced on every pass, and the two-second wait precedes each
		// click.
		for (int i = 0; i < attenders.length; i++) {
			calendarPage.getViewElementNotNull(CalendarPageElement.AddrBookDlg.SearchTxt).setText(attenders[i]);
			calendarPage.getViewElementNotNull(CalendarPageElement.AddrBookDlg.SearchBtn).click();
			WaitManager.waitTime(2000);
			calendarPage.getViewElementNotNull(CalendarPageElement.AddrBookDlg.AddrBookTbl.ContactTbl.ContactChkCol)
					.click();
		}
		calendarPage.getViewElementNotNull(CalendarPageElement.AddrBookDlg.OkBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		// The trimmed dialog text after saving must contain the notification wording before the
		// dialog is dismissed.
		checker.checkContains("向邀请对象发送通知", 
				calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
		
		stepStart("登陆邀请者的webmail，查看是否有通知邮件");
		ViewObjects inboxPage = vPageFac.getInboxPage();
		// Reopens the webmail home in the same browser without logging out, then signs in as
		// attenders[0] with the organizer's password, so the sheet's single pwd must fit that
		// attendee's account.
		vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, attenders[0], pwd,LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// The inbox subject is searched using the title of the second event inside the invitation
		// prefix and brackets. The same search runs again to open the mail, and tearDown then logs
		// out this attendee.
		checker.checkEquals(true, 
				inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: [" + eventTitle + "]").isDisplayed());
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: [" + eventTitle + "]").click();
		stepEnd();
	}

	/**
	 * Runs this case alone through the framework's single-case runner.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new AddUsersFromAddrbook());
	}
}
