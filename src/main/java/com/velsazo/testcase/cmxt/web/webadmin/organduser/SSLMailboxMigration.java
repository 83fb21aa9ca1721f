/*
 * Exercises mailbox migration in webadmin twice, once for each method picked in the migration
 * dropdown, with the SSL box left unchecked. Each time it checks that the end user can start a
 * migration in webmail and see it finished. setUp reads the admin account, COS id and a
 * comma-separated list of user names from the Excel sheet. It creates the first user through the
 * user utility, sets its password over SSH and logs into webadmin. runTest configures migration
 * against the configured server and switches the browser to webmail as the new user. It then
 * creates the second user and repeats the round through a fresh webadmin login. tearDown logs out
 * of webmail, because the run ends on the webmail pages.
 */
package com.velsazo.testcase.cmxt.web.webadmin.organduser;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.sshoption.SSHExec;
import com.velsazo.lib.internal.sshoption.SSHOptions;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.MailboxMigrationPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class SSLMailboxMigration extends CmTestcase {
	private String userName;
	private String pwd;
	private String domain;
	private String cosId;
	private String[] createUser;
	/**
	 * Initialised when the object is built. setUp shadows it with a local of the same name, while
	 * runTest reads this field for the server address and the webmail and webadmin paths.
	 */
	SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
	@Override
	protected void initInfo() {
		super.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester", "不使用SSL邮件搬家", CmTestcaseInfo.Important.High,
				CmTestcaseInfo.Version.XT5_0_4,
				"CM-xxx",
				"xxxx");
		
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance(); 
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName() , "userName" ) + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName() , "pwd" );
		this.cosId = dataDriver.getValue(this.getClass().getName(), "cosId");
		// The value needs at least two comma-separated names, since runTest reads index 1. "a,b"
		// gives ["a","b"]; a single name makes the second user step fail with an index error.
		this.createUser = dataDriver.getValue(this.getClass().getName() , "createUser" ).split(",");
		//前提1:source账号a
		stepStart("新建用户a");
		// The account must exist before the SSH command below sets its password, because that
		// command addresses it by full address.
		SystemUtensil.userutil.createUser(createUser[0] + "@"+settingsItemsManager.getDefaultDomain(), cosId);
		SSHOptions sshExec = new SSHExec();
		sshExec.connect(settingsItemsManager.getServerAddress(), settingsItemsManager.getSSHUser(), settingsItemsManager.getSSHPwd());
		// Sets the password to 123 so the webmail login in runTest can use that literal.
		sshExec.sshExecute("/home/velsazo/bin/userutil --set-user-attr "+createUser[0]+"@"+domain+" password='123'");
		// Each user creation opens and closes its own SSH session around one command; runTest does
		// the same for the second user.
		sshExec.disconnect();
		stepEnd();
			
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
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
	public void runTest() throws Exception {
		// All page objects are taken before any navigation. Their elements are resolved only when
		// used, after the browser has reached the matching page.
		ViewObjects webmailIndexPage = vPageFac.getIndexPage();
		ViewObjects loginPage = vPageFac.getLoginPage();	
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		ViewObjects webadminLoginPage = vPageFac.getWebadminLoginPage();
		ViewObjects mailboxMigrationPage = vPageFac.getPage(XT5ViewPageFactory.Page.MailboxMigrationPage);
		//Step1:验证imap
		stepStart("进入组织与用户，选择邮箱搬家");
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).click();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.MailboxMigrationLlb).click();
		stepEnd();
		
		stepStart("点击开通搬家，输入条件,选择Imap方式，不勾选SSL");
		mailboxMigrationPage.getViewElementNotNull(MailboxMigrationPageElement.MailboxMigration.OpenMailboxMigrationBtn).click();
		// Value 1 is the option the step label calls Imap. The second round selects 0 for pop.
		mailboxMigrationPage.getViewElementNotNull(MailboxMigrationPageElement.OpenMailboxMigration.MoveMethodDdl).selectByValue("1");
		//输入源服务器地址
		mailboxMigrationPage.getViewElementNotNull(MailboxMigrationPageElement.OpenMailboxMigration.ServerAdrrTxt).setText(settingsItemsManager.getServerAddress());
		//输入测试账号
		mailboxMigrationPage.getViewElementNotNull(MailboxMigrationPageElement.OpenMailboxMigration.TestAccountTxt).setText(userName);
		//输入密码
		mailboxMigrationPage.getViewElementNotNull(MailboxMigrationPageElement.OpenMailboxMigration.PassWordTxt).setText(pwd);
		//点击测试
		WaitManager.waitTime(500);
		// The test button is clicked after a fixed 500 ms pause. The open button follows with no
		// wait on the test result, and only the success text shown after opening is asserted.
		mailboxMigrationPage.getViewElementNotNull(MailboxMigrationPageElement.OpenMailboxMigration.TestBtn).click();
		//点击开通
		mailboxMigrationPage.getViewElementNotNull(MailboxMigrationPageElement.OpenMailboxMigration.OpenBtn).click();
		//验证
		checker.checkContains("开启邮箱搬家成功",mailboxMigrationPage.getViewElementNotNull(MailboxMigrationPageElement.OpenMailboxMigration.OpenSuccessInfo).getText());
		stepEnd();
		
		stepStart("登录webmail,点击开启搬家，查看用户进度");
		// Leaves the webadmin pages by opening plain http on the server address plus the webmail
		// home path.
		vPageFac.getViewBrowser().open("http://" + settingsItemsManager.getServerAddress() + settingsItemsManager.getWebmailHome());
		// Logs in as the first created user with the password set over SSH, choosing the XT5 style
		// link on the login page.
		Logininterface.loginWebmail(loginPage, createUser[0] + "@" + domain,"123", LoginPageElement.XT5StyleLnk);
		webmailIndexPage.getViewElementNotNull(IndexPageElement.StartMigrationBtn).click();
		
		//点击进度查看
		webmailIndexPage.getViewElementNotNull(IndexPageElement.Progress).click();
		// Passes only when the completion bar is displayed right after the progress view is
		// opened.
		checker.checkEquals(true, webmailIndexPage.getViewElementNotNull(IndexPageElement.CompleteBar).isDisplayed());
		stepEnd();
		
		//e)验证pop
		//前提:source账号b
		stepStart("新建用户b");
		SystemUtensil.userutil.createUser(createUser[1] + "@"+settingsItemsManager.getDefaultDomain(), cosId);
		// A separate SSH session for the second user, opened and closed around one command as in
		// setUp.
		SSHOptions sshExec1 = new SSHExec();
		sshExec1.connect(settingsItemsManager.getServerAddress(), settingsItemsManager.getSSHUser(), settingsItemsManager.getSSHPwd());
		sshExec1.sshExecute("/home/velsazo/bin/userutil --set-user-attr "+createUser[1]+"@"+domain+" password='123'");
		sshExec1.disconnect();
		stepEnd();
		
		stepStart("点击开通搬家，输入条件,选择pop方式，不勾选SSL");
		// The browser is on webmail at this point, so webadmin is reopened by URL and logged into
		// again before the menu path is repeated.
		vPageFac.getViewBrowser().open("http://" + settingsItemsManager.getServerAddress() + settingsItemsManager.getWebadminHome());
		LoginInterface.loginWebadmin(webadminLoginPage, userName, pwd);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).click();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.MailboxMigrationLlb).click();	
		mailboxMigrationPage.getViewElementNotNull(MailboxMigrationPageElement.MailboxMigration.OpenMailboxMigrationBtn).click();
		// 0 selects the option the step calls pop. Every other input matches the first round.
		mailboxMigrationPage.getViewElementNotNull(MailboxMigrationPageElement.OpenMailboxMigration.MoveMethodDdl).selectByValue("0");
		//输入源服务器地址
		mailboxMigrationPage.getViewElementNotNull(MailboxMigrationPageElement.OpenMailboxMigration.ServerAdrrTxt).setText(settingsItemsManager.getServerAddress());
		//输入测试账号
		mailboxMigrationPage.getViewElementNotNull(MailboxMigrationPageElement.OpenMailboxMigration.TestAccountTxt).setText(userName);
		//输入密码
		mailboxMigrationPage.getViewElementNotNull(MailboxMigrationPageElement.OpenMailboxMigration.PassWordTxt).setText(pwd);
		//点击测试
		WaitManager.waitTime(500);
		mailboxMigrationPage.getViewElementNotNull(MailboxMigrationPageElement.OpenMailboxMigration.TestBtn).click();
		//点击开通
		mailboxMigrationPage.getViewElementNotNull(MailboxMigrationPageElement.OpenMailboxMigration.OpenBtn).click();
		//验证
		checker.checkContains("开启邮箱搬家成功",mailboxMigrationPage.getViewElementNotNull(MailboxMigrationPageElement.OpenMailboxMigration.OpenSuccessInfo).getText());
		stepEnd();
		
		stepStart("登录webmail,点击开启搬家，查看用户进度");
		vPageFac.getViewBrowser().open("http://" + settingsItemsManager.getServerAddress() + settingsItemsManager.getWebmailHome());
		// Logs in as the second user, whose password was set to 123 just above.
		Logininterface.loginWebmail(loginPage, createUser[1] + "@" + domain,"123", LoginPageElement.XT5StyleLnk);
		webmailIndexPage.getViewElementNotNull(IndexPageElement.StartMigrationBtn).click();
		
		//点击进度查看
		webmailIndexPage.getViewElementNotNull(IndexPageElement.Progress).click();
		checker.checkEquals(true, webmailIndexPage.getViewElementNotNull(IndexPageElement.CompleteBar).isDisplayed());
		stepEnd();
	}

	public static void main(String args[]) {
		com.velsazo.framework.CmTestBuilder.runSingleTestcase(new SSLMailboxMigration());
	}
}
