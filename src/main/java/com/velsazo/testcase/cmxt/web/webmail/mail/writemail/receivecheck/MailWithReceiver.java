/*
 * A webmail UI test that sends one message to To, CC and BCC recipients and checks that each of
 * them receives it. setUp reads the sender, password, three comma-separated recipient lists and
 * the body from the Excel data driver, adds the default domain to every name, builds a timestamped
 * subject and logs in. runTest composes and sends the mail, then logs in as each To, CC and BCC
 * recipient in turn, finds the mail by subject and checks its subject, body and To/CC header
 * labels. The fields carry data from setUp to runTest, so setUp must run first.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.receivecheck;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class MailWithReceiver extends CmTestcase {
	/**
	 * After setUp every name field and array entry is a full address of the form name@domain.
	 */
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Entry order matters: runTest compares the j-th address with the j-th To label shown in the
	 * received mail.
	 */
	private String[] aMailTo;
	private String[] aMailCC;
	private String[] aMailBCC;
	private String mailContent;
	private String mailSubject;

	/**
	 * Gives the framework the test id (the class name), its importance and its target version.
	 */
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"收信检测——邮件接收者含收件人、抄送人和密送人",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4, "CM-12345", "TCM-XXX");
	}

	protected void setUp() throws Exception {
		// 读表并设置测试数据
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		// Every address in this test uses this single default domain.
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		// The same password is used later to log in as every recipient, so all the accounts must
		// share it.
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");

		aMailTo = dataDriver.getValue(this.getClass().getName(), "mailTo")
				.split(",");
		for (int i = 0; i < aMailTo.length; i++) {
			aMailTo[i] = new StringBuilder().append(aMailTo[i]).append("@")
					.append(domain).toString();
		}
		// CC names are qualified the same way as the To names.
		aMailCC = dataDriver.getValue(this.getClass().getName(), "mailCC")
				.split(",");
		for (int i = 0; i < aMailCC.length; i++) {
			aMailCC[i] = new StringBuilder().append(aMailCC[i]).append("@")
					.append(domain).toString();
		}
		// BCC names are qualified the same way; they are used only for logins and are never
		// checked in the headers.
		aMailBCC = dataDriver.getValue(this.getClass().getName(), "mailBCC")
				.split(",");
		for (int i = 0; i < aMailBCC.length; i++) {
			aMailBCC[i] = new StringBuilder().append(aMailBCC[i]).append("@")
					.append(domain).toString();
		}

		mailContent = dataDriver.getValue(this.getClass().getName(),
				"mailContent");

		// The timestamp is accurate to the second, which keeps the subject different from mails
		// sent by earlier runs, so the inbox search by subject finds this run's mail.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mailSubject = "The Mail From " + userName + " To: "
				+ Arrays.toString(aMailTo) + " With CC & Bcc On: "
				+ df.format(new Date());

		{
			// 步骤：登录
			this.stepStart("登录");

			// Logging in here leaves the index page open, which is where runTest starts.
			ViewObjects loginPage = vPageFac.getLoginPage();
			Logininterface.loginWebmail(loginPage, userName, pwd,
					LoginPageElement.XT5StyleLnk);

			this.stepEnd();
		}
	}

	protected void tearDown() throws Exception {
		// 用例执行完成后，清除登录信息
		{
			// 步骤：登出
			this.stepStart("登出");
			// After runTest the logged-in account is the last BCC recipient, or the last CC or To
			// recipient if there are no BCC entries, so this logs out that account rather than the
			// sender.
			ViewObjects indexPage = vPageFac.getIndexPage();
			Logoutinterface.logoutWebmail(indexPage);
			this.stepEnd();
		}

	}

	public void runTest() throws Exception {
		// The same index page object is reused after each logout and login.
		ViewObjects indexPage = vPageFac.getIndexPage();

		ViewElement writeMailBtn = indexPage
				.getViewElementNotNull(IndexPageElement.WriteMailBtn);
		this.stepStart("点击写信按钮，打开写信页面");

		writeMailBtn.click();
		// The screenshot is stored under the class name.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		// 验证写信页面是否打开
		checker.checkEquals(
				true,
				writeMailPage.getViewElementNotNull(
						WriteMailPageElement.WriteMailTab).isDisplayed());

		this.stepEnd();

		this.stepStart("点击写信页右上方的抄送、密送，来显示抄送栏、密送栏。并输入相关信息发送邮件");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.ShowBCCLnk)
				.click();

		// 输入收件人
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt)
				.click();
		// For each address the text is typed with a trailing comma and then Enter is pressed,
		// before the next address is typed.
		for (int i = 0; i < aMailTo.length; i++) {

			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
					.addText(aMailTo[i] + ",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
					.pressEnter();
		}
		// 输入抄送人
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailCCListTxt)
				.click();
		for (int i = 0; i < aMailCC.length; i++) {

			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailCCTxt)
					.addText(aMailCC[i] + ",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailCCTxt)
					.pressEnter();
		}

		// 输入密送人
		writeMailPage
				.getViewElementNotNull(WriteMailPageElement.MailBCCListTxt)
				.click();
		for (int i = 0; i < aMailBCC.length; i++) {

			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailBCCTxt)
					.addText(aMailBCC[i] + ",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailBCCTxt)
					.pressEnter();
		}

		// 输入主题
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt)
				.setText(mailSubject);

		// 输入正文
		writeMailPage.getViewElementNotNull(
				WriteMailPageElement.HMailContentTxt).addText(mailContent);

		// 发送邮件：
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn)
				.click();
		// A fixed 3-second pause gives the server time to deliver the mail before the recipients'
		// inboxes are opened.
		WaitManager.waitTime(3000L);
		this.stepEnd();

		this.stepStart("依次登录各收件人、抄送人、密送人的webmail，查看邮件信息（收件人栏、主题、内容）是否显示正确");

		// The page objects are fetched once and reused for every recipient login below.
		ViewObjects inboxPage = vPageFac.getInboxPage();
		ViewObjects readMailPage = vPageFac.getReadMailPage();

		// 切换收件人登录
		for (int i = 0; i < aMailTo.length; i++) {
			// On the first pass this logs out the sender; on later passes it logs out the previous
			// recipient.
			Logoutinterface.logoutWebmail(indexPage);
			ViewObjects loginPage = vPageFac.getLoginPage();
			Logininterface.loginWebmail(loginPage, aMailTo[i], pwd,
					LoginPageElement.XT5StyleLnk);

			// 点击收件箱
			indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
			// The fixed pauses give the inbox list, and then the opened mail, time to render
			// before they are searched or read.
			WaitManager.waitTime(3000L);

			// 根据主题查找邮件
			inboxPage.searchViewElementNotNull(
					InboxPageElement.MailTbl.subject, mailSubject).click();
			WaitManager.waitTime(3000L);

			// 验证：收件人栏、主题、内容是否正确显示
			checker.checkEquals(
					mailSubject,
					readMailPage.getViewElementNotNull(
							ReadMailPageElement.MailSubjectTxtMsg).getText());
			checker.checkEquals(
					mailContent,
					readMailPage.getViewElementNotNull(
							ReadMailPageElement.MailContent).getText());
			// While the short header form is shown, the header is expanded so that the full To and
			// CC labels can be read.
			if (readMailPage.getViewElementNotNull(
					ReadMailPageElement.HeaderShortFormDiv).isDisplayed()) {
				readMailPage.getViewElementNotNull(
						ReadMailPageElement.HeaderExpandIco).click();
			}
			// The labels are matched by index: the page must list the addresses in the same order
			// as the data, and fewer labels than addresses throws ArrayIndexOutOfBoundsException.
			ViewElement[] mailToEles = readMailPage
					.getViewElements(ReadMailPageElement.MailToFullLbl);
			ViewElement[] mailCCEles = readMailPage
					.getViewElements(ReadMailPageElement.MailCCFullLbl);
			// 验证收件人、抄送人是否正确显示
			for (int j = 0; j < aMailTo.length; j++) {
				checker.checkContains(aMailTo[j], mailToEles[j].getText());
			}
			for (int j = 0; j < aMailCC.length; j++) {
				// checkContains only requires each label to contain its address, so extra text
				// such as a display name is allowed.
				checker.checkContains(aMailCC[j], mailCCEles[j].getText());
			}

		}

		// 切换抄送人登录
		for (int i = 0; i < aMailCC.length; i++) {
			// Each CC recipient runs the same checks as the To recipients: the mail arrives, and
			// the full To and CC lists are visible to them.
			Logoutinterface.logoutWebmail(indexPage);
			ViewObjects loginPage = vPageFac.getLoginPage();
			Logininterface.loginWebmail(loginPage, aMailCC[i], pwd,
					LoginPageElement.XT5StyleLnk);

			// 点击收件箱
			indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
			WaitManager.waitTime(3000L);

			// 根据主题查找邮件
			inboxPage.searchViewElementNotNull(
					InboxPageElement.MailTbl.subject, mailSubject).click();
			WaitManager.waitTime(3000L);

			// 验证：收件人栏、主题、内容是否正确显示
			checker.checkEquals(
					mailSubject,
					readMailPage.getViewElementNotNull(
							ReadMailPageElement.MailSubjectTxtMsg).getText());
			checker.checkEquals(
					mailContent,
					readMailPage.getViewElementNotNull(
							ReadMailPageElement.MailContent).getText());
			if (readMailPage.getViewElementNotNull(
					ReadMailPageElement.HeaderShortFormDiv).isDisplayed()) {
				readMailPage.getViewElementNotNull(
						ReadMailPageElement.HeaderExpandIco).click();
			}

			ViewElement[] mailToEles = readMailPage
					.getViewElements(ReadMailPageElement.MailToFullLbl);
			ViewElement[] mailCCEles = readMailPage
					.getViewElements(ReadMailPageElement.MailCCFullLbl);
			// 验证收件人、抄送人是否正确显示
			for (int j = 0; j < aMailTo.length; j++) {
				checker.checkContains(aMailTo[j], mailToEles[j].getText());
			}
			for (int j = 0; j < aMailCC.length; j++) {
				checker.checkContains(aMailCC[j], mailCCEles[j].getText());
			}
		}

		// 切换密送人登录
		for (int i = 0; i < aMailBCC.length; i++) {
			// The BCC recipients are checked only for receipt and for the To and CC lists; their
			// own addresses are never compared with any header label.
			Logoutinterface.logoutWebmail(indexPage);
			ViewObjects loginPage = vPageFac.getLoginPage();
			Logininterface.loginWebmail(loginPage, aMailBCC[i], pwd,
					LoginPageElement.XT5StyleLnk);

			// 点击收件箱
			indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
			WaitManager.waitTime(3000L);

			// 根据主题查找邮件
			inboxPage.searchViewElementNotNull(
					InboxPageElement.MailTbl.subject, mailSubject).click();
			WaitManager.waitTime(3000L);

			// 验证：收件人栏、主题、内容是否正确显示
			checker.checkEquals(
					mailSubject,
					readMailPage.getViewElementNotNull(
							ReadMailPageElement.MailSubjectTxtMsg).getText());
			checker.checkEquals(
					mailContent,
					readMailPage.getViewElementNotNull(
							ReadMailPageElement.MailContent).getText());
			if (readMailPage.getViewElementNotNull(
					ReadMailPageElement.HeaderShortFormDiv).isDisplayed()) {
				readMailPage.getViewElementNotNull(
						ReadMailPageElement.HeaderExpandIco).click();
			}
			ViewElement[] mailToEles = readMailPage
					.getViewElements(ReadMailPageElement.MailToFullLbl);
			ViewElement[] mailCCEles = readMailPage
					.getViewElements(ReadMailPageElement.MailCCFullLbl);
			// 验证收件人、抄送人是否正确显示
			for (int j = 0; j < aMailTo.length; j++) {
				checker.checkContains(aMailTo[j], mailToEles[j].getText());
			}
			for (int j = 0; j < aMailCC.length; j++) {
				checker.checkContains(aMailCC[j], mailCCEles[j].getText());
			}
		}
		// One step covers all the recipient logins, so the first failure marks this whole step.
		this.stepEnd();

	}

	public static void main(String[] args) {
		// Runs this test alone through the framework, which drives the setUp, runTest and tearDown
		// calls.
		CmTestBuilder.runSingleTestcase(new MailWithReceiver());
	}
}
