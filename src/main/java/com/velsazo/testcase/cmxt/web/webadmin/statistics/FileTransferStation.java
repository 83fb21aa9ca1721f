/*
 * Logs into web admin and opens the file transfer station statistics from the statistics center
 * menu. It queries the size distribution view and checks that its tab is displayed. It then
 * queries the type statistics view by month. setUp reads the user and password from the Excel
 * sheet, using this class name as the key, and logs in. tearDown logs out from the index page.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics.FileTransferInfoPageElement;

/**
 * 
 * 功能项:检查文件中转站
 * <p>
 * 操作步骤:
 * <p>
 * 1.点击统计中心，选择文件中转站
 * <p>
 * 2.点击大小分布，查看页面是否正常显示
 * <p>
 * 3.点击类型统计，按照月份查询
 * 
 */

public class FileTransferStation extends CmTestcase {
	
	/**
	 * Formed as the sheet value, "@", and the default domain, for example admin and d give
	 * admin@d.
	 */
	private String userName;
	private String domain;
	private String pwd;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester2",
				"文件中转站", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX", "TCM-XXX");
		try {
			// If getting the home module fails, the exception is printed and the case keeps its
			// previous module.
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager sim = SettingsItemsSingleton.getInstance();
		domain = sim.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		stepStart("点击统计中心，选择文件中转站");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		// The handle is obtained before navigating and is used only after the menu clicks below.
		ViewObjects filetransferPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.FileTransferInfoPage);
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.StatsCenterLbl).click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.StatsCenter.FiletransferLlb).click();
		stepEnd();
		
		stepStart("点击大小分布");
		// The same CheckBtn element is clicked for both views, once after choosing size
		// distribution and once after choosing type statistics with the month option.
		filetransferPage.getViewElementNotNull(FileTransferInfoPageElement.SizeDistributionLlb).click();
		filetransferPage.getViewElementNotNull(FileTransferInfoPageElement.CheckBtn).click();
		// This verifies that the size distribution tab is still displayed after the query. It does
		// not inspect any result data.
		checker.checkEquals(true, filetransferPage.getViewElementNotNull(FileTransferInfoPageElement.SizeDistributionLlb).isDisplayed());
		// Type statistics is covered within the same step, with no check of its own.
		filetransferPage.getViewElementNotNull(FileTransferInfoPageElement.TypeStatisticLlb).click();
		filetransferPage.getViewElementNotNull(FileTransferInfoPageElement.MonthRdo).click();
		filetransferPage.getViewElementNotNull(FileTransferInfoPageElement.CheckBtn).click();
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new FileTransferStation());
	}

}
