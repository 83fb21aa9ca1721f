/*
 * Tests switching the organisation address book's selected-contact display between its graph view
 * and its text list view. setUp reads the user, password and comma-separated contacts from the
 * Excel data driver, joins each with the default domain and logs in. runTest ticks every contact,
 * checks that the graph view panel is shown by default, then clicks the text view button and
 * checks that the text view panel is shown. tearDown logs the user out.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.orgaddrbook.contactoperation;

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

/***********************************************************************
 * <li>Title: 组织通讯录 </li>
 * <li>Description: 组织通讯录中联系人操作，切换联系人视图功能测试用例</li>
 * <li>
 * 【测试功能点】：
 * 	1. 切换联系人视图功能
 * </li>
 */
public class SwitchContactView extends CmTestcase {
	
	private String userName;
	private String domain;
	private String pwd;
	private String[] aContact;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester",
				"组织通讯录——联系人操作——切换联系人视图功能测试",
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
        // The password is read but is used only for the test user's own login.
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
		
		// 进入通讯录页面
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrBookPage = vPageFac.getAddrBookPage();
		
		stepEnd();
		
		stepStart("点击进入组织通讯录，点击搜索按钮");
		
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
		
		stepEnd();
		
		stepStart("搜索出指定联系人，依次勾选联系人，检查是否默认以图表形式显示");
		
		// 依次搜索出所有联系人，并加以勾选
		for (int i = 0; i < aContact.length; i++) {
			// Contacts are ticked first so the view panels have contacts to show; the default-view
			// check runs after the last one is ticked and before any view button is clicked.
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
			addrBookPage.getViewElementNotNull(
					AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
		}
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		
		// 检测是否默认展示图表视图
		checker.checkEquals(true, addrBookPage.getViewElementNotNull(
				AddrBookPageElement.OABGraphViewPnl).isDisplayed());
		
		stepEnd();
		
		stepStart("点击切换文本列表视图按钮，检查是否以文本列表形式显示");
		
		// Clicking the text view button is the only action between the two checks, so the second
		// check shows the effect of that one click.
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABTextViewBtn).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// 检测是否以文本列表形式显示
		checker.checkEquals(true, addrBookPage.getViewElementNotNull(
				AddrBookPageElement.OABTextViewPnl).isDisplayed());
		
		stepEnd();
		

	}
	
	/**
	 * Runs this one test case on its own through the framework builder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new SwitchContactView());
	}
}
