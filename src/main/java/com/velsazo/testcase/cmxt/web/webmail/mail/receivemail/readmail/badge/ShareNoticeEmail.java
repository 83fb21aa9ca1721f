/*
 * A browser test that has one mailbox account share its mailbox with a second account, then checks
 * how the resulting notification mail is badged in the inbox. setUp logs in as shareUser, adds
 * userName under the share-mailbox settings and logs out, then logs in as userName. runTest works
 * inside that session and tearDown ends it. Each step of runTest picks an inbox display setting,
 * finds the mail by shareEmlSubject and checks its icon in the list and again on the opened mail.
 * The icon must have a class containing "system" and a title equal to badgeInfo.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.receivemail.readmail.badge;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SettingPageElement;

public class ShareNoticeEmail extends CmTestcase {
	/**
	 * Default domain from the shared settings, appended to both account names so the data sheet
	 * only stores local parts.
	 */
	private String domain;
	private String userName;
	private String shareUser;
	private String pwd;
	/**
	 * Subject text used to find the notification row in every list search, so it must match the
	 * mail the sharing action produces.
	 */
	private String shareEmlSubject;
	/**
	 * Expected exact tooltip (title attribute) of the badge icon, compared with checkEquals rather
	 * than a contains check.
	 */
	private String badgeInfo;

	@Override
	protected void initInfo() {
		// Registers the test's name, author, description, priority, product version and tracking
		// identifiers with the framework.
		this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_author", "徽章标识——不同的读信窗口模式下，共享邮箱通知信的徽章标识显示测试",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_3, "xxxxx", "TCM-xxxx");
	}

	@Override
	protected void setUp() throws Exception {
		// Values come from an Excel data driver, each read by this class's fully qualified name
		// plus a column key.
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager itemsManager = SettingsItemsSingleton.getInstance();
		this.domain = itemsManager.getDefaultDomain();

		this.userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + this.domain;
		this.shareUser = dataDriver.getValue(this.getClass().getName(), "shareUser") + "@" + this.domain;
		this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		this.shareEmlSubject = dataDriver.getValue(this.getClass().getName(), "shareEmlSubject");
		this.badgeInfo = dataDriver.getValue(this.getClass().getName(), "badgeInfo");

		stepStart("登录共享用户，新建共享邮箱给测试用户");
		ViewObjects LoginPage = vPageFac.getLoginPage();
		// The share has to be created from the sharing account's settings, so the first login is
		// as shareUser, not as the user under test.
		Logininterface.loginWebmail(LoginPage, this.shareUser, this.pwd, LoginPageElement.XT5StyleLnk);
		ViewObjects indexPage = vPageFac.getIndexPage();
		// The settings page is only reached through the more-operations icon and then the settings
		// entry in its side bar.
		indexPage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
		ViewObjects settingPage = vPageFac.getSettingPage();
		settingPage.getViewElementNotNull(SettingPageElement.AdvanceLnk).click();
		settingPage.getViewElementNotNull(SettingPageElement.ShareMailBox.TabLbl).click();
		settingPage.getViewElementNotNull(SettingPageElement.ShareMailBox.AddBtn).click();
		// The account receiving the share is userName, which is why the later login as userName is
		// expected to find the notification.
		settingPage.getViewElementNotNull(SettingPageElement.ShareMailBox.ShareEmailTxt).setText(this.userName);
		settingPage.getViewElementNotNull(SettingPageElement.ShareMailBox.ShareBtn).click();
		stepEnd();

		stepStart("登出测试用户");
		// Logs out through the index page object obtained during the shareUser session.
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();

		stepStart("登录共享用户");
		// Reuses the same login page object; this session stays open for runTest and is closed in
		// tearDown.
		Logininterface.loginWebmail(LoginPage, this.userName, this.pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// Logs out whichever session runTest left open.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// 点击进入收件箱，点击收取邮件按钮更新获取邮件
		stepStart("点击进入收件箱，点击收取邮件按钮更新获取邮件");
		ViewObjects indexPage = vPageFac.getIndexPage();
		// Clicks Receive first so the notification mail is fetched before any list search for its
		// subject.
		indexPage.getViewElementNotNull(IndexPageElement.ReceiveBtn).click();
		// Both page objects are fetched once and reused by every step below.
		ViewObjects inboxPage = vPageFac.getInboxPage();
		ViewObjects readMailPage = vPageFac.getReadMailPage();
		stepEnd();

		// 读信窗口为默认模式，检查徽章及其信息在邮件列表和邮件详细页下的显示
		stepStart("读信窗口为默认模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// Sends Esc on the inbox link right after clicking it, before opening the settings menu.
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).pressEsc();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		// Menu entries are matched by their visible text; 默认 selects the default reading layout.
		inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "默认").click();
		// The class value is lowercased before the contains check, so any capitalisation of
		// "system" passes.
		checker.checkContains("system", inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, shareEmlSubject).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, shareEmlSubject).getProperty("title"));
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, shareEmlSubject).click();
		checker.checkContains("system", readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));
		// Closes the opened mail's tab, found by subject, so the next step starts from the list.
		readMailPage.searchViewElementNotNull(ReadMailPageElement.TabCloseIco, shareEmlSubject).click();
		stepEnd();

		// 读信窗口为上下模式，检查徽章及其信息在邮件列表和邮件详细页下的显示
		stepStart("读信窗口为上下模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		// 底部 selects the layout where the mail opens below the list; unlike the first step, this
		// step does not close the read tab afterwards.
		inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "底部").click();
		checker.checkContains("system", inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, shareEmlSubject).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, shareEmlSubject).getProperty("title"));
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, shareEmlSubject).click();
		checker.checkContains("system", readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));
		stepEnd();

		// 读信窗口为左右模式，检查徽章及其信息在邮件列表和邮件详细页下的显示
		stepStart("读信窗口为左右模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		// 右侧 selects the layout where the mail opens to the right of the list.
		inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "右侧").click();
		checker.checkContains("system", inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, shareEmlSubject).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, shareEmlSubject).getProperty("title"));
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, shareEmlSubject).click();
		checker.checkContains("system", readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));
		stepEnd();

		// 读信窗口为默认模式且无正文摘要，检查徽章及其信息在邮件列表和邮件详细页下的显示
		stepStart("读信窗口为默认模式且无正文摘要，检查徽章及其信息在邮件列表和邮件详细页下的显示");
		// Two Esc presses on the inbox link come before going back to the list, in place of the
		// tab close used after the default layout.
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).pressEsc();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).pressEsc();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "默认").click();
		// The settings menu is opened a second time because the summary switch is reached from a
		// fresh menu after the layout choice.
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SummarySwitchIco).click();
		// With the summary off, the rows are located through SimpleMailTbl instead of MailTbl.
		checker.checkContains("system", inboxPage.searchViewElementNotNull(InboxPageElement.SimpleMailTbl.normalIco, shareEmlSubject).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, inboxPage.searchViewElementNotNull(InboxPageElement.SimpleMailTbl.normalIco, shareEmlSubject).getProperty("title"));
		inboxPage.searchViewElementNotNull(InboxPageElement.SimpleMailTbl.subject, shareEmlSubject).click();
		checker.checkContains("system", readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));
		// 恢复环境
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		// Clicking the summary switch again reverses the earlier click; this relies on each click
		// flipping the setting.
		inboxPage.getViewElementNotNull(InboxPageElement.SummarySwitchIco).click();
		stepEnd();

		// 读信窗口为默认模式且开启会话模式，检查徽章及其信息在邮件列表和邮件详细页下的显示
		stepStart("读信窗口为默认模式且开启会话模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "默认").click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		// Turns on conversation mode; the row is still found through MailTbl.
		inboxPage.getViewElementNotNull(InboxPageElement.SessionSwitchIco).click();
		checker.checkContains("system", inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, shareEmlSubject).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, shareEmlSubject).getProperty("title"));
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, shareEmlSubject).click();
		checker.checkContains("system", readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));
		// 关闭读信页并关闭会话模式
		readMailPage.searchViewElementNotNull(ReadMailPageElement.TabCloseIco, shareEmlSubject).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SessionSwitchIco).click();
		stepEnd();
	}

	public static void main(String[] args) {
		// Lets the test run on its own through the framework runner, outside a suite.
		CmTestBuilder.runSingleTestcase(new ShareNoticeEmail());
	}
}
