/*
 * Tests moving personal address book contacts between two contact groups in the webmail client.
 * setUp reads the account and the contact list from the Excel data driver under this class's name.
 * It then logs in and copies every contact from the organisation address book into the first
 * group, and runTest relies on that state. runTest moves one contact, and afterwards all contacts,
 * along the group list, checking the contact's group field, the target group's list and the source
 * group's list. tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.persaddrbook.contactoperation;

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

/**
 * @ClassName: MoveToGrp
 * @Description: 个人通讯录——联系人操作——移动至至联系组功能测试
 * 
 */
public class MoveToGrp extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Full addresses, each data-driver name with "@" and the default domain appended; aContact[0]
	 * is the contact moved on its own in the first runTest step.
	 */
	private String[] aContact;
	/**
	 * Group names that runTest walks in order. Index 0 is also the group setUp fills, and the code
	 * indexes length-1 and i-1, so it needs at least one entry.
	 */
	private String[] aPABGroupName;

	@Override
	protected void initInfo() {
		testcaseInfo= new CmTestcaseInfo(getClass().getName(),
				"tester",
				"个人通讯录——联系人操作——移动至至联系组功能测试",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4, "CM-12345","TCM-xxxx");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver= DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager= SettingsItemsSingleton.getInstance();
		
		domain = settingsItemsManager.getDefaultDomain();
		userName= dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		aContact = dataDriver.getValue(this.getClass().getName(), "contact").split(",");for(int i=0;i<aContact.length;i++){
			aContact[i]=new StringBuilder().append(aContact[i]).append("@").append(domain).toString();
		}
		aPABGroupName= new String[]{"朋友","亲人"};

		stepStart("登录");
		ViewObjects loginPage= vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("进入通讯录页面，进入组织通讯录，点击搜索按钮");
		ViewObjects indexPage= vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrBookPage= vPageFac.getAddrBookPage();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
		stepEnd();
		
		stepStart("预先从组织通讯录添加多个联系人进个人通讯录");
		// Each contact is searched and its checkbox in the result table ticked, and then one add
		// action is applied to all ticked rows.
		for(int i=0;i<aContact.length;i++){
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
		}
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAddToPABMns).moveToElement();
		// The add-menu option is found by its text, so the first group name must match the menu
		// label exactly.
		addrBookPage.searchViewElementNotNull(AddrBookPageElement.OABAddToPABMnsOpt, aPABGroupName[0]).click();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage= vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		stepStart("进入通讯录页面");
		ViewObjects indexPage= vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrBookPage= vPageFac.getAddrBookPage();
		stepEnd();
		
		stepStart("点击进入个人通讯录");
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
		stepEnd();
		
		stepStart("搜索出指定联系人，将联系人添加至指定联系组，查看该联系人的信息并进入联系组检查添加是否成功，且原联系组下已不存在联系人");
		// Each pass moves aContact[0] from the previous group into group i. For i=0 the previous
		// group wraps to the last entry. With two names, pass 0 opens index 1 and moves into index
		// 0, and pass 1 opens index 0 and moves into index 1, which leaves the contact in the last
		// group.
		for(int i=0;i<aPABGroupName.length;i++){
			if(i==0){
				addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, aPABGroupName[aPABGroupName.length-1]).click();
			}
			else{
				addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, aPABGroupName[i-1]).click();
			}
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn).click();
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).setText(aContact[0]);
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).pressEnter();
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchRSTbl.ContactEmailCol).click();
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABContactMoreBtn).click();
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABMoveToGrpMns).moveToElement();
			addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABMoveToGrpMnsOpt, aPABGroupName[i]).click();
			// After the move the contact is searched and opened again, and its group field must
			// equal the target name exactly, not merely contain it.
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).setText(aContact[0]);
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).pressEnter();
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchRSTbl.ContactEmailCol).click();
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			checker.checkEquals(aPABGroupName[i], addrBookPage.getViewElementNotNull(AddrBookPageElement.PABBelongGrpTxtMsg).getText());
			addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, aPABGroupName[i]).click();
			// Email cells of the opened group are joined with no separator, so the membership
			// check is a substring test on the whole text.
			ViewElement[] aContactEmail= addrBookPage.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
			String allContactEmail="";
			for(int j=0;j<aContactEmail.length;j++){
				allContactEmail+=aContactEmail[j].getText();
			}
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			checker.checkContains(aContact[0], allContactEmail);
			// The source-group check is skipped on the first pass, where the source is the
			// wrapped-around last group.
			if(i!=0){
				addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, aPABGroupName[i-1]).click();
				aContactEmail= addrBookPage.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
				allContactEmail="";
				for(int j=0;j<aContactEmail.length;j++){
					allContactEmail+=aContactEmail[j].getText();
				}
				vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
				checker.checkEquals(false, allContactEmail.contains(aContact[0]));
			}
		}
		stepEnd();
		
		stepStart("依次搜索勾选联系人，将联系人添加至指定联系组，并进入联系组检查添加是否成功，且原联系组下已不存在联系人");
		// Same rotation with every contact ticked at once. Pass 0 starts from the last group,
		// where the first step left aContact[0], and moves all ticked contacts into index 0.
		for(int i=0;i<aPABGroupName.length;i++){
			if(i==0){
				addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, aPABGroupName[aPABGroupName.length-1]).click();
			}
			else{
				addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, aPABGroupName[i-1]).click();
			}
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn).click();
			for(int j=0;j<aContact.length;j++){
				addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).setText(aContact[j]);
				addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).pressEnter();
				addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchRSTbl.ContactChkCol).click();
			}
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABContactMoreBtn).click();
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABMoveToGrpMns).moveToElement();
			addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABMoveToGrpMnsOpt, aPABGroupName[i]).click();
			addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, aPABGroupName[i]).click();
			ViewElement[] aContactEmail= addrBookPage.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
			String allContactEmail="";
			for(int j=0;j<aContactEmail.length;j++){
				allContactEmail+=aContactEmail[j].getText();
			}
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			// Each address must appear in the target group's text, and for i>0 none may remain in
			// the source group.
			for(int j=0;j<aContact.length;j++){
				checker.checkContains(aContact[j], allContactEmail);
			}
			if(i!=0){
				addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, aPABGroupName[i-1]).click();
				aContactEmail= addrBookPage.getViewElements(AddrBookPageElement.PABContactTbl.ContactEmailCol);
				allContactEmail="";
				for(int j=0;j<aContactEmail.length;j++){
					allContactEmail+=aContactEmail[j].getText();
				}
				vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
				for(int j=0;j<aContact.length;j++){
					checker.checkEquals(false, allContactEmail.contains(aContact[j]));
				}
			}
		}
		stepEnd();
	}

	/**
	 * Runs this test case on its own through CmTestBuilder.
	 */
	public static void main(String args[]) {
		CmTestBuilder.runSingleTestcase(new MoveToGrp());
	}
}
