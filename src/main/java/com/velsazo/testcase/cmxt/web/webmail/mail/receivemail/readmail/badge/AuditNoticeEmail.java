/*
 * Checks the badge shown on an audit notice mail in the webmail inbox under several reading-pane
 * layouts. setUp first signs in to webadmin as the organization admin. There it replaces any audit
 * rule of the same name with one that targets userName and lists auditUser as audit mailbox. It
 * then sends a timestamped mail from auditUser to userName and leaves userName logged in. runTest
 * relies on that session: for each inbox layout it finds the row by mailSubject and checks the
 * icon in the list and in the opened mail. tearDown then logs that session out.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.AuditRulePageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AuditNoticeEmail extends CmTestcase {
	/**
	 * Default domain from the settings singleton, appended to every account name read from the
	 * data sheet.
	 */
	private String domain;
	
	private String userName;			//测试用户
	private String orgAdmin;			//组织管理员
	private String auditUser;			//审核用户
	/**
	 * One password shared by all three accounts.
	 */
	private String pwd;

	/**
	 * Built once in setUp and used as the search key for the mail row in every check of runTest,
	 * so it must be unique per run; the timestamp goes down to seconds.
	 */
	private String mailSubject;
	
	/**
	 * Expected tooltip text of the badge icon, read from the data sheet and compared for exact
	 * equality.
	 */
	private String badgeInfo;
	
	@Override
	protected void initInfo() {
		/** 用例信息初始化 */
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "徽章标识——不同的读信窗口模式下，信件审核通知信的徽章标识显示测试",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_3, "xxxxx", "TCM-xxxx");
	}

	@Override
	protected void setUp() throws Exception{
		// Excel-backed data driver; every lookup below uses the fully qualified class name as the
		// row key, so renaming or moving the class breaks all lookups.
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;				//测试用户
		orgAdmin = dataDriver.getValue(this.getClass().getName(), "orgAdmin") + "@" + domain;				//组织管理员
		auditUser = dataDriver.getValue(this.getClass().getName(), "auditUser") + "@" + domain;			//审核用户
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		badgeInfo = dataDriver.getValue(this.getClass().getName(), "badgeInfo");
		
		// Pattern resolves to the second, so two runs within the same second would produce
		// identical subjects and ambiguous row searches.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mailSubject = "The Mail From " + auditUser + " To: " + userName + " On: " + format.format(new Date());
		
		String ruleName = dataDriver.getValue(this.getClass().getName(), "ruleName");
		String auditRange = dataDriver.getValue(this.getClass().getName(), "auditRange");
		String auditEmail = dataDriver.getValue(this.getClass().getName(), "auditEmail");
		
		stepStart("打开webadmin，组织管理员登陆，新建审核规则，审核邮箱输入指定用户，保存后登出");
		// The admin URL is composed from the configured server address and webadmin home path over
		// plain http.
		vPageFac.getViewBrowser().open("http://" + settingsItemsManager.getServerAddress() +"/" + settingsItemsManager.getWebadminHome());
		
		ViewObjects adminLoginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(adminLoginPage, orgAdmin, pwd);
		
		ViewObjects adminIndexPage = vPageFac.getWebadminIndexPage();
		// Hovering the security menu label comes before clicking the nested audit-rule entry.
		adminIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).moveToElement();
		adminIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.AuditRuleLlb).click();
		
		ViewObjects auditRulePage = vPageFac.getPage(XT5ViewPageFactory.Page.AuditRulePage);
		// The allow-null search returns null when no rule with this name exists. Otherwise that
		// rule is checked, deleted and the confirmation alert accepted, so reruns can recreate it
		// under the same name.
		if(null != auditRulePage.searchViewElementAllowNull(AuditRulePageElement.RuleTable.RuleChk, ruleName)){
			auditRulePage.searchViewElementNotNull(AuditRulePageElement.RuleTable.RuleChk, ruleName).click();
			auditRulePage.getViewElementNotNull(AuditRulePageElement.DelBtn).click();
			vPageFac.getViewBrowser().acceptAlert();
		}
		
		auditRulePage.getViewElementNotNull(AuditRulePageElement.NewBtn).click();
		// Fixed half-second pause after New before filling the rule form.
		WaitManager.waitTime(500);
		auditRulePage.getViewElementNotNull(AuditRulePageElement.RuleSet.RuleNameTxt).setText(ruleName);				//规则名称
		// The audit target is the recipient account, so mail delivered to userName falls under
		// this rule.
		auditRulePage.getViewElementNotNull(AuditRulePageElement.RuleSet.ControllerTxt).setText(userName);				//审核对象
		// Range checkbox and audit-mailbox radio are located by their visible text, which comes
		// from the sheet values auditRange and auditEmail.
		auditRulePage.searchViewElementNotNull(AuditRulePageElement.RuleSet.AuditRangeChk, auditRange).click();			//审核范围
		
		auditRulePage.searchViewElementNotNull(AuditRulePageElement.RuleSet.AuditEmailRdo, auditEmail).click();			//审核邮箱
		auditRulePage.getViewElementNotNull(AuditRulePageElement.RuleSet.AuditEmailTxt).setText(auditUser);
		// The address typed into the text box only joins the audit list after the add button is
		// clicked.
		auditRulePage.getViewElementNotNull(AuditRulePageElement.RuleSet.AddAuditEmailBtn).click();
		
		auditRulePage.getViewElementNotNull(AuditRulePageElement.RuleSet.SaveBtn).click();												//保存
		
		// The index page object is fetched again after saving before logging out of webadmin.
		adminIndexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(adminIndexPage);																						//登出
		stepEnd();
		
		stepStart("打开webmail，登出被审核用户，发送邮件，登出");
		vPageFac.getViewBrowser().open("http://" + settingsItemsManager.getServerAddress() +"/" + settingsItemsManager.getWebmailHome());
		
		ViewObjects loginPage = vPageFac.getLoginPage();
		// The sender is auditUser, logging in through the XT5 style link.
		Logininterface.loginWebmail(loginPage, auditUser, pwd, LoginPageElement.XT5StyleLnk);								//登陆
		
		ViewObjects indexPage = vPageFac.getIndexPage();																	
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();												//写信
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).pressEsc();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).pressEsc();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		// The recipient is typed into the address box and confirmed with Enter.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(userName);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText("xxx");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();										//发送
		// Three-second pause after sending so the send completes before logging out.
		WaitManager.waitTime(3000);
		
		Logoutinterface.logoutWebmail(indexPage);	
		stepEnd();
		
		stepStart("登录测试用户（审核用户）");
		// Reuses the same login page object; this session stays open for runTest and is closed in
		// tearDown.
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);								//登陆
		stepEnd();
	}
	
	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);		
		stepEnd();
	}

	@Override
	public void runTest() throws Exception{
		
		stepStart("点击进入收件箱，点击收取邮件按钮更新获取邮件");
		ViewObjects indexPage = vPageFac.getIndexPage();
		// Fetches new mail so the message sent in setUp appears in the list.
		indexPage.getViewElementNotNull(IndexPageElement.ReceiveBtn).click();
		ViewObjects inboxPage = vPageFac.getInboxPage();
		ViewObjects readMailPage = vPageFac.getReadMailPage();
		stepEnd();
		
		stepStart("读信窗口为默认模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		// Layouts are chosen by the visible menu text; this step's description names it the
		// default mode.
		inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "默认").click();
		// The class is lower-cased, so "system" matches regardless of case; the title is not
		// normalized.
		checker.checkContains("system", inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject).getProperty("title"));
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).click();
		// After the subject is clicked, the same class and title checks run against the read view
		// icon.
		checker.checkContains("system", readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));
		// In this mode the mail opens in a tab, which is closed by subject before the next step.
		readMailPage.searchViewElementNotNull(ReadMailPageElement.TabCloseIco, mailSubject).click();
		stepEnd();
		
		stepStart("读信窗口为上下模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		// Layout the step text calls top-bottom.
		inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "底部").click();
		checker.checkContains("system", inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject).getProperty("title"));
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).click();
		checker.checkContains("system", readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));
		stepEnd();
		
		stepStart("读信窗口为左右模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		// Layout the step text calls left-right.
		inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "右侧").click();
		checker.checkContains("system", inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject).getProperty("title"));
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).click();
		checker.checkContains("system", readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));
		stepEnd();
		
		stepStart("读信窗口为默认模式且无正文摘要，检查徽章及其信息在邮件列表和邮件详细页下的显示");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "默认").click();
		// The settings menu is reopened to toggle the summary. With the summary off, rows are
		// searched through the SimpleMailTbl locators instead of MailTbl.
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SummarySwitchIco).click();
		checker.checkContains("system", inboxPage.searchViewElementNotNull(InboxPageElement.SimpleMailTbl.normalIco, mailSubject).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, inboxPage.searchViewElementNotNull(InboxPageElement.SimpleMailTbl.normalIco, mailSubject).getProperty("title"));
		inboxPage.searchViewElementNotNull(InboxPageElement.SimpleMailTbl.subject, mailSubject).click();
		checker.checkContains("system", readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));
		// Toggling the summary switch again restores it, so the conversation-mode step runs with
		// the summary in its earlier state.
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SummarySwitchIco).click();
		stepEnd();
		
		stepStart("读信窗口为默认模式且开启会话模式，检查徽章及其信息在邮件列表和邮件详细页下的显示");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.SettingDdlLnk, "默认").click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		// Turns on conversation mode on top of the default layout; rows are still found through
		// MailTbl.
		inboxPage.getViewElementNotNull(InboxPageElement.SessionSwitchIco).click();
		checker.checkContains("system", inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject).getProperty("title"));
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).click();
		checker.checkContains("system", readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("class").toLowerCase());
		checker.checkEquals(badgeInfo, readMailPage.getViewElementNotNull(ReadMailPageElement.MailIco).getProperty("title"));
		// Closes the mail tab, then toggles conversation mode back to its earlier state.
		readMailPage.searchViewElementNotNull(ReadMailPageElement.TabCloseIco, mailSubject).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SettingBtn).click();
		inboxPage.getViewElementNotNull(InboxPageElement.SessionSwitchIco).click();
		stepEnd();		
	}

	/**
	 * Runs this test case on its own through the framework's single-test runner.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new AuditNoticeEmail());
	}
}
