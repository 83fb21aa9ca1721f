/*
 * Runs a webmail calendar test that deletes events from the event view. setUp logs in with a
 * data-driven account and opens the calendar. runTest creates five events titled 1 to 5 on the
 * first five days of the current month, opens the event view and checks that the delete button
 * stays disabled until events "2" and "3" are ticked. It then opens the delete prompt and cancels,
 * checking that both ticks survive. It opens the prompt again and confirms, then checks that those
 * titles are gone from the event list and from their day cells in month view. tearDown logs out,
 * and every step acts on the calendarPage object that setUp builds.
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

//event view: delete event
public class DeleteEvent extends CmTestcase{
	
	/**
	 * Supplies the default mail domain that setUp appends to the user name read from the data
	 * sheet.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
		
	private String userName;
	private String pwd;
	
	/**
	 * Page objects filled in setUp; runTest clicks and reads only calendarPage, so it depends on
	 * setUp having opened the calendar first.
	 */
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;
	
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
                "tester","事件视图，删除事件",
                CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_0,
                "xxxxx",
                "TCM-1909");
    }
    
    @Override
	protected void setUp() throws Exception {
    	DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// The Excel data row is keyed by this class's full name and holds only the local part, so
		// a value "user1" becomes "user1@" plus the configured default domain.
		userName  = dr.getValue(this.getClass().getName(),"userName")+"@"+setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(),"pwd");
		
		//登录webmail
		stepStart("登录webmail");		
		loginPage = vPageFac.getLoginPage();
		// The index page object is fetched only after login finishes, so it reflects the page
		// shown once the user is signed in.
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
		
		//进入日程页面
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// A fixed two-second pause gives the calendar time to render before its page object is
		// built.
		WaitManager.waitTime(2*1000);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();
	}

    @Override
	protected void tearDown() throws Exception {
    	// 登出
 		stepStart("登出");
 		// Logout acts on a fresh index page object from the factory rather than on the field
 		// filled in setUp.
 		ViewObjects indexPage =  vPageFac.getIndexPage();
 		Logoutinterface.logoutWebmail(indexPage);
 		stepEnd();
	}
   
    @Override
    public void runTest() throws Exception{
    	//创建若干日程（不同天创建）
    	stepStart("创建若干日程");
    	Calendar cal = Calendar.getInstance();//日程日期
    	// Starting on the 1st keeps all five events, the 1st to the 5th, inside the current month,
    	// which the month-view checks at the end rely on.
    	cal.set(Calendar.DAY_OF_MONTH, 1);//选择1号
    	
    	// Each pass creates one event titled i+1 on cal's day and then moves one day on: i=1 puts
    	// "2" on the 2nd and i=2 puts "3" on the 3rd.
    	for(int i=0;i<5;i++){
    		// The date text has an unpadded month and a zero-padded day; it is passed with each
    		// locator to pick that day's cell and must match the format the month-view lookups
    		// use.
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
    	
    	//未勾选事件时，删除按钮不可点击
    	stepStart("未勾选事件时，删除按钮不可点击");
    	// Nothing is ticked yet, so the delete button must be disabled.
    	checker.checkEquals(false, calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).isEnabled());
    	stepEnd();
    	
    	//勾选事件后，删除按钮可点击，删除选中的事件
    	stepStart("勾选事件后，删除按钮可点击，删除选中的事件");
    	// Titles and checkboxes are read as two parallel arrays, and the loop relies on index i
    	// naming the same row in both.
    	ViewElement[] eventTitles = calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
    	ViewElement[] chks =  calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventChk);
    	for(int i=0;i<eventTitles.length;i++){
    		// Titles are trimmed before comparing, and every row titled "2" or "3" gets its box
    		// clicked.
    		if(eventTitles[i].getText().trim().equals("2")){
    			chks[i].click();
    		}
    		if(eventTitles[i].getText().trim().equals("3")){
    			chks[i].click();
    		}
    	}
    	checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).isEnabled());
		stepEnd();
		
		//点击删除按钮之后点取消，事件未删除
		stepStart("点击删除按钮之后点取消，事件未删除");
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).click();//点击删除
		// Delete must first raise a prompt containing the expected confirmation text; Cancel then
		// dismisses it.
		checker.checkContains("确定要删除",calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogCancelBtn).click();
		
		// Rows are read again so the check sees the table as it stands after the dialog.
		eventTitles = calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
		chks =  calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventChk);
		// Each flag turns true only if a row with that title is still ticked; requiring both shows
		// that Cancel kept the events and their selection.
		boolean checker1 = false;
		boolean checker2 = false;
    	for(int i=0;i<eventTitles.length;i++){
    		if(eventTitles[i].getText().trim().equals("2")){
    			if(chks[i].isSelected()){
    				checker1 = true;
    			}
    		}
    		if(eventTitles[i].getText().trim().equals("3")){
    			if(chks[i].isSelected()){
    				checker2 = true;
    			}
    		}
    	}
    	checker.checkEquals(true, checker1 && checker2);
		stepEnd();
		
		//点击删除按钮之后点确定，删除成功
		stepStart("点击删除按钮之后点确定，删除成功");
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).click();//点击删除
		checker.checkContains("确定要删除",calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText());
		// The ticks kept through Cancel let this second delete act on the same two events, and OK
		// confirms it.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		
		// Starts true and turns false if any remaining row is titled "2" or "3", so an empty table
		// passes.
		boolean isDeleted = true;
		eventTitles = calendarPage.getViewElements(CalendarPageElement.EventView.EventTbl.EventTitle);
    	for(int i=0;i<eventTitles.length;i++){
    		if(eventTitles[i].getText().trim().equals("2") || eventTitles[i].getText().trim().equals("3")){
    			isDeleted = false;
    		}
    	}
    	checker.checkEquals(true, isDeleted);
		
    	//确定之后切回月视图，查看对应日期是否被删除
    	WaitManager.waitTime(2*1000);
		calendarPage.getViewElementNotNull(CalendarPageElement.TopMonthViewBtn).click();
		// cal stands on the 6th after the loop; setting day 2 and then day 3 returns to the cells
		// that held events "2" and "3" in the same month.
		cal.set(Calendar.DAY_OF_MONTH,2);
		// The day cell must show no event entry at all.
		checker.checkEquals(0, calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg,
									DateManager.getDateFormated(cal.getTime(), "yyyy-M-dd")).length);
		cal.set(Calendar.DAY_OF_MONTH,3);
		checker.checkEquals(0, calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg,
				DateManager.getDateFormated(cal.getTime(), "yyyy-M-dd")).length);
		
		stepEnd();
    }
    
    public static void main(String[] args) {
    	// Runs this case on its own through the test builder.
    	CmTestBuilder.runSingleTestcase(new  DeleteEvent());
    }
}
