/*
 * Runs a browser test of the read-mail settings tab, which holds two radio options for long
 * subject prefixes: expand or pack up. setUp reads the credentials from an Excel data source and
 * logs in; tearDown logs out from the index page. runTest checks that both options are displayed,
 * that pack-up is selected by default and that its hint text matches. It then checks that Cancel
 * drops an unsaved choice and that a saved choice survives a later Cancel. It ends by saving
 * pack-up again.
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

/**
 * 功能描述：设置中心——收发信设置——读信设置功能测试
 * @category 收发信设置     
 */
public class ReadSet extends CmTestcase
{
    /**
     * Holds the sheet's user name joined with "@" and the default domain.
     */
    private String userName;
    private String domain;
    private String pwd;
    
    @Override
    protected void initInfo()
    {
        // Marked Highest importance, against version XT5_0_4.
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "设置中心——收发信设置——读信设置功能测试",
                CmTestcaseInfo.Important.Highest, CmTestcaseInfo.Version.XT5_0_4, "CM-12345", "TCM-1644");
        
    }
    
    @Override
    protected void setUp() throws Exception
    {
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        this.domain = settingsItemsManager.getDefaultDomain();
        // Credentials are keyed by this class's fully qualified name.
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        
        stepStart("构造测试邮件");
        //FIXME:需要进行环境初始化，需要自动化构造收信件情况
        stepEnd();
        
        stepStart("登录测试账号");
        ViewObjects loginPage = vPageFac.getLoginPage();
        // Logs in through the XT5-style link that the settings element lookups rely on.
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
        stepStart("进入设置中心——收发信设置——读信设置标签页，检查显示");
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
        ViewObjects settingPage = vPageFac.getSettingPage();
        // Opens the delivery section first, because the read tab label is looked up inside it.
        settingPage.getViewElementNotNull(SettingPageElement.DeliveryLnk).click();
        settingPage.getViewElementNotNull(SettingPageElement.ReadSet.TabLbl).click();
        // Both radio options must be displayed before their selection state is checked.
        checker.checkEquals(true, settingPage.getViewElementNotNull(SettingPageElement.ReadSet.ExpandPrefixRdo).isDisplayed());
        checker.checkEquals(true, settingPage.getViewElementNotNull(SettingPageElement.ReadSet.PackUpPrefixRdo).isDisplayed());
        
        // 默认选中折叠邮件主题前缀
        checker.checkEquals(true, settingPage.getViewElementNotNull(SettingPageElement.ReadSet.PackUpPrefixRdo).isSelected());
        // Compares the hint text exactly: it says only the first two prefixes are shown and that
        // clicking expands them all, so any change in wording fails this check.
        checker.checkEquals("仅展示前两个前缀，可点击展开全部", settingPage.getViewElementNotNull(SettingPageElement.ReadSet.PackUpPrefixTxtMsg).getText());
        stepEnd();
        
        stepStart("测试保存、取消按钮");
        settingPage.getViewElementNotNull(SettingPageElement.ReadSet.ExpandPrefixRdo).click();
        // Clicking Expand selects it right away, before anything is saved.
        checker.checkEquals(true, settingPage.getViewElementNotNull(SettingPageElement.ReadSet.ExpandPrefixRdo).isSelected());
        // 点击取消按钮，展开主题前缀选项不被选中
        settingPage.getViewElementNotNull(SettingPageElement.ReadSet.CancelBtn).click();
        // After Cancel, Expand must no longer be selected, which shows that the earlier click was
        // never stored.
        checker.checkEquals(false, settingPage.getViewElementNotNull(SettingPageElement.ReadSet.ExpandPrefixRdo).isSelected());
        
        // 点击保存按钮，展开主题前缀选项被选中，再点击取消按钮选中状态不变
        settingPage.getViewElementNotNull(SettingPageElement.ReadSet.ExpandPrefixRdo).click();
        settingPage.getViewElementNotNull(SettingPageElement.ReadSet.SaveBtn).click();
        // After Save, Expand stays selected.
        checker.checkEquals(true, settingPage.getViewElementNotNull(SettingPageElement.ReadSet.ExpandPrefixRdo).isSelected());
        settingPage.getViewElementNotNull(SettingPageElement.ReadSet.CancelBtn).click();
        // Cancel after a save must leave the saved choice in place.
        checker.checkEquals(true, settingPage.getViewElementNotNull(SettingPageElement.ReadSet.ExpandPrefixRdo).isSelected());
        // Put back the default pack-up setting so later runs start from it.
        settingPage.getViewElementNotNull(SettingPageElement.ReadSet.PackUpPrefixRdo).click();
        // The save is needed; without it the pack-up click would be dropped and Expand would stay
        // stored.
        settingPage.getViewElementNotNull(SettingPageElement.ReadSet.SaveBtn).click();
        stepEnd();
        
        stepStart("选择展开并保存，");
        
        stepEnd();
    }
    
    public static void main(String[] args)
    {
        // Runs this test case alone through the builder.
        CmTestBuilder.runSingleTestcase(new ReadSet());
    }
}
