/*
 * Checks that mail delivered to the test account appears in the self-inquiry receive-mail records.
 * setUp sends one SMTP message to the account from each sender listed in the data sheet, gives
 * each message a subject built from the current time in milliseconds, waits, then logs in. runTest
 * opens the receive-mail inquiry page and checks that a row with each subject is displayed;
 * tearDown logs out. The subjects array filled in setUp is the only link between sending and
 * checking.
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
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SelfInquiryPageElement;

/**
 * Title: 收信查询
 */
public class ReceiveRecordInquiry extends CmTestcase {
	
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	
	private String	 userName;
	private String	 pwd;
	private String[] senders;
	private String[] subjects;
	private String mailTo;
	private String mailSvr;
	private String mailFrom;
	private String authPwd;
	private String authName;
	private String mailContent;
	private ViewObjects	 loginPage;
	private ViewObjects	 indexPage;
	private ViewObjects	 inboxPage;
	private ViewObjects	 selfInquiryPage;
	
	@ Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qauser", "自助查询--删信查询",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"xxxxx", "TCM-xxx");
	}
	
	@ Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		senders = dr.getValue(this.getClass().getName(), "sender").split(",");
		for (int i = 0; i < senders.length; i++) {
			// Adds the default domain to each entry in place, so "a,b" becomes a@domain and
			// b@domain.
			senders[i] += "@" + setItemsManager.getDefaultDomain();
		}
		mailTo = userName;
		mailSvr = setItemsManager.getServerAddress();
		// Every sender authenticates with this same password, the recipient's, so the sender
		// accounts must share it.
		authPwd = pwd;
		
		// send mail
		mailContent = "Welcome to Velsazo System, 欢迎使用Coremail邮件系统";
		// One subject per sender, index-aligned with senders.
		subjects = new String[senders.length];
		for (int i = 0; i < senders.length; i++) {
			// Each sender name serves as both the SMTP login and the From address, and a new
			// SmtpSender is built for each message.
			authName = mailFrom = senders[i];
			// The millisecond timestamp makes the subject distinct per run, so runTest can find
			// this run's rows by subject text alone.
			subjects[i] = "测试邮件_" + Long.toString(System.currentTimeMillis());
			CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
			sender.send(mailTo, mailFrom, subjects[i], mailContent, "");
		}
		
		// A fixed 5-second pause before logging in gives the server time to deliver and record the
		// messages.
		WaitManager.waitTime(5 * 1000);
		// get ViewPage Objects
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		inboxPage = vPageFac.getInboxPage();
		selfInquiryPage = vPageFac.getSelfInquiryPage();
		
		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}
	
	@ Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	@ Override
	public void runTest() throws Exception {
		
		stepStart("进入自助查询页面");
		indexPage.getViewElementNotNull(IndexPageElement.AppCenterIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.SelfInquireLnk).click();
		WaitManager.waitTime(1 * 1000);
		stepEnd();
		
		stepStart("进入收信查询页面，检查收信记录是否正确");
		selfInquiryPage.getViewElementNotNull(SelfInquiryPageElement.ReceiveMailInquiryLnk).click();
		
		// Lets the record table load before searching it.
		WaitManager.waitTime(2 * 1000);
		
		// Only the visibility of a row matched by subject is checked; sender and time columns are
		// not compared.
		for (int i = 0; i < subjects.length; i++) {
			checker.checkEquals(true,
					selfInquiryPage.searchViewElementNotNull(SelfInquiryPageElement.ReceiveRecord.RecordTbl.SubjectCol, subjects[i]).isDisplayed());
		}
		
		stepEnd();
	}
	
	public static void main(String[] args) {
		// Runs this testcase on its own through the test builder.
		CmTestBuilder.runSingleTestcase(new ReceiveRecordInquiry());
	}
}
