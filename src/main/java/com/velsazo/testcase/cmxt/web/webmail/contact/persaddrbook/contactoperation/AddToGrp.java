/*
 * Tests adding a personal address book contact to contact groups, driven by an Excel data row
 * named after this class. setUp logs in and imports the configured contacts from the organisation
 * address book into the personal address book, filing them under the first of five group names.
 * runTest relies on that state and on the shared aContact and aPABGroupName fields. It first adds
 * one contact to each group in turn, then adds all contacts together to each group in turn. After
 * each add it checks that the new group lists the contact(s) and that the previous group still
 * does. tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.persaddrbook.contactoperation;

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
 * 个人通讯录——联系人操作——添加至联系组功能测试
 */
public class AddToGrp extends CmTestcase {

	private String userName;
	private String domain;
	private String pwd;
	private String[] aContact;
	/**
	 * Group names walked in index order; index 0 is also the group that setUp files the imported
	 * contacts under, so each later index is checked against the one before it.
	 */
	private String[] aPABGroupName;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester",
				"个人通讯录——联系人操作——添加至联系组功能测试",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0,
				"CM-12345",
				"TCM-xxxx");

	}

	@Override
	protected void setUp() throws Exception {

		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		// The data sheet holds only the local part; the default domain from settings completes the
		// login address.
		userName = dd.getValue(this.getClass().getName(), "userName") + "@"
				+ domain;
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		// The split does not trim, so spaces around commas in the data cell stay part of each
		// address.
		aContact = dd.getValue(this.getClass().getName(), "contact").split(",");
		for (int i = 0; i < aContact.length; i++)
			aContact[i] = aContact[i] + "@" + domain;

		aPABGroupName = new String[] { "朋友", "亲人", "同事", "网友", "重要联系人" };

		stepStart("登录");
		ViewObjects loginpage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginpage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		stepEnd();

		stepStart("进入通讯录页面，进入组织通讯录，点击搜索按钮");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();

		ViewObjects addrBookPage = vPageFac.getAddrBookPage();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn)
				.click();
		stepEnd();

		stepStart("预先从组织通讯录添加多个联系人进个人通讯录");
		// Each address is searched separately and its row's checkbox column is clicked, relying on
		// the searched contact appearing in that result table.
		for (int i = 0; i < aContact.length; i++) {
			addrBookPage.getViewElementNotNull(
					AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
			addrBookPage.getViewElementNotNull(
					AddrBookPageElement.OABSearchStartBtn).click();
			addrBookPage.getViewElementNotNull(
					AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
		}
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn)
				.click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAddToPABMns)
				.moveToElement();
		// The menu option is found by its text, here aPABGroupName[0], so the imported contacts
		// start out in that group.
		addrBookPage.searchViewElementNotNull(
				AddrBookPageElement.OABAddToPABMnsOpt, aPABGroupName[0])
				.click();
		stepEnd();

	}

	@Override
	protected void tearDown() throws Exception {

		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();

	}

	@Override
	public void runTest() throws Exception {

		stepStart("进入通讯录页面");

		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();

		ViewObjects addrBookPage = vPageFac.getAddrBookPage();
		stepEnd();

		stepStart("点击进入个人通讯录，点击搜索按钮");
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn)
				.click();
		stepEnd();

		stepStart("搜索出指定联系人，将联系人添加至指定联系组，查看该联系人的信息并进入联系组检查添加是否成功，且原联系组下仍存在联系人");
		// On i = 0 the contact is added to the group it was already placed in by setUp; later
		// passes add it to a new group.
		for (int i = 0; i < aPABGroupName.length; i++) {
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt)
					.setText(aContact[0]);
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt)
					.pressEnter();
			// Clicking the email cell opens the contact's details, which is where
			// PABBelongGrpTxtMsg is read after the add.
			addrBookPage.getViewElementNotNull(
					AddrBookPageElement.PABSearchRSTbl.ContactEmailCol).click();
			addrBookPage.getViewElementNotNull(
					AddrBookPageElement.PABContactMoreBtn).click();
			addrBookPage.getViewElementNotNull(
					AddrBookPageElement.PABAddToGrpMns).moveToElement();
			addrBookPage.searchViewElementNotNull(
					AddrBookPageElement.PABAddToGrpMnsOpt, aPABGroupName[i])
					.click();

			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			// The contact's group text must mention the group just chosen.
			checker.checkContains(
					aPABGroupName[i],
					addrBookPage.getViewElementNotNull(
							AddrBookPageElement.PABBelongGrpTxtMsg).getText());

			addrBookPage.searchViewElementNotNull(
					AddrBookPageElement.PABGroupLbl, aPABGroupName[i]).click();
			// Every email cell in the group's table is joined with no separator, and the contact's
			// address is then looked for in that one string.
			ViewElement[] aContactEmail = addrBookPage
					.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
			String bContactEmail = "";
			for (int j = 0; j < aContactEmail.length; j++) {
				bContactEmail += aContactEmail[j].getText();
			}
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			checker.checkContains(aContact[0], bContactEmail);

			// From the second group on, the group from the previous pass must still list the
			// contact, showing that adding to a group does not remove it from earlier groups.
			if (i != 0) {
				addrBookPage.searchViewElementNotNull(
						AddrBookPageElement.PABGroupLbl, aPABGroupName[i - 1])
						.click();
				aContactEmail = addrBookPage
						.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
				bContactEmail = "";
				for (int j = 0; j < aContactEmail.length; j++) {
					bContactEmail += aContactEmail[j].getText();
				}
				vPageFac.getViewBrowser().takeScreenShot(
						this.getClass().getName());
				checker.checkContains(aContact[0], bContactEmail);
			}

			// Reopens the search box so the next pass can search for the contact again.
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn)
					.click();
		}
		stepEnd();

		stepStart("依次搜索勾选联系人，将联系人添加至指定联系组，并进入联系组检查添加是否成功，且原联系组下仍存在联系人");
		for (int i = 0; i < aPABGroupName.length; i++) {
			// Returns to the "所有联系人" list and reopens search before each bulk add, because the
			// last step of the previous pass left a single group open.
			addrBookPage.searchViewElementNotNull(
					AddrBookPageElement.PABGroupLbl, "所有联系人").click();
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn)
					.click();
			// Ticks every configured contact, one search at a time, so the add applies to all of
			// them together.
			for (int j = 0; j < aContact.length; j++) {
				addrBookPage.getViewElementNotNull(
						AddrBookPageElement.PABSearchTxt).setText(aContact[j]);
				addrBookPage.getViewElementNotNull(
						AddrBookPageElement.PABSearchTxt).pressEnter();
				addrBookPage.getViewElementNotNull(
						AddrBookPageElement.PABSearchRSTbl.ContactChkCol)
						.click();
			}
			addrBookPage.getViewElementNotNull(
					AddrBookPageElement.PABContactMoreBtn).click();
			addrBookPage.getViewElementNotNull(
					AddrBookPageElement.PABAddToGrpMns).moveToElement();
			addrBookPage.searchViewElementNotNull(
					AddrBookPageElement.PABAddToGrpMnsOpt, aPABGroupName[i])
					.click();

			addrBookPage.searchViewElementNotNull(
					AddrBookPageElement.PABGroupLbl, aPABGroupName[i]).click();
			ViewElement[] aContactEmail = addrBookPage
					.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
			String bContactEmail = "";
			for (int j = 0; j < aContactEmail.length; j++) {
				bContactEmail += aContactEmail[j].getText();
			}
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			// Each configured address must appear in the joined email text of the target group.
			for (int j = 0; j < aContact.length; j++)
				checker.checkContains(aContact[j], bContactEmail);

			// As in the first phase, the previous group must still hold every contact after the
			// bulk add.
			if (i != 0) {
				addrBookPage.searchViewElementNotNull(
						AddrBookPageElement.PABGroupLbl, aPABGroupName[i - 1])
						.click();
				aContactEmail = addrBookPage
						.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
				bContactEmail = "";
				for (int j = 0; j < aContactEmail.length; j++) {
					bContactEmail += aContactEmail[j].getText();
				}
				vPageFac.getViewBrowser().takeScreenShot(
						this.getClass().getName());
				for (int j = 0; j < aContact.length; j++)
					checker.checkContains(aContact[j], bContactEmail);
			}
		}
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs only this test case through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new AddToGrp());
	}
}
