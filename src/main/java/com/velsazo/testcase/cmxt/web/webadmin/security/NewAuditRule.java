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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.AuditRulePageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Creates an audit rule with a subject keyword for auditUser. It then sends a matching mail and
 * checks that it reaches the controller's inbox.
 */
public class NewAuditRule extends CmTestcase {
	
	
	private String userName,pwd,domain,ruleName,controllerEmail,auditRange,auditEmail,auditUser,mailTime;

	// 声明并实例化SettingsItemsManager接口
	SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
			.getInstance();

	// 初始化用例信息
	@Override
	protected void initInfo() {
		testcaseInfo 
		= new CmTestcaseInfo(
					this.getClass().getName(),	// 用例类名
					"qa_author_b",				// 编写者
					"邮件监控与审核——新建审核规则功能测试",					// 用例摘要
					CmTestcaseInfo.Important.High,				// 用例重要级别
					CmTestcaseInfo.Version.XT5_0_4,				// 用例所属版本
					"xxxxx",					// 用例相关bug号
					"TCM-xxx");					// 用例在CMTM上存在的位置,在TCM-后填上ID

		// 设置用例所属模块的uri（路径定位至模块根目录）
		try {
			setModule(SettingsItemsSingleton.getInstance()
					.getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	// 测试初始化工作
	@Override
	protected void setUp() throws Exception {
		// 声明并实例化数据驱动接口（通过DataDriverFactory的工厂类以Excel的参数）
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName")+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		ruleName = dataDriver.getValue(this.getClass().getName(), "ruleName");
		// controllerEmail carries the domain and is used as-is for webmail login. auditUser stays
		// bare and gets the domain only where an address is typed.
		controllerEmail = dataDriver.getValue(this.getClass().getName(), "controllerEmail")+ "@" + domain;
		auditRange = dataDriver.getValue(this.getClass().getName(), "auditRange");
		auditEmail = dataDriver.getValue(this.getClass().getName(), "auditEmail");
		auditUser = dataDriver.getValue(this.getClass().getName(), "auditUser");
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A per-second timestamp makes the subject differ between runs, so the inbox check finds
		// this run's mail. Format: "The MailOn: " followed by yyyy-MM-dd HH:mm:ss.
		mailTime = "The MailOn: " + dateFormat.format(new Date());
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();
		
		stepStart("检查是否存在同名审核规则并删除");
		//点击"审核规则"	
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.SafetyManagementLbl).click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.SafetyMgr.AuditRuleLlb).click();
		
		ViewObjects auditRulePage = vPageFac.getPage((XT5ViewPageFactory.Page.AuditRulePage));
		// The allow-null search is only a probe for an existing rule named ruleName. Removing it
		// leaves at most one row with that name for runTest to search.
		if(null != auditRulePage.searchViewElementAllowNull(AuditRulePageElement.RuleTable.RuleChk, ruleName)){
			auditRulePage.searchViewElementNotNull(AuditRulePageElement.RuleTable.RuleChk, ruleName).click();
			auditRulePage.getViewElementNotNull(AuditRulePageElement.DelBtn).click();
			// First the delete confirm dialog is accepted, then the result dialog's OK button is
			// pressed.
			vPageFac.getViewBrowser().acceptAlert();
			auditRulePage.getViewElementNotNull(AuditRulePageElement.RuleSet.OkBtn).click();
		}
		stepEnd();
		
	}

	// 测试恢复工作
	@Override
	protected void tearDown() throws Exception {
		
		stepStart("删除规则");
		// runTest ends logged into webmail as the controller, so webadmin is reopened and logged
		// into.
		vPageFac.getViewBrowser().open("http://"+settingsItemsManager.getServerAddress()+settingsItemsManager.getWebadminHome());
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.SafetyManagementLbl).click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.SafetyMgr.AuditRuleLlb).click();
		ViewObjects auditRulePage = vPageFac.getPage((XT5ViewPageFactory.Page.AuditRulePage));
		auditRulePage.searchViewElementNotNull(AuditRulePageElement.RuleTable.RuleChk, ruleName).click();
		auditRulePage.getViewElementNotNull(AuditRulePageElement.DelBtn).click();
		vPageFac.getViewBrowser().acceptAlert();
		stepEnd();
		
