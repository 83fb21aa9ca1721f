/*
 * Sends test mail to a webmail user, permanently deletes one message from the inbox, then checks
 * that the self-service query's deleted-mail record lists it. setUp builds sender addresses from a
 * comma-separated data cell and sends one SMTP message from each sender with its own subject. It
 * then waits and logs in. runTest works only with subjects[0]: it deletes that message through the
 * "more operations" menu, confirms it has left the inbox, and finds the subject in the deletion
 * record table.
 */
package com.velsazo.testcase.cmxt.web.webmail.selfinquiry;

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
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SelfInquiryPageElement;

public class DeleteRecordInquiry extends CmTestcase {
	/**
	 * The settings singleton supplies both the default domain for every address and the SMTP
	 * server address.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private String userName;// 登陆用户名
	private String pwd;
	private String[] senders;
	private String[] subjects;
	private String mailTo;
	private String mailSvr;
	private String mailFrom;
	private String authPwd;
	private String authName;
	private String mailContent;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects inboxPage;
	private ViewObjects selfInquiryPage;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester_b", "自助查询--删信查询",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"xxxxx", "TCM-xxx");

	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"+ setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		// The "sender" cell holds comma-separated names, and each name gets the default domain
		// appended, e.g. "a,b" becomes "a@d" and "b@d".
		senders=dr.getValue(this.getClass().getName(), "sender").split(",");
		for(int i=0;i<senders.length;i++) {
			senders[i] = senders[i] + "@"+ setItemsManager.getDefaultDomain();
		}
		mailTo = userName;
		mailSvr = setItemsManager.getServerAddress();
		// Each sender authenticates with the test user's password, so every sender account must
		// share that password.
		authPwd = pwd;
		mailContent = "Welcome to Velsazo System, 欢迎使用Coremail邮件系统";
		subjects = new String[senders.length];
		for (int i = 0; i < senders.length; i++) {
			authName = senders[i];
			mailFrom = senders[i];
			// Subjects differ only by the millisecond timestamp, so two sends within the same
			// millisecond get the same subject.
			subjects[i] = "测试邮件_" + Long.toString(System.currentTimeMillis());
			// A new sender is built on each pass because the authentication name changes with each
			// sender.
			CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
			sender.send(mailTo, mailFrom, subjects[i], mailContent, "");
		}
		// A fixed five-second pause lets the messages arrive before login and the inbox search.
		WaitManager.waitTime(5000);

		// The page objects are fetched once here and reused by runTest; tearDown fetches its own
		// index page.
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		inboxPage = vPageFac.getInboxPage();
		selfInquiryPage = vPageFac.getSelfInquiryPage();
		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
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
		
		//彻底删除收件箱中收到的邮件
		stepStart("进入收件箱，彻底删除邮件");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// Only the message with the first subject is selected, so only that one is deleted and
		// looked up later.
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check, subjects[0]).click();
		inboxPage.getViewElementNotNull(InboxPageElement.MoreOprBtn).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.MoreOprDdlLnk, "彻底删除").click();
		// The confirmation prompt text is checked before OK is clicked, making sure the
		// permanent-delete dialog is the one that opened.
		checker.checkContains("真的要彻底删除您选中的邮件吗", inboxPage.getViewElementNotNull(InboxPageElement.DialogPromptMsg).getText());
		inboxPage.getViewElementNotNull(InboxPageElement.DialogOKBtn).click();
		WaitManager.waitTime(2000);
		// After a two-second wait, the subject must no longer be found in the inbox table.
		checker.checkEquals(null, inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, subjects[0]));
		stepEnd();
		
		//进入自助查询页面
		stepStart("进入自助查询页面");
		indexPage.getViewElementNotNull(IndexPageElement.AppCenterIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.SelfInquireLnk).click();
		stepEnd();
		
	
		
		stepStart("进入删信查询页面,并检查删信记录是否正确");
		selfInquiryPage.getViewElementNotNull(SelfInquiryPageElement.DeleteMailInquiryLnk).click();
		WaitManager.waitTime(2000);
		// The deleted subject must appear and be displayed in the subject column of the deletion
		// record.
		checker.checkEquals(true, selfInquiryPage.searchViewElementNotNull(SelfInquiryPageElement.DeleteRecord.RecordTbl.SubjectCol, subjects[0]).isDisplayed());
		stepEnd();

	}

	public static void main(String args[]) {
		CmTestBuilder.runSingleTestcase(new DeleteRecordInquiry());
	}
}
