/*
 * Runs a calendar test that creates an event from the webmail calendar and adds a mail list as the
 * invited party through the address book search. It then checks that a member of that list
 * received the invitation. setUp logs in the organizer and opens the calendar. runTest looks up
 * the list's members over SSH and logs in as the first member, reusing the login and index page
 * objects. tearDown logs out the account that is signed in at the end.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.sshoption.SSHExec;
import com.velsazo.lib.internal.sshoption.SSHOptions;
import com.velsazo.lib.internal.text.TextMatch;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class AddMaillistFromAddrbook extends CmTestcase {
	
	/*
	 * 描述: 多人会议，从通讯录添加邮件列表，可以正常添加（XT5逻辑与XT3相比有变化）
	 */
	SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	
	private String  userName;
	private String  pwd;
	private String maillistAddr;
	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;
	private ViewObjects inboxPage;
	
	protected void initInfo() {
		testcaseInfo=new CmTestcaseInfo(this.getClass().getName(), "qa_author", "新建/编辑事件页--创建多人会议时从通讯录添加参与者",
				CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_0,"xxxxx","TCM-6004/290");
	}

	protected void setUp() throws Exception {
		
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(),
		"userName")+"@"+setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		// The list address is built like the user name, with "@" and the default domain appended.
		// It is used both for the address book search and for the server lookup.
		maillistAddr= dr.getValue(this.getClass().getName(), "mailList")+"@"+setItemsManager.getDefaultDomain();
		
		stepStart( "登录webmail") ;
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
		
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Fixed wait for the calendar view before its page object is created.
		WaitManager.waitTime(2000);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();
	}

	protected void tearDown() throws Exception {
		
		stepStart("登出");
		// After a full run, this signs out the list member rather than the organizer.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();

	}

	public void runTest() throws Exception {
		
		stepStart("多人会议，从通讯录添加邮件列表，可以正常添加（XT5逻辑与XT3相比有变化）");
		
		String eventTitle = "从通讯录添加邮件列表";
		
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt)
					.setText( eventTitle );
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt)
					.click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderFromAddressbookLnk)
					.click();
		
		calendarPage.getViewElementNotNull(CalendarPageElement.AddrBookDlg.OrgAddrBookLnk)
					.click();
		// Searching by the full list address narrows the table before any checkbox is clicked.
		calendarPage.getViewElementNotNull(CalendarPageElement.AddrBookDlg.SearchTxt).setText(maillistAddr);
		calendarPage.getViewElementNotNull(CalendarPageElement.AddrBookDlg.SearchBtn).click();
		// Clicks the checkbox that the locator returns from the search results, so this relies on
		// the search leaving the list as the matching row.
		calendarPage.getViewElementNotNull(CalendarPageElement.AddrBookDlg.AddrBookTbl.ContactTbl.ContactChkCol).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.AddrBookDlg.OkBtn)
					.click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn)
					.click();
		checker.checkContains("向邀请对象发送通知", 
				calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		
		stepEnd();
		
		stepStart("登陆邮件列表用户的webmail,查看是否有通知信");
		
		SSHOptions sshExec = new SSHExec();
		sshExec.connect(setItemsManager.getServerAddress(), setItemsManager.getSSHUser(), setItemsManager.getSSHPwd());
		
		// The pipe to grep runs in the remote shell. It keeps only those lines of the list's
		// record that contain "forwardmaillist".
		String result = sshExec.sshExecute("/home/velsazo/bin/userutil --display "+maillistAddr+"|grep forwardmaillist");
		
		sshExec.disconnect();
		
		String regex = "(\\w+)@(\\w+)((?:\\.\\w+)+)";
		
		String[] listUsers  = TextMatch.getMatchers(regex, result);
		
		// This check fails when the filtered output contained no address.
		checker.checkEquals(true, listUsers.length > 0);
		
		inboxPage = vPageFac.getInboxPage();
		vPageFac.getViewBrowser().open("http://"+setItemsManager.getServerAddress()+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		// Logs in as the first matched address with the organizer's password, so list members must
		// share that password.
		Logininterface.loginWebmail(loginPage, listUsers[0], pwd,LoginPageElement.XT5StyleLnk);
		
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// The invitation subject is "邀请: [" plus the event title plus "]". The same search is
		// repeated below to open that mail.
		checker.checkEquals(
				true, 
				inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: ["+eventTitle+"]")
						.isDisplayed()
					);
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: ["+eventTitle+"]")
				.click();
		stepEnd();

	}
	
	public static void main(String[] args){
		CmTestBuilder.runSingleTestcase(new AddMaillistFromAddrbook());
	}


}
