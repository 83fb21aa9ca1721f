/*
 * Checks that the webmail file transfer station shows its file count and capacity usage text.
 * setUp builds the login name from an Excel data row keyed by this class name plus the default
 * domain, and reads the password. runTest logs in with them, opens the file icon, follows the
 * transfer station link on the personal net disk page, and asserts that both messages are
 * displayed and non-empty. tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.transferstation;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.TransferStationPageElement;

/**
 * 文件中转站_中转站文件数目及容量使用情况显示功能测试
 */
public class StationStatus extends CmTestcase {

	private String userName;
	private String domain;
	private String pwd;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "文件中转站_中转站文件数目及容量使用情况显示功能测试", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-810");
	}

	/**
	 * Both data lookups use this class's fully qualified name as the key, so renaming or moving
	 * the class needs matching rows in the Excel data.
	 */
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		// 获得domain
		domain = settingsItemsManager.getDefaultDomain();
		// 获得用户名
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		// 获得密码
		pwd = dataDriver.getValue(this.getClass().getName(),"pwd");
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {

		stepStart("登录webmail");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage,
				userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();

		stepStart("进入文件中转站");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn)
				.click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn)
				.pressEsc();
		ViewObjects netDiskPage = vPageFac
				.getPersonalNetDiskPage();
		netDiskPage
				.getViewElementNotNull(
						PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk)
				.click();
		// Looked up only after the link click, so the checks below act on the transfer station
		// view.
		ViewObjects transferStationPage = vPageFac
				.getTransferStationPage();
		stepEnd();

		stepStart("中转站状态（文件数目及容量使用情况）显示正常，内容不为空");
		// 文件数目及容量使用情况显示是否正常
		checker.checkEquals(true, transferStationPage
				.getViewElementNotNull(
						TransferStationPageElement.FileCountTxtMsg)
				.isDisplayed());
		checker.checkEquals(true, transferStationPage
				.getViewElementNotNull(
						TransferStationPageElement.CapacityTxtMsg)
				.isDisplayed());
		// 文件数目及容量使用情况显示是否为空
		checker.checkEquals(false, transferStationPage
				.getViewElementNotNull(
						TransferStationPageElement.FileCountTxtMsg).getText()
				.isEmpty());
		// String.isEmpty only tests for zero length, so text made only of spaces still passes
		// these checks.
		checker.checkEquals(false, transferStationPage
				.getViewElementNotNull(
						TransferStationPageElement.CapacityTxtMsg).getText()
				.isEmpty());
		stepEnd();
	}

	/**
	 * Runs this one case on its own through CmTestBuilder.
	 */
	public static void main(String args[]) {
		CmTestBuilder.runSingleTestcase(new StationStatus());
	}
}
