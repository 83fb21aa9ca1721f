/*
 * Checks that the advanced-search panel of the webmail full-text search, and the "more options"
 * panel inside it, can be shown and hidden again. setUp builds a full address from the Excel data
 * row and the default domain, then logs into webmail. runTest works through four steps on one
 * index page object. Each step's check depends on the panel state the step before it left behind,
 * so the steps must stay in this order. tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.indexinterface.search.advancedsearch;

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

public class TogglePanel extends CmTestcase {
    
    /**
     * Holds the full login address built in setUp, not only the name stored in the data sheet.
     */
    private String userName;
    private String domain;
    private String pwd;

    /**
     * Registers the test's descriptive metadata with the framework. That metadata is the class
     * name, an owner id, the step description, its priority and the product version.
     */
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_one", 
                "全文搜索——高级搜索——切换显示/隐藏面板（高级搜索面板及更多面板）", 
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-1644");
    }

    protected void setUp() throws Exception {
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);  
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();  
        domain = settingsItemsManager.getDefaultDomain();
        userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain; 
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd"); 
        
        //登录
        stepStart("登录");
        ViewObjects loginPage = vPageFac.getLoginPage();
        // Uses the XT5-style login link. runTest takes the webmail index page returned by vPageFac
        // as already loaded after this call.
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }

    protected void tearDown() throws Exception {
        //退出
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        // Logout starts from the index page, so it expects the browser to still be inside webmail
        // when runTest ends.
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    public void runTest() throws Exception {
        stepStart("在搜索框中输入文字，在出现的下拉列表中点击高级搜索，检查是否出现高级搜索面板");
        ViewObjects indexPage = vPageFac.getIndexPage();
        
        //点击搜索框
        indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
        //在出现的下拉列表中点击高级搜索
        indexPage.getViewElementNotNull(IndexPageElement.AdvancedSearchLnk).pressEnter();
        // Every screenshot is named after the test class and taken right after an action, so it
        // records the panel state that the following check reads.
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        
        //检查是否出现高级搜索面板
        checker.checkEquals(true, indexPage.getViewElementNotNull(IndexPageElement.AdvancedSearchPnl).isDisplayed());
        stepEnd();
        
        stepStart("在高级搜索面板中，点击更多链接，检查是否出现更多选项面板");
        //点击更多链接
        indexPage.getViewElementNotNull(IndexPageElement.MoreLnk).click();
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        
        //检查是否出现更多选项面板
        checker.checkEquals(true, indexPage.getViewElementNotNull(IndexPageElement.MorePnl).isDisplayed());
        stepEnd();

        stepStart("再次点击更多链接，检查是否隐藏更多选项面板");
        //点击更多链接
        indexPage.getViewElementNotNull(IndexPageElement.MoreLnk).click();
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        
        //检查是否隐藏更多选项面板
        checker.checkEquals(false, indexPage.getViewElementNotNull(IndexPageElement.MorePnl).isDisplayed());
        stepEnd();

        
        stepStart("点击高级搜索面板的关闭按钮，检查是否隐藏高级搜索面板");
        //点击高级搜索面板的关闭按钮
        indexPage.getViewElementNotNull(IndexPageElement.AdvancedCloseBtn).click();
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        
        //检查是否隐藏高级搜索面板
        checker.checkEquals(false, indexPage.getViewElementNotNull(IndexPageElement.AdvancedSearchPnl).isDisplayed());
        stepEnd();
    }

    public static void main(String[] args) {
        // Runs only this test case through the framework builder.
        CmTestBuilder.runSingleTestcase(new TogglePanel());
    }

}
