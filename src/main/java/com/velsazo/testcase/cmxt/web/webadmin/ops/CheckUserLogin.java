/*
 * Automated UI test that logs into the web admin console, opens the user login log page from the
 * ops menu, and queries the recent month's logins for the org admin account in the default domain.
 * It checks that the result table is shown and then picks POP3 in the login type drop-down. setUp
 * builds the login account from the Excel data driver and the default domain, and it stores the
 * domain for runTest. tearDown logs out from the index page, and main runs this case alone.
 */
package com.velsazo.testcase.cmxt.web.webadmin.ops;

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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.UserLoginPageElement;

/**
* 查看用户登录日志
*/
public class CheckUserLogin extends CmTestcase {
	private String userName;
	private String pwd;
	/**
	 * Set by setUp and read by runTest to build the queried account, so setUp has to run first.
	 */
	private String domain;
	
    
    /**
     * 设置模块信息
     */
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(getClass().getName(), "tester01", "查看用户登录日志",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
                "CM-XXXX", "TCM-XXX");
        try {
            // Exceptions from the settings lookup or from setModule are only printed, not
            // rethrown.
            setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  登录
     */
    protected void setUp() throws Exception {
    	DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		
		this.domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + this.domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, this.userName, this.pwd);
    	stepEnd();
    }
    
    /**
     * 登出
     */
    protected void tearDown() throws Exception {
    	stepStart("登出");
    	ViewObjects indexPage = vPageFac.getWebadminIndexPage();
    	LogoutInterface.logoutWebadmin(indexPage);
    	stepEnd();
    }

    
    public void runTest() throws Exception {
    	stepStart("点击运维管理，选择登录日志");
    	ViewObjects indexPage = vPageFac.getWebadminIndexPage();
    	// Obtained before the menu clicks but used only after the user login entry has been
    	// opened.
    	ViewObjects userLoginPage = vPageFac.getPage(XT5ViewPageFactory.Page.UserLoginPage);
    	indexPage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).click();
    	indexPage.getViewElementNotNull(WebadminIndexPageElement.Ops.UserLoginLlb).click();
    	stepEnd();
    	
    	stepStart("查询某账号的登录日志，查看结果");
    	userLoginPage.getViewElementNotNull(UserLoginPageElement.UserLogin.RecentMonthRdo).click();
    	userLoginPage.getViewElementNotNull(UserLoginPageElement.UserLogin.LoginAccountTxt)
    					.setText("orgadmin@" + this.domain);
    	userLoginPage.getViewElementNotNull(UserLoginPageElement.UserLogin.CheckBtn).click();
    	// Passes when the result table is displayed after the check button has been clicked.
    	checker.checkEquals(true, 
    						userLoginPage.getViewElementNotNull(UserLoginPageElement.UserLogin.DataTbl)
    														   .isDisplayed());
    	// POP3 is chosen after the check, and the step ends without the check button being clicked
    	// again.
    	userLoginPage.getViewElementNotNull(UserLoginPageElement.UserLogin.LoginTypeDdl)
    					.selectByValue("POP3");
    	stepEnd();
    	
    }
    

    /**
     * 主函数
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new CheckUserLogin());
    }
}
