/*
 * Checks the three reply actions of the webmail read-mail view. setUp builds addresses on the
 * default domain from the Excel data driver, sends one timestamped message with attachments to the
 * test user plus To, Cc and Bcc lists, and logs in as the test user. runTest opens that message
 * and, for 回复, 回复全部 and 带附件全回复 in turn, checks the compose page's To, Cc, Bcc and attachment
 * fields before sending. It then logs in as the sender and expects exactly three replies. The
 * read-mail and compose page objects are fetched once and reused across the steps.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.receivemail.readmail;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <pre>
 * 							读信页面，回复邮件
 * 
 * 							1、进入收件箱，打开指定邮件，选择普通回复
 * 							2、Check写信页面收件人、抄送、密送、附件等
 * 							3、点击发送
 * 							4、回复全部，同Step2
 * 							5、回复全部，带附件，同Step2
 * 							6、退出，使用发送人查看是否正确收到三封回复邮件
 * </pre>
 */
public class MailReply extends CmTestcase {
	private String mailSvr;
	private String sender;
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Recipient lists hold full addresses once setUp has appended "@" and the domain to each
	 * data-sheet name.
	 */
	private String[] aRcpt;
	private String[] aCc;
	private String[] aBcc;
	private String mailContent;
	private String mailSubject;
	private String[] aAttachName;
	private String sFilePath;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects inboxPage;
	private ViewObjects readmailPage;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_tester",
				"读信页面，回复邮件", CmTestcaseInfo.Important.Highest,
				CmTestcaseInfo.Version.XT5_0_4, "xxxxx",
				"TCM-770");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager setItemsManager = SettingsItemsSingleton
				.getInstance();
		mailSvr = setItemsManager.getServerAddress();
		domain = setItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		sender = dataDriver.getValue(this.getClass().getName(), "sender") + "@"
				+ domain;
		// Each comma list such as "u1,u2" becomes "u1@d","u2@d" for domain d; an empty cell still
		// yields one entry, "@d", because splitting an empty string returns one empty element.
		aRcpt = dataDriver.getValue(this.getClass().getName(), "rcpt")
				.split(",");
		for (int i = 0; i < aRcpt.length; i++) {
			aRcpt[i] = new StringBuilder().append(aRcpt[i]).append("@").append(
					domain).toString();
		}
		aCc = dataDriver.getValue(this.getClass().getName(), "cc").split(",");
		for (int i = 0; i < aCc.length; i++) {
			aCc[i] = new StringBuilder().append(aCc[i]).append("@").append(
					domain).toString();
		}
		aBcc = dataDriver.getValue(this.getClass().getName(), "bcc")
				.split(",");
		for (int i = 0; i < aBcc.length; i++) {
			aBcc[i] = new StringBuilder().append(aBcc[i]).append("@").append(
					domain).toString();
		}

		mailContent = dataDriver.getValue(this.getClass().getName(),
				"mailContent");

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The subject embeds the sender and a second-resolution time, so both the inbox search and
		// the final "Re: " count match only this run's message.
		mailSubject = "The Mail From " + sender + " On: "
				+ dateFormat.format(new Date());

		aAttachName = dataDriver.getValue(this.getClass().getName(), "fileName")
				.split(",");
		sFilePath = setItemsManager.getUploadPath();

		SystemUtensil.userutil.clearMailbox(userName);

		stepStart("发送邮件给收件人及测试用户、抄送和密送，带附件");
		// The To list puts the test user first, then the data-sheet recipients: two recipients
		// give a three-entry array.
		String[] aMailTo = new String[aRcpt.length + 1];
		aMailTo[0] = userName;
		System.arraycopy(aRcpt, 0, aMailTo, 1, aRcpt.length);
		// Attachments are sent as full paths, upload path plus each name; the bare names stay in
		// aAttachName for the compose-page check.
		String[] aAttach = new String[aAttachName.length];
		for (int i = 0; i < aAttachName.length; i++) {
			aAttach[i] = sFilePath + aAttachName[i];
		}

		// The sender authenticates with pwd, the test user's password, and the last step also logs
		// in as the sender with it, so both accounts must share that password.
		CmMailSender mailSender = new SmtpSender(mailSvr, sender, pwd);
		mailSender.send(aMailTo, aCc, aBcc, sender, mailSubject, mailContent,
				aAttach);
		stepEnd();

		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// Logs out whichever session is active at that point, which is the sender's once runTest
		// has completed.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();

	}

	@Override
	public void runTest() throws Exception {
		stepStart("进入收件箱，打开指定邮件，普通回复邮件并Check写信页面内容是否正确，点击发送");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(2000);
		inboxPage = vPageFac.getInboxPage();
		// readmailPage is fetched once here and serves all three reply steps.
		readmailPage = vPageFac.getReadMailPage();
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject)
				.click();
		WaitManager.waitTime(2000);
		readmailPage.getViewElementNotNull(ReadMailPageElement.ReplyBtn)
				.click();
		readmailPage.searchViewElementNotNull(ReadMailPageElement.ReplyDdlLnk,
				"回复").click();
		WaitManager.waitTime(500);
		// Check写信页面内容是否正确
		ViewObjects writemailPage = vPageFac.getWriteMailPage();
		// A plain reply must address the original sender in To, leave Cc empty, and show no
		// attachment name cell.
		checker.checkContains(sender, writemailPage.getViewElementNotNull(
				WriteMailPageElement.MailToListTxt).getText().trim());
		// A missing Cc field counts as length 0, so the check passes both when the page hides the
		// field and when it shows the field empty.
		checker.checkEquals(0, writemailPage.getViewElementAllowNull(WriteMailPageElement.MailCCListTxt) == null ? 0
				: writemailPage.getViewElementAllowNull(
				WriteMailPageElement.MailCCListTxt).getText().trim().length());
		checker.checkEquals(null, writemailPage
				.getViewElementAllowNull(WriteMailPageElement.AttachmentTbl.AttachNameCol));

		writemailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn)
				.click();
		WaitManager.waitTime(3000);
		stepEnd();

		stepStart("回复全部并Check写信页面内容是否正确，点击发送");
		// Selecting the tab labelled with the subject brings back the original message before the
		// next reply action.
		readmailPage.searchViewElementNotNull(ReadMailPageElement.TabLbl,
				mailSubject).click();
		readmailPage.getViewElementNotNull(ReadMailPageElement.ReplyAllBtn)
				.click();
		readmailPage.searchViewElementNotNull(
				ReadMailPageElement.ReplyAllDdlLnk, "回复全部")
				.click();
		WaitManager.waitTime(500);
		// writemailPage from the first step is reused. The Bcc field is revealed before it is
		// checked, and it must stay empty: the original Bcc addresses must not appear in a
		// reply-all.
		writemailPage.getViewElementNotNull(WriteMailPageElement.ShowBCCLnk)
				.click();
		checker.checkContains(sender, writemailPage.getViewElementNotNull(
				WriteMailPageElement.MailToListTxt).getText().trim());

		// Each data-sheet To recipient and each Cc address is expected in the Cc field, while the
		// original sender is expected in To.
		for (int i = 0; i < aRcpt.length; i++) {
			checker.checkContains(aRcpt[i], writemailPage
					.getViewElementNotNull(WriteMailPageElement.MailCCListTxt)
					.getText().trim());
		}
		for (int i = 0; i < aCc.length; i++) {
			checker.checkContains(aCc[i], writemailPage
					.getViewElementNotNull(WriteMailPageElement.MailCCListTxt)
					.getText().trim());
		}

		checker.checkEquals(0, writemailPage.getViewElementAllowNull(WriteMailPageElement.MailBCCListTxt) == null ? 0
				: writemailPage.getViewElementAllowNull(
				WriteMailPageElement.MailBCCListTxt).getText().trim().length());
		checker.checkEquals(null, writemailPage
				.getViewElementAllowNull(WriteMailPageElement.AttachmentTbl.AttachNameCol));
		writemailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn)
				.click();
		WaitManager.waitTime(3000);
		stepEnd();

		stepStart("带附件全回复并Check写信页面内容是否正确，点击发送");
		readmailPage.searchViewElementNotNull(ReadMailPageElement.TabLbl,
				mailSubject).click();
		readmailPage.getViewElementNotNull(ReadMailPageElement.ReplyAllBtn)
				.click();
		readmailPage.searchViewElementNotNull(
				ReadMailPageElement.ReplyAllDdlLnk, "带附件全回复")
				.click();
		WaitManager.waitTime(500);
		writemailPage.getViewElementNotNull(WriteMailPageElement.ShowBCCLnk)
				.click();
		checker.checkContains(sender, writemailPage.getViewElementNotNull(
				WriteMailPageElement.MailToListTxt).getText().trim());

		for (int i = 0; i < aRcpt.length; i++) {
			checker.checkContains(aRcpt[i], writemailPage
					.getViewElementNotNull(WriteMailPageElement.MailCCListTxt)
					.getText().trim());
		}
		for (int i = 0; i < aCc.length; i++) {
			checker.checkContains(aCc[i], writemailPage
					.getViewElementNotNull(WriteMailPageElement.MailCCListTxt)
					.getText().trim());
		}

		checker.checkEquals(0, writemailPage.getViewElementAllowNull(WriteMailPageElement.MailBCCListTxt) == null ? 0
				: writemailPage.getViewElementAllowNull(
				WriteMailPageElement.MailBCCListTxt).getText().trim().length());
		// Only 带附件全回复 is expected to carry attachments over; each bare file name must be displayed
		// in the attachment table.
		for (int i = 0; i < aAttachName.length; i++) {
			checker.checkEquals(true, writemailPage.searchViewElementNotNull(
					WriteMailPageElement.AttachmentTbl.AttachNameCol,
					aAttachName[i]).isDisplayed());
		}
		writemailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn)
				.click();

		WaitManager.waitTime(3000);
		stepEnd();

		stepStart("登出，登录发送人检查是否收到三封回复邮件");
		// The test user is logged out and the sender logged in; the existing indexPage and
		// inboxPage objects are reused for that session, and the local loginPage shadows the
		// field.
		Logoutinterface.logoutWebmail(indexPage);
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, sender, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(2000);
		// Exactly three listed subjects must match "Re: " plus the original subject, one for each
		// reply step; a missing or duplicated send changes the count.
		checker.checkEquals(3, inboxPage.searchViewElements(InboxPageElement.MailTbl.subject,
				"Re: " + mailSubject).length);
		stepEnd();

	}

	/**
	 * Runs this test case on its own through the framework builder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new MailReply());
	}
}
