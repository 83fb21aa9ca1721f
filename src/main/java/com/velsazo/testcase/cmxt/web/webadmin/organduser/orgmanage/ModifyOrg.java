/*
 * Drives the web admin console to add two more domains to an existing organization, fill three
 * option fields, save, and check the domain column of the organization table. setUp reads the test
 * data from the Excel data driver sheet keyed by the class name and stores it in fields that
 * runTest then reads. setUp logs in, runTest expects that session to be open, and tearDown logs
 * out from the index page. main runs the case on its own through CmTestBuilder.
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

public class ModifyOrg extends CmTestcase {
	
	private String userName;
	private String pwd;
	private String domain;
	private String orgId;
	private String orgDomainII;
	private String orgDomainIII;
	private String orgName;
	private String orgDomain;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"author_a",
				"修改组织为多域名--开启服务",
				CmTestcaseInfo.Important.High,
				CmTestcaseInfo.Version.XT5_0_4,
				"xxxxx",
				"TCM-xxx");
		try {
			// The module is the web admin home from the settings singleton. Any exception is
			// printed and swallowed, so initInfo still returns with testcaseInfo already set.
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
		userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		orgId = dataDriver.getValue(this.getClass().getName(), "orgId");
		orgDomainII = dataDriver.getValue(this.getClass().getName(), "orgDomainII");
		orgDomainIII = dataDriver.getValue(this.getClass().getName(), "orgDomainIII");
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
		stepStart("点击用户与组织，进入组织管理，选择要修改的组织");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		ViewObjects orgMgrPage = vPageFac.getPage(XT5ViewPageFactory.Page.OrgManagerPage);
		// Hovers over the org-and-user label instead of clicking it, then clicks the organization
		// manager entry.
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.OrgManagerLlb).click();
		// Finds the organization's name link in the table by orgName and clicks it to open that
		// organization's settings form.
		orgMgrPage.searchViewElementNotNull(OrgManagerPageElement.OrgTable.OrgNameLnk, orgName).click();
		stepEnd();
		
		stepStart("添加多域名，添加cos、会议室、邮件列表、开启企业网盘");
		// The single domain field is reused: each domain is typed and then added with its own
		// button press. This puts orgDomainII before orgDomainIII, which is the order the final
		// check expects.
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.DomainTxt).setText(orgDomainII);
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.AddDomainBtn).click();
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.DomainTxt).setText(orgDomainIII);
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.AddDomainBtn).click();
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.MeetingRoomChk).click();
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.MeetingRoomTxt).setText("1000");
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.MailListChk).click();
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.MailListTxt).setText("1000");
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.ErpNetDiskChk).click();
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.ErpNetDiskTxt).setText("1000");
		stepEnd();
		
		stepStart("保存后,查看组织域名是否增加");
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.SaveBtn).click();
		// Goes back to the list because the check below reads the domain column of the table, not
		// the form.
		orgMgrPage.getViewElementNotNull(OrgManagerPageElement.OrgSetting.BackBtn).click();
		// Expects the original domain followed by the two added ones, joined by commas with no
		// spaces. With orgDomain a.com, orgDomainII b.com and orgDomainIII c.com, the cell must
		// read exactly a.com,b.com,c.com.
		checker.checkEquals(orgDomain+","+orgDomainII+","+orgDomainIII,orgMgrPage.searchViewElementNotNull(OrgManagerPageElement.OrgTable.OrgDomain, orgName).getText());
		stepEnd();
	
	}
		
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ModifyOrg());
	}
}
