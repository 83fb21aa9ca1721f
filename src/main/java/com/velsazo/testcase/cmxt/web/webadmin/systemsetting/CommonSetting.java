/*
 * Web admin UI test for the option that lets users send mail under their real name. setUp reads
 * the account, password, two new user ids and a name from the Excel row named after this class,
 * then logs in by typing into the login form directly. runTest turns the option on in common
 * settings and checks that the radio is checked. It then creates one user with a name and checks
 * that the detail page shows the same value in the user name and real name fields. Next it creates
 * a second user without a name, sets its name on the detail page and compares the two fields
 * again. tearDown deletes both created users by command line and logs out.
 */
package com.velsazo.testcase.cmxt.web.webadmin.systemsetting;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminLoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.UserManagerPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.systemsetting.CommonSettingPageElement;

public class CommonSetting extends CmTestcase {
    private String userName;
    private String domain;
    private String pwd;
    /**
     * User id that runTest creates with a name and tearDown deletes.
     */
    private String newUsername;
    /**
     * Second user id. It is also typed in as that user's name on the detail page.
     */
    private String newName;
    /**
     * Name typed into the new user form for the first user.
     */
    private String trueName;
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author_b", "常用设置-发信使用真实姓名", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_3, "CM-xxx", "xxxx");
        try {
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
        newUsername = dataDriver.getValue(this.getClass().getName(), "newUsername");
        newName = dataDriver.getValue(this.getClass().getName(), "newName");
        trueName = dataDriver.getValue(this.getClass().getName(), "trueName");
        //登录
        stepStart("登录 ");
        ViewObjects loginPage = vPageFac.getWebadminLoginPage();
        loginPage.getViewElementNotNull(WebadminLoginPageElement.UserNameTxt).setText(userName);
        loginPage.getViewElementNotNull(WebadminLoginPageElement.PasswordTxt).setText(pwd);
        loginPage.getViewElementNotNull(WebadminLoginPageElement.LoginBtn).click();
        // Fixed one-second pause after the login click, before the step ends and runTest starts.
        WaitManager.waitTime(1000);
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
        stepStart("命令行删除该用户");
        // Both accounts created by runTest are removed by full address, so the same ids from the
        // data row can be created again on the next run.
        SystemUtensil.userutil.deleteUser(newUsername + "@" + domain);
        SystemUtensil.userutil.deleteUser(newName+ "@" + domain);
        stepEnd();
        //退出
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getWebadminIndexPage();
        LogoutInterface.logoutWebadmin(indexPage);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {
        stepStart("系统设置-常用设置");
        ViewObjects indexPage = vPageFac.getWebadminIndexPage();
        ViewObjects CommonSettingPage = vPageFac.getPage(XT5ViewPageFactory.Page.CommonSettingPage);
        //点击主面板系统设置，进入常用设置页面
        indexPage.getViewElementNotNull(WebadminIndexPageElement.SysSetLbl).moveToElement();
        // Hovering opens the system settings menu. The 600 ms pause gives the submenu time to
        // appear before its item is clicked.
        WaitManager.waitTime(600);
        indexPage.getViewElementNotNull(WebadminIndexPageElement.SysSet.SystemSettingLlb).click();
        stepEnd();
        stepStart("常用设置，校验是否勾选允许发信使用真实姓名");
        CommonSettingPage.getViewElementNotNull(CommonSettingPageElement.UserTruthNameAllowRdo).click();
        CommonSettingPage.getViewElementNotNull(CommonSettingPageElement.SaveLbl).click();
        WaitManager.waitTime(600);
        // The checked property is compared as the string "true", not as a boolean.
        checker.checkEquals("true", CommonSettingPage.getViewElementNotNull(CommonSettingPageElement.UserTruthNameAllowRdoName).getProperty("checked"));
        stepEnd();
        stepStart("组织与用户-用户管理");
        // Same hover, wait and click pattern as above, with a 500 ms pause, for the organisation
        // and user menu.
        indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
        WaitManager.waitTime(500);
        indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.UserManagerLlb).click();
        stepEnd();
        stepStart("用户管理-新建用户，校验是否存在真实姓名字段，输入用户姓名是否自动填充真实姓名");
        ViewObjects userMgPage  = vPageFac.getPage(XT5ViewPageFactory.Page.UserManagerPage);
        userMgPage.getViewElementNotNull(UserManagerPageElement.NewBtn).click();
        userMgPage.getViewElementNotNull(UserManagerPageElement.UserSetting.UserIdTxt).setText(newUsername);
        userMgPage.getViewElementNotNull(UserManagerPageElement.UserSetting.UserPwdTxt).setText(pwd);
        userMgPage.getViewElementNotNull(UserManagerPageElement.UserSetting.UserNameTxt).setText(trueName);
        // Asserts that the real name field is present on the new user form.
        checker.checkNotNull(userMgPage.getViewElementNotNull(UserManagerPageElement.UserSetting.TrueNameTxt));
        userMgPage.getViewElementNotNull(UserManagerPageElement.UserSetting.SaveBtn).click();
        userMgPage.getViewElementNotNull(UserManagerPageElement.UserSetting.BackToListBtn).click();
        WaitManager.waitTime(100);
        // The new user is found through the keyword search and opened from the result link that
        // matches its id.
        userMgPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
        userMgPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText(newUsername);
        userMgPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
        userMgPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk, newUsername).click();
        // The user name value on the detail page must equal the real name value, so the name typed
        // at creation must also appear in the real name field.
        checker.checkEquals(userMgPage.getViewElementNotNull(UserManagerPageElement.UserInfo.detailUserNameTxt).getProperty("value"), userMgPage.getViewElementNotNull(UserManagerPageElement.UserInfo.detailForceNameTxt).getProperty("value"));
        userMgPage.getViewElementNotNull(UserManagerPageElement.UserSetting.BackToListBtn2).click();
        stepEnd();
        stepStart("用户管理-编辑用户，输入用户姓名，不会自动输入真实姓名");
        ViewObjects userMgPage2  = vPageFac.getPage(XT5ViewPageFactory.Page.UserManagerPage);
        // A fresh page object for the same page. A second user is created with only an id and a
        // password, no name.
        userMgPage2.getViewElementNotNull(UserManagerPageElement.NewBtn).click();
        userMgPage2.getViewElementNotNull(UserManagerPageElement.UserSetting.UserIdTxt).setText(newName);
        userMgPage2.getViewElementNotNull(UserManagerPageElement.UserSetting.UserPwdTxt).setText(pwd);
        userMgPage2.getViewElementNotNull(UserManagerPageElement.UserSetting.SaveBtn).click();
        userMgPage2.getViewElementNotNull(UserManagerPageElement.UserSetting.BackToListBtn).click();
        userMgPage2.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
        userMgPage2.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText(newName);
        userMgPage2.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
        userMgPage2.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk, newName).click();
        // The name field on the detail page is set to the user id and saved. The check below
        // compares it with the real name field via checkNotSame.
        userMgPage2.getViewElementNotNull(UserManagerPageElement.UserInfo.detailUserNameTxt).setText(newName);
        userMgPage2.getViewElementNotNull(UserManagerPageElement.UserInfo.SaveBtn).click();
        checker.checkNotSame(userMgPage2.getViewElementNotNull(UserManagerPageElement.UserInfo.detailForceNameTxt).getProperty("value"), userMgPage2.getViewElementNotNull(UserManagerPageElement.UserInfo.detailUserNameTxt).getProperty("value"));
        userMgPage2.getViewElementNotNull(UserManagerPageElement.UserSetting.BackToListBtn2).click();
        stepEnd();
    }



    public static void main(String[] args) {
        // Runs only this test case.
        CmTestBuilder.runSingleTestcase(new CommonSetting());
    }
}
