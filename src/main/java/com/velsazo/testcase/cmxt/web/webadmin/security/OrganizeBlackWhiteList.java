/*
 * Opens the organisation black/white list in webadmin and runs a query by rule ID. setUp reads the
 * credentials from the Excel row for this class and fills the login form field by field rather
 * than through the shared login helper. runTest navigates through security management, types a
 * fixed rule ID into the search box and clicks query. No result is checked, and tearDown does
 * nothing, so the run passes as long as every element is found.
 */
package com.velsazo.testcase.cmxt.web.webadmin.security;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminLoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.OrgBlackWhiteListPageElement;

public class OrganizeBlackWhiteList extends CmTestcase {

    private String  userName;
    private String  domain;
    private String  pwd;
    
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester2", "组织黑白名单",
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
        loginPage.getViewElementNotNull(WebadminLoginPageElement.UserNameTxt).setText(userName);
        loginPage.getViewElementNotNull(WebadminLoginPageElement.PasswordTxt).setText(pwd);
        loginPage.getViewElementNotNull(WebadminLoginPageElement.LoginBtn).click();
        // Fixed one-second pause so the index page can load after login before runTest uses it.
        WaitManager.waitTime(1000);
        stepEnd();

    }

    @Override
    protected void tearDown() throws Exception {
    }

    @Override
    public void runTest() throws Exception {
        stepStart("点击安全管理，选择组织黑白名单");
        ViewObjects indexPage = this.vPageFac.getWebadminIndexPage();
        // Fetched before the menu clicks and used once the page is showing.
        ViewObjects OrganizeBlackWhiteListPage = this.vPageFac.getPage(XT5ViewPageFactory.Page.OrgBlackWhiteListPage);
        indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).click();
        indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.OrganizeBlackWhiteListLlb).click();
        stepEnd();
        
        stepStart("输入规则ID，查询");
        /*输入规则ID*/
        String RuleMsg ="我的黑名单";
        OrganizeBlackWhiteListPage.getViewElementNotNull(OrgBlackWhiteListPageElement.RuleIDTxt).setText(RuleMsg);
        /*查询输入的规则ID*/
        OrganizeBlackWhiteListPage.getViewElementNotNull(OrgBlackWhiteListPageElement.CheckLbl).click();
        stepEnd();
        
    }

    public static void main(String[] args) {
        // Runs this testcase on its own through the framework builder.
        CmTestBuilder.runSingleTestcase(new OrganizeBlackWhiteList());
    }

}
