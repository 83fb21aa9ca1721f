/*
 * Logs in, copies a data-driven list of organization address book contacts into the personal
 * address book, then creates a personal group, adds those contacts to it through the
 * add-from-address-book dialog, and checks both the group and its members. setUp fills aContact
 * and does the copying, so the picker in runTest can find the contacts in the personal book;
 * runTest creates and verifies the group; tearDown logs out. aContact is the shared state: the
 * same full addresses are copied in setUp, searched and ticked in runTest, and finally looked for
 * in the group's email column.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.persaddrbook;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.AddrBookPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * 个人通讯录——新建联系组，并从通讯录添加联系人功能测试
 * 
 */
public class NewGrpWithContact extends CmTestcase{
	private String userName;
	private String domain;
	private String pwd;
	private String grpName;
	/**
	 * Full email addresses of the contacts to add, one per entry of the comma-separated data
	 * value.
	 */
	private String[] aContact;
	
	@Override
	protected void initInfo() {
		super.testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(), 
				"tester", 
				"个人通讯录——新建联系组，并从通讯录添加联系人功能测试", 
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0,
				"CM-12345", 
				"TCM-xxxx");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver d = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsManager = SettingsItemsSingleton.getInstance();
		this.domain = settingsManager.getDefaultDomain();
		this.userName = d.getValue(this.getClass().getName(), "userName") + "@" + this.domain;
		this.pwd = d.getValue(this.getClass().getName(), "pwd");
		this.grpName = "group name";
		// split(",") keeps surrounding spaces, so "user1, user2" gives " user2"; an empty value
		// yields one empty entry, which becomes just "@" plus the domain.
		this.aContact = d.getValue(this.getClass().getName(), "contact").split(",");
		for( int i = 0; i < this.aContact.length; i++ ){
			this.aContact[i] = this.aContact[i] + "@" + this.domain;
		}
		
		this.stepStart("登录");
		ViewObjects loginpage = this.vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginpage, userName, pwd, LoginPageElement.XT5StyleLnk);
		this.stepEnd();
		
		this.stepStart("进入通讯录页面，进入组织通讯录，点击搜索按钮");
		ViewObjects indexpage = this.vPageFac.getIndexPage();
		indexpage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrbookpage = this.vPageFac.getAddrBookPage();
		addrbookpage.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		addrbookpage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
		this.stepEnd();
		
		this.stepStart("预先从组织通讯录添加多个联系人进个人通讯录");
		// Each address is searched and its result row ticked; the ticks build up so the one add
		// action below copies all of them.
		for( int i = 0; i < this.aContact.length; i++ ){
			addrbookpage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(this.aContact[i]);
			addrbookpage.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
			addrbookpage.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
		}
		addrbookpage.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
		// Hovering the add-to-personal menu opens its options so the ungrouped option can be found
		// and clicked.
		addrbookpage.getViewElementNotNull(AddrBookPageElement.OABAddToPABMns).moveToElement();
		addrbookpage.searchViewElementNotNull(AddrBookPageElement.OABAddToPABMnsOpt, "未分组联系人").click();
		this.stepEnd();
		

	}

	@Override
	protected void tearDown() throws Exception {
		this.stepStart("登出");
		ViewObjects xt5indexpage = this.vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(xt5indexpage);
		this.stepEnd();		
	}

	@Override
	public void runTest() throws Exception {
		this.stepStart("进入通讯录页面");
		ViewObjects indexpage = this.vPageFac.getIndexPage();
		indexpage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrbookpage = this.vPageFac.getAddrBookPage();
		this.stepEnd();
		
		this.stepStart("进入个人通讯录，点击新建联系组，输入组名");
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();		
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABNewGrpLlb).click();	
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABGrpNameTxt).setText(this.grpName);
		this.stepEnd();

		this.stepStart("点击从通讯录添加，搜索并选中指定的联系人，点击确定并确定新建组CM-22391");
		// Opens the picker dialog whose search box and contact table are used in the loop below.
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABAddContactLnk).click();
		ViewElement e;
		// The search box is fetched once and reused for every contact.
		e = addrbookpage.getViewElementNotNull(AddrBookPageElement.AddrSearchTxt);
		for( int i = 0; i < this.aContact.length; i++ ){
			// The search text is what getUserName returns for the full address, not the address
			// itself.
			e.setText(SystemUtensil.userutil.getUserName(this.aContact[i]));
			e.pressEnter();		
			addrbookpage.getViewElementNotNull(AddrBookPageElement.ContactTbl.ContactChkCol).click();
		}
		// The dialog's OK closes the picker with the ticked contacts before the group form's OK
		// creates the group with them.
		addrbookpage.getViewElementNotNull(AddrBookPageElement.DialogOKBtn).click();
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABOKBtn).click();
		this.stepEnd();
		
		this.stepStart("点击联系组管理，检测新建的组是否显示在联系组管理列表中以及左侧联系组列表中");
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABContactManageLlb).click();
		this.vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkEquals(true, addrbookpage.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, this.grpName).isDisplayed());
		checker.checkEquals(true, addrbookpage.searchViewElementNotNull(AddrBookPageElement.PABGrpManageTbl.GrpNameLnkCol, this.grpName).isDisplayed());
		this.stepEnd();
		
		this.stepStart("点击刚新建的联系组，检测刚才加入的联系人是否存在该组下");
		// Clicking the new group's name lists its members in the contact table read next.
		addrbookpage.searchViewElementNotNull(AddrBookPageElement.PABGrpManageTbl.GrpNameLnkCol, this.grpName).click();
		ViewElement[] aContactEmail = addrbookpage.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
		String allContactEmail = "";
		for( int i = 0; i < aContactEmail.length; i++ ){
			allContactEmail = allContactEmail + aContactEmail[i].getText();
		}
		// A second screenshot under the same name records the member list.
		this.vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		for( int i = 0; i < this.aContact.length; i++ ){
			checker.checkContains(this.aContact[i], allContactEmail);
		}
		this.stepEnd();		
	}
	
	public static void main(String[] args) {
		// Runs only this test case through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new NewGrpWithContact());
	}
}
