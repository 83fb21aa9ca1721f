/*
 * Tests the calendar-manager panel of webmail through a chain of steps in one runTest. setUp logs
 * in with Excel-driven credentials and opens the calendar page. runTest first checks that the edit
 * panel opens and closes by reading the "toggled" class. It then enters an empty name, spaces, 51
 * random characters, forbidden characters and a duplicate, and checks the prompt text for each. It
 * creates "aaaa", finds it in the side bar, and deletes it at the end. The steps depend on their
 * order: the duplicate check and the delete both need the calendar created in the step before
 * them. Each validation step also closes the dialog and cancels the panel, so the next step starts
 * with the panel collapsed.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.calendarmanager;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.properties.ConfigItemSingleton;
import com.velsazo.framework.properties.ConfigItemsManager;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Random;

/**
 * 
 *
 * <pre> Test Case: 日程管理界面的中建用户日程的功能
 *      Pre-Condition:
 *      	1. 正确登录
 *      	2.进入日程页面，点击日程管理页签
 *      	3. 日程管理界面处于编辑状态（日程管理两侧显示空白区域）
 * 
 *      Test Steps:
 *      	  1．在日程管理处点击新建日程按钮，输入为空时，点击【取消】按钮，日程管理界面缩回
 *      	  2. 日程管理界面，输入部分内容时，单击【取消】按钮，日程管理界面缩回
 *      	  3. 日程管理界面，新建日程输入为空时，点击【创建日程】按钮，检查界面是否正确提示
 *      	  4. 日程管理界面，新建日程输入为空格时，点击【创建日程】按钮，检查界面是否正确提示
 *      	  5. 日程管理界面，新建日程输入大于50个字符时，点击【创建日程】按钮，检查界面是否正确提示 
 *            6. 日程管理界面，新建日程输入包含“%'"\/:*?<>\=,^ ”等字符时，检查界面是否正常提示
 *            7. 日程管理界面，创建日程输入正确内容，点击【创建日程】按钮，页面显示新创建的日程 
 *            8. 日程管理界面，创建日程输入已存在的日程名，点击【创建日程】按钮，检查是否正常提示 
 *      Post-condition: 
 *      	1. 无
 *</pre>
 */
public class CreateCalendar extends CmTestcase {

	/**
	 * Fetched when the object is built, and used in setUp to append the default domain to the
	 * login name.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();

	private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
	private String userName;
	private String pwd;

	/**
	 * These page objects are set in setUp and reused by every step of runTest.
	 */
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;
	protected void initInfo() {

		testcaseInfo = new CmTestcaseInfo(getClass().getName(), "qa_writer_b", "日程管理--新建用户日程", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx",  "TCM-6034");
		
	}

	
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);		
		userName = dr.getValue(getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
		pwd = dr.getValue(getClass().getName(), "pwd");
		loginPage =  vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();			
		calendarPage = vPageFac.getCalendarPage();	
		
		stepStart("登录webmail");
		// XT5StyleLnk picks the page style during login, and the element keys used later belong to
		// that style.
		Logininterface.loginWebmail(loginPage,userName, pwd,LoginPageElement.XT5StyleLnk);		
		stepEnd();
		
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Fixed 2000 ms pauses give the page time to render, since each step starts with a plain
		// click and no wait for an element.
		WaitManager.waitTime(2000);	
		stepEnd();
		
	}
	
	protected void tearDown() throws Exception {
		stepStart("登出");
		// tearDown gets the index page from the factory again instead of using the field.
		ViewObjects indexPage = vPageFac.getIndexPage();			
		Logoutinterface.logoutWebmail(indexPage);		
		stepEnd();
		
	}
	
