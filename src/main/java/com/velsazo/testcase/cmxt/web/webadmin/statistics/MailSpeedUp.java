/*
 * A web admin UI test logs in, opens the mail speed-up page from the statistics center menu, picks
 * a time option and runs the query. It then asserts that the result table is displayed. setUp's
 * login must precede runTest, and tearDown logs out from the index page that runTest also starts
 * from. The credential fields are filled only in setUp.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics.MailSpeedUpPageElement;

public class MailSpeedUp extends CmTestcase
{
	private String userName;
	private String domain;
	private String pwd;
	
	
	@Override
	protected void initInfo()
	{
		// Registers the case with the title "mail acceleration situation". A settings exception is
		// printed and swallowed, which skips setModule but leaves the case info set.
		testcaseInfo = new CmTestcaseInfo(getClass().getName(),
			"tester","邮件加速情况",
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

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage=vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		stepStart("点击统计中心，选择邮件加速效果");
		
		ViewObjects indexPage=vPageFac.getWebadminIndexPage();
		// Fetched before navigation. Its elements are used only once the menu clicks have loaded
		// the page.
		ViewObjects mailSpeedUpPage=vPageFac.getPage(XT5ViewPageFactory.Page.MailSpeedUpPage);
		
		indexPage.getViewElementNotNull(WebadminIndexPageElement.StatsCenterLbl).click();
		// The speed-up entry is under the StatsCenter group, so the group label is clicked before
		// it.
		indexPage.getViewElementNotNull(WebadminIndexPageElement.StatsCenter.MailSpeedupLlb).click();
		
		stepEnd();
		
		stepStart("查询今年的邮件加速效果，检查表格是否显示");
		// The time option is chosen before the query. The step label describes the query as
		// covering this year.
		mailSpeedUpPage.getViewElementNotNull(MailSpeedUpPageElement.TimeRdo).click();
		mailSpeedUpPage.getViewElementNotNull(MailSpeedUpPageElement.CheckBtn).click();
		
		// Passes only if the result table is found and visible after the query.
		checker.checkEquals(true, mailSpeedUpPage.getViewElementNotNull(MailSpeedUpPageElement.DataTbl).isDisplayed());
		
		stepEnd();
		
	}
	
	public static void main(String[] args)
	{
		CmTestBuilder.runSingleTestcase(new MailSpeedUp());
	}

}
