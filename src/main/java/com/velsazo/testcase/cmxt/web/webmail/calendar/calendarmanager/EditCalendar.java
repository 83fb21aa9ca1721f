/*
 * Creates a uniquely named calendar, renames it, adds two sharing users through the address
 * autocomplete and then removes one. After each change it checks the manager table or edit panel,
 * and where relevant the side navigation. setUp logs in and also reads a comma-separated
 * sharedUser list, qualifying each entry with the default domain. runTest then works through the
 * steps in order, each one finding the calendar by the name the previous step left it with. Only
 * the first two sharedUser entries are used.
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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * <p/>
 * 模块：webmail 日程管理--编辑日程日程
 */


public class EditCalendar extends CmTestcase {
    private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
    private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
    private String userName;
    private String pwd;
    private String[] sharedUser;

    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects calendarPage;

    protected void initInfo() {
        // Case metadata, keyed by the class name, the same key the data driver uses for this
        // case's row.
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "日程管理---编辑日程日程",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxx");
    }

    protected void setUp() throws Exception {
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        // The stored user name is qualified with the default domain, so "u" with domain "d"
        // becomes "u@d".
        this.userName = dr.getValue(this.getClass().getName(), "userName") + "@"
                + setItemsManager.getDefaultDomain();
        this.pwd = dr.getValue(this.getClass().getName(), "pwd");
        // Splitting on commas turns "a,b" into ["a@d", "b@d"] once the loop appends the domain.
        // runTest reads indexes 0 and 1, so a list with fewer than two entries throws
        // ArrayIndexOutOfBoundsException.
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
        // The index page is taken fresh from the factory, so logout does not depend on the field
        // that setUp assigns.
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
        // The millisecond suffix keeps the name unique per run, for example "aaa1234567890123", so
        // the name searches below target only this calendar.
        String calName = "aaa" + Long.toString(System.currentTimeMillis());

        this.calendarPage.getViewElementNotNull(CalendarPageElement.AsideNavBar.CalManagerLnk).click();
        WaitManager.waitTime(2000);
        this.calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CreateBtn).click();
        this.calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CalNameTxt).setText(calName);
        this.calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.OkBtn).click();
        WaitManager.waitTime(2000);

        // Clicking the calendar icon reloads the view before checking that the new calendar is
        // listed in the side navigation.
        this.indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        checker.checkEquals(true, this.calendarPage
                .searchViewElementNotNull(CalendarPageElement.AsideNavBar.OtherCalLnk, calName).isDisplayed());
        stepEnd();

        //修改该日程的名称
        stepStart("修改日程的名称");
        // The different prefix guarantees that the new name differs from calName even if both are
        // built in the same millisecond.
        String calNewName = "modified_" + Long.toString(System.currentTimeMillis());
        this.calendarPage.getViewElementNotNull(CalendarPageElement.AsideNavBar.CalManagerLnk).click();
        this.calendarPage
                .searchViewElementNotNull(CalendarPageElement.CalManager.CalendarTbl.SettingLnk,
                        calName).click();
        this.calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CalNameTxt)
                .setText(calNewName);
        this.calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.OkBtn).click();
        WaitManager.waitTime(2000);

        // The rename counts as done only if the table shows the new name and a search for the old
        // name returns null.
        checker.checkEquals(true, this.calendarPage
                .searchViewElementNotNull(CalendarPageElement.CalManager.CalendarTbl.CalName, calNewName)
                .isDisplayed());
        checker.checkEquals(null, this.calendarPage
                .searchViewElementAllowNull(CalendarPageElement.CalManager.CalendarTbl.CalName, calName));

        // After a reload, the side navigation must show the same rename, with the new name present
        // and the old one absent.
        this.indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        checker.checkEquals(true, this.calendarPage
                .searchViewElementNotNull(CalendarPageElement.AsideNavBar.OtherCalLnk, calNewName).isDisplayed());
        checker.checkEquals(null, this.calendarPage
                .searchViewElementAllowNull(CalendarPageElement.AsideNavBar.OtherCalLnk, calName));
        stepEnd();

        //给新建的日历添加共享对象
        stepStart("添加共享对象");
        this.calendarPage.getViewElementNotNull(CalendarPageElement.AsideNavBar.CalManagerLnk).click();

        // Every later lookup uses calNewName, because the rename above is what this step expects
        // to find.
        this.calendarPage
                .searchViewElementNotNull(CalendarPageElement.CalManager.CalendarTbl.SettingLnk,
                        calNewName).click();
        WaitManager.waitTime(2000);
        //添加2个共享对象
        for (int k = 0; k < 2; k++) {
            this.calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.AddUserLnk)
                    .click();
            this.calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.AddUserTxt)
                    .setText(this.sharedUser[k].split("@")[0]);
            WaitManager.waitTime(2000);

            // The first suggestion whose text contains the full address gets Enter, and the break
            // stops further matches. If no suggestion matches, nothing is added and the sharer
            // checks below fail.
            ViewElement[] autoList = calendarPage.getViewElements(CalendarPageElement.CalManager.AddrAutoMatch.UserList);
            for (int i = 0; i < autoList.length; i++) {
                if (autoList[i].getText().contains(this.sharedUser[k])) {
                    autoList[i].pressEnter();
                    break;
                }
            }
        }

        // A single OK saves both sharers added in the loop.
        this.calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.OkBtn)
                .click();
        WaitManager.waitTime(2000);

        this.calendarPage.searchViewElementNotNull(CalendarPageElement.CalManager.CalendarTbl.SettingLnk,
                calNewName).click();
        // A screenshot named after this class is taken with the reopened settings panel showing,
        // before the sharer checks run.
        this.vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());   
        // Both qualified addresses must appear in the sharer table of the reopened panel, which
        // shows that the save kept both entries.
        checker.checkEquals(true, this.calendarPage
                .searchViewElementNotNull(CalendarPageElement.CalManager.SharerTbl.UserAddrLbl,
                        this.sharedUser[0]).isDisplayed());
        checker.checkEquals(true, this.calendarPage
                .searchViewElementNotNull(CalendarPageElement.CalManager.SharerTbl.UserAddrLbl,
                        this.sharedUser[1]).isDisplayed());

        // Cancel closes the panel without saving, so the next step reopens settings from the
        // table.
        this.calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CancelBtn)
                .click();
        WaitManager.waitTime(2000);
        stepEnd();

        //删除共享对象
        stepStart("删除共享对象");
        this.calendarPage
                .searchViewElementNotNull(CalendarPageElement.CalManager.CalendarTbl.SettingLnk,
                        calNewName).click();
        WaitManager.waitTime(2000);

        // Only the sharer row for sharedUser[0] has its cancel-share link clicked, and OK then
        // saves that removal.
        this.calendarPage
                .searchViewElementNotNull(CalendarPageElement.CalManager.SharerTbl.CancelShareLnk,
                        this.sharedUser[0]).click();
        this.calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.OkBtn).click();
        WaitManager.waitTime(2000);

        this.calendarPage
                .searchViewElementNotNull(CalendarPageElement.CalManager.CalendarTbl.SettingLnk,
                        calNewName).click();
        // Reopening settings must show sharedUser[1] still present and sharedUser[0] gone, which
        // shows the removal affected only the chosen row.
        checker.checkEquals(true, this.calendarPage
                .searchViewElementNotNull(CalendarPageElement.CalManager.SharerTbl.UserAddrLbl,
                        this.sharedUser[1]).isDisplayed());
        checker.checkEquals(null, this.calendarPage
                .searchViewElementAllowNull(CalendarPageElement.CalManager.SharerTbl.UserAddrLbl,
                        this.sharedUser[0]));
        stepEnd();
    }

    /**
     * Runs only this case through CmTestBuilder.
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new EditCalendar());
    }

}
