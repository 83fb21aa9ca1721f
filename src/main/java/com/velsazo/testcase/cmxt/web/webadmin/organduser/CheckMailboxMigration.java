/*
 * Checks the mailbox migration query in the webadmin console. setUp logs in with the Excel row's
 * account completed by the default domain. runTest opens the migration page from the
 * organisation-and-user menu, moves to the state query, searches one account and asserts that the
 * result table is displayed, and tearDown logs out from the index page. The domain field is shared
 * between the login name and the searched name.
 */
package com.velsazo.testcase.cmxt.web.webadmin.organduser;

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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.MailboxMigrationPageElement;

public class CheckMailboxMigration extends CmTestcase {
	private String userName;
	private String pwd;
	/**
	 * Default domain from settings; used both for the login name and for the queried account.
	 */
	private String domain;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester01",
				"查询邮箱搬家情况", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX",
				"TCM-XXX");
		try {
			// Printed only on failure; the testcaseInfo set above is kept.
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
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
		stepStart("进入组织与用户，选择邮箱搬家");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		// Page object obtained before navigation; its elements are resolved after the menu clicks.
		ViewObjects mailboxMigrationPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.MailboxMigrationPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl)
				.click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.OrgAndUser.MailboxMigrationLlb).click();
		stepEnd();

		stepStart("查看邮箱搬家情况");
		// StartMigrationLlb is clicked before StateQueryLlb, so the query form is reached through
		// the migration entry.
		mailboxMigrationPage
				.getViewElementNotNull(
						MailboxMigrationPageElement.MailboxMigration.StartMigrationLlb)
				.click();
		mailboxMigrationPage
				.getViewElementNotNull(
						MailboxMigrationPageElement.MailboxMigration.StateQueryLlb)
				.click();
		// The searched account has the fixed local part aaa on the default domain, not a value
		// from the data row.
		mailboxMigrationPage.getViewElementNotNull(
				MailboxMigrationPageElement.MailboxMigration.UserNameTxt)
				.setText("aaa@" + domain);
		mailboxMigrationPage
				.getViewElementNotNull(
						MailboxMigrationPageElement.MailboxMigration.CheckBtn)
				.click();
		// The only verification in this case: it passes when the result table is displayed,
		// whatever rows it holds.
		checker.checkEquals(
				true,
				mailboxMigrationPage.getViewElementNotNull(
						MailboxMigrationPageElement.MailboxMigration.DataTbl)
						.isDisplayed());
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new CheckMailboxMigration());
	}
}
