/*
 * A web UI test that creates, triggers and then edits a mail monitoring rule in webadmin. setUp
 * reads the accounts and rule data from an Excel data driver, logs into webadmin and deletes any
 * rule already using the same name, leaving the browser on the monitor rule list. runTest depends
 * on that: it clicks the new-rule button at once, then switches between the webadmin and webmail
 * sessions to send mail and check the controller's inbox before and after the match text is
 * changed. tearDown logs back into webadmin, deletes the rule and logs out. The fields filled in
 * setUp, above all the mailTime timestamp, are shared by all three phases.
 */
package com.velsazo.testcase.cmxt.web.webadmin.security;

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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.MonitorRulePageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ModifyMonitorRule extends CmTestcase {

	/**
	 * Full login address; the Excel value gets "@" plus the default domain appended in setUp.
	 */
	private String userName;
	/**
	 * One password reused for every login here: the webadmin account, the monitored mailbox and
	 * the controller mailbox.
	 */
	private String pwd;
	private String domain;
	private String ruleName;
	/**
	 * Picks the monitored-address radio option by search text; it is not itself an address.
	 */
	private String monitorEmail;
	/**
	 * Full address (with domain) that receives the "[Monitor]" copies and is also used to log into
	 * webmail.
	 */
	private String controllerEmail;
	/**
	 * Bare local part: used as-is for the webmail login and joined with the domain when entered
	 * into the rule.
	 */
	private String monitorName;
	/**
	 * Timestamp with second resolution, appended to trigger-mail subjects so inbox searches in
	 * this run match only mail sent by this run.
	 */
	private String mailTime;
	private String tester;
	// 获取配置文件单例
	SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
			.getInstance();

	@Override
	protected void initInfo() {
		// Registers name, priority, product version and tracking fields for the framework's
		// report.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa-author",
				"邮件监控与审核——修改监控规则功能测试",
				CmTestcaseInfo.Important.High,
				CmTestcaseInfo.Version.XT5_0_4, "xxxxx",
				"TCM-xxx");
		// If the webadmin home cannot be read, the stack trace is printed and initInfo returns
		// normally.
		try {
			// 设置登陆根路径
			setModule(SettingsItemsSingleton.getInstance()
					.getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void setUp() throws Exception {
		// 测试之前的环境配置，前置条件
		// 创建读取数据的driver，读取格式为Excel
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		// 获取配置文件中的域名，并拼接用户邮箱账号
		domain = settingsItemsManager.getDefaultDomain();
		// 获取测试数据
		userName = dataDriver.getValue(this.getClass().getName(),"userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(),"pwd");
		ruleName = dataDriver.getValue(this.getClass().getName(),"ruleName");
		monitorEmail = dataDriver.getValue(this.getClass().getName(),"monitorEmail");
		controllerEmail = dataDriver.getValue(this.getClass().getName(),"controllerEmail")
				+ "@" + domain;
		monitorName = dataDriver.getValue(this.getClass().getName(),"monitorName");
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Computed once, so the subjects typed in runTest and the subjects searched for later
		// carry the same string.
		mailTime = "The MailOn: " + format.format(new Date());
		tester = dataDriver.getValue(this.getClass().getName(),"tester");

		// 登录webadmin
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();

		// 若有相同监控，删除
		stepStart("检查是否存在同名监控规则并删除");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		indexPage
				.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl)
				.click();
		indexPage
				.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.MonitorRuleLlb)
				.click();
		ViewObjects monitorRulePage = vPageFac
				.getPage(XT5ViewPageFactory.Page.MonitorRulePage);
		// The allow-null search only tests for a leftover rule; the rule is deleted only when one
		// exists, so a clean server passes through.
		if (null != monitorRulePage.searchViewElementAllowNull(
				MonitorRulePageElement.RuleTable.RuleChk, ruleName)) {
			monitorRulePage.searchViewElementNotNull(
					MonitorRulePageElement.RuleTable.RuleChk, ruleName).click();
			monitorRulePage.getViewElementNotNull(MonitorRulePageElement.DelBtn)
					.click();
			// The delete button raises a browser alert, which must be accepted before the confirm
			// button inside the rule dialog can be clicked.
			vPageFac.getViewBrowser().acceptAlert();
			monitorRulePage.getViewElementNotNull(
					MonitorRulePageElement.RuleSet.OkBtn).click();
		}
		stepEnd();

	}

	@Override
	protected void tearDown() throws Exception {
		// 测试环境还原
		ViewObjects adminLoginPage = vPageFac.getWebadminLoginPage();
		ViewObjects admimIndexPage = vPageFac.getWebadminIndexPage();

		// 管理员删除监控规则
		stepStart("删除规则");
		// runTest ends in a webmail session, so the webadmin address is opened explicitly before
		// logging in again.
		vPageFac.getViewBrowser().open(
				"http://" + settingsItemsManager.getServerAddress()
						+ settingsItemsManager.getWebadminHome());
		LoginInterface.loginWebadmin(adminLoginPage, userName, pwd);
		ViewObjects monitorRulePage = vPageFac
				.getPage(XT5ViewPageFactory.Page.MonitorRulePage);
		admimIndexPage
				.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl)
				.click();
		admimIndexPage
				.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.MonitorRuleLlb)
				.click();
		// Uses the not-null search, so this step expects the rule saved by runTest to still be
		// listed.
		monitorRulePage.searchViewElementNotNull(
				MonitorRulePageElement.RuleTable.RuleChk, ruleName).click();
		monitorRulePage.getViewElementNotNull(MonitorRulePageElement.DelBtn)
				.click();
		vPageFac.getViewBrowser().acceptAlert();
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.OkBtn).click();
		stepEnd();

		// 退出webadmin
		stepStart("登出");
		// A fresh page object is fetched for the logout after the delete dialog has closed.
		ViewObjects adminIndexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(adminIndexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// Page objects are fetched once and reused across the repeated logins below.
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		ViewObjects loginPage = vPageFac.getLoginPage();
		ViewObjects adminLoginPage = vPageFac.getWebadminLoginPage();
		ViewObjects indexPage = vPageFac.getIndexPage();
		ViewObjects admimIndexPage = vPageFac.getWebadminIndexPage();
		ViewObjects monitorRulePage = vPageFac
				.getPage(XT5ViewPageFactory.Page.MonitorRulePage);

		// 管理员新建监控规则
		stepStart("新建监控规则，保存后检查监控规则是否新建成功");

		// No navigation happens first; the browser is still on the rule list where setUp left it.
		monitorRulePage.getViewElementNotNull(MonitorRulePageElement.NewBtn)
				.click();
		monitorRulePage
				.getViewElementNotNull(MonitorRulePageElement.RuleSet.RuleNameTxt)
				.setText(ruleName);
		monitorRulePage
				.searchViewElementNotNull(
						MonitorRulePageElement.RuleSet.MonitorEmailRdo,
						monitorEmail).click();
		// The monitored mailbox is monitorName at the default domain, the same account that sends
		// the trigger mails.
		monitorRulePage
				.getViewElementNotNull(
						MonitorRulePageElement.RuleSet.MonitorEmailTxt).setText(
						monitorName + "@" + domain);
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.AddMonitorEmailBtn).click();
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.SendLocalChk).click();
		// The rule type is fixed to option value "2" and does not come from the data file.
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.RuleTypeSelect).selectByValue(
				"2");
		// This first match text is the prefix of the first trigger mail's subject.
		monitorRulePage
				.getViewElementNotNull(
						MonitorRulePageElement.RuleSet.MatchRuleTxt).setText(
						"尼玛");
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.SubjectRdo).click();
		// Both mails meant to trigger the rule are addressed to admin at the default domain,
		// matching this recipient condition.
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.RecipientIncludeTxt).setText(
				"admin@" + domain);
		monitorRulePage
				.getViewElementNotNull(
						MonitorRulePageElement.RuleSet.ControllerTxt).setText(
						controllerEmail);
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.SaveBtn).click();
		// Returning to the list is needed before searching for the rule-name link.
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.ReturnBtn).click();

		checker.checkEquals(
				true,
				monitorRulePage
						.searchViewElementNotNull(
								MonitorRulePageElement.RuleTable.RuleNameLnk,
								ruleName).isDisplayed());

		stepEnd();

		stepStart("登录监控邮箱发信，触发监控条件");
		vPageFac
				.getViewBrowser()
				.open("http://"
						+ settingsItemsManager.getServerAddress()
						+ settingsItemsManager.getWebmailHome());
		Logininterface.loginWebmail(loginPage, monitorName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt)
				.setText("尼玛" + mailTime);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt)
				.addText("测试测试测试");
		// The recipient list is opened, the address typed, and Enter commits it as a recipient
		// before sending.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt)
				.click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
				.addText("admin" + "@" + domain);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
				.pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn)
				.click();
		// A fixed 3-second pause gives the server time to deliver and copy the mail; nothing polls
		// for it.
		WaitManager.waitTime(3000);
		stepEnd();

		stepStart("登录监控员邮箱，查看是否有监控邮件");
		vPageFac
				.getViewBrowser()
				.open("http://"
						+ settingsItemsManager.getServerAddress()
						+ settingsItemsManager.getWebmailHome());
		ViewObjects inboxPage = vPageFac.getInboxPage();
		Logininterface.loginWebmail(loginPage, controllerEmail, pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// The monitor copy is expected under the original subject prefixed with "[Monitor] ".
		checker.checkEquals(
				true,
				inboxPage
						.searchViewElementNotNull(
								InboxPageElement.MailTbl.subject,
								"[Monitor] 尼玛" + mailTime).isDisplayed());
		stepEnd();

		stepStart("登录webadmin，修改监控规则");
		vPageFac
				.getViewBrowser()
				.open("http://"
						+ settingsItemsManager.getServerAddress()
						+ settingsItemsManager.getWebadminHome());
		LoginInterface.loginWebadmin(adminLoginPage, userName, pwd);
		admimIndexPage
				.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl)
				.click();
		admimIndexPage
				.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.MonitorRuleLlb)
				.click();
		// Clicking the rule name opens the existing rule for editing, and the fixed 500 ms pause
		// precedes the field edit.
		monitorRulePage.searchViewElementNotNull(
				MonitorRulePageElement.RuleTable.RuleNameLnk, ruleName).click();
		WaitManager.waitTime(500);
		// Only the match text is replaced; every other setting saved earlier stays as it was.
		monitorRulePage
				.getViewElementNotNull(
						MonitorRulePageElement.RuleSet.MatchRuleTxt).setText(
						"公司的计划");
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.SaveBtn).click();
		stepEnd();

		stepStart("登录webmail，发一封触发新的监控规则邮件，以及旧的监控规则邮件，看监控邮件是否正确");
		vPageFac
				.getViewBrowser()
				.open("http://"
						+ settingsItemsManager.getServerAddress()
						+ settingsItemsManager.getWebmailHome());
		Logininterface.loginWebmail(loginPage, monitorName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		// This mail's subject starts with the new match text and is addressed to admin, so it
		// should be copied.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt)
				.setText("公司的计划" + mailTime);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt)
				.addText("测试测试测试");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt)
				.click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
				.addText("admin" + "@" + domain);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
				.pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn)
				.click();
		WaitManager.waitTime(3000);
		// The second mail is written in the same webmail session right after the first one has
		// been sent.
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		// This subject starts with the old match text, has no timestamp and goes to the tester
		// account instead of admin.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt)
				.setText("尼玛修改后");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt)
				.addText("测试测试测试");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt)
				.click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
				.addText(tester + "@" + domain);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
				.pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn)
				.click();
		WaitManager.waitTime(3000);
		stepEnd();

		stepStart("登录监控员邮箱，查看是否有监控邮件");
		vPageFac
				.getViewBrowser()
				.open("http://"
						+ settingsItemsManager.getServerAddress()
						+ settingsItemsManager.getWebmailHome());
		Logininterface.loginWebmail(loginPage, controllerEmail, pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// The mail that matches the edited rule must appear as a "[Monitor]" copy, while the
		// old-keyword mail must not appear at all.
		checker.checkEquals(
				true,
				inboxPage
						.searchViewElementNotNull(
								InboxPageElement.MailTbl.subject,
								"[Monitor] 公司的计划" + mailTime).isDisplayed());
		checker.checkNull(inboxPage.searchViewElementAllowNull(
				InboxPageElement.MailTbl.subject, "尼玛修改后"));
		stepEnd();

	}

	/**
	 * Runs this single testcase outside a suite through the framework builder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ModifyMonitorRule());
	}
}
