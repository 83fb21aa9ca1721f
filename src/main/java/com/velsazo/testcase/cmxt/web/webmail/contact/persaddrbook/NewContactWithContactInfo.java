/*
 * Runs one UI test that creates a personal address book contact with a name, an email and five
 * contact fields, then finds the contact again by email and checks each shown value. setUp loads
 * every input from the Excel sheet row keyed by this class name and then logs in. runTest goes
 * from the index page to the address book and its new-contact form, saves the contact, then opens
 * the group list, searches and opens the result row. tearDown logs out from the index page. All
 * inputs pass from setUp to runTest through fields, so setUp must run first.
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

public class NewContactWithContactInfo extends CmTestcase {
	
	//测试用例需要使用的变量   
	private String userName;
	private String domain;
	private String pwd;
	private String contactName;
	private String contactEmail;
	private String belongGrp;
	private String cellTel;
	private String workTel;
	private String homeTel;
	private String faxTel;
	private String icq;
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), 
										"tester",
										"个人通讯录——新建联系人（包含基本信息和联系信息）功能测试",
										CmTestcaseInfo.Important.Common,
										CmTestcaseInfo.Version.XT5_0_0,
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
		// The group label is fixed in code because this test ticks no group on the form. The saved
		// contact is looked up under this label, so it has to match the label the page shows for
		// contacts without a group.
		belongGrp = "未分组联系人";
		cellTel = dataDriver.getValue(this.getClass().getName(), "cellTel");
		workTel = dataDriver.getValue(this.getClass().getName(), "workTel");
		homeTel = dataDriver.getValue(this.getClass().getName(), "homeTel");
		faxTel = dataDriver.getValue(this.getClass().getName(), "faxTel");
		icq = dataDriver.getValue(this.getClass().getName(), "icq");		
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
		
		stepStart("输入基本信息和联系信息，点击保存更改，搜索并点击该联系人，检测信息是否正确");
		// Each field is filled through its own element, and the values compared at the end are
		// exactly the ones written here.
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABContactNameTxt).setText(contactName);
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABContactEmailTxt).setText(contactEmail);
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABCellTelTxt).setText(cellTel);
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABWorkTelTxt).setText(workTel);
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABHomeTelTxt).setText(homeTel);
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABFaxTelTxt).setText(faxTel);
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABICQTxt).setText(icq);
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSaveBtn).click();
        
        // The group is opened first, and the search text box is filled only after the search
        // button has been clicked; the search runs inside the opened group.
        addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, belongGrp).click();
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn).click();
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).setText(contactEmail);
        // Pressing Enter submits the search, and clicking the email cell of the result table opens
        // the contact details that the Msg elements below read.
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).pressEnter();
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchRSTbl.ContactEmailCol).click();
        
		// The screenshot is named after the class and is taken before the checks, so it shows the
		// same detail view that they read.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        
        //检测信息是否正确
        checker.checkContains(contactName, addrBookPage.getViewElementNotNull(AddrBookPageElement.PABContactNameTxtMsg).getText());
        checker.checkContains(contactEmail, addrBookPage.getViewElementNotNull(AddrBookPageElement.PABContactEmailTxtMsg).getText());
        checker.checkContains(cellTel, addrBookPage.getViewElementNotNull(AddrBookPageElement.PABCellTelTxtMsg).getText());
        checker.checkContains(workTel, addrBookPage.getViewElementNotNull(AddrBookPageElement.PABWorkTelTxtMsg).getText());
        checker.checkContains(homeTel, addrBookPage.getViewElementNotNull(AddrBookPageElement.PABHomeTelTxtMsg).getText());
        checker.checkContains(faxTel, addrBookPage.getViewElementNotNull(AddrBookPageElement.PABFaxTelTxtMsg).getText());
        checker.checkContains(icq, addrBookPage.getViewElementNotNull(AddrBookPageElement.PABICQTxtMsg).getText());
        
        stepEnd();
	}
	
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new NewContactWithContactInfo());
	}
}
