/*
 * Checks that a message opened in the webmail read-mail view can be moved to another folder. setUp
 * reads account names and attachment names from the Excel data driver, sends three timestamped
 * messages with the same attachments to the test user over SMTP, and logs in as that user. runTest
 * then moves one message per step: to 已删除, to 已发送, and to a folder it creates itself. After each
 * move it asserts that the subject is gone from the inbox list and shown in the target folder's
 * list. tearDown logs out through a freshly fetched index page.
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
import com.velsazo.platform.viewpage.cmxt.web.webmail.SettingPageElement;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <pre>
 * 						读信页面，邮件转移
 * </pre>
 */
public class MailMoveTo extends CmTestcase {

	/**
	 * 公共类获取
	 */

	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();
	/**
	 * 邮箱服务器IP地址
	 */
	private String mailSvr;
	/**
	 * 发送人帐号
	 */
	private String authName;
	/**
	 * 发送人密码
	 */
	private String authPwd;
	/**
	 * 发送人邮箱地址
	 */
	private String mailFrom;
	/**
	 * 收件人邮箱地址
	 */
	private String mailTo;
	/**
	 * 邮件正文内容
	 */
	private String mailContent;
	/**
	 * 邮件标题
	 */
	private String[] arrTitles;

	/**
	 * 邮件附件名称
	 */
	private String[] arrFiles;
	/**
	 * 测试用户名，格式为帐号@域名
	 */
	private String userName;
	/**
	 * 测试用户名密码
	 */
	private String pwd;

	/**
	 * 邮件附件名称
	 */
	private String sFileName;
	/**
	 * 邮件附件路径
	 */
	private String formatFileName;

