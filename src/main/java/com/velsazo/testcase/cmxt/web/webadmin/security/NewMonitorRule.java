/*
 * Drives a browser end to end to check that a mail monitoring rule created in webadmin really
 * copies matching mail to a controller account. setUp fills the fields from the Excel row for this
 * class, logs into webadmin and deletes any rule that already has the same name. runTest then
 * creates the rule, sends a matching mail from the monitored webmail account and looks for the
 * monitor copy in the controller's inbox. tearDown logs back into webadmin, deletes the rule and
 * logs out. The fields set in setUp are read by both later phases, and mailTime links the sent
 * mail to the copy that is expected.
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

public class NewMonitorRule extends CmTestcase {

	/**
	 * Full address: the data value plus "@" plus the default domain. It is used for the webadmin
	 * logins in both setUp and tearDown.
	 */
	private String userName;
	/**
	 * One password serves the webadmin login and both webmail logins, so all three accounts must
	 * share it in the test data.
	 */
	private String pwd;
	private String domain;
	private String ruleName;
	/**
	 * Not typed as an address: runTest uses it as the search text that picks which monitor-mailbox
	 * radio option to click.
	 */
	private String monitorEmail;
	private String monitorRange;
	/**
	 * Full address. It is typed into the rule as the controller and later used as the webmail
	 * login whose inbox is checked.
	 */
	private String controllerEmail;
	/**
	 * Bare local part. The rule receives monitorName + "@" + domain, while the webmail login
	 * passes it without a domain.
	 */
	private String monitorName;
	/**
	 * Timestamp suffix that makes the mail subject distinct for each run, so the inbox search
	 * matches only this run's mail.
	 */
	private String mailTime;

	/**
	 * Shared settings source for the default domain, the server address and the webadmin and
	 * webmail home paths.
	 */
	SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
			.getInstance();

	@Override
	protected void initInfo() {
		// Any exception from reading the settings is printed and swallowed, so the testcase still
		// builds but no module is set.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester1",
				"邮件监控与审核——新建监控规则功能测试", CmTestcaseInfo.Important.High,
				CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxx");

		try {
			this.setModule(SettingsItemsSingleton.getInstance()
					.getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setUp() throws Exception {
		// Each value is looked up by this class's fully qualified name plus a column key.
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		ruleName = dataDriver.getValue(this.getClass().getName(), "ruleName");
		monitorEmail = dataDriver.getValue(this.getClass().getName(),
				"monitorEmail");
		monitorRange = dataDriver.getValue(this.getClass().getName(),
				"monitorRange");
		controllerEmail = dataDriver.getValue(this.getClass().getName(),
				"controllerEmail")
				+ "@" + domain;
		monitorName = dataDriver.getValue(this.getClass().getName(),
				"monitorName");
		// Resolution is one second, so two runs started in the same second would produce identical
		// subjects.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mailTime = "The MailOn: " + df.format(new Date());

		stepStart("登录 ");
		// 打开Webadmin登录页面
		ViewObjects loginPage = this.vPageFac.getWebadminLoginPage();
		// 登录Webadmin
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
						
		stepEnd();

		stepStart("检查是否存在同名监控规则并删除");
		// 打开EAS首页
		ViewObjects indexPage = this.vPageFac.getWebadminIndexPage();
		// 点击安全管理，选择监控规则
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.SafetyManagementLbl).click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.SafetyMgr.MonitorRuleLlb).click();
		ViewObjects monitorRulePage = this.vPageFac
				.getPage(XT5ViewPageFactory.Page.MonitorRulePage);
		// The allow-null search lets a missing rule pass quietly. Removing any leftover rule keeps
		// runTest's name search from hitting an older row.
		if (null != monitorRulePage.searchViewElementAllowNull(
				MonitorRulePageElement.RuleTable.RuleChk, ruleName)) {
			// 在监控规则页面，选择该删除的规则并删除
			monitorRulePage.searchViewElementNotNull(
					MonitorRulePageElement.RuleTable.RuleChk, ruleName).click();
			monitorRulePage.getViewElementNotNull(
					MonitorRulePageElement.DelBtn).click();
			// Delete raises a browser confirm dialog, which has to be accepted before the page's
			// OK button can be reached.
			vPageFac.getViewBrowser().acceptAlert();
			monitorRulePage.getViewElementNotNull(
					MonitorRulePageElement.RuleSet.OkBtn).click();
		}

		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("删除规则");
		// 打开新的webadmin地址
		this.vPageFac.getViewBrowser().open(
				"http://" + settingsItemsManager.getServerAddress()
						+ settingsItemsManager.getWebadminHome());
		// runTest ends logged into webmail as the controller, so tearDown reloads the webadmin URL
		// and logs in again as the admin user.
		ViewObjects loginPage = this.vPageFac.getWebadminLoginPage();
		// 登录Webadmin
		LoginInterface.loginWebadmin(loginPage, userName, pwd);

		ViewObjects indexPage = this.vPageFac.getWebadminIndexPage();
		ViewObjects monitorRulePage = this.vPageFac
				.getPage(XT5ViewPageFactory.Page.MonitorRulePage);
		// 点击安全管理，选择监控规则
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.SafetyManagementLbl).click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.SafetyMgr.MonitorRuleLlb).click();
		// 进入邮件监控与审核-监控规则页面，选择该删除的规则并删除
		monitorRulePage.searchViewElementNotNull(
				MonitorRulePageElement.RuleTable.RuleChk, ruleName).click();
		monitorRulePage.getViewElementNotNull(MonitorRulePageElement.DelBtn)
				.click();
		vPageFac.getViewBrowser().acceptAlert();

		stepEnd();

		// 登出webadmin
		stepStart("登出");
		ViewObjects adminIndexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(adminIndexPage);
		stepEnd();

	}

	@Override
	public void runTest() throws Exception {
		// Relies on setUp having left the browser on the monitor rule list page.
		stepStart("新建监控规则，保存后检查监控规则是否新建成功");
		// 进入邮件监控与审核-监控规则页面，新建规则
		// 点击“新建”进入新建规则配置页面
		ViewObjects monitorRulePage = this.vPageFac
				.getPage(XT5ViewPageFactory.Page.MonitorRulePage);
		monitorRulePage.getViewElementNotNull(MonitorRulePageElement.NewBtn)
				.click();
		// Fixed one-second pause so the rule form can render before its fields are filled.
		WaitManager.waitTime(1000);

		// 输入规则名称
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.RuleNameTxt).setText(ruleName);
		/*
		 * 设置监控邮箱：填入手动输入邮箱框
		 */
		monitorRulePage.searchViewElementNotNull(
				MonitorRulePageElement.RuleSet.MonitorEmailRdo, monitorEmail)
				.click();
		// A typed address only joins the monitored list after the add button below is clicked.
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.MonitorEmailTxt).setText(
				monitorName + "@" + domain);
		// 点击添加按钮
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.AddMonitorEmailBtn).click();

		/* 选择只监控本域邮箱，只监控发信 */
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.SendLocalChk).click();

		/*
		 * 设置内容规则：匹配字符串为“尼玛”，匹配范围为主题.
		 */
		// 选择第二项——内容包含……
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.RuleTypeSelect).selectByValue(
				"2");
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.MatchRuleTxt).setText("尼玛");
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.SubjectRdo).click();

		/* 设置收件人范围为admin@domain */
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.RecipientIncludeTxt).setText(
				"admin@" + domain);
		/* 设置监控员邮箱 */
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.ControllerTxt).setText(
				controllerEmail);
		// 点击保存按钮
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.SaveBtn).click();
		// Returning to the list is needed so the rule-name link can be searched for.
		monitorRulePage.getViewElementNotNull(
				MonitorRulePageElement.RuleSet.ReturnBtn).click();

		checker.checkEquals(true, monitorRulePage.searchViewElementNotNull(
				MonitorRulePageElement.RuleTable.RuleNameLnk, ruleName)
				.isDisplayed());

		stepEnd();

		stepStart("登录监控邮箱发信，触发监控条件");
		// 进入邮箱发邮件，发件人为其中之一的监控邮箱
		// 打开新的webmail地址
		this.vPageFac.getViewBrowser().open(
				"http://" + settingsItemsManager.getServerAddress()
						+ settingsItemsManager.getWebmailHome());
		// 登录webmail
		ViewObjects loginPage = this.vPageFac.getLoginPage();
		// Logs in with the bare local part and picks the XT5-style interface link.
		Logininterface.loginWebmail(loginPage, monitorName, pwd,
				LoginPageElement.XT5StyleLnk);
		ViewObjects webmailIndexPage = this.vPageFac.getIndexPage();
		ViewObjects writeMailPage = this.vPageFac.getWriteMailPage();
		webmailIndexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn)
				.click();
		// 输入主题，这里需要包含“尼玛”
		writeMailPage.getViewElementNotNull(
				WriteMailPageElement.MailSubjectTxt)
				.setText("尼玛" + mailTime);
		// 输入正文
		writeMailPage.getViewElementNotNull(
				WriteMailPageElement.HMailContentTxt).addText("测试测试测试");
		// 收件人填入本域admin邮箱
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt)
				.click();
		// The address is typed into the recipient field, and pressing Enter commits it as a
		// recipient.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
				.addText("admin@" + domain);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
				.pressEnter();
		// 发送邮件
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn)
				.click();
		// Fixed three-second pause to give the server time to deliver the mail and its monitor
		// copy before the account is switched.
		WaitManager.waitTime(3000);
		stepEnd();

		stepStart("登录监控员邮箱，查看是否有监控邮件");
		// 登录另一个账户
		this.vPageFac.getViewBrowser().open(
				"http://" + settingsItemsManager.getServerAddress()
						+ settingsItemsManager.getWebmailHome());

		ViewObjects inboxPage = this.vPageFac.getInboxPage();
		// Reuses the login page object fetched earlier. Page objects here are obtained before or
		// after navigation and used later.
		Logininterface.loginWebmail(loginPage, controllerEmail, pwd,
				LoginPageElement.XT5StyleLnk);
		webmailIndexPage.getViewElementNotNull(IndexPageElement.InboxLnk)
				.click();
		// The expected subject is "[Monitor] " + the match string + mailTime, which is the sent
		// subject with the monitor prefix added.
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(
				InboxPageElement.MailTbl.subject, "[Monitor] 尼玛" + mailTime)
				.isDisplayed());

		stepEnd();

	}

	/**
	 * Runs this testcase on its own through the framework builder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new NewMonitorRule());
	}

}
