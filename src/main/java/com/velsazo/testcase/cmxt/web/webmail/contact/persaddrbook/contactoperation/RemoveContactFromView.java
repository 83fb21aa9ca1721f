/*
 * Tests removing contacts from the personal address book contact view in both the graph and the
 * text layout. setUp reads the account and the contacts from the Excel data driver under this
 * class's name and logs in. It then adds every contact from the organisation address book to the
 * personal one through a fixed add-menu option, and runTest expects those contacts to be present.
 * runTest ticks each contact, removes the first half in the graph view and the rest in the text
 * view, and checks after each removal that the contact no longer shows. tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.persaddrbook.contactoperation;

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

/**
 * @ClassName: RemoveContactFromView
 * @Description: 个人通讯录——联系人操作——从视图中移除联系人功能测试
 * 
 */
public class RemoveContactFromView extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	private String[] aContact;

	@Override
	protected void initInfo() {
		testcaseInfo= new CmTestcaseInfo(getClass().getName(),
				"tester",
				"个人通讯录——联系人操作——从视图中移除联系人功能测试",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-12345","TCM-xxxx");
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
		for(int i=0;i<aContact.length;i++){
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
		}
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAddToPABMns).moveToElement();
		// The target option is matched by its menu text, a fixed label rather than a group from
		// the test data.
		addrBookPage.searchViewElementNotNull(AddrBookPageElement.OABAddToPABMnsOpt, "未分组联系人").click();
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
		
		stepStart("点击进入个人通讯录，点击搜索按钮");
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn).click();
		stepEnd();
		
		stepStart("搜索出指定联系人，依次勾选联系人");
		// Each contact is searched and ticked in turn. Per the step text, the ticked contacts are
		// what the graph view then shows, so both removal steps depend on this loop.
		for(int i=0;i<aContact.length;i++){
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).setText(aContact[i]);
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).pressEnter();
			addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchRSTbl.ContactChkCol).click();
		}
		stepEnd();
		
		stepStart("此时默认以图表视图展示。移除联系人数组中的前部分联系人，检查是否从列表上移除成功");
		// Integer division splits the list. With 5 contacts, indices 0 and 1 are removed here and
		// 2 to 4 in the text view; with one contact this loop does nothing.
		for(int i=0;i<aContact.length/2;i++){
			// Graph view cells are keyed by the value getUserName returns for the address, not by
			// the full address. The picture is hovered first, then the remove cell with the same
			// key is clicked.
			addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGraphViewTbl.ContactPictureCol, SystemUtensil.userutil.getUserName(aContact[i])).moveToElement();
			addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABGraphViewTbl.ContactRemoveCol, SystemUtensil.userutil.getUserName(aContact[i])).click();
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			// Passes only if the lookup, which tolerates absence, finds no picture for the removed
			// contact.
			checker.checkNull(addrBookPage.searchViewElementAllowNull(AddrBookPageElement.PABGraphViewTbl.ContactPictureCol, SystemUtensil.userutil.getUserName(aContact[i])));
		}
		stepEnd();
		
		stepStart("点击文本列表视图按钮，切换联系人列表视图。移除联系人数组中的剩余部分联系人，检查是否从列表上移除成功");
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABTextViewBtn).click();
		for(int i=aContact.length/2;i<aContact.length;i++){
			// Text view rows are keyed by the full address, and each removal is checked by looking
			// the same address up in the name column.
			addrBookPage.searchViewElementNotNull(AddrBookPageElement.PABTextViewTbl.ContactRemoveCol, aContact[i]).click();
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			checker.checkNull(addrBookPage.searchViewElementAllowNull(AddrBookPageElement.PABTextViewTbl.ContactNameCol, aContact[i]));
		}
		stepEnd();
		
		stepStart("重新搜索勾选联系人，点击联系人面板的取消全部选择（由于联系人面板并非通过display效果来实现伸缩，此步骤暂未实现）");
		
		stepEnd();
	}

	/**
	 * Runs this test case on its own through CmTestBuilder.
	 */
	public static void main(String args[]) {
		CmTestBuilder.runSingleTestcase(new RemoveContactFromView());
	}
}
