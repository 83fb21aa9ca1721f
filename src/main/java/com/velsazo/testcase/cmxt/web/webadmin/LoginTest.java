/*
 * Logs into the web admin console with a user and password from the Excel data sheet, hovers the
 * account label, and checks that the shown user name equals the login name in name@domain form.
 * setUp fills the three fields, runTest reads them, and tearDown logs out from the index page, so
 * setUp has to run before runTest.
 */
package com.velsazo.testcase.cmxt.web.webadmin;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;

/**
 * @Description: login in Webadmin Testcase
 */
public class LoginTest extends CmTestcase
{
    /**
     * data
     */
    String userName;
    String pwd;
    String domain;

    /**
     *init testcaseInfo
     */
    @Override
    protected void initInfo()
    {
        // Registers the case metadata with the framework; the same class name is the row key setUp
        // uses to read values from the data sheet.
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
                "tester_a", "webadmin登录测试", CmTestcaseInfo.Important.Highest,
                CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "xxxx");
        try
        {
            setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
        }
        catch (Exception e)
        {
            // If reading the admin home fails, the error is only printed, so initInfo returns
            // normally with the metadata set but setModule not called.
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
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
    }

    /**
     * TearDown
     */
    @Override
    protected void tearDown() throws Exception
    {
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getWebadminIndexPage();
        LogoutInterface.logoutWebadmin(indexPage);
        stepEnd();
    }

    /**
     * run Test
     */
    @Override
    public void runTest() throws Exception
    {
        stepStart("login in webadmin and check if the welcome page display the logon user");
        ViewObjects loginPage = vPageFac.getWebadminLoginPage();
        LoginInterface.loginWebadmin(loginPage, userName, pwd);
        ViewObjects indexPage = vPageFac.getWebadminIndexPage();
        // The account label is hovered and a fixed pause follows before the user name element is
        // read, giving the page time to settle.
        indexPage.getViewElementNotNull(WebadminIndexPageElement.AccountLbl).moveToElement();
        WaitManager.waitTime(5000);
        // The label text is trimmed before the comparison below, so surrounding whitespace on the
        // page does not fail the check.
        String labelName = indexPage.getViewElementNotNull(WebadminIndexPageElement.UserName).getText().trim();
        if (!userName.contains("@"))
        {
            userName = userName + "@" + domain;
        }
        checker.checkEquals(userName, labelName);
        stepEnd();
    }

    /**
     * For single run
     * @param args
     */
    public static void main(String[] args)
    {
        // Runs this case on its own through the builder, outside a suite.
        CmTestBuilder.runSingleTestcase(new LoginTest());
    }
}
