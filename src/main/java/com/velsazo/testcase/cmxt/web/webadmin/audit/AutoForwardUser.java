/*
 * Exercises the auto-forward user report under audit management in the web admin console. setUp
 * types the sheet's user name and password straight into the login form, without appending the
 * domain, and pauses briefly. runTest opens the audit menu, picks the auto-forward entry, runs a
 * query and checks the user name column label text; tearDown logs out from the index page. The
 * fixed pauses after clicks are the only waiting these steps do, so slow pages may need them
 * lengthened.
 */
package com.velsazo.testcase.cmxt.web.webadmin.audit;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminLoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.audit.AutoForwardUserPageElement;

/**
 * The step markers, page factory vPageFac and checker used below come from CmTestcase, since none
 * of them is declared here.
 */
public class AutoForwardUser extends CmTestcase
{

    /**
     * data
     */
    String userName;
    String pwd;
    String domain;

    /**
     * init testcaseInfo
     */
    @Override
    protected void initInfo()
    {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester_b", "审计管理-自动转发的用户", CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_3, "CM-xxxxx", "xxxx");
        try
        {
            setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * SetUp
     */
    @Override
    protected void setUp() throws Exception
    {
        // Init data from excel
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        domain = settingsItemsManager.getDefaultDomain();
        // Unlike the login tests, the user name is used exactly as stored in the sheet, so the
        // sheet must hold whatever form the login form accepts.
        userName = dataDriver.getValue(this.getClass().getName(), "userName");
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");

        stepStart("登录 ");
        // 1.login webadmin
        ViewObjects loginPage = vPageFac.getWebadminLoginPage();
        loginPage.getViewElementNotNull(WebadminLoginPageElement.UserNameTxt).setText(userName);
        loginPage.getViewElementNotNull(WebadminLoginPageElement.PasswordTxt).setText(pwd);
        // Clicking the login button is followed by a fixed pause before stepEnd, giving the next
        // page time to load before runTest starts navigating.
        loginPage.getViewElementNotNull(WebadminLoginPageElement.LoginBtn).click();
        WaitManager.waitTime(1000);
        stepEnd();
    }

    /**
     * run Test
     */
    @Override
    public void runTest() throws Exception
    {

        stepStart("点击审计管理，选择自动转发的用户");
        // 1。点击审计管理
        ViewObjects indexPage = vPageFac.getWebadminIndexPage();
        // The report page object is fetched before navigation; its elements are only looked up
        // after the menu clicks below have opened it.
        ViewObjects AutoForwardUser = vPageFac.getPage(XT5ViewPageFactory.Page.AutoForwardUserPage);
        indexPage.getViewElementNotNull(WebadminIndexPageElement.AuditManagementLbl).click();
        indexPage.getViewElementNotNull(WebadminIndexPageElement.AuditManagementModule.AutoForwardUserLlb).click();
        WaitManager.waitTime(1000);
        stepEnd();

        stepStart("点击查询按钮");
        // The query is clicked with no filters set, so the report uses whatever defaults the page
        // shows.
        AutoForwardUser.getViewElementNotNull(AutoForwardUserPageElement.QueryBtn).click();
        WaitManager.waitTime(1000);
        stepEnd();

        stepStart("判断日志列表是否存在内容");
        // The label text is compared exactly, without trimming, so any surrounding whitespace on
        // the page fails the check.
        checker.checkEquals("用户姓名", AutoForwardUser.getViewElementNotNull(AutoForwardUserPageElement.UserNameLbl).getText());
        stepEnd();
    }

    /**
     * TearDown
     */
    @Override
    protected void tearDown() throws Exception
    {
        stepStart("登出 ");
        ViewObjects indexPage = vPageFac.getWebadminIndexPage();
        LogoutInterface.logoutWebadmin(indexPage);
        stepEnd();
    }

    /**
     * For single run
     * 
     * @param args
     */
    public static void main(String[] args)
    {
        // Runs this case on its own through the builder.
        CmTestBuilder.runSingleTestcase(new AutoForwardUser());
    }
}
