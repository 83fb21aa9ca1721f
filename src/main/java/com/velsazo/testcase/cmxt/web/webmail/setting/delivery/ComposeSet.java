/*
 * Runs a browser test of the default editor mode for composing mail, using an account whose user
 * name and password come from an Excel data source. setUp logs in, runTest starts from the
 * logged-in index page, and tearDown logs out from that page. runTest first checks that a new
 * compose page shows the rich-text toolbar. It then switches the default in the settings' compose
 * tab to plain text and checks that the toolbar is hidden on a fresh compose page. Finally it
 * saves the rich-text default again.
 */
package com.velsazo.testcase.cmxt.web.webmail.setting.delivery;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SettingPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * 功能描述：设置中心——收发信设置——写信设置功能测试
 * @category 收发信设置
 */
public class ComposeSet extends CmTestcase
{
    /**
     * Holds the full login address: the sheet's user name joined with "@" and the default domain
     * read in setUp.
     */
    private String userName;
    private String domain;
    private String pwd;
    
    @Override
    protected void initInfo()
    {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "设置中心——收发信设置——写信设置功能测试",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-1644");
    }
    
    @Override
    protected void setUp() throws Exception
    {
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        this.domain = settingsItemsManager.getDefaultDomain();
        
        // Both values are looked up under this class's fully qualified name, so each test case
        // reads its own rows from the data sheet.
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");        
        
        stepStart("登录测试账号");
        ViewObjects loginPage = vPageFac.getLoginPage();
        // Logs in through the XT5-style link, so the later element lookups assume that page style.
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }
    
    @Override
    protected void tearDown() throws Exception
    {
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }
    
    @Override
    public void runTest() throws Exception
    {
        stepStart("点击写信进入写信页，检查是否默认显示多媒体编辑（通过查看正文编辑工具是否含如字体工具栏等元素）");
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
        // The compose page object is fetched after the click and reused in the fourth step, where
        // it is not fetched again.
        ViewObjects writeMailPage = vPageFac.getWriteMailPage();
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        // A displayed HTextMenuLbl is taken as proof that the rich-text (multimedia) editor is
        // active.
        checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.HTextMenuLbl).isDisplayed());
        // Closes the open tabs, including this compose tab, so the next step starts navigation
        // from the index page.
        indexPage.getViewElementNotNull(IndexPageElement.TabAllCloseLbl).click();
        stepEnd();
        
        stepStart("进入设置中心——常规设置——收发信设置标签页");
        indexPage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
        ViewObjects settingPage = vPageFac.getSettingPage();
        settingPage.getViewElementNotNull(SettingPageElement.DeliveryLnk).click();
        settingPage.getViewElementNotNull(SettingPageElement.ComposeTabLbl).click();
        stepEnd();
        
        stepStart("修改写信时默认编辑模式为纯文本方式，点击保存修改");
        // Finds the EditModeRdo option by its visible label "纯文本方式" (plain text mode); the label
        // must match exactly or no option is found.
        settingPage.searchViewElementNotNull(SettingPageElement.EditModeRdo, "纯文本方式").click();
        // Without saving, the new mode would not apply to the next compose page.
        settingPage.getViewElementNotNull(SettingPageElement.ComposeSaveBtn).click();
        stepEnd();
        
        stepStart("点击邮件图标，点击写信按钮新建写信页，检查是否默认显示纯文本编辑（通过查看正文编辑工具是否含如字体工具栏等元素）");
        // Returns to the mail view so that the compose button is reachable again.
        indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        // Expects the toolbar to be hidden now that plain text is the saved default.
        checker.checkEquals(false, writeMailPage.getViewElementNotNull(WriteMailPageElement.HTextMenuLbl).isDisplayed());
        stepEnd();
        
        stepStart("恢复写信时默认编辑模式为多媒体方式，点击保存修改");
        // The first step expects rich text by default, so the setting is put back for later runs.
        indexPage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
        // Repeats the settings navigation from the second step, reusing the same settingPage
        // object.
        settingPage.getViewElementNotNull(SettingPageElement.DeliveryLnk).click();
        settingPage.getViewElementNotNull(SettingPageElement.ComposeTabLbl).click();
        settingPage.searchViewElementNotNull(SettingPageElement.EditModeRdo, "多媒体方式").click();
        settingPage.getViewElementNotNull(SettingPageElement.ComposeSaveBtn).click();
        stepEnd();
        
    }
    
    /**
     * Runs only this test case through the builder, outside a suite.
     */
    public static void main(String[] args)
    {
        CmTestBuilder.runSingleTestcase(new ComposeSet());
    }
}
