/*
 * Checks forwarding from the webmail read-mail view using values from the Excel data driver. setUp
 * empties the test mailbox and every forward-recipient mailbox, sends one message per configured
 * title carrying all configured attachments over SMTP, then logs in as the test user. runTest
 * opens the first inbox message, presses Forward, checks the prefilled compose form, adds the
 * recipients and sends, then logs in as each recipient to find the forwarded subject. Page objects
 * held in fields are set in setUp and early in runTest, and later steps reuse them.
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
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.util.Arrays;

/**
 * 
 * 读信页面，转发邮件<br/>
 */
public class MailForward extends CmTestcase {
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance(); //测试环境配置项
	
	//服务器地址
	private String mailSvr;
	
	//测试数据
	private String authName;
	private String authPwd;
	private String mailFrom;
	private String mailTo;
	private String mailTitle;
	private String mailContent;
	private String []arrTitles;
	private String []arrFiles;
	private String userName;
	/**
	 * Forward recipients as full addresses: the mailForward cell "u1,u2" with default domain d
	 * becomes "u1@d" and "u2@d".
	 */
	private String []aMailForward;
	/**
	 * Used for the test user and later for every forward recipient, so all these accounts need the
	 * same password.
	 */
	private String pwd;
	private String sFileName;
	/**
	 * All attachments as upload path plus name, each ending in a newline; path P with names
	 * a.txt,b.doc gives "Pa.txt\nPb.doc\n", and this string is sent with every test message.
	 */
	private String formatFileName;
	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects inboxPage;
	private ViewObjects readMailPage;
	
	
	protected void initInfo() {
		this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), 
				"qa_user", 
				"读信页面，转发邮件", 
				CmTestcaseInfo.Important.Highest, 
				CmTestcaseInfo.Version.XT5_0_4, 
				"xxxxx", 
				"TCM-xxxx"
				);
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		
		//测试数据初始化
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + this.confItemsManager.getDefaultDomain();
		aMailForward = dr.getValue(this.getClass().getName(), "mailForward").split(",");
		for(int i=0;i<aMailForward.length;i++){
			aMailForward[i] = aMailForward[i] + "@" + this.confItemsManager.getDefaultDomain();
		}
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		sFileName = dr.getValue(this.getClass().getName(), "fileName");
		authName = dr.getValue(this.getClass().getName(), "sender") + "@" + this.confItemsManager.getDefaultDomain();
		mailTitle = dr.getValue(this.getClass().getName(), "mailTitle");
		mailContent = dr.getValue(this.getClass().getName(), "mailContent");
		
		// Messages go to the user who logs in below, and the sender account authenticates to SMTP
		// with that user's password.
		mailTo = userName;
		mailSvr = this.confItemsManager.getServerAddress();
		authPwd = pwd;
		mailFrom = authName;
		arrTitles = mailTitle.split(",");
		arrFiles = sFileName.split(",");
		formatFileName = "";
		for(int i=0;i<arrFiles.length;i++){
			formatFileName += this.confItemsManager.getUploadPath() + arrFiles[i] + "\n";
		}

		//预置条件准备
		//清空邮箱，每个标题发一封带全部附件的测试邮件给此邮箱
		SystemUtensil.userutil.clearMailbox(userName);
		// Recipient mailboxes are emptied so the final subject search cannot match mail left by
		// earlier runs.
		for(int i=0;i<aMailForward.length;i++){
			SystemUtensil.userutil.clearMailbox(aMailForward[i]);
		}
		CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
		for(int i=0;i<arrTitles.length;i++){
			sender.send(mailTo, mailFrom, arrTitles[i], mailContent, formatFileName);
		}
		
		//登录
		stepStart("登录webmail");
		loginPage  = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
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
		
		stepStart("进入收件箱");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(2000);
		inboxPage = vPageFac.getInboxPage();
		stepEnd();
		
		stepStart("进入读信页面");
		readMailPage = vPageFac.getReadMailPage();
		// Takes the first inbox row by index and keeps the text before its first line break as the
		// subject, which later checks expect behind "Fw: ".
		ViewElement mailEle = inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(1));
		String mailTitle = mailEle.getText().split("\n")[0].trim();
		mailEle.click();
		WaitManager.waitTime(2000);
		stepEnd();
		
		stepStart("转发邮件并Check写信页面内容是否正确");
		readMailPage.getViewElementNotNull(ReadMailPageElement.ForwardBtn).click();
		WaitManager.waitTime(4000);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		// The compose form must name the current user as sender, start with no recipients and
		// prefix the subject with "Fw: ".
		checker.checkContains(userName, writeMailPage.getViewElementNotNull(WriteMailPageElement.SenderTxtMsg).getText());
		checker.checkEquals(0, writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).getText().trim().length());
		checker.checkEquals("Fw: " + mailTitle, writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).getProperty("value"));
		ViewElement[] files = writeMailPage.getViewElements(WriteMailPageElement.AttachmentTbl.AttachNameCol);
		// Each listed attachment must be one of the sent names; if no attachment rows are found,
		// the loop checks nothing.
		for(ViewElement e : files){
			checker.checkEquals(true, Arrays.asList(arrFiles).contains(e.getText().trim()));
		}
		stepEnd();
		
		stepStart("输入转发的收件人，点击发送。登录收件人webmail，检查是否收到邮件");
		// Each address is typed into the recipient field and committed with Enter before the next
		// one.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		for(int i=0;i<aMailForward.length;i++){
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(aMailForward[i]);
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();		
		}
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		WaitManager.waitTime(4000);
		// For each recipient in turn: log out, log in with the shared password, open the inbox and
		// require a visible row whose subject is "Fw: " plus the captured title; the last
		// recipient stays signed in for tearDown's logout.
		for(int i=0;i<aMailForward.length;i++){
			Logoutinterface.logoutWebmail(indexPage);
			Logininterface.loginWebmail(loginPage, aMailForward[i], pwd, LoginPageElement.XT5StyleLnk);
			indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
			WaitManager.waitTime(2000);
			checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, "Fw: " + mailTitle).isDisplayed());
		}
		stepEnd();
	}

	/**
	 * Runs this case on its own through the framework builder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new MailForward());
	}
}