		stepStart("登出");
		ViewObjects adminIndexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(adminIndexPage);
		stepEnd();
	}

	// 测试执行部分
	@Override
	public void runTest() throws Exception {
		
		stepStart("新建监控规则，保存后检查监控规则是否新建成功");
		// Relies on setUp having left the audit rule page open.
		ViewObjects auditRulePage = vPageFac.getPage((XT5ViewPageFactory.Page.AuditRulePage)); 
		auditRulePage.getViewElementNotNull(AuditRulePageElement.NewBtn).click();
		// One-second pause so the new-rule form is present before it is filled.
		WaitManager.waitTime(1 * 1000);
		auditRulePage.getViewElementNotNull(AuditRulePageElement.RuleSet.RuleNameTxt).setText(ruleName);
		auditRulePage.getViewElementNotNull(AuditRulePageElement.RuleSet.ControllerTxt).setText(controllerEmail);
		// auditRange and auditEmail are the texts that pick which checkbox and radio button to
		// click.
		auditRulePage.searchViewElementNotNull(AuditRulePageElement.RuleSet.AuditRangeChk, auditRange).click();
		auditRulePage.searchViewElementNotNull(AuditRulePageElement.RuleSet.AuditEmailRdo, auditEmail).click();
		auditRulePage.getViewElementNotNull(AuditRulePageElement.RuleSet.AuditEmailTxt).setText(auditUser + "@" + domain);
		auditRulePage.getViewElementNotNull(AuditRulePageElement.RuleSet.AddAuditEmailBtn).click();
		auditRulePage.getViewElementNotNull(AuditRulePageElement.RuleSet.RuleTypeSelect).selectByValue("2");
		auditRulePage.getViewElementNotNull(AuditRulePageElement.RuleSet.SubjectRdo).click();
		// This keyword must appear in the subject sent below, or the rule is not triggered. Change
		// both together.
		auditRulePage.getViewElementNotNull(AuditRulePageElement.RuleSet.KeyWordTxt).setText("尼玛");
		auditRulePage.getViewElementNotNull(AuditRulePageElement.RuleSet.SaveBtn).click();
		//点击"返回"
		auditRulePage.getViewElementNotNull(AuditRulePageElement.RuleSet.ReturnBtn).click();
		checker.checkEquals(true, auditRulePage.searchViewElementNotNull(AuditRulePageElement.RuleTable.RuleNameLnk, ruleName).isDisplayed());
		stepEnd();
		
		stepStart("登录监控邮箱发信，触发审核条件");
		vPageFac.getViewBrowser().open("http://"+settingsItemsManager.getServerAddress()+settingsItemsManager.getWebmailHome());
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, auditUser, pwd, LoginPageElement.XT5StyleLnk);
		ViewObjects webmailIndexPage = vPageFac.getIndexPage();
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		webmailIndexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText("尼玛" +mailTime);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText("测试测试测试");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText("admin@" + domain);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		// Three-second pause so the audited mail can arrive before the controller's inbox is
		// opened.
		WaitManager.waitTime(3 * 1000);
		stepEnd();
		
		stepStart("登录审核员邮箱，查看是否有审核邮件");
		vPageFac.getViewBrowser().open("http://"+settingsItemsManager.getServerAddress()+settingsItemsManager.getWebmailHome());
		ViewObjects inboxPage = vPageFac.getInboxPage();
		Logininterface.loginWebmail(loginPage, controllerEmail, pwd, LoginPageElement.XT5StyleLnk);
		webmailIndexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// The match is on mailTime alone, which makes it unique to this run.
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,"尼玛" +mailTime).isDisplayed());
		stepEnd();
		
		
}
	// 在java中运行测试用例
	public static void main(String args[]) {
		CmTestBuilder.runSingleTestcase(new NewAuditRule());
	}
}
