/*
 * End-to-end test of webadmin sender and keyword rules, checked through webmail. As admin it
 * creates a keyword rule and a sender rule. It then sends three mails from webmail: one from the
 * blacklisted sender, one whose body holds the keyword, and one with neither. It expects the
 * sheet's blocking message for the first two and no message for the third. tearDown logs into
 * webadmin again, finds each rule by the name runTest gave it, deletes it and logs out. The rule
 * names and the keyword are literals repeated across runTest and tearDown, so they must change
 * together.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.SenderRulePageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

//关键字规则和发信人规则，入口是webadmin安全管理中
public class SenderAndKeywordRule extends CmTestcase {
    /**
     * Admin login address with the default domain. It is reused as the webmail sender for the
     * keyword and no-hit sends, so that account is not covered by the sender rule.
     */
    private String userName;
    private String domain;
    private String pwd;
    /**
     * Comma-split value of the sheet's blacklistsender cell; only index 0 is used.
     */
    private String[] blackListSender;
    /**
     * Exact text expected when the sender rule blocks a send; forbidSendMailMsgII is the text for
     * the keyword rule.
     */
    private String forbidSendMailMsgI;
    private String forbidSendMailMsgII;
		
    /**
     * Settings handle that runTest and tearDown use to build the server URLs; setUp declares a
     * local with the same name.
     */
    SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
			.getInstance();

	/**
	 * Records metadata under the class name and sets the webadmin home as the module.
	 */
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"qauser",
				"命中/不命中发信人/关键字规则",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4,
				"CM-XXX",
				"TCM-XXX"
				);
		// A settings failure is only printed, and setModule is then skipped.
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome()); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads every sheet value for this class before logging in, so a missing key fails here rather
	 * than partway through runTest.
	 */
	protected void setUp() throws Exception {  
		//读取账号
		DataDriver dataDriver = DataDriverFactory.
		getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
		.getInstance();
		domain = settingsItemsManager.getDefaultDomain();     
		userName = dataDriver.getValue(this.getClass().getName(), "userName") +
		"@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		blackListSender = dataDriver.getValue(this.getClass().getName(), 
				"blacklistsender").split(",");
		forbidSendMailMsgI = dataDriver.getValue(this.getClass().getName(), 
				"forbidSendMailMsgI");
		forbidSendMailMsgII = dataDriver.getValue(this.getClass().getName(), 
				"forbidSendMailMsgII");
		
		// Logs into webadmin so that runTest starts on its index page.
		stepStart("登录 ");
		ViewObjects adminLoginPage =vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(adminLoginPage, userName, pwd);
		stepEnd();
	}

	/**
	 * runTest ends in webmail, so tearDown has to return to webadmin before it can delete the
	 * rules.
	 */
	protected void tearDown() throws Exception {
		stepStart("删除发信规则");
		vPageFac.getViewBrowser().open("http://" +
				settingsItemsManager.getServerAddress() + 
				settingsItemsManager.getWebadminHome());
		
		// Logs in again with the same admin credentials used in setUp.
		ViewObjects adminLoginPage =vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(adminLoginPage, userName, pwd);
		
		// Page objects are fetched before the navigation that shows them; both are used below.
		ViewObjects keywordPage = vPageFac.
		getPage(XT5ViewPageFactory.Page.KeyWordRulePage);
		
		ViewObjects senderRulePage = vPageFac.
		getPage(XT5ViewPageFactory.Page.SenderRulePage); 
		
		ViewObjects admimIndexPage = vPageFac.getWebadminIndexPage();
		// The security label is hovered, not clicked, before its submenu entry is clicked.
		admimIndexPage.getViewElementNotNull
			(WebadminIndexPageElement.SafetyManagementLbl).moveToElement();
		admimIndexPage.getViewElementNotNull
			(WebadminIndexPageElement.SafetyMgr.KeyRuleRuleLlb).click();
		
		//删除关键字规则
		checker.checkEquals(true,keywordPage.searchViewElementNotNull(KeyWordRulePageElement
				.RuleTable.RuleNameTxt,"敏感字眼拦截").isDisplayed());
		// The rule row is found by the rule name runTest typed into RuleNameTxt; the check above
		// confirms the row is shown first.
		keywordPage.searchViewElementNotNull(KeyWordRulePageElement
				.RuleTable.CheckBoxChk,"敏感字眼拦截").click();
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.DeleteRuleBtn).click();
		// Delete opens a browser confirm dialog, which must be accepted before the next navigation
		// works.
		vPageFac.getViewBrowser().acceptAlert();
		
	
		//删除发信人规则
		admimIndexPage.getViewElementNotNull
		(WebadminIndexPageElement.SafetyManagementLbl).moveToElement();
		// Same hover-then-click path, leading to the sender rule list.
		admimIndexPage.getViewElementNotNull
		(WebadminIndexPageElement.SafetyMgr.SenderRuleLlb).click();
		// Looks the rule up by the name runTest entered into SenderRuleMsg.
		checker.checkEquals(true,senderRulePage.searchViewElementNotNull(SenderRulePageElement
				.RuleTable.RuleNameTxt,"就是拒绝你").isDisplayed());
		senderRulePage.searchViewElementNotNull(SenderRulePageElement
				.CheckBoxChk,"就是拒绝你").click();
		senderRulePage.getViewElementNotNull(SenderRulePageElement.DeleteSenderRuleBtn).click();
		// Accepts the confirm dialog raised by the sender rule delete.
		vPageFac.getViewBrowser().acceptAlert();
		
		
		//登出webadmin
		
		stepEnd();
		// Logs out from the index page reached after the deletions.
		stepStart("登出");
		ViewObjects indexPage =vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
		
      
	}

	/**
	 * The three sends run in a fixed order. The first is from the blacklisted sender, the second
	 * is the admin with the keyword, and the third is the admin with neither, so each check
	 * isolates one rule.
	 */
	public void runTest() throws Exception {
		
		// Webmail and webadmin page objects are all fetched up front and reused for every send.
		ViewObjects loginPage = vPageFac.getLoginPage();
		ViewObjects indexPage =vPageFac.getIndexPage();
		ViewObjects admimIndexPage = vPageFac.getWebadminIndexPage();
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		
		ViewObjects senderRulePage = vPageFac.
		getPage(XT5ViewPageFactory.Page.SenderRulePage); 
		
		ViewObjects keywordPage = vPageFac.
		getPage(XT5ViewPageFactory.Page.KeyWordRulePage);
		
		stepStart("点击安全管理，进入关键字规则");
		
		// setUp leaves the browser on the webadmin index, so navigation starts there with a click.
		admimIndexPage.getViewElementNotNull
		(WebadminIndexPageElement.SafetyManagementLbl).click();
		admimIndexPage.getViewElementNotNull
		(WebadminIndexPageElement.SafetyMgr.KeyRuleRuleLlb).click();
	
		stepEnd();
		stepStart("新建关键字规则");
		
		// tearDown searches for this same name, and the second send puts WordMsg's text in the
		// mail body.
		String KeywordruleMsg = "敏感字眼拦截";
		String WordMsg = "尼玛";	
		//点击新建
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.NewBtn).click();
		//填写规则名称/关键字/选择命中操作
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.
				RuleNameTxt).setText(KeywordruleMsg);
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.
				TextMsg).setText(WordMsg);
		// selectByValue picks the option whose value attribute matches, not its visible label.
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.
				OperationChoice).selectByValue("1");
		//保存设置
		keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.
				SaveBtn).click();
		
		stepEnd();
		stepStart("新建发信人规则");
		
		// The browser is back on the index after saving, so the hover-then-click path to the
		// sender rule page follows.
		admimIndexPage.getViewElementNotNull
		(WebadminIndexPageElement.SafetyManagementLbl).moveToElement();
		admimIndexPage.getViewElementNotNull
		(WebadminIndexPageElement.SafetyMgr.SenderRuleLlb).click();
		
		senderRulePage.getViewElementNotNull(SenderRulePageElement.
    			NewBtn).click();
		senderRulePage.getViewElementNotNull(SenderRulePageElement.
    			SenderRuleMsg).setText("就是拒绝你");
		// The rule's address is the first blacklisted name with the default domain appended.
		senderRulePage.getViewElementNotNull(SenderRulePageElement.
    			SenderAddressMsg).setText(blackListSender[0] + "@" + domain);
		senderRulePage.getViewElementNotNull(SenderRulePageElement.
				ActionDdl).selectByValue("2");
    	senderRulePage.getViewElementNotNull(SenderRulePageElement.
    			SaveSenderRuleBtn).click();
    	
    	stepEnd();
    	stepStart("登录webmail发信，命中发信人规则");
    
    	// Webmail opens in the same browser, so the webadmin page is replaced by the webmail home
    	// URL.
    	vPageFac.getViewBrowser().open("http://" + 
    			settingsItemsManager.getServerAddress() + 
    			settingsItemsManager.getWebmailHome());
    	// Logs in with the bare blacklisted name, without a domain, using the admin password and
    	// the XT5 style link.
    	Logininterface.loginWebmail(loginPage, blackListSender[0], 
    			pwd, LoginPageElement.XT5StyleLnk);
    	indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
    	writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).
    		setText("你好");
    	writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).
        	addText("测试测试测试");	
    	// The recipient list is clicked first, then the address is typed into MailToTxt and
    	// confirmed with Enter.
    	writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).
    		click();
    	writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).
    		addText("admin" + "@" + domain);
    	writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).
			pressEnter();
    	writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).
    		click();
    	// The blocking notice must equal the sheet value exactly.
    	checker.checkEquals(this.forbidSendMailMsgI,
    			writeMailPage.getViewElementNotNull(WriteMailPageElement.
    			ForbidSendMailMsg).getText());
    	// Cancel and then the dialog's leave button abandon the blocked draft before the next step
    	// reopens webmail.
    	writeMailPage.getViewElementNotNull(WriteMailPageElement.
    		    CancelBtn).click();
    	writeMailPage.getViewElementNotNull(WriteMailPageElement.
    		    DialogLeaveBtn).click();
    	   	
		stepEnd();
		stepStart("登录webmail发信，命中关键字规则");
		// The webmail home is reopened so that the next login starts from the login page.
		vPageFac.getViewBrowser().open("http://" + 
				settingsItemsManager.getServerAddress() + 
				settingsItemsManager.getWebmailHome());
		
		// The admin sender is outside the sender rule, so only the keyword can block this mail.
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt)
				.setText("测试测试测试");
		// This body literal must match WordMsg for the keyword rule to be hit.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).
				addText("尼玛");	
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).
				click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).
				addText("admin" + "@" + domain);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).
				pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).
				click();
		// Expects the keyword-rule text from the sheet's forbidSendMailMsgII.
		checker.checkEquals(this.forbidSendMailMsgII,
				writeMailPage.getViewElementNotNull(WriteMailPageElement.
				ForbidSendMailMsg).getText());
		writeMailPage.getViewElementNotNull(WriteMailPageElement.
			    CancelBtn).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.
			    DialogLeaveBtn).click();

		stepEnd();
		stepStart("登录webmail，不命中关键字规则/发信人规则发信");
		
		// Third login: same admin account, with a body that holds neither the keyword nor the
		// blacklisted sender.
		vPageFac.getViewBrowser().open("http://" + 
				settingsItemsManager.getServerAddress() + 
				settingsItemsManager.getWebmailHome());
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
	    indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
	    writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).
				setText("测试测试测试");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).
	    	addText("测试");	
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).
	    	click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).
	    	addText("admin" + "@" + domain);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).
				pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).
	    	click();
		// The AllowNull lookup lets the absence of the notice, the expected result here, be
		// asserted with checkNull.
		checker.checkNull(writeMailPage.getViewElementAllowNull
				(WriteMailPageElement.ForbidSendMailMsg));
		stepEnd();
		
}
    

	/**
	 * Runs this case on its own through CmTestBuilder.
	 */
	public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new SenderAndKeywordRule());
}

}
