/*
 * Sends mails with attachments to an emptied mailbox, opens one in webmail and saves attachments
 * to the personal net disk folder "我的文档". It saves a single file first through its per-attachment
 * icon, then all files through the save-all link, and each time checks on the net disk page that
 * the files are listed. setUp prepares the mailbox and logs in, runTest moves between the
 * read-mail, index and net disk page objects, and tearDown logs out. The second save step depends
 * on the read-mail view and the net disk state left by the first.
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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;

/**
 * 读信页面，保存附件到个人网盘
 */
public class SaveAttachmentToDisk extends CmTestcase {

	private 	SettingsItemsManager 	 confItemsManager = SettingsItemsSingleton.getInstance();
	private 	String					 mailSvr;
	private 	String					 authName;
	private 	String 					 authPwd;
	private 	String					 mailFrom;
	private		String					 mailTo;
	private 	String					 mailTitle;
	private 	String					 mailContent; 
	private 	String[]				 arrTitles; 
	/**
	 * Attachment names from the fileName cell. The first is saved alone, then all of them are
	 * expected on the net disk.
	 */
	private		String[]				 arrFiles;
	private 	String					 userName;
	private  	String					 pwd;
	private		String					 sFileName;
	private		String					 formatFileName;
	private  ViewObjects loginPage; 
	private  ViewObjects indexPage; 
	private  ViewObjects inboxPage; 
	private  ViewObjects readMailPage; 

    protected void initInfo(){
    	testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester01",
				"读信页面，保存附件到个人网盘", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,"xxxxx", "TCM-xxxx");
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
    	
    	// One mail is sent per comma-separated title, each with every attachment, so whichever
    	// mail is opened carries all files in arrFiles.
    	arrTitles = mailTitle.split(","); 
    	arrFiles = sFileName.split(",");
    	formatFileName =  "";
    	for (int i = 0; i < arrFiles.length;i++)
    		formatFileName +=  confItemsManager.getUploadPath() + arrFiles[i] + "\n";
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
		inboxPage = vPageFac.getInboxPage();
		stepEnd(); 
		
		stepStart("进入读信页面");
		// The mail row is found by searching the subject column with the key "1" rather than by a
		// title, so the step does not depend on a particular subject.
		ViewElement  mailEle =  inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(1));
		// The subject is the first line of the row text, trimmed.
		String subject = mailEle.getText().split("\n")[0].trim();																												//获取信中邮件的主题信息
		mailEle.click();
		WaitManager.waitTime(2000);
		readMailPage = vPageFac.getReadMailPage();
		stepEnd();
		
		// Both save steps check their results through this net disk page object.
		ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
		stepStart("单个附件保存到个人网盘");
	    // Hovering over the attachment named arrFiles[0] comes before clicking the save-to-disk
	    // icon, which is looked up without a file name.
	    readMailPage.searchViewElementNotNull(ReadMailPageElement.AttachmentName,  arrFiles[0]).moveToElement();
	    readMailPage.getViewElementNotNull(ReadMailPageElement.AttachmentSaveToDiskIco).click();
	    WaitManager.waitTime(1000);
	    // The dialog's target folder is chosen by its link text and then confirmed. The
	    // three-second wait gives the save time to finish before the net disk is opened.
	    readMailPage.searchViewElementNotNull(ReadMailPageElement.DialogTextLnk, "我的文档").click();
	    readMailPage.getViewElementNotNull(ReadMailPageElement.DialogOKBtn).click();
	    WaitManager.waitTime(3000);
	    
	    // The file icon switches to the net disk, where the folder is opened and the saved file
	    // must be displayed.
	    indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
	    netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.nameLink,"我的文档").click();
	    WaitManager.waitTime(3000);
	    checker.checkEquals(true, netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.nameLink, arrFiles[0]).isDisplayed());
		stepEnd();
		
		// The mail icon returns to the mail view, and the read-mail page object from earlier is
		// used again for the save-all link.
		indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
		WaitManager.waitTime(1000);
	    stepStart("附件全部保存到个人网盘");
	    readMailPage.getViewElementNotNull(ReadMailPageElement.AttachmentSaveToDiskLnk).click();
	    WaitManager.waitTime(1000);
	    readMailPage.searchViewElementNotNull(ReadMailPageElement.DialogTextLnk, "我的文档").click();
	    readMailPage.getViewElementNotNull(ReadMailPageElement.DialogOKBtn).click();
	    WaitManager.waitTime(3000);
	    indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
	    // The earlier step had opened the folder, so the view goes up one level before the folder
	    // link is searched and clicked again.
	    netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.GoUpBtn).click();
	    netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.nameLink, "我的文档").click();
	    WaitManager.waitTime(3000);
	    // Every attachment name, including the one saved in the first step, must now be listed in
	    // the folder.
	    for (int i = 0; i < arrFiles.length;i++)
	    checker.checkEquals(true, netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.nameLink, arrFiles[i]).isDisplayed());
	    stepEnd();
    }

    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new SaveAttachmentToDisk());
    }
}
