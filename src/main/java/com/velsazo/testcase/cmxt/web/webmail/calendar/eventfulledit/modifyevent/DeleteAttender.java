/*
 * Drives a webmail browser session through removing one invitee from a meeting and checks the mail
 * each party receives. setUp reads the organizer, a shared password and the invitee list from the
 * Excel data sheet, then logs the organizer in and opens the calendar page, which runTest relies
 * on as its starting point. runTest creates a meeting with every listed invitee. It then signs in
 * as the first invitee to reply tentative and as the second to accept. Back as the organizer, it
 * removes the first invitee and saves with an update notice. It checks that the removed invitee
 * got a cancellation and lost the event, and that the second invitee got an update and no
 * cancellation.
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
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;

/**
 * runTest reads the fields that setUp fills, so setUp must run first. The same page handles serve
 * every account, because each account switch reloads the webmail home in the same browser.
 */
public class DeleteAttender extends CmTestcase {

    private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
    private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
    /**
     * The organizer address is the sheet's bare user name plus the default domain from the
     * settings, so a cell holding user1 becomes user1@ followed by that domain.
     */
    private String userName;
    /**
     * This one password is read once and used for the organizer and for every invitee login, so
     * all the test accounts must share it.
     */
    private String pwd;
    /**
     * Holds the invitee addresses in sheet order. runTest reads indexes 0 and 1, so the sheet must
     * list at least two addresses or an ArrayIndexOutOfBoundsException is thrown.
     */
    private String[] attender;
    
    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects calendarPage;
    private ViewObjects inboxPage;
    private ViewObjects readmailPage;

    @Override
    protected void initInfo() {
        testcaseInfo =
                new CmTestcaseInfo(this.getClass().getName(),
                        "qa_author",
                        "修改事件---添加新的邀请对象,查看邀请通知信的发送情况",
                        CmTestcaseInfo.Important.Common,
                        CmTestcaseInfo.Version.XT5_0_0,
                        "xxxxx",
                        "TCM-6034");
    }

    @Override
    protected void setUp() throws Exception {
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        userName = dr.getValue(this.getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
        pwd = dr.getValue(this.getClass().getName(), "pwd");
        // The cell is split on commas, so "user2,user3" yields two entries. Spaces around the
        // commas are kept, because split does not trim.
        attender = dr.getValue(this.getClass().getName(), "attender").split(",");
        // Appends the default domain to each entry in place, so user2 becomes user2@ plus that
        // domain.
        for(int i = 0; i < attender.length; i++) {
        	attender[i] = attender[i] + "@" + setItemsManager.getDefaultDomain();
        }

        loginPage = vPageFac.getLoginPage();
        indexPage = vPageFac.getIndexPage();
        calendarPage = vPageFac.getCalendarPage();
        inboxPage = vPageFac.getInboxPage();
        readmailPage = vPageFac.getReadMailPage();
        
        stepStart("登录webmail");
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
        
        stepStart("进入日程页面");
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        // The fixed two-second pause gives the calendar view time to load before runTest clicks
        // the create button.
        WaitManager.waitTime(2000);
		stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
    	stepStart("登出");
        // Fetches a fresh index page handle instead of using the field, and logs out whichever
        // account runTest left signed in.
        ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
	    stepEnd();
    }

    public void runTest() throws Exception {
    	stepStart("创建一个多人会议事件，向邀请对象发送通知信");
    	
    	// Appending the current time in milliseconds makes the title unique per run, so the
    	// subject and calendar searches below do not match events left by earlier runs.
    	String strTitle= "test删除邀请对象" + Long.toString(System.currentTimeMillis());
	    //点击"新建"按钮，在弹出的日程新建页面上设置标题、参与人，然后点击保存
	    calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
	    calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);
    	// Adds each invitee in turn. The same text box is reused, so setText must come before each
    	// add click.
    	for(int i = 0; i < attender.length; i++) {
    		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(attender[i]);
    		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
    	}
    	calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
    	
    	//在弹出的对话框中点击"确定"
    	calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
    	stepEnd();
    	
    	stepStart("登录第一个邀请对象的邮箱，检查有通知邮件到达, 回复待定");
    	// The five-second wait gives the server time to deliver the invitation before the inbox is
    	// opened.
    	WaitManager.waitTime(5000);
    	// Reopening the webmail home URL, built from the configured server address and home path,
    	// returns to the login page so another account can sign in.
    	vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
    	WaitManager.waitTime(3000);
    	Logininterface.loginWebmail(loginPage, attender[0], pwd, LoginPageElement.XT5StyleLnk);
    	indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
    	indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
    	//邀请对象检查有接收到邮件
    	checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: [" + strTitle + "]").isDisplayed());
    	inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: [" + strTitle + "]").click();
    	WaitManager.waitTime(3000);
    	//在邀请通知邮件上，回复待定
    	readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.UncertainBtn).click();
    	readmailPage.getViewElementNotNull(ReadMailPageElement.DialogOKBtn).click();
    	stepEnd();
    	
    	stepStart("登录第二个邀请对象的邮箱，检查有通知邮件到达，回复接受");
    	WaitManager.waitTime(5000);
    	vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
    	WaitManager.waitTime(3000);
    	Logininterface.loginWebmail(loginPage, attender[1], pwd, LoginPageElement.XT5StyleLnk);
    	indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
    	indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
    	//邀请对象检查有接收到邮件
    	checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: [" + strTitle + "]").isDisplayed());
    	inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: [" + strTitle + "]").click();
    	WaitManager.waitTime(3000);
    	//在邀请通知邮件上，回复接受
    	readmailPage.getViewElementNotNull(ReadMailPageElement.MeetingRequest.AcceptBtn).click();
    	readmailPage.getViewElementNotNull(ReadMailPageElement.DialogOKBtn).click();
    	stepEnd();
    	
