/*
 * Automated browser test that checks the webadmin keyword rule against webmail sending. setUp logs
 * the data-driven account into webadmin. runTest creates a rule holding a keyword, then switches
 * the same browser to webmail, sends a mail whose body contains that keyword, and checks the
 * expected block message. tearDown logs out of webmail, logs back into webadmin, deletes the rule
 * by its name, and logs out. runTest and tearDown find the rule by the same name string, so both
 * must use the same value.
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
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.KeyWordRulePageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * 
 * <dl>
 * <dd>Description: Webadmin/安全管理</dd>
 * <p>
 * 关键字规则:
 * 1. 点击安全管理，进入关键字规则
 * 2. 新建关键字规则
 * 3. 登录webmail，发送触发关键字规则的信件
 * 4. 登录管理员，删除关键字规则
 * </p>
 * </dl>
 * 
 * 
 */
public class KeywordRule extends CmTestcase {
	/**
	 * Full login address built in setUp; setUp, runTest and tearDown all use it for both webadmin
	 * and webmail.
	 */
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Expected fragment of the text shown when sending is blocked, read from the data sheet.
	 */
	private String forbidSendMailMsg;
	/**
	 * Field copy of the settings singleton, used by runTest and tearDown to build absolute URLs;
	 * setUp uses its own local copy.
	 */
	SettingsItemsManager settingsItemsManager=SettingsItemsSingleton.getInstance();

	@Override
	protected void initInfo() {

		testcaseInfo=new CmTestcaseInfo(this.getClass().getName(),
				"qa_tester","关键字规则",CmTestcaseInfo.Important.High,CmTestcaseInfo.Version.XT5_0_4,"CM-XXX","TCM-XXX");
		// setModule failures are only printed, so initInfo still finishes and testcaseInfo stays
		// set.
		try {	
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setUp() throws Exception {
		final DataDriver dataDriver =DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager=SettingsItemsSingleton.getInstance();
		domain=settingsItemsManager.getDefaultDomain();
		userName=dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd=dataDriver.getValue(this.getClass().getName(), "pwd");
		forbidSendMailMsg=dataDriver.getValue(this.getClass().getName(), "forbidSendMailMsg");
		stepStart("登录 ");
		ViewObjects loginPage=vPageFac.getWebadminLoginPage();
		// Leaves the browser on the webadmin index page, which runTest's first menu clicks depend
		// on.
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// runTest finishes inside webmail, so the webmail session is closed before returning to
		// webadmin.
		ViewObjects indexPage=vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
		
		stepStart("删除关键字规则");
		vPageFac.getViewBrowser().open("http://"+settingsItemsManager.getServerAddress()+settingsItemsManager.getWebadminHome());
		ViewObjects adminLoginPage=vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(adminLoginPage, userName, pwd);
		
		ViewObjects keywordPage=vPageFac.getPage(XT5ViewPageFactory.Page.KeyWordRulePage);
		ViewObjects admimIndexPage=vPageFac.getWebadminIndexPage();
		// Hovers over the security menu label, then clicks the keyword rule entry.
		admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).moveToElement();//移动到菜单栏
		admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.KeyRuleRuleLlb).click();
		// Finds the table row by the rule name created in runTest; the check fails if that row is
		// not displayed.
		checker.checkEquals(true, keywordPage.searchViewElementNotNull(KeyWordRulePageElement.RuleTable.RuleNameTxt, "敏感字眼拦截").isDisplayed());
		keywordPage.searchViewElementNotNull(KeyWordRulePageElement.RuleTable.CheckBoxChk, "敏感字眼拦截").click();//选中
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.DeleteRuleBtn).click();//点击删除按钮
		// Deleting raises a browser confirmation, which must be accepted or the rule stays.
		vPageFac.getViewBrowser().acceptAlert();
		stepEnd();
		
		stepStart("登出");
		indexPage=vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		ViewObjects loginPage=vPageFac.getLoginPage();
		ViewObjects indexPage=vPageFac.getIndexPage();
		ViewObjects admimIndexPage=vPageFac.getWebadminIndexPage();
		ViewObjects writeMailPage=vPageFac.getWriteMailPage();
		ViewObjects keywordPage=vPageFac.getPage(XT5ViewPageFactory.Page.KeyWordRulePage);
		
		stepStart("点击安全管理，进入关键字规则");
		admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).click();
		admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.KeyRuleRuleLlb).click();
		stepEnd();
		
		stepStart("新建关键字规则");
		// The keyword is also typed into the mail body below, so the rule and the mail must use
		// the same string.
		String KeywordruleMsg="敏感字眼拦截";
		String WordMsg="尼玛";
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.NewBtn).click();
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.RuleNameTxt).setText(KeywordruleMsg);
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.TextMsg).setText(WordMsg);
		// Chooses the operation option whose value attribute is "1".
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.OperationChoice).selectByValue("1");
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.SaveBtn).click();
		stepEnd();
		
		stepStart("登录webmail，发送触发关键字规则的信件");
		// Same browser, same account: switches to webmail by absolute URL built like the one in
		// tearDown.
		vPageFac.getViewBrowser().open("http://"+settingsItemsManager.getServerAddress()+settingsItemsManager.getWebmailHome());
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).pressEsc();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText("测试测试测试");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(WordMsg);
		// Opens the recipient field, types the admin address of the default domain, and Enter
		// commits it as a recipient.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText("admin@"+domain);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();//发送邮件
		// Passes only if the blocked-send element's text contains the data-driven message.
		checker.checkContains(forbidSendMailMsg, writeMailPage.getViewElementNotNull(WriteMailPageElement.ForbidSendMailMsg).getText());
		writeMailPage.getViewElementNotNull(WriteMailPageElement.CancelBtn).click();//关闭写信页面
		// Confirms leaving and discards the unsent draft so tearDown can log out from the webmail
		// index.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogLeaveBtn).click();//丢弃存在此页面的信件;
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs this testcase alone through the framework builder.
		CmTestBuilder.runSingleTestcase(new KeywordRule());
	}
}
