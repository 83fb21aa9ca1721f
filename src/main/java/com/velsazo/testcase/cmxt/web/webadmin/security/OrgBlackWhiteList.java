/*
 * Checks that an entry can be added to and removed from the organisation black/white list in
 * webadmin. setUp reads the credentials and orgName from the Excel row for this class and logs in.
 * runTest opens the list page, creates an entry named orgName, checks that it appears in the
 * sender address column, then ticks its checkbox and deletes it, accepting the confirm dialog.
 * tearDown logs out. The entry is created and removed within runTest, so it stays behind only if a
 * step fails between saving and deleting.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.OrgBlackWhiteListPageElement;

public class OrgBlackWhiteList extends CmTestcase {

    private String  userName;
    private String  domain;
    private String  pwd;
    /**
     * Typed as the new entry's name and then used as the search key for both the displayed row and
     * its checkbox.
     */
    private String orgName;
    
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
        orgName = dataDriver.getValue(this.getClass().getName(), "orgName");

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
        stepStart("点击安全管理，选择组织黑白名单");
        ViewObjects indexPage = this.vPageFac.getWebadminIndexPage();
        // The page object is fetched before the menu clicks that navigate to the page.
        ViewObjects organizeBlackWhiteListPage = this.vPageFac.getPage(XT5ViewPageFactory.Page.OrgBlackWhiteListPage);
        indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).click();
        indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.OrganizeBlackWhiteListLlb).click();
        stepEnd();
        
        stepStart("新建规则ID,检查规则是否存在,并删除规则");
        organizeBlackWhiteListPage.getViewElementNotNull(OrgBlackWhiteListPageElement.CreateBtn).click();
        organizeBlackWhiteListPage.getViewElementNotNull(OrgBlackWhiteListPageElement.NewBlackWhiteList.NameTxt).setText(orgName);
        // The typed name has to be added to the pending list before Save will store it.
        organizeBlackWhiteListPage.getViewElementNotNull(OrgBlackWhiteListPageElement.NewBlackWhiteList.AddBtn).click();
        organizeBlackWhiteListPage.getViewElementNotNull(OrgBlackWhiteListPageElement.NewBlackWhiteList.SaveBtn).click();
        // A not-null search, so a missing row fails here rather than at the check.
        checker.checkEquals(true, organizeBlackWhiteListPage.searchViewElementNotNull(OrgBlackWhiteListPageElement.SenderAddrTxt, orgName).isDisplayed());
        organizeBlackWhiteListPage.searchViewElementNotNull(OrgBlackWhiteListPageElement.CheckBoxChk, orgName).click();
        organizeBlackWhiteListPage.getViewElementNotNull(OrgBlackWhiteListPageElement.DeleteBtn).click();
        // Delete raises a browser confirm dialog, and accepting it completes the removal.
        vPageFac.getViewBrowser().acceptAlert();
        
        stepEnd();
    }

    /**
     * Runs this testcase on its own through the framework builder.
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new OrgBlackWhiteList());
    }

}
