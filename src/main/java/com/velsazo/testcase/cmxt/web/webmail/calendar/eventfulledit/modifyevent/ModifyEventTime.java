/*
 * Drives a webmail browser session through moving a one-invitee meeting to the next day and checks
 * that the invitee is notified again. setUp reads the organizer, a shared password and the invitee
 * list from the Excel data sheet, then logs the organizer in and opens the calendar page that
 * runTest starts from. runTest creates a meeting inviting only the first listed address and checks
 * that this address received an invitation. As the organizer, it then opens the event in full
 * edit, sets the start and end dates to tomorrow and saves with an update notice. It ends by
 * requiring exactly two invitation mails for that title in the invitee's inbox.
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

import java.util.Calendar;

public class ModifyEventTime extends CmTestcase {

    private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
    private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
    private String userName;
    private String pwd;
    /**
     * Holds the invitee addresses from the comma-separated sheet cell. Only the first entry is
     * used, so the sheet needs at least one.
     */
    private String[] attender;
    
    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects calendarPage;
    private ViewObjects inboxPage;

    @Override
    protected void initInfo() {
        testcaseInfo =
                new CmTestcaseInfo(this.getClass().getName(),
                        "qa_author",
                        "修改事件---修改会议事件的时间,查看邀请通知信的发送情况",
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
        attender = dr.getValue(this.getClass().getName(), "attender").split(",");
        // Appends @ and the default domain to each split entry, so a cell holding user2,user3
        // gives two full addresses.
        for(int i = 0; i < attender.length; i++) {
        	attender[i] = attender[i] + "@" + setItemsManager.getDefaultDomain();
        }

        loginPage = vPageFac.getLoginPage();
        indexPage = vPageFac.getIndexPage();
        calendarPage = vPageFac.getCalendarPage();
        inboxPage = vPageFac.getInboxPage();

        stepStart("登录webmail");
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
        
        stepStart("进入日程页面");
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        WaitManager.waitTime(2000);
		stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
    	stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
	    stepEnd();
    }

    public void runTest() throws Exception {
    	stepStart("创建一个多人会议事件，向邀请对象发送通知信");
	    // A timestamp in milliseconds makes the title unique per run. The exact-title match and
	    // the subject count later depend on that.
	    String strTitle= "修改会议事件的时间" + Long.toString(System.currentTimeMillis());
	    //点击"新建"按钮，在弹出的日程新建页面上设置标题、参与人，然后点击保存
	    calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
	    calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);
    	// Only attender[0] is invited, so that is the only inbox checked afterwards.
    	calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(attender[0]);
    	calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
    	calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
    	
    	//在弹出的对话框中点击"确定"
    	calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
    	stepEnd();
    	
    	stepStart("登录邀请对象的邮箱,检查有通知邮件到达");
    	// The five-second wait gives the server time to deliver the invitation. Reopening the home
    	// URL then returns to the login page for the invitee.
    	WaitManager.waitTime(5000);
    	vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
    	WaitManager.waitTime(3000);
    	Logininterface.loginWebmail(loginPage, attender[0], pwd, LoginPageElement.XT5StyleLnk);
    	indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
    	indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
    	//邀请对象检查有接收到邮件
    	checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "邀请: [" + strTitle + "]").isDisplayed());
    	stepEnd();
    	
    	stepStart("修改会议事件的时间，并发送通知信");
    	WaitManager.waitTime(5000);
    	
    	Calendar cal = Calendar.getInstance();
        // cal is today plus one calendar day. add rolls over month and year boundaries, so the
        // result is always a valid date.
        cal.add(Calendar.DATE, 1);
    	vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
    	WaitManager.waitTime(3000);
    	Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
    	indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();

    	//在日程列表找到要修改的事件，点击该事件，在弹出的事件信息页面点击"完整编辑"按钮，进入完整编辑页面
    	String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
    	ViewElement msgEle[] = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
        // Opens only the first event whose trimmed text equals the title. If none matches, nothing
        // is opened before the full-edit lookup.
        for (int i = 0; i < msgEle.length; i++) {
            if (msgEle[i].getText().trim().equals(strTitle)) {
                msgEle[i].click();
                break;
            }
        }
    	calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
    	
    	//在完整编辑页面上，修改开始日期和结束日期为明天,然后点击"保存更改"按钮
    	calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartDateTxt).setText(DateManager.getDateFormated(cal.getTime(), "yyyy-M-d"));    	
    	calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndDateTxt).setText(DateManager.getDateFormated(cal.getTime(), "yyyy-M-d"));
    	calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveModifyBtn).click();
    	// Saving a change to a meeting with an invitee must raise a prompt about sending update
    	// notices. The prompt text is checked before the dialog is confirmed.
    	checker.checkContains("向邀请对象发送更新通知", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText());
    	calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
    	stepEnd();
    	
    	stepStart("登录邀请对象的邮箱，检查有新的邀请通知邮件");
    	WaitManager.waitTime(5000);
    	vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
    	WaitManager.waitTime(3000);
    	Logininterface.loginWebmail(loginPage, attender[0], pwd, LoginPageElement.XT5StyleLnk);
    	indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
    	indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
    	
    	//邀请对象检查会有两封邀请通知邮件
    	ViewElement mails[] = inboxPage.getViewElements(InboxPageElement.WholeMailTbl.subject);
    	boolean isNotified = false;
    	int notifyCnt = 0;
    	// Counts the subjects that contain the invitation prefix and the title. The first
    	// invitation plus the one sent after the date change should give 2, so a missing or extra
    	// notice fails the count check.
    	for (int i = 0; i < mails.length; i++) {
            if (mails[i].getText().trim().contains("邀请: [" + strTitle + "]")) {
            	isNotified = true;
            	notifyCnt++;
            }
        }    	
    	checker.checkEquals(true,isNotified);
    	checker.checkEquals(2,notifyCnt);
        stepEnd();
    }

    public static void main(String[] args) {
        // Lets this case run on its own as a program through the framework's single-test runner.
        CmTestBuilder.runSingleTestcase(new ModifyEventTime());
    }

}
