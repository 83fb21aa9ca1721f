/*
 * Checks that the webadmin netdisk operation log can be queried with filters. setUp builds the
 * login address from Excel data and the default domain, then logs into webadmin. runTest opens
 * Ops, then the netdisk log, and sets a recent-month range, a fixed operator and a fixed operation
 * name before running the query. The assertion only checks that the result table is displayed; it
 * does not look for a row that matches the filters. tearDown logs out through the webadmin index
 * page.
 */
package com.velsazo.testcase.cmxt.web.webadmin.ops;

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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.NetfolderOperLogPageElement;

public class NetfloderOperLog extends CmTestcase {

	/**
	 * userName is the data value, "@" and the default domain; runTest uses domain again for the
	 * operator filter.
	 */
	private String userName, pwd, domain;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"查看网盘操作日志", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX", "TCM-XXX");
		try {
			// A failure here is only printed, so initInfo still returns normally.
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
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
		stepStart("点击运维管理，选择网盘操作日志");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		// The page object is fetched before the navigation clicks, and its elements are looked up
		// only after them.
		ViewObjects netfloderOperLogPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.NetfolderOperLogPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.Ops.NetfloderLogLlb).click();
		stepEnd();

		stepStart("添加查询条件，查询网盘操作日志");
		// The recent-month radio button sets the time range of the query.
		netfloderOperLogPage.getViewElementNotNull(
				NetfolderOperLogPageElement.NetfolderOperLog.RecentMonthRdo)
				.click();
		// The operator is the fixed orgadmin account in the default domain, not the logged-in
		// userName.
		netfloderOperLogPage.getViewElementNotNull(
				NetfolderOperLogPageElement.NetfolderOperLog.OperationManTxt)
				.setText("orgadmin@" + domain);
		// The operation name filter is the fixed value "1M.rar".
		netfloderOperLogPage.getViewElementNotNull(
				NetfolderOperLogPageElement.NetfolderOperLog.OperationNameTxt)
				.setText("1M.rar");
		netfloderOperLogPage.getViewElementNotNull(
				NetfolderOperLogPageElement.NetfolderOperLog.CheckBtn).click();

		// Passes when the DataTbl element is displayed, whether or not it holds rows.
		checker.checkEquals(
				true,
				netfloderOperLogPage.getViewElementNotNull(
						NetfolderOperLogPageElement.NetfolderOperLog.DataTbl)
						.isDisplayed());
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs this testcase alone through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new NetfloderOperLog());
	}

}
