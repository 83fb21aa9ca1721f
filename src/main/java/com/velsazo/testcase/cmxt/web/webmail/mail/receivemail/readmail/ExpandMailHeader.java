/*
 * Checks that the read-mail page shows a short mail header by default and switches to the full
 * header once the expand icon is clicked. setUp reads the account, subjects, body and attachment
 * names from the Excel data driver, empties the user's mailbox, sends one mail per subject over
 * SMTP and logs in to webmail. runTest then goes to the inbox, opens a mail and checks which
 * header div is visible, and tearDown logs out. The index page object stored by setUp is what
 * runTest starts from, so setUp has to have run first.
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
 * 读信页面，显示完整信头信息
 */

public class ExpandMailHeader extends CmTestcase{
	/**
	 * Source of the default domain appended to data-driven user names, of the SMTP server address,
	 * and of the upload path put in front of each attachment name.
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
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_tester", "读信页面，显示完整信头信息", 
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxxx"); 
	}
	
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		pwd = dr.getValue(this.getClass().getName(),"pwd");
		sFileName = dr.getValue(this.getClass().getName(),"fileName");
		userName = dr.getValue(this.getClass().getName(),"userName") + "@" + confItemsManager.getDefaultDomain();
		mailTitle = dr.getValue(this.getClass().getName(),"mailTitle");
		mailContent = dr.getValue(this.getClass().getName(),"mailContent");
		authName = dr.getValue(this.getClass().getName(),"sender") + "@" + confItemsManager.getDefaultDomain();
		mailTo = userName;
		mailSvr = confItemsManager.getServerAddress();
		// The sender authenticates with the same password that is read for the receiving user.
		authPwd = pwd;
		mailFrom = authName;
		// Subjects and file names are comma-separated lists; each subject becomes its own mail,
		// while every mail carries all of the files.
		arrTitles = mailTitle.split(",");
		arrFiles = sFileName.split(",");
		// Example: fileName "a.txt,b.doc" with upload path "/up/" builds "/up/a.txt\n/up/b.doc\n",
		// a newline-terminated list passed whole to each send.
		formatFileName = "";
		for (int i = 0;i<arrFiles.length;i++) {
			formatFileName += confItemsManager.getUploadPath()+arrFiles[i]+"\n";
		}
		// Emptying the mailbox before sending keeps earlier mails out of the inbox list the test
		// reads.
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
		// Fetches a new index page object from vPageFac instead of reusing the one stored in
		// setUp.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	public void runTest() throws Exception {
		stepStart("进入收件箱");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// Fixed pause so the inbox list can appear before its page object is built.
		WaitManager.waitTime(2000);
		inboxPage = vPageFac.getInboxPage();
		stepEnd();
		
		stepStart("进入读信页面");
		// Looks up the subject cell with the key "1"; the first line of its text, trimmed, is kept
		// before the click opens that mail.
		ViewElement mailEle = inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(1));
		String mailTitle = mailEle.getText().split("\n")[0].trim();
		mailEle.click();
		WaitManager.waitTime(2000);
		readMailPage = vPageFac.getReadMailPage();
		stepEnd();
		
		stepStart("默认显示精简信头");
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// Default state: the short-form header div must be visible and the full-form div hidden,
		// with a screenshot taken before each check.
		checker.checkEquals(true,readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed());  
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkEquals(false,readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderFullFormDiv).isDisplayed());
		stepEnd();
		
		stepStart("扩展显示完整信头");
		// Expand is clicked only while the short header shows, so a page already in full form is
		// not toggled back before the checks.
		if (readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()) {
			readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click(); //点击扩展按钮
		}
		checker.checkEquals(false,readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed());
		checker.checkEquals(true,readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderFullFormDiv).isDisplayed());
		// After the checks pass, the expand icon is clicked once more.
		readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click(); //点击扩展按钮
		stepEnd();
	}
	
	public static void main(String[] args){	
		CmTestBuilder.runSingleTestcase(new ExpandMailHeader());
	}
}
