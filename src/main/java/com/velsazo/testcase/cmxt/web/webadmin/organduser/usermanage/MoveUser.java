/*
 * Drives the web admin user manager to check that users can be moved through five nested
 * department levels. setUp reads login and test data from an Excel data driver keyed by this class
 * name, stores it in fields and logs in. runTest first moves one user to each level in turn and
 * confirms the user shows at the deepest level. It then repeats the moves for every user matched
 * by a keyword search and checks three of them there. Finally it moves all users matched by a
 * wider keyword back to the organization root, and tearDown logs out of the session that setUp
 * opened.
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

public class MoveUser extends CmTestcase
{
  /**
   * Login account for the admin console, built in setUp as the driver value plus "@" plus the
   * default domain.
   */
  private String userName;
  private String pwd;
  private String domain;
  private String departmentName;
  private String orgId;
  /**
   * Department ids split from one comma-separated cell; runTest reads indexes 0 to 4, so the cell
   * needs at least five entries or an ArrayIndexOutOfBoundsException stops the test. Values are
   * not trimmed, so "d1, d2" yields " d2".
   */
  private String[] departmentId;
  /**
   * Short user names split from a comma-separated cell; indexes 0 to 3 are read, so at least four
   * entries are required, and each is joined with "@" + domain before use.
   */
  private String[] tester;

  @Override
  protected void initInfo()
  {
    testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author01",
        "用户管理—移动用户一级轮流到五级部门", CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxx");
    try
    {
      // Any failure reading the settings is only printed, so initInfo returns normally and the
      // module is simply left unset.
      this.setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  protected void setUp() throws Exception
  {
    // Every lookup below passes this class name as the first key, so the Excel rows must be named
    // after the fully qualified class.
    DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
    SettingsItemsManager si = SettingsItemsSingleton.getInstance();
    domain = si.getDefaultDomain();
    userName = dd.getValue(this.getClass().getName(), "userName") + "@" + domain;
    pwd = dd.getValue(this.getClass().getName(), "pwd");
    departmentName = dd.getValue(this.getClass().getName(), "departmentName");
    departmentId = dd.getValue(this.getClass().getName(), "departmentId").split(",");
    orgId = dd.getValue(this.getClass().getName(), "orgId");
    tester = dd.getValue(this.getClass().getName(), "tester").split(",");
    stepStart("登录 ");
    ViewObjects loginPage = vPageFac.getWebadminLoginPage();
    // The login page is fetched from the factory before logging in; runTest assumes this session
    // is still active when it starts.
    LoginInterface.loginWebadmin(loginPage, userName, pwd);
    stepEnd();
  }

  @Override
  protected void tearDown() throws Exception
  {
    stepStart("登出");
    ViewObjects adminIndexPage = vPageFac.getWebadminIndexPage();
    LogoutInterface.logoutWebadmin(adminIndexPage);
    stepEnd();
  }

  @Override
  public void runTest() throws Exception
  {
    stepStart("进入用户管理，搜索需移动的用户");
    ViewObjects indexPage = vPageFac.getWebadminIndexPage();
    ViewObjects userMgrPage = vPageFac.getPage(XT5ViewPageFactory.Page.UserManagerPage);
    // Hovering the organization-and-user label comes before the click on the user manager entry,
    // which is reached through that label.
    indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
    indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.UserManagerLlb).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
    // The search uses the full address of tester[0], so the following row lookup can match on that
    // exact text.
    userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText(tester[0] + "@" + domain);
    userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
    stepEnd();

    stepStart("选择用户，点击轮流移动到一级部门");
    // The checkbox is located by the row that contains the user's address, so the search above
    // must have listed that user.
    userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk, tester[0] + "@" + domain).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
    // Option values have the form orgId + "/" + departmentId[i]; with orgId "o1" and
    // departmentId[0] "d1" the option selected is "o1/d1".
    userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(
        orgId + "/" + departmentId[0]);
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
    // The move opens a browser confirmation that must be accepted before the page responds to
    // further clicks.
    vPageFac.getViewBrowser().acceptAlert();
    // Back returns to the user list so the next round can find the user's checkbox again.
    userMgrPage.getViewElementNotNull(UserManagerPageElement.BackBtn).click();
    stepEnd();

    stepStart("点击轮流移动到二级部门，三级部门，四级部门，五级部门");
    // Each of the four remaining rounds repeats the same select, advanced, move-to, select and
    // confirm sequence, changing only the departmentId index from 1 to 4.
    userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk, tester[0] + "@" + domain).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(
        orgId + "/" + departmentId[1]);
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
    vPageFac.getViewBrowser().acceptAlert();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.BackBtn).click();

    userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk, tester[0] + "@" + domain).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(
        orgId + "/" + departmentId[2]);
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
    vPageFac.getViewBrowser().acceptAlert();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.BackBtn).click();

    userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk, tester[0] + "@" + domain).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(
        orgId + "/" + departmentId[3]);
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
    vPageFac.getViewBrowser().acceptAlert();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.BackBtn).click();

    userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk, tester[0] + "@" + domain).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(
        orgId + "/" + departmentId[4]);
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
    // No Back click follows the last move; the next step navigates again by clicking the
    // organization name.
    vPageFac.getViewBrowser().acceptAlert();
    stepEnd();

    stepStart("点击返回组织，一级级查看用户");
    // Clicking the organization name, matched by the domain text, returns to the root view before
    // walking down the tree.
    userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
    // The same departmentName lookup is run five times, each on the page the previous click
    // opened, descending one level per click to the fifth level.
    userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
    userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
    userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
    userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
    userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
    // The check passes only when tester[0] is shown at the deepest level, which is where the last
    // of its five moves put it.
    checker.checkEquals(true, userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk,
        tester[0] + "@" + domain).isDisplayed());
    stepEnd();

    stepStart("选择多个用户，轮流移动到一级部门~五级部门");
    // Batch part: each round starts again from the root, searches "department_user_" and ticks the
    // select-all box, so every user returned by that search is moved at once.
    userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText("department_user_");
    userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.UserTable.AllCheck).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(
        orgId + "/" + departmentId[0]);
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
    vPageFac.getViewBrowser().acceptAlert();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.BackBtn).click();

    // The search is run again in every round because the list left after Back is not the filtered
    // result the select-all box depends on.
    userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText("department_user_");
    userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.UserTable.AllCheck).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(
        orgId + "/" + departmentId[1]);
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
    vPageFac.getViewBrowser().acceptAlert();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.BackBtn).click();

    // The third round moves the same search result to departmentId[2], following the single-user
    // order.
    userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText("department_user_");
    userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.UserTable.AllCheck).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(
        orgId + "/" + departmentId[2]);
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
    vPageFac.getViewBrowser().acceptAlert();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.BackBtn).click();

    userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText("department_user_");
    userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.UserTable.AllCheck).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(
        orgId + "/" + departmentId[3]);
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
    vPageFac.getViewBrowser().acceptAlert();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.BackBtn).click();

    userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText("department_user_");
    userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.UserTable.AllCheck).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
    // This fifth move ends the batch rounds without a Back click, as in the single-user part.
    userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId + "/" + departmentId[4]);
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
    vPageFac.getViewBrowser().acceptAlert();
    stepEnd();

    stepStart("点击进入部门查看用户移动是否成功");
    userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
    // The walk from root to the fifth level is the same five departmentName clicks used for the
    // single user.
    userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
    userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
    userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
    userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
    userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
    // tester[1] to tester[3] are expected at the fifth level, so they must be among the users the
    // "department_user_" search returned.
    checker.checkEquals(true, userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk,
        tester[1] + "@" + domain).isDisplayed());
    checker.checkEquals(true, userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk,
        tester[2] + "@" + domain).isDisplayed());
    checker.checkEquals(true, userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk,
        tester[3] + "@" + domain).isDisplayed());
    stepEnd();
    
    stepStart("搜索用户，移动用户回根目录");
    userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
    // The wider keyword "department" also matches any "department_user_" address, so the
    // select-all that follows includes every user moved above.
    userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText("department");
    userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.UserTable.AllCheck).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
    // The bare orgId, with no "/" and department id, is the option that stands for the
    // organization root.
    userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId);
    userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
    // Accepting this last confirmation leaves all matched users at the root, after which tearDown
    // logs out.
    vPageFac.getViewBrowser().acceptAlert();
    stepEnd();
  }

  public static void main(String[] args)
  {
    // Lets the case be run on its own through CmTestBuilder instead of inside a suite.
    CmTestBuilder.runSingleTestcase(new MoveUser());
  }
}
