/*
 * A web UI test that checks the badge icon and its tooltip on an email recall notice across
 * several inbox layouts. setUp logs in a user, sends a mail with a time-stamped subject, then
 * opens it from Sent Items and recalls it, so that a recall notice exists. runTest refreshes the
 * inbox and, for each reading-window mode and list option, finds the row by that subject. It
 * checks the icon's class and title in the list and again on the opened mail. The login from setUp
 * stays in effect through runTest and is ended by tearDown, so the three must run in that order.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.receivemail.readmail.badge;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.CmTestcaseInfo.Important;
import com.velsazo.framework.CmTestcaseInfo.Version;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.data.DataDriverFactory.Type;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement.MailTbl;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement.SimpleMailTbl;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every field is filled in setUp and read by runTest, so runTest depends on setUp having completed
 * for the same instance.
 */
public class RecallNoticeEmail extends CmTestcase 
{
	private String domain;
	private String userName;
	private String pwd;
	private String mailTo;
	private String mailContent;
	private String mailSubject;
	/**
	 * Expected tooltip text, compared exactly against the title attribute of the badge icon in
	 * both the list row and the read view.
	 */
	private String badgeInfo ;

	protected void initInfo()
	{
		// Registers the test metadata. The description states the goal: checking the badge shown
		// on recall notice mails under different reading-window modes.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
										  "qa_author",
										  "徽章标识——不同的读信窗口模式下，邮件召回通知信的徽章标识显示测试",
										  Important.Common,
										  Version.XT5_0_3,
										  "xxxxx",
										  "TCM-xxxx");
	}
	protected void setUp() throws Exception
	{
		// Every lookup is keyed by this class's fully qualified name, so the Excel data rows must
		// be stored under that name.
		DataDriver dataDriver = DataDriverFactory.getDataDriver(Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		// Account names in the data sheet carry no domain; the configured default domain is
		// appended, so a sheet value of user1 becomes user1@ followed by that domain.
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		mailTo = dataDriver.getValue(this.getClass().getName(), "mailTo") + "@" + domain;
		mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");	
		badgeInfo = dataDriver.getValue(this.getClass().getName(), "badgeInfo");		
		
		// The subject ends with a timestamp to the second, which makes it distinct per run so the
		// later subject searches pick out this run's mail rather than one left by an earlier run.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mailSubject = "The Mail From " +userName +" To: "+mailTo+" On: " + df.format(new Date());
		
		stepStart("登录测试用户，发送邮件成功");
			ViewObjects oViewObjectsLoginPage = vPageFac.getLoginPage();
			Logininterface.loginWebmail(oViewObjectsLoginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
			ViewObjects oViewObjectsIndexPage = vPageFac.getIndexPage();
			oViewObjectsIndexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
			ViewObjects oViewObjectsWriterMailPage = vPageFac.getWriteMailPage();
			// Escape is sent twice through the index page while the compose view is open, before
			// any fields are filled.
			oViewObjectsIndexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).pressEsc();
			oViewObjectsIndexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).pressEsc();
			oViewObjectsWriterMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
			oViewObjectsWriterMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(mailTo);
			// Enter commits the typed address into the recipient list; without it the address may
			// stay as loose text in the input.
			oViewObjectsWriterMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
			oViewObjectsWriterMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
			oViewObjectsWriterMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);	
			oViewObjectsWriterMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
			// A fixed 3000 ms pause gives the send time to finish before the sent folder is opened
			// and searched for the subject.
			WaitManager.waitTime(3000);
		stepEnd();
		
		stepStart("召回上一步骤发送的邮件，构建出召回通知信以方便接下来的测试进行");
			oViewObjectsIndexPage.getViewElementNotNull(IndexPageElement.SentItemsLnk).click();
			ViewObjects oViewObjectsInterPage = vPageFac.getInboxPage();
			// The sent mail is located by its unique subject in the list and opened, because the
			// recall button is on the read view.
			oViewObjectsInterPage.searchViewElementNotNull(MailTbl.subject,mailSubject).click();
			ViewObjects oViewObjectsReadMailPage = vPageFac.getReadMailPage();
			oViewObjectsReadMailPage.getViewElementNotNull(ReadMailPageElement.RecallBtn).click();
			// The recall confirmation dialog must be accepted for the recall to go ahead, and the
			// two Escape presses that follow close any remaining dialog before setUp returns.
			oViewObjectsIndexPage.getViewElementNotNull(IndexPageElement.DialogOKBtn).click();
			oViewObjectsIndexPage.getViewElementNotNull(IndexPageElement.DialogOKBtn).pressEsc();
			oViewObjectsIndexPage.getViewElementNotNull(IndexPageElement.DialogOKBtn).pressEsc();
		stepEnd();
	}
	protected void tearDown() throws Exception 
	{
		stepStart("登出");			
			ViewObjects oViewObjectsIndexPage = vPageFac.getIndexPage();
			// Logs out from the index page, ending the session that setUp opened.
			Logoutinterface.logoutWebmail(oViewObjectsIndexPage);
		stepEnd();		
	}
	public void runTest() throws Exception
	{		
		stepStart("点击进入收件箱，点击收取邮件按钮更新获取邮件");
			ViewObjects oViewObjectsIndexPage = vPageFac.getIndexPage();
			// Receiving first pulls the recall notice into the inbox so the subject searches below
			// can find it.
			oViewObjectsIndexPage.getViewElementNotNull(IndexPageElement.ReceiveBtn).click();
			ViewObjects oViewObjectsInboxPage = vPageFac.getInboxPage();
			// The inbox and read-mail page objects are fetched once and reused by every later
			// step.
			ViewObjects oViewObjectsReadMailPage = vPageFac.getReadMailPage();			
		stepEnd();

		stepStart("读信窗口为默认模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
			oViewObjectsIndexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();			
			oViewObjectsInboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
			// Each mode is chosen from the settings dropdown by its visible label; here the
			// default mode, later the bottom and right-side modes.
			oViewObjectsInboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "默认").click();
			// The class check lowercases the attribute first, so a class such as System-Icon still
			// passes, while the title must match badgeInfo exactly.
			checker.checkContains("system", oViewObjectsInboxPage.searchViewElementNotNull(MailTbl.normalIco, mailSubject).getProperty("class").toLowerCase());
			checker.checkEquals(badgeInfo, oViewObjectsInboxPage.searchViewElementNotNull(MailTbl.normalIco, mailSubject).getProperty("title"));				
			oViewObjectsInboxPage.searchViewElementNotNull(MailTbl.subject, mailSubject).click();
			// After opening the row, the same two checks are repeated on the read view's mail
			// icon, so each mode verifies both places.
			checker.checkContains("system", oViewObjectsReadMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
			checker.checkEquals(badgeInfo, oViewObjectsReadMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));	
		stepEnd();
	
		stepStart("读信窗口为上下模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
			// Each step returns to the inbox first so the settings button and the list are present
			// before the mode changes.
			oViewObjectsIndexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();			
			oViewObjectsInboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
			oViewObjectsInboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "底部").click();
			checker.checkContains("system", oViewObjectsInboxPage.searchViewElementNotNull(MailTbl.normalIco, mailSubject).getProperty("class").toLowerCase());
            checker.checkEquals(badgeInfo, oViewObjectsInboxPage.searchViewElementNotNull(MailTbl.normalIco, mailSubject).getProperty("title"));				
			oViewObjectsInboxPage.searchViewElementNotNull(MailTbl.subject, mailSubject).click();			
            checker.checkContains("system", oViewObjectsReadMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
            checker.checkEquals(badgeInfo, oViewObjectsReadMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));	
		stepEnd();
		
		stepStart("读信窗口为左右模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
			oViewObjectsIndexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();			
			oViewObjectsInboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
			oViewObjectsInboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "右侧").click();
			checker.checkContains("system", oViewObjectsInboxPage.searchViewElementNotNull(MailTbl.normalIco, mailSubject).getProperty("class").toLowerCase());
			checker.checkEquals(badgeInfo, oViewObjectsInboxPage.searchViewElementNotNull(MailTbl.normalIco, mailSubject).getProperty("title"));				
			oViewObjectsInboxPage.searchViewElementNotNull(MailTbl.subject, mailSubject).click();			
			checker.checkContains("system", oViewObjectsReadMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
			checker.checkEquals(badgeInfo, oViewObjectsReadMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));
		stepEnd();

		// The settings button is opened a second time because choosing the mode closes the
		// dropdown before the summary switch can be clicked.
		stepStart("读信窗口为默认模式且无正文摘要，检查徽章及其信息在邮件列表和邮件详细页下的显示");
			oViewObjectsIndexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();			
			oViewObjectsInboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
			oViewObjectsInboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "默认").click();
			oViewObjectsInboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
			oViewObjectsInboxPage.getViewElementNotNull(InboxPageElement.SummarySwitchIco).click();		
			// With the summary turned off, the list is located through the SimpleMailTbl locators
			// instead of MailTbl for both the icon and the subject.
			checker.checkContains("system", oViewObjectsInboxPage.searchViewElementNotNull(SimpleMailTbl.normalIco, mailSubject).getProperty("class").toLowerCase());
			checker.checkEquals(badgeInfo,oViewObjectsInboxPage.searchViewElementNotNull(SimpleMailTbl.normalIco, mailSubject).getProperty("title"));							
			oViewObjectsInboxPage.searchViewElementNotNull(SimpleMailTbl.subject, mailSubject).click();	
			checker.checkContains("system", oViewObjectsReadMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
			checker.checkEquals(badgeInfo, oViewObjectsReadMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));	
			
			// The summary switch is clicked again at the end so the next step starts from the list
			// layout used before this step.
			oViewObjectsIndexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();			
            oViewObjectsInboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
            oViewObjectsInboxPage.getViewElementNotNull(InboxPageElement.SummarySwitchIco).click();
		stepEnd();	
		
		// Session mode is checked on top of the default reading mode, and the list still uses the
		// MailTbl locators.
		stepStart("读信窗口为默认模式且开启会话模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
			oViewObjectsIndexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();			
			oViewObjectsInboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
			oViewObjectsInboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "默认").click();
			oViewObjectsInboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
			oViewObjectsInboxPage.getViewElementNotNull(InboxPageElement.SessionSwitchIco).click();				
			checker.checkContains("system", oViewObjectsInboxPage.searchViewElementNotNull(MailTbl.normalIco, mailSubject).getProperty("class").toLowerCase());
		    checker.checkEquals(badgeInfo, oViewObjectsInboxPage.searchViewElementNotNull(MailTbl.normalIco, mailSubject).getProperty("title"));	
			oViewObjectsInboxPage.searchViewElementNotNull(MailTbl.subject, mailSubject).click();
			checker.checkContains("system", oViewObjectsReadMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
            checker.checkEquals(badgeInfo, oViewObjectsReadMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));	
                        
            // Clicking the session switch a second time restores the earlier list mode, leaving
            // the inbox as the earlier steps found it.
            oViewObjectsIndexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();		   
            oViewObjectsInboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
            oViewObjectsInboxPage.getViewElementNotNull(InboxPageElement.SessionSwitchIco).click();
		stepEnd();
	}
	/**
	 * Runs this single test case directly through the framework's builder without a wider suite.
	 */
	public static void main(String args[])
	{
		CmTestBuilder.runSingleTestcase(new RecallNoticeEmail());	
	}
}
