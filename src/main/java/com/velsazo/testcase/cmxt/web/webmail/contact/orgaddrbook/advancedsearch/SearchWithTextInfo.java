/*
 * Tests advanced search in the organisation address book using only text fields. setUp logs in and
 * reads a contact's name, mail local part and mobile number from the Excel data sheet. runTest
 * opens the advanced search panel, fills those three fields, runs the search and checks that every
 * result row contains each value, then reopens the panel and cancels it, expecting it hidden.
 * Result rows are read as three separate column arrays matched by index, and tearDown logs out
 * from the index page afterwards.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.orgaddrbook.advancedsearch;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.AddrBookPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * <p/>
 * 用例描述：组织通讯录——高级搜索——仅使用文本信息搜索功能测试
 */
public class SearchWithTextInfo extends CmTestcase {
    // 以下是测试用例所涉及到的数据
    private String userName;
    private String domain;
    private String pwd;
    /**
     * Search terms set in setUp from the data sheet and typed into the advanced search form in
     * runTest; each result row is checked for containing them.
     */
    private String name;
    private String email;
    private String cellTel;
    private String workTel;

    /**
     * 初始化测试用例信息
     */
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
                "组织通讯录——高级搜索——仅使用文本信息搜索功能测试", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-xxxx");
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

        name = dataDriver.getValue(this.getClass().getName(), "name");
        email = dataDriver.getValue(this.getClass().getName(), "email") + "@" + domain;
        cellTel = dataDriver.getValue(this.getClass().getName(), "cellTel");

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
     * 2、点击进入组织通讯录，点击搜索按钮，点击高级搜索按钮，检测是否出现高级搜索面板 <br>
     * 3、依次输入联系人姓名、邮件地址、手机号码和公司号码（数据表暂未完善，无公司号码字段，待以后实现），点击搜索，检查搜索结果是否正确 <br>
     * 4、再次打开高级搜索面板，点击取消，检查是否隐藏高级搜索面板 <br>
     * <p/>
     * 预期: <br>
     * 1、进入通讯录页面成功 <br>
     * 2、成功出现高级搜索面板 <br>
     * 3、出现的搜索面板中全部是符合条件的联系人信息 <br>
     * 4、高级搜索面板已经隐藏 <br>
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

        // 2、点击进入组织通讯录，点击搜索按钮，点击高级搜索按钮，检测是否出现高级搜索面板
        stepStart("点击进入组织通讯录，点击搜索按钮，点击高级搜索按钮，检测是否出现高级搜索面板");

        // The order is needed: the organisation view opens first, then the search button, and only
        // then the advanced search button, whose panel is checked below.
        addrBookPage.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
        addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
        addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAdvancedSearchBtn).click();

        // The screenshot is taken before the check, so the image records the panel state that is
        // asserted next.
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

        checker.checkEquals(true,
                addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAdvancedSearchPnl).isDisplayed());
        stepEnd();

        // 3、依次输入联系人姓名、邮件地址、手机号码和公司号码（数据表暂未完善，无公司号码字段，待以后实现），点击搜索，检查搜索结果是否正确
        stepStart("依次输入联系人姓名、邮件地址、手机号码和公司号码（数据表暂未完善，无公司号码字段，待以后实现），点击搜索，检查搜索结果是否正确");

        // Name, e-mail and mobile are typed before StartBtn is clicked, and the result check below
        // expects every row to match all three.
        addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAdvancedSearch.NameTxt).setText(name);
        addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAdvancedSearch.EmailTxt).setText(email);
        addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAdvancedSearch.CellTelTxt).setText(cellTel);
        addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAdvancedSearch.StartBtn).click();

        // The name, e-mail and mobile columns of the result table are read as separate arrays; row
        // i of each array is taken to be the same contact.
        ViewElement[] aSearchRSName = addrBookPage
                .getViewElements(AddrBookPageElement.OABSearchRSTbl.ContactNameCol);
        ViewElement[] aSearchRSEmail = addrBookPage
                .getViewElements(AddrBookPageElement.OABSearchRSTbl.ContactEmailCol);
        ViewElement[] aSearchRSCellTel = addrBookPage
                .getViewElements(AddrBookPageElement.OABSearchRSTbl.ContactCellTelCol);

        // 页面截屏，用于测试验证
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

        // 验证检查搜索结果是否正确
        checker.checkEquals(true, aSearchRSEmail.length > 0);
        // The length check above makes an empty result fail instead of the loop passing with
        // nothing checked; the loop is bounded by the e-mail column, so the name and mobile
        // columns must hold at least as many cells.
        for (int i = 0; i < aSearchRSEmail.length; i++) {
            // Each cell is checked for containing the term rather than equalling it.
            checker.checkContains(name, aSearchRSName[i].getText());
            checker.checkContains(email, aSearchRSEmail[i].getText());
            checker.checkContains(cellTel, aSearchRSCellTel[i].getText());
        }
        stepEnd();

        // 4、再次打开高级搜索面板，点击取消，检查是否隐藏高级搜索面板
        stepStart("再次打开高级搜索面板，点击取消，检查是否隐藏高级搜索面板");

        // The panel is reopened with the same advanced search button used in step 2, without
        // clicking the search button again.
        addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAdvancedSearchBtn).click();
        // Cancel should hide the panel, so the check below expects isDisplayed to return false.
        addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAdvancedSearch.CancelBtn).click();

        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

        checker.checkEquals(false,
                addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAdvancedSearchPnl).isDisplayed());
        stepEnd();
    }

    /**
     * 单独运行该测试用例
     */
    public static void main(String[] args) {
        // Runs only this case through the framework's single-case runner.
        CmTestBuilder.runSingleTestcase(new SearchWithTextInfo());
    }
}
