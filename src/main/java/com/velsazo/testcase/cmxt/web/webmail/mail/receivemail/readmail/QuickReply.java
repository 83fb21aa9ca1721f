/*
 * Sends one mail from a sender account to the test user and several other recipients, then checks
 * the quick-reply box at the bottom of the read-mail page. setUp builds the recipient list from
 * Excel data, empties the test user's mailbox, sends the mail with attachments and logs in.
 * runTest opens the mail by its subject, and checks that cancelling quick reply hides the text
 * area and that sending a reply shows a success message and a reply-again link. It then uses reply
 * again to switch to full compose mode and checks the recipient, the "Re: " subject, the CC list
 * against the other recipients, and that no attachment is carried over. tearDown logs out.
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

import java.util.Arrays;

public class QuickReply extends CmTestcase {

	// 自动测试分属性设置
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	// 自动测试测试脚本内部参数
	private String mailSvr;
	private String authName;
	private String authPwd;
	private String mailFrom;
	private String mailTo; // 第三方发给第三方,给测试账户的邮件报文
	private String mailTitle;
	private String mailContent;

	private String userName;
	private String pwd;
	private String sFileName;
	private String[] fileName;
	private String[] rcpts;

	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects inboxPage;
	private ViewObjects readmailPage;

	@Override
	protected void initInfo() {
		// 基本信息定义
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester01",
				"读信页面，页面底部的快捷回复", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"xxxxx", "TCM-770");
	}

	@Override
	protected void setUp() throws Exception {

		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);

		// 读取测试数据，需要使用函数getValue(）:
		// dr.getValue(参数1、测试用例类名，参数2、excel中对应测试用例类的实体字段名)
		this.userName = dr.getValue(this.getClass().getName(), "userName")
				+ "@" + confItemsManager.getDefaultDomain();
		this.pwd = dr.getValue(this.getClass().getName(), "pwd");
		this.sFileName = dr.getValue(this.getClass().getName(), "fileName");

		authName = dr.getValue(this.getClass().getName(), "sender") + "@"
				+ confItemsManager.getDefaultDomain();
		mailTitle = dr.getValue(this.getClass().getName(), "mailTitle");
		this.mailContent = dr.getValue(this.getClass().getName(),
				"mailContent");

		mailSvr = confItemsManager.getServerAddress();
		mailFrom = authName;
		// SMTP login uses the test user's password, so the sender account must have the same
		// password.
		authPwd = pwd;
		// Each rcpts entry becomes a full address in the loop below, and the array is reused later
		// as the expected CC list.
		rcpts = dr.getValue(this.getClass().getName(), "rcpt").split(",");

		mailTo = "";
		// With rcpt "u1,u2" and domain d, rcpts becomes ["u1@d","u2@d"] and mailTo becomes
		// "u1@d,u2@d,<userName>", so the test user is the last recipient.
		for (int i = 0; i < rcpts.length; i++) {
			rcpts[i] = rcpts[i] + "@" + confItemsManager.getDefaultDomain();
			mailTo += rcpts[i] + ",";
		}
		mailTo += userName;

		// 自动测试需要支持可变变量个数，以及某个变量取值的多少
		this.fileName = sFileName.split(",");
		// Builds a newline-separated list of attachment paths, one upload-path-plus-name line for
		// each file in the data.
		String formatFileName = "";
		for (int i = 0; i < fileName.length; i++) {
			formatFileName = formatFileName + confItemsManager.getUploadPath()
					+ fileName[i] + "\n";
		}

		// 从第三方利用邮件报文发送第三方到测试用户邮箱邮件，用于测试步阅读测试。
		SystemUtensil.userutil.clearMailbox(userName);

		CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
		// Only one mail is sent, so after the clear its subject identifies it in the inbox.
		sender.send(mailTo, mailFrom, mailTitle, mailContent, formatFileName);
		/**
		 * 自动测试提供基础登录操作函数库，需要登录时根据Excel表格中配置的登录方法进行登录
		 */
		this.stepStart("登录webmail");
		loginPage = this.vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage = this.vPageFac.getIndexPage();
		this.stepEnd();

	}

	@Override
	protected void tearDown() throws Exception {
		this.stepStart("登出");
		ViewObjects indexPage = this.vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		this.stepEnd();
	}

	@Override
	public void runTest() throws Exception {

		stepStart("进入收件箱");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(2000);
		inboxPage = this.vPageFac.getInboxPage();
		this.stepEnd();

		stepStart("进入读信页面");
		readmailPage = this.vPageFac.getReadMailPage();

		// The mail is found by its subject rather than by row position.
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
				mailTitle).click();
		WaitManager.waitTime(2000);
		this.stepEnd();

		stepStart("快捷回复，点击之后取消回复动作");
		// Clicking the prompt must show the text area, and clicking cancel must hide it again, but
		// the element is still found.
		readmailPage.getViewElementNotNull(
				ReadMailPageElement.QuickReplyPromptTxt).click();
		this.checker.checkEquals(
				true,
				readmailPage.getViewElementNotNull(
						ReadMailPageElement.QuickReplyTxtArea).isDisplayed());
		readmailPage.getViewElementNotNull(
				ReadMailPageElement.QuickReplyCancelBtn).click();
		this.checker.checkEquals(
				false,
				readmailPage.getViewElementNotNull(
						ReadMailPageElement.QuickReplyTxtArea).isDisplayed());
		this.stepEnd();

		stepStart("快捷回复，点击之后发送回复信息");
		// Text typed into the quick-reply area before sending.
		String replyWords = "Quick Reply Test";
		readmailPage.getViewElementNotNull(
				ReadMailPageElement.QuickReplyPromptTxt).click();
		this.checker.checkEquals(
				true,
				readmailPage.getViewElementNotNull(
						ReadMailPageElement.QuickReplyTxtArea).isDisplayed());
		readmailPage.getViewElementNotNull(
				ReadMailPageElement.QuickReplyTxtArea).setText(replyWords);
		readmailPage.getViewElementNotNull(ReadMailPageElement.QuickReplyOKBtn)
				.click();
		// A successful send must show both the success message and the reply-again link, which the
		// next step clicks.
		this.checker.checkEquals(
				true,
				readmailPage.getViewElementNotNull(
						ReadMailPageElement.QuickReplySuccessMsg)
						.isDisplayed());
		this.checker.checkEquals(
				true,
				readmailPage.getViewElementNotNull(
						ReadMailPageElement.QuickReplyAgainTxtLnk)
						.isDisplayed());
		this.stepEnd();
		
		stepStart("再回一封，切换到完整写信模式");
		// Reply again must reopen the text area before the switch-mode link is clicked.
		readmailPage.getViewElementNotNull(ReadMailPageElement.QuickReplyAgainTxtLnk).click();
		this.checker.checkEquals(true, readmailPage.getViewElementNotNull(
				ReadMailPageElement.QuickReplyTxtArea).isDisplayed());
		readmailPage.getViewElementNotNull(
				ReadMailPageElement.QuickReplySwitchModeLnk).click();
		
		// Waits two seconds for the full compose view before its fields are read.
		WaitManager.waitTime(2000);
		ViewObjects writemailPage = this.vPageFac.getWriteMailPage();
		// The reply goes back to the original sender's address.
		this.checker.checkContains(authName, writemailPage.getViewElementNotNull(
				WriteMailPageElement.MailToListTxt).getText().trim());
		// The subject is read through its value property and must contain the original title with
		// a "Re: " prefix.
		this.checker.checkContains("Re: " + mailTitle, writemailPage.getViewElementNotNull(
				WriteMailPageElement.MailSubjectTxt).getProperty("value").trim());
		// One CC entry per line. Both arrays are sorted so index pairs line up whatever order the
		// page shows them in. ccTxt must have as many entries as rcpts.
		String[] ccTxt = writemailPage.getViewElementAllowNull(
				WriteMailPageElement.MailCCListTxt) == null ? new String[0] : writemailPage.getViewElementAllowNull(
				WriteMailPageElement.MailCCListTxt).getText().trim().split("\n");
		Arrays.sort(ccTxt);
		Arrays.sort(rcpts);
		// The test user is not among rcpts, so the CC list must hold exactly the other original
		// recipients.
		this.checker.checkEquals(true, ccTxt.length == rcpts.length);
		// The loop stops at the shorter array, so a count mismatch already reported above does not
		// also cause an index error here.
		for (int i = 0; i < Math.min(ccTxt.length, rcpts.length); i++) {
			this.checker.checkContains(rcpts[i], ccTxt[i]);
		}
		// Besides the entries matching, the CC field itself must exist and be visible.
		this.checker.checkEquals(true, writemailPage.getViewElementAllowNull(
				WriteMailPageElement.MailCCListTxt) != null && writemailPage.getViewElementAllowNull(
				WriteMailPageElement.MailCCListTxt).isDisplayed());
		// The reply must have no attachment rows, even though the original mail was sent with
		// attachments.
		this.checker.checkEquals(null, writemailPage.getViewElementAllowNull(
				WriteMailPageElement.AttachmentTbl.AttachNameCol));
		this.stepEnd();
		
	}

	public static void main(String[] args) {
		// Runs this test case on its own through the framework's builder.
		CmTestBuilder.runSingleTestcase(new QuickReply());
	}
}
