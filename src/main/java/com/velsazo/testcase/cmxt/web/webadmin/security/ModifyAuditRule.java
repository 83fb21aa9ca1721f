package com.velsazo.testcase.cmxt.web.webadmin.security;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.CmTestcaseInfo.Important;
import com.velsazo.framework.CmTestcaseInfo.Version;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory.Page;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement.SafetyMgr;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.AuditRulePageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.AuditRulePageElement.RuleSet;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.AuditRulePageElement.RuleTable;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks that changing an audit rule's keyword changes which mail gets audited: mail with the new
 * keyword must reach the controller, and mail with only the old keyword must not.
 */
public class ModifyAuditRule extends CmTestcase {
	private String userName;
	private String pwd;
	private String domain;
	
	private String ruleName;
	private String controllerEmail;
	private String auditRange;

	private String auditEmail;
	private String auditUser;
	private String mailTime;
	private String tester;
	
	SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
			.getInstance();

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa","邮件监控与审核——修改审核规则功能测试",
				Important.High, Version.XT5_0_4, "xxxxx", "TCM-xxx");
		// A failure here is only printed, so the test still goes on to setUp.
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd  = dataDriver.getValue(this.getClass().getName(), "pwd");

		ruleName = dataDriver.getValue(this.getClass().getName(), "ruleName");
		controllerEmail = dataDriver.getValue(this.getClass().getName(), "controllerEmail")+"@"+domain;
		auditRange  = dataDriver.getValue(this.getClass().getName(), "auditRange");
		
		auditEmail = dataDriver.getValue(this.getClass().getName(), "auditEmail");
		DateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss") ;  
		// The timestamp has one-second resolution, so two runs started in the same second would
		// share this suffix.
		mailTime = "The MailOn: "+dateFormat.format(new Date());       //用此时间，防止校验的时候有旧邮件干扰
		auditUser = dataDriver.getValue(this.getClass().getName(), "auditUser");
		tester  = dataDriver.getValue(this.getClass().getName(), "tester");
		
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		ViewObjects auditRulePage = vPageFac.getPage(Page.AuditRulePage);
		
		stepStart("登录 ");
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();
		
		stepStart("检查是否存在同名审核规则并删除");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		// The pointer is moved onto the label before the audit rule entry under it is clicked;
		// tearDown clicks the label instead.
		indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).moveToElement();  
		indexPage.getViewElementNotNull(SafetyMgr.AuditRuleLlb).click();
		// Any rule left with this name is removed first, so the new rule can be created and the
		// later name searches find only one row.
		if(null != auditRulePage.searchViewElementAllowNull(RuleTable.RuleChk, ruleName)){
			auditRulePage.searchViewElementNotNull(RuleTable.RuleChk, ruleName).click();
			auditRulePage.getViewElementNotNull(AuditRulePageElement.DelBtn).click();
			vPageFac.getViewBrowser().acceptAlert();
			// The dialog is closed after the alert is accepted, so the rule list is usable again.
			auditRulePage.getViewElementNotNull(RuleSet.OkBtn).click();
		}
		
		stepEnd();
			
	}

	protected void tearDown() throws Exception {
		stepStart("删除规则");
		// runTest ends logged into webmail as the controller, so tearDown has to reopen webadmin
		// and log in again.
		vPageFac.getViewBrowser().open("http://"+settingsItemsManager.getServerAddress()+settingsItemsManager.getWebadminHome());
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();

		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).click();
		indexPage.getViewElementNotNull(SafetyMgr.AuditRuleLlb).click();
		
		ViewObjects auditRulePage = vPageFac.getPage(Page.AuditRulePage);
		// This search fails if the rule is missing, so tearDown cannot finish unless runTest
		// created the rule.
		auditRulePage.searchViewElementNotNull(RuleTable.RuleChk, ruleName).click();
		auditRulePage.getViewElementNotNull(AuditRulePageElement.DelBtn).click();
		vPageFac.getViewBrowser().acceptAlert();
		stepEnd();
		
		stepStart("登出");
		ViewObjects adminIndexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(adminIndexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		// This relies on setUp having left the browser on the audit rule page.
		ViewObjects auditRulePage = vPageFac.getPage(Page.AuditRulePage);
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		ViewObjects loginPage = vPageFac.getLoginPage();
		ViewObjects adminLoginPage = vPageFac.getWebadminLoginPage();
		ViewObjects indexPage = vPageFac.getIndexPage();
		ViewObjects admimIndexPage = vPageFac.getWebadminIndexPage();
		
		stepStart("新建监控规则，保存后检查监控规则是否新建成功");
		auditRulePage.getViewElementNotNull(AuditRulePageElement.NewBtn).click();
		// The wait gives the new-rule form time to appear before its fields are filled.
		WaitManager.waitTime(500);
		auditRulePage.getViewElementNotNull(RuleSet.RuleNameTxt).setText(ruleName );
		auditRulePage.getViewElementNotNull(RuleSet.ControllerTxt).setText(controllerEmail);
		auditRulePage.searchViewElementNotNull(RuleSet.AuditRangeChk, auditRange).click();;
		auditRulePage.searchViewElementNotNull(RuleSet.AuditEmailRdo, auditEmail).click();
		auditRulePage.getViewElementNotNull(RuleSet.AuditEmailTxt).setText(auditUser+"@"+domain);
		auditRulePage.getViewElementNotNull(RuleSet.AddAuditEmailBtn).click();
		auditRulePage.getViewElementNotNull(RuleSet.RuleTypeSelect).selectByValue("2");
		auditRulePage.getViewElementNotNull(RuleSet.SubjectRdo).click();    //在主题上做关键字审核
		auditRulePage.getViewElementNotNull(RuleSet.KeyWordTxt).setText("尼玛");    //在主题上做关键字审核
		auditRulePage.getViewElementNotNull(RuleSet.SaveBtn).click();
		auditRulePage.getViewElementNotNull(RuleSet.ReturnBtn).click();

		checker.checkEquals(true, auditRulePage.searchViewElementNotNull(RuleTable.RuleNameLnk, ruleName).isDisplayed());

		stepEnd();
		
		stepStart("登录监控邮箱发信，触发审核条件");
		vPageFac.getViewBrowser().open("http://"+settingsItemsManager.getServerAddress()+settingsItemsManager.getWebmailHome());
		
		// The sender, the admin and the controller all log in with the same pwd.
		Logininterface.loginWebmail(loginPage,auditUser , pwd, LoginPageElement.XT5StyleLnk);

		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();

		// The subject carries the first keyword so the rule matches. The mailTime suffix lets the
		// check find only this run's mail.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText("尼玛"+mailTime);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText("测试"+"测试"+"测试");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText("admin@"+domain);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		
		// The wait gives the audit copy time to be delivered before the controller's inbox is
		// checked.
		WaitManager.waitTime(3000);
		stepEnd();
		
		stepStart("登录审核员邮箱，查看是否有审核邮件");
		vPageFac.getViewBrowser().open("http://"+settingsItemsManager.getServerAddress()+settingsItemsManager.getWebmailHome());
		ViewObjects inboxPage = vPageFac.getInboxPage();
		Logininterface.loginWebmail(loginPage, controllerEmail, pwd, LoginPageElement.XT5StyleLnk);

		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "尼玛"+mailTime).isDisplayed());

		stepEnd();
		
		stepStart("登录webadmin，修改审核规则");
		vPageFac.getViewBrowser().open("http://"+settingsItemsManager.getServerAddress()+settingsItemsManager.getWebadminHome());
		LoginInterface.loginWebadmin(adminLoginPage, userName, pwd);

		admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).click();
		admimIndexPage.getViewElementNotNull(SafetyMgr.AuditRuleLlb).click();
		auditRulePage.searchViewElementNotNull(RuleTable.RuleNameLnk, ruleName).click();
		WaitManager.waitTime(500);
		// setText replaces the keyword, so after saving, the rule audits only the new keyword.
		auditRulePage.getViewElementNotNull(RuleSet.KeyWordTxt).setText("公司的计划");    //在主题上做关键字审核
		auditRulePage.getViewElementNotNull(RuleSet.SaveBtn).click();
		stepEnd();
		
		stepStart("登录webmail，发一封触发新的审核规则邮件，以及旧的审核规则邮件，看审核邮件是否正确");
		vPageFac.getViewBrowser().open("http://"+settingsItemsManager.getServerAddress()+settingsItemsManager.getWebmailHome());
		
		Logininterface.loginWebmail(loginPage,auditUser , pwd, LoginPageElement.XT5StyleLnk);

		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();

		// This mail carries only the new keyword and should be audited.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText("公司的计划"+mailTime);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText("测试"+"测试"+"测试");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText("admin@"+domain);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		WaitManager.waitTime(3000);
		
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();

		// This subject starts with the old keyword only. After the change it must not be audited.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText("尼玛修改后"+mailTime);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText("测试"+"测试"+"测试");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(tester+"@"+domain);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		WaitManager.waitTime(3000);
		
		stepEnd();

		
		stepStart("登录审核员邮箱，查看是否有审核邮件");
		vPageFac.getViewBrowser().open("http://"+settingsItemsManager.getServerAddress()+settingsItemsManager.getWebmailHome());
		Logininterface.loginWebmail(loginPage, controllerEmail, pwd, LoginPageElement.XT5StyleLnk);

		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// The exact subject is searched for, because the earlier audited mail shares the mailTime
		// suffix.
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "公司的计划"+mailTime).isDisplayed());
		// The audit mail for the old keyword must be absent.
		checker.checkNull(inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, "尼玛修改后"+mailTime));

		stepEnd();
		
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ModifyAuditRule());
	}
}
