/*
 * Sends eight uniquely titled mails to a test account over SMTP, logs in to webmail, and drags
 * inbox mails onto the inbox link, the account label, the Sent link and the Other Folders link,
 * checking each time whether the mail stays listed or moves. Mails 0 to 3 are used in
 * non-conversation mode; the settings switch is then toggled and mails 4 to 7 repeat the same
 * checks. The subject array built in setUp is the only link between setUp and runTest, because
 * every row is located by its subject text. Each move to Sent leaves that folder open, so later
 * steps click the inbox link again before selecting rows, and tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.receivemail.maillist;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.mail.CmMailSender;
import com.velsazo.lib.internal.mail.SmtpSender;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MailDrag extends CmTestcase {
	
	/**
	 * Default domain from settings, appended to the names read from the data sheet to form full
	 * addresses.
	 */
	private String domain;
	/* 测试用户地址 */
	private String userName;
	/* 用户密码 */
	private String pwd;
	/* 邮件发送者 */
	private String mailFrom;
	/* 邮件标题 */
	private String[] mailSubject;
	/* 邮件内容 */
	private String mailContent;
	
	@Override
	protected void initInfo() {
		// Registers the class name and the case's description, priority and target version with
		// the framework.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"邮件列表页面，拖拽邮件", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_3,
				"xxxxx", "TCM-770");
	}

	@Override
	protected void setUp() throws Exception {
		// Every value below is looked up by this class's name plus a column name in the Excel data
		// source.
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
		domain = settings.getDefaultDomain();
		// 从Excel中读取数据
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		// The sender address gets the same domain as the test user; the pwd read for the test user
		// is also the password passed with mailFrom to the SMTP sender below.
		mailFrom = dataDriver.getValue(this.getClass().getName(), "mailFrom") + "@" + domain;
		mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
		// 准备8封测试邮件，前4封邮件是普通邮件，后4封是会话邮件
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mailSubject = new String[8];
		for (int i = 0; i < mailSubject.length; i++) {
			// All eight subjects share one timestamp pattern, and within one run they may share
			// the same second, so the index i is what tells them apart; the sender, recipient and
			// time make them differ from earlier runs, so a subject search does not match old mail
			// left in the mailbox.
			mailSubject[i] = "The Mail " + i + " From " + mailFrom + " To: " + userName + " On: " + dateFormat.format(new Date());
		}
		stepStart("发送测试邮件");
		CmMailSender mailSender = new SmtpSender(settings.getServerAddress(), mailFrom, pwd);
		for (int i = 0; i < mailSubject.length; i++) {
			// Sends one mail per subject, in index order, from mailFrom to the test user.
			mailSender.send(userName, mailFrom, mailSubject[i], mailContent, "");
		}
		stepEnd();
		// 登录测试用户
		stepStart("登录测试用户");
		ViewObjects page = vPageFac.getLoginPage();
		// Login must follow the sending so the inbox list already holds the eight mails when
		// runTest starts.
		Logininterface.loginWebmail(page, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects page = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(page);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// 获得页面对象
		ViewObjects indexPage = vPageFac.getIndexPage();
		// The inbox page object is also used to read the Sent folder, since the same mail table
		// locators serve whichever folder is on screen.
		ViewObjects inboxPage = vPageFac.getInboxPage();
		/*========================================普通模式========================================*/
		// 不使用会话模式
		stepStart("进入收件箱，默认为非会话模式");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		stepEnd();
		
		// 普通邮件
		// 拖拽到当前文件夹，不变
		stepStart("拖拽一封邮件到当前文件夹（收件箱），邮件仍存在于当前文件夹下");
		// A row is selected before its drag; checkBoxClick only clicks an unchecked box, so
		// calling it on a row that is already selected keeps it selected instead of clearing it.
		checkBoxClick(inboxPage, mailSubject[0]);
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject[0])
			.drapAndDrop(indexPage.getViewElementAllowNull(IndexPageElement.InboxLnk));
		// The NotNull search fails the step if the row is gone, so this checks that dropping on
		// the current folder left the mail in place.
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[0]).isDisplayed());
		stepEnd();
		// 拖拽到非文件夹链接处，不变
		stepStart("拖拽一封邮件到非文件夹链接处（头像处），邮件仍存在于当前文件夹下");
		checkBoxClick(inboxPage, mailSubject[0]);
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject[0])
			.drapAndDrop(indexPage.getViewElementAllowNull(IndexPageElement.AccountLbl));
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[0]).isDisplayed());
		stepEnd();
		// 拖拽到某非当前文件夹，移动到该文件夹下
		stepStart("拖拽一封邮件到普通文件夹（已发送文件夹），邮件不再存在于当前文件夹下，进入对应的文件夹检查该邮件是否存在");
		checkBoxClick(inboxPage, mailSubject[0]);
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject[0])
			.drapAndDrop(indexPage.getViewElementAllowNull(IndexPageElement.SentItemsLnk));
		// The AllowNull search returns null when no row has this subject, which is what checkNull
		// expects after a real move.
		checker.checkNull(inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, mailSubject[0]));
		// Opens Sent to confirm the mail arrived there, not just left the inbox; Sent stays open
		// afterwards.
		indexPage.getViewElementNotNull(IndexPageElement.SentItemsLnk).click();
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[0]).isDisplayed());
		stepEnd();
		
		// 多封邮件拖拽后，与多封邮件不动
		// 拖拽到当前文件夹，不变
		stepStart("拖拽多封邮件到当前文件夹（收件箱），邮件仍存在于当前文件夹下");
		// Returns to the inbox, because the previous step left the Sent folder on screen.
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		checkBoxClick(inboxPage, mailSubject[1]);
		checkBoxClick(inboxPage, mailSubject[2]);
		// Dragging from row 1 while rows 1 and 2 are both checked moves the whole selection, so
		// both subjects are checked afterwards.
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject[1])
			.drapAndDrop(indexPage.getViewElementAllowNull(IndexPageElement.InboxLnk));
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[1]).isDisplayed());
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[2]).isDisplayed());
		stepEnd();
		// 拖拽到非文件夹链接处，不变
		stepStart("拖拽多封邮件到非文件夹链接处（头像处），邮件仍存在于当前文件夹下");
		checkBoxClick(inboxPage, mailSubject[1]);
		checkBoxClick(inboxPage, mailSubject[2]);
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject[1])
			.drapAndDrop(indexPage.getViewElementAllowNull(IndexPageElement.AccountLbl));
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[1]).isDisplayed());
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[2]).isDisplayed());
		stepEnd();
		// 拖拽到某非当前文件夹，移动到该文件夹下
		stepStart("拖拽多封邮件到普通文件夹（已发送文件夹），邮件不再存在于当前文件夹下，进入对应的文件夹检查该邮件是否存在");
		checkBoxClick(inboxPage, mailSubject[1]);
		checkBoxClick(inboxPage, mailSubject[2]);
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject[1])
			.drapAndDrop(indexPage.getViewElementAllowNull(IndexPageElement.SentItemsLnk));
		checker.checkNull(inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, mailSubject[1]));
		checker.checkNull(inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, mailSubject[2]));
		indexPage.getViewElementNotNull(IndexPageElement.SentItemsLnk).click();
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[1]).isDisplayed());
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[2]).isDisplayed());
		stepEnd();
		
		// 邮件拖拽至其他文件夹
		stepStart("拖拽一封邮件到“其他文件夹”处，其他文件夹列表自动展开，邮件仍存在于当前文件夹下");
		// Mail 3 has not been moved yet, so after returning to the inbox it is still listed there.
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		checkBoxClick(inboxPage, mailSubject[3]);
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject[3])
			.drapAndDrop(indexPage.getViewElementAllowNull(IndexPageElement.OtherFoldersLnk));
		// Dropping on the Other Folders link must expand it; the three folder links below it being
		// displayed is the evidence.
		checker.checkEquals(true, indexPage.getViewElementNotNull(IndexPageElement.DeletedItemsLnk).isDisplayed());
		checker.checkEquals(true, indexPage.getViewElementNotNull(IndexPageElement.TrashItemsLnk).isDisplayed());
		checker.checkEquals(true, indexPage.getViewElementNotNull(IndexPageElement.VirusItemsLnk).isDisplayed());
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[3]).isDisplayed());
		stepEnd();
		
		// “未读”邮件
		stepStart("拖拽一封未读邮件到普通文件夹（已发送文件夹），进入对应的文件夹检查该邮件是否存在且状态仍为未读状态");
		// Mail 3 may still be checked from the previous step; the guarded click avoids unchecking
		// it.
		checkBoxClick(inboxPage, mailSubject[3]);
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject[3])
			.drapAndDrop(indexPage.getViewElementAllowNull(IndexPageElement.SentItemsLnk));
		indexPage.getViewElementNotNull(IndexPageElement.SentItemsLnk).click();
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[3]).isDisplayed());
		// None of these mails is ever opened, so the row icon's class should still mark it unread
		// after the move.
		checker.checkContains("icon-mUNREAD", 
				inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject[3])
					.getProperty("class"));
		stepEnd();
		
	/*========================================会话模式========================================*/
		
		// 设置为会话模式
		stepStart("进入收件箱，设置为会话模式");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// Opens settings and clicks the conversation switch; the same two clicks are reused at the
		// end to turn it off, so it acts as a toggle and assumes the account starts in
		// non-conversation mode.
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SessionSwitchIco).click();
		stepEnd();
		
		// 会话邮件
		// 拖拽到当前文件夹，不变
		stepStart("拖拽一封会话邮件到当前文件夹（收件箱），邮件仍存在于当前文件夹下");
		// Mails 4 to 7 were untouched in the first half, so they are still in the inbox for the
		// conversation-mode checks.
		checkBoxClick(inboxPage, mailSubject[4]);
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject[4])
			.drapAndDrop(indexPage.getViewElementAllowNull(IndexPageElement.InboxLnk));
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[4]).isDisplayed());
		stepEnd();
		// 拖拽到非文件夹链接处，不变
		stepStart("拖拽一封会话邮件到非文件夹链接处（头像处），邮件仍存在于当前文件夹下");
		checkBoxClick(inboxPage, mailSubject[4]);
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject[4])
			.drapAndDrop(indexPage.getViewElementAllowNull(IndexPageElement.AccountLbl));
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[4]).isDisplayed());
		stepEnd();
		// 拖拽到某非当前文件夹，移动到该文件夹下
		stepStart("拖拽一封会话邮件到普通文件夹（已发送文件夹），邮件不再存在于当前文件夹下，进入对应的文件夹检查该邮件是否存在");
		checkBoxClick(inboxPage, mailSubject[4]);
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject[4])
			.drapAndDrop(indexPage.getViewElementAllowNull(IndexPageElement.SentItemsLnk));
		checker.checkNull(inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, mailSubject[4]));
		indexPage.getViewElementNotNull(IndexPageElement.SentItemsLnk).click();
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[4]).isDisplayed());
		stepEnd();
		
		// 多封会话邮件拖拽后，与多封邮件不动
		// 拖拽到当前文件夹，不变
		stepStart("拖拽多封会话邮件到当前文件夹（收件箱），邮件仍存在于当前文件夹下");
		// Back to the inbox, since the single conversation mail move left Sent open.
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		checkBoxClick(inboxPage, mailSubject[5]);
		checkBoxClick(inboxPage, mailSubject[6]);
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject[5])
			.drapAndDrop(indexPage.getViewElementAllowNull(IndexPageElement.InboxLnk));
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[5]).isDisplayed());
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, 
				mailSubject[6]).isDisplayed());
		stepEnd();
		// 拖拽到非文件夹链接处，不变
		stepStart("拖拽多封会话邮件到非文件夹链接处（头像处），邮件仍存在于当前文件夹下");
		checkBoxClick(inboxPage, mailSubject[5]);
		checkBoxClick(inboxPage, mailSubject[6]);
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject[5])
			.drapAndDrop(indexPage.getViewElementAllowNull(IndexPageElement.AccountLbl));
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[5]).isDisplayed());
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[6]).isDisplayed());
		stepEnd();
		// 拖拽到某非当前文件夹，移动到该文件夹下
		stepStart("拖拽多封会话邮件到普通文件夹（已发送文件夹），邮件不再存在于当前文件夹下，进入对应的文件夹检查该邮件是否存在");
		checkBoxClick(inboxPage, mailSubject[5]);
		checkBoxClick(inboxPage, mailSubject[6]);
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject[5])
			.drapAndDrop(indexPage.getViewElementAllowNull(IndexPageElement.SentItemsLnk));
		checker.checkNull(inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, mailSubject[5]));
		checker.checkNull(inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, mailSubject[6]));
		indexPage.getViewElementNotNull(IndexPageElement.SentItemsLnk).click();
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[5]).isDisplayed());
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[6]).isDisplayed());
		stepEnd();
		
		// 会话邮件拖拽至其他文件夹
		stepStart("拖拽一封会话邮件到“其他文件夹”处，其他文件夹列表自动展开");
		// Mail 7 is the last mail still in the inbox; it is dropped on Other Folders here and then
		// moved to Sent in the next step.
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		checkBoxClick(inboxPage, mailSubject[7]);
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject[7])
			.drapAndDrop(indexPage.getViewElementAllowNull(IndexPageElement.OtherFoldersLnk));
		checker.checkEquals(true, indexPage.getViewElementNotNull(IndexPageElement.DeletedItemsLnk).isDisplayed());
		checker.checkEquals(true, indexPage.getViewElementNotNull(IndexPageElement.TrashItemsLnk).isDisplayed());
		checker.checkEquals(true, indexPage.getViewElementNotNull(IndexPageElement.VirusItemsLnk).isDisplayed());
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[7]).isDisplayed());
		stepEnd();
		
		// “未读”会话邮件
		stepStart("拖拽一封未读会话邮件到普通文件夹（已发送文件夹），进入对应的文件夹检查该邮件是否存在且状态仍为未读状态");
		checkBoxClick(inboxPage, mailSubject[7]);
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject[7])
			.drapAndDrop(indexPage.getViewElementAllowNull(IndexPageElement.SentItemsLnk));
		indexPage.getViewElementNotNull(IndexPageElement.SentItemsLnk).click();
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailSubject[7]).isDisplayed());
		// Same unread check as for mail 3, now with conversation mode on.
		checker.checkContains("icon-mUNREAD", 
				inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject[7])
					.getProperty("class"));
		stepEnd();
		// 退出测试用例前，设置回非会话模式
		stepStart("进入收件箱，关闭会话模式");
		// Repeats the switch clicks from the earlier mode step; tearDown only logs out, so this
		// step is the one place the mode is changed back.
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SessionSwitchIco).click();
		stepEnd();
	}
	
	public static void main(String[] args) {
		// Lets the case run on its own through the framework runner instead of as part of a suite.
		CmTestBuilder.runSingleTestcase(new MailDrag());
	}
	
	/**
	 * Selects the row whose subject matches by clicking its checkbox only when the checkbox's
	 * class attribute lacks "checked", making repeated calls leave the row selected.
	 */
	private void checkBoxClick(ViewObjects page, String mailSubject) {
		// The checkbox is looked up once to read its class and again to click it; both lookups
		// fail the step if no row has this subject.
		if (!page.searchViewElementNotNull(InboxPageElement.MailTbl.check, mailSubject).getProperty("class")
				.contains("checked")) {
			page.searchViewElementNotNull(InboxPageElement.MailTbl.check, mailSubject).click();
		}
	}
}
