/*
 * Web admin UI test that logs in with a data-driven account and opens the mail retention page from
 * the system settings menu. It fills both folder retention fields with 30, presses Reset, and
 * checks that each field can then be found with the search key "-1" and is displayed. setUp reads
 * the account from the Excel row named after this class, appends the default domain and logs in,
 * leaving the index page that runTest navigates from. tearDown logs out from the same page.
 */
package com.velsazo.testcase.cmxt.web.webadmin.systemsetting;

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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.systemsetting.MailRetentionPageElement;

public class ChangeMailRetention extends CmTestcase {
    private String userName;
    private String pwd;
    private String domain;
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author_a", "邮件保留期限设置",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX",
                "TCM-XXX");
        try {
            // Exceptions from the settings lookup are printed and swallowed, so initInfo always
            // returns.
            setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setUp() throws Exception {
        //获取DataDriver的实例
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        domain = settingsItemsManager.getDefaultDomain();
        //取参数
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        //登录
        stepStart("登录 ");
        ViewObjects loginPage = vPageFac.getWebadminLoginPage();
        LoginInterface.loginWebadmin(loginPage, userName, pwd);
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
        //退出
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getWebadminIndexPage();
        LogoutInterface.logoutWebadmin(indexPage);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {
        stepStart("选择系统设置，进入邮件保留期限设置");
        ViewObjects indexPage = vPageFac.getWebadminIndexPage();
        // The retention page object is fetched before navigation, but its elements are only looked
        // up after the menu clicks below.
        ViewObjects mailRetentionPage = vPageFac.getPage(XT5ViewPageFactory.Page.MailRetentionPage);
        indexPage.getViewElementNotNull(WebadminIndexPageElement.SysSetLbl).click();
        indexPage.getViewElementNotNull(WebadminIndexPageElement.SysSet.MailRetentionLlb).click();
        stepEnd();
        stepStart("设置文件夹期限");
        mailRetentionPage.getViewElementNotNull(MailRetentionPageElement.MailRetention.AllFolderTxt).setText("30");
        mailRetentionPage.getViewElementNotNull(MailRetentionPageElement.MailRetention.SystemFolderTxt).setText("30");
        // Both fields are set to 30 before Reset, so the checks below run on whatever page state
        // Reset leaves.
        mailRetentionPage.getViewElementNotNull(MailRetentionPageElement.MailRetention.ResetBtn).click();
        // searchViewElementAllowNull may return null. The null test comes first and &&
        // short-circuits, so a missing match makes the check compare true with false instead of
        // throwing. The lookup is repeated for isDisplayed rather than reusing the first result.
        checker.checkEquals(true, mailRetentionPage.searchViewElementAllowNull(MailRetentionPageElement.MailRetention.AllFolderTxt, "-1") != null
                && mailRetentionPage.searchViewElementAllowNull(MailRetentionPageElement.MailRetention.AllFolderTxt, "-1").isDisplayed());
        // Same two-lookup check for the system folder field, with the same search key.
        checker.checkEquals(true, mailRetentionPage.searchViewElementAllowNull(MailRetentionPageElement.MailRetention.SystemFolderTxt, "-1") != null
                && mailRetentionPage.searchViewElementAllowNull(MailRetentionPageElement.MailRetention.SystemFolderTxt, "-1").isDisplayed());
        stepEnd();
    }
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new ChangeMailRetention());
    }
}
