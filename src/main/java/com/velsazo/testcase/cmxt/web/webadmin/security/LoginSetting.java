/*
 * Automated browser test that logs into webadmin, opens the login settings page under security
 * management, and saves the time value 6000. setUp reads the account from the Excel data driver
 * and logs in, runTest changes the setting, and tearDown logs out. Nothing checks the saved value
 * afterward.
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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.LoginSettingPageElement;

/**
 * <dl>
 * <dd>Description: Webadmin登录设置</dd>
 * <p>
 * 登录设置:
 * 1.点击安全管理,选择登录设置
 * 2.设置登录时间为6000并保存
 * </p>
 * </dl>
 * 
 * 
 */
public class LoginSetting extends CmTestcase{
	/**
	 * The address is built in setUp from the data sheet name plus "@" and the default domain.
	 */
	private String userName;
	private String domain;
	private String pwd;
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),"qa_tester","登录设置",CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4,"CM-xxx","xxxx");
		// Exceptions from setModule are only printed, so initInfo still completes.
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void setUp() throws Exception {
		final DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager=SettingsItemsSingleton.getInstance();
		domain=settingsItemsManager.getDefaultDomain();
		userName=dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd=dataDriver.getValue(this.getClass().getName(), "pwd");
		stepStart("登录 ");
		ViewObjects loginPage=vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();	
	}
	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// runTest ends on a webadmin page, so logout goes through the webadmin index page object.
		ViewObjects indexPage=vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
	}
	public void runTest() throws Exception {
		stepStart("点击安全管理，选择登录设置");
		// Typed as text into the time field. setText is given the string "6000", not a number.
		String Num="6000";
		ViewObjects indexPage=vPageFac.getWebadminIndexPage();
		ViewObjects loginSeeting=vPageFac.getPage(XT5ViewPageFactory.Page.LoginSettingPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).click();
		// Clicks the security label first, then the login setting entry.
		indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.LoginSettingLlb).click();
		loginSeeting.getViewElementNotNull(LoginSettingPageElement.TimeTxt).setText(Num);
		// Saves the field; the step ends without reading the value back.
		loginSeeting.getViewElementNotNull(LoginSettingPageElement.SaveLbl).click();//点击保存设置
		stepEnd();
	}
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new LoginSetting());
	}
}
