/*
 * Logs into webadmin, opens the general parameter settings page under security management and logs
 * out. setUp reads the credentials from the Excel row for this class and logs in through the
 * shared helper. runTest clicks the security management menu and then the parameter settings
 * entry. tearDown logs out from the index page. No field is changed and no result is checked, so
 * the run passes once both menu elements are found.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;

public class ParameterSetting extends CmTestcase {

    private String  userName;
    private String  domain;
    private String  pwd;
    
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester2", "常规参数设置",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_4, "CM-xxx", "xxxx");
        try {
            this.setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setUp() throws Exception {
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        domain = settingsItemsManager.getDefaultDomain();
        // The data value plus "@" plus the default domain gives the full webadmin login address.
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");

        stepStart("登录 ");
        // 打开Webadmin登录页面
        ViewObjects loginPage = this.vPageFac.getWebadminLoginPage();
        // 登录Webadmin
        LoginInterface.loginWebadmin(loginPage, userName, pwd);
        stepEnd();

    }

    @Override
    protected void tearDown() throws Exception {
        stepStart("登出");
        // 打开EAS首页
        ViewObjects indexPage = this.vPageFac.getWebadminIndexPage();
        // 单击注销链接
        LogoutInterface.logoutWebadmin(indexPage);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {
        // Relies on setUp having left the browser on the webadmin index page.
        stepStart("点击安全管理，选择常规参数设置");
        ViewObjects indexPage = this.vPageFac.getWebadminIndexPage();
        indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).click();
        indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.ParameterSettingLlb).click();
        stepEnd();
        
        stepStart("设置基本设置");
        String num = "7";
        
        stepEnd();
        
    }

    public static void main(String[] args) {
        // Runs this testcase on its own through the framework builder.
        CmTestBuilder.runSingleTestcase(new ParameterSetting());
    }

}
