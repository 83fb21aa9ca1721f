/*
 * Checks that typing the first three characters of a meeting room address into the event location
 * field lists, as auto-complete suggestions, every system user containing those characters, and
 * that picking the room adds it as a location bubble. setUp reads the account, password and room
 * name from the Excel data driver, adds the default domain, logs in and opens the calendar.
 * runTest builds the expected address set from SystemUtensil's user list before it touches the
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
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.HashSet;
import java.util.Set;

public class AutoMatchMeetingRoom extends CmTestcase{
	SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private String userName,pwd,roomAddr;
	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester",
				"新建/编辑事件页--添加会议室时自动匹配",
				CmTestcaseInfo.Important.Common,
					CmTestcaseInfo.Version.XT5_0_0,
					"xxxxx", "TCM-5976");

	}

	@Override
	protected void setUp() throws Exception {

		DataDriver dr =DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName")
		+"@"+setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		roomAddr = dr.getValue(this.getClass().getName(), "room")
		+"@"+setItemsManager.getDefaultDomain();
		//登录webmail
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
		
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		WaitManager.waitTime(2000);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		//退出webmail
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		Set<String> actualSet = new HashSet<String>();
		Set<String> expectSet = new HashSet<String>();
		//获取系统中用户列表
		final String keyWd = roomAddr.substring(0, 3);
		String[] allUsers = SystemUtensil.sautil.getUserList();
		for(int i=0;i<allUsers.length;i++){
			// contains matches anywhere in the entry, not just at its start.
			if(allUsers[i].contains(keyWd))
				expectSet.add(allUsers[i]);
		}
		
		stepStart("输入会议室地址，出现自动匹配列表");
		String strTitle = "添加会议室时自动匹配";
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(strTitle);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationTxt).setText(keyWd);
		//验证
		WaitManager.waitTime(2000);
		ViewElement[] rows = calendarPage.getViewElements(CalendarPageElement.AddrAutoMatch.UserList);
		for(int i=0;i<rows.length;i++){
			String txt = rows[i].getProperty("title");
			// Each row's title holds the address between its first "<" and first ">", e.g. "Room A
			// <abc@x>" gives "abc@x".
			String addr = txt.substring(txt.indexOf("<")+1, txt.indexOf(">"));
			actualSet.add(addr);
		}
		// Set equality ignores order and duplicates, so this passes only when both sides hold
		// exactly the same addresses.
		checker.checkEquals(true, expectSet.equals(actualSet));
		stepEnd();
		
		stepStart("点击匹配列表中的某一列，添加成功");
		// Rows are fetched again for this step; the first row whose title contains the room
		// address is clicked and the loop stops.
		rows = calendarPage.getViewElements(CalendarPageElement.AddrAutoMatch.UserList);
		for(int i=0;i<rows.length;i++){
			if(rows[i].getProperty("title").contains(roomAddr)){
				rows[i].click();
				break;
			}
		}
		// If no row matched, nothing was clicked, and this check on the location bubble text
		// reports it.
		checker.checkContains(roomAddr,calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationBubbleTxt).getText().trim());
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new AutoMatchMeetingRoom());
	}

}
