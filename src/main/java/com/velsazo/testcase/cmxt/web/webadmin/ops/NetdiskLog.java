/*
 * Checks end to end that a folder created in the webmail enterprise netdisk shows up in the
 * webadmin netdisk operation log. setUp reads the account data from the Excel data driver, keyed
 * by this class name, and logs into webmail. runTest creates a folder with a timestamped name and
 * checks that it was created. It then opens webadmin in the same browser, filters the operation
 * log by the webmail account and looks for the folder name. tearDown logs out through the webadmin
 * index page, so it expects runTest to have left the browser in webadmin.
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
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.NetfolderOperLogPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.EnterpriseNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

public class NetdiskLog extends CmTestcase {
	/**
	 * userName is the full address (data value, "@", default domain), used both for the webmail
	 * login and as the log's operator filter; user is a separate webadmin login name that is sent
	 * with the same pwd.
	 */
	String userName, pwd, domain, user;
	/**
	 * runTest uses this instance field to build the webadmin URL; setUp declares a local variable
	 * of the same name instead.
	 */
	SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
			"创建网盘文件--查看网盘操作日志", CmTestcaseInfo.Important.High,
			CmTestcaseInfo.Version.XT5_0_4, "CM-XXX", "TCM-XXX");
		// A failure here is only printed, so initInfo still returns normally with testcaseInfo
		// already set.
		try {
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
		user = dataDriver.getValue(this.getClass().getName(), "user");
		stepStart("登录webmail");
		vPageFac.getViewBrowser().open(
				"http://" + settingsItemsManager.getServerAddress()
						+ settingsItemsManager.getWebmailHome());
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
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
		stepStart("登录webmail，点击进入企业网盘");
		ViewObjects webmailIndexPage = vPageFac.getIndexPage();
		ViewObjects enterpriseDiskPage = vPageFac.getEnterpriseNetDiskPage();
		ViewObjects personalDiskPage = vPageFac.getPersonalNetDiskPage();
		webmailIndexPage = vPageFac.getIndexPage();
		// The file icon leads to the personal netdisk, and the enterprise disk is reached from
		// that page's module links.
		webmailIndexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		personalDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		stepEnd();

		stepStart("新建网盘文件夹");
		// The folder name ends with the current epoch milliseconds, so each run uses a new name
		// and the later log search matches only this run's folder.
		String folderName = "文件夹" + Long.toString(System.currentTimeMillis());
		// The create-folder action is behind the More button, so that button is clicked first,
		// then the dialog is filled in and confirmed.
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.MoreBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.CreateFolderBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogTextEdit).setText(folderName);
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		checker.checkContains(
				"创建文件夹成功",
				enterpriseDiskPage.getViewElementNotNull(
						EnterpriseNetDiskPageElement.InfoPanel.InfoMsg).getText());
		// searchViewElementNotNull finds the FileName cell whose text matches folderName, and the
		// check passes only if that cell is displayed.
		checker.checkEquals(
				true,
				enterpriseDiskPage.searchViewElementNotNull(
						EnterpriseNetDiskPageElement.FileTable.FileName,
						folderName).isDisplayed());
		stepEnd();

		stepStart("登录webadmin,查看网盘操作日志");
		ViewObjects adminLoginPage = vPageFac.getWebadminLoginPage();
		// The browser goes straight to webadmin without logging out of webmail.
		vPageFac.getViewBrowser().open(
				"http://" + settingsItemsManager.getServerAddress()
						+ settingsItemsManager.getWebadminHome());
		// The admin login uses user, not userName, together with the webmail pwd.
		LoginInterface.loginWebadmin(adminLoginPage, user, pwd);
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		ViewObjects netdiskPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.NetfolderOperLogPage);
		// Opens the Ops menu, then its netdisk log entry, before the log page's elements are used.
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.OpsLbl).click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.Ops.NetfloderLogLlb).click();
		// The operator filter is the full webmail address that created the folder.
		netdiskPage.getViewElementNotNull(
				NetfolderOperLogPageElement.NetfolderOperLog.OperatorTxt)
				.setText(userName);
		netdiskPage.getViewElementNotNull(
				NetfolderOperLogPageElement.NetfolderOperLog.CheckBtn).click();
		// Passes only if a SubjectName cell in the log table matches this run's folderName.
		checker.checkEquals(
				true,
				netdiskPage.searchViewElementNotNull(
						NetfolderOperLogPageElement.NetfolderOperLog.DataTable.SubjectName,
						folderName).isDisplayed());
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs this testcase alone through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new NetdiskLog());
	}

}
