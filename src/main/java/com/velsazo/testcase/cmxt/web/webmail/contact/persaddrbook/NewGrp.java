/*
 * Logs in, creates a new group in the personal address book with a fixed name, then opens group
 * management and checks that the name shows both in the left group list and in the management
 * table. setUp builds the login address from Excel data and the default domain, sets grpName and
 * signs in; runTest uses that name to create and then find the group; tearDown logs out from the
 * index page.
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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.AddrBookPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * 个人通讯录——新建联系组功能测试
 * 
 */

public class NewGrp extends CmTestcase{
	private String userName;
	private String domain;
	private String pwd;
	private String grpName;
	
	@Override
	protected void initInfo() {
		super.testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(), 
				"tester", 
				"个人通讯录——新建联系组功能测试", 
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4,
				"CM-12345", 
				"TCM-xxxx");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver d = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsManager = SettingsItemsSingleton.getInstance();
		this.domain = settingsManager.getDefaultDomain();
		this.userName = d.getValue(this.getClass().getName(), "userName") + "@" + this.domain;
		this.pwd = d.getValue(this.getClass().getName(), "pwd");
		// Fixed rather than read from data, so every run on the same account creates a group with
		// this same name.
		this.grpName = "group name";
		
		this.stepStart("登录");
		ViewObjects loginpage = this.vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginpage, userName, pwd, LoginPageElement.XT5StyleLnk);
		this.stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		this.stepStart("登出");
		ViewObjects xt5indexpage = this.vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(xt5indexpage);
		this.stepEnd();		
	}

	@Override
	public void runTest() throws Exception {
		this.stepStart("进入通讯录页面");
		ViewObjects indexpage = this.vPageFac.getIndexPage();
		indexpage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrbookpage = this.vPageFac.getAddrBookPage();
		this.stepEnd();
		
		this.stepStart("进入个人通讯录，点击新建联系组，输入组名并确定");
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();		
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABNewGrpLlb).click();	
		// The name is typed before OK so the group is submitted with grpName.
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABGrpNameTxt).setText(this.grpName);
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABOKBtn).click();
		this.stepEnd();
		
		this.stepStart("点击联系组管理，检测新建的组是否显示在联系组管理列表中以及左侧联系组列表中");
		// Opening group management shows the table whose name column the second check searches.
		addrbookpage.getViewElementNotNull(AddrBookPageElement.PABContactManageLlb).click();
		this.vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// Two checks by text: the first finds the group label in the left panel, the second the
		// name link in the management table; each passes only if its element is displayed.
		checker.checkEquals(true, addrbookpage.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, this.grpName).isDisplayed());
		checker.checkEquals(true, addrbookpage.searchViewElementNotNull(AddrBookPageElement.PABGrpManageTbl.GrpNameLnkCol, this.grpName).isDisplayed());
		this.stepEnd();

	}
	
	public static void main(String[] args) {
		// Runs only this test case through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new NewGrp());
	}
}
