/*
 * Logs a webmail user in, opens the personal address book, fills in a new contact's basic and
 * other details, saves it, then finds the contact again by email and checks each shown detail
 * against what was typed. setUp reads all test data from the Excel data driver, keyed by this
 * class's name, into the fields and signs in; runTest drives the address book page from those
 * fields; tearDown logs out from the index page. The fields are the shared state: each value typed
 * in runTest is the same one later checked, so changing a data value changes both the input and
 * the expectation.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.persaddrbook;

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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.AddrBookPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * 个人通讯录——新建联系人（包含基本信息和其他信息）功能测试
 * 
 */
public class NewContactWithOtherInfo extends CmTestcase{
	/**
	 * Full login address: the data-driven local part joined to the default domain with "@".
	 */
	private String userName;
	private String domain;
	private String pwd;
	private String contactName;
	private String contactEmail;
	private String belongGrp;
	private String ERPName;
	private String ERPAddr;
	private String ERPPostal;
	private String birthday;
	private String url;
	private String homeAddr;
	private String homePostal;
	
	@Override
	protected void initInfo() {
		super.testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(), 
				"tester", 
				"个人通讯录——新建联系人（包含基本信息和其他信息）功能测试", 
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0,
				"CM-12345", 
				"TCM-xxxx");
	}

	@Override
	protected void setUp() throws Exception {
		// Every getValue call below passes this class's full name as the first key, so the data
		// sheet must hold rows under that name for each column read.
		DataDriver d = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsManager = SettingsItemsSingleton.getInstance();
		this.domain = settingsManager.getDefaultDomain();
		this.userName = d.getValue(this.getClass().getName(), "userName") + "@" + this.domain;
		this.pwd = d.getValue(this.getClass().getName(), "pwd");
		this.contactName = d.getValue(this.getClass().getName(), "contactName");
		this.contactEmail = d.getValue(this.getClass().getName(), "contactEmail") + "@" + this.domain;
		// Fixed group label that runTest clicks to list the new contact; the form never picks a
		// group, so the contact is looked for under this ungrouped label.
		this.belongGrp = "未分组联系人";	
		this.ERPName = d.getValue(this.getClass().getName(), "ERPName");
		this.ERPAddr = d.getValue(this.getClass().getName(), "ERPAddr");
		this.ERPPostal = d.getValue(this.getClass().getName(), "ERPPostal");
		this.birthday = d.getValue(this.getClass().getName(), "birthday");
		this.url = d.getValue(this.getClass().getName(), "url");
		this.homeAddr = d.getValue(this.getClass().getName(), "homeAddr");
		this.homePostal = d.getValue(this.getClass().getName(), "homePostal");
		
		this.stepStart("登录");
		ViewObjects loginpage = this.vPageFac.getLoginPage();
		// Login goes through the XT5 style link, and runTest starts from the index page of this
		// session.
		Logininterface.loginWebmail(loginpage, userName, pwd, LoginPageElement.XT5StyleLnk);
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
		// Clicking the contact icon brings up the address book page that the next line obtains.
		indexpage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrbookpage = this.vPageFac.getAddrBookPage();
		this.stepEnd();	
				
		this.stepStart("点击进入个人通讯录，点击左侧面板中的新建联系人链接");
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();		
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABNewContactLlb).click();
		this.stepEnd();	
		
		this.stepStart("输入基本信息和其他信息，点击保存更改，搜索并点击该联系人，检测信息是否正确");
		// Each field filled here has a matching display element that the checks at the end of this
		// method read back after the contact is reopened.
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABContactNameTxt).setText(this.contactName);
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABContactEmailTxt).setText(this.contactEmail);
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABERPNameTxt).setText(this.ERPName);
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABERPAddrTxt).setText(this.ERPAddr);
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABERPPostalTxt).setText(this.ERPPostal);
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABBirthdayTxt).setText(this.birthday);
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABUrlTxt).setText(this.url);
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABHomeAddrTxt).setText(this.homeAddr);
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABHomePostalTxt).setText(this.homePostal);
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABSaveBtn).click();
		// Fixed pause after saving, before the group label is looked up, giving the list time to
		// show the saved contact.
		WaitManager.waitTime(500);
		// Opening the ungrouped label first puts the list where the new contact should sit before
		// the search runs.
		addrbookpage.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, this.belongGrp).click();
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn).click();
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).setText(this.contactEmail);
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).pressEnter();
		// Clicking the email cell of the search result opens that contact's details, which the
		// display elements checked below read from.
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABSearchRSTbl.ContactEmailCol).click();
		// The screenshot records the details page as shown when the checks run.
		this.vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// checkContains is used rather than an exact match, so the displayed text may hold more
		// than the stored value and still pass.
		checker.checkContains(this.contactName, addrbookpage.getViewElementNotNull(AddrBookPageElement.PABContactNameTxtMsg).getText());
		checker.checkContains(this.contactEmail, addrbookpage.getViewElementNotNull(AddrBookPageElement.PABContactEmailTxtMsg).getText());
		checker.checkContains(this.ERPName, addrbookpage.getViewElementNotNull(AddrBookPageElement.PABERPNameTxtMsg).getText());
		checker.checkContains(this.ERPAddr, addrbookpage.getViewElementNotNull(AddrBookPageElement.PABERPAddrTxtMsg).getText());
		checker.checkContains(this.ERPPostal, addrbookpage.getViewElementNotNull(AddrBookPageElement.PABERPPostalTxtMsg).getText());
		checker.checkContains(this.birthday, addrbookpage.getViewElementNotNull(AddrBookPageElement.PABBirthdayTxtMsg).getText());
		checker.checkContains(this.url, addrbookpage.getViewElementNotNull(AddrBookPageElement.PABUrlTxtMsg).getText());
		checker.checkContains(this.homeAddr, addrbookpage.getViewElementNotNull(AddrBookPageElement.PABHomeAddrTxtMsg).getText());
		checker.checkContains(this.homePostal, addrbookpage.getViewElementNotNull(AddrBookPageElement.PABHomePostalTxtMsg).getText());		
		this.stepEnd();		
	}
	
	/**
	 * Runs only this test case through CmTestBuilder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new NewContactWithOtherInfo());
	}
}
