/*
 * Checks reply and reply-all from the inbox's More menu on a mail that went to the test user,
 * other recipients, CC and BCC. setUp clears the test user's mailbox, sends that mail over SMTP
 * with a timestamped subject and logs in as the test user. runTest replies once and then replies
 * to all, logs in as the sender to count the two "Re: " replies, and selects both to confirm that
 * replying to two mails at once brings up a prompt. The subject is the shared key for every inbox
 * search, and tearDown logs out whichever account is logged in last.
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

public class MailListReply extends CmTestcase {
	private String mailSvr;
	private String userName;
	private String domain;
	private String pwd;
	private String sender;
	/**
	 * Recipient, CC and BCC lists read from comma-separated data cells; setUp completes each entry
	 * with "@" and the default domain.
	 */
	private String[] aRcpt;
	private String[] aCc;
	private String[] aBcc;
	private String mailContent;
	/**
	 * Built from the sender address and the send time formatted to the second; every inbox search
	 * in runTest matches this text, and the replies match it with "Re: " in front.
	 */
	private String mailSubject;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester01",
				"邮件列表，回复邮件", CmTestcaseInfo.Important.Highest, CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-770");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);

		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		
		mailSvr = settingsItemsManager.getServerAddress();
		domain = settingsItemsManager.getDefaultDomain();
		// Account names in the data sheet carry no domain, so "@" and the default domain are
		// appended: "user1" becomes "user1@" followed by the domain.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		sender = dataDriver.getValue(this.getClass().getName(), "sender")
				+ "@" + domain;
		// A cell such as "a,b" yields two entries and a cell without a comma yields one, so each
		// list has at least one entry before the domain is added.
		aRcpt = dataDriver.getValue(this.getClass().getName(), "rcpt").split(
				",");
		for (int i = 0; i < aRcpt.length; i++) {
			aRcpt[i] = new StringBuilder().append(aRcpt[i]).append("@")
					.append(domain).toString();
		}

		aCc = dataDriver.getValue(this.getClass().getName(), "cc").split(",");
		for (int i = 0; i < aCc.length; i++) {
			aCc[i] = new StringBuilder().append(aCc[i]).append("@").append(
					domain).toString();
		}		
		aBcc = dataDriver.getValue(this.getClass().getName(), "bcc").split(",");
		for (int i = 0; i < aBcc.length; i++) {
			aBcc[i] = new StringBuilder().append(aBcc[i]).append("@").append(
					domain).toString();
		}
		
		mailContent = dataDriver
				.getValue(this.getClass().getName(), "mailContent");
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mailSubject = "The Mail From " + sender + " On: "
				+ dateFormat.format(new Date());

		// Clearing the mailbox first means no mail left from earlier runs is in the inbox
		// alongside the one sent below.
		SystemUtensil.userutil.clearMailbox(userName);
		
		this.stepStart("发送邮件给收件人及测试用户、抄送和密送，带附件");
		{
			// The test user goes first, followed by the data recipients: with rcpt "a,b" the array
			// is [userName, a@domain, b@domain]. The reply-all step then expects every entry
			// except the test user in CC.
			String[] aMailTo = new String[aRcpt.length + 1];
			aMailTo[0] = userName;
			System.arraycopy(aRcpt, 0, aMailTo, 1, aRcpt.length);
			CmMailSender mailSender;
			mailSender = new SmtpSender(mailSvr, sender, pwd);
			// The empty array means the mail is sent without attachments.
			mailSender.send(aMailTo, aCc,aBcc,sender, mailSubject,
					mailContent, new String[0]);
		}
		this.stepEnd();

		this.stepStart("登录测试用户");
		{
			ViewObjects loginPage = vPageFac.getLoginPage();
			Logininterface.loginWebmail(loginPage, userName, pwd,
					LoginPageElement.XT5StyleLnk);
		}
		this.stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		this.stepStart("登出");
		{
			ViewObjects indexPage = vPageFac.getIndexPage();
			Logoutinterface.logoutWebmail(indexPage);
		}
		this.stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// the page objects obtained in the first step are reused by all later steps
		ViewObjects indexPage;
		ViewObjects inboxPage;
		ViewObjects writemailPage;

		this.stepStart("选中对应邮件，点击更多——回复，检查收件人只有邮件发送用户且显示正确，无抄送人。发送邮件");
		{
			indexPage = vPageFac.getIndexPage();
			indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
			inboxPage = vPageFac.getInboxPage();
			inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check,
					mailSubject).click();
			inboxPage.getViewElementNotNull(InboxPageElement.MoreOprBtn)
					.click();
			inboxPage.searchViewElementNotNull(
					InboxPageElement.MoreOprDdlLnk, "回复").click();

			// Fixed pause so the compose page is open before its fields are read.
			WaitManager.waitTime(1000);
			writemailPage = vPageFac.getWriteMailPage();

			checker.checkContains(sender, writemailPage
					.getViewElementNotNull(WriteMailPageElement.MailToListTxt)
					.getText().trim());
			// The CC field may be missing from the page; a missing element counts as length 0, so
			// the check passes when CC is either absent or empty.
			checker.checkEquals(0, writemailPage.getViewElementAllowNull(WriteMailPageElement.MailCCListTxt) == null ? 0 : writemailPage.getViewElementAllowNull(WriteMailPageElement.MailCCListTxt).getText().trim().length());

			writemailPage.getViewElementNotNull(
					WriteMailPageElement.SendMailBtn).click();
			WaitManager.waitTime(3000);
		}
		this.stepEnd();

		this.stepStart("选中对应邮件，点击更多——回复全部，检查：收件人为原发送人，抄送人为原收件人（当前用户除外）和原抄送人，密送人不显示。发送邮件");
		{
			indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
			inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check,
					mailSubject).click();
			inboxPage.getViewElementNotNull(InboxPageElement.MoreOprBtn)
					.click();
			inboxPage.searchViewElementNotNull(
					InboxPageElement.MoreOprDdlLnk, "回复全部").click();

			WaitManager.waitTime(2000);
			// Opens the BCC field so that the check below reads the field itself rather than
			// finding nothing.
			writemailPage.getViewElementNotNull(
					WriteMailPageElement.ShowBCCLnk).click();
			checker.checkContains(sender, writemailPage
					.getViewElementNotNull(WriteMailPageElement.MailToListTxt)
					.getText().trim());
			// aRcpt leaves out the test user, which matches the expectation that reply-all copies
			// every original recipient except the current user.
			for (int i=0; i<aRcpt.length; i++) {
				checker.checkContains(aRcpt[i], writemailPage
						.getViewElementNotNull(WriteMailPageElement.MailCCListTxt)
						.getText().trim());
			}
			for (int i=0; i<aCc.length; i++) {
				checker.checkContains(aCc[i], writemailPage
						.getViewElementNotNull(WriteMailPageElement.MailCCListTxt)
						.getText().trim());
			}
			// Uses the same missing-counts-as-zero pattern as the CC check, this time requiring
			// that no BCC address is carried into the reply.
			checker.checkEquals(0, writemailPage.getViewElementAllowNull(WriteMailPageElement.MailBCCListTxt) == null ? 0 : writemailPage.getViewElementAllowNull(WriteMailPageElement.MailBCCListTxt).getText().trim().length());
			writemailPage.getViewElementNotNull(
					WriteMailPageElement.SendMailBtn).click();
			WaitManager.waitTime(3000);
		}
		this.stepEnd();

		this.stepStart("登出，登录发送人检查是否收到两封回复邮件");
		{
			// The index page object from the test user's session is used both to log out and,
			// after the sender logs in, to open the inbox.
			Logoutinterface.logoutWebmail(indexPage);
			ViewObjects loginPage = vPageFac.getLoginPage();
			// The sender logs in with the same pwd value that was used for SMTP and for the test
			// user.
			Logininterface.loginWebmail(loginPage, sender, pwd,
					LoginPageElement.XT5StyleLnk);
			indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
			// Two matches are expected, one from the reply step and one from the reply-all step.
			checker.checkEquals(2, inboxPage.searchViewElements(InboxPageElement.MailTbl.subject,"Re: "+mailSubject).length);
		}
		this.stepEnd();

		this.stepStart("使用当前发送人webmail，勾选上述的两封邮件，点击回复，出现弹窗");
		{
			// The search is repeated before each click; indexes 0 and 1 are the two reply rows
			// counted in the previous step.
			inboxPage.searchViewElements(InboxPageElement.MailTbl.check,"Re: "+mailSubject)[0].click();
			inboxPage.searchViewElements(InboxPageElement.MailTbl.check,"Re: "+mailSubject)[1].click();
			inboxPage.getViewElementNotNull(InboxPageElement.MoreOprBtn).click();
			inboxPage.searchViewElementNotNull(InboxPageElement.MoreOprDdlLnk,
					"回复").click();
			// With two mails selected, reply must be refused. The prompt text is compared exactly,
			// and the OK button closes the dialog before the test ends.
			checker.checkEquals("您只能选择一封邮件进行 回复 ！", inboxPage.getViewElementNotNull(
					InboxPageElement.DialogPromptMsg).getText());
			inboxPage.getViewElementNotNull(InboxPageElement.DialogOKBtn).click();
		}
		this.stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new MailListReply());
	}

}
