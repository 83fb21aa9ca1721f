/*
 * Webadmin UI test that logs in with an account read from the Excel data sheet, opens the password
 * policy entry under security management, and logs out again. setUp builds the login address from
 * the sheet and the default domain, then logs in. runTest starts from that logged-in index page
 * and does the menu navigation. tearDown logs out from the index page. Each action sits between a
 * stepStart/stepEnd pair so it is reported as a named step.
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

//开始写干什么：通过webadmin进入密码策略，选定密码强度
public class PasswordPolicy extends CmTestcase {
	
	private String userName;
    private String domain; //默认的域名
    private String pwd;
	
    /**
     * Registers the case metadata under the fully qualified class name and points the test at the
     * webadmin home taken from settings.
     */
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(
                this.getClass().getName(),
                "qauser",
                "密码策略",
                CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_4,
                "CM-xxx",
                "xxxx"
                );
        // If reading settings throws, the error is only printed; the metadata is still set but
        // setModule is skipped.
        try {
            setModule(SettingsItemsSingleton.getInstance().getWebadminHome()); 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sheet values are looked up with this class's fully qualified name as the key.
     */
    protected void setUp() throws Exception {  
    	//读取账号
        DataDriver dataDriver = DataDriverFactory.
        		getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
                .getInstance();
        domain = settingsItemsManager.getDefaultDomain();     
    	userName = dataDriver.getValue(this.getClass().getName(), "userName") +
    			"@" + domain;
    	pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
    	   
        //登录webadmin
        stepStart("登录 ");
        ViewObjects loginPage =vPageFac.getWebadminLoginPage();
        LoginInterface.loginWebadmin(loginPage, userName, pwd);
        stepEnd();
    }

    /**
     * Needs the webadmin session opened in setUp, since logout starts from the index page.
     */
    protected void tearDown() throws Exception {
    	//登出webadmin
        stepStart("登出");
        ViewObjects indexPage =vPageFac.getWebadminIndexPage();
        LogoutInterface.logoutWebadmin(indexPage);
        stepEnd();
      
    }

    public void runTest() throws Exception {
    	//点击安全管理，选择密码策略
    	stepStart("点击安全管理，选择密码策略");
    	ViewObjects indexPage = vPageFac.getWebadminIndexPage();
    	vPageFac.getPage(XT5ViewPageFactory.Page.PasswordPolicyPage);
    	
    	// The security management label is clicked first because the password policy link is its
    	// submenu item.
    	indexPage.getViewElementNotNull
    		(WebadminIndexPageElement.SafetyManagementLbl).click();
    	indexPage.getViewElementNotNull(WebadminIndexPageElement
    			.SafetyMgr.PasswordPolicyLlb).click();
    	stepEnd();
    	
    	//选定密码强度
    	stepStart("选定密码强度");
    	stepEnd();
    	
    }
    

	/**
	 * Runs this case on its own through CmTestBuilder.
	 */
	public static void main(String[] args) {
	        CmTestBuilder.runSingleTestcase(new PasswordPolicy());
    }
    

}
