/*
 * Logs into web admin and opens the enterprise disk page from the statistics center menu. It then
 * switches to the upload/download view and queries it for the orgadmin account in the default
 * domain. setUp reads the login user and password from the Excel sheet, using this class name as
 * the key, and logs in. tearDown logs out from the index page. runTest only performs the
 * navigation and the query and records no checker comparison.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics.EnterpriseDiskInfoPageElement;

/**
 * 
 * 功能项:企业网盘检查
 * <p>
 * 操作步骤:
 * <p>
 * 1.点击统计中心，选择企业网盘
 * <p>
 * 2.点击上下/下载，按用户查询表格
 * 
 */

public class EnterpriseDisk extends CmTestcase {
	
	/**
	 * The sheet user name with "@" and the default domain appended, for example admin becomes
	 * admin@d.
	 */
	private String userName;
	private String domain;
	private String pwd;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester2",
				"企业网盘检查", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX",
				"TCM-XXX");
		try {
			// An exception here is printed and swallowed, so initInfo always completes.
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager sim = SettingsItemsSingleton.getInstance();
		// The domain is kept in a field because runTest reuses it to build the queried account.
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
		stepStart("点击统计中心，选择企业网盘");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		// The page handle is fetched before the menu clicks that display it, and it is used only
		// after them.
		ViewObjects enterprisediskPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.EnterpriseDiskInfoPage);
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.StatsCenterLbl).click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.StatsCenter.EnterpriseDiskLlb).click();
		stepEnd();
		
		stepStart("点击上下/下载，查看表格");
		enterprisediskPage.getViewElementNotNull(EnterpriseDiskInfoPageElement.UpDownloadLlb).click();
		// The queried account is fixed to orgadmin in the default domain, regardless of the login
		// user from the sheet.
		enterprisediskPage.getViewElementNotNull(EnterpriseDiskInfoPageElement.userTxt).setText("orgadmin@" + domain);
		enterprisediskPage.getViewElementNotNull(EnterpriseDiskInfoPageElement.checkBtn).click();
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new EnterpriseDisk());
	}

}
