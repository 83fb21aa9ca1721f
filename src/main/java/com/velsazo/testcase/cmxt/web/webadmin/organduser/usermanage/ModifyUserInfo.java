/*
 * Automated UI test of editing a user in the web admin console, then confirming the change from
 * the user's own webmail session. setUp reads its data from the Excel data driver keyed by this
 * class name, creates the target account from the command line, and logs the admin into webadmin.
 * runTest edits that account in webadmin, then logs into webmail as that account and checks the
 * displayed name. tearDown deletes the account and logs out of webmail, so it relies on runTest
 * ending on the webmail index page.
 */
package com.velsazo.testcase.cmxt.web.webadmin.organduser.usermanage;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.ModifyUserInfoPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.UserManagerPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class ModifyUserInfo extends CmTestcase {
	
	/**
	 * Admin login used for webadmin; setUp appends "@" and the default domain to the spreadsheet
	 * value.
	 */
	private String userName;

	private String pwd;

	private String domain;

	/**
	 * Local part of the account this test creates, edits and deletes; the domain is added wherever
	 * a full address is needed.
	 */
	private String newUserName;
	
	private String cosId;
	
	/**
	 * Used by runTest to build the webmail URL; setUp declares its own local of the same name.
	 */
	SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
	
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"tester",
				"用户管理——修改用户数据",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4,
				"xxxxx",
				"TCM-xxx");
		// A failure to set the module is only printed, so the test still proceeds.
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setUp() throws Exception { 
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		newUserName = dataDriver.getValue(this.getClass().getName(), "newUserName");
		cosId = dataDriver.getValue(this.getClass().getName(), "cosId");
		
		stepStart("新建用户");
		// The user is created before login so that the later search in webadmin can find it.
		SystemUtensil.userutil.createUser(newUserName+"@"+settingsItemsManager.getDefaultDomain(),cosId);
		stepEnd();
		
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();
	}
	
	/**
	 * The account is removed first, so deletion is attempted before the logout step runs.
	 */
	protected void tearDown() throws Exception {
		stepStart("命令行删除该用户");
		SystemUtensil.userutil.deleteUser(newUserName+"@"+domain);
		stepEnd();
		
		stepStart("登出");
		// The webmail index page is used because runTest leaves the browser logged into webmail.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	/**
	 * Navigates to user management, searches for the new address and opens its row by matching the
	 * link text.
	 */
	public void runTest() throws Exception {				
		stepStart("点击组织与用户，搜索新建的用户");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		ViewObjects userMgrPage = vPageFac.getPage(XT5ViewPageFactory.Page.UserManagerPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.UserManagerLlb).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText(newUserName+"@"+domain);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
		// searchViewElementNotNull picks the user-name link whose text equals the full address
		// just searched.
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk, newUserName+"@"+domain).click();
		stepEnd();
		
		stepStart("修改用户姓名、昵称。密码");
		ViewObjects modifyUserInfoPage = vPageFac.getPage(XT5ViewPageFactory.Page.ModifyUserInfoPage);
		// This value is what the final check expects to see in webmail.
		modifyUserInfoPage.getViewElementNotNull(ModifyUserInfoPageElement.UserNameTxt).setText("芳芳");
		modifyUserInfoPage.getViewElementNotNull(ModifyUserInfoPageElement.TrueNameTxt).setText("丫丫");
		// The password field is filled only after clicking this button.
		modifyUserInfoPage.getViewElementNotNull(ModifyUserInfoPageElement.UserPasswordBtn).click();
		modifyUserInfoPage.getViewElementNotNull(ModifyUserInfoPageElement.PasswordTxt).setText("123456");
		modifyUserInfoPage.getViewElementNotNull(ModifyUserInfoPageElement.SaveBtn).click();
		stepEnd();
		
		stepStart("新建账户使用新密码登录Webmail，查看用户姓名");
		// Opens webmail in the same browser, replacing the webadmin page.
		vPageFac.getViewBrowser().open("http://"+settingsItemsManager.getServerAddress()+settingsItemsManager.getWebmailHome());
		ViewObjects loginPage = vPageFac.getLoginPage();
		// Logs in with the bare user name and the password set above, so a successful login also
		// shows the password change was saved.
		Logininterface.loginWebmail(loginPage, newUserName, "123456",LoginPageElement.XT5StyleLnk);
		ViewObjects webmailIndexPage = vPageFac.getIndexPage();
		webmailIndexPage.getViewElementNotNull(IndexPageElement.AccountLbl).moveToElement();
		// Waits 500 ms after hovering the account label before the user-name element is read.
		WaitManager.waitTime(500);
		checker.checkEquals("芳芳", webmailIndexPage.getViewElementNotNull(IndexPageElement.UserName).getText());
		stepEnd();
	}
	
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ModifyUserInfo());
	}

}
