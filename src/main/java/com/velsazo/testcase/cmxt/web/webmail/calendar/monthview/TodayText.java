/*
 * Browser test that logs into webmail, opens the calendar month view and checks that today's cell
 * carries the text 今天. setUp reads the account from the Excel data sheet and stores calendarPage,
 * which runTest needs, and tearDown logs out again.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.monthview;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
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

/**
 * 月视图当前日期的单元格内显示今天的字样
 * @see TCM-770
 *
 */
public class TodayText extends CmTestcase {

    private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
    
    private String userName;        //登录账号
    private String pwd;             //登录密码
    
    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects calendarPage;
    
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qatester", "月视图" +
        		"当前日期的单元格内显示今天的灰色字样", CmTestcaseInfo.Important.Common, 
                CmTestcaseInfo.Version.XT5_0_0, "xxxxx","TCM-770");
    }

    /**
     * The user name from the data sheet row keyed by this class's name gets the default domain
     * appended, so the sheet holds only the part before the @.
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
        // Clicking the calendar icon and then waiting two seconds lets the calendar load before
        // its page object is fetched.
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        WaitManager.waitTime(2000);
        calendarPage = vPageFac.getCalendarPage();
        stepEnd();
    }
    
    protected void tearDown() throws Exception {
        stepStart("登出");
        // The index page is fetched again from the factory here instead of reusing the field set
        // in setUp.
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }
    
    public void runTest() throws Exception {
        stepStart("当前日期的单元格内显示今天的灰色字样");
        // Today's cell is found by this date key, with the month unpadded and the day padded to
        // two digits.
        String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
        ViewElement ele = calendarPage.searchViewElementNotNull(
                CalendarPageElement.DateBox.TodayTxt, strDate);
        // trim drops surrounding whitespace, so only the label text itself is compared.
        checker.checkEquals("今天", ele.getText().trim());
        stepEnd();
    }
    
    /**
     * Entry point that runs this test case on its own.
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new TodayText());
    }
}
