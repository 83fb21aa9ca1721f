/*
 * Checks that the webmail inbox list can move selected mail into other folders. setUp empties the
 * test user's mailbox, sends three messages over SMTP with timestamped subjects and the same
 * attachments, then logs in. runTest moves one message into each of three targets: the deleted
 * folder, the sent folder and a newly created folder. After each move it checks that the subject
 * has left the inbox and then appears in the target folder. The loginPage and indexPage objects
 * built in setUp are reused throughout runTest, and tearDown logs out.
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
import com.velsazo.platform.viewpage.cmxt.web.webmail.SettingPageElement;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MailListMoveTo extends CmTestcase {
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	private String mailSvr, authName, authPwd, mailFrom, mailTo, mailContent;
	private String[] arrTitles, arrFiles;
	private String userName, pwd, sFileName, formatFileName;
	private ViewObjects loginPage, indexPage, inboxPage;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(getClass().getName(), "tester", "邮件列表页面，对邮件进行移动",
				CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxxx");
	}

	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// Both user names are the data-sheet value plus the configured default domain. The
		// recipient is this user.
		userName = dr.getValue(getClass().getName(), "userName") + "@" + confItemsManager.getDefaultDomain();
		pwd = dr.getValue(getClass().getName(), "pwd");
		sFileName = dr.getValue(getClass().getName(), "fileName");
		authName = dr.getValue(getClass().getName(), "sender") + "@" + confItemsManager.getDefaultDomain();
		mailContent = dr.getValue(getClass().getName(), "mailContent");

		// 定义邮件内容
		mailTo = userName;
		mailSvr = confItemsManager.getServerAddress();
		// The sender authenticates with the recipient's password, so both accounts need the same
		// password in the test data.
		authPwd = pwd;
		mailFrom = authName;
		// The second-resolution send time keeps the three subjects distinct from each other, and
		// the move checks search rows by subject.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		arrTitles = new String[] { "邮件1 on " + time, "邮件2 on " + time, "邮件3 on " + time };
		// The fileName cell is a comma-separated list. For example "a.txt,b.doc" gives two
		// entries.
		arrFiles = sFileName.split(",");
		formatFileName = "";
		// Each name is prefixed with the upload path and followed by "\n". Two files give
		// "<path>a.txt\n<path>b.doc\n", trailing newline included, and every message carries all
		// of them.
		for (int i = 0; i < arrFiles.length; i++) {
			formatFileName += confItemsManager.getUploadPath() + arrFiles[i] + "\n";
		}

		// 删除样本邮件
		SystemUtensil.userutil.clearMailbox(userName);

		// 发送样本邮件
		CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
		// One send per title, so the inbox holds exactly three messages. arrTitles[0..2] are
		// consumed in order by the three steps of runTest.
		for (int i = 0; i < arrTitles.length; i++) {
			sender.send(mailTo, mailFrom, arrTitles[i], mailContent, formatFileName);
		}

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

		stepStart("进入收件箱，移动邮件到已删除");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// A fixed pause before the inbox page object is fetched and its rows are searched.
		WaitManager.waitTime(500);
		inboxPage = vPageFac.getInboxPage();
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check, arrTitles[0]).click();
		inboxPage.getViewElementNotNull(InboxPageElement.MoveToBtn).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.MoveToDdlLnk, "已删除").click();
		WaitManager.waitTime(1000);
		// The allow-null search returning null is the proof that the row is gone from the inbox
		// list.
		checker.checkEquals(null, inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, arrTitles[0]));
		indexPage.getViewElementNotNull(IndexPageElement.OtherFoldersLnk).click();
		indexPage.getViewElementNotNull(IndexPageElement.DeletedItemsLnk).click();
		// inboxPage is reused to read the deleted folder, because the folder view uses the same
		// mail table.
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, arrTitles[0]).isDisplayed());
		stepEnd();

		stepStart("进入收件箱，移动邮件到已发送");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(500);
		inboxPage = vPageFac.getInboxPage();
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check, arrTitles[1]).click();
		inboxPage.getViewElementNotNull(InboxPageElement.MoveToBtn).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.MoveToDdlLnk, "已发送").click();
		WaitManager.waitTime(1000);
		checker.checkEquals(null, inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, arrTitles[1]));
		// The sent folder is reached directly from indexPage, with no other-folders click first as
		// in the deleted-items step.
		indexPage.getViewElementNotNull(IndexPageElement.SentItemsLnk).click();
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, arrTitles[1]).isDisplayed());

		stepEnd();

		stepStart("新增测试文件夹，进入收件箱，移动邮件到新建的测试文件夹");
		// 创建文件夹
		indexPage.getViewElementNotNull(IndexPageElement.OtherFoldersLnk).moveToElement();
		indexPage.getViewElementNotNull(IndexPageElement.NewFoldersIco).click();
		ViewObjects settingPage = vPageFac.getSettingPage();
		// This folder name must match the strings searched at the move menu and the folder link
		// below. Otherwise searchViewElementNotNull finds no element.
		settingPage.getViewElementNotNull( SettingPageElement.NewFolderNameTxt).setText("测试文件夹");
		settingPage.getViewElementNotNull( SettingPageElement.NewFolderConfirmBtn).click();
		// The session is ended and restarted after the folder is created. The loginPage and
		// indexPage objects from setUp are reused for it.
		Logoutinterface.logoutWebmail(indexPage);
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull( IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(500);
		inboxPage = vPageFac.getInboxPage();
		inboxPage.searchViewElementNotNull( InboxPageElement.MailTbl.check, arrTitles[2]).click();
		inboxPage.getViewElementNotNull( InboxPageElement.MoveToBtn).click();
		inboxPage.searchViewElementNotNull( InboxPageElement.MoveToDdlLnk, "测试文件夹").click();
		WaitManager.waitTime(1000);
		checker.checkEquals(null, inboxPage.searchViewElementAllowNull( InboxPageElement.MailTbl.subject, arrTitles[2]));
		indexPage.getViewElementNotNull( IndexPageElement.OtherFoldersLnk).click();
		indexPage.searchViewElementNotNull( IndexPageElement.FolderByNameLnk, "测试文件夹").click();
		checker.checkEquals(true, inboxPage.searchViewElementNotNull( InboxPageElement.MailTbl.subject, arrTitles[2]).isDisplayed());
		stepEnd();
	}
	
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new MailListMoveTo());
	}


}
