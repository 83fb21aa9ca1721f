/*
 * Checks the net-disk go-up button at two folder levels. At the root it must be absent. Inside the
 * 我的文档 folder it must be present and enabled, and clicking it must bring back a root listing that
 * shows that folder again. setUp builds the full address from the Excel data, calls
 * clearNetfolder, logs in and opens the net disk. runTest works only on the stored netDiskPage,
 * and tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.netdisk;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

/**
 * 返回上层的按钮可点击与不可点击两种状态
 * @Testcase  : 返回上层
 */
public class GoUpBtnDisabledAndEnabled extends CmTestcase {

    private String userName;
    private String pwd;
    // 获得页面对象
    private ViewObjects loginPage, indexPage, netDiskPage;
    private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
                                          "tester01",
                                          "返回上层的按钮可点击与不可点击两种状态",
                                          CmTestcaseInfo.Important.Common,
                                          CmTestcaseInfo.Version.XT5_0_0,
                                          "xxx",
                                          "TCM-765/TCM-766");
    }

    @Override
    protected void setUp() throws Exception {
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        // The sheet holds only the local part of the address; the configured default domain is
        // appended here.
        userName = dr.getValue(this.getClass().getName(), "userName") + "@" + confItemsManager.getDefaultDomain();
        pwd = dr.getValue(this.getClass().getName(), "pwd");

        SystemUtensil.userutil.clearNetfolder(userName);
        // 登录Webmail
        stepStart("登录webmail");
        loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        // 获得webmail首页
        indexPage = vPageFac.getIndexPage();
        stepEnd();

        // 进入网盘页面
        stepStart("进入网盘页面");
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        // Esc is sent to the same icon element right after the click, before the net-disk page
        // object is taken.
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        netDiskPage = vPageFac.getPersonalNetDiskPage();
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
        // 登出Webmail
        stepStart("登出");
        // A fresh index page object is fetched here, shadowing the field, so logout does not rely
        // on the one saved in setUp.
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {
        stepStart("Check根目录下的返回上层按钮是否不存在");
        // The AllowNull lookup yields null when the button is not on the page, which checkNull
        // requires at the root level.
        ViewElement goUpBtn = netDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.GoUpBtn);
        checker.checkNull(goUpBtn);
        stepEnd();

        stepStart("进入子目录并Check返回上层按钮是否可点击");
        netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.nameLink, "我的文档").click();
        // Inside the subfolder the NotNull lookup is used, so a missing button fails here before
        // isEnabled is checked.
        goUpBtn = netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.GoUpBtn);
        checker.checkEquals(true, goUpBtn.isEnabled());
        stepEnd();

        stepStart("返回上层目录并Check是否返回成功");
        goUpBtn.click();
        // Seeing the 我的文档 link again is taken as proof that the root listing is back.
        checker.checkEquals(true, (netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.nameLink, "我的文档")).isDisplayed());
        stepEnd();
    }

    public static void main(String[] args)
    {
        CmTestBuilder.runSingleTestcase(new GoUpBtnDisabledAndEnabled());
    }

}
