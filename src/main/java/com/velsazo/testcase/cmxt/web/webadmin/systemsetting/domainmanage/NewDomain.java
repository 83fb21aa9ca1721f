/*
 * Tests creating a domain in the webadmin domain manager. setUp reads a login name, password and
 * new domain name from the Excel data driver, keyed by this class name, then logs in. runTest
 * opens the domain manager from the system-settings menu, creates the domain, filters the list by
 * its name and checks that its link is shown. tearDown deletes the domain through SystemUtensil
 * and logs out. The fields set in setUp are read by both runTest and tearDown, so setUp must run
 * first.
 */
package com.velsazo.testcase.cmxt.web.webadmin.systemsetting.domainmanage;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.systemsetting.DomainManagerPageElement;

public class NewDomain extends CmTestcase {

    private String userName;
    private String pwd;
    private String domain;
    /**
     * Shared by runTest, which creates this domain, and tearDown, which deletes it so the same
     * name can be created on the next run.
     */
    private String newDomain;

    protected void initInfo() {

        testcaseInfo = new CmTestcaseInfo(getClass().getName(), "qa_writer_a", "域名管理——新建域名功能测试",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxx");

        try {
        	// A failure here is only printed, so initInfo still returns normally, with no module
        	// set.
        	setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    protected void setUp() throws Exception {

        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
                .getInstance();

        domain = settingsItemsManager.getDefaultDomain();
        userName = dataDriver.getValue(getClass().getName(), "userName") + "@"
                + domain;
        pwd = dataDriver.getValue(getClass().getName(), "pwd");
        newDomain = dataDriver.getValue(getClass().getName(), "newDomain");

        stepStart("登录 ");
        ViewObjects loginPage = vPageFac.getWebadminLoginPage();
        LoginInterface.loginWebadmin(loginPage,userName, pwd);
        stepEnd();

    }

    protected void tearDown() throws Exception {

		stepStart("命令行删除该服务等级");	
		// This runs before logout, whether or not runTest reached the creation step.
		SystemUtensil.sautil.delDomainInDefOrg(newDomain);
		stepEnd();
		
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getWebadminIndexPage();
        LogoutInterface.logoutWebadmin(indexPage);
        stepEnd();
    }

    public void runTest() throws Exception {

        stepStart("新建域名，确定后检查域名列表是否显示新建的域名");

        ViewObjects indexPage = vPageFac.getWebadminIndexPage();
        // The pointer hovers over the system-settings label before the domain-manager entry under
        // it is clicked.
        indexPage.getViewElementNotNull(WebadminIndexPageElement.SysSetLbl).moveToElement();
        indexPage.getViewElementNotNull(WebadminIndexPageElement.SysSet.DomainManagerLlb).click();
        
        ViewObjects domainPage = vPageFac.getPage(XT5ViewPageFactory.Page.DomainManagerPage);
        // NewBtn opens the form, DomainTxt takes the name, and AddDomainBtn submits it.
        domainPage.getViewElementNotNull(DomainManagerPageElement.NewBtn).click();
        domainPage.getViewElementNotNull(DomainManagerPageElement.DomainTxt).setText(newDomain);
        domainPage.getViewElementNotNull(DomainManagerPageElement.AddDomainBtn).click();
        // The list is filtered by the new name, so the row being checked is the one just created.
        domainPage.getViewElementNotNull(DomainManagerPageElement.DomainNameTxt).setText(newDomain);
        domainPage.getViewElementNotNull(DomainManagerPageElement.QueryBtn).click();
        // searchViewElementNotNull finds the name link whose text matches newDomain, and the check
        // passes only if it is displayed.
        checker.checkEquals(true, domainPage.searchViewElementNotNull(DomainManagerPageElement.DomainTable.DomainNameLnk, newDomain).isDisplayed());
        stepEnd();
    }

    public static void main(String[] args) {

        CmTestBuilder.runSingleTestcase(new NewDomain());
    }
}
