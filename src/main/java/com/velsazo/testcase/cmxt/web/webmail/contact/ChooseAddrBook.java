/*
 * Drives a browser test that logs into webmail, opens the contact page and switches between its
 * two address-book tabs, checking which side list and main panel are visible after each click.
 * setUp reads the account name and password from the Excel data driver, keyed by this class name,
 * and logs in. runTest then works on page objects from vPageFac, and tearDown logs out from the
 * index page. The tab steps need the session opened in setUp, and main hands a new instance to
 * CmTestBuilder to run it alone.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact;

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

/*
	case name： 选择通讯录功能测试
	case ID：cmxt_webmail_contact_ChooseAddrBook
	case type：Common
	case level：CmTestcaseInfo.Version.XT5_0_0
	important step：1.登录邮箱；2.进入通讯录页面；3. 点击个人通讯录链接；4.点击组织通讯录链接
	expected:1.进入通讯录页面；2.显示个人通讯录对应页面；3.显示组织通讯录对应页面
*/
public class ChooseAddrBook extends CmTestcase{
	private String userName,domain,pwd;
	protected void initInfo() {
		// Registers the case metadata; the class name passed here is also the key setUp uses for
		// its data-sheet lookups.
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"qauser",
				"选择通讯录功能测试",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0,
				"CM-12345",
				"TCM-xxxx");
	}
	@Override
	protected void setUp() throws Exception {
		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager setting = SettingsItemsSingleton.getInstance();
		domain = setting.getDefaultDomain();
		userName = dd.getValue(this.getClass().getName(), "userName")+ "@"+domain;
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		stepStart("登录");{
			ViewObjects login = vPageFac.getLoginPage();
			Logininterface.loginWebmail(login, userName, pwd, LoginPageElement.XT5StyleLnk);
		}
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");{
			ViewObjects index =vPageFac.getIndexPage();
			Logoutinterface.logoutWebmail(index);
		}
		stepEnd();
	}
	public void runTest() throws Exception {
	
		/*
		 * 过程1：进入通讯录页面
		 * 期望1：成功
		 */
		stepStart("进入通讯录页面");
		// The address-book page object is fetched only after ContactIcn is clicked, and both later
		// steps reuse this one object.
		ViewObjects index =vPageFac.getIndexPage();
		index.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrbk = vPageFac.getAddrBookPage();
		stepEnd();
		/*
		 * 过程2：点击个人通讯录链接标签，检查侧边栏及主面板是否显示个人通讯录的内容，以及是否隐藏组织通讯录的主面板和侧边列表
		 * 期望2：成功
		 */
		stepStart("点击个人通讯录链接标签，检查侧边栏及主面板是否显示个人通讯录的内容，以及是否隐藏组织通讯录的主面板和侧边列表");{
			addrbk.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			// After PABLlb is clicked, PABLst and PABPnl must report displayed while OABLst and
			// OABPnl must report hidden; each check compares the isDisplayed result with the
			// expected boolean.
			checker.checkEquals(true, addrbk.getViewElementNotNull(AddrBookPageElement.PABLst).isDisplayed());
			checker.checkEquals(true, addrbk.getViewElementNotNull(AddrBookPageElement.PABPnl).isDisplayed());
			checker.checkEquals(false, addrbk.getViewElementNotNull(AddrBookPageElement.OABLst).isDisplayed());
			checker.checkEquals(false, addrbk.getViewElementNotNull(AddrBookPageElement.OABPnl).isDisplayed());
		}
		stepEnd();
		/*
		 * 过程3：点击组织通讯录链接标签，检查侧边栏及主面板是否显示组织通讯录的内容，以及是否隐藏个人通讯录的主面板和侧边列表
		 * 期望3：成功
		 */
		stepStart("点击组织通讯录链接标签，检查侧边栏及主面板是否显示组织通讯录的内容，以及是否隐藏个人通讯录的主面板和侧边列表");{
			// This mirrors the previous step with the roles swapped: clicking OABLlb must show the
			// OAB list and panel and hide the PAB ones that were visible before.
			addrbk.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			checker.checkEquals(true, addrbk.getViewElementNotNull(AddrBookPageElement.OABLst).isDisplayed());
			checker.checkEquals(true, addrbk.getViewElementNotNull(AddrBookPageElement.OABPnl).isDisplayed());
			checker.checkEquals(false, addrbk.getViewElementNotNull(AddrBookPageElement.PABLst).isDisplayed());
			checker.checkEquals(false, addrbk.getViewElementNotNull(AddrBookPageElement.PABPnl).isDisplayed());
	
		}
		stepEnd();
	}
	/**
	 * Runs this case on its own through CmTestBuilder, outside a suite.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ChooseAddrBook());

	}

}
