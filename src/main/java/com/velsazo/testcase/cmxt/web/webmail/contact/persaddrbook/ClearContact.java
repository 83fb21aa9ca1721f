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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.AddrBookPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * 测试点<br>
 * 个人通讯录——清空组内联系人功能测试
 *
 */
public class ClearContact extends CmTestcase {

	// settings
	private String userName;
	private String domain;
	private String pwd;
	private String[] aContact;
	private String[] aPABGroupName;

	/**
	 * initializes test case information
	 */
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"个人通讯录——清空组内联系人功能测试",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-xxxx");
	}
	
	/**
	 * logs in and adds contacts from organization address book to person address book
	 */
	@Override
	protected void setUp() throws Exception {
		// Data rows are keyed by this class's full name, and contact is a comma-separated list of
		// names completed with "@" plus the default domain.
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
		// These names are matched against the visible group labels and menu options, so they must
		// equal the text the UI shows. setUp fills only the first group, and runTest fills all
		// five.
		aPABGroupName = new String[]{"朋友", "亲人", "同事", "网友", "重要联系人"};
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("进入通讯录页面，进入组织通讯录，点击搜索按钮");
		// view index page - com.velsazo.framework.CmTestcase.vPageFac
		ViewObjects indexPage = vPageFac.getIndexPage();
		// click contact
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		// view org addr book page - com.velsazo.framework.CmTestcase.vPageFac
		ViewObjects addrBookPage = vPageFac.getAddrBookPage();
		// click organization address book left list button
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		// click organization address book search
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
		stepEnd();
		
		// This copies the contacts into the personal address book, so that later searches under
		// "所有联系人" can find them. At least one contact is required.
		stepStart("预先从组织通讯录添加多个联系人进个人通讯录");
		for (int i = 0; i < aContact.length; i++) {
			// search contact in organization address book
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
			// keyboard press enter
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).pressEnter();
			// click contact
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
		}
		// click contact state part more button
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
		// move to更多-添加到个人通讯录
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAddToPABMns).moveToElement();
		// click option
		addrBookPage.searchViewElementNotNull(AddrBookPageElement.OABAddToPABMnsOpt, aPABGroupName[0]).click();
		stepEnd();
	}
	
	/**
	 * logout
	 */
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
		// view index page
		ViewObjects indexPage = vPageFac.getIndexPage();
		// click contact
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		// view addr book page - com.velsazo.framework.CmTestcase.vPageFac
		ViewObjects addrBookPage = vPageFac.getAddrBookPage();
		stepEnd();
		
		stepStart("点击进入个人通讯录，点击搜索按钮");
		// click person address book list button
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
		stepEnd();
		
		stepStart("依次搜索勾选联系人，将联系人添加至指定联系组，并进入联系组检查添加是否成功");
		// Each pass restarts from "所有联系人" and re-ticks every contact, so all contacts are added to
		// each group in turn.
		for (int i = 0; i < aPABGroupName.length; i++) {
			// click person address book group label
			addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, "所有联系人").click();
			// click person address book search
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn).click();
			for (int j = 0; j < aContact.length; j++) {
				// search contact in person address book
				addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).setText(aContact[j]);
				// keyboard press enter
				addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).pressEnter();
				// click contact
				addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchRSTbl.ContactChkCol).click();
			}
			// click contact state part more button
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABContactMoreBtn).click();
			// move to添加到
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABAddToGrpMns).moveToElement();
			// click option
			addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABAddToGrpMnsOpt, aPABGroupName[i]).click();
			// A fixed one second pause lets the group assignment finish before the group is
			// opened. With a shorter pause, the listed emails may not yet include the new members.
			WaitManager.waitTime(1000L);
			// click person address book group label
			addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, aPABGroupName[i]).click();
			// view contact email
			ViewElement[] aContactEmail = addrBookPage.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
			// All email cells of the group are joined into one string. A contact passes if its
			// address appears anywhere in it, whatever the order, and extra members do not fail
			// the check.
			String allContactEmail = "";
			for (int j = 0; j < aContactEmail.length; j++) {
				allContactEmail += aContactEmail[j].getText();
			}
			// capture screen
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			// check contact
			for (int j = 0; j < aContact.length; j++) {
				checker.checkContains(aContact[j], allContactEmail);
			}
		}
		stepEnd();
		
		stepStart("点击通讯录管理打开管理面板，对联系组（上面添加了联系人的组）点击清空链接，点击前后检测删除按钮是否可用（暂无对应属性实现）。点击对应的组名链接，检测联系人是否清空。");
		// The management panel is reopened on every pass because clicking the group name link
		// leaves it. The group only passes when no email cell is found afterwards.
		for (int i = 0; i < aPABGroupName.length; i++) {
			// click person address book contact manage label
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABContactManageLlb).click();
			// click clear link
			addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGrpManageTbl.ClearLnkCol, aPABGroupName[i]).click();
			// click dialog ok button
			addrBookPage.getViewElementNotNull(AddrBookPageElement.DialogOKBtn).click();
			// This pause gives the clear time to complete before the group is opened and checked
			// for no email cells.
			WaitManager.waitTime(1000L);
			// click group name link
			addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGrpManageTbl.GrpNameLnkCol, aPABGroupName[i]).click();
			// capture screen
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			// check contact empty
			checker.checkNull(addrBookPage.getViewElementAllowNull(AddrBookPageElement.PABContactTbl.ContactEmailCol));
		}
		stepEnd();
	}
	
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ClearContact());
	}
}
