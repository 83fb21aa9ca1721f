/*
 * A web admin UI test logs in, then opens the mailbox login statistics page from the statistics
 * center menu. It switches to the push-mail and login-detail views, runs the query and asserts
 * that the data table is shown. Navigation and querying are separate steps, so a failure is
 * reported against the stage where it happened. setUp's login must precede runTest, and tearDown
 * logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webadmin.statistics;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics.MailLoginPageElement;

public class MailLoginCheck extends CmTestcase
{
	private String userName;
	private String domain;
	private String pwd;
	
	
	/**
	 * Init  testcase base info
	 */
	
	@Override
	protected void initInfo()
	{
		// Registers the case with the title "mailbox login situation". A settings failure while
		// reading the web admin home is printed and swallowed, so only setModule is skipped.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
			"tester","邮箱登录情况",
			CmTestcaseInfo.Important.Common,
			CmTestcaseInfo.Version.XT5_0_0,"CM-XXXX","TCM-XXX");
		
		try
		{
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * testcase setup
	 */
	
	@Override
	protected void setUp() throws Exception
	{
		DataDriver dataDriver=DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager=SettingsItemsSingleton.getInstance();
		domain=settingsItemsManager.getDefaultDomain();
		userName=dataDriver.getValue(this.getClass().getName(),"userName")+"@"+domain;
		pwd=dataDriver.getValue(this.getClass().getName(),"pwd");
		stepStart("登录 ");
		
		ViewObjects loginPage=vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		
		stepEnd();
		
	}
	
	/**
	 * testcase teardown
	 */
	
	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage=vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
	}
	
	/**
	 * testcase steps
	 */
	
	@Override
	public void runTest() throws Exception
	{
		stepStart("点击统计中心，选择邮箱登录情况");
		
		ViewObjects indexPage=vPageFac.getWebadminIndexPage();
		// Obtained before the menu clicks, but used only after them, once the login page is
		// actually open.
		ViewObjects mailloginPage=vPageFac.getPage(XT5ViewPageFactory.Page.MailLoginPage);
		
		indexPage.getViewElementNotNull(WebadminIndexPageElement.StatsCenterLbl).click();
		// The group label is clicked first so the nested login entry can be reached.
		indexPage.getViewElementNotNull(WebadminIndexPageElement.StatsCenter.MailLoginLlb).click();
		
		stepEnd();
		
		stepStart("进入邮箱登录情况，查看情况");
		// As the inline notes say, the push-mail click and then the login-detail click double as
		// checks that the page and its detail tab were reached. They also select the view that the
		// query button then acts on.
		mailloginPage.getViewElementNotNull(MailLoginPageElement.PushMailLlb).click();//此处检查是否进入邮箱登入情况
		mailloginPage.getViewElementNotNull(MailLoginPageElement.LoginDetailLlb).click();//此处检查是否进入邮箱登入情况->登录明细
		
		mailloginPage.getViewElementNotNull(MailLoginPageElement.CheckBtn).click();
		// The pass condition is that the data table is visible after the query has run.
		checker.checkEquals(true, mailloginPage.getViewElementNotNull(MailLoginPageElement.DataTableTbl).isDisplayed());
		
		stepEnd();
	
	}
	
	public static void main(String[] args)
	{
		CmTestBuilder.runSingleTestcase(new MailLoginCheck());
	}
	
}
