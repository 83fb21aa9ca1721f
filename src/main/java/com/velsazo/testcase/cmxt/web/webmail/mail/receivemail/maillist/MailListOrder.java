/*
 * Checks that the inbox list sorts mail by subject and by sender in both directions. setUp reads
 * index-aligned comma lists of senders, subjects and attachment names, and empties the user's
 * mailbox. It sends one message per sender, with each sender authenticating as itself. It then
 * precomputes the expected orders and logs in. runTest picks each option from the order menu and
 * compares the first n rows against those arrays, and tearDown logs out.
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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Arrays;
import java.util.Collections;

public class MailListOrder extends CmTestcase {
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	private String mailSvr, authName, authPwd, mailFrom, mailTo, mailSubject, mailContent;
	private String[] arrSubjects, arrFiles, arrSenders;
	private String userName, pwd, sFileName;
	private String[] arrSubjectAsc, arrSubjectDesc, arrDateAsc, arrDateDesc, arrSenderAsc, arrSenderDesc;
	private ViewObjects loginPage, indexPage, inboxPage;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(getClass().getName(), "tester", "邮件列表列表页面，对邮件进行排序",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-770");
	}

	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(getClass().getName(), "userName") + "@" + confItemsManager.getDefaultDomain();
		pwd = dr.getValue(getClass().getName(), "pwd");
		sFileName = dr.getValue(getClass().getName(), "fileName");
		mailSubject = dr.getValue(getClass().getName(), "mailTitle");
		mailContent = dr.getValue(getClass().getName(), "mailContent");

		// 定义邮件内容
		mailTo = userName;
		mailSvr = confItemsManager.getServerAddress();
		// Every sender authenticates with the receiving user's password, so all accounts must
		// share it.
		authPwd = pwd;
		// The sender count drives the send loop. The subject and file lists need at least as many
		// entries, or index i overruns them at the send call.
		arrSenders = dr.getValue(getClass().getName(), "sender").split(",");
		for (int i = 0; i < arrSenders.length; i++) {
			arrSenders[i] += "@" + confItemsManager.getDefaultDomain();
		}
		arrSubjects = mailSubject.split(",");
		arrFiles = sFileName.split(",");
		for (int i = 0; i < arrFiles.length; i++) {
			arrFiles[i] = confItemsManager.getUploadPath() + arrFiles[i];
		}

		// 删除样本邮件
		SystemUtensil.userutil.clearMailbox(userName);

		// 发送样本邮件
		for (int i = 0; i < arrSenders.length; i++) {
			authName = arrSenders[i];
			mailFrom = arrSenders[i];
			// A new sender is built per message because the authenticated identity changes with
			// each one.
			CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
			sender.send(mailTo, mailFrom, arrSubjects[i], mailContent, arrFiles[i]);
		}

		// 按主题升序给邮件排序
		arrSubjectAsc = arrSubjects.clone();
		// Case is ignored, so "b,A,c" sorts to "A,b,c" and the descending copy becomes "c,b,A".
		// Arrays.asList is backed by the array, so reverse works in place, and clone keeps the
		// ascending copy intact.
		Arrays.sort(arrSubjectAsc, String.CASE_INSENSITIVE_ORDER);
		arrSubjectDesc = arrSubjectAsc.clone();
		Collections.reverse(Arrays.asList(arrSubjectDesc));

		// 按日期排序的期望顺序，由主题的发送顺序得出
		arrDateDesc = arrSubjects.clone();
		arrDateAsc = arrDateDesc.clone();
		Collections.reverse(Arrays.asList(arrDateAsc));

		// 按发件人升序给发件人排序
		arrSenderAsc = arrSenders.clone();
		// Full addresses are sorted, and all of them end with the same domain. The list cells hold
		// only the part before the domain, which is why the domain is appended back before
		// comparing.
		Arrays.sort(arrSenderAsc, String.CASE_INSENSITIVE_ORDER);
		arrSenderDesc = arrSenderAsc.clone();
		Collections.reverse(Arrays.asList(arrSenderDesc));

		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {

		stepStart("进入收件箱");
		indexPage.getViewElementNotNull( IndexPageElement.InboxLnk).click();
		// A fixed two-second pause lets the inbox list load before the page object is fetched.
		WaitManager.waitTime(2000);
		inboxPage = vPageFac.getInboxPage();
		stepEnd();

		stepStart("Check按主题升序排列");
		inboxPage.getViewElementNotNull( InboxPageElement.OrderBtn).click();
		inboxPage.searchViewElementNotNull( InboxPageElement.OrderDdlLnk, "按主题升序").click();
		for (int i = 0; i < arrSubjects.length; i++) {
			// Rows are addressed by a one-based index string. The first line of the cell text is
			// the subject.
			ViewElement mail = inboxPage.searchViewElementNotNull( InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(i + 1));
			checker.checkEquals(arrSubjectAsc[i], mail.getText().split("\n")[0].trim());
		}
		stepEnd();

		stepStart("Check按主题降序排列");
		inboxPage.getViewElementNotNull( InboxPageElement.OrderBtn).click();
		inboxPage.searchViewElementNotNull( InboxPageElement.OrderDdlLnk, "按主题降序").click();
		for (int i = 0; i < arrSubjects.length; i++) {
			ViewElement mail = inboxPage.searchViewElementNotNull( InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(i + 1));
			checker.checkEquals(arrSubjectDesc[i], mail.getText().split("\n")[0].trim());
		}
		stepEnd();

		stepStart("Check按发件人升序");
		inboxPage.getViewElementNotNull( InboxPageElement.OrderBtn).click();
		inboxPage.searchViewElementNotNull( InboxPageElement.OrderDdlLnk, "按发件人升序").click();
		for (int i = 0; i < arrSenderAsc.length; i++) {
			ViewElement rowEle = inboxPage.searchViewElementNotNull( InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(i + 1));
			// The sender cell is found by searching for the subject read from row i. This relies
			// on the subjects being unique, or a different row's sender could be read.
			ViewElement mail = inboxPage.searchViewElementNotNull( InboxPageElement.MailTbl.from, rowEle.getText().split("\n")[0].trim());
			checker.checkEquals(arrSenderAsc[i], mail.getText().trim() + "@" + confItemsManager.getDefaultDomain());
		}
		stepEnd();

		stepStart("Check按发件人降序");
		inboxPage.getViewElementNotNull( InboxPageElement.OrderBtn).click();
		inboxPage.searchViewElementNotNull( InboxPageElement.OrderDdlLnk, "按发件人降序").click();
		for (int i = 0; i < arrSenderAsc.length; i++) {
			ViewElement rowEle = inboxPage.searchViewElementNotNull( InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(i + 1));
			ViewElement mail = inboxPage.searchViewElementNotNull( InboxPageElement.MailTbl.from, rowEle.getText().split("\n")[0].trim());
			checker.checkEquals(arrSenderDesc[i], mail.getText().trim() + "@" + confItemsManager.getDefaultDomain());
		}
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new MailListOrder());
	}
}
