/*
 * Browser test for the calendar month view. setUp logs into webmail with credentials from the
 * Excel data sheet and opens the calendar. runTest adds six events to today's cell, checks that
 * today's cell shows the overflow triangle and tomorrow's does not, then clicks the triangle and
 * checks today's cell gets the selected border class. runTest depends on setUp having stored
 * calendarPage, and tearDown logs out through a freshly fetched index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.monthview;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.properties.ConfigItemSingleton;
import com.velsazo.framework.properties.ConfigItemsManager;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.DateManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Calendar;

/**
 * 月视图，单元格存在多事件且已无法显示全部事件时，底端存在下三角形
 * @see TCM-1894
 *
 */
public class MoreEventTriangle extends CmTestcase {

    /**
     * Shared settings; only the default domain is read here, to turn the data-sheet user name into
     * a full address.
     */
    private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
    private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
    
    private String userName;        //登录账号
    private String pwd;             //登录密码
    
    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects calendarPage;
    
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qatester", "月视图," +
        		"单元格存在多事件且已无法显示全部事件时，底端存在下三角形", CmTestcaseInfo.Important.Common, 
                CmTestcaseInfo.Version.XT5_0_0, "xxxxx","TCM-1894");
    }
    
    /**
     * Both values come from the data sheet row keyed by this class's full name; a user name "abc"
     * with default domain "d" becomes "abc@d".
     */
    protected void setUp() throws Exception {
        //从数据文件中读取变量：用户名，登录密码
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        userName = dr.getValue(this.getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
        pwd = dr.getValue(this.getClass().getName(), "pwd");
        
        //登录，并进入日程页面
        stepStart("登录webmail");
        loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        indexPage = vPageFac.getIndexPage();
        stepEnd();
        
        stepStart("进入日程页面");
        // The fixed two-second wait gives the calendar time to load before its page object is
        // fetched.
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        WaitManager.waitTime(2000);
        calendarPage = vPageFac.getCalendarPage();
        stepEnd();
    }
    
    protected void tearDown() throws Exception {
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }
    
    public void runTest() throws Exception {
        stepStart("在当前日期下创建5个事件");
        // Every cell lookup below uses this key, so each one targets today's cell; the month is
        // unpadded and the day is padded to two digits.
        String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
        
        // Six events are needed to overflow a single cell. The count check below expects exactly
        // this many more on today's cell than it held before they were created.
        int num = 6;       //创建的事件个数，6个时可以超出
        int existing = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate).length;
        // Each pass opens the full editor, titles the event "1" through "6" in turn and saves; the
        // three-second wait lets each save finish before the next create click.
        for (int i=0; i<num; i++) {
            calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
            calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt)
            .setText(Integer.toString(i+1));
            calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
            WaitManager.waitTime(3000);
        }
        
        ViewElement[] events = 
            calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
        checker.checkEquals(existing + num, events.length);
        stepEnd();
        
        stepStart("单元格存在多事件且已无法显示全部事件时，底端存在下三角形");
        // searchViewElementNotNull needs the triangle element to exist for today's cell, and the
        // check then requires it to be visible.
        checker.checkEquals(true, calendarPage.searchViewElementNotNull(
                CalendarPageElement.DateBox.TriangleArrow, strDate).isDisplayed());
        
        //明天不应显示
        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls over the month and year, so on the last day of a month this targets
        // the first day of the next one.
        cal.add(Calendar.DATE, 1);
        checker.checkEquals(false, calendarPage.searchViewElementNotNull(
                CalendarPageElement.DateBox.TriangleArrow, 
                DateManager.getDateFormated(cal.getTime(), "yyyy-M-dd")).isDisplayed());
        stepEnd();
        
        stepStart("点击下三角，单元格浮起可滚动");
        strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
        int maxIter = 5, count = 0;
        // Clicks the triangle while it stays visible, at most five times: count reaches 5 on the
        // fifth click and the loop breaks even if the triangle is still shown.
        while (calendarPage.searchViewElementNotNull(
                CalendarPageElement.DateBox.TriangleArrow, strDate).isDisplayed()) {
            calendarPage.searchViewElementNotNull(
                    CalendarPageElement.DateBox.TriangleArrow, strDate).click();
            if (++count >= maxIter) {
                break;
            }
        }
        // The screenshot, named after the class, records the cell state before the border check.
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        // The whole class attribute must equal "selected_border", so any extra class name on the
        // element fails the check.
        checker.checkEquals("selected_border", calendarPage.searchViewElementNotNull(
                CalendarPageElement.DateBox.SelectedBorder, strDate).getProperty("class"));
        stepEnd();
    }
    
    /**
     * Runs this one test case through the framework builder.
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new MoreEventTriangle());
    }
}
