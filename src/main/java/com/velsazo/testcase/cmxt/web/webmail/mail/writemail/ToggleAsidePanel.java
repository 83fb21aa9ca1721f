/*
 * Drives a browser test that toggles the right-hand aside panel on the compose page. setUp reads
 * the sender and password from the Excel data driver and logs in. runTest opens the compose page
 * and checks that the panel starts visible. It then clicks the toggle button twice, expecting the
 * panel to be hidden after the first click and shown again after the second. tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/** 
 * 切换显示/隐藏右侧面板功能测试
 */
public class ToggleAsidePanel extends CmTestcase {
    /**
     * Only login data is needed here; no mail is composed or sent.
     */
    private String userName;
    private String domain;
    private String pwd;
    
    @Override
    protected void initInfo() {
        this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "切换显示/隐藏右侧面板功能测试",
            CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-XXX");
    }

    @Override
    protected void setUp() throws Exception {
        //读数据
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        this.domain = settingsItemsManager.getDefaultDomain();
        
        // The sheet holds the local part, and the default domain is appended to form the login
        // name.
        this.userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        
        stepStart("登录");
        // 登录到webmail
        ViewObjects loginPage = this.vPageFac.getLoginPage();
        // Logs in through the XT5-style link; runTest relies on this session being open.
        Logininterface.loginWebmail(loginPage, this.userName, this.pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
        stepStart("登出");
        // 登出webmail        
        ViewObjects indexPage = this.vPageFac.getIndexPage();
        // Logs out from the index page after runTest.
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }
    
    @Override
    public void runTest() throws Exception {
        ViewObjects indexPage = this.vPageFac.getIndexPage();
        ViewElement writeMailBtn = indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn);
       
        stepStart("点击写信按钮，打开写信页面");
        writeMailBtn.click();
        this.vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        ViewObjects writeMailPage = this.vPageFac.getWriteMailPage();
        checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
        stepEnd();
        
        stepStart("点击切换右侧面板按钮，检测右侧面板是否隐藏/显示");
        // The panel must start visible; otherwise the hide-then-show sequence below would check
        // the wrong states.
        checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.AsidePnl).isDisplayed());
        // The first click is expected to hide the panel.
        writeMailPage.getViewElementNotNull(WriteMailPageElement.ToggleAsideBtn).click();
        checker.checkEquals(false, 
            writeMailPage.getViewElementNotNull(WriteMailPageElement.AsidePnl).isDisplayed());
        // The second click must restore the panel, so the page ends in its starting state.
        writeMailPage.getViewElementNotNull(WriteMailPageElement.ToggleAsideBtn).click();
        checker.checkEquals(true, 
            writeMailPage.getViewElementNotNull(WriteMailPageElement.AsidePnl).isDisplayed());
        stepEnd();
    }

    /**
     * Runs this test case on its own through the framework builder.
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new ToggleAsidePanel());
    }

}
