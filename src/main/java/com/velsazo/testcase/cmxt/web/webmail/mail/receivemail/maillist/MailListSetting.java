/*
 * Checks the inbox list's settings menu. The density options change the list table's CSS class,
 * and the page-size options change how many mail rows are shown. setUp clears the test user's
 * mailbox and sends 30 mails so that pages of both 10 and 20 can be full, then logs in. runTest
 * opens the inbox and applies the menu choices in turn on the same inbox page object, and tearDown
 * logs out.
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

public class MailListSetting extends CmTestcase {

	/**
	 * The shared settings object supplies the default domain, the server address and the upload
	 * directory.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	// 创建测试数据的相关参数
	private String mailSvr;
	private String authName;
	private String authPwd;
	private String mailFrom;
	private String mailTo;
	private String mailTitle;
	private String mailContent;
	/**
	 * Only the first title is used, as the base for the numbered subjects sent in setUp.
	 */
	private String[] arrTitles;
	private String[] arrFiles;
	private String userName;
	private String pwd;
	private String sFileName;
	private String formatFileName;

	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects inboxPage;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester02",
				"邮件列表页面，右上角的设置按钮",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx",
				"TCM-xxxx");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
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
		authPwd = pwd;
		mailFrom = authName;
		arrTitles = mailTitle.split(",");
		arrFiles = sFileName.split(",");
		// Joins the upload path and each file name into one newline-separated string; every mail
		// carries this same attachment string.
		formatFileName = "";
		for (int i = 0; i < arrFiles.length; i++) {
			formatFileName = formatFileName + confItemsManager.getUploadPath()
					+ arrFiles[i] + "\n";
		}
		// The mailbox is emptied so that the inbox holds exactly the 30 mails sent below when the
		// page sizes are counted.
		SystemUtensil.userutil.clearMailbox(userName);
		CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
		// Thirty mails is more than either page size tested, so 10 or 20 rows can fill a page
		// completely. Subjects run from arrTitles[0] + "_测试邮件0" to arrTitles[0] + "_测试邮件29".
		for (int i = 0; i < 30; i++) {
			sender.send(mailTo, mailFrom, arrTitles[0] + "_测试邮件"  + Integer.toString(i), mailContent, formatFileName);
		}

		this.stepStart("登录webmail");
		{
			loginPage = vPageFac.getLoginPage();

			Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);

			indexPage = vPageFac.getIndexPage();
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
		this.stepStart("进入收件箱");
		{
			indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
			WaitManager.waitTime(2000);
			inboxPage = vPageFac.getInboxPage();
		}
		this.stepEnd();

		this.stepStart("设置字号行高--紧凑");
		{
			inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
			inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "紧凑").click();
			// The compact option ("紧凑") is confirmed by the list table's class attribute
			// containing user-fs12.
			checker.checkEquals(true, inboxPage.getViewElementNotNull(InboxPageElement.ListTable)
					.getProperty("class").trim().contains("user-fs12"));
		}
		this.stepEnd();

		// Fixed two-second pause between the density checks and the page-size checks, before the
		// settings menu is opened again.
		WaitManager.waitTime(2000);

		this.stepStart("设置字号行高--正常");
		{
			inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
			inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "正常").click();
			// The normal option ("正常") is confirmed by the class containing j-mail-list.
			checker.checkEquals(true, inboxPage.getViewElementNotNull(InboxPageElement.ListTable)
					.getProperty("class").trim().contains("j-mail-list"));
		}
		this.stepEnd();

		this.stepStart("设置每页显示邮件数--10封");
		ViewElement[] mailList;
		{
			inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
			inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "10").click();
			// Counting the name-column cells gives the number of rows on the current page; with 30
			// mails in the inbox, choosing 10 must give exactly 10.
			mailList = inboxPage.getViewElements(InboxPageElement.MailTbl.name);
			checker.checkEquals(10, mailList.length);
		}
		this.stepEnd();

		this.stepStart("设置每页显示邮件数--20封");
		{
			inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
			inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "20").click();
			// mailList is fetched again after the change; the count must now be 20, which is still
			// under the 30 mails sent.
			mailList = inboxPage.getViewElements(InboxPageElement.MailTbl.name);
			checker.checkEquals(20, mailList.length);
		}
		this.stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new MailListSetting());
	}
}
