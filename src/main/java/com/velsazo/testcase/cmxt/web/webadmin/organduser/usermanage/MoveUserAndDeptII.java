/*
 * Drives the web admin's user-management page in a browser to move users and a department subtree
 * between department chains, then checks row counts and moves everything back. setUp reads every
 * input from the Excel data sheet keyed by this class name and logs in, runTest performs the moves
 * through the page objects from vPageFac, and tearDown logs out. The fields filled in setUp are
 * shared with runTest, so setUp must run first. Each move follows the same sequence: select rows,
 * open Advanced, choose Move To, pick a target department value, click Move, accept the alert.
 */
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

/**
 * The data sheet row must supply at least two tester and departmentName entries, two
 * departmentIdII entries and five departmentIdI entries, or runTest fails with an array index
 * error.
 */
public class MoveUserAndDeptII extends CmTestcase{
    private String userName;
    private String pwd;
    private String domain;
    /**
     * The comma-split lists from the sheet; index positions, not names, decide which department
     * each move targets.
     */
    private String[] departmentName;
    private String orgId;
    private String[] departmentIdI;
    private String[] departmentIdII;
    private String[] tester;
    
    protected void initInfo() {
        // The trailing arguments are fixed labels recorded in the test metadata and are not read
        // anywhere else in this class.
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qauser", "用户管理—移动用户用户管理—移动叶子部门+用户从线1移动到线2的三级部门", CmTestcaseInfo.Important.Low,
                CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxx");
        
        try {
            // A failure to read the web admin home is only printed, so initInfo still finishes
            // with testcaseInfo set and the module left unset.
            setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setUp() throws Exception {
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();   
        domain = settingsItemsManager.getDefaultDomain();
        userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        // No trimming is done, so "a, b" yields " b" with a leading space, which would then fail
        // to match page text.
        departmentName = dataDriver.getValue(this.getClass().getName(), "departmentName").split(","); 
        departmentIdI = dataDriver.getValue(this.getClass().getName(), "departmentIdI").split(","); 
        departmentIdII = dataDriver.getValue(this.getClass().getName(), "departmentIdII").split(","); 
        tester = dataDriver.getValue(this.getClass().getName(), "tester").split(",");
        // orgId alone is the select value for the organization root; department targets are built
        // as orgId + "/" + id.
        orgId = dataDriver.getValue(this.getClass().getName(), "orgId");
        
        stepStart("登录 ");
        ViewObjects loginPage = vPageFac.getWebadminLoginPage();
        // Login happens in setUp so a failed login aborts before runTest touches any page.
        LoginInterface.loginWebadmin(loginPage, userName, pwd);
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
        stepStart("登出");
        // Logout starts from the index page object regardless of where runTest stopped.
        ViewObjects adminIndexPage =vPageFac.getWebadminIndexPage();
        LogoutInterface.logoutWebadmin(adminIndexPage);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {
        stepStart("进入用户管理，搜索需移动的用户");
        ViewObjects indexPage = vPageFac.getWebadminIndexPage();
        ViewObjects userMgrPage = vPageFac.getPage(XT5ViewPageFactory.Page.UserManagerPage);
        // Hovering the Org and User label is needed so the User Manager link in its menu becomes
        // clickable.
        indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
        indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.UserManagerLlb).click();
        
        userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText(tester[0]+"@"+domain);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();  
        stepEnd();
        
        stepStart("选择用户，移动到线1五级部门");
        // searchViewElementNotNull finds the table row whose text matches the qualified name and
        // returns that row's checkbox.
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk, tester[0]+"@"+domain).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
        // departmentIdI[4] is the fifth id in the list, so a sheet value "a,b,c,d,e" targets
        // orgId/e.
        userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId+"/"+departmentIdI[4]);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
        // The move raises a browser alert that must be accepted before any further element on the
        // page can be used.
        vPageFac.getViewBrowser().acceptAlert();
        // Back returns from the move screen to the user list so the next search can run.
        userMgrPage.getViewElementNotNull(UserManagerPageElement.BackBtn).click();        
        stepEnd();
        
        stepStart("选择另外用户，移动到线1四级部门");
        // Clicking the organization name matched by the domain resets the listing to the top
        // before the second user is searched.
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText(tester[1]+"@"+domain);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();  
        
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk, tester[1]+"@"+domain).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId+"/"+departmentIdI[3]);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
        vPageFac.getViewBrowser().acceptAlert();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.BackBtn).click();      
        stepEnd();
        
        stepStart("进入四级部门，点击全选移动子部门+用户到线2的二级部门");
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
        
        // Each click opens the departmentName[0] link in the list currently shown, so four clicks
        // descend four levels; every level must list a link with that text.
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        
        // AllCheck selects every row in this department, sub-department and user alike, so the
        // whole content moves in one operation.
        userMgrPage.getViewElementNotNull(UserManagerPageElement.UserTable.AllCheck).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
        // departmentIdII[1] is the second id of the other department chain.
        userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId+"/"+departmentIdII[1]);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
        vPageFac.getViewBrowser().acceptAlert();    
        stepEnd(); 
            
        stepStart("线1四级部门下不存在子部门+用户,线2二级部门存在子部门+用户");
        // Navigation restarts from the organization root, so the four-level descent must be
        // repeated to reach the emptied department.
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
        //进入线1的四级部门检查
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();    
        
        // The count label is compared as exact text, so any change in its wording or spacing fails
        // the check even if the list is empty.
        checker.checkEquals("共 0 项", userMgrPage.getViewElementNotNull(UserManagerPageElement.UserTable.UserNum).getText());
        //进入线2的二级部门检查
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
        // Two clicks on departmentName[1] reach the target department in the second chain.
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[1]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[1]).click();
        
        // The expected text fixes the number of rows that must now be listed in the target
        // department.
        checker.checkEquals("共 3 项", userMgrPage.getViewElementNotNull(UserManagerPageElement.UserTable.UserNum).getText());
        
        stepEnd();
        
        stepStart("把移动的用户,子部门移动回根目录");
        // Clean-up starts in the department reached for the last check, where the second tester is
        // listed.
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk, tester[1]+"@"+domain).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
        // Selecting plain orgId moves the user to the organization root.
        userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
        vPageFac.getViewBrowser().acceptAlert();
        
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[1]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[1]).click();
        
        // Here the checkbox is matched by the department name, selecting the moved sub-department
        // row rather than a user.
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk, departmentName[0]).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
        // Returning it under departmentIdI[3] restores the original chain, which adds one level
        // below the four already there.
        userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId+"/"+departmentIdI[3]);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
        vPageFac.getViewBrowser().acceptAlert();
        
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
        // Five clicks are needed now because the restored sub-department sits one level deeper
        // than the four-level department used earlier.
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
        // The first tester is expected in the department reached after those five levels, and is
        // moved back to the root next.
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk, tester[0]+"@"+domain).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
        vPageFac.getViewBrowser().acceptAlert();
        
        stepEnd();
    }

    public static void main(String[] args) {
        // Runs this test case alone through the framework's builder instead of from a suite.
        CmTestBuilder.runSingleTestcase(new MoveUserAndDeptII());
    }
}
