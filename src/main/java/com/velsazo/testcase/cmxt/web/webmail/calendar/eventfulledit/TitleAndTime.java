/*
 * Checks the defaults and pick lists of the new-event full-edit form: the title prompt, start and
 * end dates defaulting to today, the date widget's year and month lists, the end date following a
 * changed start date, the default start and end hours, and the hour and minute dropdowns. setUp
 * logs in and opens the calendar, leaving calendarPage for runTest, and tearDown logs out. The
 * steps must run in order. The widget opened in the year/month step is the one used to pick the
 * new date. cal, captured before that step, supplies both the shifted date and the hour
 * expectations.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit;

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

import java.util.Calendar;
import java.util.List;

public class TitleAndTime extends CmTestcase {
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();	
	private String userName;
	private String pwd;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"新建/编辑事件页--标题和时间", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx",
				"TCM-5967/5968/5969/5970/5971/5972");
	}

	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
		
		stepStart("进入日程页面");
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
		stepStart("标题默认提示语为“请输入事件标题”");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();		
		// The empty title field is expected to return the prompt text from getText.
		checker.checkEquals("请输入事件标题", calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).getText().trim());
		stepEnd();
		
		stepStart("事件的开始和结束日期默认为当前日期");
		// Read again later, after a 45-day shift, for both the new date and the default hours.
		Calendar cal = Calendar.getInstance();
		// Zero-padded yyyy-MM-dd, compared with the inputs' value property rather than their text.
		String strDate = DateManager.getCurrentDateFormated("yyyy-MM-dd");
		// Screenshot named after the class, taken before the date checks.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());		
		checker.checkEquals(strDate, calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartDateTxt).getProperty("value"));
		checker.checkEquals(strDate, calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndDateTxt).getProperty("value"));		
		stepEnd();
		
		stepStart("点击日期弹出日历控件，年份列表显示2006~2026, 月份列表显示12个月");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartDateTxt).click();
		// Gives the date widget time to pop up before its selectors are read.
		WaitManager.waitTime(1500);
		List<ViewElement> yearOpt = calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.YearSelector).getOptions();
		// Expected years start at the current year minus 10 and rise by one per option: for year
		// Y, option 0 must be Y-10 and option 20 must be Y+10. The loop runs over as many options
		// as the list holds and checks values only.
		int j = Calendar.getInstance().get(java.util.Calendar.YEAR)-10;
		for(int i=0; i<yearOpt.size(); i++){
			checker.checkEquals(Integer.toString(j), yearOpt.get(i).getProperty("value"));
			j++;			
		}	
		List<ViewElement> monthOpt = calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).getOptions();
		// Only the number of month options is checked, not their labels.
		checker.checkEquals(12, monthOpt.size());
		stepEnd();

		stepStart("通过日历控件中设置新的开始日期，结束日期同步变化");
		int oldYear = cal.get(java.util.Calendar.YEAR);
		cal.add(java.util.Calendar.DATE, 45);
		// The year is only reselected when adding 45 days crosses into the next year, with another
		// pause so the widget can redraw.
		if(oldYear != cal.get(java.util.Calendar.YEAR)){
			calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.YearSelector).selectByValue(Integer.toString(cal.get(java.util.Calendar.YEAR)));
			WaitManager.waitTime(1500);
		}
		// Zero-based month index, e.g. January selects index 0.
		calendarPage.getViewElementNotNull(CalendarPageElement.CalendarWidget.MonthSelector).selectByIndex(cal.get(java.util.Calendar.MONTH));
		calendarPage.searchViewElementNotNull(CalendarPageElement.CalendarWidget.DateCell, Integer.toString(cal.get(java.util.Calendar.DATE))).click();
		String newDate = DateManager.getDateFormated(cal.getTime(), "yyyy-MM-dd");
		// Both fields must show the new date, which shows the end date follows the start date.
		checker.checkEquals(newDate, calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartDateTxt).getProperty("value"));
		checker.checkEquals(newDate, calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndDateTxt).getProperty("value"));		
		stepEnd();
		//TODO：需要验证用户本机的当前系统时间的下一个小时是否大于该整点
		stepStart("事件的开始时间默认为当前时间的下一个整点");
		// Adding days leaves HOUR_OF_DAY unchanged, so this is still the hour captured earlier.
		// The %24 wraps 23 to 0. Integer.toString gives no padding, so "9" is expected, not "09".
		int startHour = (cal.get(java.util.Calendar.HOUR_OF_DAY)+1)%24;
		checker.checkEquals(Integer.toString(startHour), calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).getProperty("value"));
		checker.checkEquals("00", calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartMinuteTxt).getProperty("value"));
		stepEnd();
		
		stepStart("事件的结束时间默认为当前时间的下下个整点");
		// Two hours ahead with wrap: 22 gives 0 and 23 gives 1.
		int endHour = (cal.get(java.util.Calendar.HOUR_OF_DAY)+2)%24;
		checker.checkEquals(Integer.toString(endHour), calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).getProperty("value"));
		checker.checkEquals("00", calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndMinuteTxt).getProperty("value"));
		stepEnd();

		stepStart("小时下拉列表显示0~23的时间点,");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).click();
		// The dropdown items are read after the hour field is clicked. There must be 24 of them,
		// and item i must read i.
		ViewElement[] hourOpt = calendarPage.getViewElements(CalendarPageElement.FullEdit.HourDdl);
		checker.checkEquals(24, hourOpt.length);
		for(int i=0; i<24; i++){
			checker.checkEquals(Integer.toString(i), hourOpt[i].getText());
		}
		stepEnd();

		stepStart("分钟下拉列表显示00~50的时间点");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartMinuteTxt).click();
		ViewElement[] minuOpt = calendarPage.getViewElements(CalendarPageElement.FullEdit.MinuteDdl);
		checker.checkEquals(6, minuOpt.length);
		for(int i=0; i<6; i++){
			// Appending "0" to i yields "00", "10" up to "50", one option per ten minutes.
			checker.checkEquals(Integer.toString(i)+"0", minuOpt[i].getText());
		}
		stepEnd();
		
	

	}

	

	public static void main(String[] args) {
		// Runs this case on its own through the builder.
		CmTestBuilder.runSingleTestcase(new TitleAndTime());
	}

}
