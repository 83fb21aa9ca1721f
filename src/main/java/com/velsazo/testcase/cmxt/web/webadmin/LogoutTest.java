/*
 * Checks logout from the web admin console: setUp reads credentials from the Excel sheet and logs
 * in as name@domain, then runTest logs out from the index page and asserts that the login page's
 * user name field, password field and login button are displayed. Logout is what is under test, so
 * tearDown has nothing left to undo.
 */
package com.velsazo.testcase.cmxt.web.webadmin;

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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminLoginPageElement;

/**
 * @Description: logout Webadmin Testcase
 */
public class LogoutTest extends CmTestcase
{
    /**data*/
    String userName;
    String pwd;
    String domain;

    /**
     * Init info
     */
    @Override
    protected void initInfo()
    {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
                "tester_a", "webadmin登出测试", CmTestcaseInfo.Important.Highest,
                CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "xxxx");
        try
        {
            // Exceptions from the settings lookup are printed and swallowed; the metadata above is
            // still assigned, but setModule is not called.
            setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * setup
     */
    @Override
    protected void setUp() throws Exception
    {
        // Init data from excel
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        domain = settingsItemsManager.getDefaultDomain();
        // The sheet value gets @ and the default domain appended before login, the same form
        // LoginTest uses.
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        // Logging in here means runTest starts from a logged-in session, which it needs for the
        // logout step.
        stepStart("登录");
        ViewObjects loginPage = vPageFac.getWebadminLoginPage();
        LoginInterface.loginWebadmin(loginPage, userName, pwd);
        stepEnd();
    }

    /**
     * teardown
     */
    @Override
    protected void tearDown() throws Exception
    {

    }

    /**
     * runtest method
     */
    @Override
    public void runTest() throws Exception
    {
        stepStart("登出，检查登录页元素是否显示");
        ViewObjects indexPage = vPageFac.getWebadminIndexPage();
        LogoutInterface.logoutWebadmin(indexPage);
        ViewObjects loginPage = vPageFac.getWebadminLoginPage();
        // Seeing all three login controls is taken as proof that the session ended; each check
        // passes true as the expected value against isDisplayed.
        checker.checkEquals(true, loginPage.getViewElementNotNull(WebadminLoginPageElement.UserNameTxt).isDisplayed());
        checker.checkEquals(true, loginPage.getViewElementNotNull(WebadminLoginPageElement.PasswordTxt).isDisplayed());
        checker.checkEquals(true, loginPage.getViewElementNotNull(WebadminLoginPageElement.LoginBtn).isDisplayed());
        stepEnd();
    }

    /**
     * main method
     * @param args
     */
    public static void main(String[] args)
    {
        // Runs this case on its own through the builder.
        CmTestBuilder.runSingleTestcase(new LogoutTest());
    }
}
