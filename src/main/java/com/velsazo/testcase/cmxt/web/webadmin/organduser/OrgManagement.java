/*
 * Edits the default-domain organisation in the webadmin console. setUp logs in with the Excel
 * row's account on the default domain. runTest opens organisation management from the menu,
 * selects the organisation by that domain, writes 1000 into two setting fields and saves, and
 * tearDown logs out. Nothing after the save is checked.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.OrgManagerPageElement;

public class OrgManagement extends CmTestcase {
	private String userName;
	/**
	 * Default domain; it completes the login name and is the key used to pick the organisation
	 * row.
	 */
	private String domain;
	private String pwd;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester01",
				"组织管理", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-xxx", "xxxx");
		try {
			// Only printed on failure; the testcaseInfo above stays assigned.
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
		// This logout runs without stepStart and stepEnd around it.
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
	}

	@Override
	public void runTest() throws Exception {
		stepStart("点击组织管理，选择组织管理");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		ViewObjects OrgManagerPage = vPageFac.getPage(XT5ViewPageFactory.Page.OrgManagerPage);
		indexPage
				.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl)
				.click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.OrgAndUser.OrgManagerLlb).click();
		// The organisation-name link is searched with the default domain as its key, so an
		// organisation matching that domain has to be listed.
		OrgManagerPage.searchViewElementNotNull(
				OrgManagerPageElement.OrgTable.OrgNameLnk, domain).click();
		stepEnd();

		stepStart("进入组织修改界面");
		// The same string 1000 is written to both the ErpNetDiskTxt and MeetingRoomTxt fields
		// before SaveBtn is clicked.
		String Num = "1000";
		OrgManagerPage.getViewElementNotNull(
				OrgManagerPageElement.OrgSetting.ErpNetDiskTxt).setText(Num);
		OrgManagerPage.getViewElementNotNull(
				OrgManagerPageElement.OrgSetting.MeetingRoomTxt).setText(Num);
		OrgManagerPage.getViewElementNotNull(
				OrgManagerPageElement.OrgSetting.SaveBtn).click();
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new OrgManagement());
	}
}
