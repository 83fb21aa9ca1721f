/*
 * Checks that mail sent by the domain administrator shows the system badge in the webmail inbox
 * under several reading-pane and list settings. setUp logs into the admin console with adminUser,
 * uploads and sends an eml file as a notice mail, logs out, then logs into webmail as userName.
 * runTest refreshes the inbox and, in five steps, checks the badge icon's class and title both in
 * the mail list row and in the opened mail. tearDown logs out of webmail, so it relies on the
 * webmail session that setUp opened. setUp must run before runTest because the notice mail only
 * exists once setUp has sent it.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.receivemail.readmail.badge;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.SendNoticeMailPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;

import java.io.File;

/**
 * 徽章标识——不同的读信窗口模式下，企业管理员来信的徽章标识显示测试
 */
public class AdminEmail extends CmTestcase {

	/**
	 * Default domain from settings, appended to both account names read from the data sheet.
	 */
	private String domain;
	private String userName;
	private String adminUser;
	private String pwd;
	private String mailSubject;
	/**
	 * Expected tooltip text of the badge, compared exactly with the icon's title attribute.
	 */
	private String badgeInfo;
	
	@Override
	protected void initInfo() {

		// Registers the case name (the class name), owner, description and priority with the
		// framework.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa",
				"徽章标识——不同的读信窗口模式下，企业管理员来信的徽章标识显示测试",
				CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_3, "xxxxx",
				"TCM-xxxx");

	}

	@Override
	protected void setUp() throws Exception {

		// Data comes from the Excel driver, and each value is looked up by this class's full name
		// plus a column key.
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		adminUser = dataDriver.getValue(this.getClass().getName(), "adminUser") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		mailSubject = dataDriver.getValue(this.getClass().getName(), "mailSubject");
		badgeInfo = dataDriver.getValue(this.getClass().getName(), "badgeInfo");
		// The eml name is kept local because it is only needed to build the upload path below.
		String emlFile = dataDriver.getValue(this.getClass().getName(), "emlFile");

		// 通过webadmin发送通知信来准备环境
		stepStart("打开webadmin，管理员登陆，进入运维管理——发送通知信，上传指定的eml文件后发送");
		vPageFac.getViewBrowser().open("http://" + settingsItemsManager.getServerAddress()
				+ "/" + settingsItemsManager.getWebadminHome());
		ViewObjects adminLoginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(adminLoginPage, adminUser, pwd);
		ViewObjects adminIndexPage = vPageFac.getWebadminIndexPage();
		// Hovers over the ops label first so that the send-notice link under it can be clicked.
		adminIndexPage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).moveToElement();
		adminIndexPage.getViewElementNotNull(WebadminIndexPageElement.Ops.SendNoticeMailLlb).click();
		ViewObjects sendMailPage = vPageFac.getPage(XT5ViewPageFactory.Page.SendNoticeMailPage);
		// Sets the file input directly to uploadPath + separator + emlFile instead of opening a
		// file dialog.
		sendMailPage.getViewElementNotNull(SendNoticeMailPageElement.UploadFileBtn).setText(settingsItemsManager.getUploadPath() + File.separator + emlFile);
		// Fixed one-second pause between choosing the file and clicking send.
		WaitManager.waitTime(1000);
		sendMailPage.getViewElementNotNull(SendNoticeMailPageElement.SendEmlBtn).click();
		// Fetches the admin index page again before logging out, because the send action happened
		// on another page.
		adminIndexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(adminIndexPage);
		stepEnd();
		stepStart("登录测试用户");
		vPageFac.getViewBrowser().open("http://" + settingsItemsManager.getServerAddress()
				+ "/" + settingsItemsManager.getWebmailHome());
		ViewObjects loginPage = vPageFac.getLoginPage();
		// Logs into webmail through the XT5 style link, which fixes which page objects the later
		// steps match against.
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {

		stepStart("登出");
		// Logging out needs the webmail index page, so the test must end inside the webmail
		// session.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {

		// 点击收取邮件按钮更新邮件
		stepStart("点击进入收件箱，点击收取邮件按钮更新获取邮件");
		// The page objects are fetched once and reused by every step below.
		ViewObjects indexPage = vPageFac.getIndexPage();
		// Clicking receive pulls in the notice mail that setUp delivered.
		indexPage.getViewElementNotNull(IndexPageElement.ReceiveBtn).click();
		ViewObjects inboxPage = vPageFac.getInboxPage();
		ViewObjects readMailPage = vPageFac.getReadMailPage();
		stepEnd();

		// 默认模式下的部分
		stepStart("读信窗口为默认模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// The settings button opens a dropdown, and the pane option is then found by its visible
		// label text.
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();		
		inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, 
				"默认").click();
		// The class attribute is lower-cased first, so any casing of "system" inside it passes.
		checker.checkContains("system", 
				inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject)
				.getProperty("class").toLowerCase());
		// The row icon is looked up again by subject for each check, so the mail subject must be
		// unique in the list.
		checker.checkEquals(badgeInfo, 
				inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject)
				.getProperty("title"));
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, 
				mailSubject).click();
		// The same two checks are repeated on the icon shown in the opened mail.
		checker.checkContains("system", 
				readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
				.getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, 
				readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
				.getProperty("title"));
		// Closes the mail tab found by its subject, so the next step starts from the list again.
		readMailPage.searchViewElementNotNull(ReadMailPageElement.TabCloseIco, 
				mailSubject).click();
		stepEnd();
		
		// 上下模式
		stepStart("读信窗口为上下模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
		// Bottom reading pane: the mail opens below the list, and the same row and detail checks
		// follow.
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();		
		inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, 
				"底部").click();
		checker.checkContains("system", 
				inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject)
				.getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, 
				inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject)
				.getProperty("title"));
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, 
				mailSubject).click();
		checker.checkContains("system", 
				readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
				.getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, 
				readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
				.getProperty("title"));
		stepEnd();
		
		// 左右模式
		stepStart("读信窗口为左右模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
		// Right-side reading pane, checked the same way.
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();		
		inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, 
				"右侧").click();
		checker.checkContains("system", 
				inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject)
				.getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, 
				inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject)
				.getProperty("title"));
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, 
				mailSubject).click();
		checker.checkContains("system", 
				readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
				.getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, 
				readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
				.getProperty("title"));
		stepEnd();
		
		// 读信窗口为默认模式且无正文摘要
		stepStart("读信窗口为默认模式且无正文摘要，检查徽章及其信息在邮件列表和邮件详细页下的显示");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();		
		inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, 
				"默认").click();
		// Settings is opened a second time because choosing the pane option closes the dropdown.
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SummarySwitchIco).click();
		// With the summary hidden the list uses the simple table, so the SimpleMailTbl locators
		// replace MailTbl here.
		checker.checkContains("system", 
				inboxPage.searchViewElementNotNull(InboxPageElement.SimpleMailTbl.normalIco, mailSubject)
				.getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, 
				inboxPage.searchViewElementNotNull(InboxPageElement.SimpleMailTbl.normalIco, mailSubject)
				.getProperty("title"));
		inboxPage.searchViewElementNotNull(InboxPageElement.SimpleMailTbl.subject, 
				mailSubject).click();
		checker.checkContains("system", 
				readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
				.getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, 
				readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
				.getProperty("title"));
		// Clicking the summary switch a second time returns the list to the layout that the
		// conversation step expects.
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SummarySwitchIco).click();
		stepEnd();
		
		
		// 读信窗口为默认模式且开启会话模式
		stepStart("读信窗口为默认模式且开启会话模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();		
		inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, 
				"默认").click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		// Conversation mode is turned on, but the row is still found through the MailTbl locators.
		inboxPage.getViewElementNotNull(InboxPageElement.SessionSwitchIco).click();
		checker.checkContains("system", 
				inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject)
				.getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, 
				inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject)
				.getProperty("title"));
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, 
				mailSubject).click();
		checker.checkContains("system", 
				readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
				.getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, 
				readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco)
				.getProperty("title"));
		readMailPage.searchViewElementNotNull(ReadMailPageElement.TabCloseIco, 
				mailSubject).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		// Clicks the conversation switch again so the mode is turned back off before tearDown logs
		// out.
		inboxPage.getViewElementNotNull(InboxPageElement.SessionSwitchIco).click();
		stepEnd();
	}

	public static void main(String[] args) {

		// Runs this case on its own through the framework builder.
		CmTestBuilder.runSingleTestcase(new AdminEmail());
	}
}
