/*
 * Drives the webmail UI to check that contacts from the organization address book can be added to
 * groups in the personal address book. setUp reads the account and contacts from the Excel test
 * data under this class name, appends the default domain and logs in. runTest opens the address
 * book and adds one searched contact to each of five preset groups. It then adds several ticked
 * contacts to the same groups, and after each addition reads the group's email column back and
 * checks it. tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.orgaddrbook.contactoperation;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.AddrBookPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * 组织通讯录—联系人操作——添加至个人通讯录功能测试
 * 
 */
public class AddToPAB extends CmTestcase{

	/**
	 * Login address, built as the data cell value plus "@" plus the default domain from settings.
	 */
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Full contact addresses; element 0 drives the single-contact step and every element drives
	 * the multi-contact step.
	 */
	private String[] aContact;
	/**
	 * Personal book group names; each is passed as the search argument both for the menu option
	 * and for the group label, so these groups are expected to exist already.
	 */
	private String[] aPABGroupName;
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"组织通讯录——联系人操作——添加至个人通讯录功能测试",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,"CM-12345",
				"TCM-xxxx");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver testData;
		// Values are looked up by this class's full name plus a column key, so the sheet must hold
		// a row for this class.
		testData = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = testData.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = testData.getValue(this.getClass().getName(), "pwd");		
		// The cell is split on commas without trimming: with domain d, "a,b" gives {"a@d","b@d"},
		// but "a, b" gives " b@d" for the second entry.
		aContact = testData.getValue(this.getClass().getName(), "contact").split(",");
		for(int i=0;i<aContact.length;i++)
		{
			aContact[i] = aContact[i]+"@"+domain;
		}
		aPABGroupName = new String[]{"朋友","亲人","同事","网友","重要联系人"};

		// Login goes through the XT5-style link of the login page.
		stepStart("登录");
		ViewObjects logInPageView = vPageFac.getLoginPage();
		Logininterface.loginWebmail(logInPageView, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();		
	
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPageView = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPageView);
		stepEnd();

	}
	
	public void runTest() throws Exception
	{
		
		stepStart("进入通讯录页面");
		ViewObjects indexPageView = vPageFac.getIndexPage();
		indexPageView.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrBookPageView = vPageFac.getAddrBookPage();
		stepEnd();

		stepStart("点击进入组织通讯录，点击搜索按钮");
		addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		// Pauses 500 between opening the organization book and clicking its search button.
		WaitManager.waitTime(500);
		addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
		stepEnd();

		stepStart("搜索出指定联系人，将单个联系人添加至（或更新）预设好的个人通讯录联系组，并进入个人通讯录检查添加/更新是否成功");
		// Searches for the first contact and clicks its email cell to select that single result
		// before the More menu is opened.
		addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[0]);
		addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
		addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactEmailCol).click();
		for(int i=0;i<aPABGroupName.length;i++)
		{
			// The submenu is hovered with moveToElement so that its group options appear, and then
			// the option named after the current group is clicked.
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABAddToPABMns).moveToElement();
			addrBookPageView.searchViewElementNotNull(AddrBookPageElement.OABAddToPABMnsOpt, aPABGroupName[i]).click();
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
			addrBookPageView.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl,aPABGroupName[i]).click();
			// The open group's email cells are joined with no separator, so the check only tests
			// that the address occurs somewhere in that text.
			ViewElement[] aContactEmail = addrBookPageView.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
			String allContactEmail = "";
			for(int j=0;j<aContactEmail.length;j++)
				allContactEmail = allContactEmail+aContactEmail[j].getText();
			// The screenshot is taken before the check and tagged with the class name.
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			checker.checkContains(aContact[0], allContactEmail);
			// Switches back to the organization book so the next group's More click is made from
			// there.
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		}
		stepEnd();
		
		stepStart("依次将多个联系人添加至（或更新）预设好的个人通讯录联系组，并进入个人通讯录检查添加/更新是否成功");
		// Each contact is searched in turn and its result checkbox ticked; the group loop below
		// then adds whatever selection this leaves.
		for(int i=0;i<aContact.length;i++)
		{
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
		}
		for(int i=0;i<aPABGroupName.length;i++)
		{
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABAddToPABMns).moveToElement();
			addrBookPageView.searchViewElementNotNull(AddrBookPageElement.OABAddToPABMnsOpt, aPABGroupName[i]).click();
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
			addrBookPageView.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl,aPABGroupName[i]).click();
			ViewElement[] aContactEmail = addrBookPageView.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
			String allContactEmail = "";
			for(int j=0;j<aContactEmail.length;j++)
				allContactEmail = allContactEmail+aContactEmail[j].getText();
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			// Every configured contact must appear in each group's joined email text, not just the
			// first.
			for(int j=0;j<aContact.length;j++)
				checker.checkContains(aContact[j], allContactEmail);
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		}
		stepEnd();
	}
	
	/**
	 * Standalone entry point that runs only this test case through CmTestBuilder.
	 */
	public static void main(String[] args) {
		CmTestcase testcase = new AddToPAB();
		CmTestBuilder.runSingleTestcase(testcase);
	}	
}
