package com.velsazo.testcase.cmxt.web.webadmin.organduser.usermanage;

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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.UserManagerPageElement;

public class MoveUserAndDeptI extends CmTestcase {
    /* 数据驱动相关 */
    private String userName;            // 系统管理员用户名(含域名)
    private String pwd;                 // 系统管理员密码
    private String domain;              //域名
    private String[] departmentName;    //部门与用户名称
    /**
     * Used alone as the select value for moving to the organization root, and as the prefix of
     * every department value: orgId "o" and id "d5" give "o/d5".
     */
    private String orgId;               //组织机构id
    /**
     * Ordered by level: index 4 is the fifth-level target and index 3 the fourth-level one. At
     * least five ids are needed, or step 2 throws ArrayIndexOutOfBoundsException.
     */
    private String[] departmentIdI;     //线1部门id
    private String[] departmentIdII;    //线2部门id
    /**
     * Bare user names. The domain is appended wherever they are searched or matched, so "u1" is
     * looked up as "u1@" plus the domain.
     */
    private String[] tester;            //存储用户名

    /**
     * 初始化测试用例
     */
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
                "author01",
                "用户管理—移动用户用户管理—移动叶子部门+用户从线1移动到线2的三级部门",
                CmTestcaseInfo.Important.Low,
                CmTestcaseInfo.Version.XT5_0_4,
                "xxxxx",
                "TCM-xxx"
        );
        // A failure to resolve the module home is only printed, so the case info above is still
        // set and the test goes on.
        try {
            setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 测试用例初始化(包括读取测试数据和登录系统管理后台)
     */

    protected void setUp() throws Exception {
        //数据驱动
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        // Every value below is looked up by this class's fully qualified name, so the data sheet
        // must use the same key.
        domain = settingsItemsManager.getDefaultDomain();
        // The sheet holds the bare admin name, and appending "@" and the default domain gives the
        // login: "admin" with domain "d" gives "admin@d".
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        departmentName = dataDriver.getValue(this.getClass().getName(), "departmentName").split(",");
        departmentIdI = dataDriver.getValue(this.getClass().getName(), "departmentIdI").split(",");
        departmentIdII = dataDriver.getValue(this.getClass().getName(), "departmentIdII").split(",");
        tester = dataDriver.getValue(this.getClass().getName(), "tester").split(",");
        orgId = dataDriver.getValue(this.getClass().getName(), "orgId");
        stepStart("登录 ");
        // runTest never logs in itself and starts from the admin index page, so this login must
        // succeed first.
        ViewObjects loginPage = vPageFac.getWebadminLoginPage();
        LoginInterface.loginWebadmin(loginPage, userName, pwd);
        stepEnd();
    }

    /**
     * 测试用例环境的还原
     */
    protected void tearDown() throws Exception {
        stepStart("登出");
        // Logout starts from the index page object whatever page runTest ended on.
        ViewObjects adminIndexPage = vPageFac.getWebadminIndexPage();
        LogoutInterface.logoutWebadmin(adminIndexPage);
        stepEnd();
    }

    public void runTest() throws Exception {
        /*步骤1*/
        stepStart("进入用户管理，搜索需移动的用户");
        ViewObjects indexPage = vPageFac.getWebadminIndexPage();
        ViewObjects userMgrPage = vPageFac.getPage(XT5ViewPageFactory.Page.UserManagerPage);
        // The hover comes first so that the submenu holding the user manager link is shown before
        // that link is clicked.
        indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
        indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.UserManagerLlb).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
        // The full address is searched so that the checkbox lookup in step 2 can match this user's
        // row by the same string.
        userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText(tester[0] + "@" + domain);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
        stepEnd();

        /*步骤2*/
        stepStart("选择用户，移动到线1五级部门");
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk, (tester[0] + "@" + domain)).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
        // The select value joins the org id and the department id with "/", here the fifth-level
        // line-1 id at index 4.
        userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId + "/" + departmentIdI[4]);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
        // Each move raises a browser alert, which is accepted here before the page is driven
        // further.
        vPageFac.getViewBrowser().acceptAlert();
        // Back returns to the user list so that the next step can restart from the organization
        // root.
        userMgrPage.getViewElementNotNull(UserManagerPageElement.BackBtn).click();
        stepEnd();

        /*步骤3*/
        stepStart("选择另外用户，移动到线1四级部门");
        // Clicking the org entry whose text matches the domain resets the view to the root before
        // the next search.
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText(tester[1] + "@" + domain);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk, (tester[1] + "@" + domain)).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
        // Index 3 is the fourth level, one above where tester[0] went. That department then holds
        // tester[1] and the subtree containing tester[0].
        userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId + "/" + departmentIdI[3]);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
        vPageFac.getViewBrowser().acceptAlert();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.BackBtn).click();
        stepEnd();

        /*步骤4*/
        stepStart("进入四级部门，点击全选移动子部门+用户到线2的三级部门");
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
        // The same link text is clicked four times, each click going one level down. The fourth
        // click lands inside the fourth-level department that the step names.
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        // Select-all picks up both the sub-department and tester[1], so a single move carries the
        // whole content.
        userMgrPage.getViewElementNotNull(UserManagerPageElement.UserTable.AllCheck).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
        // The target is index 2 of the line-2 ids, the third level of that line.
        userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId + "/" + departmentIdII[2]);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
        vPageFac.getViewBrowser().acceptAlert();
        stepEnd();

        /*步骤5*/
        stepStart("线1四级部门下不存在子部门+用户,线2三级部门存在子部门+用户");
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        // The department moved from must now list nothing. The text is compared exactly, spacing
        // included.
        checker.checkEquals("共 0 项", userMgrPage.getViewElementNotNull(UserManagerPageElement.UserTable.UserNum).getText());
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[1]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[1]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[1]).click();
        checker.checkEquals("共 3 项", userMgrPage.getViewElementNotNull(UserManagerPageElement.UserTable.UserNum).getText());
        stepEnd();

        /*步骤6*/
        stepStart("把移动的用户,子部门移动回根目录");
        // This runs on the line-2 third-level list still open from step 5. tester[1] goes to the
        // org root because the value is orgId with no department suffix.
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk, (tester[1] + "@" + domain)).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
        vPageFac.getViewBrowser().acceptAlert();

        userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[1]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[1]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[1]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk, departmentName[0]).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId + "/" + departmentIdI[3]);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
        vPageFac.getViewBrowser().acceptAlert();

        userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
        // Five clicks now reach the fifth level, where tester[0] sits inside the sub-department
        // just moved back.
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();

        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk, (tester[0] + "@" + domain)).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
        // The value orgId alone sends tester[0] to the organization root, as was done for
        // tester[1].
        userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
        vPageFac.getViewBrowser().acceptAlert();
        stepEnd();

    }


    public static void main(String[] args) {
        // Runs this case on its own through the builder rather than as part of a suite.
        CmTestBuilder.runSingleTestcase(new MoveUserAndDeptI());
    }
}
