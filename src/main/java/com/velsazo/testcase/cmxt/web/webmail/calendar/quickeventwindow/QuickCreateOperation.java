/*
 * Drives a webmail calendar's quick "create event" dialog and checks how it validates input, as
 * one scripted UI test case. setUp logs in with credentials from an Excel data source and opens
 * the calendar page, runTest then runs a fixed sequence of steps, and tearDown logs out. Every
 * step opens the dialog from today's date box, enters a value, clicks a button and compares the
 * prompt or field text with an expected string. After each check the step dismisses the prompt and
 * closes the dialog, so the next step starts from the bare calendar. The last steps create a real
 * event, look for it in today's box and delete it.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.quickeventwindow;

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
import java.util.Random;

/**
 * Relies on the inherited stepStart/stepEnd pairs, checker, vPageFac and testcaseInfo; the fields
 * below are set in setUp and then read by runTest and tearDown.
 */
public class QuickCreateOperation extends CmTestcase{
	
	/**
	 * Supplies the default mail domain that setUp appends to the stored user name.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
	/**
	 * Full login address built in setUp, not the raw value from the data source.
	 */
	private String userName;
	private String pwd;
	

	private ViewObjects loginPage;
	/**
	 * calendarPage is created once in setUp and reused by every step of runTest, so each step must
	 * leave the page with no dialog open.
	 */
	private ViewObjects indexPage, calendarPage;
	
	/**
	 * Passes the class name as the case identifier, the same key setUp uses to read its data rows.
	 */
	protected void initInfo() {
		super.testcaseInfo = new CmTestcaseInfo(
				getClass().getName(),
				"tester01",
				"新建事件快捷窗口：新建事件的相关操作",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, 
				"xxxxx",
		"TCM-288");
	}
	
