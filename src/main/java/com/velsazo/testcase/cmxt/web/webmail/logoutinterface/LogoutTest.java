/*
 * Checks that logging out of webmail brings back a login page showing the username box, the
 * password box and the login button. setUp reads the credentials, builds the full address with the
 * default domain and logs in, so runTest starts from the logged-in index page. tearDown does
 * nothing, because runTest itself ends logged out.
 */
package com.velsazo.testcase.cmxt.web.webmail.logoutinterface;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * logout test case
 */
public class LogoutTest extends CmTestcase {

	String userName;
	String pwd;
	String domain;
	
	/**
	 * initialize common information of the testcase
	 */
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"qa_author_b",
				"webmail登出测试",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0,
				"CM-12345",
				"xxxx"
				);
	}

	/**
	 * initialize test data or test environment
	 */
	@Override
	protected void setUp() throws Exception {
		
		// get test data
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// The domain must be read before userName is built on the next lines, since it is appended
		// to the name.
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		// The domain is appended unconditionally, so the data row must hold a bare name; a value
		// that already contains "@" would end up with two.
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		
		// login
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, 
				LoginPageElement.XT5StyleLnk);
		stepEnd();		
	}

	/**
	 * clear test data or test environment
	 */
	@Override
	protected void tearDown() throws Exception {
		
	}

	/**
	 * body of the case
	 */
	public void runTest() throws Exception {
		
		// logout
		stepStart("登出，检查登录页元素是否显示");
		// The index page view is fetched after the login done in setUp, and logout is driven
		// through it.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		
		// check login page elements
		ViewObjects loginPage = vPageFac.getLoginPage();
		// This check and the two after it require that all three login form elements are visible
		// before logout counts as complete.
		checker.checkEquals(true, loginPage.getViewElementNotNull(
				LoginPageElement.UserNameTxt).isDisplayed());
		checker.checkEquals(true, loginPage.getViewElementNotNull(
				LoginPageElement.PasswordTxt).isDisplayed());
		checker.checkEquals(true, loginPage.getViewElementNotNull(
				LoginPageElement.LoginBtn).isDisplayed());		
		stepEnd();
	}

	/**
	 * execute case
	 */
	public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new LogoutTest());
    }
}
