/*
 * Adds calendar sharers in two ways: during creation, and afterwards on the existing calendar.
 * After each save it checks the sharer table in the settings panel. setUp logs in, opens the
 * calendar page and builds domain-qualified sharer addresses from a comma-separated data value.
 * The two runTest steps depend on each other: the second starts from the settings panel that the
 * first leaves open. Unlike the other calendar cases, the calendar name here is a fixed literal
 * rather than a timestamped one.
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
 * 模块：webmail 日程管理--共享日程
 */


public class ShareCalendar extends CmTestcase{
    private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
    private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
    private String userName;
    private String pwd;
    private String[] sharedUser;

    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects calendarPage;

    protected void initInfo() {
        // Case metadata keyed by the class name, which is also the row key for the data driver.
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "日程管理--共享日程",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxx");
    }

    protected void setUp() throws Exception {
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        this.userName = dr.getValue(this.getClass().getName(), "userName") + "@"
                + setItemsManager.getDefaultDomain();
        this.pwd = dr.getValue(this.getClass().getName(), "pwd");
        // Comma-separated entries become qualified addresses, so "a,b" yields ["a@d", "b@d"].
        // runTest reads indexes 0 and 1, so at least two entries are required.
        this.sharedUser = dr.getValue(this.getClass().getName(), "sharedUser").split(",");
        for (int i = 0; i < sharedUser.length; i++) {
            sharedUser[i] += "@" + setItemsManager.getDefaultDomain();
        }
        this.loginPage = vPageFac.getLoginPage();
        this.indexPage = vPageFac.getIndexPage();
        this.calendarPage = vPageFac.getCalendarPage();

        stepStart("登录webmail");
        Logininterface.loginWebmail(this.loginPage, this.userName, this.pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();

        stepStart("进入日程页面");
        this.indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        WaitManager.waitTime(2000);
        stepEnd();
    }

    protected void tearDown() throws Exception {
        stepStart("登出");
        // The index page is fetched from the factory again, so logout does not rely on the field
        // set in setUp.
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
        //新建一个日程时添加共享用户
        stepStart("在创建日程时添加共享用户");
        // The name is fixed, so each name-based search below matches whichever calendar currently
        // carries this name.
        String calName = "aaatest";
        calendarPage.getViewElementNotNull(CalendarPageElement.AsideNavBar.CalManagerLnk).click();
        WaitManager.waitTime(2000);
        calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CreateBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CalNameTxt).setText(calName);
        // addText appends the local part of the first sharer to the field. After a one-second
        // pause, Enter is pressed in the field itself rather than on a matched suggestion row.
        calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.AddUserTxt).addText(sharedUser[0].split("@")[0]);
        WaitManager.waitTime(1000);
        calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.AddUserTxt).pressEnter();
        // The sharer has to show in the panel's sharer table before the new calendar is saved.
        checker.checkEquals(true, this.calendarPage
                .searchViewElementNotNull(CalendarPageElement.CalManager.SharerTbl.UserAddrLbl,
                        sharedUser[0]).isDisplayed());
        calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.OkBtn).click();

        // Clicking the calendar icon reloads the view so the side navigation reflects the saved
        // calendar.
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();

        checker.checkEquals(true, this.calendarPage
                .searchViewElementNotNull(CalendarPageElement.AsideNavBar.OtherCalLnk, calName).isDisplayed());
        calendarPage.getViewElementNotNull(CalendarPageElement.AsideNavBar.CalManagerLnk).click();
        // Reopening the settings confirms that the sharer added during creation was saved. It also
        // leaves the panel open for the next step.
        calendarPage.searchViewElementNotNull(CalendarPageElement.CalManager.CalendarTbl.SettingLnk, calName).click();
        checker.checkEquals(true, this.calendarPage
                .searchViewElementNotNull(CalendarPageElement.CalManager.SharerTbl.UserAddrLbl,
                        sharedUser[0]).isDisplayed());
        stepEnd();

        //对已经创建的日程添加共享用户
        stepStart("对已经创建的日程添加共享用户");
        // This acts on the settings panel opened at the end of the previous step, so the two steps
        // must run in this order.
        calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.AddUserLnk).click();

        // setText is used here where creation used addText, and again only the part before "@" is
        // typed before Enter.
        calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.AddUserTxt).setText(sharedUser[1].split("@")[0]);
        WaitManager.waitTime(1000);
        calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.AddUserTxt).pressEnter();

        calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.OkBtn).click();
        WaitManager.waitTime(2000);

        // Reopening settings after the save confirms that the second sharer was kept on the
        // existing calendar.
        calendarPage.searchViewElementNotNull(CalendarPageElement.CalManager.CalendarTbl.SettingLnk, calName).click();
        checker.checkEquals(true, this.calendarPage
                .searchViewElementNotNull(CalendarPageElement.CalManager.SharerTbl.UserAddrLbl,
                        sharedUser[1]).isDisplayed());
        stepEnd();



    }

    /**
     * Runs only this case through CmTestBuilder.
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new ShareCalendar());
    }

}
