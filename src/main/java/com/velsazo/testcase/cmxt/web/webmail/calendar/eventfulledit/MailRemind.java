/*
 * A web UI test of the email reminder on the calendar's full event editor. setUp reads the account
 * from the Excel data source, logs in and opens the calendar, leaving the page objects in fields
 * for runTest. runTest first checks the reminder checkbox and lead-time defaults on an event it
 * then discards. It then saves a real event timed from the mail server's clock and looks for the
 * reminder mail in the inbox. tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.sshoption.SSHExec;
import com.velsazo.lib.internal.sshoption.SSHOptions;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Calendar;

/**
 * description 新建事件页--邮件提醒功能
 * 
 * 1,	邮件提醒默认不勾选
 * 2,	可勾选与取消勾选
 * 3,	默认提前10分钟
 * 4,	提前时间可修改
 * 5,普通日程，有电子邮件通知
 * 
 *
 * TCM-5980
 */
public class MailRemind extends CmTestcase {
	/**
	 * Supplies the mail domain appended to the user name and the server address and SSH
	 * credentials used to read the server clock.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private String userName;
	private String pwd;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;
	private ViewObjects inboxPage;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"新建/编辑事件页--邮件提醒", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-5980");
	}

	@Override
	protected void setUp() throws Exception {
		// Both values are looked up by this class's fully qualified name, so the data sheet must
		// have a row under that key.
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		// 获取用户名，密码
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");

		// 登录webmail
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
		// 进入日程页面
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// The fixed two-second pause gives the calendar view time to load before its page object
		// is fetched.
		WaitManager.waitTime(2000);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		// 登出webmail
		stepStart("登出");
		// A fresh index page view is fetched here rather than reusing the field.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// 邮件提醒默认不勾选
		stepStart("邮件提醒默认不勾选");
		// The millisecond timestamp suffix keeps the title unique across runs.
		String eventTitle = "邮件提醒默认不勾选"
				+ Long.toString(System.currentTimeMillis());
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		// The checkbox is read right after opening the editor, before anything else touches it, so
		// this checks the untouched default.
		checker.checkEquals(
				false,
				calendarPage.getViewElementNotNull(
						CalendarPageElement.FullEdit.RemindChk).isSelected());
		stepEnd();

		// 勾选与取消勾选
		stepStart("勾选与取消勾选");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RemindChk).click();
		checker.checkEquals(
				true,
				calendarPage.getViewElementNotNull(
						CalendarPageElement.FullEdit.RemindChk).isSelected());
		// The second click must return the box to unchecked, so the next steps start from the
		// default state.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RemindChk).click();
		checker.checkEquals(
				false,
				calendarPage.getViewElementNotNull(
						CalendarPageElement.FullEdit.RemindChk).isSelected());
		stepEnd();
		
		// 默认提前10分钟
		stepStart("默认提前10分钟");
		// The input's live value property is read, not its attribute, so this checks what the
		// field currently holds.
		checker.checkEquals("10", calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RemindTimeDigitTxt).getProperty("value").trim());
		checker.checkEquals("分钟", calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RemindTimeUnitSelector).getFirstSelectedOption().getText().trim());
		stepEnd();
		
		// 提前时间，修改
		stepStart("提前时间修改为提前1小时");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RemindTimeDigitTxt).setText("1");
		// The check below requires the option at index 1 to read 小时.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RemindTimeUnitSelector).selectByIndex(1);
		checker.checkEquals("1", calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RemindTimeDigitTxt).getProperty("value").trim());
		checker.checkEquals("小时", calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.RemindTimeUnitSelector).getFirstSelectedOption().getText().trim());
		// 取消
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
		// Confirming the dialog discards the unsaved edits, so the first event is never saved.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
		
		// 普通日程，勾选邮件提醒功能
		stepStart("创建日程，勾选电子邮件提前，查看是否有通知信");
		// 获取一个开始时间,并保存时间，等待邮件提醒
		eventTitle = "普通日程，有电子邮件通知"
				+ Long.toString(System.currentTimeMillis());
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		WaitManager.waitTime(2000);
		// 填写标题
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		// 填写开始,结束时间
		Calendar cal = Calendar.getInstance();
		// The start time comes from the server's clock over SSH, not the local one, because the
		// reminder mail is sent on the server's schedule.
		SSHOptions sshExec = new SSHExec();
		sshExec.connect(setItemsManager.getServerAddress(), setItemsManager.getSSHUser(), setItemsManager.getSSHPwd());
		String result = sshExec.sshExecute("date +%H:%M");
		sshExec.disconnect();
		// The output is split on the colon, so "09:52" gives hour 9 and minute 52.
		int startHour = Integer.parseInt(result.split(":")[0]);
		int startMinu = Integer.parseInt(result.split(":")[1]);
		cal.set(Calendar.HOUR_OF_DAY, startHour);
		cal.set(Calendar.MINUTE, startMinu);
		// Thirteen minutes past server time against the default ten-minute lead puts the reminder
		// about three minutes after saving. For example, 09:52 becomes a start of 10:05.
		cal.add(Calendar.MINUTE, 13);
		// 填写开始时间
	    calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartDateTxt).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText(Integer.toString(cal.get(Calendar.HOUR_OF_DAY)));
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartMinuteTxt).setText(Integer.toString(cal.get(Calendar.MINUTE)));
		// The end time is one hour after the start, so 10:05 gives an end of 11:05. Minute
		// overflow from the earlier add has already carried into the hour.
		cal.add(Calendar.HOUR, 1);
		// 填写结束时间
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText(Integer.toString(cal.get(Calendar.HOUR_OF_DAY)));
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndMinuteTxt).setText(Integer.toString(cal.get(Calendar.MINUTE)));
		// 邮件提醒
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RemindChk).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		// The event is saved with the default ten-minute lead time, and this wait of four
		// WaitManager.min units must cover the three minutes until the reminder is due plus
		// delivery.
		WaitManager.waitTime(WaitManager.min * 4);
		
		// 邮箱中有没有通知
		inboxPage = vPageFac.getInboxPage();
		indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// The inbox's subject column is searched for the reminder text, and the check passes only
		// if a matching row is displayed.
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(
				InboxPageElement.MailTbl.subject,"You will have an event").isDisplayed());
		
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new MailRemind());
	}

}
