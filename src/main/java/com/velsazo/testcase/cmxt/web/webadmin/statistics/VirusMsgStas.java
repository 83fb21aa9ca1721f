/*
 * Web admin test case for the virus mail filter rate statistics page. setUp joins an Excel data
 * value with the default domain to form the login name, reads the password and logs in. runTest
 * uses the statistics center menu to open the filter rate page, clicks the month radio button and
 * sets the statistics type drop-down to the option with value "month". tearDown logs out from the
 * index page, and main runs the case by itself.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics.VirusMsgStasPageElement;

/** 
 * @Description: 病毒邮件过滤率统计
 */
public class VirusMsgStas extends CmTestcase{
	private String userName;
	private String domain;
	private String pwd;
	@Override
	protected void initInfo()
	{
		// The metadata is stored before the try, so if reading the webadmin home fails, the
		// exception is only printed and the info is kept.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "病毒邮件过滤率统计", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX", "TCM-XXX");
		try
		{
			this.setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		// The Excel lookup is keyed by this class's qualified name, so a rename points it at
		// different data entries.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		stepStart("登录 ");
		ViewObjects vPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(vPage, userName, pwd);
		stepEnd();

	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects vpage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(vpage);
		stepEnd();

	}

	@Override
	public void runTest() throws Exception {
		stepStart("进入统计中心，选择病毒邮件过滤率统计");
		ViewObjects vPage = vPageFac.getWebadminIndexPage();//获取webadmin首页
		// The statistics page object is fetched before navigation and is used only after both menu
		// clicks have opened the filter rate page.
		ViewObjects vMssageAge = vPageFac.getPage(XT5ViewPageFactory.Page.VirusMsgStasPage);
		vPage.getViewElementNotNull(WebadminIndexPageElement.StatsCenterLbl).click();//统计中心
		vPage.getViewElementNotNull(WebadminIndexPageElement.StatsCenter.VirusMsgStasLlb).click();//病毒邮件过滤率统计
		stepEnd();
		stepStart("在病毒邮件过滤率统计搜索");
		// The month radio button is clicked first, and then the type drop-down is set by option
		// value rather than by its visible text.
		vMssageAge.getViewElementNotNull(VirusMsgStasPageElement.MonthRdo).click();
		vMssageAge.getViewElementNotNull(VirusMsgStasPageElement.StasTypeSelect).selectByValue("month");
		stepEnd();
		
	}
	
	public static void main(String args[]){
		CmTestBuilder.runSingleTestcase(new VirusMsgStas());
	}

}
