/*
 * Tests the personal address book's "list mail" action in webmail. setUp builds the test user,
 * contacts and mail subjects from Excel data plus the default domain, logs in, and copies every
 * contact from the organization address book into the ungrouped personal group. runTest first
 * checks that listing mail for the first contact finds no matching subject, then logs in as each
 * contact to send the test user one mail, and then checks that listing mail shows the subjects for
 * the first contact and for all contacts selected together. tearDown logs out. The page objects
 * from vPageFac are reused across logins and steps.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.persaddrbook.contactoperation;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.AddrBookPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @desc 	个人通讯录——联系人操作——列出来信功能测试
 */
public class ListMail extends CmTestcase {
	private String		userName;
	private String		domain;
	private String		pwd;
	/**
	 * Contact addresses, one per comma-separated entry in the data cell, each given the default
	 * domain.
	 */
	private String[]	aContact;
	private String		mailContent;
	/**
	 * Subject of the mail sent by aContact[i], stored at the same index i.
	 */
	private String[]	mailSubject;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author01",
				"个人通讯录——联系人操作——列出来信功能测试",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"CM-12345", "TCM-xxxx");
	}

	@Override
	protected void setUp() throws Exception {
    	DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
    	SettingsItemsManager setMng = SettingsItemsSingleton.getInstance();
    	domain = setMng.getDefaultDomain();
    	userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
    	pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
    	aContact = dataDriver.getValue(this.getClass().getName(), "contact").split(",");
    	for(int i=0;i<aContact.length;i++){
    		aContact[i] = aContact[i]+"@"+domain;
    	}
    	mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
    	// The second-precision timestamp gives this run's subjects a distinct value, so the empty
    	// check in step 5 looks only for mail from this run.
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Sized to aContact so that every contact index has exactly one subject.
		mailSubject = new String[aContact.length];
    	for(int i=0;i<aContact.length;i++){
    		mailSubject[i] = "The Mail From "+aContact[i]+" To: "+userName+" On: "+df.format(new Date());
    	}
    	
    	// 步骤1:登录
    	stepStart("登录");
		ViewObjects loginPage =vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage,userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		// 步骤2:进入通讯录页面，进入组织通讯录，点击搜索按钮
    	stepStart("进入通讯录页面，进入组织通讯录，点击搜索按钮");
    	ViewObjects indexPage =vPageFac.getIndexPage();
    	indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
    	ViewObjects addrBookPage =vPageFac.getAddrBookPage();
    	addrBookPage.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
    	addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
    	stepEnd();
    	
    	// 步骤3:预先从组织通讯录添加多个联系人进个人通讯录
    	stepStart("预先从组织通讯录添加多个联系人进个人通讯录");
    	// Each contact is searched by address, and its result row is ticked before the single add
    	// action that follows the loop.
    	for(int i=0;i<aContact.length;i++){
    		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
    		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchStartBtn).click();
    		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
    	}
    	addrBookPage.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
    	addrBookPage.getViewElementNotNull(AddrBookPageElement.OABAddToPABMns).moveToElement();
    	// The target group is chosen by its visible option text.
    	addrBookPage.searchViewElementNotNull(AddrBookPageElement.OABAddToPABMnsOpt, "未分组联系人").click();
    	stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		// Logs out through the index page, whichever user is logged in when the test ends.
		ViewObjects indexPage =vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
	}

	@Override
	public void runTest() throws Exception {
		// 步骤4:进入通讯录页面
		stepStart("进入通讯录页面");
		ViewObjects indexPage =vPageFac.getIndexPage();
		// 点击进入通讯录页面
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrBookPage =vPageFac.getAddrBookPage();
		stepEnd();
		
		// 步骤5:点击进入个人通讯录，搜索指定的单个联系人，点击并选择列出来信，检测是否无显示任何邮件
		stepStart("点击进入个人通讯录，搜索指定的单个联系人，点击并选择列出来信，检测是否无显示任何邮件");
		// 获取收件箱页面
		ViewObjects inboxPage =vPageFac.getInboxPage();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).setText(aContact[0]);
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).pressEnter();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchRSTbl.ContactEmailCol).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABContactMoreBtn).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABListMailBtn).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// The AllowNull search returns null when no row has this subject. No mail has been sent
		// yet, so the first contact's subject must be absent.
		checker.checkNull(inboxPage.searchViewElementAllowNull(InboxPageElement.SearchRSTbl.subject, mailSubject[0]));
	    stepEnd();
	    
		// 步骤6:退出当前用户，依次登录联系人webmail发信
	    stepStart("退出当前用户，依次登录联系人webmail发信");
	    // The test user logs out so that each contact can log in inside the loop.
	    Logoutinterface.logoutWebmail(indexPage);
	    for(int i=0;i<aContact.length;i++){
			ViewObjects loginPage =vPageFac.getLoginPage();
			// Contacts log in with the test user's password, so their accounts need that password
			// in the test environment.
			Logininterface.loginWebmail(loginPage,aContact[i], pwd, LoginPageElement.XT5StyleLnk);
	    	// The same indexPage object is reused after each new login.
	    	indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
			ViewObjects writeMailPage =vPageFac.getWriteMailPage();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(userName);
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
			// Each contact sends mailSubject[i], which lets the final check match every sender by
			// its subject.
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject[i]);
			writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
			writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
			// A fixed 3000 ms pause gives the send time to finish before logout.
			WaitManager.waitTime(3000L);
			// Logging out at the end of each pass frees the login page for the next contact.
			Logoutinterface.logoutWebmail(indexPage);
	    }
	    stepEnd();
	    
	    // 步骤7:登录测试用户，进入通讯录页面
	    stepStart("登录测试用户，进入通讯录页面");
		ViewObjects loginPage =vPageFac.getLoginPage();
		// Logs in as the recipient again to inspect the mail the contacts sent.
		Logininterface.loginWebmail(loginPage,userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
	    stepEnd();
	    
		// 步骤8:点击进入个人通讯录，搜索指定的单个联系人，点击并选择列出来信，检测是否显示邮件
		stepStart("点击进入个人通讯录，搜索指定的单个联系人，点击并选择列出来信，检测是否显示邮件");
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).setText(aContact[0]);
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).pressEnter();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchRSTbl.ContactEmailCol).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABContactMoreBtn).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABListMailBtn).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// The NotNull search must now find the first contact's subject row, and the row must be
		// displayed.
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.SearchRSTbl.subject, mailSubject[0]).isDisplayed());
	    stepEnd();
	    
		// 步骤9:进入通讯录，选中上一步中的联系人，并继续搜索和选中其他联系人，点击并选择列出来信，检测是否显示邮件
	    stepStart("进入通讯录，选中上一步中的联系人，并继续搜索和选中其他联系人，点击并选择列出来信，检测是否显示邮件");
	    indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
	    addrBookPage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
	    addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn).click();
		// Reselects every contact, the first one included, so that the list action covers all
		// senders at once.
		for(int i=0;i<aContact.length;i++){
    		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).setText(aContact[i]);
    		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).pressEnter();
    		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchRSTbl.ContactChkCol).click();
    	}
    	addrBookPage.getViewElementNotNull(AddrBookPageElement.PABContactMoreBtn).click();
    	addrBookPage.getViewElementNotNull(AddrBookPageElement.PABListMailBtn).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// Every contact's subject must be shown in the listed results.
		for(int i=0;i<aContact.length;i++){
			checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.SearchRSTbl.subject, mailSubject[i]).isDisplayed());
		}

	    stepEnd();
	}

	public static void main(String[] args) {
		// Runs only this testcase through the framework builder.
		CmTestBuilder.runSingleTestcase(new ListMail());
	}
}
