/*
 * Opens one user's detail page from the web admin user-management search and checks that the shown
 * e-mail contains that user's address. setUp reads the admin account and the target user from the
 * Excel data sheet, appends "@" and the default domain to both, then logs in. runTest searches for
 * the full address, clicks the matching link and compares the result. tearDown only logs out,
 * because this case creates nothing that needs removing.
 */
package com.velsazo.testcase.cmxt.web.webadmin.organduser.usermanage;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.UserManagerPageElement;

/**
 * @description 组织与用户机构管理模块查看用户详细页面测试
 */
public class ViewUserDetail extends CmTestcase {
	private String userName;          //管理员用户名
	private String pwd; 			  //密码
	private String domain;			  //域名
	/**
	 * Full address after setUp; the account must already exist, since this case neither creates
	 * nor deletes it.
	 */
	private String viewUserName;      //要查看用户名
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), 
			"tester_b", "用户管理——查看用户详细功能测试", 
			CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxx"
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
		this.userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		// Unlike the other cases, the domain is appended once here, so runTest uses viewUserName
		// as is.
		this.viewUserName = dataDriver.getValue(this.getClass().getName(), "viewUserName")+"@"+domain;

		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, this.userName, this.pwd);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {	
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
	}
	
	public void runTest() throws Exception {
		stepStart("搜索指定用户，点击查看详细页，检查用户名显示是否正确");
		//进入指定模块
		ViewObjects webadminIndexPage = vPageFac.getWebadminIndexPage();
		webadminIndexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
		webadminIndexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.UserManagerLlb).click();
		ViewObjects userManagerPage = vPageFac.getPage(XT5ViewPageFactory.Page.UserManagerPage);
		
		//搜索该用户
		userManagerPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
		userManagerPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText(this.viewUserName);
		// The result link whose text matches viewUserName is then clicked to open the details, and
		// the Email field must only contain the address (checkContains), so surrounding text still
		// passes.
		userManagerPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
		//查看用户详细
		userManagerPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk, this.viewUserName).click();
		//检查用户名显示是否正确
		checker.checkContains(this.viewUserName, userManagerPage.getViewElementNotNull(UserManagerPageElement.UserInfo.Email).getText());
		stepEnd();
	}
	
	public static void main(String[] args) {
        // 可以调用CmTestBuilder的runSingleTestcase方法单独运行该案例
        CmTestBuilder.runSingleTestcase(new ViewUserDetail());
    }

}
