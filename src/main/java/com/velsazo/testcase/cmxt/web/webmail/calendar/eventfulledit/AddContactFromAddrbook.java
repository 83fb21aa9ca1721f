/*
 * Tests adding an event participant from the organisation address book in the webmail calendar's
 * new-event editor. setUp reads the account, password and a contact search term from the Excel
 * data sheet, then logs in and opens the calendar page. runTest types a title and opens the
 * address-book dialog from the attendee field. It searches the organisation book for the term,
 * ticks the result and confirms. It then saves the event and expects a prompt about notifying the
 * invitees. tearDown logs out.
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

public class AddContactFromAddrbook extends CmTestcase {
	
	SettingsItemsManager setItemsManager = SettingsItemsSingleton
	.getInstance(); // 用于获取当前操作的默认域名
	
	private String userName;
	private String pwd;
	/**
	 * The search text typed into the address-book dialog. The data sheet must hold a value that
	 * matches at least one entry, or there is no result row to tick.
	 */
	private String contact;
	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;
	private ViewObjects inboxPage;
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester", "新建/编辑事件页--创建多人会议时从通讯录添加参与者",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx","TCM-6004/290");
		
	}

	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// 通过数据驱动获取帐号信息
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		contact = dr.getValue(this.getClass().getName(), "contact");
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
		// A fixed pause lets the calendar page load before its view objects are taken.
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

	@Override
	public void runTest() throws Exception {
		
		stepStart("邀请对象，从通讯录中添加外部联系人作为参与者");
		String eventTitle = "从通讯录添加外部联系人";
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();  //进入新建日程页面
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);  //输入固定日程标题
		
		//从通讯录添加参与者
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).click();  //点击参与者输入框
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderFromAddressbookLnk).click(); //从通讯录添加
		calendarPage.getViewElementNotNull(CalendarPageElement.AddrBookDlg.OrgAddrBookLnk).click();  //组织通讯录
		calendarPage.getViewElementNotNull(CalendarPageElement.AddrBookDlg.SearchTxt).setText(contact);  //输入搜索内容
		calendarPage.getViewElementNotNull(CalendarPageElement.AddrBookDlg.SearchBtn).click();  //点搜索
		// Clicking the checkbox column of the results table selects the found address, so the
		// dialog's OK adds it as a participant.
		calendarPage.getViewElementNotNull(CalendarPageElement.AddrBookDlg.AddrBookTbl.ContactTbl.ContactChkCol).click();  //选中搜索到的地址
		calendarPage.getViewElementNotNull(CalendarPageElement.AddrBookDlg.OkBtn).click();  //点确定

		// Saving an event that has participants raises a prompt about sending notices to them. The
		// check looks for that text, and OK then closes the prompt.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();  //保存
		checker.checkContains("向邀请对象发送通知", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim()); //出现提示框
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();						
		stepEnd();
		
	}
	
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new AddContactFromAddrbook());
	}
}
