/*
 * Drives the webmail UI to create a personal address book contact with only a name and an email,
 * then finds that contact again and verifies the saved fields. setUp reads the account and contact
 * values from the Excel data driver, keyed by the class name, and appends the default domain to
 * both addresses before logging in. runTest expects that logged-in session and walks from the
 * index page to the address book, the new-contact form, save, the group filter and the search.
 * tearDown logs out from the index page, and the methods share state only through the private
 * fields.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.persaddrbook;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.AddrBookPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class NewSimpleContact extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	private String contactName;
	private String contactEmail;
	private String belongGrp;
	
	protected void initInfo() {
		// Registers the case metadata with the class name as identifier, a fixed description,
		// importance Common and version XT5_0_0.
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(), 
				"tester",
				"个人通讯录——新建联系人（仅有基本信息）功能测试", 
				CmTestcaseInfo.Important.Common, 
				CmTestcaseInfo.Version.XT5_0_0, 
				"CM-12345",
				"TCM-xxxx");
	}
	
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		
		// The data cell holds only the local part, so '@' and the default domain from settings are
		// appended and the login always uses the configured domain.
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		contactName = dataDriver.getValue(this.getClass().getName(), "contactName");
		// The contact address gets the same default domain, and this full string is later both the
		// search term and the value expected in the contact details.
		contactEmail = dataDriver.getValue(this.getClass().getName(), "contactEmail") + "@" + domain;
		// Fixed group label that the saved contact is looked up under; PageFlip uses the same
		// literal as its add-to-personal target.
		belongGrp = "未分组联系人";
		
		stepStart("登录");
		ViewObjects page = vPageFac.getLoginPage();
		Logininterface.loginWebmail(page, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects page = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(page);
		stepEnd();
	}
	
	public void runTest() throws Exception {
		stepStart("进入通讯录页面");
		ViewObjects page = vPageFac.getIndexPage();
		page.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		page = vPageFac.getAddrBookPage();
		stepEnd();
		
		stepStart("点击进入个人通讯录，点击左侧面板中的新建联系人链接");
		page.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
		page.getViewElementNotNull(AddrBookPageElement.PABNewContactLlb).click();
		stepEnd();
		
		stepStart("输入姓名和邮件地址，点击保存更改，搜索并点击该联系人，检测信息是否正确");
		page.getViewElementNotNull(AddrBookPageElement.PABContactNameTxt).setText(contactName);
		page.getViewElementNotNull(AddrBookPageElement.PABContactEmailTxt).setText(contactEmail);
		page.getViewElementNotNull(AddrBookPageElement.PABSaveBtn).click();
	
		// Opens the PABGroupLbl entry that matches belongGrp in the left panel before the search
		// is started.
		page.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, belongGrp).click();
		page.getViewElementNotNull(AddrBookPageElement.PABSearchBtn).click();
		page.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).setText(contactEmail);
		page.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).pressEnter();
		// Clicking the email cell of the search result opens the contact's details, which the two
		// checks below read.
		page.getViewElementNotNull(AddrBookPageElement.PABSearchRSTbl.ContactEmailCol).click();
		// The screenshot is named after the class and taken before the checks run.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// Compares the entered values with the detail texts through checkContains, one check for
		// the name and one for the email.
		checker.checkContains(contactName, page.getViewElementNotNull(AddrBookPageElement.PABContactNameTxtMsg).getText());
		checker.checkContains(contactEmail, page.getViewElementNotNull(AddrBookPageElement.PABContactEmailTxtMsg).getText());
		stepEnd();
	}
	
	public static void main(String[] args) {
		// Runs this case on its own through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new NewSimpleContact());
	}
}
