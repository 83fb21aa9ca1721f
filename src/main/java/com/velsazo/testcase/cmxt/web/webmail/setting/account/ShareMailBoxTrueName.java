/*
 * Checks that mail sent from a shared mailbox carries the mailbox's display name. setUp reads the
 * accounts, display name and content from the Excel data and builds a subject stamped with the
 * current time. It then logs in as the mailbox owner to share the mailbox with the test user, and
 * switches to the test user. runTest writes a mail from the shared identity to the test user,
 * searches for it by subject and checks the sender label of the first hit; tearDown logs out. The
 * sharing must happen before runTest, because the sender entry runTest picks comes from it.
 */
package com.velsazo.testcase.cmxt.web.webmail.setting.account;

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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SettingPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description：共享邮箱-发信使用真实姓名
 * @Version：5.0.0
 */
public class ShareMailBoxTrueName extends CmTestcase{
	
	private String domain;
    private String userName;
    private String pwd;
	/**
	 * Owner of the shared mailbox; unlike userName it is stored without the domain, which is added
	 * only where the sender entry is matched.
	 */
	private String shareMailBoxUserName;	
	private String shareMailBoxTrueName;
	/**
	 * Built in setUp with a timestamp to the second, so the search finds this run's mail rather
	 * than mail from earlier runs.
	 */
	private String mailSubject;
	private String mailContent;
	
	@Override
    protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester_b", "共享邮箱-发信使用真实姓名", 
				CmTestcaseInfo.Important.Common , CmTestcaseInfo.Version.XT5_0_0,
			    "CM-XXX", "TCM-XXX");
	}
	
    protected void setUp() throws Exception{
    	
    	DataDriver dData=DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager sManager = SettingsItemsSingleton.getInstance();
		domain = sManager.getDefaultDomain();
        userName=dData.getValue(this.getClass().getName(), "userName")+"@"+domain;
        // The same password is used for both the owner login and the test user login.
        pwd=dData.getValue(this.getClass().getName(), "pwd");
        shareMailBoxUserName=dData.getValue(this.getClass().getName(), "shareMailBoxUserName");        
        shareMailBoxTrueName=dData.getValue(this.getClass().getName(), "shareMailBoxTrueName");        
        mailContent = dData.getValue(this.getClass().getName(), "mailContent"); 
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mailSubject = "The Mail From " + userName + " On: " + dateFormat.format(new Date());
        
        stepStart("登录共享用户，新建共享邮箱给测试用户");
        ViewObjects loginPage = vPageFac.getLoginPage();
        // The owner logs in with the bare mailbox name, while the test user later logs in with the
        // full address.
        Logininterface.loginWebmail(loginPage, shareMailBoxUserName, pwd, LoginPageElement.XT5StyleLnk);
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
    	indexPage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
    	ViewObjects settingPage = vPageFac.getSettingPage();
    	settingPage.getViewElementNotNull(SettingPageElement.AdvanceLnk).click();
    	settingPage.getViewElementNotNull(SettingPageElement.ShareMailBox.TabLbl).click();
    	settingPage.getViewElementNotNull(SettingPageElement.ShareMailBox.AddBtn).click();
    	// The grantee is the test user's full address built above.
    	settingPage.getViewElementNotNull(SettingPageElement.ShareMailBox.ShareEmailTxt).setText(userName);
    	settingPage.getViewElementNotNull(SettingPageElement.ShareMailBox.Property).click();
    	settingPage.getViewElementNotNull(SettingPageElement.ShareMailBox.ShareBtn).click();
        stepEnd();
        
        stepStart("登出测试用户");
    	// indexPage from the owner's session is reused to log out before the test user logs in on
    	// the same loginPage.
    	Logoutinterface.logoutWebmail(indexPage);
    	stepEnd();
        
        stepStart("登录共享用户");
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }
    
    protected void tearDown() throws Exception{
    	stepStart("登出");
    	ViewObjects indexPage = vPageFac.getIndexPage();
    	Logoutinterface.logoutWebmail(indexPage);
    	stepEnd();
    }
    
    @Override
    public void runTest() throws Exception {
    	
    	stepStart("写信页，发件人处显示发信姓名");
    	ViewObjects indexPage = vPageFac.getIndexPage();
    	indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
    	ViewObjects writeMailPage = vPageFac.getWriteMailPage();
    	writeMailPage.getViewElementNotNull(WriteMailPageElement.SenderDropIcon).click();
    	// The sender entry is matched by its full text, so name Team, user share and domain d give
    	// "Team" <share@d>. The display name in the data must therefore match what the shared
    	// mailbox shows.
    	writeMailPage.searchViewElementNotNull(WriteMailPageElement.SenderTreeLnk, "\"" + shareMailBoxTrueName + "\"" + " " + "<" + shareMailBoxUserName + "@" + domain + ">").click();
    	writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
    	// The recipient is the logged-in test user, so the sent mail lands in the mailbox that is
    	// searched next.
    	writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(userName + ",");
    	writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
    	writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
    	writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).setText(mailContent);
    	writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
    	stepEnd();
    	
    	stepStart("搜索邮件，检查发信人是否使用发信姓名");
    	ViewObjects readMailPage = vPageFac.getReadMailPage();
    	ViewObjects inboxPage = vPageFac.getInboxPage();
    	indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).setText(mailSubject);
    	// Fixed 3000 ms pauses give the search box and then the results time to update; a slower
    	// response can leave the result list empty.
    	WaitManager.waitTime(3000);
    	indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).pressEnter();
    	WaitManager.waitTime(3000);    	
    	// Collects all subject cells of the search result table; its length decides whether there
    	// is any hit.
    	ViewElement[] aSearchRSSubject = inboxPage.getViewElements(InboxPageElement.WholeSearchRSTbl.subject);
    	// only the first search result is checked
    	int i=0;
    	// With no results the test fails, since the sender name cannot be checked.
    	if(i<aSearchRSSubject.length){   		    	
	    	// The search results tab is brought to the front before a row is clicked.
	    	indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "搜索邮件").click();
	    	// Rows are matched by 1-based position, so i of 0 selects row "1".
	    	inboxPage.searchViewElementNotNull(InboxPageElement.IndexMailTbl.subject, Integer.toString(i+1)).click();	    			    	
	    	// Passes when the sender label contains the display name anywhere in its text.
	    	checker.checkContains(shareMailBoxTrueName, readMailPage.getViewElementNotNull(ReadMailPageElement.MailFromLbl).getText());    	
    	} else {
    		throw new Exception("No search result found for subject: " + mailSubject);
    	}
    	stepEnd();   	
    	
    }
	
	 public static void main(String[] args) {
	     // Runs only this test case through the builder.
	     CmTestBuilder.runSingleTestcase(new ShareMailBoxTrueName());
	  }

}
