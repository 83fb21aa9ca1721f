/*
 * Tests paging in the webmail calendar event view. setUp logs in and opens the calendar. runTest
 * creates 25 events titled 1 to 25 on days 1 to 25 of the current month, opens the event view and
 * checks the current and total page numbers read from the page label. It records the visible
 * titles before and after the next, previous and dropdown page controls, and compares the lists to
 * confirm that the rows change and then come back. Finally it deletes the created events page by
 * page. tearDown logs out; all steps act on the calendarPage object built in setUp.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.eventview;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.properties.ConfigItemSingleton;
import com.velsazo.framework.properties.ConfigItemsManager;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.text.TextMatch;
import com.velsazo.lib.internal.time.DateManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//事件视图，日程分页显示
public class EventFlipping extends CmTestcase{

	/**
	 * Supplies the default domain appended to the data-driven user name.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
		
	private String userName;
	private String pwd;
	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	/**
	 * Set in setUp and used by every step of runTest, so setUp must open the calendar first.
	 */
	private ViewObjects calendarPage;
	
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
                "tester","事件视图，日程分页显示",
                CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_0,
                "xxxxx",
                "TCM-1900/1908");
    }
    
    @Override
	protected void setUp() throws Exception {
    	DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// The data row is keyed by the class name; the sheet value is the local part, and the
		// domain is added here.
		userName  = dr.getValue(this.getClass().getName(),"userName")+"@"+setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(),"pwd");
		
		//登录webmail
		stepStart("登录webmail");		
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
		
		//进入日程页面
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// A fixed pause lets the calendar render before its page object is built.
		WaitManager.waitTime(2*1000);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();
	}

    @Override
	protected void tearDown() throws Exception {
    	// 登出
 		stepStart("登出");
 		// Logout uses a fresh index page object from the factory, not the field set in setUp.
 		ViewObjects indexPage =  vPageFac.getIndexPage();
 		Logoutinterface.logoutWebmail(indexPage);
 		stepEnd();
	}
   
    @Override
    public void runTest() throws Exception{
    	//创建20个以上的日程
    	stepStart("创建20个以上的日程");
    	Calendar cal = Calendar.getInstance();//日程日期
    	cal.set(Calendar.DAY_OF_MONTH, 1);//选择1号
    	
    	// Every month has at least 28 days, so 25 events starting on the 1st stay in the current
    	// month and cal.add never rolls over.
    	int eventNum = 25;//创建日程数目
    	// Each pass creates an event titled i+1 on cal's day, then waits and steps one day on.
    	for(int i=0;i<eventNum;i++){
    		String strDate = DateManager.getDateFormated(cal.getTime(), "yyyy-M-dd");
    		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
        	calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
        	calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText(Integer.toString(i+1));
        	calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();
        	
        	WaitManager.waitTime(2*1000);
        	cal.add(Calendar.DAY_OF_MONTH, 1);//增加一天
    	}
    	stepEnd();
    	
    	//进入事件视图
    	stepStart("进入事件视图");
    	calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn).click();
    	checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.EventView.Name).isDisplayed());
    	stepEnd();
    	
    	//检查页数是否正确，页数= 日程数/20 (取整)+1
    	stepStart("检查页数是否正确");
    	String pageTxt = calendarPage.getViewElementNotNull(CalendarPageElement.EventView.PageNoMsg).getText();
    	// The code takes the label's second run of digits as the total page count and its first
    	// run as the current page number.
    	int totalNum = Integer.parseInt(TextMatch.getMatcher("\\d+", pageTxt, 2));
    	int currNo = Integer.parseInt(TextMatch.getMatcher("\\d+", pageTxt, 1));
    	checker.checkEquals(1, currNo);
    	// With 25 events, integer division gives 25/20 = 1, and adding 1 gives 2 expected pages.
    	checker.checkEquals(eventNum/20+1, totalNum);
    	stepEnd();
    	
    	//点击下一页按钮,每页显示的条目改变
    	//如果每页未显示20条，则无验证意义
    	stepStart("点击下一页按钮");
    	// prevList holds the titles of a reference page and currList those shown after a click;
    	// List.equals compares them in order, so the same titles in a different order count as
    	// different.
    	List<String> prevList = new ArrayList<String>();
    	List<String> currList = new ArrayList<String>();
    	// Rows are looked up again after each click instead of reusing earlier elements.
    	ViewElement[] rows = calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
    	for(int i=0;i<rows.length;i++){
    		prevList.add(rows[i].getText().trim());
    	}
    	calendarPage.getViewElementNotNull(CalendarPageElement.EventView.NextPageBtn).click();
    	WaitManager.waitTime(2*1000);
    	rows = calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
    	for(int i=0;i<rows.length;i++){
    		currList.add(rows[i].getText().trim());
    	}
    	// Page 2 must not repeat page 1; at 20 rows per page it shows only the last five titles.
    	checker.checkEquals(false, prevList.equals(currList));
    	stepEnd();
    	
    	//点击上一页按钮,每页显示的条目恢复原状
    	stepStart("点击上一页按钮");
    	// Only currList is cleared, so the page after Previous is compared with page 1 as first
    	// recorded.
    	currList.clear();
    	calendarPage.getViewElementNotNull(CalendarPageElement.EventView.PrevPageBtn).click();
    	WaitManager.waitTime(2*1000);
    	rows = calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
    	for(int i=0;i<rows.length;i++){
    		currList.add(rows[i].getText().trim());
    	}
    	// Back on page 1, the titles must match in the same order.
    	checker.checkEquals(true, prevList.equals(currList));
    	stepEnd();
     	
    	//点击展开页码下拉列表，点击第2页
    	stepStart("点击展开页码下拉列表，点击第2页");
    	// Both lists are reset and page 1 is recorded again as the baseline for the dropdown
    	// steps.
    	prevList.clear();
    	currList.clear();
    	rows = calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
    	for(int i=0;i<rows.length;i++){
    		prevList.add(rows[i].getText().trim());
    	}
    	// Clicking the page label opens the dropdown, whose entries are read in order, so index 1
    	// is page 2 and index 0 is page 1.
    	calendarPage.getViewElementNotNull(CalendarPageElement.EventView.PageNoMsg).click();//展开下拉列表
    	ViewElement[] li = calendarPage.getViewElements(CalendarPageElement.EventView.PageNoDdl);
    	li[1].click();//点击第2页
    	WaitManager.waitTime(2*1000);
    	rows = calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
    	for(int i=0;i<rows.length;i++){
    		currList.add(rows[i].getText().trim());
    	}
    	checker.checkEquals(false, currList.equals(prevList));
    	pageTxt = calendarPage.getViewElementNotNull(CalendarPageElement.EventView.PageNoMsg).getText();
    	// The label's first number, compared as text, must now read "2".
    	checker.checkEquals("2", TextMatch.getMatcher("\\d+", pageTxt, 1));
    	stepEnd();
    	
    	//点击展开页码下拉开表，点击第1页
    	stepStart("点击展开页码下拉开表，点击第1页");
    	// prevList still holds the page 1 baseline, so picking entry 0 must restore exactly those
    	// titles.
    	currList.clear();
    	calendarPage.getViewElementNotNull(CalendarPageElement.EventView.PageNoMsg).click();//展开下拉列表
    	li = calendarPage.getViewElements(CalendarPageElement.EventView.PageNoDdl);
    	li[0].click();//点击第1页
    	WaitManager.waitTime(2*1000);
    	rows = calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
    	for(int i=0;i<rows.length;i++){
    		currList.add(rows[i].getText().trim());
    	}
    	checker.checkEquals(true, currList.equals(prevList));
    	pageTxt = calendarPage.getViewElementNotNull(CalendarPageElement.EventView.PageNoMsg).getText();
    	// After returning, the label's first number must read "1".
    	checker.checkEquals("1", TextMatch.getMatcher("\\d+", pageTxt, 1));
    	stepEnd();
    	
    	stepStart("删除创建的事件");
    	// The page count expects these events alone. Each pass deletes the page shown, and they
    	// fill two pages.
    	for(int i=0;i<2;i++){
    		// Each pass ticks every row on the current page, deletes them and confirms, and the
    		// two-second wait lets the table reload before the next pass.
    		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.AllSelectedChk).click();
    		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).click();
    		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
    		WaitManager.waitTime(2*1000);
    	}
    	stepEnd();
     }
    
    public static void main(String[] args) {
    	// Runs this case on its own through the test builder.
    	CmTestBuilder.runSingleTestcase(new  EventFlipping());
    }
}
