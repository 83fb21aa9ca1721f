/*
 * Tests search in the organisation address book. setUp reads a comma-separated contact list from
 * the Excel data driver, appends "@" and the default domain to each entry, and logs in. runTest
 * opens the contact page, switches to the organisation tab and opens the search panel. For each
 * address it types the address, starts the search, and checks that results exist and that every
 * result email contains the address. It then returns to the main panel, checking panel visibility
 * on the way into and out of search. tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.orgaddrbook;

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

/*
	case name： 组织通讯录——搜索联系人功能测试
	case ID：cmxt_webmail_contact?orgaddrbook_Search
	case type：High
	case level：CmTestcaseInfo.Version.XT5_0_4
	important step：1.登录邮箱；2.进入通讯录页面；3.点击进入组织通讯录；4.点击搜索按钮；5.依次输入联系人邮件地址，点击搜索
	expected:1.进入通讯录页面；2.进入组织通讯录页面；3.显示搜索页面；4.搜索结果是否正确
*/
public class Search extends CmTestcase{
	private String userName,domain,pwd;
	/**
	 * Search keywords, one full address per entry; filled in setUp and read in order by runTest.
	 */
	private String[] aContact;
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"qauser",
				"组织通讯录——搜索联系人功能测试",
				CmTestcaseInfo.Important.High,
				CmTestcaseInfo.Version.XT5_0_4,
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
		// A sheet value "a,b" with domain "d" becomes {"a@d","b@d"}; split keeps the entries as
		// written, so spaces around commas stay inside the addresses.
		aContact = dd.getValue(this.getClass().getName(), "contact").split(",");
			for(int i = 0,len = aContact.length;i<len;i++){
				aContact[i]+="@"+domain;
		}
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
		ViewObjects index =vPageFac.getIndexPage();
		index.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrbk = vPageFac.getAddrBookPage();
		stepEnd();
		/*
		 * 过程2：点击进入组织通讯录，点击搜索按钮，检查是否显示搜索页面及隐藏主面板
		 * 期望2：成功
		 */
		stepStart("点击进入组织通讯录，点击搜索按钮，检查是否显示搜索页面及隐藏主面板");{
			addrbk.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
			addrbk.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			// Clicking OABSearchBtn must show OABSearchPnl and hide OABPnl.
			checker.checkEquals(true, addrbk.getViewElementNotNull(AddrBookPageElement.OABSearchPnl).isDisplayed());
			checker.checkEquals(false, addrbk.getViewElementNotNull(AddrBookPageElement.OABPnl).isDisplayed());
		}
		stepEnd();
		stepStart("依次输入联系人邮件地址，点击搜索，检查搜索结果是否正确");{
			for(int i = 0,len = aContact.length;i<len;i++){
				// The same OABSearchTxt element is used for every keyword, and the result table is
				// read right after the click with no wait in between.
				addrbk.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
				addrbk.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
				ViewElement[] aSearchRSEmail = addrbk.getViewElements(AddrBookPageElement.OABSearchRSTbl.ContactEmailCol);
				checker.checkEquals(true, aSearchRSEmail.length > 0);
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		//检测搜索结果中的联系人邮箱地址是否包含有搜索关键字
			for(int j = 0,jlen = aSearchRSEmail.length;j<jlen;j++){
				// Every result row is checked against the searched address; an empty result table
				// fails the non-empty check above.
				checker.checkContains(aContact[i], aSearchRSEmail[j].getText());
				}
			}
		}
		stepEnd();
		stepStart("点击返回按钮，检查是否显示主面板及隐藏搜索页面");{
			// OABReturnBtn must reverse the visibility checked in step 2, showing OABPnl and
			// hiding OABSearchPnl again.
			addrbk.getViewElementNotNull(AddrBookPageElement.OABReturnBtn).click();
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			checker.checkEquals(true, addrbk.getViewElementNotNull(AddrBookPageElement.OABPnl).isDisplayed());
			checker.checkEquals(false, addrbk.getViewElementNotNull(AddrBookPageElement.OABSearchPnl).isDisplayed());
		}
		stepEnd();		
	}
	/**
	 * Runs this case on its own through CmTestBuilder.
	 */
	public static void main(String[] args) {
	CmTestBuilder.runSingleTestcase(new Search());
	
	}
}
