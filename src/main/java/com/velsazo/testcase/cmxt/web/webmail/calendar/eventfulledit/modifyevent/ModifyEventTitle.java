/*
 * A UI test in which the organizer creates a meeting event with one invitee and confirms the
 * invitation mail. It then logs in as that invitee and checks the inbox for a subject of the form
 * "邀请: [title]". It switches back to the organizer, finds the event by exact title in today's date
 * box, and replaces the title in full edit. After confirming the update-notice prompt, it checks
 * the invitee's inbox for a subject carrying the new title. The first step relies on setUp having
 * logged in the organizer and opened the calendar, and each account switch reopens the webmail
 * home URL with fixed sleeps.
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
* 修改事件---修改会议事件的标题
* 
* 修改后会向被邀请人发送邮件
* 
* 查看邀请通知信的发送情况
*
*/

public class ModifyEventTitle extends CmTestcase {
	
	/**
	 * Supplies the default domain appended to every account name, and the server address and
	 * webmail home path used to return to the login page.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
	private String 	userName,	pwd;
	/**
	 * Invitee addresses built in setUp from a comma-separated data cell; runTest only ever uses
	 * attender[0].
	 */
	private String[] attender;
	/**
	 * Fetched once in setUp and reused across every account switch in runTest.
	 */
	private ViewObjects loginPage, indexPage, calendarPage, inboxPage;



	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"修改事件---修改会议事件的标题,查看邀请通知信的发送情况",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx","TCM-6034");
	}



	/**
	 * Reads data from the Excel driver, keyed by this class name. The single pwd is also used for
	 * the invitee login, so the invitee account must share it.
	 */
	protected void setUp() throws Exception {
		DataDriver dr =DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName")
					+ "@" + setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		// For example, an attender cell "a,b" with default domain d yields {"a@d", "b@d"}. Pieces
		// are not trimmed, so any spaces in the cell stay in the address.
		attender = dr.getValue(this.getClass().getName(), "attender").split(",");
		for (int i=0; i<attender.length; i++) {
			attender[i] = attender[i] + "@" + setItemsManager.getDefaultDomain();
		}
		
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		calendarPage = vPageFac.getCalendarPage();
		inboxPage = vPageFac.getInboxPage();
		
		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		stepEnd();
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Gives the calendar time to load before runTest clicks TopCreateBtn.
		WaitManager.waitTime(2000);
		stepEnd();
	}




	/**
	 * By the time this runs, runTest's last login is the invitee, so that session is the one
	 * logged out.
	 */
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage );
		stepEnd();
	}



	public void runTest() throws Exception {
		stepStart("创建一个多人会议事件，向邀请对象发送通知信");
		// The millisecond suffix keeps the title unique, so the inbox subject search and the
		// date-box title match hit this run's event rather than one left by an earlier run.
		String strTitle = "修改会议事件的标题" + Long.toString(System.currentTimeMillis());
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(attender[0]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		
		//确认向邀请对象发送邀请邮件
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();	
		stepEnd();
		
		stepStart("登录邀请对象的邮箱,检查有邀请通知邮件到达");
		// The 5000 ms sleep allows the invitation mail to be delivered. Reopening the home URL
		// returns to the login page, and the 3000 ms sleep lets it load.
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress()+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, attender[0], pwd,LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, 
				"邀请: [" + strTitle + "]").isDisplayed());
		stepEnd();
		
		stepStart("修改会议事件的标题，并发送通知信");
		// This title is also timestamped, so it differs from strTitle and cannot match the first
		// invitation's subject.
		String newTitle = "修改会议事件的标题_修改后" +  Long.toString(System.currentTimeMillis());
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress()+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// The month is unpadded and the day is two digits; this string must match how the date box
		// labels the day for the search to find events.
		String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
		ViewElement[] msgEle = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
		// Clicks the first event whose trimmed text equals strTitle exactly. If none matches,
		// nothing is opened before the FullEditBtn lookup.
		for (int i=0; i<msgEle.length; i++) {
			if(msgEle[i].getText().trim().equals(strTitle)) {
				msgEle[i].click();
				break;
			}
		}
		calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(newTitle);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveModifyBtn).click();
		// The save must raise a prompt offering to send an update notice to invitees; OK is
		// clicked only after this text is checked.
		checker.checkContains("向邀请对象发送更新通知",calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
		
		stepStart("登录邀请对象的邮箱，检查有新的邀请通知邮件");
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress()+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, attender[0], pwd,LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		//check
		ViewElement[] mails = inboxPage.getViewElements(InboxPageElement.WholeMailTbl.subject);
		boolean isNotified = false;
		for (int i=0; i<mails.length; i++) {
			if (mails[i].getText().trim().contains("邀请: [" + newTitle + "]")) {
				isNotified = true;
			}
		}
		checker.checkEquals(true, isNotified);
		stepEnd();
	}
	
	
	
	/**
	 * Runs this test on its own through the framework builder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ModifyEventTitle());
	}

}
