/*
 * Checks that deleting a keyword rule is recorded in the admin operation log. setUp logs in as
 * name@domain using values from the Excel sheet. runTest opens security management, creates a
 * keyword rule with a fixed name and word, confirms the rule shows in the table, selects it,
 * deletes it and accepts the alert. It then opens the admin operation log, filters to the last
 * week, runs a query and checks that the action text names that deletion; tearDown logs out from
 * the index page.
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
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.audit.ManagingLogPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.KeyWordRulePageElement;

/**
 * 新建关键字规则产生的管理日志检查
 */
public class CreateAdminLog extends CmTestcase
{
    /**
     * login user to do
     */
    private String userName;

    /**
     * the operate domain
     */
    private String domain;

    /**
     * the password for login
     */
    private String pwd;

    SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();

    @Override
    protected void initInfo()
    {

        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester_c", "新建关键字规则--创建管理员日志",
                CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4, "CM-XXX", "TCM-XXX");
        try
        {
            setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void setUp() throws Exception
    {
        // Init data from excel
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        domain = settingsItemsManager.getDefaultDomain();
        // The login name is the sheet value with @ and the default domain appended.
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        // 1.登录
        stepStart("登录 ");
        ViewObjects loginPage = vPageFac.getWebadminLoginPage();
        LoginInterface.loginWebadmin(loginPage, userName, pwd);
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception
    {
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getWebadminIndexPage();
        LogoutInterface.logoutWebadmin(indexPage);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception
    {
        ViewObjects admimIndexPage = vPageFac.getWebadminIndexPage();
        // Both page objects are obtained up front; the keyword page's elements are looked up only
        // after the menu clicks have opened it.
        ViewObjects keywordPage = vPageFac.getPage(XT5ViewPageFactory.Page.KeyWordRulePage);
        // 1.点击安全管理，进入关键字规则
        stepStart("点击安全管理，进入关键字规则");
        admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).click();
        admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.KeyRuleRuleLlb).click();
        stepEnd();
        // 2.新建关键字规则
        stepStart("新建关键字规则");
        // This rule name is repeated as a literal in the table search, the checkbox search and the
        // log check below, so changing it means changing all four places.
        String KeywordruleMsg = "测试管理员操作的日志";
        String WordMsg = "尼玛";
        keywordPage.getViewElementNotNull(KeyWordRulePageElement.NewBtn).click();
        keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.RuleNameTxt).setText(KeywordruleMsg);
        keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.TextMsg).setText(WordMsg);
        // The operation choice is picked by the option's value attribute, not by its visible
        // label.
        keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.OperationChoice).selectByValue("1");
        keywordPage.getViewElementNotNull(KeyWordRulePageElement.RuleSet.SaveBtn).click();
        stepEnd();
        // 3.删除关键字规则
        stepStart("删除关键字规则");
        // Finding the row by rule name asserts that the save worked, and the checkbox is then
        // located by the same rule name for deletion.
        checker.checkEquals(true,
                keywordPage.searchViewElementNotNull(KeyWordRulePageElement.RuleTable.RuleNameTxt, "测试管理员操作的日志").isDisplayed());
        keywordPage.searchViewElementNotNull(KeyWordRulePageElement.RuleTable.CheckBoxChk, "测试管理员操作的日志").click();
        keywordPage.getViewElementNotNull(KeyWordRulePageElement.DeleteRuleBtn).click();
        // The delete click is followed by accepting the browser alert; the log check below expects
        // a deletion entry, so the alert has to be accepted here.
        vPageFac.getViewBrowser().acceptAlert();
        stepEnd();
        // 4.点击审计管理，进入管理员操作日志
        stepStart("点击审计管理，进入管理员操作日志");
        ViewObjects managingLog = vPageFac.getPage(XT5ViewPageFactory.Page.ManagingLogPage);
        admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.AuditManagementLbl).click();
        admimIndexPage.getViewElementNotNull(WebadminIndexPageElement.AuditManagementModule.ManagingLogLlb).click();
        stepEnd();

        stepStart("输入选择条件点击查询,查看操作内容是否符合");
        managingLog.getViewElementNotNull(ManagingLogPageElement.LastWeekLbl).click();
        managingLog.getViewElementNotNull(ManagingLogPageElement.QueryBtn).click();
        // A fixed pause lets the query results load before the action text is read.
        WaitManager.waitTime(2000);
        // checkContains passes when the action text includes the deletion label followed by a
        // colon, a space and the rule name, so extra text around that phrase is tolerated.
        checker.checkContains("删除关键字规则: 测试管理员操作的日志", managingLog.getViewElementNotNull(ManagingLogPageElement.ActionTxt).getText());
        stepEnd();
    }

    public static void main(String[] args)
    {
        // Runs this case on its own through the builder.
        CmTestBuilder.runSingleTestcase(new CreateAdminLog());
    }
}
