/*
 * Drives a webmail calendar test through the browser. setUp reads the user name, password and
 * comma-separated attendee list from the Excel data driver, adds the default domain to each, logs
 * in and opens the calendar. runTest creates a meeting event with one attendee and a reminder, and
 * reads the reminder time from the event's detail dialog. It then changes the reminder lead to 20
 * minutes, reads the time again, and logs in as the attendee to count invitation mails. The page
 * objects fetched in setUp are reused for both accounts, and tearDown logs out from the current
 * index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit.modifyevent;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class ModifyRemindTime extends CmTestcase {
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton
			.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton
			.getInstance();
	private String userName;
	private String pwd;
	/**
	 * Fully qualified attendee addresses; only the first is invited, and it later logs in with the
	 * organizer's password.
	 */
	private String[] attender;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;
	private ViewObjects inboxPage;

	@Override
	protected void initInfo() {
		this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester01", "修改事件---修改会议事件的提醒状态",
				CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4,
				"xxxxx", "TCM-6047/6048");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		this.userName = dr.getValue(this.getClass().getName(), "userName")
				+ "@" + setItemsManager.getDefaultDomain();
		this.pwd = dr.getValue(this.getClass().getName(), "pwd");
		// Each comma-separated piece is kept as written and then suffixed, so a value "a,b"
		// becomes two addresses, a@domain and b@domain.
		this.attender = dr.getValue(this.getClass().getName(), "attender")
				.split(",");
		for (int i = 0; i < attender.length; i++) {
			attender[i] = attender[i] + "@" + setItemsManager.getDefaultDomain();
		}
		this.loginPage = this.vPageFac.getLoginPage();
		this.indexPage = this.vPageFac.getIndexPage();
		this.calendarPage = this.vPageFac.getCalendarPage();
		this.inboxPage = this.vPageFac.getInboxPage();
		// 登录webmail，进入日程页面
		stepStart("登录webmail");
		Logininterface.loginWebmail(this.loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		stepEnd();

		stepStart("进入日程页面");
		this.indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn)
				.click();
		// Fixed two-second pause so the calendar view has loaded before runTest looks for date
		// boxes.
		WaitManager.waitTime(2000);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		// 退出webmail
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		setRemark("由于CM-25173的原因，相关用例可能无法通过");

		stepStart("创建一个多人会议事件，向邀请对象发送通知信");
		// Used as the key to find today's date box, so it must match the text the date boxes are
		// labelled with.
		String strDate = DateManager.getCurrentDateFormated("yyy-M-dd");
		// Gives a one-hour event from 21 to 22; both reminder checks below derive their expected
		// time from startHour.
		int startHour = 21;
		int endHour = 22;
		// The timestamp suffix makes the title unique, so the entry can be found by exact text
		// among other events on the same day.
		String strTitle = "会议事件" + Long.toString(System.currentTimeMillis());
		this.calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
				.click();
		this.calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);
		this.calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt)
				.setText(Integer.toString(startHour));
		this.calendarPage
				.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt)
				.setText(Integer.toString(endHour));

		this.calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.AddAttenderTxt).setText(
				attender[0]);
		this.calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.AddAttenderBtn).click();

		// Only the checkbox is ticked, so the reminder keeps the form's default lead, which the
		// first check expects to be ten minutes.
		this.calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RemindChk).click();
		this.calendarPage.getViewElementNotNull(
				CalendarPageElement.FullEdit.SaveBtn).click();

		this.calendarPage.getViewElementNotNull(
				CalendarPageElement.DialogOkBtn).click();		
		stepEnd();

		stepStart("在组织者的日程里面，检查提醒时间是否正确");
		// Clicks the first entry in today's box whose trimmed text equals the title; if none
		// matches, no entry is clicked.
		ViewElement[] eventMsg = this.calendarPage.searchViewElements(
				CalendarPageElement.DateBox.EventMsg, strDate);
		for (int i = 0; i < eventMsg.length; i++) {
			if (eventMsg[i].getText().trim().equals(strTitle)) {
				eventMsg[i].click();
				break;
			}
		}
		ViewElement[] infoRows = this.calendarPage
				.getViewElements(CalendarPageElement.EventShowDlg.DetailRowMsg);
		for (int i = 0; i < infoRows.length; i++) {
			if (infoRows[i].getText().contains("提醒")) {
				// Expects the row's label on its first line and the time on the second; with
				// startHour 21 the expected value is 20:50, ten minutes before the start.
				String time = infoRows[i].getText().split("\n")[1];
				//提醒时间
				checker.checkEquals(Integer.toString(startHour-1)+":50", time.trim());
			}
		}
		stepEnd();

		stepStart("重新编辑事件，修改提醒时间为提前20分钟");
		this.calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
		// The 20-minute lead is only typed if the reminder box is still ticked from creation;
		// otherwise the form is saved without it.
		if(this.calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RemindChk).isSelected()){
			this.calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.RemindTimeDigitTxt).setText("20");
		}
		this.calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveModifyBtn).click();
		stepEnd();

		stepStart("检查提醒时间是否变成开始时间的前20分钟");
		eventMsg = this.calendarPage.searchViewElements(
				CalendarPageElement.DateBox.EventMsg, strDate);
		for (int i = 0; i < eventMsg.length; i++) {
			if (eventMsg[i].getText().trim().equals(strTitle)) {
				eventMsg[i].click();
				break;
			}
		}
		infoRows = this.calendarPage
				.getViewElements(CalendarPageElement.EventShowDlg.DetailRowMsg);
		for (int i = 0; i < infoRows.length; i++) {
			if (infoRows[i].getText().contains("提醒")) {
				// 20 minutes before 21:00 gives 20:40; the break means only the first row
				// mentioning the reminder is checked.
				String time = infoRows[i].getText().split("\n")[1];
				//提醒时间
				checker.checkEquals(Integer.toString(startHour-1)+":40", time.trim());
				break;
			}
		}
		stepEnd();
		
		stepStart("登陆邀请对象的邮箱，检查不会收到日程更新邮件,且只收到一封邀请邮件");
		// Waits for mail delivery, then reopens the webmail home built from the server address so
		// the attendee can log in in the same browser.
		WaitManager.waitTime(5*1000);
		this.vPageFac.getViewBrowser().open("http://" +setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
		WaitManager.waitTime(3 * 1000);
		Logininterface.loginWebmail(this.loginPage, attender[0], pwd,
				LoginPageElement.XT5StyleLnk);
		this.indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
		this.indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		ViewElement[] mails = this.inboxPage.getViewElements(InboxPageElement.WholeMailTbl.subject);
		int notifyCnt = 0;
		boolean isInviteNotified = false;
		for(int i=0;i<mails.length;i++){
			// Subjects must contain both the invitation prefix and the unique title, so mails for
			// other events are ignored; the checks below need at least one and exactly one match.
			if(mails[i].getText().contains("邀请: ["+strTitle+"]")){
				isInviteNotified = true;
				notifyCnt++;
			}
		}
		checker.checkEquals(true, isInviteNotified);
		checker.checkEquals(1, notifyCnt);
		stepEnd();
	}

	/**
	 * Runs this test case alone through the framework's single-test runner.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ModifyRemindTime());
	}
}
