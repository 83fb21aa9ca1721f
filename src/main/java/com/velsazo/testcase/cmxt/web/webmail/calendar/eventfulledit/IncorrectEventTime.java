/*
 * Logs in to webmail with credentials from an Excel data sheet, opens the calendar, and then
 * drives the full new-event form through seven invalid date and time inputs, checking the prompt
 * text that Save brings up each time. setUp fills userName, pwd and the three page fields; runTest
 * depends on calendarPage from that call, so setUp has to run first. tearDown logs out from a
 * freshly fetched index page. main hands the testcase to CmTestBuilder for a standalone run.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Calendar;

/**   
* 功能：新建事件页--事件的开始或结束时间不正确
*/

public class IncorrectEventTime extends CmTestcase {
	/**
	 * Used only in setUp, where it supplies the default domain that is appended to the sheet's
	 * user name.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private String userName;
	private String pwd;	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	/**
	 * Assigned only after the two-second wait in setUp; every step in runTest reads this one page
	 * object.
	 */
	private ViewObjects calendarPage;

	@Override
	protected void initInfo() {
		// The first argument is the runtime class name, the same key setUp uses to look up this
		// testcase's rows in the data sheet.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),"qa_tester",
				"新建/编辑事件页--事件的开始或结束时间不正确",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, 
				"xxxxx",
				"TCM-6008/TCM-6009/TCM-6010/TCM-6011/TCM-6012/TCM-6013/TCM-6050");
	}

	/**
	 * Both values are read under this class's name. The user name gets "@" and the default domain
	 * appended, so a sheet value "u1" with domain "d" becomes "u1@d".
	 */
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName")+"@"
				+ setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");	
		
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		// Logs in through the link selected by LoginPageElement.XT5StyleLnk, and only then fetches
		// the index page object that the calendar icon click needs.
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage =vPageFac.getIndexPage();		
		stepEnd();
		
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Waits a fixed 2000 ms after the icon click and before the calendar page object is taken.
		// Shortening it changes the point at which that lookup runs.
		WaitManager.waitTime(2000L);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();			
	}

	
	protected void tearDown() throws Exception {
		stepStart("登出");
		// This local shadows the field and fetches the index page again, so logout does not use
		// the object saved in setUp.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);		
		stepEnd();
	}

	
	/**
	 * Each step clicks New, types the title, enters one bad value and clicks Save, then checks the
	 * prompt and clicks OK. Some steps then put a second bad value into the same open form and
	 * repeat Save and the check. Each of the first six steps ends with Cancel followed by OK, so
	 * the next step opens a new form.
	 */
	public void runTest() throws Exception {
		//新建事件时标题为假
		String eventTitle = "测试日程";		
		
		stepStart("开始日期不正确");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();										 		//点击“新建”
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);							//输入事件标题
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartDateTxt).setText("0000-00-00");						//开始日期输入错误
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();									        //点击保存
 		// checker.checkEquals is given the expected message first and the dialog text second, with
 		// surrounding whitespace trimmed off the dialog text.
 		checker.checkEquals("开始日期不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());	//检查弹出错误提示															
		// Dismisses the prompt before the same form is edited again.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();										//确定

				
		// The empty field is the second bad start date, and it must produce the same message as
		// "0000-00-00".
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartDateTxt).setText("");							//清空开始日期
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		checker.checkEquals("开始日期不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();

		// Cancel brings up a dialog, and its OK closes the form. If this pair is skipped, the next
		// TopCreateBtn click runs while this form is still open.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();									//点击取消
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();										//确定
		stepEnd();
			
		// Mirrors the start-date step on the end-date field, with the end-date message expected.
		stepStart("结束日期不正确");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndDateTxt).setText("0000-00-00");						//结束日期输入错误
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		checker.checkEquals("结束日期不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndDateTxt).setText("");							//清空结束日期
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		checker.checkEquals("结束日期不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
		
		stepStart("开始小时不正确");
//		输入两位非数字数据,如xx			
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText("xx");							//开始小时输入错误
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		checker.checkEquals("开始时间不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();

//	 	输入两位数数据，超出范围,如24
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText("24");	
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		checker.checkEquals("开始时间不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();

		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
	
		// Uses the same pair of bad values as the start-hour step, "xx" and then "24", on the
		// end-hour field, and expects the end-time message for both.
		stepStart("结束小时不正确");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText("xx");						//结束小时输入错误
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		checker.checkEquals("结束时间不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();

		// Reuses the open form after OK, so only the hour text changes between the two checks.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText("24");	
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		checker.checkEquals("结束时间不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();

		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();           	
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();

		// Minute input is checked like hours, with the same start-time message expected.
		stepStart("开始分钟不正确");
//		输入两位非数字数据，如aa	
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartMinuteTxt).setText("aa");						//开始分钟输入错误
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		checker.checkEquals("开始时间不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		
//		输入两位数数字，超出范围,如60
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartMinuteTxt).setText("60");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		checker.checkEquals("开始时间不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();

		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();		
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();	
		stepEnd();
			
		// Same pattern on the end-minute field, with "aa" and then "60" each expecting the
		// end-time message.
		stepStart("结束分钟不正确");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndMinuteTxt).setText("aa");							//结束分钟输入错误
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		checker.checkEquals("结束时间不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();

		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndMinuteTxt).setText("60");	
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		checker.checkEquals("结束时间不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();

		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();           	
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
		
		// Unlike the earlier steps, this one ends after the OK click without Cancel, so tearDown's
		// logout runs next.
		stepStart("开始时间大于结束时间");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		// The start hour is set three hours after the current time, while the end is left at the
		// form's default, so Save should reject the event with the end-time message. For example,
		// at 14:20 the hour written is "17". Calendar.add moves into the next day, so from 21:00
		// on the hour written is 0, 1 or 2 and the start date written is the next day's date.
		// Integer.toString writes no leading zero, so 9 o'clock becomes "9".
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR_OF_DAY, 3);
		// Calendar.MONTH counts from zero, so 1 is added before formatting. A MONTH value of 2 is
		// written as "03", and %02d also pads single-digit days.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartDateTxt).setText(String.format("%04d-%02d-%02d",
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText(Integer.toString(cal.get(Calendar.HOUR_OF_DAY)));	
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		// The expected text is the end-time message, which matches the existing end-time checks
		// above rather than any separate message for ordering.
		checker.checkEquals("结束时间不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
	}

	/**
	 * Runs only this testcase through CmTestBuilder.runSingleTestcase.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new IncorrectEventTime());
	}
}
