/*
 * Runs a webmail UI test of the personal address book's "mail to whole group" action, end to end.
 * setUp logs in, searches the organisation address book for each configured contact, ticks each
 * result, and then adds the ticked contacts to the personal group named by grpName through the
 * More menu. runTest opens that group, chooses More then mail-to-group, and checks two things:
 * that the compose tab is shown and that each recipient entry holds the expected address in data
 * order. tearDown logs out from the index page, so runTest depends on the group that setUp has
 * just filled.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.persaddrbook.moremenu;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

public class MailToGrp extends CmTestcase {

    /**
     * userName is the data value followed by "@" and the default domain, so the data sheet holds
     * only the local part.
     */
    private String userName, pwd, domain;
    private String grpName;
    /**
     * Full contact addresses in the order given by the data, which runTest compares position by
     * position against the recipient list.
     */
    private String[] aContact;

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "testerA",
                "个人通讯录——更多菜单——写信给整个联系组功能测试", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345",
                "TCM-xxxx");

    }

    @Override
    protected void setUp() throws Exception {
        // Values are looked up under this class's fully qualified name, with each key naming one
        // field such as "userName" or "pwd".
        DataDriver dataDriver = DataDriverFactory
                .getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();

        domain = settingsItemsManager.getDefaultDomain();// 获取默认domain

        userName = dataDriver.getValue(this.getClass().getName(), "userName")
                + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        // The group name is fixed in code, not read from data, and both setUp and runTest locate
        // the group by this text, so they must agree.
        grpName =  "朋友";
        aContact = dataDriver.getValue(this.getClass().getName(), "contact").split(",");
        for (int i = 0; i < aContact.length; i++){
            aContact[i] = aContact[i] + "@" + domain;
        }

        stepStart("登录");
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd,
                LoginPageElement.XT5StyleLnk);
        stepEnd();

        stepStart("进入通讯录页面，进入组织通讯录，点击搜索按钮");
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
        ViewObjects addrBookPage = vPageFac.getAddrBookPage();

        addrBookPage.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
        // The search button opens the search box that the loop below fills once per contact.
        addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();            
        stepEnd();

        stepStart("预先从组织通讯录添加多个联系人进个人通讯录");
        // Each pass replaces the search text and ticks the first result column's checkbox, and the
        // add-to-personal-book action runs only once after the loop, for whatever is ticked at
        // that point.
        for(int i = 0; i < aContact.length; i++) {
            //搜索
            addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
            addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
            //勾选
            addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
        }
        addrBookPage.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
        // Hovering opens the submenu, whose option is then picked by passing grpName to
        // searchViewElementNotNull.
        addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAddToPABMns).moveToElement();
        addrBookPage.searchViewElementNotNull(AddrBookPageElement.OABAddToPABMnsOpt, grpName).click();
        stepEnd();

    }

    @Override
    protected void tearDown() throws Exception {

        // 登出
        stepStart("登出");
        // Logout starts from the index page object, whichever page runTest finished on.
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);

        stepEnd();
    }

    @Override
    public void runTest() throws Exception {
        stepStart("进入通讯录页面");
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
        ViewObjects addrBookPage = vPageFac.getAddrBookPage();
        stepEnd();

        stepStart("进入个人通讯录，进入联系组，点击更多——发信给整个联系组，检查是否跳转至写信页及收件人是否显示正确");
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
        addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, grpName).click();
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABMoreBtn).click();
        addrBookPage.getViewElementNotNull(AddrBookPageElement.MailToGrpBtn).click();
        
        ViewObjects writeMailPage = vPageFac.getWriteMailPage();
        // The screenshot, named after this class, is taken before the checks, so it exists even
        // when a check fails.
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
        // Every recipient entry is fetched, and entry i is compared with aContact[i], so the
        // compose page must list recipients in data order.
        ViewElement[] aMailTo = writeMailPage.getViewElements(WriteMailPageElement.MailToTxtMsg);
        for(int i = 0; i < aContact.length; i++){
            // checkContains passes when the entry text includes the address, so extra text around
            // it, such as a display name, is accepted.
            checker.checkContains(aContact[i], aMailTo[i].getText());
        }
        stepEnd();

    }

    // 如果需要，可以在main函数中调用本用例
    public static void main(String[] args) {
        // Runs only this test case through the builder when the class is launched directly.
        CmTestBuilder.runSingleTestcase(new MailToGrp());
    }
}
