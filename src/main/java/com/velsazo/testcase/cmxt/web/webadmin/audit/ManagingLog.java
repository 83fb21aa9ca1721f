/*
 * Checks that the admin operation log lists the logged-in administrator. setUp types the sheet's
 * user name and password into the login form and clicks login. runTest opens audit management,
 * picks the admin operation log, chooses the last-week range, runs the query and compares the
 * login user column with that same user name; tearDown logs out from the index page.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.audit.ManagingLogPageElement;

/**
 * The page factory, step markers and checker used below come from CmTestcase, since none of them
 * is declared here.
 */
public class ManagingLog extends CmTestcase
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
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester_b", "审计管理-管理员操作日志", CmTestcaseInfo.Important.Common,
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
        // The raw sheet value is used both to log in and as the expected log entry, so it must
        // match the text the log shows in the login user column exactly.
        userName = dataDriver.getValue(this.getClass().getName(), "userName");
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");

        stepStart("登录 ");
        // 1.login webadmin
        ViewObjects loginPage = vPageFac.getWebadminLoginPage();
        loginPage.getViewElementNotNull(WebadminLoginPageElement.UserNameTxt).setText(userName);
        loginPage.getViewElementNotNull(WebadminLoginPageElement.PasswordTxt).setText(pwd);
        loginPage.getViewElementNotNull(WebadminLoginPageElement.LoginBtn).click();
        // A fixed pause after the login click gives the next page time to load before runTest
        // navigates.
        WaitManager.waitTime(1000);
        stepEnd();
    }

    /**
     * run Test
     */
    @Override
    public void runTest() throws Exception
    {

        stepStart("点击审计管理，选择管理员操作日志");
        // 1。点击审计管理
        ViewObjects indexPage = vPageFac.getWebadminIndexPage();
        ViewObjects ManagingLog = vPageFac.getPage(XT5ViewPageFactory.Page.ManagingLogPage);
        indexPage.getViewElementNotNull(WebadminIndexPageElement.AuditManagementLbl).click();
        indexPage.getViewElementNotNull(WebadminIndexPageElement.AuditManagementModule.ManagingLogLlb).click();
        // The longer fixed pauses here and after the query give the log page and its results time
        // to render before their elements are read.
        WaitManager.waitTime(2000);
        stepEnd();

        stepStart("选择时间段为：最近一周，点击查询按钮");
        // Choosing the last-week range before querying limits the results to recent entries.
        ManagingLog.getViewElementNotNull(ManagingLogPageElement.LastWeekLbl).click();
        ManagingLog.getViewElementNotNull(ManagingLogPageElement.QueryBtn).click();
        WaitManager.waitTime(2000);
        stepEnd();

        stepStart("判断日志列表是否存在内容");
        // The label text is compared without trimming, so surrounding whitespace in the label
        // fails the check.
        checker.checkEquals(userName, ManagingLog.getViewElementNotNull(ManagingLogPageElement.LoginUserLbl).getText());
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
        CmTestBuilder.runSingleTestcase(new ManagingLog());
    }
}
