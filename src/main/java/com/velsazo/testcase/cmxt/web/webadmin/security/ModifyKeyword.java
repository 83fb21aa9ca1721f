/*
 * Drives a browser through an end-to-end check that a keyword rule created in the web admin
 * console blocks outgoing webmail, and that after the rule's keyword text is edited, a mail
 * containing the new text is still refused. setUp reads the account name, password and expected
 * refusal message from an Excel data driver keyed by this class's name, appends the default
 * domain, and logs into the admin console. runTest creates the rule, sends a mail, edits the rule
 * and sends again, reopening each site by URL between phases. tearDown logs back in, deletes the
 * rule by its name and logs out.
 */
package com.velsazo.testcase.cmxt.web.webadmin.security;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.KeyWordRulePageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * 
 * web——更改关键字规则之后发信情况 
 */
public class ModifyKeyword extends CmTestcase{
	/**
	 * Full mail address built in setUp; the same account logs into both the admin console and
	 * webmail.
	 */
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Expected text of the send-refusal notice; both send attempts in runTest compare against this
	 * one value.
	 */
	private String forbidSendMailMsg;
	/**
	 * Used by tearDown and runTest to build site URLs; setUp declares a local of the same name
	 * that shadows this field inside that method.
	 */
	SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"tester01",
				"修改关键字规则--登录webmail发信",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4,
				"CM-XXX","TCM-XXX");	
		// testcaseInfo is already assigned, so a failure reading the webadmin home is only printed
		// and does not stop the testcase info from being built.
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
		.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		//获取域名
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd =  dataDriver.getValue(this.getClass().getName(), "pwd");
		forbidSendMailMsg = dataDriver.getValue(this.getClass().getName(), "forbidSendMailMsg");
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		// Leaves the browser on the admin index page, which runTest starts from without logging in
		// itself.
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();		
	}

	protected void tearDown() throws Exception {
		stepStart("删除发信规则");
		//回到首页
    	vPageFac.getViewBrowser().open(
				"http://" +settingsItemsManager.getServerAddress()
				+settingsItemsManager.getWebadminHome());
		ViewObjects adminLoginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(adminLoginPage, userName, pwd);;
		ViewObjects keywordPage = vPageFac.getPage(XT5ViewPageFactory.Page.KeyWordRulePage);
		ViewObjects admimIndexPage = vPageFac.getWebadminIndexPage();
		// Hovers over the security menu instead of clicking it as runTest does, then clicks the
		// keyword-rule entry.
		admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).moveToElement();
		admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.KeyRuleRuleLlb).click();
		// The row is found by rule name, so this text must match the name runTest gives the rule.
		checker.checkEquals(true, keywordPage.searchViewElementNotNull(KeyWordRulePageElement.RuleTable.RuleNameTxt, "敏感字眼拦截").isDisplayed());
		keywordPage.searchViewElementNotNull(KeyWordRulePageElement.RuleTable.CheckBoxChk, "敏感字眼拦截").click();;
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.DeleteRuleBtn).click();
		// Accepts the browser alert raised by the delete button before moving on to logout.
		vPageFac.getViewBrowser().acceptAlert();
		stepEnd();
		stepStart("登出");
		ViewObjects indexPage1 = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage1);
		stepEnd();
	}

	/**
	 * 1.登录webadmin管理员帐号
	 * 2.点击安全管理-关键字规则
	 * 3.新建关键字规则
	 * 4.登录普通用户webmail账号
	 * 5.发信，触发关键字规则
	 * 6.更改关键字规则
	 * 7.使用更改后的黑名单上用户登录webmail发信,查看发信情况
	 */
	public void runTest() throws Exception {
		// Page objects are fetched once and reused; each call below acts on whatever page the
		// browser currently shows.
		ViewObjects loginPage = vPageFac.getLoginPage();
		ViewObjects indexPage = vPageFac.getIndexPage();
		ViewObjects admimIndexPage = vPageFac.getWebadminIndexPage();
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		ViewObjects adminLoginPage = vPageFac.getWebadminLoginPage();
		ViewObjects keywordPage = vPageFac.getPage(XT5ViewPageFactory.Page.KeyWordRulePage);
		stepStart("点击安全管理，进入关键字规则");
		admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).click();
		admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.KeyRuleRuleLlb).click();
		stepEnd();
		stepStart("新建关键字规则");
		String KeywordruleMsg = "敏感字眼拦截";
		String WordMsg = "尼玛";
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.NewBtn).click();
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.RuleNameTxt).setText(KeywordruleMsg);
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.TextMsg).setText(WordMsg);
		// Chooses the action option whose value is "1"; both refusal checks in this method depend
		// on the rule having this action.
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.OperationChoice).selectByValue("1");
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.SaveBtn).click();
		stepEnd();
		stepStart("登录webmail，发送触发关键字规则的信件");
    	vPageFac.getViewBrowser().open(
       			"http://" +settingsItemsManager.getServerAddress()
				+settingsItemsManager.getWebmailHome());
		// Same account as setUp, with XT5StyleLnk passed to choose the interface style.
		Logininterface.loginWebmail(loginPage, userName, pwd ,LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText("测试测试测试");
		// The body holds exactly the rule's keyword, so sending should trigger the rule.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText("尼玛");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText("admin"+"@"+domain);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		// Passes only if the notice shown equals the text read from the data sheet.
		checker.checkEquals(forbidSendMailMsg, writeMailPage.getViewElementNotNull(WriteMailPageElement.ForbidSendMailMsg).getText());
		// Closes the compose view and confirms leaving through the dialog before the browser is
		// sent elsewhere.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.CancelBtn).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogLeaveBtn).click();
		stepEnd();

		stepStart("登录webadmin，修改关键字规则");
		//回到首页
    	vPageFac.getViewBrowser().open(
				"http://" +settingsItemsManager.getServerAddress()
				+settingsItemsManager.getWebadminHome());
		// Logs into the admin console again because the browser was moved over to webmail in the
		// previous step.
		LoginInterface.loginWebadmin(adminLoginPage, userName, pwd);
		admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).click();
		admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.KeyRuleRuleLlb).click();
		// Opens the rule through the id link in its named row and overwrites only the keyword
		// text; the name is kept, so tearDown can still find the row.
		keywordPage.searchViewElementNotNull(KeyWordRulePageElement.RuleTable.RuleIdLnk, "敏感字眼拦截").click();;
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.TextMsg).setText("修改");
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.SaveBtn).click();
		stepEnd();

		stepStart("使用更改后的黑名单上用户登录webmail发信，查看发信情况");
    	vPageFac.getViewBrowser().open(
       			"http://" +settingsItemsManager.getServerAddress()
				+settingsItemsManager.getWebmailHome());
		Logininterface.loginWebmail(loginPage, userName, pwd ,LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText("测试测试");
		// The body now holds the edited keyword instead of the original one, so a refusal here
		// shows the edited rule is in force.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText("修改");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText("admin"+"@"+domain);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		// Expects the same refusal text as the first send, since the rule's action was left
		// unchanged.
		checker.checkEquals(forbidSendMailMsg, writeMailPage.getViewElementNotNull(WriteMailPageElement.ForbidSendMailMsg).getText());
		writeMailPage.getViewElementNotNull(WriteMailPageElement.CancelBtn).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogLeaveBtn).click();
		stepEnd();
	}
	/**
	 * Runs only this testcase through the framework's builder.
	 */
	public static void main(String[] args){
		CmTestBuilder.runSingleTestcase(new ModifyKeyword());
	}
}
