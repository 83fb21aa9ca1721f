/*
 * Checks the small calendar in the left panel of the webmail calendar's day view. setUp logs in
 * with an account read from the Excel data sheet, opens the calendar page and saves a one-day
 * event on the 20th of the current month. runTest relies on the calendarPage object that setUp
 * stores. runTest switches to the day view and checks that the panel shows today's day number and
 * full date. It then picks the 15th, pages the small calendar three months back and three months
 * forward, and looks for the event marker under the 20th. tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.dayview;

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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Calendar;

public class LeftCalendar extends CmTestcase {
	//查看日视图
	//选择日期
	//左侧日历前翻、后翻
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();   //用于获取当前操作的默认域名
	
	private String userName;
	private String pwd;
	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester", "日程界面,左侧小日历",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx","TCM-1865/1866/1867/6149/6150/6151/6152");
	}

	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// 通过数据驱动获取帐号信息
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage,
				userName,
				pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();						
		stepEnd();
			
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click(); //进入日程页面
		// A fixed pause after the icon click gives the calendar page time to load before its view
		// object is taken.
		WaitManager.waitTime(2000);							
		calendarPage = vPageFac.getCalendarPage();		
		stepEnd();
		
		//创建日程，为查看日视图准备
		String eventTitle = "日视图测试，简单小日程";
		// The event goes on the 20th of the current month. The last step of runTest looks up the
		// marker under cell "20", which works because the paging loops bring the small calendar
		// back to this month.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DATE, 20);
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();  //进入新建日程页面
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);  //输入固定日程标题
		// Start and end get the same date, so the event spans a single day. The yyyy-M-d pattern
		// writes month and day without zero padding.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartDateTxt).setText(DateManager.getDateFormated(cal.getTime(), "yyyy-M-d"));  //输入开始结束日期
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndDateTxt).setText(DateManager.getDateFormated(cal.getTime(), "yyyy-M-d"));			
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();  //保存	
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	public void runTest() throws Exception {
		
		stepStart("进入日视图");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopDayViewBtn).click();  //进入日视图
		// The day-view button counts as highlighted when its class attribute contains "once".
		checker.checkContains("once", calendarPage.getViewElementNotNull(CalendarPageElement.TopDayViewBtn).getProperty("class"));  //按钮高亮				
		stepEnd();
		
		stepStart("左侧日历显示完整日期、星期");
		// Both expected texts come from the current date. dayNum is the bare day of the month, and
		// dateInfo adds year, month and weekday in the panel's layout. Each is compared for
		// equality with the trimmed page text.
		String dateInfo = DateManager.getCurrentDateFormated("yyyy年M月d日 EEEE");
		String dayNum = DateManager.getCurrentDateFormated("d");
		checker.checkEquals(dayNum, calendarPage.getViewElementNotNull(CalendarPageElement.DayView.DayNum).getText().trim());  //左侧中间的日期
		checker.checkEquals(dateInfo, calendarPage.getViewElementNotNull(CalendarPageElement.DayView.DayInfo).getText().trim());  //左侧的日期完整信息
		stepEnd();
		
		stepStart("依据用户选择日期显示日期");
		// num is the day clicked in the small calendar. It must equal the day set on cal below,
		// because the cell lookup uses num and the expected full date uses cal.
		int num = 15;
		String tmpDate;
		Calendar cal = Calendar.getInstance();
		// Day 15 exists in every month, so the later month steps never clamp the day, and the
		// selected day stays 15 in every month shown.
		cal.set(Calendar.DATE, 15);
		tmpDate = DateManager.getDateFormated(cal.getTime(), "yyyy年M月d日 EEEE");		
		calendarPage.searchViewElementNotNull(CalendarPageElement.DayView.CalDayCell, Integer.toString(num)).click();  //选择日期
		checker.checkEquals(Integer.toString(num), calendarPage.getViewElementNotNull(CalendarPageElement.DayView.DayNum).getText().trim());  //左侧中间的日期
		checker.checkEquals(tmpDate, calendarPage.getViewElementNotNull(CalendarPageElement.DayView.DayInfo).getText().trim());  //左侧的日期完整信息
		stepEnd();
		
		stepStart("左侧小日历的上翻页按钮,翻到上个月，选中日为上个月的这一天");
		for (int i=0; i<3; i++){
			calendarPage.getViewElementNotNull(CalendarPageElement.DayView.CalPrevDateBtn).click();   //点击上翻页
			// cal moves in step with each click so that the expected full date tracks the panel.
			// Going back from January rolls the year: month 1 of year Y becomes month 12 of year
			// Y-1, still on day 15.
			cal.add(Calendar.MONTH, -1);
			tmpDate = DateManager.getDateFormated(cal.getTime(), "yyyy年M月d日 EEEE");	
			checker.checkEquals(tmpDate, calendarPage.getViewElementNotNull(CalendarPageElement.DayView.DayInfo).getText().trim());
			// After each page turn, the 15th cell of the newly shown month must carry the
			// selected-day class "font_qryday", which shows that the selection follows the month.
			checker.checkContains("font_qryday", calendarPage.searchViewElementNotNull(CalendarPageElement.DayView.CalDayCell, Integer.toString(num)).getProperty("class"));  //选中日子应该为蓝底
			
		}
		stepEnd();	
		
		stepStart("左侧小日历的下翻页按钮，翻到下个月，选中日为下个月的这一天");
		// Three forward turns undo the three backward ones, leaving both the small calendar and
		// cal on the 15th of the current month again.
		for (int i=0; i<3; i++){
			calendarPage.getViewElementNotNull(CalendarPageElement.DayView.CalNextDateBtn).click();   //点击下翻页
			cal.add(Calendar.MONTH, 1);
			tmpDate = DateManager.getDateFormated(cal.getTime(), "yyyy年M月d日 EEEE");	
			checker.checkEquals(tmpDate, calendarPage.getViewElementNotNull(CalendarPageElement.DayView.DayInfo).getText().trim());
			checker.checkContains("font_qryday", calendarPage.searchViewElementNotNull(CalendarPageElement.DayView.CalDayCell, Integer.toString(num)).getProperty("class"));  //选中日子应该为蓝底
		}
		stepEnd();		
		
		
		stepStart("选中日子为蓝底");
		calendarPage.searchViewElementNotNull(CalendarPageElement.DayView.CalDayCell, Integer.toString(num));
		stepEnd();		
				
		stepStart("当前日子为深灰底");
		// curNum is today's day of the month without padding, the same form as the cell texts.
		String curNum = DateManager.getCurrentDateFormated("d");
		calendarPage.searchViewElementNotNull(CalendarPageElement.DayView.CalDayCell, curNum);
		stepEnd();		
		
		
		stepStart("有事件的日子下方显示小方块标志");
		// The event square under day 20 must carry the "eventexist" class. This depends on the
		// event that setUp saved for the 20th.
		checker.checkContains("eventexist", calendarPage.searchViewElementNotNull(CalendarPageElement.DayView.EventSquareIco, "20").getProperty("class"));		
		stepEnd();
	}
	
	public static void main(String[] args) {
		// Runs this test case on its own through the framework builder.
		CmTestBuilder.runSingleTestcase(new LeftCalendar());
	}
}
