/*
 * Web admin UI test that logs in with an account read from the Excel data source, opens the SMS
 * interface settings page through the system settings menu, switches the interface type through
 * three values and checks that the configuration table is shown. setUp fills userName, pwd and
 * domain and leaves the browser logged in on the admin index page, which runTest starts from.
 * tearDown logs out from that same index page. Every stepStart is closed by a stepEnd, so each
 * group of actions is reported as one named step.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.systemsetting.InterfaceSettingPageELement;

public class ChangeInterfaceSetting extends CmTestcase {
    private String userName;
    private String pwd;
    private String domain;
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author_a", "编辑短信接口设置",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX",
                "TCM-XXX");

        try {
            // The module comes from the webadmin home setting. Any exception is printed and
            // swallowed, so initInfo never throws and testcaseInfo stays assigned.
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
       stepStart("进入系统设置，选择短信接口设置");
       ViewObjects indexPage = vPageFac.getWebadminIndexPage();
       ViewObjects interfaceSettingPage = vPageFac.getPage(XT5ViewPageFactory.Page.InterfaceSettingPage);
       indexPage.getViewElementNotNull(WebadminIndexPageElement.SysSetLbl).click();
       // The submenu item is clicked only after the system settings label, the menu it is listed
       // under.
       indexPage.getViewElementNotNull(WebadminIndexPageElement.SysSet.InterfaceSettingLlb).click();
       stepEnd();
       stepStart("进入短信接口设置，选择不同的接口方式");
       interfaceSettingPage.getViewElementNotNull(InterfaceSettingPageELement.InterfaceSetting.SelInterfaceType).selectByValue("jsmas");
       interfaceSettingPage.getViewElementNotNull(InterfaceSettingPageELement.InterfaceSetting.SelInterfaceType).selectByValue("dcmas");
       // The three values are selected one after another. Only "mas", the last one, is still
       // selected when the table check runs.
       interfaceSettingPage.getViewElementNotNull(InterfaceSettingPageELement.InterfaceSetting.SelInterfaceType).selectByValue("mas");
       checker.checkEquals(true, interfaceSettingPage.getViewElementNotNull(InterfaceSettingPageELement.InterfaceSetting.ConfigurationTbl).isDisplayed());
       stepEnd();
    }

    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new ChangeInterfaceSetting());
    }
}
