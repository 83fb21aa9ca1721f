/*
 * Checks forwarding from the inbox list. setUp empties the mailboxes of the test user and of each
 * forward target, sends one mail with a timestamped subject to the test user and logs in. runTest
 * selects that mail by subject and picks 转发 from the more-operations menu. It then checks the
 * prefilled compose page, adds every target, sends, and signs in as each target to look for the
 * "Fw: " subject. The data sheet supplies the targets as a comma-separated list.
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
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MailListForward extends CmTestcase{

	private String mailSvr;
	private String userName;
	private String domain;
	private String pwd;
	private String sender;
	/**
	 * Data-sheet local parts with the domain appended in setUp, e.g. "u1,u2" becomes "u1@<domain>"
	 * and "u2@<domain>".
	 */
	private String[] aMailForward;
	private String mailContent;
	private String mailSubject;
	
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester_b",
				"邮件列表，转发邮件", CmTestcaseInfo.Important.Highest,
				CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-770");
		
	}

	protected void setUp() throws Exception {
		// 读取配置信息:
		// 测试邮箱名称、地址、密码
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager  = SettingsItemsSingleton.getInstance();
		this.mailSvr = settingsItemsManager.getServerAddress();
		this.domain = settingsItemsManager.getDefaultDomain();
		this.userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		
		// 发件人邮箱名称、地址
		this.sender = dataDriver.getValue(this.getClass().getName(), "sender") + "@" + domain;
		
		//转发目标
		this.aMailForward = dataDriver.getValue(this.getClass().getName(), "mailForward").split(",");
		for (int i = 0; i < aMailForward.length; i++) {
			aMailForward[i] = aMailForward[i] + "@" + settingsItemsManager.getDefaultDomain();
		}
		
		// 邮件信息
		this.mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The sender and the time to the second go into the subject, so the row lookup in runTest
		// finds the mail sent in this run.
		this.mailSubject = "The Mail From " + sender + " On: " + dateFormat.format(new Date());
		// 清空测试用户及转发目标的邮箱
		SystemUtensil.userutil.clearMailbox(userName);
		SystemUtensil.userutil.clearMailbox(userName);
		for (int i = 0; i < aMailForward.length; i++) {
			SystemUtensil.userutil.clearMailbox(aMailForward[i]);
		}
		
		// 发送测试邮件
		stepStart("发送邮件给收件人及测试用户");
		// Authenticates as the sender address but with the test user's password.
		CmMailSender mailSender = new SmtpSender(this.mailSvr, this.sender, this.pwd);
		// An empty string is passed for the attachment argument, so the mail has no files.
		mailSender.send(this.userName, this.sender, this.mailSubject, this.mailContent, "");
		stepEnd();
		
		// 登录测试用户
		stepStart("登录测试用户");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	protected void tearDown() throws Exception {
		// 登出
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		// 进入收件箱，选中对应邮件，点击「转发」
		stepStart("进入收件箱，选中对应邮件，点击转发");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		
		WaitManager.waitTime(2000);
		ViewObjects inboxPage = vPageFac.getInboxPage();
		// Ticks the checkbox of the row whose subject matches this run's subject; the NotNull
		// lookup means a missing row stops the step.
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check, mailSubject).click();
		inboxPage.getViewElementNotNull(InboxPageElement.MoreOprBtn).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.MoreOprDdlLnk, "转发").click();
		WaitManager.waitTime(2000);
		stepEnd();
		
		stepStart("转发邮件并Check写信页面内容是否正确");
		// Captures the compose page under the class name before its fields are checked.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		checker.checkContains(
				userName,
				writeMailPage.getViewElementNotNull(WriteMailPageElement.SenderTxtMsg).getText());
		// The To list must be empty: its trimmed text has length 0.
		checker.checkEquals(
				0,
				writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).getText().trim().length());
		// The subject field's value must be exactly "Fw: " followed by the original subject.
		checker.checkEquals(
				"Fw: " + mailSubject, 
				writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).getProperty("value"));
		stepEnd();
		
		stepStart("输入转发的收件人，点击发送。登录收件人webmail，检查是否收到邮件");
		// Focuses the To area first; each address is then typed and Enter pressed to turn it into
		// a recipient.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		for (int i = 0; i < aMailForward.length; i++) {
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(aMailForward[i]);
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		}
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		
		ViewObjects loginPage = vPageFac.getLoginPage();
		// For each target, the current session is logged out and the target logs in with the same
		// pwd, reusing the page objects obtained earlier.
		for (int i = 0; i < aMailForward.length; i++) {
			Logoutinterface.logoutWebmail(indexPage);
			Logininterface.loginWebmail(loginPage, aMailForward[i], pwd, LoginPageElement.XT5StyleLnk);
			indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
			// The forwarded row must be found by its "Fw: " subject and be displayed.
			checker.checkEquals(
					true, 
					inboxPage.searchViewElementNotNull(
							InboxPageElement.MailTbl.subject, 
							"Fw: " + mailSubject).isDisplayed());
		}
		stepEnd();
	}
	
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new MailListForward());
	}

}
