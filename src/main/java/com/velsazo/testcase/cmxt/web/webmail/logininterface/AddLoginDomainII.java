/*
 * Checks webmail login for users placed in a large list of extra login domains added to the
 * default domain's organization. setUp runs the first configuration script over SSH and restarts.
 * It adds every listed domain in webmail's admin side, webadmin, and saves, then creates users and
 * sets their passwords for the first four domains only. runTest logs those four users into webmail
 * and out again. tearDown runs the second script, restarts and leaves the browser on the webmail
 * home page without logging in. Data read in setUp is shared with the later methods, so setUp must
 * run first.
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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.OrgManagerPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class AddLoginDomainII extends CmTestcase {
    /**
     * The admin account name for the webadmin login, used exactly as stored in the data sheet.
     */
    private String userName;

    /**
     * Used for the webadmin login and also typed as the password for every created user in
     * runTest.
     */
    private String pwd;

    private String domain;

    /**
     * Comma-split domain list. Every entry is added to the organization, but only indices 0 to 3
     * get a user.
     */
    private String[] domains;

    /**
     * Element 0 is run in setUp and element 1 in tearDown, so at least two entries are required.
     */
    private String[] confFile;

    /**
     * Needs at least four entries, because both loops use a fixed bound of 4.
     */
    private String[] createName;

    private String cosId;

    /**
     * Field copy of the settings singleton, read by runTest and tearDown. setUp hides it with a
     * local variable of the same name.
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
                "修改后台webmail.cf配置，增加大于20个的登录域名",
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
        // split(",") keeps any spaces around commas inside the values.
        this.confFile = dataDriver.getValue(this.getClass().getName(),
                "confFile").split(",");
        this.domains = dataDriver.getValue(this.getClass().getName(),
                "domains").split(",");
        this.createName = dataDriver.getValue(this.getClass().getName(),
                "createName").split(",");
        this.cosId = dataDriver.getValue(this.getClass().getName(), "cosId");

        // One SSH session serves the script, the restart and the password commands. The finally
        // block disconnects it even if a browser step throws.
        SSHOptions sshExec = new SSHExec();
        sshExec.connect(settingsItemsManager.getServerAddress(),
                settingsItemsManager.getSSHUser(), settingsItemsManager
                .getSSHPwd());
        try {
        // The script path is relative to /home/velsazo, and the restart that follows applies the
        // changed configuration before webadmin is opened.
        sshExec.sshExecute("/home/velsazo/" + confFile[0]);
        // Restarting all services and then waiting 2000 ms lets the changed configuration load
        // before the browser connects.
        sshExec.sshExecute("/home/velsazo/bin/velsazo restart all");
        WaitManager.waitTime(2000);

        stepStart("登录webadmin");
        // The webadmin URL is opened three times, with 2000 ms pauses, before the login page
        // object is read.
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
        // The pointer is moved onto the menu label before clicking it, then the organization
        // manager entry is chosen.
        indexPage.getViewElementNotNull(
                WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
        indexPage.getViewElementNotNull(
                WebadminIndexPageElement.OrgAndUserLbl).click();
        indexPage.getViewElementNotNull(
                WebadminIndexPageElement.OrgAndUser.OrgManagerLlb).click();

        // 点击默认域所在的组织
        orgManagerPage.searchViewElementNotNull(
                OrgManagerPageElement.OrgTable.OrgNameLnk, domain).click();
        // Each domain is typed and added separately, and one Save after the loop commits the whole
        // list. With 25 domains, all 25 are added to the organization.
        for (int i = 0; i < this.domains.length; i++) {
            orgManagerPage.getViewElementNotNull(
                    OrgManagerPageElement.OrgSetting.DomainTxt).setText(
                    this.domains[i]);
            orgManagerPage.getViewElementNotNull(
                    OrgManagerPageElement.OrgSetting.AddDomainBtn).click();
        }
        orgManagerPage.getViewElementNotNull(
                OrgManagerPageElement.OrgSetting.SaveBtn).click();
        stepEnd();

        stepStart("创建用户及修改密码");
        // The fixed bound of 4 means only users createName[0..3] are created, on domains[0..3].
        // Shorter arrays would throw ArrayIndexOutOfBoundsException.
        for (int i = 0,j = 0; i < 4; i++, j++) {
            SystemUtensil.userutil.createUser(this.createName[i] + "@"
                    + this.domains[j], this.cosId);
            // Sets the password attribute through userutil over the same SSH session.
            sshExec.sshExecute("/home/velsazo/bin/userutil --set-user-attr "
                    + this.createName[i] + "@" + this.domains[j] + " password='123'");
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
        stepStart("删除webmail.cf的配置");
        // Opens a new SSH session, because the setUp session was closed in its finally block.
        SSHOptions sshExec = new SSHExec();
        sshExec.connect(settingsItemsManager.getServerAddress(),
                settingsItemsManager.getSSHUser(), settingsItemsManager
                .getSSHPwd());

        // Runs the second configured script and then restarts so that it takes effect.
        sshExec.sshExecute("/home/velsazo/" + confFile[1]);
        sshExec.sshExecute("/home/velsazo/bin/velsazo restart all");
        sshExec.disconnect();
        WaitManager.waitTime(2000);
        stepEnd();

        stepStart("登录webmail");
        // Only opens the webmail home twice, 2000 ms apart, and performs no login.
        vPageFac.getViewBrowser().open(
                "http://" + settingsItemsManager.getServerAddress()
                        + settingsItemsManager.getWebmailHome());
        WaitManager.waitTime(2000);
        vPageFac.getViewBrowser().open(
                "http://" + settingsItemsManager.getServerAddress()
                        + settingsItemsManager.getWebmailHome());
        WaitManager.waitTime(2000);
        stepEnd();
    }

    /**
     * {@inheritDoc}
     *
     * @see com.velsazo.framework.CmTestcase#runTest()
     */
    public void runTest() throws Exception {
        stepStart("登录webmail,进入不同的domain，查看是否能登录");
        // Same fixed bound of 4 as in setUp. Each pass reopens the webmail home for a fresh login
        // page.
        for (int i = 0,k = 0; i < 4; i++, k++) {
            vPageFac.getViewBrowser().open(
                    "http://" + settingsItemsManager.getServerAddress()
                            + settingsItemsManager.getWebmailHome());
            ViewObjects loginPage = vPageFac.getLoginPage();
            
            loginPage.getViewElementNotNull(LoginPageElement.UserNameTxt).pressEsc();
            
            loginPage.getViewElementNotNull(LoginPageElement.UserNameTxt)
                    .setText(this.createName[i] + "@" + domains[k]);
            loginPage.getViewElementNotNull(LoginPageElement.PasswordTxt)
                    .setText(pwd);
            loginPage.getViewElementNotNull(LoginPageElement.SelectDomain)
                    .click();
            // The domain choice is always domains[0], whatever domain the typed address carries.
            loginPage.searchViewElementNotNull(LoginPageElement.DomainChoice,
                    this.domains[0]).click();
            loginPage.getViewElementNotNull(LoginPageElement.LoginBtn).click();
            // No checker call follows. An iteration completes when the inbox and logout elements
            // are found and clicked.
            ViewObjects indexPage = vPageFac.getIndexPage();
            indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
            indexPage.getViewElementNotNull(IndexPageElement.LogoutLnk)
                    .click();

        }
        stepEnd();
    }

    public static void main(String[] args) {
        // Runs only this test case through the framework builder.
        CmTestBuilder.runSingleTestcase(new AddLoginDomainII());
    }

}
