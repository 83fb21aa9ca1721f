/*
 * Runs a calendar test that logs into webmail, creates an event and adds one organization
 * department, picked by name from the address book, as the invited party. It then confirms that
 * the invitation mail reached a member of that department. setUp logs in the organizer and stores
 * the login, index and calendar page objects. runTest depends on calendarPage being set and reuses
 * loginPage and indexPage later to sign in as a department user. tearDown then logs out whoever is
 * signed in at that point.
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
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class AddDeptFromAddrbook extends CmTestcase {
		
	/*
	 * 描述：新建/编辑事件页--创建多人会议时从通讯录添加参与者
	 */
	
	SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	
	private String  userName;
	private String  pwd;
	private String deptName;
	private String deptId;
	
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
		// The data sheet is keyed by this class name. The domain is appended to the sheet value,
		// so "user1" becomes "user1@" plus the default domain.
		userName = dr.getValue(this.getClass().getName(),
		"userName")+"@"+setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		deptName= dr.getValue(this.getClass().getName(), "deptName");
		deptId= dr.getValue(this.getClass().getName(), "deptId");
		
		stepStart( "登录webmail") ;
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
		
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Fixed two-second pause so the calendar view can load before its page object is fetched.
		WaitManager.waitTime(2000);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();
		
	}

	protected void tearDown() throws Exception {
		
		stepStart("登出");
		// After a complete runTest, the signed-in account is the department user, so this logout
		// ends that session rather than the organizer's.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();

	}

	public void runTest() throws Exception {
		
		stepStart("邀请对象，从通讯录添加部门，可以正常添加（XT5逻辑与XT3相比有变化）");
		
		String eventTitle = "从通讯录添加部门";
		
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt)
					.setText( eventTitle );
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt)
					.click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderFromAddressbookLnk)
					.click();
		calendarPage.getViewElementNotNull(CalendarPageElement.AddrBookDlg.OrgAddrBookLnk)
					.click();
		
		// The name and checkbox columns are read as parallel arrays, and index i in one must be
		// the same row in the other.
		ViewElement[] names = calendarPage.getViewElements(CalendarPageElement.AddrBookDlg.AddrBookTbl.ContactTbl.ContactNameCol);
		ViewElement[] chks = calendarPage.getViewElements(CalendarPageElement.AddrBookDlg.AddrBookTbl.ContactTbl.ContactChkCol);
		boolean isExist = false;
		for (int i = 0 ; i < names.length ; i++)
		{
			// Only the first row whose trimmed name equals deptName is checked, because the loop
			// breaks there. Later rows with the same name are ignored.
			if (names[i].getText().trim().equals(deptName))
			{
				chks[i].click();
				isExist = true;
				break;
			}
		}
		
		// The check fails when no row matched deptName.
		checker.checkEquals(true, isExist);
					
		calendarPage.getViewElementNotNull(CalendarPageElement.AddrBookDlg.OkBtn)
					.click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn)
					.click();
		checker.checkContains("向邀请对象发送通知", 
				calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		
		stepEnd();
		
		stepStart("登陆部门用户的webmail,检查是否收到通知信");
		
		// The server's SSH address and credentials come from the shared settings. The connection
		// is closed as soon as the output has been captured as a string.
		SSHOptions sshExec = new SSHExec();
		sshExec.connect(setItemsManager.getServerAddress(), setItemsManager.getSSHUser(), setItemsManager.getSSHPwd());
		
		// deptId is appended to a command run on the mail server. Each line of its output is
		// treated as one department user.
		String result = sshExec.sshExecute("/home/velsazo/bin/sautil list ouu a "+deptId);
		
		sshExec.disconnect();
		
		String[] deptUsers = result.split("\n");
		
		// "".split("\n") returns [""], which has length 1. The length test alone would pass on
		// empty output, so the trimmed first line must also be non-empty.
		checker.checkEquals(true, deptUsers.length > 0 && deptUsers[0].trim().length() > 0);
		
		inboxPage = vPageFac.getInboxPage();
		// Reopens the webmail home page in the same browser so the login form is shown again.
		vPageFac.getViewBrowser().open("http://"+setItemsManager.getServerAddress()+setItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		// Signs in as the first listed user with the organizer's password, so the department
		// accounts must share that password.
		Logininterface.loginWebmail(loginPage, deptUsers[0], pwd,LoginPageElement.XT5StyleLnk);
		
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// The invitation is found by its subject, which is "邀请: [" plus the event title plus "]".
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
		CmTestBuilder.runSingleTestcase(new AddDeptFromAddrbook());
	}


}
