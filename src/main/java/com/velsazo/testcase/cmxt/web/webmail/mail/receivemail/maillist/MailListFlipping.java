/*
 * Checks inbox paging in the webmail client: setUp empties the test user's mailbox, sends that
 * user 30 mails over SMTP with the configured attachments, logs in and keeps the index page.
 * runTest then reads up to 20 subject rows from each page and compares those lists after page
 * down, page up and jumps through the page-number dropdown. The lists are shared across steps and
 * cleared before each read, so later checks compare against the first page's subjects.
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

import java.util.ArrayList;
import java.util.List;

public class MailListFlipping extends CmTestcase {
	/**
	 * Supplies the default mail domain, SMTP server address and upload directory used in setUp.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	// Global variable
	private String mailSvr;
	private String authName;
	private String authPwd;
	private String mailFrom;
	private String mailTo;
	private String mailTitle;
	private String mailContent;
	/**
	 * Comma-split from the data sheet's mailTitle; only the first element is used when building
	 * subjects.
	 */
	private String[] arrTitles;
	private String[] arrFiles;

	private String userName;
	private String pwd;
	private String sFileName;
	/**
	 * Newline-joined full paths of the attachments, e.g. fileName "a.txt,b.doc" gives
	 * uploadPath+"a.txt\n"+uploadPath+"b.doc\n", passed as the attachment argument of send.
	 */
	private String formatFileName;

	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects inboxPage;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester_a",
				"邮件列表，翻页和页码跳转", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-3924");
	}

	protected void setUp() throws Exception {
		// Init login data
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// The login account is the data-sheet name plus "@" and the default domain; it also
		// becomes the recipient mailTo.
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		sFileName = dr.getValue(this.getClass().getName(), "fileName");

		authName = dr.getValue(this.getClass().getName(), "sender") + "@"
				+ confItemsManager.getDefaultDomain();
		mailTitle = dr.getValue(this.getClass().getName(), "mailTitle");
		mailContent = dr.getValue(this.getClass().getName(), "mailContent");

		mailTo = userName;
		mailSvr = confItemsManager.getServerAddress();
		// The SMTP sender authenticates with the test user's password, not a separate sender
		// password.
		authPwd = pwd;
		mailFrom = authName;
		arrTitles = mailTitle.split(",");
		arrFiles = sFileName.split(",");
		// Must start empty because the loop below appends with +=.
		formatFileName = "";

		for (int i = 0; i < arrFiles.length; i++) {
			formatFileName += confItemsManager.getUploadPath() + arrFiles[i]
					+ "\n";
		}

		// Remove all existing mails from Mailbox
		SystemUtensil.userutil.clearMailbox(userName);

		// Send 30 mails using velsazo.lib
		int num = 30;
		// Subjects run "<first title>_测试邮件_0" to "_29", so each subject is distinct and a 20-row
		// page can't hold them all.
		CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
		for (int i = 0; i < num; i++) {
			String tmp = arrTitles[0] + "_测试邮件_" + i;
			sender.send(mailTo, mailFrom, tmp, mailContent, formatFileName);
		}

		// Login webmail
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		// Kept in the field because runTest clicks the inbox link on this page.
		indexPage = vPageFac.getIndexPage();
		stepEnd();
	}

	protected void tearDown() throws Exception {
		// Logout webmail
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {

		// enter inbox
		stepStart("进入收件箱");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// A fixed 2 s pause lets the list load before the inbox view is fetched.
		WaitManager.waitTime(2000);
		inboxPage = vPageFac.getInboxPage();

		stepEnd();

		// save the mails on current page to list
		List<String> prevList = new ArrayList<String>();
		List<String> currList = new ArrayList<String>();

		stepStart("邮件列表向下翻页");
		// only check the mails on one page instead of the total page
		for (int i = 0; i < 20; i++) {
			// Rows are looked up by 1-based position; the loop stops at the first missing row, so
			// a short page yields a shorter list, capped at 20.
			ViewElement rowEle = inboxPage.searchViewElementAllowNull(
					InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(i + 1));
			if (rowEle == null) {
				break;
			}
			prevList.add(rowEle.getText().trim());
		}

		// 向下翻页
		ViewElement pageDownBtn = inboxPage
				.getViewElementNotNull(InboxPageElement.PageDownBtn);
		// The button is clicked only when its class lacks "z-current"; otherwise the page stays
		// put and the list read next repeats prevList.
		if (!pageDownBtn.getProperty("class").contains("z-current")) {
			pageDownBtn.click();
			WaitManager.waitTime(2000);
		}

		// get mail items info after page down
		for (int i = 0; i < 20; i++) {
			ViewElement rowEle = inboxPage.searchViewElementAllowNull(
					InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(i + 1));
			if (rowEle == null) {
				break;
			}
			currList.add(rowEle.getText().trim());
		}

		// check if the mails of these 2 pages is different
		checker.checkEquals(false, prevList.equals(currList));
		stepEnd();

		stepStart("邮件列表向上翻页");
		// clear current list for page up
		currList.clear();

		// 向上翻页
		ViewElement pageUpBtn = inboxPage.getViewElementNotNull(InboxPageElement.PageUpBtn);
		if (!pageUpBtn.getProperty("class").contains("z-current")) {
			pageUpBtn.click();
			WaitManager.waitTime(2000);
		}
		// get mail items info after page up
		for (int i = 0; i < 20; i++) {
			ViewElement rowEle = inboxPage.searchViewElementAllowNull(
					InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(i + 1));
			if (rowEle == null) {
				break;
			}
			currList.add(rowEle.getText().trim());
		}

		// check if mail items on both pages are same
		checker.checkEquals(true, prevList.equals(currList));
		stepEnd();

		stepStart("邮件列表页码跳转及页码显示");
		// refresh MailTable
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		prevList.clear();
		for (int i = 0; i < 20; i++) {
			ViewElement rowEle = inboxPage.searchViewElementAllowNull(
					InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(i + 1));
			if (rowEle == null) {
				break;
			}
			prevList.add(rowEle.getText().trim());

		}
		// record the total number of pages
		String pageTxt = inboxPage
				.getViewElementNotNull(InboxPageElement.PageNoBtn).getText().trim();
		// 读取2/103中的总页数
		int totalNo = Integer.parseInt(pageTxt.substring(pageTxt.indexOf("/") + 1));
		// 读取2/103中的当前页数
		int currNo = Integer.parseInt(pageTxt.substring(0, pageTxt.indexOf("/")));
		checker.checkEquals(1, currNo);

		// 从第一页到第二页
		inboxPage.getViewElementNotNull(InboxPageElement.PageNoBtn)
				.click();
		// These are the dropdown entries listed after the page-number button is opened; index 1 is
		// page two, and their count is later compared with totalNo.
		ViewElement[] pageDdl = inboxPage
				.getViewElements(InboxPageElement.PageNoDdl);
		inboxPage.getViewElements(InboxPageElement.PageNoDdl)[1].click();

		WaitManager.waitTime(2000);
		// 跳转页面后重新读取当前页邮件
		currList.clear();
		for (int i = 0; i < 20; i++) {
			ViewElement rowEle = inboxPage.searchViewElementAllowNull(
					InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(i + 1));
			if (rowEle == null)
				break;
			currList.add(rowEle.getText().trim());
		}

		pageTxt = inboxPage.getViewElementNotNull(InboxPageElement.PageNoBtn).getText()
				.trim();
		currNo = Integer.parseInt(pageTxt.substring(0, pageTxt.indexOf("/")));
		checker.checkEquals(false, prevList.equals(currList));
		checker.checkEquals(2, currNo);
		// Expects one dropdown entry per page.
		checker.checkEquals(totalNo, pageDdl.length);

		// 再从第二页到第一页
		inboxPage.getViewElementNotNull(InboxPageElement.PageNoBtn).click();
		// Entry 0 jumps back to page one, whose subjects must match prevList again.
		inboxPage.getViewElements(InboxPageElement.PageNoDdl)[0].click();

		WaitManager.waitTime(2000);
		// 跳转页面后重新读取当前页邮件
		currList.clear();

		for (int i = 0; i < 20; i++) {
			ViewElement rowEle = inboxPage.searchViewElementAllowNull(
					InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(i + 1));
			if (rowEle == null)
				break;
			currList.add(rowEle.getText().trim());
		}

		pageTxt = inboxPage.getViewElementNotNull(InboxPageElement.PageNoBtn).getText()
				.trim();
		currNo = Integer.parseInt(pageTxt.substring(0, pageTxt.indexOf("/")));
		checker.checkEquals(true, prevList.equals(currList));
		checker.checkEquals(1, currNo);

		stepEnd();
	}

	public static void main(String[] args) {
		// Runs this test case on its own through the framework builder.
		CmTestBuilder.runSingleTestcase(new MailListFlipping());
	}
}
