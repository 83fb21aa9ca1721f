/*
 * A web-mail UI test that checks writing mail from the personal address book. setUp reads the
 * account and a comma-separated contact list from the Excel data driver, logs in, and copies those
 * contacts from the organisation address book into the personal one. runTest first opens the
 * compose page once per contact from that contact's email cell. It checks the compose tab and that
 * the recipient contains the address, then cancels. Next it ticks all contacts at once and checks
 * each recipient entry by position. aContact is filled in setUp and read by runTest, so setUp must
 * run first.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.persaddrbook.contactoperation;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * description：个人通讯录—联系人操作—跳转写信功能测试<br>
 */
public class ToWriteMail extends CmTestcase {
	// 测试中需要用到的基本信息
	private String userName;
	/**
	 * Default domain from the settings singleton, joined to the user name and to each contact
	 * name.
	 */
	private String domain;
	private String pwd;
	/**
	 * Contact addresses in data-file order; runTest relies on this order when it matches
	 * recipients.
	 */
	private String[] aContact;

	/**
	 * 描述用例的一些简要信息<br>
	 */
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"个人通讯录——联系人操作——跳转至写信功能测试",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"CM-12345", "TCM-xxxx");
	}

	/**
	 * 设置用例运行需要的一些基本信息<br>
	 * Excel文件中包含了用例所需要的基本信息<br>
	 * 1、USERNAME:登录后的用户名<br>
	 * 2、PASSWORD:用户的登录密码<br>
	 * 3、CONTACT：多个之间用逗号分隔<br>
	 */
	@Override
	protected void setUp() throws Exception {
		// 取数据文件驱动
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		// 取系统配置文件中的默认域
		SettingsItemsManager sim = SettingsItemsSingleton.getInstance();
		domain = sim.getDefaultDomain();

		// 取当前用例的数据	
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		// No trimming after split: "a, b" with domain d yields " b@d", and an empty cell yields
		// the single entry "@d".
		aContact = dataDriver.getValue(this.getClass().getName(), "contact").split(",");
		for (int i = 0; i < aContact.length; ++i) {
			aContact[i] = aContact[i] + "@" + domain;
		}

		// 登录Webmail
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();

		// 进入通讯录页面，进入组织通讯录，点击搜索按钮
		stepStart("进入通讯录页面，进入组织通讯录，点击搜索按钮");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrBookPage = vPageFac.getAddrBookPage();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
		stepEnd();

		// 预先从组织通讯录添加多个联系人进个人通讯录
		stepStart("预先从组织通讯录添加多个联系人进个人通讯录");
		for (int i = 0; i < aContact.length; ++i) {
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
			// Enter submits each search before the result row's checkbox is ticked.
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).pressEnter();
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
		}
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAddToPABMns).moveToElement();
		// The menu option is matched by its visible text after hovering opens the submenu.
		addrBookPage.searchViewElementNotNull(AddrBookPageElement.OABAddToPABMnsOpt, "未分组联系人").click();
		stepEnd();
	}

	/**
	 * 清理运行环境<br>
	 */
	@Override
	protected void tearDown() throws Exception {
		// 登出
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		// Logout goes through the index page, whichever page runTest left open.
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	/**
	 * 运行1个用例点<br>
	 * @throws Exception 
	 * 
	 */
	public void runTest() throws Exception {
		// 进入通讯录页面
		stepStart("进入通讯录页面");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrBookPage = vPageFac.getAddrBookPage();
		stepEnd();
		
		// 依次点击进入个人通讯录，点击搜索按钮。搜索点击对应联系人，点击写信按钮，检查是否跳转至写信页及收件人是否显示正确
		stepStart("依次点击进入个人通讯录，点击搜索按钮。搜索点击对应联系人，点击写信按钮，检查是否跳转至写信页及收件人是否显示正确");
		// The compose page object is fetched once and reused on every pass and in the final step.
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		for (int i = 0; i < aContact.length; ++i) {
			// Each pass starts from the contacts icon because the previous pass ended on the
			// compose page.
			indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn).click();
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).setText(aContact[i]);
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).pressEnter();
			// The email cell of the search result is clicked, not the checkbox as in the later
			// multi-select step.
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchRSTbl.ContactEmailCol).click();	
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABWriteMailBtn).click();
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			checker.checkEquals(true, writeMailPage.getViewElementNotNull(
					WriteMailPageElement.WriteMailTab).isDisplayed());
			// checkContains is a substring test, so the recipient text may hold more than the bare
			// address.
			checker.checkContains(aContact[i], writeMailPage.getViewElementNotNull(
					WriteMailPageElement.MailToTxtMsg).getText());
			writeMailPage.getViewElementNotNull(WriteMailPageElement.CancelBtn).click();
			// getViewElementAllowNull yields null when no dialog appears after cancel. The save
			// button is clicked only when the dialog is present, so a missing dialog does not fail
			// the step.
			if (null != writeMailPage.getViewElementAllowNull(WriteMailPageElement.DialogSaveBtn)) {
				writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogSaveBtn).click();
			}
			// A fixed 500 pause before the next pass, which clicks the contacts icon straight
			// away.
			WaitManager.waitTime(500);
		}
		stepEnd();
		
		// 进入通讯录页面，点击搜索按钮
		stepStart("进入通讯录页面，点击搜索按钮");
		// After the last cancel the browser is off the address book, so the contacts icon, tab and
		// search button are opened again.
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn).click();
		stepEnd();
		
		// 依次搜索并勾选联系人，所有联系人勾选后点击写信按钮，检查是否跳转至写信页及收件人是否显示正确
		stepStart("依次搜索并勾选联系人，所有联系人勾选后点击写信按钮，检查是否跳转至写信页及收件人是否显示正确");
		for (int i = 0; i < aContact.length; ++i) {
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).setText(aContact[i]);
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).pressEnter();
			// Ticks build up over the searches; the single write-mail click below is meant to take
			// every ticked contact.
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchRSTbl.ContactChkCol).click();
		}
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABWriteMailBtn).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(
				WriteMailPageElement.WriteMailTab).isDisplayed());
		// Recipient elements are matched to aContact by index. For two contacts, aMailTo[0] must
		// contain the first address and aMailTo[1] the second. Fewer elements than contacts throws
		// ArrayIndexOutOfBoundsException.
		ViewElement[] aMailTo = writeMailPage.getViewElements(WriteMailPageElement.MailToTxtMsg);
		for (int i = 0; i < aContact.length; ++i) {
			checker.checkContains(aContact[i], aMailTo[i].getText());
		}
		writeMailPage.getViewElementNotNull(WriteMailPageElement.CancelBtn).click();
		// The same optional save dialog as in the loop is handled here, so tearDown logs out from
		// a page with no open dialog.
		if (null != writeMailPage.getViewElementAllowNull(WriteMailPageElement.DialogSaveBtn)) {
			writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogSaveBtn).click();
		}
		stepEnd();
	}

	/**
	 * 通过main方法运行单个用例
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Runs this case alone through the framework builder.
		CmTestBuilder.runSingleTestcase(new ToWriteMail());
	}

}
