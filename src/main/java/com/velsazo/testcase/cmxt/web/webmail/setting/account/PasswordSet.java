/*
 * Drives the webmail UI to change an account's password and then verify the change. setUp reads
 * the account and both passwords from the Excel data for this class and logs in. runTest opens the
 * password tab in settings and saves newPwd, then logs out and tries the old and the new password.
 * It finally sets pwd back, and tearDown logs out. The steps depend on that order, because the
 * restore at the end is what lets the next run log in with pwd again.
 */
package com.velsazo.testcase.cmxt.web.webmail.setting.account;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SettingPageElement;

/**
 * @description：密码设置功能测试
 * @Version：5.0.0
 */
public class PasswordSet extends CmTestcase{
	/**
	 * Login name built in setUp as the data value plus "@" and the default domain, so "u1" with
	 * domain d gives "u1@d".
	 */
	private String userName;
	private String domain;
	/**
	 * pwd is the password setUp logs in with and the one restored at the end; newPwd is active
	 * only between the first save and the restore.
	 */
	private String pwd;
	private String newPwd;
	
	@Override
    protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester_a", "设置中心——账号信息——密码设置功能测试", 
				CmTestcaseInfo.Important.Common , CmTestcaseInfo.Version.XT5_0_0,
			    "CM-12345", "TCM-1644");
	}
	
    protected void setUp() throws Exception{
    	
    	// Every value is read from the Excel data under this class name, so the sheet needs
    	// userName, pwd and newPwd entries for it.
    	DataDriver dData=DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager sManager = SettingsItemsSingleton.getInstance();
		domain = sManager.getDefaultDomain();
        userName=dData.getValue(this.getClass().getName(), "userName")+"@"+domain;
        pwd=dData.getValue(this.getClass().getName(), "pwd");
        newPwd=dData.getValue(this.getClass().getName(), "newPwd");
        
        stepStart("登录测试账号");
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }
    
    protected void tearDown() throws Exception{
    	stepStart("登出");
    	ViewObjects indexPage = vPageFac.getIndexPage();
    	Logoutinterface.logoutWebmail(indexPage);
    	stepEnd();
    }
    
    @Override
    public void runTest() throws Exception {
    	stepStart("进入设置中心——账号信息——密码设置标签页");
    	ViewObjects indexPage = vPageFac.getIndexPage();
    	indexPage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
    	indexPage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
    	ViewObjects settingPage = vPageFac.getSettingPage();
    	settingPage.getViewElementNotNull(SettingPageElement.AccountLnk).click();
    	settingPage.getViewElementNotNull(SettingPageElement.PWDTabLbl).click();
    	stepEnd();
    	
    	stepStart("点击修改链接，依次输入旧密码、新密码、确认新密码，点击保存");
    	settingPage.getViewElementNotNull(SettingPageElement.PWDEditBtn).click();
    	settingPage.getViewElementNotNull(SettingPageElement.OldPWDTxt).setText(pwd);
    	// The new password goes into both the new and the confirm field so the pair matches.
    	settingPage.getViewElementNotNull(SettingPageElement.NewPWDTxt).setText(newPwd);
    	settingPage.getViewElementNotNull(SettingPageElement.RePWDTxt).setText(newPwd);
    	settingPage.getViewElementNotNull(SettingPageElement.PWDSaveBtn).click();
    	stepEnd();
    	
    	stepStart("退出登录，分别使用旧密码和新密码登录，检查登录是否成功（左上账号标签是否存在）");
    	Logoutinterface.logoutWebmail(indexPage);
    	ViewObjects loginPage = vPageFac.getLoginPage();
    	// The login with the old password should now be refused, so the account label must be
    	// absent; indexPage, fetched before the logout, is reused to look for it.
    	Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
    	checker.checkNull(indexPage.getViewElementAllowNull(IndexPageElement.AccountLbl));
    	// The screenshot records the page right after the refused login.
    	vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
    	// The login is retried from the same login page with newPwd, and this time the account
    	// label must be present.
    	Logininterface.loginWebmail(loginPage, userName, newPwd, LoginPageElement.XT5StyleLnk);
    	checker.checkNotNull(indexPage.getViewElementAllowNull(IndexPageElement.AccountLbl));
    	stepEnd();
    	
    	stepStart("恢复原密码");
    	// setUp logs in with the old password, so it is set again for later runs.
    	indexPage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
    	indexPage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
    	settingPage.getViewElementNotNull(SettingPageElement.AccountLnk).click();
    	settingPage.getViewElementNotNull(SettingPageElement.PWDTabLbl).click();
    	settingPage.getViewElementNotNull(SettingPageElement.PWDEditBtn).click();
    	// The roles are swapped here: newPwd is the current password and pwd is the new one. If an
    	// exception ends runTest before this point, the account keeps newPwd.
    	settingPage.getViewElementNotNull(SettingPageElement.OldPWDTxt).setText(newPwd);
    	settingPage.getViewElementNotNull(SettingPageElement.NewPWDTxt).setText(pwd);
    	settingPage.getViewElementNotNull(SettingPageElement.RePWDTxt).setText(pwd);
    	settingPage.getViewElementNotNull(SettingPageElement.PWDSaveBtn).click();
    	stepEnd();
    }
	
	 /**
	  * Runs only this test case through the builder.
	  */
	 public static void main(String[] args) {
	     CmTestBuilder.runSingleTestcase(new PasswordSet());
	  }

}
