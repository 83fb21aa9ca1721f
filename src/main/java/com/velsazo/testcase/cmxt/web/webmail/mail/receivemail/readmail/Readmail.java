/*
 * Sends one mail with attachments over SMTP to an emptied mailbox, logs into webmail as the
 * recipient, opens that mail and checks that sender, recipient, body and every attachment name are
 * shown. setUp loads the test data, sends the mail and logs in. runTest then works through the
 * inbox and read-mail page objects that vPageFac supplies, and tearDown logs out. The mail must be
 * sent before runTest looks for it by subject, so setUp has to run first.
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
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;

/**
 * 读邮件时，收件人，标题，内容，附件显示的正确性
 */
public class Readmail extends CmTestcase {

	/**
	 * Shared settings supply the default mail domain, the SMTP server address and the upload
	 * directory that attachment names are resolved against.
	 */
	private 	SettingsItemsManager 	 confItemsManager = SettingsItemsSingleton.getInstance();
	private 	String					 mailSvr;
	private 	String					 authName;
	private 	String 					 authPwd;
	private 	String					 mailFrom;
	private		String					 mailTo;
	private 	String					 mailTitle;
	private 	String					 mailContent; 
	private 	String					 userName;
	private  	String					 pwd;
	private		String					 sFileName;
	/**
	 * Attachment names from the comma-separated fileName cell, kept so runTest can check each one
	 * on the read-mail page.
	 */
	private 	String[]				 fileName;
	private  ViewObjects loginPage; 
	private  ViewObjects indexPage; 
	private  ViewObjects inboxPage; 
	private  ViewObjects readmailPage; 
	

    protected void initInfo(){
    	testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester01",
				"读取邮件收发件人信息和邮件内容", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,"xxxxx", "TCM-770");
    }

    protected void setUp() throws Exception {
    	DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
    	// Every value is looked up under this class's name in the Excel data, and user names get
    	// "@" and the default domain appended, so "user1" becomes "user1@<domain>".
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
    	
    	// Each name gets the upload path put in front and a newline after it, so "a.txt,b.pdf"
    	// yields "<upload>a.txt\n<upload>b.pdf\n", the attachment argument given to send.
    	fileName = sFileName.split(",");
		String formatFileName =  "";
		for (int i = 0; i < fileName.length;i++)
			formatFileName +=  confItemsManager.getUploadPath() + fileName[i] + "\n";
    	// Emptying the recipient's mailbox first leaves no earlier mail with the same subject for
    	// the inbox search to match instead.
    	SystemUtensil.userutil.clearMailbox(userName);
    	CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
		sender.send(mailTo, mailFrom, mailTitle, mailContent, formatFileName);
    	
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
		inboxPage = vPageFac.getInboxPage();
		stepEnd(); 
    	
		stepStart("Check邮件内容和附件");
		readmailPage = vPageFac.getReadMailPage();
		// The inbox row is picked by matching the whole mailTitle in the subject column and is
		// then opened. The fixed two-second wait gives the read-mail view time to load before its
		// labels are read.
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailTitle).click();
		WaitManager.waitTime(2000);
		
		// Each label only needs to contain the expected string, so extra text around the address
		// or body still passes.
		checker.checkContains(readmailPage.getViewElementNotNull(ReadMailPageElement.MailFromLbl).getText(), mailFrom);
		checker.checkContains(readmailPage.getViewElementNotNull(ReadMailPageElement.MailToLbl).getText(), mailTo);
		checker.checkContains(readmailPage.getViewElementNotNull(ReadMailPageElement.MailContent).getText(), mailContent);
		// One check per attachment: each name from the data must be found on the read-mail page
		// and displayed.
		for (int i = 0; i < fileName.length;i++)
		checker.checkEquals(true, readmailPage.searchViewElementNotNull(ReadMailPageElement.AttachmentName, fileName[i]).isDisplayed());
		stepEnd();
    }

    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new Readmail());
    }
}
