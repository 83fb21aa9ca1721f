/*
 * Checks the inbox's select-all control. setUp clears the test user's mailbox, sends one mail for
 * each title in the data sheet, each carrying every listed attachment, and then logs in. runTest
 * opens the inbox and confirms that every title is shown. It then clicks select-all twice,
 * checking that every mail checkbox is checked after the first click and cleared after the second.
 * The page objects are held in fields so runTest continues in the session that setUp opened, and
 * tearDown logs out.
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

public class MailListSelectAll extends CmTestcase {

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
	 * Parsed from comma-separated cells; arrTitles sets both how many mails are sent and which
	 * subjects must appear in the inbox.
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
				"邮件列表页面，全选和取消全选",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx",
				"TCM-3924&TCM-xxx");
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
		mailFrom = authName;
		// The sender authenticates with the test user's password, because both come from the same
		// pwd cell.
		authPwd = pwd;
		arrTitles = mailTitle.split(",");
		arrFiles = sFileName.split(",");
		// Builds one newline-separated string of full paths ending in a newline. For example,
		// files "a.txt,b.txt" give upload path + "a.txt\n" + upload path + "b.txt\n", and every
		// mail gets this same string.
		formatFileName = "";
		for (int i = 0; i < arrFiles.length; i++) {
			formatFileName = formatFileName + confItemsManager.getUploadPath()
					+ arrFiles[i] + "\n";
		}
		// Emptying the mailbox first makes the checkboxes checked below belong only to the mails
		// sent here.
		SystemUtensil.userutil.clearMailbox(userName);
		CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
		for (int i = 0; i < arrTitles.length; i++) {
			// One mail per title: titles "t1,t2" send two mails with the same content and
			// attachments.
			sender.send(mailTo, mailFrom, arrTitles[i], mailContent, formatFileName);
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
		
		this.stepStart("Check邮件列表");
		{
			for (int i = 0; i < arrTitles.length; i++) {// 判断邮件标题是否显示符合预期
				ViewElement title = inboxPage.searchViewElementNotNull(
						InboxPageElement.MailTbl.subject, arrTitles[i]);
				// searchViewElementNotNull locates the row by its title, and this check adds that
				// the row is visible.
				checker.checkEquals(true, title.isDisplayed());
			}
		}
		this.stepEnd();

		this.stepStart("全选和取消全选");
		{
			//1 全选
			inboxPage.getViewElementNotNull(InboxPageElement.SelectAllBtn).click();
			// The checkboxes are read again after each click so their states reflect the page
			// after the toggle; an empty result means the loop checks nothing.
			ViewElement[] mailChks = inboxPage.getViewElements(InboxPageElement.MailChk);
			for (int i=0; i<mailChks.length; i++) {
				checker.checkEquals(true, mailChks[i].isSelected());
			}
			
			//2 取消全选
			inboxPage.getViewElementNotNull(InboxPageElement.SelectAllBtn).click();
			// The second click on the same control is expected to clear every selection, so the
			// checkboxes are fetched again and each must be unchecked.
			mailChks = inboxPage.getViewElements(InboxPageElement.MailChk);
			for (int i=0; i<mailChks.length; i++) {
				checker.checkEquals(false, mailChks[i].isSelected());
			}
		}
		this.stepEnd();
		
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new MailListSelectAll());
	}
}
