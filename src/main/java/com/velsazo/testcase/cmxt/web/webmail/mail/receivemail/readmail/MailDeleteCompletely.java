/*
 * Checks permanent deletion from the read-mail page's more-operations menu: a confirmation dialog
 * appears, cancelling leaves the mail open, and confirming removes the mail from both the inbox
 * and the deleted items folder. setUp reads the account, subjects, body and attachment names from
 * the Excel data driver, clears the mailbox, sends one mail per comma-separated subject with all
 * files attached, and logs in; tearDown logs out. runTest opens the inbox, opens a mail and keeps
 * its subject, then runs the menu twice, first cancelling and then confirming. The kept subject is
 * then searched for in both folders.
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
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;

/**
 * 读信页面，更多操作里面的彻底删除
 */

public class MailDeleteCompletely extends CmTestcase{
	/**
	 * Gives the default domain for user and sender addresses, the SMTP server address and the
	 * upload path for attachments.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	private String mailSvr;
	private String authName;
	private String authPwd;
	private String mailFrom;
	private String mailTo;
	private String mailTitle; 
	private String mailContent;
	private String[] arrTitles;
	private String[] arrFiles;
	private String userName;
	private String pwd;
	private String sFileName;
	private String formatFileName;
	  
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects inboxPage;
	private ViewObjects readMailPage;
	
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_tester", "读信页面，更多操作里面的彻底删除", 
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxxx"); 
	}
	
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(),"userName") + "@" + confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(),"pwd");
		sFileName = dr.getValue(this.getClass().getName(),"fileName");
		authName = dr.getValue(this.getClass().getName(),"sender") + "@" + confItemsManager.getDefaultDomain();
		mailTitle = dr.getValue(this.getClass().getName(),"mailTitle");
		mailContent = dr.getValue(this.getClass().getName(),"mailContent");
		mailTo = userName;
		mailSvr = confItemsManager.getServerAddress();
		// SMTP authentication reuses the receiving user's password.
		authPwd = pwd;
		mailFrom = authName;
		arrTitles = mailTitle.split(",");
		arrFiles = sFileName.split(",");
		// Example: fileName "x.txt,y.txt" with upload path "/up/" builds "/up/x.txt\n/up/y.txt\n",
		// attached in full to every mail sent below.
		formatFileName = "";
		for (int i = 0;i<arrFiles.length;i++) {
			formatFileName += confItemsManager.getUploadPath()+arrFiles[i]+"\n";
		}
		// Clearing the mailbox before sending keeps earlier mails out of the list the test reads.
		SystemUtensil.userutil.clearMailbox(userName); 
		CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);   
		for (int i = 0;i<arrTitles.length;i++) {
			sender.send(mailTo, mailFrom, arrTitles[i], mailContent, formatFileName);
		}
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
	}
	
	protected void tearDown() throws Exception {
		stepStart("登出");
		// Logout starts from a fresh index page object fetched from vPageFac.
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
		// Finds the subject cell with the key "1" and keeps the trimmed first line of its text as
		// the title that all later checks compare against.
		ViewElement mailEle = inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(1));
		String mailTitle = mailEle.getText().split("\n")[0].trim();
		mailEle.click();
		WaitManager.waitTime(2000);
		readMailPage = vPageFac.getReadMailPage();
		stepEnd();
	
		stepStart("更多操作---彻底删除邮件");
		readMailPage.getViewElementNotNull(ReadMailPageElement.MoreOprBtn).click();
		readMailPage.searchViewElementNotNull(ReadMailPageElement.MoreOprDdlLnk, "彻底删除").click();
		// The dialog text must contain the phrase asking whether the mail should really be deleted
		// permanently.
		checker.checkContains("真的要彻底删除", readMailPage.getViewElementNotNull(ReadMailPageElement.DialogMsg).getText());
		readMailPage.getViewElementNotNull(ReadMailPageElement.DialogCancelBtn).click();
		// Cancelling must leave the same mail open, which is checked by comparing its shown
		// subject with the kept title.
		checker.checkEquals(mailTitle, readMailPage.getViewElementNotNull(ReadMailPageElement.MailSubjectTxtMsg).getText().trim());
		// The menu is opened again because the cancel closed the first attempt.
		readMailPage.getViewElementNotNull(ReadMailPageElement.MoreOprBtn).click();
		readMailPage.searchViewElementNotNull(ReadMailPageElement.MoreOprDdlLnk, "彻底删除").click();
		readMailPage.getViewElementNotNull(ReadMailPageElement.DialogOKBtn).click();
		WaitManager.waitTime(2000);
		// After the pause, the allow-null search must return null, meaning no row in the list has
		// the subject.
		checker.checkEquals(null,inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject,mailTitle)); //删除之后收件箱里面不存在该邮件
		// The deleted folder is opened through the other-folders menu, then its deleted-items
		// link.
		indexPage.getViewElementNotNull(IndexPageElement.OtherFoldersLnk).click();
		indexPage.getViewElementNotNull(IndexPageElement.DeletedItemsLnk).click();
		WaitManager.waitTime(2000);
		// Unlike an ordinary delete, the mail must be absent from the deleted folder as well, so
		// the allow-null search is expected to return null here too.
		checker.checkEquals(null,inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject,mailTitle)); 
		stepEnd();
	}
	
	public static void main(String[] args){	
		CmTestBuilder.runSingleTestcase(new MailDeleteCompletely());
	}
}
