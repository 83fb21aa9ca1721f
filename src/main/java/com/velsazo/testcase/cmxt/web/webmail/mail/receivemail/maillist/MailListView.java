/*
 * Sets up a mailbox holding a known set of mails and checks the webmail inbox view filter against
 * it. setUp empties the test user's mailbox and sends two mails per configured title, one carrying
 * every configured attachment and one with none. It records each subject in allTitles and then
 * logs in. runTest opens the first inbox row so one mail becomes read. It then switches the view
 * dropdown through all, read, unread, with-attachment and without-attachment, and checks each
 * recorded subject is shown or absent as that filter requires. tearDown logs out from the index
 * page.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.receivemail.maillist;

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

public class MailListView extends CmTestcase {
	/**
	 * Shared settings source for the default domain, server address and upload path used in setUp.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

	private String mailSvr;
	private String authName; // 发件人
	private String authPwd;
	private String mailFrom;
	private String mailTo;
	private String mailTitle;
	private String mailContent;
	/**
	 * Configured titles split on commas; each one yields two sent mails.
	 */
	private String[] arrTitles;
	private String[] arrFiles;
	/**
	 * Every sent subject: first half are the _WithFiles variants, second half the _NoFiles
	 * variants, in arrTitles order.
	 */
	private String[] allTitles;
	private String userName;
	private String pwd;
	private String sFileName;
	private String formatFileName;

	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects inboxPage;
	/**
	 * 初始化，设置测试的信息
	 */
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author_a", "邮件列表页面，查看不同类型的邮件",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxxx");
	}

	/**
	 * 用例执行前，准备测试数据，预制条件
	 */
	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);

		// Data values are looked up by this class's full name; the user address is the data value
		// plus "@" plus the default domain.
		userName  = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+confItemsManager.getDefaultDomain();
		pwd       = dataDriver.getValue(this.getClass().getName(), "pwd");
		sFileName = dataDriver.getValue(this.getClass().getName(), "fileName");
		authName  = dataDriver.getValue(this.getClass().getName(), "sender")+"@"+confItemsManager.getDefaultDomain();
		mailTitle = dataDriver.getValue(this.getClass().getName(), "mailTitle");
		mailContent= dataDriver.getValue(this.getClass().getName(), "mailContent");
		mailTo    = userName;
		mailSvr   = confItemsManager.getServerAddress();
		// The sender account logs in to SMTP with the test user's password, so both accounts must
		// share it.
		authPwd   = pwd;
		mailFrom  = authName;
		arrTitles = mailTitle.split(",");
		arrFiles  = sFileName.split(",");
		// Attachment paths are joined by plain concatenation, so the upload path must end with a
		// separator; with "a.txt,b.doc" the result is the upload path plus "a.txt\n", then the
		// upload path plus "b.doc\n".
		formatFileName="";
		for(int i=0;i<arrFiles.length;i++){
			formatFileName += confItemsManager.getUploadPath()+arrFiles[i]+"\n";
		}
		// Emptying the mailbox first means the inbox holds only the mails sent below, so the first
		// row is always one of allTitles.
		SystemUtensil.userutil.clearMailbox(userName);
		// With mailTitle "x,y" this array gets 4 slots: x_WithFiles, y_WithFiles, x_NoFiles,
		// y_NoFiles.
		allTitles = new String[arrTitles.length*2];
//		发送带附件的邮件
		CmMailSender sender = new SmtpSender(mailSvr,authName,authPwd);
		for(int i=0;i<arrTitles.length;i++){
			sender.send(mailTo, mailFrom, arrTitles[i]+"_WithFiles", mailContent, formatFileName);
			allTitles[i] = arrTitles[i]+"_WithFiles";
		}
