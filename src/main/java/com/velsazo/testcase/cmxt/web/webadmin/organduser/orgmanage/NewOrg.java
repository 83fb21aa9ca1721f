/*
 * Creates a new organization through the web admin organization manager and checks that its name
 * then appears in the organization table. setUp reads the admin login, organization id, name and
 * domain from the Excel data driver sheet keyed by the class name, then logs in. runTest fills the
 * new organization form from those fields, and tearDown logs out from the index page. main runs
 * the case on its own through CmTestBuilder.
 */
package com.velsazo.testcase.cmxt.web.webadmin.organduser.orgmanage;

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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.OrgManagerPageElement;

/**
 * 组织管理——新建组织功能测试
 */
public class NewOrg extends CmTestcase {
	
	private String userName;
	private String pwd;
	private String domain;
	private String orgId;
	private String orgName;
	private String orgDomain;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"author_b",
				"组织管理——新建组织功能测试",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4,
				"xxxxx",
				"TCM-xxx");
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		// Only the local part comes from the sheet, and the default domain is appended after an @
		// sign.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		orgId = dataDriver.getValue(this.getClass().getName(), "orgId");
		orgName=dataDriver.getValue(this.getClass().getName(), "orgName");
		orgDomain=dataDriver.getValue(this.getClass().getName(), "orgDomain");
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
		stepStart("新建并保存组织，检查组织列表是否显示该组织名称");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		// Clicks the org-and-user label, unlike the other organization tests here, which hover
		// over it, then opens the organization manager entry.
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).click();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.OrgManagerLlb).click();
		ViewObjects orgMgrPage = vPageFac.getPage(XT5ViewPageFactory.Page.OrgManagerPage);
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.NewOrgBtn).click();
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.OrgIdTxt).setText(orgId);
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.OrgNameTxt).setText(orgName);
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.DomainTxt).setText(orgDomain);
		// Selects the drop-down option by its value attribute rather than its visible label, and
		// the add button is pressed only after that selection.
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.CosDdl).selectByValue("1");
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.AddCosBtn).click();
		// The new organization's admin password reuses the login password read in setUp.
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.AdminPwdTxt).setText(pwd);
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.SaveBtn).click();
		// Passes only if a table link matching orgName is found and displayed after saving. The
		// lookup runs directly on the table, with no keyword search first.
		checker.checkEquals(true, orgMgrPage.searchViewElementNotNull(OrgManagerPageElement.OrgTable.OrgNameLnk, orgName).isDisplayed());
		stepEnd();
	}
		
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new NewOrg());
	}
}
