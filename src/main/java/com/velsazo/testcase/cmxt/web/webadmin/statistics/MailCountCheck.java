/*
 * A web admin UI test logs in with credentials read from the spreadsheet data source and opens the
 * mail send/receive count page from the statistics center menu. It then asserts that the page's
 * count table is displayed. setUp must run first, because runTest and tearDown both work from the
 * index page reached after login. tearDown logs out from that page. The three fields are filled
 * only in setUp.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics.MailcountPageElement;

public class MailCountCheck extends CmTestcase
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
		// Registers the case with the title "mail send/receive volume check". If reading the web
		// admin home from settings throws, the exception is only printed and setModule is skipped,
		// but the case still keeps its info.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
			"tester","邮件收发量检查",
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
	public void runTest() throws Exception {
		stepStart("点击统计中心，选择邮件收发量");
		
		ViewObjects indexPage=vPageFac.getWebadminIndexPage();
		// The page object is fetched before navigating, but its elements are looked up only after
		// the menu clicks have opened the page.
		ViewObjects mailcountPage=vPageFac.getPage(XT5ViewPageFactory.Page.MailCountPage);
		
		// The count entry belongs to the StatsCenter group, so the group label is clicked before
		// the entry.
		indexPage.getViewElementNotNull(WebadminIndexPageElement.StatsCenterLbl).click();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.StatsCenter.EmailCountLlb).click();
		// The case passes only if the table element is found after navigation and reports itself
		// visible.
		checker.checkEquals(true, mailcountPage.getViewElementNotNull(MailcountPageElement.MailCountTable).isDisplayed());
		
		stepEnd();
	}

	public static void main(String[] args)
	{
		// Runs this one case on its own through the framework's builder, outside a suite.
		CmTestBuilder.runSingleTestcase(new MailCountCheck());
	}
}
