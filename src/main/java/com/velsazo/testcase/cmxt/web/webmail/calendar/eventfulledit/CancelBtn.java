/*
 * Checks the cancel button of the full event editor, first with an empty form and then with a
 * typed title. After setUp logs in and opens the calendar, each step opens the editor with the top
 * create button and presses cancel, expecting an unsaved-changes prompt. It first declines the
 * prompt and checks that the editor stays open. It then cancels again, confirms the prompt and
 * checks that the calendar view is back showing today's date box. tearDown logs out from the index
 * page.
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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * <p>Title:CancelBtn
 * <p>Description:完整编辑页--取消按钮
 */
@SuppressWarnings("unused")
public class CancelBtn extends CmTestcase {

	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private String userName;
	private String pwd;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(getClass().getName(), "tester",
				"新建/编辑事件页--取消按钮", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-6006/TCM-6007");
	}

	/**
	 * Leaves calendarPage on the calendar view, the state that each step of runTest begins from
	 * and must return to.
	 */
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		this.userName = dr.getValue(getClass().getName(), "userName")
				+ "@" + setItemsManager.getDefaultDomain();
		this.pwd = dr.getValue(getClass().getName(), "pwd");
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();

		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		WaitManager.waitTime(2000);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();
	}

	/**
	 * Logs out through a freshly fetched index page object rather than the indexPage field.
	 */
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {

		//获取今天日期
		String strDate = DateManager.getCurrentDateFormated("yyyy-M-dd");
		stepStart("完整编辑页面，直接点击取消按钮");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		WaitManager.waitTime(2000);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
		// Cancelling must raise a prompt whose text contains "尚未保存" (not yet saved), even when
		// nothing was typed.
		checker.checkContains("尚未保存", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText());
		// Declining the prompt must keep the editor open, which the next check confirms before
		// cancel is pressed again.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogCancelBtn).click();
		
		checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.Name).isDisplayed());
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
		checker.checkContains("尚未保存", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText());
		// Confirming the prompt discards the event and closes the editor.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		// Success means the calendar view is back, shown by the date box found via strDate being
		// displayed. strDate uses yyyy-M-dd, so the month is unpadded and the day has two digits.
		checker.checkEquals(true, calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name,strDate).isDisplayed());
		
		stepEnd();

		stepStart("完整编辑页面，输入标题后再点取消按钮");
		// Repeats the same prompt sequence with a title typed, so the prompt must also appear for
		// an edited form.
		String eventTitle = "测试日程";
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
		checker.checkContains("尚未保存", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogCancelBtn).click();
		
		checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.Name).isDisplayed());
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
		checker.checkContains("尚未保存", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		checker.checkEquals(true, calendarPage.searchViewElementNotNull(CalendarPageElement.DateBox.Name,strDate).isDisplayed());
		stepEnd();
	}

	/**
	 * Runs this test on its own through the framework's single-test runner.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new CancelBtn());
	}
}
