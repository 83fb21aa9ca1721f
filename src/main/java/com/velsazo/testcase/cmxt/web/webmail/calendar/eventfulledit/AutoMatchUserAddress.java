/*
 * Checks that typing into the attendee field of the full event editor suggests the matching
 * address-book users. setUp logs in as a user read from an Excel data source plus the default
 * domain and opens the calendar view, and tearDown logs out. In between, runTest types three
 * keywords in turn: a Latin string, the first character of a looked-up display name, and "#". For
 * each keyword it builds an expected address set, reads the suggestion rows into an actual set and
 * compares the two. The steps reuse respSet, actuSet and rows, so the later steps clear the sets
 * first.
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

import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>Title:AutoMatchUserAddress</p>
 * <p>Description:新建/编辑事件页--输入邀请对象时通讯录自动匹配</p>
 */
public class AutoMatchUserAddress extends CmTestcase{
	/**
	 * Supplies the default mail domain, which is appended both to the login name and to the fixed
	 * test accounts.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private String userName;
	private String pwd;
	private String[][] newUser;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;
	protected void initInfo() {

		testcaseInfo = new CmTestcaseInfo(getClass().getName(), "tester", 
		"新建/编辑事件页--输入邀请对象时通讯录自动匹配", 
		CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_0,"xxxxx","TCM-1923");
	}

	/**
	 * Must run before runTest, because it leaves calendarPage on the calendar view that every step
	 * starts from. The login name is the Excel value plus "@" and the default domain, so "user1"
	 * would become "user1@" followed by that domain.
	 */
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		this.userName = dr.getValue(getClass().getName(),"userName")+"@"+setItemsManager.getDefaultDomain();
		this.pwd = dr.getValue(getClass().getName(), "pwd");
		stepStart("登录webmail");
		loginPage=vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		indexPage=vPageFac.getIndexPage();
		stepEnd();
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Fixed pause so the calendar view has loaded before its page object is fetched.
		WaitManager.waitTime(2000);
		calendarPage=vPageFac.getCalendarPage();
		stepEnd();
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		// Expected set for the Latin keyword: every listed user whose entry contains "sister".
		// Because a HashSet is used, order and repeats don't affect the later comparison.
		String[] allUsers = SystemUtensil.sautil.getUserList(); 		//需要自动匹配的用户的集合
		Set<String> respSet = new HashSet<String>();
		for(int i=0;i<allUsers.length;i++){
			if(allUsers[i].contains("sister")){
				respSet.add(allUsers[i]);
			}
		}		
		stepStart("在右下角“邀请对象”下“输入邀请人”栏，输入英文字符,查看自动匹配结果");

		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText("test");
		//输入邀请对象
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText("sister");	
		// Fixed pause to let the suggestion list appear before it is screenshotted and read.
		WaitManager.waitTime(3000);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		//实际地址
		ViewElement[] rows = calendarPage.getViewElements(CalendarPageElement.AddrAutoMatch.UserList);
		Set<String> actuSet = new HashSet<String>();
		for(int i=0;i<rows.length;i++){
			String txt = rows[i].getProperty("title");
			// Each row's title must hold the address between "<" and ">". If a title has no ">",
			// indexOf returns -1 and substring throws, which ends the test.
			String addr = txt.substring(txt.indexOf("<")+1, txt.indexOf(">"));
			actuSet.add(addr);
		}	
		// Passes only if the suggested and expected addresses form exactly the same set, so one
		// extra or missing suggestion fails the step. Both sides must use the same address form
		// for equal entries to match.
		checker.checkEquals(true, actuSet.equals(respSet));
		stepEnd();
		
		stepStart("在右下角“邀请对象”下“输入邀请人”栏，输入中文字符,查看自动匹配结果");
		// Clears the previous step's sets so its entries can't leak into this comparison.
		respSet.clear();
		actuSet.clear();
		// Twelve fixed accounts form the candidate pool for the non-Latin keyword, and the loop
		// below appends the default domain to each.
		String[] addr = {"sister_u1","sister_u2","sister_u3","sister_u4","sister_u5","sister_u6","sister_u7","sister_u8","sister_u9","sister_u10","sister_u11","sister_u12"};
		String[] names = new String[addr.length];
		for(int i=0;i<addr.length;i++){
			addr[i] = addr[i]+"@"+setItemsManager.getDefaultDomain();
		}
		//获取addr实际中文名---返回值为url->需转码
		for(int i=0;i<addr.length;i++){
			String tmp = SystemUtensil.userutil.getUserName(addr[i]);
			// The user service returns the display name URL-encoded, so it is decoded as UTF-8
			// before it is searched.
			names[i] = URLDecoder.decode(tmp, "utf-8");
		}
		//提取关键字
		String keywd =names[0].substring(0,1);

		//预期地址
		for(int i=0;i<addr.length;i++){
			// Expected set: the accounts whose decoded name contains keywd, which is the first
			// character of the first account's name. For example, if names[0] were "Ann", keywd
			// would be "A" and every name containing "A" would be expected; the first account
			// therefore always matches.
			if(names[i].contains(keywd)){
				respSet.add(addr[i]); 
			}
		}
		//输入邀请对象
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(keywd);	
		WaitManager.waitTime(3000);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		//实际地址
		rows = calendarPage.getViewElements(CalendarPageElement.AddrAutoMatch.UserList);
		for(int i=0;i<rows.length;i++){
			String txt = rows[i].getProperty("title");
			String addr2 = txt.substring(txt.indexOf("<")+1, txt.indexOf(">"));
			actuSet.add(addr2);
		}	
		checker.checkEquals(true, actuSet.equals(respSet));
				
		stepEnd();
		stepStart("在右下角“邀请对象”下“输入邀请人”栏，输入其他字符，查看自动匹配结果");
		
		respSet.clear();
		actuSet.clear();
		// "#" is checked against the same twelve names. Unless some name contains "#", the
		// expected set is empty, and the step then passes only if no suggestion row appears.
		keywd = "#";
		//预期地址
		for(int i=0;i<names.length;i++){
			if(names[i].contains(keywd)){
				respSet.add(addr[i]); 
			}
		}
		//输入邀请对象
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddAttenderTxt).setText(keywd);	
		WaitManager.waitTime(3000);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		//实际地址
		rows = calendarPage.getViewElements(CalendarPageElement.AddrAutoMatch.UserList);
		for(int i=0;i<rows.length;i++){
			String txt = rows[i].getProperty("title");
			String addr2 = txt.substring(txt.indexOf("<")+1, txt.indexOf(">"));
			actuSet.add(addr2);
		}	
		checker.checkEquals(true, actuSet.equals(respSet));

		stepEnd();
	}
	/**
	 * Runs this test on its own through the framework's single-test runner.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new AutoMatchUserAddress());
	}

}
