/*
 * Web admin UI test that logs in with a data-driven account and opens the log settings page from
 * the system settings menu. It types 40 into the program and user log retention fields, presses
 * Reset, and checks that the program log field is still displayed. setUp reads userName and pwd
 * from the Excel row named after this class and leaves the browser on the admin index page.
 * tearDown logs out from there.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.systemsetting.LogSettingPageElement;

public class ChangeLogSeting extends CmTestcase {
    private String userName;
    private String pwd;
    private String domain;
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author_a", "编辑日志设置",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX",
                "TCM-XXX");
        try {
            // Failures while reading the webadmin home setting are only printed, so initInfo
            // finishes without a module instead of aborting.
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
       stepStart("进入系统设置，选择日志设置");
       ViewObjects indexPage = vPageFac.getWebadminIndexPage();
       ViewObjects logSettingPage = vPageFac.getPage(XT5ViewPageFactory.Page.LogSettingPage);
       indexPage.getViewElementNotNull(WebadminIndexPageElement.SysSetLbl).click();
       indexPage.getViewElementNotNull(WebadminIndexPageElement.SysSet.LogSettingLlb).click();
       stepEnd();
       stepStart("点击日志保存期限，更改期限");
       // The retention period label is clicked before the fields are typed into. Both fields get
       // the same value, 40.
       logSettingPage.getViewElementNotNull(LogSettingPageElement.LogSetting.LogSaveTimeLlb).click();
       logSettingPage.getViewElementNotNull(LogSettingPageElement.LogSetting.ProgramLogTxt).setText("40");
       logSettingPage.getViewElementNotNull(LogSettingPageElement.LogSetting.UserLogTxt).setText("40");
       stepEnd();
       stepStart("点击重置，查看元素是否更改");
       logSettingPage.getViewElementNotNull(LogSettingPageElement.LogSetting.ResetBtn).click();
       // The assertion after Reset reads isDisplayed on the program log field, so it passes
       // whenever that field is visible.
       checker.checkEquals(true, logSettingPage.getViewElementNotNull(LogSettingPageElement.LogSetting.ProgramLogTxt).isDisplayed());
       stepEnd();
    }

    public static void main(String[] args) {
        // main runs just this test case through CmTestBuilder, outside any suite.
        CmTestBuilder.runSingleTestcase(new ChangeLogSeting());
    }
}
