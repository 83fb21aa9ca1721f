/*
 * Runs a web UI test against webmail's calendar month view. It creates three events on the
 * calendar: one with typed times, one with times chosen from dropdowns, and one on another date
 * chosen in the date-picker widget. After each creation it checks that an event with that title
 * appears in the date's cell. It then moves to each used date's month, deletes every event in the
 * cell and checks that the cell is empty. setUp must run first, since it logs in and sets
 * calendarPage, which runTest uses throughout; tearDown logs out from the index page.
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
import java.util.List;

/**
 * <dl>
 * <dt>EventCreateAndDelete</dt>
 * <dd>Description:日程界面，新建简单日程和删除日程</dd>
 * </dl>
 */

public class EventCreateAndDelete extends CmTestcase {

	/* ===============Member Variables=============================*/
	
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
	/**
	 * userName is the data-sheet value joined to the default mail domain with "@", so "user1"
	 * becomes "user1@" plus that domain.
	 */
	private String userName, pwd;
	/**
	 * Filled in by setUp; runTest only works on calendarPage.
	 */
	private ViewObjects loginPage,indexPage,calendarPage;
	
	/* ===============Override Methods=============================*/
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(getClass().getName(),"tester", "日程界面，新建简单日程和删除日程", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx","TCM-770");
	}

