/*
 * Checks the department tree of the organisation address book. setUp logs in and reads two
 * comma-separated lists from the data sheet: department names, and the class value each name's
 * label should carry. runTest opens the organisation view and walks the names in order. For each
 * one it compares the label's class attribute with the level at the same position, then clicks
 * that label. tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.orgaddrbook;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.AddrBookPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * <p/>
 * 用例描述：组织通讯录——查看结构
 */
public class StructureView extends CmTestcase {
    // 以下是测试用例所涉及到的数据
    private String userName;
    private String domain;
    private String pwd;
    /**
     * Expected class values, matched to aDepartName by position; it must have at least as many
     * entries as aDepartName or the loop in runTest indexes past its end.
     */
    private String[] aDepartLvl;
    private String[] aDepartName;

    /**
     * 初始化测试用例信息
     */
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
                "组织通讯录——查看结构", CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4, "CM-12345", "TCM-xxxx");
    }

    /**
     * 测试用例运行时初始化
     */
    @SuppressWarnings("deprecation")
    protected void setUp() throws Exception {
        // 初始化以下几个数据
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager sm = SettingsItemsSingleton.getInstance();

        domain = sm.getDefaultDomain();
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");

        // Both lists are split on commas without trimming, so a value of "a, b" yields "a" and "
        // b" and the space takes part in the comparison; with departName "HQ,Sales" the first
        // level entry is expected on the HQ label and the second on the Sales label.
        aDepartLvl = dataDriver.getValue(this.getClass().getName(), "departLvl").split(",");
        aDepartName = dataDriver.getValue(this.getClass().getName(), "departName").split(",");

        // 访问登录页面，登录邮箱
        stepStart("登录");

        ViewObjects loginPage = vPageFac.getLoginPage();

        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }

    /**
     * 测试用例退出时清理
     */
    protected void tearDown() throws Exception {
        // 登出邮件
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    /**
     * 该部分实现用例的测试步骤
     * <p/>
     * 操作: <br>
     * 1、点击进入通讯录页面 <br>
     * 2、点击进入组织通讯录，检查部门的级别是否正确对应 <br>
     * <p/>
     * 预期: <br>
     * 1、进入通讯录页面成功 <br>
     * 2、部门的级别正确对应 <br>
     *
     */
    @SuppressWarnings("deprecation")
    public void runTest() throws Exception {
        // 1、点击进入通讯录页面
        stepStart("进入通讯录页面");

        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
        ViewObjects addrBookPage = vPageFac.getAddrBookPage();
        stepEnd();

        // 2、点击进入组织通讯录，检查部门的级别是否正确对应
        stepStart("点击进入组织通讯录，检查部门的级别是否正确对应");

        // The organisation view must be open before the loop searches for department labels.
        addrBookPage.getViewElementNotNull(AddrBookPageElement.OABLlb).click();

        // 验证检查部门的级别是否正确对应
        for (int i=0; i < aDepartName.length; i++){
            // The label is found by filling the DepartLbl locator with the department name, and
            // its class attribute is compared with the level string at the same index.
            checker.checkEquals(aDepartLvl[i],
                    addrBookPage.searchViewElementNotNull(AddrBookPageElement.DepartLbl, aDepartName[i]).getProperty("class"));
            // Each department is clicked after it is checked, so a later name is looked up on the
            // page as changed by earlier clicks and the order of names in the data sheet matters.
            addrBookPage.searchViewElementNotNull(AddrBookPageElement.DepartLbl, aDepartName[i]).click();
        }
        stepEnd();
    }

    /**
     * 单独运行该测试用例
     */
    public static void main(String[] args) {
        // Runs only this case through the framework's single-case runner.
        CmTestBuilder.runSingleTestcase(new StructureView());
    }
}
