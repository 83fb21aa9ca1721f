/*
 * Sends the test user one mail for each title, logs in, and then walks through them on the
 * read-mail page with the next and previous buttons. setUp is the same as the other read-mail
 * cases: it reads Excel data, empties the mailbox, sends the mails in title order and logs in.
 * runTest opens inbox row 1 and expects it to be the last title sent. It then steps down with the
 * next button and back up with the previous button, comparing each subject shown against the title
 * array. tearDown logs out from a freshly fetched index page.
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

public class PreviousAndNext extends CmTestcase {

	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	private String mailSvr;
	private String authName;
	private String authPwd;
	private String mailFrom;
	private String mailTo;
	private String mailTitle;
	private String mailContent;
	private String[] arrTitles;
	private String[] arrFiles;

	private String userName;
	private String pwd;
	private String sFileName;
	private String formatFileName;

	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects inboxPage;
	private ViewObjects readMailPage;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester01",
				"读信页面，上一封/下一封", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"xxxxx",
				"TCM-xxxx");
	}

	@Override
	protected void setUp() throws Exception {

		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);

		this.userName = dr.getValue(this.getClass().getName(), "userName")
				+ "@" + confItemsManager.getDefaultDomain();
		this.pwd = dr.getValue(this.getClass().getName(), "pwd");
		this.sFileName = dr.getValue(this.getClass().getName(), "fileName");

		authName = dr.getValue(this.getClass().getName(), "sender") + "@" + confItemsManager.getDefaultDomain();
		mailTitle = dr.getValue(this.getClass().getName(), "mailTitle");
		this.mailContent = dr.getValue(this.getClass().getName(),
				"mailContent");

		mailTo = userName;
		mailSvr = confItemsManager.getServerAddress();
		// The sender authenticates with the test user's password, so both accounts must share it.
		authPwd = pwd;
		mailFrom = authName;
		
		// Titles are split on commas and sent in that order, so the index in the array matches the
		// order of sending; "A,B,C" sends A, then B, then C.
		this.arrTitles = mailTitle.split(",");
		this.arrFiles = sFileName.split(",");
		formatFileName = "";
		for (int i = 0; i < arrFiles.length; i++) {
			formatFileName = formatFileName + confItemsManager.getUploadPath() + arrFiles[i] + "\n";
		}
		
		// Emptying the mailbox first means the inbox holds exactly one mail per title, which the
		// navigation counts below depend on.
		SystemUtensil.userutil.clearMailbox(userName);

		CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
		for (int i = 0; i < arrTitles.length; i++) {
			sender.send(mailTo, mailFrom, arrTitles[i], mailContent, formatFileName);
		}

		this.stepStart("登录webmail");
		loginPage = this.vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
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
		
		// The read-mail page object is fetched once and reused for every subject check, because
		// the next and previous buttons stay on the same view.
		readMailPage = this.vPageFac.getReadMailPage();

		stepStart("进入读信页面");
		inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject,
						Integer.toString(1)).click();
		WaitManager.waitTime(2000);
		// This assumes row 1 shows the last title sent; for "A,B,C" the opened mail must be C.
		checker.checkEquals(arrTitles[arrTitles.length-1], readMailPage.getViewElementNotNull(
				ReadMailPageElement.MailSubjectTxtMsg).getText().trim());
		this.stepEnd();
		
		stepStart("依次浏览下一封邮件");
		// For "A,B,C" each next click moves one mail down: i=1 expects B and i=2 expects A, so the
		// loop stops on the first title sent.
		for (int i = 1; i < arrTitles.length; i++) {
			readMailPage.getViewElementNotNull(ReadMailPageElement.PageDownBtn)
					.click();
			WaitManager.waitTime(2000);
			checker.checkEquals(arrTitles[arrTitles.length-1 - i], readMailPage
					.getViewElementNotNull(ReadMailPageElement.MailSubjectTxtMsg).getText());
		}
		this.stepEnd();
		
		stepStart("依次浏览上一封邮件");
		// From the bottom mail each previous click goes back up: i=1 expects B and i=2 expects C,
		// which returns to the mail first opened. With a single title neither loop runs.
		for (int i = 1; i < arrTitles.length; i++) {
			readMailPage.getViewElementNotNull(ReadMailPageElement.PageUpBtn).click();
			WaitManager.waitTime(2000);
			checker.checkEquals(arrTitles[i], readMailPage.getViewElementNotNull(
					ReadMailPageElement.MailSubjectTxtMsg).getText().trim());
		}
		this.stepEnd();

		this.stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new PreviousAndNext());
	}
}
