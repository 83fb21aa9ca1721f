/*
 * Tests paging in the organisation address-book tab. It records the email column and the page
 * indicator of the first page shown, moves forward and back with the next and previous buttons,
 * then jumps to a random page from the dropdown. Each move is followed by a one-second wait, a
 * fresh read of the email column and a screenshot. The indicator text is then checked, along with
 * whether the email list differs from the first page's. The recorded page, maxPage and prevEmails
 * feed every later check, so the steps must run in this order after the login in setUp.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.orgaddrbook;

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

import java.util.Arrays;

public class PageFlip extends CmTestcase{
	/**
	 * Account values built in setUp; userName appends "@" and the default domain to the data-sheet
	 * name.
	 */
	private String userName,domain,pwd;
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"qauser",
				"组织通讯录——翻页功能测试",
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
	@Override
	public void runTest() throws Exception {
		stepStart("进入通讯录页面");
			ViewObjects index = vPageFac.getIndexPage();
			index.getViewElementNotNull(IndexPageElement.ContactIcn).click();
			ViewObjects addrbk = vPageFac.getAddrBookPage();
		stepEnd();
		stepStart("点击进入组织通讯录，点击上一页、下一页跳转测试，检测跳转后页码显示及列表显示是否发生变化");
			addrbk.getViewElementNotNull(AddrBookPageElement.OABLlb).click();//组织通讯录标签点击
			ViewElement[] aContactEmail = addrbk.getViewElements(AddrBookPageElement.OABWholeContactTbl.ContactEmailCol);//记录当前页联系人邮箱地址
			// The OABPageTxtMsg text is split on "/", so "1/5" gives nowPage "1" and maxPage "5";
			// both stay strings and are parsed only where arithmetic needs it.
			String nowPage = addrbk.getViewElementNotNull(AddrBookPageElement.OABPageTxtMsg).getText().split("/")[0];//获取当前页码以及
			String maxPage = addrbk.getViewElementNotNull(AddrBookPageElement.OABPageTxtMsg).getText().split("/")[1];//最大页码
			// The texts are copied into plain strings now, so the later comparisons use values
			// captured before the page changes.
			String[] prevEmails = new String[aContactEmail.length];
			for(int i = 0,len = aContactEmail.length;i<len;i++){
				prevEmails[i] = aContactEmail[i].getText();}
			addrbk.getViewElementNotNull(AddrBookPageElement.OABNextPageBtn).click();//下一页按钮点击
			// Fixed pause so the table can reload before the email column is read again.
			WaitManager.waitTime(1000);
			// The column is fetched again because the elements read before the click belong to the
			// earlier page.
			aContactEmail = addrbk.getViewElements(AddrBookPageElement.OABWholeContactTbl.ContactEmailCol);
			String[] nowEmails = new String[aContactEmail.length];
			for(int i = 0,len = aContactEmail.length;i<len;i++){
				nowEmails[i] = aContactEmail[i].getText();}
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			// With "1/5" recorded, this evaluates as 1+1, giving 2, then appends "/5", so the
			// expected text is "2/5".
			checker.checkEquals(Integer.parseInt(nowPage)+1+"/"+maxPage,//检查点击下一页后是否跳转到正确的页面
					addrbk.getViewElementNotNull(AddrBookPageElement.OABPageTxtMsg).getText());
			checker.checkEquals(false, Arrays.equals(prevEmails, nowEmails));//点击下一页后，当前页的联系人地址是否发生改变
			addrbk.getViewElementNotNull(AddrBookPageElement.OABPrevPageBtn).click();//上一页点击
			WaitManager.waitTime(1000);
			aContactEmail = addrbk.getViewElements(AddrBookPageElement.OABWholeContactTbl.ContactEmailCol);
			nowEmails = new String[aContactEmail.length];
			for(int i = 0,len = aContactEmail.length;i<len;i++){
				nowEmails[i] = aContactEmail[i].getText();}
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			// Going back must restore the recorded indicator exactly and an identical email list;
			// Arrays.equals compares element by element and also requires equal lengths.
			checker.checkEquals(nowPage+"/"+maxPage, //检查上一页是否跳转到正确的页面
					addrbk.getViewElementNotNull(AddrBookPageElement.OABPageTxtMsg).getText());
			checker.checkEquals(true, Arrays.equals(prevEmails, nowEmails));//点击上一页后，当前页是否发生改变
		stepEnd();
		stepStart("选择随机一个页码跳转测试，检查跳转后的页数显示及列表显示");{
			// Math.random() is in [0,1), so maxPage 5 gives 1 to 4 (page 1, index 0, is the page compared
			// against); this is a zero-based option index, and the page shown is randomPage+1.
			int randomPage = 1 + (int) (Math.random()*(Integer.parseInt(maxPage)-1));//获取跳转页的随机数
			// The dropdown is opened first, then the option at index randomPage is taken from the
			// list of OABPageDdlOpt elements and clicked.
			addrbk.getViewElementNotNull(AddrBookPageElement.OABPageMenuDdl).click();//点击页数下拉框
			addrbk.getViewElements(AddrBookPageElement.OABPageDdlOpt)[randomPage].click();//点击随机的页码选项
			WaitManager.waitTime(1000);
			aContactEmail = addrbk.getViewElements(AddrBookPageElement.OABWholeContactTbl.ContactEmailCol);
			nowEmails = new String[aContactEmail.length];
			for(int i = 0,len = aContactEmail.length;i<len;i++){
				nowEmails[i] = aContactEmail[i].getText();}
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			// Option index 2 with maxPage "5" expects "3/5"; the list is then compared with
			// prevEmails from the first page.
			checker.checkEquals((randomPage+1)+"/"+maxPage,//检测页码是否跳转到正确的页面
					addrbk.getViewElementNotNull(AddrBookPageElement.OABPageTxtMsg).getText());;
			checker.checkEquals(false, Arrays.equals(prevEmails, nowEmails));//点击页跳转后，当前页面联系人邮箱地址是否发生改变
		}
		stepEnd();	
	}
	/**
	 * Runs this case on its own through CmTestBuilder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new PageFlip());
	}
}
