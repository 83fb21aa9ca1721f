/*
 * Creates a mailbox user through the web admin user-management page, confirms it by search, then
 * signs in to webmail as that user to show the account works. setUp reads the admin account and
 * the new user's bare ID from the Excel data sheet and logs in to web admin. runTest fills the
 * new-user form with that ID and the admin's password, saves, searches for ID@domain, then opens
 * the webmail URL and logs in as the new user. tearDown deletes ID@domain and logs out of webmail,
 * where runTest leaves the browser.
 */
package com.velsazo.testcase.cmxt.web.webadmin.organduser.usermanage;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.UserManagerPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * @description 组织与用户机构管理模块新建用户测试
 */
public class NewUser extends CmTestcase{
	private String userName;          //管理员用户名
	private String pwd; 			  //密码
	private String domain;			  //域名
	/**
	 * Bare user ID; the search and the delete append "@" and domain, but the webmail login passes
	 * it bare.
	 */
	private String newUserName;       //新建用户名
	/**
	 * Settings singleton captured at construction; runTest reads the server address and webmail
	 * home from it to build the login URL.
	 */
	private SettingsItemsManager confItemsManager;
	
	public NewUser() {
		confItemsManager = SettingsItemsSingleton.getInstance();
	}
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), 
			"tester_b", "用户管理——新建用户功能测试", 
			CmTestcaseInfo.Important.Highest, CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxx"
		);
		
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
		this.domain = settingsItemsManager.getDefaultDomain();
		// Only the admin name gets the domain here; newUserName stays bare.
		this.userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		this.newUserName = dataDriver.getValue(this.getClass().getName(), "newUserName");

		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, this.userName, this.pwd);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {	
		stepStart("命令行删除该用户");
	    // Deletes by the full address built from the same domain field that runTest searched with.
	    SystemUtensil.userutil.deleteUser(newUserName+"@"+domain); //删除本案例新建的用户
		stepEnd();

		stepStart("登出");
		// Logs out through the webmail interface on the webmail index page, because runTest ends
		// logged in to webmail as the new user, not in web admin.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		stepStart("新建并保存用户，搜索该用户是否存在");
		//进入指定模块
		ViewObjects webadminIndexPage = vPageFac.getWebadminIndexPage();
		webadminIndexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
		webadminIndexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.UserManagerLlb).click();
		ViewObjects userManagerPage = vPageFac.getPage(XT5ViewPageFactory.Page.UserManagerPage);
		
		//新建用户,输入必要的信息：用户ID，密码
		userManagerPage.getViewElementNotNull(UserManagerPageElement.NewBtn).click();
		userManagerPage.getViewElementNotNull(UserManagerPageElement.UserSetting.UserIdTxt).setText(this.newUserName);
		// The new user gets the same password the admin logged in with, which lets the webmail
		// login below reuse pwd.
		userManagerPage.getViewElementNotNull(UserManagerPageElement.UserSetting.UserPwdTxt).setText(this.pwd);
		// Set before Save so that the toggled checkbox is part of what gets saved.
		userManagerPage.getViewElementNotNull(UserManagerPageElement.UserSetting.FirstLoginChangeChk).click();  //取消首次登陆修改密码
		userManagerPage.getViewElementNotNull(UserManagerPageElement.UserSetting.SaveBtn).click();              //保存
		// Returns to the list view, where the search below starts.
		userManagerPage.getViewElementNotNull(UserManagerPageElement.UserSetting.BackToListBtn).click();  
		
		//搜索该用户
		userManagerPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
		userManagerPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText(this.newUserName+"@"+this.domain);
		userManagerPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
		// Fails unless the table link matched by "newUserName@domain" reads exactly that address.
		checker.checkEquals(this.newUserName+"@"+this.domain, userManagerPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk, this.newUserName+"@"+this.domain).getText());
		stepEnd();
		
		stepStart("登录新建用户Webadmin，测试用户是否能登陆");
		vPageFac.getViewBrowser().open("http://" + this.confItemsManager.getServerAddress() + this.confItemsManager.getWebmailHome()); 
		ViewObjects loginPage = vPageFac.getLoginPage();
		// Logs in with the bare ID and the shared password, passing LoginPageElement.XT5StyleLnk
		// to the login helper.
		Logininterface.loginWebmail(loginPage, newUserName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}
	
	public static void main(String[] args) {
        // 可以调用CmTestBuilder的runSingleTestcase方法单独运行该案例
        CmTestBuilder.runSingleTestcase(new NewUser());
    }

}