	public void runTest() throws Exception {
		
		stepStart("进入日程管理界面");
		calendarPage.getViewElementNotNull(CalendarPageElement.AsideNavBar.CalManagerLnk).click();
		stepEnd();
				
		stepStart("新建日程，不输入内容，直接点击【取消】按钮,编辑页面缩回，完全显示日程管理界面");
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CreateBtn).click();	
		WaitManager.waitTime(2000);		
		// Each screenshot is named after this class, and one is taken on both sides of every open
		// or close check.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());		
		// WholeDiv carries the "toggled" class while the edit panel is open. The check expects it
		// to be present after CreateBtn and absent after CancelBtn.
		checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.WholeDiv).getProperty("class").contains("toggled"));	
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CancelBtn ).click();
		
		WaitManager.waitTime(2000);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());	
		checker.checkEquals(false, calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.WholeDiv).getProperty("class").contains("toggled"));	
		stepEnd();
		
		
		stepStart("新建日程，输入部分内容，点击【取消】按钮，编辑页面缩回，完全显示日程管理界面");	
		// The name is typed but then cancelled, so no calendar should exist afterwards. The only
		// check is that the panel collapses.
		String strCalName = "美国日程";
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CreateBtn).click();	
		WaitManager.waitTime(2000);	
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CalNameTxt).setText(strCalName);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.WholeDiv).getProperty("class").contains("toggled"));	
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CancelBtn).click();
		
		WaitManager.waitTime(2000);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());	
		checker.checkEquals(false, calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.WholeDiv).getProperty("class").contains("toggled"));	
		stepEnd();
		
		
		stepStart("新建日程，不输入内容，直接点击【新建日程】按钮，检查系统是否正确提示");
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CreateBtn).click();		
		WaitManager.waitTime(2000);
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.OkBtn).click();
		// The prompt must contain the empty-name message. Dialog.OKBtn then closes the prompt, and
		// CancelBtn collapses the panel so the next step opens it fresh.
		checker.checkContains("日程名称不能为空", calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.Dialog.PrompMsg).getText());	
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.Dialog.OKBtn).click();	
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CancelBtn).click();		
		stepEnd();
		
		
		stepStart("新建日程，在日程名称处输入空格，点击【新建日程】按钮，检查系统是否正确提示");
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CreateBtn).click();		
		WaitManager.waitTime(2000);		
		// Four spaces are expected to give the same empty-name message as an empty field.
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CalNameTxt ).setText("    ");
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.OkBtn).click();			
		checker.checkContains("日程名称不能为空", calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.Dialog.PrompMsg).getText());		
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.Dialog.OKBtn).click();	
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CancelBtn).click();		
		stepEnd();
		
		
		stepStart("新建日程，在日程名称处输入超过50个字符，点击【新建日程】按钮，检查系统是否正确提示");
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuffer buf = new StringBuffer();
		// The loop makes 51 characters, one over the 50 limit. nextInt(62) returns 0 to 61, so
		// each index is a valid position in the 62-character alphabet.
		for (int i = 0; i < 51; i++) {
			int num = random.nextInt(chars.length());

			buf.append(chars.charAt(num));
		}
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CreateBtn).click();		
		WaitManager.waitTime(2000);
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CalNameTxt).setText(buf.toString());
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.OkBtn).click();	
		checker.checkContains("最多只允许输入50个字符", calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.Dialog.PrompMsg).getText());	
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.Dialog.OKBtn).click();	
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CancelBtn).click();		
		stepEnd();
		
		
		stepStart("新建日程，日程名称输入包含“ %'\"\\/:*?<>\\=,\\^ ”等字符，点击【新建日程】按钮，检查系统是否正确提示");
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CreateBtn).click();		
		WaitManager.waitTime(2000);
		// The input uses only a subset of the characters named in the expected message; the check
		// is on the prompt text alone.
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CalNameTxt).setText("%:*?=");
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.OkBtn).click();	
		checker.checkContains("不能包含 %'\"\\/:*?<>|=,^ 等字符", calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.Dialog.PrompMsg).getText());	
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.Dialog.OKBtn).click();	
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CancelBtn).click();		
		stepEnd();
		
		
		stepStart("新建日程，输入合法的日程名称，点击【新建日程】按钮，检查是否成功创建日程");
		String calName = "aaaa";
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CreateBtn).click();		
		WaitManager.waitTime(2000);	
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CalNameTxt).setText(calName);
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.OkBtn).click();		
		// Clicking the calendar icon returns to the calendar view. There the new calendar is
		// looked up in the side bar by its name text.
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();	
		checker.checkEquals(true, calendarPage.searchViewElementNotNull(CalendarPageElement.AsideNavBar.OtherCalLnk, calName).isDisplayed());	
		stepEnd();
		
		
		stepStart("新建日程，输入已存在的日程名称，点击【新建日程】按钮，检查系统是否正确提示");
		// This step reopens the manager and reuses calName, so it relies on the calendar created
		// in the step before.
		calendarPage.getViewElementNotNull(CalendarPageElement.AsideNavBar.CalManagerLnk).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CreateBtn).click();		
		WaitManager.waitTime(2000);	
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CalNameTxt).setText(calName);
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.OkBtn).click();	
		// The prompt must contain the duplicate-name message. The dialog and the panel are then
		// closed as in the other validation steps.
		checker.checkContains("日程名称已存在", calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.Dialog.PrompMsg).getText());	
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.Dialog.OKBtn).click();	
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.CalEditPanel.CancelBtn).click();		
		stepEnd();
		
		
		stepStart("删除新建的日程");
		// The calendar is deleted again, so that a later run can create it anew.
		calendarPage.searchViewElementNotNull(CalendarPageElement.CalManager.CalendarTbl.DeleteLnk, calName).click();
		// The confirmation dialog must be accepted for the delete to go through.
		calendarPage.getViewElementNotNull(CalendarPageElement.CalManager.Dialog.OKBtn).click();
		stepEnd();
		
	}
	
	public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new CreateCalendar());
    }
}
