/*
 * Automated browser test that logs into webadmin and starts a manual backup from the security
 * management menu. setUp reads the account from the Excel data driver and logs in. runTest opens
 * the backup page, picks the organization-structure grouping and starts the backup. tearDown logs
 * out. The test passes if each element is found and the confirmation is accepted; the backup
 * result is not checked.
 */
package com.velsazo.testcase.cmxt.web.webadmin.security;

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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.ManualBackupPageElement;

/**
 * 
 * <dl>
 * <dd>Description: webadmin/安全管理</dd>
 * <p>
 *手动备份
 * </p>
 * </dl>
 * 
 * 
 */
public class ManualBackup extends CmTestcase{
	private String userName;
	private String domain;
	private String pwd;
	
	@Override
	protected void initInfo() {

		// Registers the case name, priority and module in testcaseInfo. setModule errors are
		// printed and swallowed.
		testcaseInfo=new CmTestcaseInfo(this.getClass().getName(),
				"qa_tester","手动备份",CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_4,"CM-xxx","TCM-XXX");
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void setUp() throws Exception {
		final DataDriver dataDriver =DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager=SettingsItemsSingleton.getInstance();
		domain=settingsItemsManager.getDefaultDomain();
		// Account name from the sheet keyed by the class name, joined with "@" and the default
		// domain.
		userName=dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd=dataDriver.getValue(this.getClass().getName(), "pwd");
		stepStart("登录 ");
		ViewObjects loginPage=vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// Logs out through the webadmin index page, where runTest leaves the browser.
		ViewObjects indexPage=vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		stepStart("点击安全管理，选择手动备份");
		ViewObjects indexPage=vPageFac.getWebadminIndexPage();
		// Page objects are fetched before navigation; their elements are looked up only when used
		// below.
		ViewObjects manualBackupPage=vPageFac.getPage(XT5ViewPageFactory.Page.ManualBackupPage);
		
		indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).click();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.ManualBackupLlb).click();
		stepEnd();
		
		stepStart("按组织结构归类备份");
		// Selects the organization-structure classification radio before starting, so the backup
		// uses that grouping.
		manualBackupPage.getViewElementNotNull(ManualBackupPageElement.OrganizationClassifyRdo).click();
		manualBackupPage.getViewElementNotNull(ManualBackupPageElement.StartBackupBtn).click();
		// Starting a backup raises a browser confirmation; accepting it lets the backup proceed
		// before logout.
		vPageFac.getViewBrowser().acceptAlert();
		stepEnd();
	}
	
	public static void main(String[] args) {
		// Runs this testcase alone through the framework builder.
		CmTestBuilder.runSingleTestcase(new ManualBackup());
	}
}
