/*
 * Logs into webmail with a user from the Excel test data and checks that the account label shows
 * that user's full address. setUp fills userName and pwd from the data row keyed by this class
 * name, and fills domain from the settings singleton. runTest needs all three set before it runs.
 * tearDown logs out from the index page, so it expects the login to have left the browser there.
 */
package com.velsazo.testcase.cmxt.web.webmail.logininterface;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * webmail login test
 */
public class LoginTest extends CmTestcase {

    String userName;
    String pwd;
    String domain;

    /**
     * initialize common information of the testcase
     */
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(
                this.getClass().getName(),
                "qa_author_a",
                "webmail login test",
                CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_0,
                "CM-12345",
                "xxxx"
        );
    }

    /**
     * initialize test data or test environment
     */
    @Override
    protected void setUp() throws Exception {

        // get test data
        stepStart("get userName and pwd from TestcaseData.xlsx");
        // The data row is looked up by the fully qualified class name, so moving or renaming the
        // class changes which row is read.
        DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        userName = dd.getValue(this.getClass().getName(), "userName");
        pwd = dd.getValue(this.getClass().getName(), "pwd");
        stepEnd();

        // get domain info
        stepStart("get domain information from settings.properties");
        SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
        domain = setItemsManager.getDefaultDomain();
        stepEnd();
    }

    /**
     * clear test data or test environment
     */
    @Override
    protected void tearDown() throws Exception {
        // logout
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    /**
     * body of the case
     */
    public void runTest() throws Exception {

        // login and check userName
        stepStart("login in webmail and check if the welcome page display the logon user");
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);

        ViewObjects indexPage = vPageFac.getIndexPage();
        // A fixed five-second pause gives the index page time to render after login; nothing polls
        // for readiness.
        WaitManager.waitTime(5000);
        // The account label is clicked first because the email label read on the next line is
        // looked up after that click.
        indexPage.getViewElementNotNull(IndexPageElement.AccountLbl).click();
        String labelName = indexPage.getViewElementNotNull(IndexPageElement.UserEmailLbl).getText().trim();
        if (!userName.contains("@")) {
            userName +=  "@"  + domain;
        }
        // The label text was trimmed, so surrounding whitespace on the page does not affect this
        // comparison.
        checker.checkEquals(userName, labelName);

        stepEnd();
    }

    /**
     * execute the case
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new LoginTest());
    }
}
