/*
 * Sends one mail per comma-separated title to an emptied mailbox, logs into webmail and checks
 * that the inbox lists each subject and that the number in the inbox link equals the number of
 * mails sent. runTest then returns to the home page, sends one more mail without attachments,
 * clicks the inbox link again and expects the new subject and a number one higher. setUp must send
 * the mails and log in before runTest runs, and tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.receivemail.readmail;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.mail.CmMailSender;
import com.velsazo.lib.internal.mail.SmtpSender;
import com.velsazo.lib.internal.text.TextMatch;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.CmOperations;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * 收信按钮和收信链接
 */
public class RecieveMails extends CmTestcase {

	private 	SettingsItemsManager 	 confItemsManager = SettingsItemsSingleton.getInstance();
	private 	String					 mailSvr;
	private 	String					 authName;
	private 	String 					 authPwd;
	private 	String					 mailFrom;
	private		String					 mailTo;
	private 	String					 mailTitle;
	private 	String					 mailContent; 
	/**
	 * Subjects from the comma-separated mailTitle cell. The array's length is the expected mail
	 * count.
	 */
	private 	String[]				 arrTitles; 
	private		String[]				 arrFiles;
	private 	String					 userName;
	private  	String					 pwd;
	private		String					 sFileName;
	private		String					 formatFileName;
	private  ViewObjects loginPage; 
	private  ViewObjects indexPage; 
	private  ViewObjects inboxPage; 

    protected void initInfo(){
    	testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester01",
				"收信按钮和收信链接", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,"xxxxx", "TCM-3924&TCM-xxx");
    }

    protected void setUp() throws Exception {
    	DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
    	userName = dr.getValue(this.getClass().getName(), "userName") + "@" + confItemsManager.getDefaultDomain();
    	pwd = dr.getValue(this.getClass().getName(), "pwd");
    	sFileName = dr.getValue(this.getClass().getName(), "fileName");
    	authName = dr.getValue(this.getClass().getName(), "sender") + "@" + confItemsManager.getDefaultDomain();
    	mailTitle = dr.getValue(this.getClass().getName(), "mailTitle");
    	mailContent = dr.getValue(this.getClass().getName(), "mailContent");
    	
    	
    	mailTo = userName;
    	mailSvr =  confItemsManager.getServerAddress();
    	authPwd = pwd;
    	mailFrom = authName;
    	
    	// With mailTitle "A,B,C", three mails are sent, each carrying the same body and the same
    	// attachment list built below.
    	arrTitles = mailTitle.split(","); 
    	arrFiles = sFileName.split(",");
    	formatFileName =  "";
    	for (int i = 0; i < arrFiles.length;i++)
    		formatFileName +=  confItemsManager.getUploadPath() + arrFiles[i] + "\n";
    	// The mailbox is emptied before sending, so the count read in runTest starts from the
    	// mails sent here.
    	SystemUtensil.userutil.clearMailbox(userName);
    	CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
    	for (int i = 0; i < arrTitles.length;i++)
    		sender.send(mailTo, mailFrom, arrTitles[i], mailContent, formatFileName);
    	
    	stepStart("登录webmail");
        loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
    }
    
    protected void tearDown() throws Exception {
    	stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
    }

    public void runTest() throws Exception {  
    	stepStart("进入收件箱");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(2000);
		stepEnd(); 
    	
		stepStart("Check收件箱中的邮件");
		inboxPage = vPageFac.getInboxPage();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// The digits in the inbox link text are taken with the pattern \d+ and parsed. With three
		// titles sent, the link must show 3.
		String txt = indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).getText();
		checker.checkEquals(arrTitles.length, Integer.parseInt(TextMatch.getMatcher("\\d+", txt)));
        checker.checkContains("收件箱", inboxPage.getViewElementNotNull(InboxPageElement.TotalsInfoMsg).getText());  
		// Every title sent in setUp must be found in the subject column and displayed.
		for (int i = 0; i < arrTitles.length;i++)
		{
			checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, arrTitles[i]).isDisplayed());	
		}
		stepEnd();
		
		stepStart("返回邮箱首页");
		// Clicking the home icon must bring back the index page for this user, which
		// indexPageCheck confirms.
		indexPage.getViewElementNotNull(IndexPageElement.HomeIcn).click();
		WaitManager.waitTime(1000);
		checker.checkEquals(true, CmOperations.indexPageCheck(vPageFac, userName));	
		stepEnd();
		
		
		
		// A further mail without attachments is sent while the home page is shown. The five-second
		// wait allows it to arrive before the inbox is opened again.
		String title = "NewEmailComing";
		CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
    	sender.send(mailTo, mailFrom, title, mailContent, "");
    	WaitManager.waitTime(5000);
		
		stepStart("再次点击收信按钮");
    	// The inbox is reopened through the same link, and the inboxPage field from the first step
    	// is reused to read it.
    	indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		checker.checkContains("收件箱", inboxPage.getViewElementNotNull(InboxPageElement.TotalsInfoMsg).getText());  
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, title).isDisplayed());
		txt = indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).getText();
		// The number is read again and must now be one more than the number of titles sent, for
		// example 4 after three.
		checker.checkEquals(arrTitles.length+1, Integer.parseInt(TextMatch.getMatcher("\\d+", txt)));
		stepEnd(); 
    }

    public static void main(String[] args) {
        // Runs this test case on its own through CmTestBuilder.
        CmTestBuilder.runSingleTestcase(new RecieveMails());
    }
}
