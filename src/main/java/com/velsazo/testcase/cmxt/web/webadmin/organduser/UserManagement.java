/*
 * Logs into webadmin with the admin account from the Excel data sheet, clicks the
 * organisation-and-user menu entry and logs out again. setUp builds the login address from the
 * sheet's user name and the default domain. runTest performs the one click inside a single step,
 * and tearDown logs out from the webadmin index page.
 */
package com.velsazo.testcase.cmxt.web.webadmin.organduser;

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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;

public class UserManagement extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;

	@Override
	protected void initInfo() {
		super.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester", "密码策略", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0,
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
		
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		// The logout runs without stepStart and stepEnd, so it is not recorded as a step of its
		// own.
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
	}

	@Override
	public void runTest() throws Exception {
		stepStart("点击组织与用户，选择用户管理");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		// This click is the only action in the test. No assertion follows, so the step passes
		// unless finding or clicking the element fails.
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).click();
		stepEnd();
	}
	
	public static void main(String args[]) {
		com.velsazo.framework.CmTestBuilder.runSingleTestcase(new UserManagement());
	}
}
