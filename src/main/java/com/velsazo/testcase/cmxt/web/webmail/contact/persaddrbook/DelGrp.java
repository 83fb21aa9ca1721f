/*
 * Runs one UI test of the webmail personal address book: it creates a contact group and then
 * deletes it through the group management table. setUp reads the login name and password from the
 * Excel sheet row keyed by this class name and logs in. runTest opens the address book, adds the
 * group, deletes it and checks that it is gone. tearDown logs out from the index page. The group
 * name reaches runTest through a field, and runTest works inside the session that setUp opened.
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

public class DelGrp extends CmTestcase {
	
	//测试用例需要使用的变量   
	private String userName;
	private String domain;
	private String pwd;
	private String grpName;
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), 
										"tester",
										"个人通讯录——删除联系组功能测试",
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
		// The name is fixed in code rather than read from the sheet; the delete link and both
		// checks find the group by this exact text, so all three depend on this one value.
		grpName = "group name";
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
		
		stepStart("进入个人通讯录，新建一个联系组");
		
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABNewGrpLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABGrpNameTxt).setText(grpName);
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABOKBtn).click();
		
		stepEnd();
		
		stepStart("点击刚才新建联系组的删除链接，检测联系组是否删除成功");
		
		// Switches to the management view, where each group row has its own delete link, and the
		// row is matched by the group name text.
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABContactManageLlb).click();
		addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGrpManageTbl.DelLnkCol, grpName).click();
		// Confirms the deletion dialog; the group is removed only after this click.
		addrBookPage.getViewElementNotNull(AddrBookPageElement.DialogOKBtn).click();
		// Clicking the management link again reloads the view, so the screenshot and the checks
		// see the list as it stands after the deletion.
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABContactManageLlb).click();
		
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		
		//检测联系组是否删除成功
		checker.checkNull(addrBookPage.searchViewElementAllowNull(AddrBookPageElement.PABGroupLbl, grpName));
		checker.checkNull(addrBookPage.searchViewElementAllowNull(AddrBookPageElement.PABGrpManageTbl.GrpNameLnkCol, grpName));
		
		stepEnd();
	}
	
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new DelGrp());
	}
}
