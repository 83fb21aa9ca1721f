/*
 * Tests typing attendee addresses into the webmail calendar's new-event editor. setUp logs in with
 * a data-sheet user name plus the default domain and opens the calendar page, storing userName and
 * calendarPage for runTest. runTest then runs three cases in order. The organiser's own address
 * must not appear in the attendee list, a malformed address must raise an address-error prompt,
 * and a well-formed address must appear in the list. The first two cases cancel the draft and
 * confirm the discard dialog, so that each case starts from a fresh editor.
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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * 邀请对象——邀请对象手动添加
 */
public class AddAttendeesByTyping extends CmTestcase{
	
	SettingsItemsManager setItemsManager = SettingsItemsSingleton
	.getInstance(); // 用于获取当前操作的默认域名
	
	private String userName;
	private String pwd;
	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester", "新建/编辑事件页--手动添加合法或非法的邀请对象",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx","TCM-6004/290");
		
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
		WaitManager.waitTime(2000);							
		calendarPage = vPageFac.getCalendarPage();		
		stepEnd();
		
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		// Logout uses a freshly fetched index page object rather than the field that setUp filled.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		
		stepStart("邀请对象，手动输入组织者本人，提示不能添加");
		String strTitle = "邀请对象输入组织者本人";
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();  //进入新建日程页面
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);  //输入固定日程标题	
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(userName);					
		// A fixed pause after typing the address, before the add button is clicked.
		WaitManager.waitTime(2000);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();	//点添加
		
		// Each element is one attendee address cell, and its title attribute holds the address
		// used for matching.
		ViewElement ele[] = calendarPage.getViewElements(CalendarPageElement.FullEdit.AttenderTbl.AttenderNameCol); //邀请对象的地址列
		boolean isSuccess=false;
		// The flag becomes true if any title contains the organiser's address. With an empty list
		// it stays false, which is the result expected here.
		for (int i=0; i<ele.length; i++){
			if (ele[i].getProperty("title").contains(userName)){			
				isSuccess=true;
			}
		}
		checker.checkEquals(false, isSuccess);  //组织者本人不在列表					
		// Cancelling brings up a confirmation. Clicking OK discards the draft and returns to the
		// calendar, so the next case can press create again.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();  //取消新建日程
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();  //弹出窗口,点击确定									
		stepEnd();
		
		stepStart("邀请对象，输入错误的地址（不符合邮箱格式的）");
		strTitle = "输入错误的地址";		
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();  //进入新建日程页面
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);  //输入固定日程标题	
		// "abc@" has nothing after the @, so it does not fit the mail address format.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText("abc@");					
		WaitManager.waitTime(2000);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();	//点添加
		checker.checkContains("地址错误", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim()); //提示地址错误
		// The first OK closes the address-error prompt. Only after that can the editor be
		// cancelled and the discard confirmed.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();  //关闭提示框
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();  //取消新建日程
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();  //弹出窗口,点击确定								
		stepEnd();
		
		stepStart("邀请对象，输入符合邮箱格式的地址，添加成功");
		strTitle = "输入符合邮箱格式的地址";		
		String addr = "abcd@test.example";
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();  //进入新建日程页面
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);  //输入固定日程标题	
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(addr);					
		WaitManager.waitTime(2000);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderBtn).click();
		ViewElement[] rows = calendarPage.getViewElements(CalendarPageElement.FullEdit.AttenderTbl.AttenderNameCol); //邀请对象的地址列
		isSuccess=false;
		// This case needs an exact equals match on the title, unlike the contains match in the
		// first case. An empty list leaves the flag false, so the check fails.
		for (int i=0; i<rows.length;i++){
			if (rows[i].getProperty("title").equals(addr)){ //邀请对象有添加的地址
				isSuccess=true;
			}
		}
		checker.checkEquals(true, isSuccess);
		stepEnd();		
	}
	
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new AddAttendeesByTyping());
	}

}
