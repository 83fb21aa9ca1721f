/*
 * Checks that a webadmin sender rule blocks a listed sender from sending in webmail. setUp reads
 * the admin login, the blocked sender name and the expected block message from the Excel data
 * sheet, then signs in to webadmin. runTest creates the rule, switches the same browser to webmail
 * as the blocked sender, tries to send, and compares the error text. tearDown reopens webadmin,
 * signs in again, deletes the rule by its title, and signs out. The rule title literal appears in
 * both runTest and tearDown and must stay identical for the cleanup to find the row.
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

/**
 * 测试用例,新建发信人规则
 * 用例说明:
 * 1、登录webadmin
 * 2、点击安全管理，进入发信人规则
 * 3、新建发信人规则，输入规则标题，选中该发信人，输入发信人，保存
 * 4、黑名单上用户登录webmail发信
 * 5、查看发送情况，有正常的发送界面变成被发信人规则阻止的界面。
 * 6、取消写信
 * 7、在webadmin上删除
 *
 */
public class CreateSenderRule extends CmTestcase {

	private String userName;
	private String domain;
	private String pwd;	
	/**
	 * Full address of the sender the rule targets, built from the sheet's blacklistsender value
	 * plus '@' and the default domain.
	 */
	private String blackListSender;
	/**
	 * Expected text of the webmail block notice, read from the sheet column forbidSendMailMsg and
	 * compared verbatim.
	 */
	private String	 forbidSendMailMsg;
	/**
	 * Created with the instance; runTest and tearDown build server URLs from it, while setUp works
	 * with its own local copy.
	 */
	SettingsItemsManager settingsItemsManager=SettingsItemsSingleton.getInstance();
	
	
	@Override
	protected void initInfo() {
		// The class name given here is the same key setUp passes to the data driver for every
		// column it reads.
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"qa_tester",
				"新建发信人规则--登录黑名单发信",
				CmTestcaseInfo.Important.High,
				CmTestcaseInfo.Version.XT5_0_4,
				"CM-xxx",
				"TCM-XXX");
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	@Override
	protected void setUp() throws Exception {
		// 获取测试用户
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager=SettingsItemsSingleton
				.getInstance();
		domain=settingsItemsManager.getDefaultDomain();
		// Every value below comes from the row keyed by this class's fully qualified name.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");	
		blackListSender=dataDriver.getValue(this.getClass().getName(), "blacklistsender")+"@"+domain;
		forbidSendMailMsg=dataDriver.getValue(this.getClass().getName(), "forbidSendMailMsg");
		
		stepStart("登录 ");
			ViewObjects adminLoginPage =vPageFac.getWebadminLoginPage();
			LoginInterface.loginWebadmin(adminLoginPage, userName, pwd);
		stepEnd();	
	}
	
	@Override
	protected void tearDown() throws Exception {
		stepStart("删除发信规则");
			// runTest ends signed in to webmail as the blocked sender, so cleanup must load the
			// webadmin home URL and log in as admin again.
			vPageFac.getViewBrowser().open("http://" + settingsItemsManager.getServerAddress()	+ settingsItemsManager.getWebadminHome());
			//登录
			ViewObjects loginPage =vPageFac.getWebadminLoginPage();
			LoginInterface.loginWebadmin(loginPage, userName, pwd);
			ViewObjects senderRulePage=vPageFac.getPage(XT5ViewPageFactory.Page.SenderRulePage);
			
			ViewObjects admimIndexPage=vPageFac.getWebadminIndexPage();
		    // Hovering over security management is enough to show its submenu, so the sender rule
		    // entry can then be clicked.
		    admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).moveToElement();
			admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.SenderRuleLlb).click();
			
			// The rule is found by the title literal typed in runTest; the check passes only if
			// that row is displayed before it is deleted.
			checker.checkEquals(true, senderRulePage.searchViewElementNotNull(SenderRulePageElement.RuleTable.RuleNameTxt, "就是拒绝你").isDisplayed());
			senderRulePage.searchViewElementNotNull(SenderRulePageElement.CheckBoxChk, "就是拒绝你").click();
			senderRulePage.getViewElementNotNull(SenderRulePageElement.DeleteSenderRuleBtn).click();
			// Deleting raises a browser confirmation dialog, and it must be accepted or the rule
			// stays in place.
			vPageFac.getViewBrowser().acceptAlert();
		stepEnd();
		
		stepStart("登出");
	    ViewObjects indexPage =vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
        stepEnd();
	    
	}
	
	@Override
	public void runTest() throws Exception {
		// Webmail page objects are fetched up front, although the browser only reaches webmail
		// later in the test.
		ViewObjects loginPage=vPageFac.getLoginPage();
		ViewObjects indexPage=vPageFac.getIndexPage();
		ViewObjects admimIndexPage=vPageFac.getWebadminIndexPage();
		stepStart("点击安全管理，进入发信人规则");
			admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).moveToElement();
			admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.SenderRuleLlb).click();
		stepEnd();
		
		stepStart("新建发信人规则，保存");
			ViewObjects	senderRulePage=vPageFac.getPage(XT5ViewPageFactory.Page.SenderRulePage);
			// This title literal is also searched for in tearDown to remove the rule.
			String senderruleMsg="就是拒绝你";
			senderRulePage.getViewElementNotNull(SenderRulePageElement.NewBtn).click();
			senderRulePage.getViewElementNotNull(SenderRulePageElement.SenderRuleMsg).setText(senderruleMsg);	
			senderRulePage.getViewElementNotNull(SenderRulePageElement.SenderAddressMsg).setText(blackListSender);
			// Picks the option whose value attribute is "2" in the rule's action drop-down.
			senderRulePage.getViewElementNotNull(SenderRulePageElement.ActionDdl).selectByValue("2");
			senderRulePage.getViewElementNotNull(SenderRulePageElement.SaveSenderRuleBtn).click();
			
			// A one second pause after saving the rule, before the browser leaves webadmin.
			WaitManager.waitTime(1000L);
		stepEnd();
			
		stepStart("黑名单上用户登录webmail发信，查看发送情况");
			 // Opening the webmail home URL in the same browser switches from webadmin to webmail
			 // without logging out of webadmin.
			 vPageFac.getViewBrowser().open("http://" + settingsItemsManager.getServerAddress() + settingsItemsManager.getWebmailHome());		
			// The blocked sender logs in with the same pwd column read for the admin, in the XT5
			// style chosen by the link element.
			Logininterface.loginWebmail(loginPage, blackListSender,pwd , LoginPageElement.XT5StyleLnk);
		
			ViewObjects writeMailPage=vPageFac.getWriteMailPage();
			indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText("你好");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText("测试测试测试");	
			//发信地址
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText("admin@"+domain);
			// Pressing Enter commits the typed address as a recipient before send is clicked.
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		
			writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
			
			// The test passes only if the notice shown after sending matches the expected sheet
			// text exactly.
			checker.checkEquals(forbidSendMailMsg,writeMailPage.getViewElementNotNull(WriteMailPageElement.ForbidSendMailMsg).getText());
			
		        // Cancelling the unsent draft raises a leave prompt, and the dialog's leave button
		        // closes it so the page is free for tearDown.
		        writeMailPage.getViewElementNotNull(WriteMailPageElement.CancelBtn).click();	
		        writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogLeaveBtn).click();
		stepEnd();
	}
	
	
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new CreateSenderRule());
	}

}
