/*
 * Tests deleting contacts from the personal address book, using credentials and contacts read from
 * an Excel data row named after this class. setUp logs in and imports the configured contacts from
 * the organisation address book into the "未分组联系人" group. runTest then deletes one contact through
 * the "more" menu and checks that its address is gone from the list. It then selects all contacts,
 * deletes them, and expects no email cell to remain. tearDown logs out.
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
 * 个人通讯录——联系人操作——删除联系人功能测试
 */
public class DelContact extends CmTestcase {

	private String userName;
	private String domain;
	private String pwd;
	private String[] aContact;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester",
				"个人通讯录——联系人操作——删除联系人功能测试",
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
		userName = dd.getValue(this.getClass().getName(), "userName") + "@"
				+ domain;
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		aContact = dd.getValue(this.getClass().getName(), "contact").split(",");
		for (int i = 0; i < aContact.length; i++)
			aContact[i] = aContact[i] + "@" + domain;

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
		// Files the imported contacts under the option whose text is "未分组联系人".
		addrBookPage.searchViewElementNotNull(
				AddrBookPageElement.OABAddToPABMnsOpt, "未分组联系人")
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

		stepStart("点击进入个人通讯录，选择单个联系人，点击更多——删除联系人，检测列表是否已经移除成功");
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
		// Opens a contact's details so that the deleted address is taken from the page itself
		// rather than from aContact.
		addrBookPage.getViewElementNotNull(
				AddrBookPageElement.PABContactTbl.ContactEmailCol).click();
		String chooseEmail = addrBookPage.getViewElementNotNull(
				AddrBookPageElement.PABContactEmailTxtMsg).getText();
		addrBookPage
				.getViewElementNotNull(AddrBookPageElement.PABContactMoreBtn)
				.click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABDelContactBtn)
				.click();

		// Re-reads all remaining email cells after the delete and joins them into one string for
		// the absence check.
		ViewElement[] aContactEmail = addrBookPage
				.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
		String bContactEmail = "";
		for (int j = 0; j < aContactEmail.length; j++) {
			bContactEmail += aContactEmail[j].getText();
		}
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// Passes only when the joined list text no longer contains the chosen address.
		checker.checkEquals(false, bContactEmail.contains(chooseEmail));
		stepEnd();

		stepStart("勾选全选框，选中所有联系人，点击更多——删除联系人，检测列表是否为空");
		// The select-all checkbox makes the following delete cover every remaining contact.
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSelectAllChk)
				.click();
		addrBookPage
				.getViewElementNotNull(AddrBookPageElement.PABContactMoreBtn)
				.click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABDelContactBtn)
				.click();

		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// The lookup for an email cell must return null, meaning the contact table has no rows
		// left.
		checker.checkNull(addrBookPage
				.getViewElementAllowNull(AddrBookPageElement.PABContactTbl.ContactEmailCol));
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs only this test case through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new DelContact());
	}
}