    	stepStart("登录会议室组织者的邮箱，修改日程，删除第一个邀请对象");
    	WaitManager.waitTime(5000);
    	// Today's date in yyyy-M-dd form is the search key for the calendar day cell that should
    	// hold the event created above.
    	String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
    	vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
    	WaitManager.waitTime(3000);
    	Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
    	indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();

    	//在日程列表找到要修改的事件，点击该事件，在弹出的事件信息页面点击"完整编辑"按钮，进入完整编辑页面
    	ViewElement eventMsg[] = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
        // Only the first event whose trimmed text equals the title is clicked. If none matches, no
        // event is opened before the full-edit button lookup.
        for (int i = 0; i < eventMsg.length; i++) {
            if (eventMsg[i].getText().trim().equals(strTitle)) {
            	eventMsg[i].click();
                break;
            }
        }
    	calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
    	
    	//在完整编辑页面上，检查参与人的回复状态，删除第一个参与人，从参与人列表里检查这个参与人已被删除
    	ViewElement status[] = calendarPage.getViewElements(CalendarPageElement.FullEdit.AttenderTbl.AttenderStatusIcoCol);  
    	int acceptNum = 0;
    	int uncertainNum = 0;
    	// Classifies each status cell by its text. A cell containing 参加 counts as accepted;
    	// otherwise a cell containing 待定 counts as tentative; any other cell counts as neither.
    	// The two replies should give one of each.
    	for (int i = 0; i < status.length; i++) {
            if (status[i].getText().contains("参加")) {
                acceptNum++;
            } else if (status[i].getText().contains("待定")) {
                uncertainNum++;
            }
        }    	
    	checker.checkEquals(1, acceptNum);
    	checker.checkEquals(1, uncertainNum);
    	
    	ViewElement nameCols[] = calendarPage.getViewElements(CalendarPageElement.FullEdit.AttenderTbl.AttenderNameCol);
    	// Finds the first invitee's row by its title attribute and hovers over that name. It then
    	// clicks the delete icon found by the same address and stops at the first match.
    	for (int i = 0; i < nameCols.length; i++) {
            if (nameCols[i].getProperty("title").equals(attender[0])) {
            	nameCols[i].moveToElement();
                calendarPage.searchViewElementNotNull(CalendarPageElement.FullEdit.AttenderTbl.AttenderDelIcoCol,
                        attender[0]).click();
                break;
            }
        }    	    	
    	WaitManager.waitTime(2000);
    	// Rereads the name column after a two-second wait. isDelete starts true and turns false
    	// only if the removed address is still listed, so an empty table also passes.
    	boolean isDelete = true;
    	nameCols = calendarPage.getViewElements(CalendarPageElement.FullEdit.AttenderTbl.AttenderNameCol);
    	for (int i = 0; i < nameCols.length; i++) {
            if (nameCols[i].getProperty("title").equals(attender[0])) {
            	isDelete = false;
            	break;
            }
        }
    	checker.checkEquals(true, isDelete);
    	
    	// Saving changes to a meeting with invitees must raise a prompt about sending update
    	// notices. The prompt text is checked before the dialog is confirmed.
    	calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveModifyBtn).click();
    	checker.checkContains("向邀请对象发送更新通知", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText());
    	calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
    	stepEnd();
    
    	stepStart("登录第一个邀请对象的邮箱，检查有取消日程的邮件通知");
    	WaitManager.waitTime(5000);
    	vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
    	WaitManager.waitTime(3000);
    	Logininterface.loginWebmail(loginPage, attender[0], pwd, LoginPageElement.XT5StyleLnk);
    	indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
    	indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
    	//第一个邀请对象的邮箱检查有接收到取消邮件
    	checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "取消: [" + strTitle + "]").isDisplayed());
    	//切换到日程视图，检查第一个邀请对象的日程被删除
    	indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
    	WaitManager.waitTime(3000);
    	// Reuses isDelete for the removed invitee's own calendar: no event with the exact title
    	// may remain in today's cell.
    	isDelete = true;
    	eventMsg = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
        for (int i = 0; i < eventMsg.length; i++) {
            if (eventMsg[i].getText().trim().equals(strTitle)) {
            	isDelete = false;
                break;
            }
        }
        checker.checkEquals(true, isDelete);
        stepEnd();
        
        stepStart("登录第二个邀请对象的邮箱，检查更新日程的邮件通知");
    	WaitManager.waitTime(5000);
    	vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
    	WaitManager.waitTime(3000);
    	Logininterface.loginWebmail(loginPage, attender[1], pwd, LoginPageElement.XT5StyleLnk);
    	indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
    	indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
    	//第二个邀请对象的邮箱检查有更新的邮件
    	ViewElement updateMail = inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, "更新: [" + strTitle + "]");
    	checker.checkEquals(true, updateMail != null && updateMail.isDisplayed());
    	checker.checkEquals(null, inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, "取消: [" + strTitle + "]"));
        stepEnd();
    }

    public static void main(String[] args) {
        // Lets this case run on its own as a program through the framework's single-test runner.
        CmTestBuilder.runSingleTestcase(new DeleteAttender());
    }

}
