/*
 * Checks that deleting a mail from the read-mail page takes it out of the inbox list and puts it
 * in the deleted items folder. setUp loads the account, subjects, body and attachment names from
 * the Excel data driver, clears the mailbox, sends one mail per comma-separated subject with all
 * listed files attached, and logs in; tearDown logs out. runTest opens the inbox, opens a mail,
 * keeps its subject line and presses delete. That subject is then searched for twice, once to
 * prove it is gone from the inbox and once to prove it is present in the deleted folder.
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

public class MailDelete extends CmTestcase{
	/**
	 * Supplies the default domain, SMTP server address and upload path used to build addresses and
	 * attachment paths.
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
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_tester", "读信页面，删除邮件", 
				CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxxx"); 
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
		// The sender logs in to SMTP with the receiving user's password.
		authPwd = pwd;
		mailFrom = authName;
		arrTitles = mailTitle.split(",");
		arrFiles = sFileName.split(",");
		// Each file name gets the upload path prefix and a trailing newline, so "a,b" yields
		// "<path>a\n<path>b\n" for every mail.
		formatFileName = "";
		for (int i = 0;i<arrFiles.length;i++) {
			formatFileName += confItemsManager.getUploadPath()+arrFiles[i]+"\n";
		}
		// The mailbox is emptied first so earlier mails do not stay in the inbox list the test
		// searches.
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
		// A fresh index page object is taken from vPageFac rather than the field set in setUp.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	public void runTest() throws Exception {
		stepStart("进入收件箱");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// Fixed pause before the inbox page object is built from the loaded list.
		WaitManager.waitTime(2000);
		inboxPage = vPageFac.getInboxPage();
		stepEnd();
		
		stepStart("进入读信页面");
		// The subject cell is found with the key "1"; only the first line of its text, trimmed, is
		// used as the title in the later searches.
		ViewElement mailEle = inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(1));
		String mailTitle = mailEle.getText().split("\n")[0].trim();
		mailEle.click();
		WaitManager.waitTime(2000);
		readMailPage = vPageFac.getReadMailPage();
		stepEnd();
		
		stepStart("删除邮件，进入已删除文件夹检查邮件是否存在");
		readMailPage.getViewElementNotNull(ReadMailPageElement.DeleteBtn).click();
		// The allow-null lookup is used here so the check can expect null when no row in the list
		// carries the recorded subject.
		checker.checkEquals(null,inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject,mailTitle)); //删除之后收件箱里面不存在该邮件
		// The deleted folder is reached by opening the other-folders menu first and then its
		// deleted-items link.
		indexPage.getViewElementNotNull(IndexPageElement.OtherFoldersLnk).click();
		indexPage.getViewElementNotNull(IndexPageElement.DeletedItemsLnk).click();
		// The same inboxPage object searches the deleted folder's list; the not-null lookup is
		// used because the mail must be found there.
		checker.checkEquals(true,inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,mailTitle).isDisplayed());
		stepEnd();
	}
	
	public static void main(String[] args){	
		CmTestBuilder.runSingleTestcase(new MailDelete());
	}
}
