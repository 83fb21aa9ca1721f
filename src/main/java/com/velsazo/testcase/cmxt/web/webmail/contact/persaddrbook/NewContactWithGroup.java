/*
 * Runs one UI test that creates a personal address book contact in a chosen group, then finds the
 * contact through that group and a search by email, and checks its name, email and group. setUp
 * reads the login, the contact data and the group name from the Excel sheet row keyed by this
 * class name and logs in. runTest fills in the form, ticks the group, saves, reopens the contact
 * and checks it. tearDown logs out from the index page.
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

public class NewContactWithGroup extends CmTestcase {
	
	//测试用例需要使用的变量   
	private String userName;
	private String domain;
	private String pwd;
	private String contactName;
	private String contactEmail;
	private String belongGrp;
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), 
										"tester",
										"个人通讯录——新建联系人（包含基本信息和所在组信息）功能测试",
										CmTestcaseInfo.Important.High,
										CmTestcaseInfo.Version.XT5_0_4,
										"CM-12345",
										"TCM-xxxx"
		);
	}
	
	@Override
	protected void setUp() throws Exception {
		//初始化数据
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager setInstance = SettingsItemsSingleton.getInstance();
		domain = setInstance.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		contactName = dataDriver.getValue(this.getClass().getName(), "contactName");
		contactEmail = dataDriver.getValue(this.getClass().getName(), "contactEmail")+"@"+domain;
		// This group name is taken from the sheet rather than created by the test, so the account
		// must already have a group with this exact label; it is used both to tick the form
		// checkbox and to open the group in the list.
		belongGrp = dataDriver.getValue(this.getClass().getName(), "belongGrp");
		//=====以上为初始化数据=====
		
		stepStart("登录");
		ViewObjects loginpage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginpage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}
	
	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexpage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexpage);
		stepEnd();
	}
	
	public void runTest() throws Exception {
		
		stepStart("进入通讯录页面");
		ViewObjects indexpage = vPageFac.getIndexPage();
		indexpage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrBookPage = vPageFac.getAddrBookPage();
		stepEnd();
		
		stepStart("点击进入个人通讯录，点击左侧面板中的新建联系人链接");
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABNewContactLlb).click();
		stepEnd();
		
		stepStart("输入姓名和邮件地址，选择所属联系组，点击保存更改，搜索并点击该联系人，检测信息是否正确");
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABContactNameTxt).setText(contactName);
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABContactEmailTxt).setText(contactEmail);
        // The checkbox is located by the group text rather than by position, so the sheet value
        // must match the label shown on the form.
        addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABBelongGrpChk, belongGrp).click();
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSaveBtn).click();
        
        // Opening the saved contact's group before searching means the search runs inside that
        // group, and the group lookup uses the NotNull variant.
        addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, belongGrp).click();
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn).click();
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).setText(contactEmail);
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).pressEnter();
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchRSTbl.ContactEmailCol).click();
        
		// The screenshot is taken before the checks and records the detail view that they read.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        
        //检测信息是否正确
        checker.checkContains(contactName, addrBookPage.getViewElementNotNull(AddrBookPageElement.PABContactNameTxtMsg).getText());
        checker.checkContains(contactEmail, addrBookPage.getViewElementNotNull(AddrBookPageElement.PABContactEmailTxtMsg).getText());
        // This reads the contact's own group field, which confirms the membership chosen on the
        // form itself and not only that the contact appears under the group.
        checker.checkContains(belongGrp, addrBookPage.getViewElementNotNull(AddrBookPageElement.PABBelongGrpTxtMsg).getText());
        
        stepEnd();
	}
	
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new NewContactWithGroup());
	}
}
