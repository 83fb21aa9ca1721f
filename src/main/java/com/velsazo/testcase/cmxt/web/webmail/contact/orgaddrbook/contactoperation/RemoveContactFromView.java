/*
 * Tests removing selected contacts from the organisation address book's contact view, first in the
 * graph view and then in the text list view. setUp reads the user, password and comma-separated
 * contacts from the Excel data driver, joins each with the default domain and logs in. runTest
 * searches for and ticks every contact, removes the first half in the graph view and the rest in
 * the text view, and checks after each removal that the contact is gone. tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.orgaddrbook.contactoperation;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.AddrBookPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/***********************************************************************
 * <li>Title: 组织通讯录 </li>
 * <li>Description: 组织通讯录中联系人操作，从视图中移除联系人功能测试用例</li>
 * <li>
 * 【测试功能点】：
 * 	1. 从视图中移除联系人功能
 * </li>
 */
public class RemoveContactFromView extends CmTestcase {
	
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Full contact addresses; the first length/2 are removed in the graph view and the rest in the
	 * text view, so the graph view is exercised only when there are at least two entries.
	 */
	private String[] aContact;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester",
				"组织通讯录——联系人操作——从视图中移除联系人功能测试",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-xxxx");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(
				DataDriverFactory.Type.Excel);
        final SettingsItemsManager defaultSettingsManager = SettingsItemsSingleton.getInstance();
        domain = defaultSettingsManager.getDefaultDomain();

        userName = (String)dataDriver.getValue(
        		this.getClass().getName(), "userName") + "@" + domain;
        pwd = (String) dataDriver.getValue(this.getClass().getName(), "pwd");
        aContact = ((String) dataDriver.getValue(
        		this.getClass().getName(), "contact")).split(",");
        for (int i = 0; i < aContact.length; i++) {
        	aContact[i] = aContact[i] + "@" + domain;
        }
        stepStart("登录");
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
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
		
		// 进入通讯录页面
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrBookPage = vPageFac.getAddrBookPage();
		
		stepEnd();
		
		stepStart("点击进入组织通讯录，点击搜索按钮");
		
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
		
		stepEnd();
		
		stepStart("搜索出指定联系人，依次勾选联系人");
		
		// 依次搜索出所有联系人，并加以勾选
		for (int i = 0; i < aContact.length; i++) {
			// Every contact is ticked before any removal starts, because both removal loops look
			// each contact up in the view that shows the ticked contacts.
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
			addrBookPage.getViewElementNotNull(
					AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
		}
		
		stepEnd();
		
		stepStart("此时默认以图表视图展示。移除联系人数组中的前部分联系人，" +
				"检查是否从列表上移除成功");
		
		// 依次将联系人从图表视图列表中移除
		for (int i = 0; i < aContact.length/2; i++) {
			// Integer division splits the list: with 5 contacts, indexes 0 and 1 are removed here
			// and 2 to 4 in the text view, and with 1 contact this loop does nothing. The graph
			// view is keyed by the name SystemUtensil.userutil.getUserName derives from the
			// address, and the pointer moves over the picture before the remove control is
			// clicked.
			addrBookPage.searchViewElementNotNull(
					AddrBookPageElement.OABGraphViewTbl.ContactPictureCol,
					SystemUtensil.userutil.getUserName(aContact[i])).moveToElement();
			addrBookPage.searchViewElementNotNull(
					AddrBookPageElement.OABGraphViewTbl.ContactRemoveCol,
					SystemUtensil.userutil.getUserName(aContact[i])).click();
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			// 检测联系人图标是否从图表视图中移除
			checker.checkNull(addrBookPage.searchViewElementAllowNull(
					AddrBookPageElement.OABGraphViewTbl.ContactPictureCol,
					SystemUtensil.userutil.getUserName(aContact[i])));
		}
		
		stepEnd();
		
		stepStart("点击文本列表视图按钮，切换联系人列表视图。移除联系人数组中的剩余部分联系人，" +
				"检查是否从列表上移除成功");
		
		// The second loop uses the text view table, so the view is switched first; its lookups use
		// the full address instead of the derived name.
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABTextViewBtn).click();
		// 依次将联系人从文本列表视图列表中移除
		for (int i = aContact.length/2; i < aContact.length; i++) {
			addrBookPage.searchViewElementNotNull(
					AddrBookPageElement.OABTextViewTbl.ContactRemoveCol, aContact[i]).click();
			// The removal is checked through the name column, using the same full address that was
			// used to click the remove control.
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			
			// 检测联系人是否从文本列表视图中移除
			checker.checkNull(addrBookPage.searchViewElementAllowNull(
					AddrBookPageElement.OABTextViewTbl.ContactNameCol, aContact[i]));
		}
		
		stepEnd();
		
		stepStart("重新搜索勾选联系人，点击联系人面板的取消全部选择（由于联系人面板并非通过display效果来实现伸缩，此步骤暂未实现）");
		
		stepEnd();

	}
	
	/**
	 * Runs this one test case on its own through the framework builder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new RemoveContactFromView());
	}
}
