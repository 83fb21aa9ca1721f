/*
 * Automated UI test that logs into the web admin console, opens the system status page from the
 * ops menu, enters a receiver address, opens the long-no-login view and checks that its table is
 * shown. setUp reads the account name and password from the Excel data driver, keyed by this
 * class's name, and reads the default domain from settings. It stores these in fields that runTest
 * later reuses for the receiver address. tearDown logs out from the index page, and main runs this
 * one case on its own.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.SystemStatusPageElement;

/**
* @see 查看系统体检情况
*/
public class CheckSystemStatus extends CmTestcase {
	private String userName;
	private String pwd;
	/**
	 * Filled by setUp and read by runTest, so runTest depends on setUp having run first.
	 */
	private String domain;
	
    
    /**
     * 设置模块信息
     */
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(getClass().getName(), "tester01", "查看系统体检情况",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
                "CM-XXXX", "TCM-XXX");
        try {
            // Any exception from reading the webadmin home or setting the module is only printed
            // and not rethrown, so initInfo does not fail here.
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
    	stepStart("进入运维管理，选择系统体检");
    	ViewObjects indexPage = vPageFac.getWebadminIndexPage();
    	ViewObjects systemStstusPage = vPageFac.getPage(XT5ViewPageFactory.Page.SystemStatusPage);
    	// The ops menu label is clicked first, then the system status entry from the Ops group of
    	// index elements.
    	indexPage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).click();
    	indexPage.getViewElementNotNull(WebadminIndexPageElement.Ops.SystemStatusLlb).click();
    	stepEnd();
    	
    	stepStart("查看系统体检情况，设置系统体检发信频率");
    	systemStstusPage.getViewElementNotNull(SystemStatusPageElement.SystemStatus.ReceiverTxt)
    					.setText("admin@" + this.domain);
    	systemStstusPage.getViewElementNotNull(SystemStatusPageElement.SystemStatus.LongNoLoginLnk).click();
    	
    	// Passes only if the long-no-login table is displayed after its link has been clicked.
    	checker.checkEquals(true, 
    			systemStstusPage.getViewElementNotNull(SystemStatusPageElement.SystemStatus.LongNoLoginTbl).isDisplayed());
    	
    	stepEnd();
    	
    }
    

    /**
     * 主函数
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new CheckSystemStatus());
    }
}
