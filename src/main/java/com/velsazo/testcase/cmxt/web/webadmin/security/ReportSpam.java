/*
 * Webadmin UI test that turns on the option letting individual users report spam. It logs in with
 * a data-sheet account, opens the spam-report page under security management, selects that
 * option's radio and saves. setUp reads the credentials and logs in. runTest does the navigation
 * and the setting change, then tearDown logs out from the index page. The credential fields carry
 * the values read in setUp to the login call, and each action is wrapped in a stepStart/stepEnd
 * pair.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.ReportSpamPageElement;

//webadmin配置：是否关闭个人用户举报垃圾邮件
public class ReportSpam extends CmTestcase {
	
	/**
	 * Login address made of the sheet's userName, an @ and the default domain from settings.
	 */
	private String userName;
    private String domain; //默认的域名
    private String pwd;
        
    /**
     * Records the case metadata keyed by class name and sets the module to the webadmin home.
     */
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(
                this.getClass().getName(),
                "qauser",
                "垃圾邮件举报",
                CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_4,
                "CM-xxx",
                "xxxx"
                );
        // A settings failure is printed and not rethrown, so setModule is simply not called.
        try {
            setModule(SettingsItemsSingleton.getInstance().getWebadminHome()); 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Credentials come from the Excel sheet row named after this class, so each case class needs
     * its own row.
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
     * Logs out from the index page and relies on the session still being open after runTest.
     */
    protected void tearDown() throws Exception {
    	//登出webadmin
        stepStart("登出");
        ViewObjects indexPage =vPageFac.getWebadminIndexPage();
        LogoutInterface.logoutWebadmin(indexPage);
        stepEnd();
    }

    /**
     * Starts on the webadmin index page that setUp leaves open.
     */
    public void runTest() throws Exception {
    	//点击安全管理，选择垃圾邮件举报
    	stepStart("点击安全管理，选择垃圾邮件举报");
    	ViewObjects indexPage = vPageFac.getWebadminIndexPage();
    	// The report-spam page object is fetched up front, and the next step uses it for its radio
    	// and save button.
    	ViewObjects reportsportPage = vPageFac.
    			getPage(XT5ViewPageFactory.Page.ReportSpamPage);
    	// The submenu link is reachable only after the security management label is clicked.
    	indexPage.getViewElementNotNull
			(WebadminIndexPageElement.SafetyManagementLbl).click();
	
    	indexPage.getViewElementNotNull(WebadminIndexPageElement
    			.SafetyMgr.ReportSpamLlb).click();
    	stepEnd();
    	
    	//打开个人用户举报垃圾邮件功能
    	stepStart("打开个人用户举报垃圾邮件功能");
    	// The radio choice alone is not saved; the SaveBtn click that follows submits it before
    	// tearDown logs out.
    	reportsportPage.getViewElementNotNull(ReportSpamPageElement.
    			OpenPersonalSpamRdo).click();
    	reportsportPage.getViewElementNotNull(ReportSpamPageElement.
    			SaveBtn).click();
    	stepEnd();
    	
    }
    

	/**
	 * Runs this case on its own through CmTestBuilder.
	 */
	public static void main(String[] args) {
	        CmTestBuilder.runSingleTestcase(new ReportSpam());
    }
    

}
