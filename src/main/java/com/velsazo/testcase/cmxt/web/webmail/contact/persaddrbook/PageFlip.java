/*
 * Tests paging in the personal address book: next page, previous page, and a jump to the last page
 * through the page dropdown. setUp logs in and copies each contact listed in the 'contact' data
 * cell from the organisation address book into the personal one, so that the personal list has
 * entries to page through. runTest reopens the address book from the index page and records the
 * page text and the emails shown on the first view. It then compares each later view against that
 * snapshot with Arrays.equals. Page numbers come from the pager text split on '/', and tearDown
 * logs out.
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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.AddrBookPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Arrays;

public class PageFlip extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Contact addresses from the data cell, each completed with the default domain in setUp.
	 */
	private String [] aContact;
	
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(), 
				"tester",
				"个人通讯录——翻页功能测试", 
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
		
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		// The cell is a comma-separated list of local parts: for a cell 'a,b' the loop below
		// produces two entries, 'a' and 'b', each followed by '@' and the domain.
		aContact = dataDriver.getValue(this.getClass().getName(), "contact").split(",");
		for(int i = 0; i < aContact.length; i++) {
			aContact[i] += "@" + domain;
		}
		
		//登录通讯录添加足够多的联系人，以便测试翻页
		stepStart("登录");
		ViewObjects page = vPageFac.getLoginPage();
		Logininterface.loginWebmail(page, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("进入通讯录页面，进入组织通讯录，点击搜索按钮");
		page = vPageFac.getIndexPage();
		page.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		page = vPageFac.getAddrBookPage();
		page.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		page.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
		stepEnd();
		
		stepStart("预先从组织通讯录添加多个联系人进个人通讯录");
		// Searches each address in turn and ticks the checkbox column of the result table; a
		// single add action runs after the loop.
		for(int i = 0; i < aContact.length; i++) {
			page.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
			page.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
			page.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
		}
		page.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
		// Hovers over the add-to-personal menu before looking up its option, which is chosen by
		// the same group label that NewSimpleContact uses.
		page.getViewElementNotNull(AddrBookPageElement.OABAddToPABMns).moveToElement();
		page.searchViewElementNotNull(AddrBookPageElement.OABAddToPABMnsOpt, "未分组联系人").click();
		stepEnd();
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects page = vPageFac.getIndexPage();
		// Logout goes through the index page object and ends the session opened in setUp.
		Logoutinterface.logoutWebmail(page);
		stepEnd();
	}
	
	public void runTest() throws Exception {
		stepStart("进入通讯录页面");
		// runTest starts again from the index page, because setUp last acts inside the
		// organisation address book.
		ViewObjects page = vPageFac.getIndexPage();
		page.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		page = vPageFac.getAddrBookPage();
		stepEnd();
		
		stepStart("点击进入个人通讯录，点击上一页、下一页跳转测试，检测跳转后页码显示及列表显示是否发生变化");
		page.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
		
		ViewElement[] aContactEmail = page.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
		// The pager text is read as 'current/total': for '1/3', nowPage is '1' and maxPage is '3'.
		// Both stay strings and are reused later to build the expected texts.
		String nowPage = page.getViewElementNotNull(AddrBookPageElement.PABPageTxtMsg).getText().split("/")[0];
		String maxPage = page.getViewElementNotNull(AddrBookPageElement.PABPageTxtMsg).getText().split("/")[1];
		// Snapshot of the emails on the starting page, which is the baseline for all three list
		// comparisons below.
		String []prevEmails = new String[aContactEmail.length];
		for(int i = 0; i < aContactEmail.length; i++) {
			prevEmails[i] = aContactEmail[i].getText();
		}
		
		page.getViewElementNotNull(AddrBookPageElement.PABNextPageBtn).click();
		aContactEmail = page.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
		String []nowEmails = new String[aContactEmail.length];
		for(int i = 0; i < aContactEmail.length; i++) {
			nowEmails[i] = aContactEmail[i].getText();
		}
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// Integer addition happens before string concatenation here, so nowPage '1' gives 1 + 1 =
		// 2 and the expected text is '2/3' when maxPage is '3'. The next-page checks expect at
		// least two pages.
		checker.checkEquals(Integer.parseInt(nowPage) + 1 + "/" + maxPage, page.getViewElementNotNull(AddrBookPageElement.PABPageTxtMsg).getText());
		// The next page must list different emails from the snapshot; Arrays.equals compares the
		// lengths and then each element in order.
		checker.checkEquals(false, Arrays.equals(prevEmails, nowEmails));
		
		page.getViewElementNotNull(AddrBookPageElement.PABPrevPageBtn).click();
		aContactEmail = page.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
		nowEmails = null;
		nowEmails = new String[aContactEmail.length];
		for(int i = 0; i < aContactEmail.length; i++) {
			nowEmails[i] = aContactEmail[i].getText();
		}
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// Going back must restore the original pager text, rebuilt from the saved strings, and the
		// exact same list of emails.
		checker.checkEquals(nowPage + "/" + maxPage, page.getViewElementNotNull(AddrBookPageElement.PABPageTxtMsg).getText());
		checker.checkEquals(true, Arrays.equals(prevEmails, nowEmails));
		stepEnd();
		
		stepStart("选择最后一页进行跳转，检查跳转后的页数显示及列表显示");
		page.getViewElementNotNull(AddrBookPageElement.PABPageMenuDdl).click();
		// Options are picked by zero-based index, so maxPage '3' selects index 2, the third
		// option, which is the last page when the options run in page order.
		page.getViewElements(AddrBookPageElement.PABPageDdlOpt)[Integer.parseInt(maxPage) - 1].click();
		
		aContactEmail = page.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
		nowEmails = null;
		nowEmails = new String[aContactEmail.length];
		for(int i = 0; i < aContactEmail.length; i++) {
			nowEmails[i] = aContactEmail[i].getText();
		}
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkEquals(maxPage + "/" + maxPage, page.getViewElementNotNull(AddrBookPageElement.PABPageTxtMsg).getText());
		// The last page, reached from the first, is expected to show a different email list from
		// the first-page snapshot.
		checker.checkEquals(false, Arrays.equals(prevEmails, nowEmails));
		stepEnd();
	}
	
	public static void main(String[] args) {
		// Runs this case on its own through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new PageFlip());
	}
}
