/*
 * Checks that the top create button opens the full event editor. setUp logs in as the
 * Excel-supplied user at the default domain and opens the calendar view. runTest then clicks
 * create and asserts that the editor is displayed, and tearDown logs out from the index page.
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

/**
 * <p>Title:CreateBtn
 * <p>Description:新建/编辑事件页--新建按钮
 */
public class CreateBtn extends CmTestcase{
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private String userName;
	private String pwd;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;
	protected void initInfo() {

		testcaseInfo = new CmTestcaseInfo(getClass().getName(), "tester", 
		"新建/编辑事件页--新建按钮", 
		CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_0,"xxxxx","TCM-5952");
	}

	/**
	 * Must leave calendarPage on the calendar view, because runTest clicks its create button
	 * without navigating first.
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
		WaitManager.waitTime(2000);
		calendarPage=vPageFac.getCalendarPage();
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
		stepStart("点击新建按钮，进入事件编辑页面");
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		// Fixed pause so the editor has rendered before the screenshot and the visibility check.
		WaitManager.waitTime(2000);	
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// The step passes only if the editor's Name element is displayed after the click.
		checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.Name).isDisplayed());
		stepEnd();
	}
	/**
	 * Runs this test on its own through the framework's single-test runner.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new CreateBtn());
	}

}
