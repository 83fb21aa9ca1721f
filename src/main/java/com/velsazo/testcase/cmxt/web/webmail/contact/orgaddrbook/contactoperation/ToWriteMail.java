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
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * 测试点<br>
 * 组织通讯录——联系人操作——跳转至写信功能测试
 */
public class ToWriteMail extends CmTestcase {

	// settings
	private String userName;
	private String domain;
	private String pwd;
	private String[] aContact;
	private String departName;
	
	/**
	 * initializes test case information
	 */
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"组织通讯录——联系人操作——跳转至写信功能测试",
				CmTestcaseInfo.Important.High,
				CmTestcaseInfo.Version.XT5_0_4, "CM-12345", "TCM-xxxx");
	}
	
	/**
	 * reads test data and logs in to webmail
	 */
	@Override
	protected void setUp() throws Exception {
		// Every data value is looked up with this class's full name as the key, so renaming or
		// moving the class means renaming its rows in the Excel data too.
		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
		domain = settings.getDefaultDomain();
		userName = dd.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		// set test data
		aContact = dd.getValue(this.getClass().getName(), "contact").split(",");
		for (int i = 0; i < aContact.length; i++) {
			aContact[i] = aContact[i] + "@" + domain;
		}
		departName = dd.getValue(this.getClass().getName(), "departName");
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();	
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	/**
	 * logout
	 */
	@Override
	protected void tearDown() throws Exception {
		// Logout starts from the index page, so every step must leave the browser where that page
		// can be reached.
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		stepStart("进入通讯录页面");
		// view index page
		ViewObjects indexPage = vPageFac.getIndexPage();
		// click contact
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		// view addr book page - com.velsazo.framework.CmTestcase.vPageFac
		ViewObjects addrBookPage = vPageFac.getAddrBookPage();
		stepEnd();
		
		stepStart("点击进入组织通讯录，点击搜索按钮");
		// click organization address book left list button
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		// click organization address book search
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
		stepEnd();
		
		stepStart("搜索点击对应联系人，点击写信按钮，检查是否跳转至写信页及收件人是否显示正确");
		// view write mail page
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		// search contact in organization address book
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[0]);
		// click search start button
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
		// click contact
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactEmailCol).click();
		// click organization address book write mail button
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABWriteMailBtn).click();
		// capture screen
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// check if mail tab is displayed
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		// check mailto
		checker.checkContains(aContact[0], writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxtMsg).getText());
		// cancel
		writeMailPage.getViewElementNotNull(WriteMailPageElement.CancelBtn).click();
		// click dialog save button
		if (null != writeMailPage.getViewElementAllowNull(WriteMailPageElement.DialogSaveBtn)) {
			// This is reached only when the dialog is present. getViewElementAllowNull returns
			// null instead of failing, so the step passes whether or not a dialog appears after
			// cancel.
			writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogSaveBtn).click();
		}
		// The next step types straight into OABSearchTxt without clicking OABLlb or OABSearchBtn
		// again. It relies on the organization search view still being open after returning to
		// contacts.
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		stepEnd();
		
		stepStart("依次搜索并勾选联系人，所有联系人勾选后点击写信按钮，检查是否跳转至写信页及收件人是否显示正确");
		// Each search replaces the result table, yet the checks below expect every contact as a
		// recipient. This relies on ticks from earlier searches staying selected across later
		// searches.
		for (int i = 0; i < aContact.length; i++) {
			// search contact in organization address book
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
			// click search start button
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
			// click contact
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
		}
		// click organization address book write mail button
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABWriteMailBtn).click();
		// capture screen
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// check if mail tab is displayed
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		// check mailto
		ViewElement[] aMailTo = writeMailPage.getViewElements(WriteMailPageElement.MailToTxtMsg);
		// This assumes one MailToTxtMsg element per contact, in the same order as aContact. If
		// there are fewer elements than contacts, aMailTo[i] throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < aContact.length; i++) {
			checker.checkContains(aContact[i], aMailTo[i].getText());
		}
		// cancel
		writeMailPage.getViewElementNotNull(WriteMailPageElement.CancelBtn).click();
		// click dialog save button
		if (null != writeMailPage.getViewElementAllowNull(WriteMailPageElement.DialogSaveBtn)) {
			writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogSaveBtn).click();
		}
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		stepEnd();
		
		// The contacts ticked in the previous step are still selected. OABCancelAllBtn clears them
		// first, otherwise they would also land in the recipient list checked below.
		stepStart("勾选指定部门，搜索并勾选一个联系人，点击写信按钮，检查是否跳转至写信页及收件人是否显示正确");	
		// click organization address book cancel all select button
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABCancelAllBtn).click();
		// click organization address book return button
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABReturnBtn).click();
		// click department
		addrBookPage.searchViewElementNotNull(AddrBookPageElement.OABContactTbl.ContactChkCol, departName).click();
		// click organization address book search
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
		// search contact in organization address book
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[0]);
		// click search start button
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
		// click contact
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
		// click organization address book write mail button
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABWriteMailBtn).click();
		// capture screen
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// check if mail tab is displayed
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		// check mailto list
		checker.checkContains(departName, writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).getText().trim());
		// The department and the contact are both expected in the same MailToListTxt text.
		// checkContains tests for a substring, so their order in the list does not matter.
		checker.checkContains(aContact[0], writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).getText().trim());
		// cancel
		writeMailPage.getViewElementNotNull(WriteMailPageElement.CancelBtn).click();
		// click dialog save button
		if (null != writeMailPage.getViewElementAllowNull(WriteMailPageElement.DialogSaveBtn)) {
			writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogSaveBtn).click();
		}
		stepEnd();
	}

	/**
	 * Runs only this test case through the builder, with the same setUp, runTest and tearDown
	 * order.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ToWriteMail());
	}

}
