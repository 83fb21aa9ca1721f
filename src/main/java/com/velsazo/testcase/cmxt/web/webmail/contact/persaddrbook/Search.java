/*
 * Tests contact search in the webmail personal address book. setUp reads the login account and a
 * comma-separated contact list from the Excel data for this class and logs in. It then copies each
 * contact from the organisation address book into the personal book as an ungrouped contact, so
 * runTest has known entries to find. runTest checks that the search button swaps the main panel
 * for the search panel, and searches each address with Enter. It checks every result row's email
 * against that address, then checks that the return button brings back the main panel. tearDown
 * logs out from the index page.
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
 * 个人通讯录——搜索联系人，验证搜索结果及搜索面板的显示、隐藏
 */
public class Search extends CmTestcase {

    /**
     * Holds the full login address: the Excel userName value with "@" and the default domain added
     * in setUp.
     */
    private String userName;
    private String domain;
    private String pwd;
    /**
     * Contact addresses shared by setUp, which adds them to the personal book, and runTest, which
     * searches for them; only setUp fills this array.
     */
    private String[] aContact;

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
                "个人通讯录——搜索联系人功能测试", CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-xxxx");
    }

    @Override
    protected void setUp() throws Exception {
        // Values are looked up with this class's full name as the key, so the Excel sheet needs
        // userName, pwd and contact entries under that name.
        DataDriver dataDriver=DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
	    SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
	    domain=settingsItemsManager.getDefaultDomain();
	    
	    userName=dataDriver.getValue(this.getClass().getName(),"userName")+"@"+domain;
	    pwd=dataDriver.getValue(this.getClass().getName(),"pwd");
	    
	    //要从组织通讯录搜索并添加到个人通讯录的联系人，从Excel表格中读取
        String strContact = dataDriver.getValue(this.getClass().getName(), "contact");
        // With contact "a,b" and domain D this gives "a@D" and "b@D"; trailing commas add no
        // entries because split drops trailing empty strings.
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
        // Opening the search form once here lets the loop below reuse the same search box for
        // every contact.
        addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
        stepEnd();
        
        stepStart("预先从组织通讯录添加多个联系人进个人通讯录");
        //搜索文本框输入邮件地址，点击搜索，勾选搜索结果中的联系人，逐个进行
    	for(int i = 0; i < aContact.length; i++){
    		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
    		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
    		// Each address is searched on its own and its result checkbox ticked, so selections
    		// build up across the loop before the single add action below.
    		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
    	}
    	
    	//点击更多，在添加到个人通讯录的菜单中选择未分组联系人
    	addrBookPage.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
    	// Hovering opens the add-to-personal-book submenu; the option is then found by its visible
    	// label and clicked, which files the selected contacts as ungrouped.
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
        // runTest relies on setUp having logged in and filled aContact, and starts again from the
        // index page.
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
        ViewObjects addrBookPage = vPageFac.getAddrBookPage();
        stepEnd();
        
        stepStart("点击进入个人通讯录，点击搜索按钮，检查是否显示搜索页面及隐藏主面板");
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
        addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn).click();
        
        // After clicking search, the search panel must be shown and the main personal book panel
        // hidden.
        checker.checkEquals(true, addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchPnl).isDisplayed());
        checker.checkEquals(false, addrBookPage.getViewElementNotNull(AddrBookPageElement.PABPnl).isDisplayed());
        
        stepEnd();
                
        stepStart("依次输入联系人邮件地址，点击搜索，检查搜索结果是否正确");
        //按照输入的邮件地址搜索，搜索到的连系人包含有该邮件地址的信息
        for(int i = 0; i < aContact.length; i++){
        	//每次输入邮件地址后按回车键，检查搜索结果是否正确
        	addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).setText(aContact[i]);
        	//输入框中选择Enter
        	addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).pressEnter();
        	//检查搜索到的联系人是否包含有该邮件地址
        	ViewElement[] aSearchRSEmail = addrBookPage.getViewElements(AddrBookPageElement.PABSearchRSTbl.ContactEmailCol);
        	// A screenshot is taken for each address after the result cells are read and before
        	// they are checked.
        	vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        	// Every returned email cell is checked with checkContains against the searched
        	// address; if a search returns no rows, no check runs for that address.
        	for(int j = 0; j < aSearchRSEmail.length; j++){
        		// Echoes each row's email text to standard output as a trace.
        		System.out.println(aSearchRSEmail[j].getText());
        		checker.checkContains(aContact[i], aSearchRSEmail[j].getText());
        	}     	
        }
        
      stepEnd();
      
      stepStart("点击返回按钮，检查是否显示主面板及隐藏搜索页面");
      // Return undoes the earlier panel swap, so the main panel is expected visible and the search
      // panel hidden.
      addrBookPage.getViewElementNotNull(AddrBookPageElement.PABReturnBtn).click();
      //显示主面板，隐藏搜索面板
      checker.checkEquals(true, addrBookPage.getViewElementNotNull(AddrBookPageElement.PABPnl).isDisplayed());
      checker.checkEquals(false, addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchPnl).isDisplayed());   
      stepEnd();
  }
    
    /**
     * Entry point that runs only this test case through CmTestBuilder.
     */
    public static void main(String args[]) {
    	CmTestBuilder.runSingleTestcase(new Search());
    }
}
