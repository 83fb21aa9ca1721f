/*
 * Drives the webmail UI to check adding organization address book contacts to newly created
 * personal address book groups. setUp reads the account and contacts from the Excel test data
 * under this class name, appends the default domain and logs in. runTest first selects one
 * searched contact and creates a group named after its address. It then ticks every contact and
 * creates a group named "all". After each addition it opens the new group in the personal book and
 * checks its email column. tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.orgaddrbook.contactoperation;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.AddrBookPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * 组织通讯录—联系人操作——添加至个人通讯录中新建组功能测试
 * 
 */
public class AddToPABNewGroup extends CmTestcase{

	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Full contact addresses; element 0 is both the single contact and the name of its new group.
	 */
	private String[] aContact;
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"组织通讯录——联系人操作——添加至个人通讯录中新建组功能测试",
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
		// and an empty cell gives one entry "@d".
		aContact = testData.getValue(this.getClass().getName(), "contact").split(",");
		for(int i=0;i<aContact.length;i++)
		{
			aContact[i] = aContact[i]+"@"+domain;
		}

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
		// Unlike the preset-group test, the search button is clicked right after opening the
		// organization book, with no pause.
		addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
		stepEnd();
		
		stepStart("搜索出指定联系人，选择添加至新建组，输入组的名字后点击确定，并进入个人通讯录检查添加/更新是否成功");

		// Searches for the first contact and clicks its email cell to select that single result.
		addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[0]);
		addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
		addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactEmailCol).click();
		addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
		// The submenu is hovered so that the new-group button inside it appears and can be
		// clicked.
		addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABAddToPABMns).moveToElement();
		addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABNewGroupBtn).click();
		// The new group takes the first contact's full address as its name, and that same string
		// is later used to find its label in the personal book.
		addrBookPageView.getViewElementNotNull(AddrBookPageElement.DialogInputTxt).setText(aContact[0]);
		addrBookPageView.getViewElementNotNull(AddrBookPageElement.DialogOKBtn).click();
		
		addrBookPageView.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
		addrBookPageView.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl,aContact[0]).click();
		// The group's email cells are joined with no separator, so the check only tests that the
		// address occurs somewhere in that text.
		ViewElement[] aContactEmail = addrBookPageView.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
		String allContactEmail = "";
		for(int j=0;j<aContactEmail.length;j++)
			allContactEmail = allContactEmail+aContactEmail[j].getText();
		// The screenshot is taken before the check and tagged with the class name.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkContains(aContact[0], allContactEmail);
		// Switches back to the organization book, where the multi-contact step searches and ticks.
		addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		stepEnd();
		
		stepStart("依次搜索勾选联系人，选择添加至新建组，输入组的名字后点击确定，并进入个人通讯录检查添加/更新是否成功");
		// Each contact is searched in turn and its result checkbox ticked; the add below then acts
		// on whatever selection this leaves.
		for(int i=0;i<aContact.length;i++)
		{
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
		}
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABAddToPABMns).moveToElement();
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.OABNewGroupBtn).click();
			// The multi-contact group is named with the literal "all", which is also the text used
			// to find its label afterwards.
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.DialogInputTxt).setText("all");
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.DialogOKBtn).click();
			
			addrBookPageView.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
			addrBookPageView.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl,"all").click();
			aContactEmail = null;
			// The array and text from the single-contact check are reused and rebuilt from the
			// "all" group's email column.
			aContactEmail = addrBookPageView.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
			allContactEmail = "";
			for(int j=0;j<aContactEmail.length;j++)
				allContactEmail = allContactEmail+aContactEmail[j].getText();
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			// Every configured contact must occur in the joined email text of the "all" group.
			for(int j=0;j<aContact.length;j++)
				checker.checkContains(aContact[j], allContactEmail);
		stepEnd();
	}
	
	/**
	 * Standalone entry point that runs only this test case through CmTestBuilder.
	 */
	public static void main(String[] args) {
		CmTestcase testcase = new AddToPABNewGroup();
		CmTestBuilder.runSingleTestcase(testcase);
	}	
}