//		发送不带附件的邮件
		for(int i=0;i<arrTitles.length;i++){
			sender.send(mailTo, mailFrom, arrTitles[i]+"_NoFiles", mailContent,"");
			allTitles[arrTitles.length+i] = arrTitles[i]+"_NoFiles";
		}
		
		// 用户登录
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		// Kept in a field because runTest starts from this index page view.
		indexPage = vPageFac.getIndexPage();
		stepEnd();
	}

	/**
	 * 退出登录
	 */
	protected void tearDown() throws Exception {
		stepStart("登出");
		// Fetches a fresh index page view rather than reusing the field.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	/** 主体部分 */
	@Override
	public void runTest() throws Exception {
		
		stepStart("进入收件箱");
		// 点击收件箱
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(2000);
		inboxPage = vPageFac.getInboxPage();
		stepEnd();
		
//		点击第一封邮件，查看邮件，再返回收件箱
		ViewElement mailEle = inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(1));
		// Only the first text line of the row, trimmed, is kept; it must equal a recorded subject
		// exactly for the read and unread checks to single it out.
		String readTitle = mailEle.getText().split("\n")[0].trim();
		mailEle.click();

		WaitManager.waitTime(1000);
		// Returning to the inbox list is needed because the filter steps below act on the inbox
		// page, not the opened mail.
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();	
		WaitManager.waitTime(1000);
		
		stepStart("查看全部邮件");
		inboxPage.getViewElementNotNull(InboxPageElement.ViewBtn).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.ViewDdlLnk,"全部邮件").click();
		for(int i=0;i<allTitles.length;i++){
			checker.checkEquals(true, 
					inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, allTitles[i]).isDisplayed()); 
		}
		stepEnd();

		stepStart("查看已读邮件");
		inboxPage.getViewElementNotNull(InboxPageElement.ViewBtn).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.ViewDdlLnk,"已读邮件").click();
		for(int i=0;i<allTitles.length;i++){
			if (allTitles[i].equals(readTitle)){
				// The null test comes first so an absent row fails the check instead of throwing
				// on isDisplayed.
				checker.checkEquals(true, 
						inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, allTitles[i]) != null
						&& inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, allTitles[i]).isDisplayed());
			}
			else {
				// Every mail other than the opened one must have no row under this filter.
				checker.checkEquals(null, 
						inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, allTitles[i]));
			}
		}
		stepEnd();

		stepStart("查看未读邮件");
		inboxPage.getViewElementNotNull(InboxPageElement.ViewBtn).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.ViewDdlLnk,"未读邮件").click();
		for(int i=0;i<allTitles.length;i++){
			if (allTitles[i].equals(readTitle)){
				checker.checkEquals(null, 
						inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, allTitles[i]));
			}
			else {
				checker.checkEquals(true, 
						inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, allTitles[i]) != null
						&& inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, allTitles[i]).isDisplayed());
			}
		}
		stepEnd();

		stepStart("查看带附件的邮件");
		inboxPage.getViewElementNotNull(InboxPageElement.ViewBtn).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.ViewDdlLnk,"包含附件").click();
		for(int i=0;i<allTitles.length;i++){
			// Mails are classified by the subject suffix, so configured titles must not themselves
			// contain "WithFiles" or "NoFiles".
			if (allTitles[i].contains("WithFiles")){
//				有附件的邮件，标题行存在
				checker.checkEquals(true, 
						inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, allTitles[i]) != null
						&& inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, allTitles[i]).isDisplayed());
			}
			else {
//				无附件的邮件，标题行不存在
				checker.checkEquals(null, 
						inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, allTitles[i]));
			}
		}
		stepEnd();

		stepStart("查看不带附件的邮件");
		inboxPage.getViewElementNotNull(InboxPageElement.ViewBtn).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.ViewDdlLnk,"不包含附件").click();
		for(int i=0;i<allTitles.length;i++){
			if (allTitles[i].contains("NoFiles")){
				checker.checkEquals(true, 
						inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, allTitles[i]) != null
						&& inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, allTitles[i]).isDisplayed());
			}
			else {

				checker.checkEquals(null, 
						inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, allTitles[i]));
			}
		}
		stepEnd();

	}

	public static void main(String[] args) {
		// Runs this case alone through the test builder.
		CmTestBuilder.runSingleTestcase(new MailListView());
	}
}