	@Override
	protected void setUp() throws Exception {
		// Values are read from the Excel source keyed by this class's name, so renaming the class
		// changes which rows are read.
		DataDriver driver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// A stored value such as u1 becomes u1@ followed by the default domain, so the data source
		// holds only the local part of the address.
		userName = driver.getValue(getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
		pwd = driver.getValue(getClass().getName(), "pwd");

		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		// Logs in through the XT5-style link on the login page; the index page object is only
		// fetched after this returns.
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();	
		stepEnd();

		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Fixed pause after clicking the calendar icon, so the calendar page object is built only
		// after the click has had time to load the page.
		WaitManager.waitTime(2000);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();
		
	}
	
	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// Fetches a new index page object into a local variable that shadows the field, instead of
		// reusing the one from setUp.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// The yyyy-M-dd form is only the key for finding today's date box; the dialog's date
		// fields are compared against a different format.
		String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
		//新建事件快捷窗口，检查默认的开始时间和结束时间是否正确
		stepStart("新建事件快捷窗口，检查默认的开始时间和结束时间是否正确");
		
		Calendar cal = Calendar.getInstance();
		// Day 7 of month 3 gives yyyy-M-dd as year-3-07 for the box lookup but yyyy-MM-dd as
		// year-03-07 here, the form expected in the dialog's date fields.
		String year = DateManager.getDateFormated(cal.getTime(), "yyyy-MM-dd");
		// The hour is read once, before the dialog opens, and the default start and end hours are
		// derived from it.
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		
		// Opening the dialog always takes two clicks: first today's date box, then the create link
		// inside it; every later step repeats this pair.
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
		
		//检查开始日期和结束日期
		checker.checkEquals(year, calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartDateTxt).getProperty("value").trim());
		checker.checkEquals(year, calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EndDateTxt).getProperty("value").trim());
		
		//检查开始时间和结束时间
		checker.checkEquals(Integer.toString((hour + 1) % 24), calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartHourTxt).getProperty("value").trim());
		checker.checkEquals(Integer.toString((hour + 2) % 24), calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EndHourTxt).getProperty("value").trim());
		
		// Minutes are compared as the padded string "00", unlike the hours.
		checker.checkEquals("00", calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartMinuteTxt).getProperty("value").trim());
		checker.checkEquals("00", calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EndMinuteTxt).getProperty("value").trim());
		stepEnd();
		
		//检查默认是否启用邮件提醒和提醒时间
		stepStart("新建事件快捷窗口,检查邮件提醒默认不勾选");
		ViewElement remindChk = calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.RemindChk);
		// A null checked property means the reminder box is unticked by default.
		checker.checkEquals(null, remindChk.getProperty("checked"));
		
		// While the reminder is unticked, both the number field and the unit selector must report
		// disabled as "true"; the reminder step further down ticks the box before typing a number.
		checker.checkEquals("true", calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.RemindTimeDigitTxt).getProperty("disabled"));
		checker.checkEquals("true", calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.RemindTimeUnitSelector).getProperty("disabled"));
		stepEnd();
		
		
		// The first close-button step closes the dialog without typing anything; the next step
		// types a title before closing.
		stepStart("直接点击【关闭】按钮，检查是否关闭窗口");
		//直接点击【关闭】按钮，检查是否关闭窗口
        calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CloseBtn).click();
        
        //检查没有新建事件
		checker.checkEquals(null, calendarPage.getViewElementAllowNull(CalendarPageElement.EventCreateDlg.Name));
		// No event text may appear in today's box after closing, so the check assumes the box held
		// no events when the test started.
		checker.checkEquals(null, calendarPage.searchViewElementAllowNull(CalendarPageElement.DateBox.EventMsg, strDate));
		stepEnd();
		
		stepStart("输入事件内容，点击【关闭】按钮，检查是否关闭窗口");
		//输入事件内容，点击【关闭】按钮，检查是否关闭窗口
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
		// A title is typed and then discarded by Close, so the checks below show that closing does
		// not save typed content.
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText("快捷日程");
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CloseBtn).click();
		
		//检查没有新建事件
		checker.checkEquals(null, calendarPage.getViewElementAllowNull(CalendarPageElement.EventCreateDlg.Name));
		checker.checkEquals(null, calendarPage.searchViewElementAllowNull(CalendarPageElement.DateBox.EventMsg, strDate));
		stepEnd();
		
		stepStart("不输入事件内容，点击【新建事件】按钮，检查是否正确提示");
		//不输入事件内容，点击【新建事件】按钮，检查是否正确提示
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
		// Clicking create with the title left empty should raise the empty-title prompt.
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();
		checker.checkEquals("事件标题为空", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		// The prompt is acknowledged before the dialog's close button is clicked, so both are gone
		// when the next step reopens the dialog.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CloseBtn).click();
		stepEnd();
		
		stepStart("在事件标题处输入空格后，点击【新建事件】按钮，检查是否正确提示");
		//在事件标题处输入空格，点击【新建事件】按钮，检查是否正确提示
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
		// A title of four spaces is non-empty but blank, and expects a separate "all spaces"
		// prompt instead of the empty-title one.
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText("    ");
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();
		checker.checkEquals("事件标题不能全为空格", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CloseBtn).click();
		stepEnd();
		
		
		stepStart("输入事件标题多于255个字符，检查是否正确提示");
		//若事件标题输入内容字数超过255个字符，系统应提示“事件标题最多只允许输入255个字符”
		final String charPool = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		// Unseeded, so the title text differs between runs, while its length is always 256.
		Random random = new Random();
		StringBuffer buf = new StringBuffer();
		// 256 characters is one more than the 255-character limit named in the expected prompt.
		for (int i = 0; i < 256; i++) {
			int num = random.nextInt(charPool.length());
			buf.append(charPool.charAt(num));
		}
		
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText(buf.toString());
		// The prompt is read straight after typing, with no click on create, so the length check
		// must fire while the text is entered.
		checker.checkEquals("事件标题最多只允许输入255个字符", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());

		
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CloseBtn).click();
		stepEnd();
		
		//输入合法的开始时间日期，结束时间日期时间不合法
		stepStart("输入合法的事件标题，设置的开始日期大于结束日期，点击【新建事件】，检查是否正确提示");
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText("合适的标题");
		
		cal = Calendar.getInstance();
		// The start date is moved two days ahead while the end date keeps its default of today, so
		// start falls after end.
		cal.add(Calendar.DAY_OF_MONTH, 2);
		//设置的开始时间为两天后的日期
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartDateTxt).setText(DateManager.getDateFormated(cal.getTime(), "yyyy-M-d"));
		
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();
		
		// The start date is the only field changed, yet the expected prompt reports the end time
		// as wrong.
		checker.checkEquals("结束时间不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());

		
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CloseBtn).click();
		stepEnd();
		
		stepStart("输入合法的事件标题，设置的开始日期时间等于结束日期时间，点击【新建事件】，检查是否正确提示");
		// A fresh Calendar gives the hour at this moment, not the one captured at the start of
		// runTest.
		cal = Calendar.getInstance();
		
		//结束日期和开始日期不变
		
		//设置开始时间、结束时间的小时为当前的小时
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText("合适的标题");
		
		// Both hours are set to the current hour, with minutes left at "00" and both dates left at
		// today. At hour 14 start and end become the same instant, which should be rejected as a
		// bad end time.
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartHourTxt).setText(Integer.toString(cal.get(Calendar.HOUR_OF_DAY)));
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EndHourTxt).setText(Integer.toString(cal.get(Calendar.HOUR_OF_DAY)));
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();
		checker.checkEquals("结束时间不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());

		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CloseBtn).click();
		stepEnd();
		
		stepStart("输入合法的事件标题，设置的开始日期为不存在的日期，点击【新建事件】，检查是否正确提示");
		
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText("合适的标题");
		
		// "111" cannot be read as a date, so the start-date prompt is expected.
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartDateTxt).setText("111");
		
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();
		
		checker.checkEquals("开始日期不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());

		//确定关闭提示框
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		
		//关闭窗口
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CloseBtn).click();
		stepEnd();
		
		stepStart("输入合法的事件标题，设置的开始时间不正确，点击【新建事件】，检查是否正确提示");
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText("合适的标题");
		
		// Hour 33 is outside 0 to 23, so the start-time prompt is expected.
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartHourTxt).setText("33");
		
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();
		
		checker.checkEquals("开始时间不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CloseBtn).click();
		stepEnd();

		stepStart("输入合法的事件标题，设置的结束日期为不存在的日期，点击【新建事件】，检查是否正确提示");
		//输入合法的开始时间日期， 结束时间日期时间不合法
        calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
        calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText("合适的标题");
        
        //设置结束日期为不存在的日期
        calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EndDateTxt).setText("111");
        //点击开始日期输入框，使结束日期输入框失去焦点
        calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartDateTxt).click();
        
        // Create is clicked only after focus has moved off the end date field.
        calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();

        
        checker.checkEquals("结束日期不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());

        //确定关闭提示框
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        
        //关闭窗口
        calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CloseBtn).click();
		stepEnd();
		
		stepStart("输入合法的事件标题，设置的结束时间不正确，点击【新建事件】，检查是否正确提示");
		//输入合法的开始时间日期， 结束时间日期时间不合法
        calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
        calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText("合适的标题");
        
        //设置结束时间的小时为33
        calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EndHourTxt).setText("33");
        
        calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();
        
        
        checker.checkEquals("结束时间不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());

        //确定关闭提示框
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        
        //关闭窗口
        calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CloseBtn).click();
		stepEnd();
		
		stepStart("输入合法的事件标题，设置的开始日期格式不正确，点击【新建事件】，检查是否正确提示");
		//设置开始日期为非yyyy-M-d，则新建的时候会报错
		cal = Calendar.getInstance();
		// Today formatted as eight digits with no separators, for example year followed by 0307, a
		// date that is real but lacks the dashes the dialog expects.
		String dateYear = DateManager.getDateFormated(cal.getTime(), "yyyyMMdd");
		
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText("合适的标题");
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartDateTxt).setText(dateYear);
		
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();
		
		
		checker.checkEquals("开始日期不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());

		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CloseBtn).click();
		stepEnd();
		
		stepStart("输入合法的事件标题，设置的结束日期格式不正确，点击【新建事件】，检查是否正确提示");
		//设置结束日期为非yyyy-M-d，则新建的时候会报错
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText("合适的标题");
		// The same separator-less value is reused, this time for the end date.
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EndDateTxt).setText(dateYear);

		//点击开始日期输入框，使结束日期输入框失去焦点
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.StartDateTxt).click();
		
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();
		
		// Fixed pause before reading the prompt in this step only.
		WaitManager.waitTime(2000);
		checker.checkEquals("结束日期不正确", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());

		
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CloseBtn).click();
		
		stepEnd();

		//设置非法的提醒时间数字
		stepStart("设置非法的提醒时间数字，点击【新建事件】按钮，检查是否正确提示");

		//设置数字为-10，点击【新建事件】按钮，检查是否正确提示
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText("合适的标题");
		// Ticking the reminder box first enables the number field, which was checked as disabled
		// earlier, so that -10 can be typed.
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.RemindChk).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.RemindTimeDigitTxt).setText("-10");
		
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();
		// checkContains rather than checkEquals, so the prompt only needs to include this text and
		// may carry more.
		checker.checkContains("提醒提前时间设置错误", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CloseBtn).click();
		stepEnd();
		
		stepStart("填写事件标题时间等内容,点击【完整编辑】按钮，检查是否跳转到“新建事件”页面");
		//填写事件标题后点击“完整编辑”按钮，检查是否跳转到“新建事件”页面
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText("合适的标题");
		
		// Full edit should replace the quick dialog with the full event form, carrying over the
		// typed title.
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.FullEditBtn).click();
		
		checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.Name).isDisplayed());
		
		// The full form's title field must hold the same text typed in the quick dialog.
		checker.checkEquals("合适的标题", calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).getText().trim());
		
		// Cancelling the full form raises a confirmation, which the next line accepts to return to
		// the calendar.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
		
		//取消后，会弹出一个确定框，点击确定按钮
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();

		
		stepStart("填写合法的标题、时间等内容,点击【新建事件】按钮，检查事件是否新建成功且正确出现在月视图/周视图/日视图/事件视图");
		//填写合法的标题、时间等内容，点击【新建事件】按钮，新建日程成功，在日历上正确显示
		String eventTitle = "快捷窗口新建事件";
		// Recomputed so the box used for creating and finding the event is today's box at this
		// point.
		strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name, strDate).click();
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.CreateEventLnk, strDate).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.EventTitleTxt).setText(eventTitle);
		calendarPage.getViewElementNotNull(CalendarPageElement.EventCreateDlg.CreateBtn).click();
		
		//检查日历上是否显示新建日程
		ViewElement[] events = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
		
		// The search returns every event text in today's box. The loop stops at the first trimmed
		// exact match of the title; if the box is empty or nothing matches, isSuccess stays false
		// and the check fails.
		boolean isSuccess = false;
		for(int i = 0; i < events.length; i ++) {
			if(events[i].getText().trim().equals(eventTitle)) {
				isSuccess = true;
				break;
			}
		}
		
		//检查日程是否新建成功
		checker.checkEquals(true, isSuccess);
		stepEnd();
		
		stepStart("删除创建的事件");
		// The closing steps expect today's box empty, so the event is deleted again.
		calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn).click();
		// Switches to the event list view and ticks its select-all checkbox before deleting.
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.AllSelectedChk).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).click();
		// Deletion is only carried out once the confirmation prompt is accepted.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs this case on its own through the framework's single-case runner.
		CmTestBuilder.runSingleTestcase(new QuickCreateOperation());
	}
}
