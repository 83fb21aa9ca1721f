/*
 * Tests the select-all checkbox of the webmail personal address book. setUp reads the account and
 * a comma-separated contact list from the Excel data for this class and logs in. It then copies
 * each contact from the organisation address book into the personal book as an ungrouped contact,
 * so the list has rows to select. runTest clicks select-all once and expects every contact
 * checkbox read from the table to be selected, then clicks it again and expects each one cleared.
 * tearDown logs out from the index page.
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

/**
 * 个人通讯录——全选/全不选联系人
 */
public class SelectAll extends CmTestcase {

    /**
     * Full login address built in setUp from the Excel userName value plus "@" and the default
     * domain.
     */
    private String userName;
    private String domain;
    private String pwd;
    /**
     * Contact addresses built in setUp and used only there, to fill the personal book before
     * runTest.
     */
    private String[] aContact;

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
                "个人通讯录——全选/全不选功能测试", CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-xxxx");
    }

    @Override
    protected void setUp() throws Exception {
        // Lookups use this class's full name as the key, so the Excel sheet needs userName, pwd
        // and contact under that name.
        DataDriver dataDriver=DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
	    SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
	    domain=settingsItemsManager.getDefaultDomain();
	    
	    userName=dataDriver.getValue(this.getClass().getName(),"userName")+"@"+domain;
	    pwd=dataDriver.getValue(this.getClass().getName(),"pwd");
	    
	    //要从组织通讯录搜索并添加到个人通讯录的联系人，从Excel表格中读取
        String strContact = dataDriver.getValue(this.getClass().getName(), "contact");
        // With contact "a,b" and domain D this yields "a@D" and "b@D"; trailing commas add
        // nothing, since split drops trailing empty strings.
        aContact = strContact.split(",");
        for(int i = 0; i < aContact.length; i++){
        	//联系人地址
        	aContact[i] = aContact[i] +"@"+ domain;
        }
        
	    stepStart("登录");
	    ViewObjects loginPage = vPageFac.getLoginPage();
	    Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
	    stepEnd();
	    
	    //从组织通讯录搜索联系人添加到个人通讯录
        stepStart("进入通讯录页面，进入组织通讯录，点击搜索按钮");
	    ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
        
        ViewObjects addrBookPage = vPageFac.getAddrBookPage();
        addrBookPage.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
        addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
        stepEnd();
        
        stepStart("预先从组织通讯录添加多个联系人进个人通讯录");
        //搜索文本框输入邮件地址，点击搜索，勾选搜索结果中的联系人，逐个进行
    	for(int i = 0; i < aContact.length; i++){
    		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
    		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
    		// Each address is searched separately and its result ticked, so selections build up
    		// before the one add action below.
    		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
    	}
    	
    	//点击更多，在添加到个人通讯录的菜单中选择未分组联系人
    	addrBookPage.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
    	// Hovering opens the add-to-personal-book submenu; the ungrouped option is then picked by
    	// its visible label.
    	addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAddToPABMns).moveToElement();
    	addrBookPage.searchViewElementNotNull(AddrBookPageElement.OABAddToPABMnsOpt, "未分组联系人").click();
        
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
    	
        /* 脚本开始 */
        stepStart("进入通讯录页面");
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
        // The same page object serves both select-all checks below.
        ViewObjects addrBookPage = vPageFac.getAddrBookPage();
        stepEnd();
        
        stepStart("点击进入个人通讯录，点击全选复选框，检测是否全部选中，以及是否出现联系人面板");
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
        // The first click on the select-all box is expected to tick every contact row.
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSelectAllChk).click();
        // Only the checkboxes returned for the contact table's checkbox column are read and
        // checked.
        ViewElement[] aSelectedChk = addrBookPage.getViewElements(AddrBookPageElement.PABContactTbl.ContactChkCol);
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        //验证当前页面所有的联系人都被选中
        for(int i = 0; i < aSelectedChk.length; i++){
        	// With no rows the loop makes no checks.
        	checker.checkEquals(true, aSelectedChk[i].isSelected());
        }      
        stepEnd();
                
        stepStart("点击全选复选框，检测是否全部取消选中，以及联系人面板是否隐藏");
        // A second click toggles select-all off.
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSelectAllChk).click();
        //清空上次的结果
        aSelectedChk = null;
        // The checkboxes are fetched again after the click, so their state is read as it is now
        // and not from the earlier array.
        aSelectedChk = addrBookPage.getViewElements(AddrBookPageElement.PABContactTbl.ContactChkCol);
        // A screenshot records the table after the second click, before the checks run.
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        //验证当前页面所有的联系人都被取消选中
        for(int i = 0; i < aSelectedChk.length; i++){
        	// Each checkbox must now be cleared.
        	checker.checkEquals(false, aSelectedChk[i].isSelected());
        }           
        stepEnd();
        
  }
    
    public static void main(String args[]) {
    	// Entry point that runs only this test case through CmTestBuilder.
    	CmTestBuilder.runSingleTestcase(new SelectAll());
    }
}
