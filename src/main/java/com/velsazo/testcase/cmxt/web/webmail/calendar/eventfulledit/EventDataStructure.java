/*
 * Drives the webmail calendar in a browser to create one event and edit it four times, and after
 * each save reads the user's calendar data over SSH to check whether the text "attendees:[Array]"
 * appears. setUp reads the user, password and invitee list from an Excel data driver, logs in and
 * opens the calendar page, which runTest then works on. tearDown logs out. The steps must run in
 * order, because each one reopens the event created by the first step, found by today's date.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.properties.ConfigItemSingleton;
import com.velsazo.framework.properties.ConfigItemsManager;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.sshoption.SSHExec;
import com.velsazo.lib.internal.sshoption.SSHOptions;
import com.velsazo.lib.internal.time.DateManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * 检查新建/编辑日程后，后台日程数据结构中attendees数组是否存在
 */
public class EventDataStructure extends CmTestcase {
	/**
	 * Supplies the default mail domain appended to every account name and the server address and
	 * credentials for the SSH session.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton
			.getInstance();
	private String userName;
	private String pwd;
	private String[] attenders;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	/**
	 * 初始化测试用例的信息
	 */
	protected void initInfo() {
		// Registers the test's name, owner, description, importance, target version and screenshot
		// and case identifiers with the framework.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"新建/编辑事件页--新建日程重新编辑，不存在空的attendees数组",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, // 测试用例适用的版本
				"xxxxx", "TCM-4841/TCM-4843/TCM-4844/TCM/4845"); // 截图id与对应的TCM用例ID
	}

	/**
	 * 在测试用例执行前的设置，例如设置测试用例需要的数据，登陆等等
	 * 
	 * @throws Exception
	 */
	protected void setUp() throws Exception {
		// 从数据驱动文件获取测试用户信息
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		// The "attender" cell holds comma-separated local names, so "a,b" becomes two entries, and
		// the loop below turns them into "a@<domain>" and "b@<domain>".
		attenders = dr.getValue(this.getClass().getName(), "attender").split(",");
		for (int i = 0; i < attenders.length; i++) {
			attenders[i] = attenders[i] + "@" + setItemsManager.getDefaultDomain();
		}
		// 登陆XT5.0样式webmail，返回首页页面
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Waits a fixed two seconds after clicking the calendar icon before the calendar page
		// object is fetched.
		WaitManager.waitTime(2000L);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();
	}

	/**
	 * 每个测试用例运行结束后的附加动作这里一般是执行登出等操作
	 * 
	 * @throws Exception
	 */
	protected void tearDown() throws Exception {
		stepStart("登出");
		// Fetches a fresh index page object rather than reusing the field, then logs out through
		// it.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	/**
	 * 测试点放到这个方法中，按照执行步骤分段
	 * 
	 * @throws Exception
	 */
	public void runTest() throws Exception {
		// The date, formatted like "2024-3-05" (month not padded, day padded), is the text used to
		// find today's event in the date box in every step.
		String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
		// The connection is opened before the try block, so only a successful connect reaches the
		// finally block that disconnects it.
		SSHOptions sshExec = new SSHExec();
		sshExec.connect(setItemsManager.getServerAddress(), setItemsManager.getSSHUser(),
				setItemsManager.getSSHPwd());
		try {
		String result;
		stepStart("新建一个无邀请对象的日程，在后台查看日程的数据结构，应该不存在attendees数组");
		// 新建一个无邀请对象的日程
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText("DataStructureCheck");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		// Confirms the save produced a visible event under today's date before the back-end data
		// is read.
		checker.checkEquals(true,
				calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.EventMsg, strDate).isDisplayed());
		// 在服务器的后台看其数据结构是否存在attendees数组
		result = sshExec
				.sshExecute("/home/velsazo/bin/userutil --adv-user-attr " + userName + " getrev calendar");
		// The whole command output is searched as one string, so the check is true if that text
		// appears anywhere in it, not only for this event.
		checker.checkEquals(false, result.contains("attendees:[Array]"));
		stepEnd();
		stepStart("修改日程，仍然不添加邀请对象，在后台查看日程的数据结构,应该不存在attendees数组");
		// 修改已经添加的日程，但不添加邀请对象
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.EventMsg, strDate).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
		// Changes only the hours, so the event is saved again with no invitees.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText("22");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText("23");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveModifyBtn).click();
		// 在服务器的后台看其数据结构是否存在attendees数组
		result = sshExec
				.sshExecute("/home/velsazo/bin/userutil --adv-user-attr " + userName + " getrev calendar");
		checker.checkEquals(false, result.contains("attendees:[Array]"));
		stepEnd();
		stepStart("修改日程，添加邀请对象，在后台查看日程的数据结构，存在attendees数组");
		// 修改已经添加的日程，添加邀请对象
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.EventMsg, strDate).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
		// Types each invitee address and presses the add button once per address, so every
		// configured invitee is added before saving.
		for (int i = 0; i < attenders.length; i++) {
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(attenders[i]);
			calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
		}
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveModifyBtn).click();
		// After saving with invitees a dialog must be confirmed here, while the saves without
		// invitees in the second and fifth steps skip this click.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		// 在服务器的后台看其数据结构是否存在attendees数组
		result = sshExec
				.sshExecute("/home/velsazo/bin/userutil --adv-user-attr " + userName + " getrev calendar");
		checker.checkEquals(true, result.contains("attendees:[Array]"));
		stepEnd();
		stepStart("修改日程邀请对象以外的其他信息，在后台查看日程的数据结构，应该存在attendees数组");
		// 修改已经添加的日程，修改分钟信息
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.EventMsg, strDate).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
		// Changes only the minutes, to show that editing other fields keeps the invitee list in
		// the stored data.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartMinuteTxt).setText("15");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndMinuteTxt).setText("45");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveModifyBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		// 在服务器的后台看其数据结构是否存在attendees数组
		result = sshExec
				.sshExecute("/home/velsazo/bin/userutil --adv-user-attr " + userName + " getrev calendar");
		checker.checkEquals(true, result.contains("attendees:[Array]"));
		stepEnd();
		stepStart("修改日程，删除邀请对象，在后台查看日程的数据结构，应该不存在attendees数组");
		// 修改已经添加的日程，删除所有邀请对象，查看其数据结构，不存在attendees数组
		calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.EventMsg, strDate).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
		// The row count is read once before deleting. Each pass then looks up the list again and
		// takes row 0, because deleting a row shifts the remaining rows up.
		int attenderLength = calendarPage.getViewElements(CalendarPageElement.FullEdit.AttenderTbl.AttenderNameCol).length;
		for (int i = 0; i < attenderLength; i++) {
			// Hovers over the first row before its delete icon is located by that row's name.
			calendarPage.getViewElements(CalendarPageElement.FullEdit.AttenderTbl.AttenderNameCol)[0].moveToElement();
			String name = calendarPage.getViewElements(CalendarPageElement.FullEdit.AttenderTbl.AttenderNameCol)[0]
					.getText();
			calendarPage.searchViewElementNotNull(CalendarPageElement.FullEdit.AttenderTbl.AttenderDelIcoCol, name).click();
		}
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveModifyBtn).click();
		// 在服务器的后台看其数据结构不存在attendees数组
		result = sshExec
				.sshExecute("/home/velsazo/bin/userutil --adv-user-attr " + userName + " getrev calendar");
		checker.checkEquals(false, result.contains("attendees:[Array]"));
		stepEnd();
		stepStart("删除创建的日程");
		// Each step edits the first event in today's box and reads the whole calendar, so the
		// event is deleted again.
		calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn).click();
		// Selects every event in the event view and deletes them after confirming, which removes
		// the test event along with any others listed.
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.AllSelectedChk).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
		} finally {
			// Runs whether the steps pass or throw, so the SSH session is closed once the
			// connection has been opened.
			sshExec.disconnect();
		}
	}

	public static void main(String[] args) {
		// Runs this test case alone through the framework's runner.
		CmTestBuilder.runSingleTestcase(new EventDataStructure());
	}
}
