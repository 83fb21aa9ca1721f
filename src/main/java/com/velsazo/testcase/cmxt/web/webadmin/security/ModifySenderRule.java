/*
 * Drives a browser through the web admin console and webmail to check that an edited sender rule
 * blocks mail from whichever sender it now names. setUp reads the admin account, password, blocked
 * senders and expected refusal text from the Excel data driver, then logs into the admin console
 * so runTest starts on the admin index page. runTest creates the rule for the first blocked sender
 * and confirms webmail refuses that sender's mail. It then edits the rule to the second sender and
 * repeats the check. tearDown logs back in, finds the rule by the fixed name runTest gave it,
 * deletes it and logs out.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.SenderRulePageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

public class ModifySenderRule extends CmTestcase {
	/**
	 * Filled by setUp; userName already carries "@" plus the default domain, and pwd is used for
	 * the admin and both blocked senders alike.
	 */
	private String userName, domain,pwd;
	/**
	 * Comma-split from one data cell with no trimming; runTest reads indexes 0 and 1, so the cell
	 * needs at least two names, e.g. "u1,u2" gives ["u1","u2"]. Entries are bare names, and the
	 * domain is appended only when they are typed into the rule.
	 */
	private String[] blackListSender;
	/**
	 * Expected refusal text, compared exactly with the page after each blocked send attempt.
	 */
	private String forbidSendMailMsg;
	/**
	 * Instance copy used by tearDown and runTest to build server URLs; setUp declares its own
	 * local of the same name.
	 */
	SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
			.getInstance();

	@Override
	protected void initInfo() {
		// Registers the case metadata, then setModule points the run at the admin home; a failure
		// there is printed and swallowed, so the metadata is still set.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_author_a",
				"修改发信人规则--登录黑名单发信", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4, "CM-xxx", "TCM-XXX");
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		// Admin login is the sheet's name joined to the default domain, e.g. "name" and "dom" give
		// "name@dom".
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		blackListSender=	dataDriver.getValue(this.getClass().getName(),
				"blacklistsender").split(",");
		forbidSendMailMsg = dataDriver.getValue(this.getClass().getName(),
				"forbidSendMailMsg");
		stepStart("登录 ");
		ViewObjects adminLoginPage = vPageFac.getWebadminLoginPage();
		// Leaves the browser on the admin index page, which runTest expects without navigating
		// first.
		LoginInterface.loginWebadmin(adminLoginPage, userName, pwd);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("删除发信规则");
		// runTest ends inside a webmail session, so the admin home is reopened and logged into
		// again before the rule can be found.
		vPageFac.getViewBrowser().open(
				"http://" + settingsItemsManager.getServerAddress()
						+ settingsItemsManager.getWebadminHome());
		ViewObjects adminLoginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(adminLoginPage, userName, pwd);
		ViewObjects senderRulePage = vPageFac
				.getPage(XT5ViewPageFactory.Page.SenderRulePage);
		ViewObjects admimIndexPage = vPageFac.getWebadminIndexPage();
		admimIndexPage.getViewElementNotNull(
				WebadminIndexPageElement.SafetyManagementLbl).moveToElement();//鼠标移动到"安全管理"上				
		admimIndexPage.getViewElementNotNull(
				WebadminIndexPageElement.SafetyMgr.SenderRuleLlb).click();//单击"发信人规则"列表
		// Confirms the row with the rule name runTest used is shown before its checkbox is ticked.
		checker.checkEquals(
				true,
				senderRulePage
						.searchViewElementNotNull(
								SenderRulePageElement.RuleTable.RuleNameTxt,
								"就是拒绝你").isDisplayed());
		senderRulePage
				.searchViewElementNotNull(
						SenderRulePageElement.CheckBoxChk, "就是拒绝你")
				.click();
		senderRulePage.getViewElementNotNull(
				SenderRulePageElement.DeleteSenderRuleBtn).click();
		// Deletion asks for confirmation in a browser dialog, which must be accepted before
		// logging out.
		vPageFac.getViewBrowser().acceptAlert();
		stepEnd();
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {

		// Page objects are fetched once up front and reused after each navigation below.
		ViewObjects loginPage = vPageFac.getLoginPage();

		ViewObjects indexPage = vPageFac.getIndexPage();
		ViewObjects admimIndexPage = vPageFac.getWebadminIndexPage();
		ViewObjects adminLoginPage = vPageFac.getWebadminLoginPage();
		ViewObjects senderRulePage = vPageFac
				.getPage(XT5ViewPageFactory.Page.SenderRulePage);
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		stepStart("点击安全管理，进入发信人规则");
		// Hovering first makes the submenu appear, so the following click can reach the sender
		// rule entry.
		admimIndexPage.getViewElementNotNull(
				WebadminIndexPageElement.SafetyManagementLbl).moveToElement();//鼠标移动到"安全管理"上				
		admimIndexPage.getViewElementNotNull(
				WebadminIndexPageElement.SafetyMgr.SenderRuleLlb).click();//单击"发信人规则"列表
		stepEnd();
		stepStart("新建发信人规则，保存");
		// tearDown looks the rule up by this same literal, so the two must stay identical.
		String senderruleMsg = "就是拒绝你";
		senderRulePage.getViewElementNotNull(SenderRulePageElement.NewBtn)
				.click();
		senderRulePage.getViewElementNotNull(
				SenderRulePageElement.SenderRuleMsg).setText(senderruleMsg);
		senderRulePage.getViewElementNotNull(
				SenderRulePageElement.SenderAddressMsg).setText(blackListSender[0] + "@" + domain);
		// Picks the action option whose value is "2"; the later edit leaves this choice unchanged.
		senderRulePage
				.getViewElementNotNull(SenderRulePageElement.ActionDdl)
				.selectByValue("2");
		senderRulePage.getViewElementNotNull(
				SenderRulePageElement.SaveSenderRuleBtn).click();
		// Fixed one-second pause after saving, before the browser leaves the admin console.
		WaitManager.waitTime(1 * 1000);
		stepEnd();
		stepStart("黑名单上用户登录webmail发信，查看发送情况");
		vPageFac.getViewBrowser().open(
				"http://" + settingsItemsManager.getServerAddress()
						+ settingsItemsManager.getWebmailHome());
		// Webmail login takes the bare name without a domain, with the same password as the admin.
		Logininterface.loginWebmail(loginPage, blackListSender[0], pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt)
				.setText("你好");
		writeMailPage
				.getViewElementNotNull(WriteMailPageElement.HMailContentTxt)
				.addText("测试测试测试");
		// Clicking the recipient area reveals the input; pressEnter below commits the typed
		// address as a recipient.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt)
				.click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
				.addText("admin@" + domain);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
				.pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn)
				.click();
		// A blocked sender must see exactly the expected refusal text after pressing send.
		checker.checkEquals(forbidSendMailMsg, writeMailPage
				.getViewElementNotNull(WriteMailPageElement.ForbidSendMailMsg)
				.getText());
		// Cancels the compose and confirms leaving the unsent draft before the browser moves on.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.CancelBtn)
				.click();
		writeMailPage.getViewElementNotNull(
				WriteMailPageElement.DialogLeaveBtn).click();
		stepEnd();
		stepStart("登录webadmin，修改发信人规则，更改黑名单用户");
		vPageFac.getViewBrowser().open(
				"http://" + settingsItemsManager.getServerAddress()
						+ settingsItemsManager.getWebadminHome());
		// The browser has moved to webmail, so the admin console needs a fresh login before the
		// rule can be edited.
		LoginInterface.loginWebadmin(adminLoginPage, userName, pwd);
		admimIndexPage.getViewElementNotNull(
				WebadminIndexPageElement.SafetyManagementLbl).moveToElement();//鼠标移动到"安全管理"上			
		admimIndexPage.getViewElementNotNull(
				WebadminIndexPageElement.SafetyMgr.SenderRuleLlb).click();
		// Opens the existing rule through its id link in the row named senderruleMsg; only the
		// sender address is changed.
		senderRulePage.searchViewElementNotNull(SenderRulePageElement.RuleTable.RuleIdLnk, senderruleMsg).click();
		senderRulePage.getViewElementNotNull(
				SenderRulePageElement.SenderAddressMsg).setText(blackListSender[1] + "@" + domain);
		senderRulePage.getViewElementNotNull(
				SenderRulePageElement.SaveSenderRuleBtn).click();
		WaitManager.waitTime(1 * 1000);
		stepEnd();
		stepStart("使用更改后的黑名单上用户登录webmail发信，查看发信情况");
		vPageFac.getViewBrowser().open(
				"http://" + settingsItemsManager.getServerAddress()
						+ settingsItemsManager.getWebmailHome());
		Logininterface.loginWebmail(loginPage, blackListSender[1], pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt)
				.setText("你好");
		writeMailPage
				.getViewElementNotNull(WriteMailPageElement.HMailContentTxt)
				.addText("测试测试测试");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt)
				.click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
				.addText("admin@" + domain);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
				.pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn)
				.click();
		// The same refusal check now proves the edited rule applies to the second sender.
		checker.checkEquals(forbidSendMailMsg, writeMailPage
				.getViewElementNotNull(WriteMailPageElement.ForbidSendMailMsg)
				.getText());
		writeMailPage.getViewElementNotNull(WriteMailPageElement.CancelBtn)
				.click();
		writeMailPage.getViewElementNotNull(
				WriteMailPageElement.DialogLeaveBtn).click();
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ModifySenderRule());
	}
}