	@Override
	protected void setUp() throws Exception {
		// Test data comes from an Excel-backed driver, looked up by this class's full name and a
		// column key.
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
		pwd = dr.getValue(getClass().getName(), "pwd");	
		stepStart("登录webmail");
			loginPage = vPageFac.getLoginPage();
			Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
			indexPage = vPageFac.getIndexPage();
		stepEnd();
		stepStart("进入日程页面");
			// The fixed 2000 ms pause gives the calendar time to load before its page object is
			// fetched.
			indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
			WaitManager.waitTime(2000);
			calendarPage = vPageFac.getCalendarPage();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
			// Fetches a fresh index page object rather than reusing the field, because the browser
			// is on the calendar by now.
			ViewObjects indexPage = vPageFac.getIndexPage();
			Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// Month is unpadded and day is two digits; this string is the key used to find the day's
		// cell.
		String strDate1 = DateManager.getCurrentDateFormated("yyyy-M-dd");
		
		// Holds every date given an event; the delete step walks this list.
		List<String> strDateList = new ArrayList<String>();
		strDateList.add(strDate1);
		
		stepStart("创建日程，设置任意时间");
			String strTitle = "test1", startTime="15:05", endTime="16:23";
			// The day cell is clicked before its create-event link is looked up and clicked.
			calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate1).click();
			calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk,strDate1).click();
			WaitManager.waitTime(1500);
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText(strTitle);
			// Each time string is split on ":", so "15:05" gives hour "15" and minute "05".
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartHourTxt).setText(startTime.split(":")[0]);
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartMinuteTxt).setText(startTime.split(":")[1]);
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EndHourTxt).setText(endTime.split(":")[0]);
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EndMinuteTxt).setText(endTime.split(":")[1]);
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();
			WaitManager.waitTime(1500);
			// Collects every event label in the day's cell; the step passes if any label's trimmed
			// title attribute equals the new title.
			ViewElement[] events = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate1);
			boolean isSuccess = false;
			for(ViewElement e:events){
				if(e.getProperty("title").trim().equals(strTitle)) isSuccess=true;
			}
			checker.checkEquals(true, isSuccess);
		stepEnd();
		
		stepStart("创建日程，从下拉列表中选择时间");
			strTitle = "test2";
			// Option texts for the dropdowns: hourOpt[10]="10", minuteOpt[3]="30",
			// hourOpt[12]="12", minuteOpt[5]="50", so this event runs 10:30 to 12:50.
			String[] hourOpt = {"0",	"1",	"2",	"3",	"4",	"5",	"6",	"7",	"8",	"9",	"10",	"11",	"12",	"13",	"14",	"15",	"16",	"17",	"18",	"19",	"20",	"21",	"22",	"23"};
			String[] minuteOpt = {"00",	"10",	"20",	"30",	"40",	"50"};
			calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate1).click();
			calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk,strDate1).click();
			WaitManager.waitTime(1500);
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText(strTitle);
			// Clicking a time field opens its dropdown, and the option is then found by its text.
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartHourTxt).click();
			calendarPage.searchViewElementNotNull(CalendarPageElement.EventCreateDlg.HourDdl, hourOpt[10]).click();
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartMinuteTxt).click();
			calendarPage.searchViewElementNotNull(CalendarPageElement.EventCreateDlg.MinuteDdl, minuteOpt[3]).click();
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EndHourTxt).click();
			calendarPage.searchViewElementNotNull(CalendarPageElement.EventCreateDlg.HourDdl, hourOpt[12]).click();
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EndMinuteTxt).click();
			calendarPage.searchViewElementNotNull(CalendarPageElement.EventCreateDlg.MinuteDdl, minuteOpt[5]).click();
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();
			
			WaitManager.waitTime(1500);
			events = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate1);
			isSuccess = false;
			for(ViewElement e:events){
				if(e.getProperty("title").trim().equals(strTitle)) isSuccess=true;
			}
			checker.checkEquals(true, isSuccess);
		stepEnd();
		
		stepStart("创建日程，从日历控件中选择其他日期");
			strTitle = "test3";
			// idxMon is the zero-based index in the month selector, so 5 picks month 6 and
			// strDate2 becomes the current year plus "-6-10", in the same unpadded-month form as
			// strDate1.
			int idxMon = 5;
			String strDay = "10";
			String strDate2 = DateManager.getCurrentDateFormated("yyyy")+"-"+Integer.toString(idxMon+1)+"-"+strDay;
			strDateList.add(strDate2);
			
			calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate1).click();
			calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk,strDate1).click();
			WaitManager.waitTime(1500);
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText(strTitle);
			
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartDateTxt).click();
			WaitManager.waitTime(2000);
			// The same month and day are picked for start and end, making this a one-day event on
			// strDate2.
			calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(idxMon);
			calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell, strDay).click();
			
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EndDateTxt).click();
			WaitManager.waitTime(2000);
			calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(idxMon);
			calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell, strDay).click();
			
			calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();
			
			WaitManager.waitTime(1500);
			//翻页到事件所在的月份
			String currMonTxt = calendarPage.getViewElementNotNull(CalendarPageElement.TopYearAndMonthMsg).getText();
			// The number that getMatcher returns from the header text with index 2 is taken as the
			// month shown.
			int currMon = Integer.parseInt(TextMatch.getMatcher("\\d+", currMonTxt, 2));
			// Clicks previous or next until the shown month equals the target; only months are
			// compared, not years. For example, if the view shows month 9, it clicks previous
			// three times to reach 6.
			while(currMon != idxMon+1){
				if(currMon > idxMon+1){
					calendarPage.getViewElementNotNull(CalendarPageElement.TopPrevMonthLnk).click();
				}
				else{
					calendarPage.getViewElementNotNull(CalendarPageElement.TopNextMonthLnk).click();
				}
				currMonTxt = calendarPage.getViewElementNotNull(CalendarPageElement.TopYearAndMonthMsg).getText();
				currMon = Integer.parseInt(TextMatch.getMatcher("\\d+",currMonTxt,2));
			}
			events = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate2);
			isSuccess = false;
			for(ViewElement e:events){
				if(e.getProperty("title").trim().equals(strTitle)) isSuccess=true;
			}
			checker.checkEquals(true, isSuccess);
		stepEnd();
		
		stepStart("删除所有日程");
			for(String str: strDateList){
				//翻页到该日期所在的月份
				currMonTxt = calendarPage.getViewElementNotNull(CalendarPageElement.TopYearAndMonthMsg).getText();
				currMon = Integer.parseInt(TextMatch.getMatcher("\\d+", currMonTxt, 2));
				// The same extraction on a date string such as year-6-10 gives the target month,
				// 6.
				int tagMon = Integer.parseInt(TextMatch.getMatcher("\\d+", str, 2));
				while(currMon != tagMon){
					if(currMon > tagMon){
						calendarPage.getViewElementNotNull(CalendarPageElement.TopPrevMonthLnk).click();
					}
					else{
						calendarPage.getViewElementNotNull(CalendarPageElement.TopNextMonthLnk).click();
					}
					currMonTxt = calendarPage.getViewElementNotNull(CalendarPageElement.TopYearAndMonthMsg).getText();
					currMon = Integer.parseInt(TextMatch.getMatcher("\\d+",currMonTxt,2));
				}
				WaitManager.waitTime(2000);
				events = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, str);
				// Each listed date must still hold at least one event before deletion starts.
				checker.checkEquals(true, (events.length > 0));
				// For each label: open its detail dialog, delete, then confirm. The pauses let
				// each dialog appear.
				for(int i = 0; i< events.length; i++){
					events[i].click();
					calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.DeleteBtn).click();
					WaitManager.waitTime(1500);
					calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
					WaitManager.waitTime(1500);
				}
				// searchViewElementAllowNull returns null when no label is left, so null means the
				// cell is empty.
				checker.checkEquals(null, calendarPage.searchViewElementAllowNull(CalendarPageElement.DateBox.EventMsg,str));
			stepEnd();
			}
	}

	/* ===============Member Methods============================*/
	
	public static void main(String[] args) {
		// Lets the test be run alone through the framework builder.
		CmTestBuilder.runSingleTestcase(new EventCreateAndDelete());
	}
	

}
