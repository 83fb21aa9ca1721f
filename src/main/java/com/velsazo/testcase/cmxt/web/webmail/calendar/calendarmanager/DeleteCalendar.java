/*
 * Drives the webmail calendar screens to create a calendar with a unique name, check that it shows
 * in the side navigation, then delete it from the calendar manager and check that it is gone from
 * both the manager table and the side navigation. setUp reads the account from the Excel data
 * driver, logs in and opens the calendar page; runTest relies on that login and on the page
 * objects fetched there. tearDown logs out through the index page. Every pause in this class is a
 * fixed WaitManager.waitTime(2000) call, and each assertion goes through the framework's checker.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.calendarmanager;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.properties.ConfigItemSingleton;
import com.velsazo.framework.properties.ConfigItemsManager;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * <p/>
 * 模块：webmail 日程管理--删除日程
 */


public class DeleteCalendar extends CmTestcase{
    private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
    private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
    private String userName;
    private String pwd;

    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects calendarPage;

    protected void initInfo() {
        // Registers the case metadata, using the class name as the case identifier, which is also
        // the key the data driver uses in setUp.
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "日程管理---删除日程",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxx");
    }

    protected void setUp() throws Exception {
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        // The Excel value stored under this class name is qualified with the default mail domain,
        // so a stored "u" with domain "d" logs in as "u@d".
        this.userName = dr.getValue(this.getClass().getName(), "userName") + "@"
                + setItemsManager.getDefaultDomain();
        this.pwd = dr.getValue(this.getClass().getName(), "pwd");

        this.loginPage = vPageFac.getLoginPage();
        this.indexPage = vPageFac.getIndexPage();
        this.calendarPage = vPageFac.getCalendarPage();

        stepStart("登录webmail");
        // Login has to finish before any calendar lookups, because every later step finds elements
        // on pages reached from the logged-in index page.
        Logininterface.loginWebmail(this.loginPage, this.userName, this.pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();

        stepStart("进入日程页面");
        this.indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        // The fixed two-second pause gives the calendar page time to render before runTest starts
        // looking up its elements.
        WaitManager.waitTime(2000);
        stepEnd();
    }

    protected void tearDown() throws Exception {
        stepStart("登出");
        // The index page is fetched again from the factory instead of the field, so logout does
        // not depend on setUp having assigned that field.
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    /**
     * 测试内容
     *
     * @throws Exception
     */
    public void runTest() throws Exception {
    	
    	 //新建一个日程
        stepStart("新建一个日程");
        // The millisecond suffix makes the name unique per run, so name-based searches match only
        // this calendar; at 1234567890123 ms the name is "aaa1234567890123".
        String calName = "aaa" + Long.toString(System.currentTimeMillis());

        this.calendarPage.getViewElementNotNull(CalendarPageElement.AsideNavBar.CalManagerLnk).click();
        WaitManager.waitTime(2000);
        this.calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CreateBtn).click();
        this.calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CalNameTxt).setText(calName);
        this.calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.OkBtn).click();
        WaitManager.waitTime(2000);

	//刷新，检查是否创建成功
        this.indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        checker.checkEquals(true, this.calendarPage
                .searchViewElementNotNull(CalendarPageElement.AsideNavBar.OtherCalLnk, calName).isDisplayed());
        stepEnd();

        //删除新建的该日程
        stepStart("删除该日程");
        this.calendarPage.getViewElementNotNull(CalendarPageElement.AsideNavBar.CalManagerLnk).click();
        // Only the delete link in the table row matching calName is clicked, and the confirmation
        // dialog text must then contain that same name.
        this.calendarPage
                .searchViewElementNotNull(CalendarPageElement.CalManager.CalendarTbl.DeleteLnk,
                        calName).click();
        checker.checkContains("确认要删除" + calName + "日程吗", this.calendarPage
                .getViewElementNotNull(CalendarPageElement.CalManager.Dialog.PrompMsg).getText());
        this.calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.Dialog.OKBtn).click();
        WaitManager.waitTime(2000);
        // This check passes only when the lookup returns null, meaning no manager-table row
        // carries calName after the deletion is confirmed.
        checker.checkEquals(null, this.calendarPage
                .searchViewElementAllowNull(CalendarPageElement.CalManager.CalendarTbl.CalName, calName));
        //刷新，检查是否删除成功

        this.indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        checker.checkEquals(null, this.calendarPage
                .searchViewElementAllowNull(CalendarPageElement.AsideNavBar.OtherCalLnk, calName));
        stepEnd();
    }

    /**
     * Entry point that runs only this case through CmTestBuilder, outside a suite.
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new DeleteCalendar());
    }

}
