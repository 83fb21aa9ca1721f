/*
 * Checks that accounts in extra login domains, added to the default domain's organization, can log
 * into webmail. setUp reads comma-separated lists from the Excel row. Over one SSH session it runs
 * the first configuration script and restarts all services. It then adds each listed domain to the
 * organization in webadmin and creates one user per domain, giving each user a password attribute.
 * runTest logs each created user into webmail and out again. tearDown runs the second script,
 * restarts and logs into webmail with the data-sheet account. The arrays filled in setUp are read
 * by both later methods, so setUp must run first.
 */
package com.velsazo.testcase.cmxt.web.webmail.logininterface;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.sshoption.SSHExec;
import com.velsazo.lib.internal.sshoption.SSHOptions;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.OrgManagerPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class AddLoginDomain extends CmTestcase {
    /**
     * The data-sheet account, stored without a domain. It is used for the webadmin login, for the
     * webmail login in tearDown, and as the password source in runTest.
     */
    private String userName;

    private String pwd;

    private String domain;

    /**
     * Comma-split domain list. Position i pairs with createName[i] when users are created and when
     * they log in.
     */
    private String[] domains;

    /**
     * Element 0 is run in setUp and element 1 in tearDown, so the data must hold at least two
     * entries.
     */
    private String[] confFile;

    /**
     * Must have no more entries than domains, because both loops index domains with the same
     * counter.
     */
    private String[] createName;

    private String cosId;

    /**
     * Field copy of the settings singleton, read by runTest and tearDown. setUp declares a local
     * variable of the same name that hides it.
     */
    SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
            .getInstance();

    /**
     * {@inheritDoc}
     *
     * @see com.velsazo.framework.CmTestcase#initInfo()
     */
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_two",
                "修改后台webmail.cf配置，增加少于5个的登录域名",
                CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_4, "CM-12345", "TCM-1644");
    }

    /**
     * {@inheritDoc}
     *
     * @see com.velsazo.framework.CmTestcase#setUp()
     */
    protected void setUp() throws Exception {
        DataDriver dataDriver = DataDriverFactory
                .getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
                .getInstance();
        domain = settingsItemsManager.getDefaultDomain();
        userName = dataDriver.getValue(this.getClass().getName(), "userName");
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        // split(",") does not trim. "a.sh,b.sh" gives ["a.sh", "b.sh"], but "a.sh, b.sh" keeps the
        // leading space in the second path.
        this.confFile = dataDriver.getValue(this.getClass().getName(),
                "confFile").split(",");
        this.domains = dataDriver.getValue(this.getClass().getName(),
                "domains").split(",");
        this.createName = dataDriver.getValue(this.getClass().getName(),
                "createName").split(",");
        this.cosId = dataDriver.getValue(this.getClass().getName(), "cosId");

        // One SSH session covers the configuration script, the restart and every password command.
        // The finally block closes it even if a browser step throws.
        SSHOptions sshExec = new SSHExec();
        sshExec.connect(settingsItemsManager.getServerAddress(),
                settingsItemsManager.getSSHUser(), settingsItemsManager
                .getSSHPwd());
        try {
        // The script path is relative to /home/velsazo, and the restart that follows lets the
        // changed configuration take effect.
        sshExec.sshExecute("/home/velsazo/" + confFile[0]);
        // Restarting all services and then waiting 2000 ms lets the new configuration load before
        // the browser connects.
        sshExec.sshExecute("/home/velsazo/bin/velsazo restart all");
        WaitManager.waitTime(2000);

        stepStart("登录webadmin");
        vPageFac.getViewBrowser().open(
                "http://" + settingsItemsManager.getServerAddress()
                        + settingsItemsManager.getWebadminHome());
        WaitManager.waitTime(2000);
        vPageFac.getViewBrowser().open(
                "http://" + settingsItemsManager.getServerAddress()
                        + settingsItemsManager.getWebadminHome());
        WaitManager.waitTime(2000);
        vPageFac.getViewBrowser().open(
                "http://" + settingsItemsManager.getServerAddress()
                        + settingsItemsManager.getWebadminHome());
        ViewObjects loginPage = vPageFac.getWebadminLoginPage();
        LoginInterface.loginWebadmin(loginPage, userName, pwd);
        stepEnd();

        stepStart("进入组织管理，添加域名");
        ViewObjects indexPage = vPageFac.getWebadminIndexPage();
        ViewObjects orgManagerPage = vPageFac
                .getPage(XT5ViewPageFactory.Page.OrgManagerPage);
        // Navigates through the organization-and-user menu to the organization manager page.
        indexPage.getViewElementNotNull(
                WebadminIndexPageElement.OrgAndUserLbl).click();
        indexPage.getViewElementNotNull(
                WebadminIndexPageElement.OrgAndUser.OrgManagerLlb).click();

        // 点击默认域所在的组织
        orgManagerPage.searchViewElementNotNull(
                OrgManagerPageElement.OrgTable.OrgNameLnk, domain).click();
        // Each domain is typed and added on its own. One Save after the loop commits the whole
        // list.
        for (int i = 0; i < domains.length; i++) {
            orgManagerPage.getViewElementNotNull(
                    OrgManagerPageElement.OrgSetting.DomainTxt).setText(
                    domains[i]);
            orgManagerPage.getViewElementNotNull(
                    OrgManagerPageElement.OrgSetting.AddDomainBtn).click();
        }
        orgManagerPage.getViewElementNotNull(
                OrgManagerPageElement.OrgSetting.SaveBtn).click();
        stepEnd();

        stepStart("创建用户及修改密码");
        for (int i = 0,j = 0; i < this.createName.length; i++, j++) {
            SystemUtensil.userutil.createUser(this.createName[i] + "@"
                    + domains[j], this.cosId);
            // Sets the password attribute through the userutil command over the still-open SSH
            // session.
            sshExec.sshExecute("/home/velsazo/bin/userutil --set-user-attr "
                    + this.createName[i] + "@" + domains[j] + " password='123'");
        }
        } finally {
            sshExec.disconnect();
        }
        stepEnd();

    }

    /**
     * {@inheritDoc}
     *
     * @see com.velsazo.framework.CmTestcase#tearDown()
     */
    protected void tearDown() throws Exception {
        stepStart("删除域名");
        // Opens a new SSH session, because the one from setUp was closed in its finally block.
        SSHOptions sshExec = new SSHExec();
        sshExec.connect(settingsItemsManager.getServerAddress(),
                settingsItemsManager.getSSHUser(), settingsItemsManager
                .getSSHPwd());

        // Runs the second configured script, then restarts all services so that it takes effect.
        sshExec.sshExecute("/home/velsazo/" + confFile[1]);
        sshExec.sshExecute("/home/velsazo/bin/velsazo restart all");
        sshExec.disconnect();
        WaitManager.waitTime(2000);
        stepEnd();

        stepStart("登出");
        // Opens the webmail home twice, 2000 ms apart, before logging in with the data-sheet
        // account.
        vPageFac.getViewBrowser().open(
                "http://" + settingsItemsManager.getServerAddress()
                        + settingsItemsManager.getWebmailHome());
        WaitManager.waitTime(2000);
        vPageFac.getViewBrowser().open(
                "http://" + settingsItemsManager.getServerAddress()
                        + settingsItemsManager.getWebmailHome());
        WaitManager.waitTime(2000);
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }

    /**
     * {@inheritDoc}
     *
     * @see com.velsazo.framework.CmTestcase#runTest()
     */
    public void runTest() throws Exception {
        stepStart("登录webmail,进入不同的domain，查看是否能登录");
        // i and k always hold the same value. Each pass reopens the webmail home so that every
        // user starts from a fresh login page.
        for (int i = 0, k = 0; i < this.createName.length; i++, k++) {
            vPageFac.getViewBrowser().open(
                    "http://" + settingsItemsManager.getServerAddress()
                            + settingsItemsManager.getWebmailHome());
            ViewObjects loginPage = vPageFac.getLoginPage();
            
            loginPage.getViewElementNotNull(LoginPageElement.UserNameTxt).pressEsc();
            
            loginPage.getViewElementNotNull(LoginPageElement.UserNameTxt)
                    .setText(this.createName[i] + "@" + domains[k]);
            // The password typed is pwd from the data sheet, the same value for every created
            // user.
            loginPage.getViewElementNotNull(LoginPageElement.PasswordTxt)
                    .setText(pwd);
            loginPage.getViewElementNotNull(LoginPageElement.SelectDomain)
                    .click();
            // The domain dropdown always picks domains[0], whatever domain the typed address
            // contains.
            loginPage.searchViewElementNotNull(LoginPageElement.DomainChoice,
                    domains[0]).click();
            loginPage.getViewElementNotNull(LoginPageElement.LoginBtn).click();

            // No checker call follows. An iteration completes when the inbox and logout elements
            // can be found and clicked after login.
            ViewObjects indexPage = vPageFac.getIndexPage();
            indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
            indexPage.getViewElementNotNull(IndexPageElement.LogoutLnk)
                    .click();
        }
        stepEnd();
    }

    public static void main(String[] args) {
        // Runs only this test case through the framework builder.
        CmTestBuilder.runSingleTestcase(new AddLoginDomain());
    }

}
