/*
 * Searches the web admin organization manager for an organization, opens its detail form and
 * checks the name shown there. setUp reads only the login from the Excel data driver sheet keyed
 * by the class name, logs in, and sets the name to look up. runTest searches, opens and checks,
 * and tearDown logs out from the index page. main runs the case on its own through CmTestBuilder.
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
 * 组织管理——查看组织详细功能测试
 */
public class ViewOrgDetail extends CmTestcase {
	
	private String userName;
	private String pwd;
	private String domain;
	private String viewOrgName;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"author_b",
				"组织管理——查看组织详细功能测试",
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
		// The login name is the sheet's local part plus "@" and the default domain.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		// The organization looked up is the one named after the default domain, so no organization
		// name is read from the sheet.
		viewOrgName=domain;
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
		stepStart("搜索指定用户，点击查看详细页，检查用户名显示是否正确");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.OrgManagerLlb).click();
		ViewObjects orgMgrPage = vPageFac.getPage(XT5ViewPageFactory.Page.OrgManagerPage);
		// The keyword search filters the table first, and the row link is then located by the same
		// name.
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.Search.KeyWordTxt).setText(viewOrgName);
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.Search.SearchBtn).click();		
		orgMgrPage.searchViewElementNotNull(OrgManagerPageElement.OrgTable.OrgNameLnk, viewOrgName).click();
		// Reads the field's value property and compares it with checkContains instead of an exact
		// equality check.
		checker.checkContains(viewOrgName, orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgInfo.OrgNameTxt).getProperty("value"));
		stepEnd();
	}
		
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ViewOrgDetail());
	}
}
