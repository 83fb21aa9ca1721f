/*
 * A web-mail UI test that checks the personal address book's contact view switch. setUp reads the
 * account and a comma-separated contact list from the Excel data driver and logs in. It then adds
 * those contacts from the organisation address book into the personal one, under the ungrouped
 * option. runTest searches for and ticks each contact in the personal book. It checks that the
 * graph view panel shows, then switches to the text list view and checks that panel. setUp must
 * come before runTest, because runTest reads aContact, which only setUp fills.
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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.AddrBookPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * description：个人通讯录—联系人操作—切换联系人视图功能测试<br>
 */
public class SwitchContactView extends CmTestcase {
	// 测试中需要用到的基本信息
	private String userName;
	/**
	 * Default domain from the settings singleton, appended to the user name and to every contact
	 * name.
	 */
	private String domain;
	private String pwd;
	/**
	 * Full contact addresses built in setUp and reused in the same order in runTest.
	 */
	private String[] aContact;

	/**
	 * 描述用例的一些简要信息<br>
	 */
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"个人通讯录——联系人操作——切换联系人视图功能测试",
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
		// split does not trim, so "a,b" with default domain d gives {"a@d","b@d"} but "a, b" gives
		// " b@d". An empty cell gives one entry "@d".
		aContact = dataDriver.getValue(this.getClass().getName(), "contact").split(",");
		for (int i = 0; i < aContact.length; ++i) {
			aContact[i] = aContact[i] + "@" + domain;
		}

		// 登录Webmail
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		// Login is handed XT5StyleLnk, the login page element for the helper to use.
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();

		// 进入通讯录页面，进入组织通讯录，点击搜索按钮
		stepStart("进入通讯录页面，进入组织通讯录，点击搜索按钮");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrBookPage = vPageFac.getAddrBookPage();
		// The organisation tab is opened before its search button so the search box used in the
		// loop below is on screen.
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
		stepEnd();

		// 预先从组织通讯录添加多个联系人进个人通讯录
		stepStart("预先从组织通讯录添加多个联系人进个人通讯录");
		for (int i = 0; i < aContact.length; ++i) {
			// Each pass overwrites the search text and then ticks the checkbox column of the
			// result table for that contact.
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
		}
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
		// Hovering is needed to open the add-to-personal submenu before its option can be found.
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAddToPABMns).moveToElement();
		// The option is located by its visible text, the ungrouped-contacts entry, not by
		// position.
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
		// Logout starts from the index page, whichever page runTest ended on.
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
		
		// 点击进入个人通讯录，点击搜索按钮
		stepStart("点击进入个人通讯录，点击搜索按钮");
		// The personal tab is opened first, then its search button, so that PABSearchTxt exists
		// for the loop.
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn).click();
		stepEnd();
		
		// 搜索出指定联系人，依次勾选联系人，检查是否默认以图表形式显示
		stepStart("搜索出指定联系人，依次勾选联系人，检查是否默认以图表形式显示");
		for (int i = 0; i < aContact.length; ++i) {
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).setText(aContact[i]);
			// Enter submits the search, and the result row's checkbox is then ticked.
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).pressEnter();
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchRSTbl.ContactChkCol).click();		
		}
		// The screenshot is taken before the check, so it is kept whatever the result is.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// The graph panel is expected to be the default view, with no view button clicked yet.
		checker.checkEquals(true, addrBookPage.getViewElementNotNull(AddrBookPageElement.PABGraphViewPnl).isDisplayed());
		stepEnd();
		
		// 点击切换成文本列表视图按钮，检查是否以文本列表形式显示
		stepStart("点击切换文本列表视图按钮，检查是否以文本列表形式显示");
		// Clicking the text view button should replace the graph panel with the text list panel
		// checked below.
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABTextViewBtn).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkEquals(true, addrBookPage.getViewElementNotNull(
				AddrBookPageElement.PABTextViewPnl).isDisplayed());
		stepEnd();
	}

	/**
	 * 通过main方法运行单个用例
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Runs this case alone through the framework builder.
		CmTestBuilder.runSingleTestcase(new SwitchContactView());
	}

}