	/**
	 * 页面对象
	 */
	private ViewObjects loginPage;
	/**
	 * Page objects filled in by setUp and runTest; readMailPage is fetched once in the first step
	 * and reused by the two later moves.
	 */
	private ViewObjects indexPage;
	private ViewObjects inboxPage;
	private ViewObjects readMailPage;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.velsazo.framework.CmTestcase#initInfo()
	 */
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_tester",
				"读信页面，邮件进行移动", CmTestcaseInfo.Important.High,
				CmTestcaseInfo.Version.XT5_0_4, "xxxxx",
				"TCM-xxxx");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.velsazo.framework.CmTestcase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {

		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		sFileName = dr.getValue(this.getClass().getName(), "fileName");

		authName = dr.getValue(this.getClass().getName(), "sender") + "@"
				+ confItemsManager.getDefaultDomain();
		mailContent = dr.getValue(this.getClass().getName(), "mailContent");
		mailTo = userName;
		mailSvr = confItemsManager.getServerAddress();
		// The sender authenticates over SMTP with the test user's password, so both accounts must
		// share that password.
		authPwd = pwd;
		mailFrom = authName;

		// The second-resolution timestamp makes the three subjects specific to this run, so the
		// subject searches in runTest match only mail sent now (two runs in the same second would
		// share titles).
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());

		// 构造邮件标题
		arrTitles = new String[] { "邮件1 on " + time, "邮件2 on " + time,
				"邮件3 on " + time };

		// A comma-separated data cell such as "a.txt,b.doc" yields two names; nothing is trimmed,
		// so spaces after commas stay part of the names.
		arrFiles = sFileName.split(",");

		// Builds one string of full paths, each followed by a newline: with upload path U and the
		// names above it becomes "Ua.txt\nUb.doc\n", which send receives as its attachment
		// argument.
		formatFileName = "";
		for (int i = 0; i < arrFiles.length; i++) {
			formatFileName += confItemsManager.getUploadPath() + arrFiles[i]
					+ "\n";
		}

		// 清空测试邮箱内容

		SystemUtensil.userutil.clearMailbox(userName);
		// The same sender, body and attachment string are used for all three messages; only the
		// subject differs, and the folder checks search on the subject.
		CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);

		// 发送3封邮件，均带相同附件

		for (int i = 0; i < arrTitles.length; i++) {
			sender.send(mailTo, mailFrom, arrTitles[i], mailContent,
					formatFileName);
		}

		// Logs in as the recipient so the inbox lists the three messages; indexPage is kept for
		// navigation throughout runTest.
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.velsazo.framework.CmTestcase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {

		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.velsazo.framework.CmTestcase#runTest()
	 */
	@Override
	public void runTest() throws Exception {

		stepStart("进入收件箱，点击邮件进入读信页面，移动邮件到已删除");

		// Each step starts from the inbox link and a fixed pause before the list page object is
		// used.
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(500);

		inboxPage = vPageFac.getInboxPage();
		readMailPage = vPageFac.getReadMailPage();

		// 进入读信页面后移动邮件
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, arrTitles[0])
				.click();
		// Clicking a subject opens the read-mail view, whose move button opens a dropdown; the
		// target entry in it is picked by folder name.
		readMailPage.getViewElementNotNull(ReadMailPageElement.MoveToBtn)
				.click();
		readMailPage.searchViewElementNotNull(
				ReadMailPageElement.MoveToDdlLnk, "已删除").click();
		// After the pause, the search uses the AllowNull variant, which yields null rather than
		// failing when the subject is absent; null is the pass condition.
		WaitManager.waitTime(1000);

		// 检查当前文件夹下邮件已移走
		checker.checkEquals(
				null,
				inboxPage
						.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, arrTitles[0]));

		// 检查该邮件是否已到已删除
		indexPage.getViewElementNotNull(IndexPageElement.OtherFoldersLnk)
				.click();
		// The deleted-items list is read through the same inboxPage object and MailTbl.subject
		// locator, which serve every folder's list in this test.
		indexPage.getViewElementNotNull(IndexPageElement.DeletedItemsLnk)
				.click();
		checker.checkEquals(true, inboxPage
				.searchViewElementNotNull(InboxPageElement.MailTbl.subject, arrTitles[0])
				.isDisplayed());

		stepEnd();

		stepStart("进入收件箱，移动邮件到已发送");

		// Starting from the read-mail view of the message just moved, the inbox link returns to
		// the list for the second title.
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(500);

		inboxPage = vPageFac.getInboxPage();

		// 进入读信页面后移动邮件
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, arrTitles[1])
				.click();
		readMailPage.getViewElementNotNull(ReadMailPageElement.MoveToBtn)
				.click();
		readMailPage.searchViewElementNotNull(
				ReadMailPageElement.MoveToDdlLnk, "已发送").click();

		// 检查当前文件夹下邮件已移走
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// Unlike the first step, this one clicks the inbox link again before checking for absence,
		// so the list is reloaded after the move.
		WaitManager.waitTime(1000);
		checker.checkEquals(
				null,
				inboxPage
						.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, arrTitles[1]));

		// 检查该邮件是否已到已发送
		indexPage.getViewElementNotNull(IndexPageElement.SentItemsLnk).click();
		checker.checkEquals(true, inboxPage
				.searchViewElementNotNull(InboxPageElement.MailTbl.subject, arrTitles[1])
				.isDisplayed());

		stepEnd();

		stepStart("新增测试文件夹，进入收件箱，移动邮件到新建的测试文件夹");
		// The custom folder is created through the settings page, reached from the new-folder icon
		// that appears on hovering over the other-folders link.
		indexPage.getViewElementNotNull(IndexPageElement.OtherFoldersLnk)
				.moveToElement();
		indexPage.getViewElementNotNull(IndexPageElement.NewFoldersIco).click();
		ViewObjects settingPage = vPageFac.getSettingPage();
		settingPage.getViewElementNotNull(
				SettingPageElement.NewFolderNameTxt).setText("测试文件夹");
		settingPage.getViewElementNotNull(
				SettingPageElement.NewFolderConfirmBtn).click();

		// The session is logged out and back in between creating the folder and opening the move
		// dropdown, where 测试文件夹 must then appear; indexPage and loginPage are the same objects as
		// before.
		Logoutinterface.logoutWebmail(indexPage);
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);

		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(500);

		inboxPage = vPageFac.getInboxPage();

		// 进入读信页面后移动邮件
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, arrTitles[2])
				.click();
		readMailPage.getViewElementNotNull(ReadMailPageElement.MoveToBtn)
				.click();
		readMailPage.searchViewElementNotNull(
				ReadMailPageElement.MoveToDdlLnk, "测试文件夹").click();

		WaitManager.waitTime(1000);

		checker.checkEquals(
				null,
				inboxPage
						.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, arrTitles[2]));

		indexPage.getViewElementNotNull(IndexPageElement.OtherFoldersLnk)
				.click();
		// The custom folder is found by name among the other folders, and its list is then checked
		// with the same subject locator.
		indexPage.searchViewElementNotNull(IndexPageElement.FolderByNameLnk,
				"测试文件夹").click();

		checker.checkEquals(true, inboxPage
				.searchViewElementNotNull(InboxPageElement.MailTbl.subject, arrTitles[2])
				.isDisplayed());

		stepEnd();
	}

	/**
	 * Runs this test case on its own through the framework builder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new MailMoveTo());
	}

}
