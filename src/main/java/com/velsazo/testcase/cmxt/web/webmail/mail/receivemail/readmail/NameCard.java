/*
 * Sets up the test user's inbox with mails sent over SMTP, logs in to webmail, and then checks the
 * sender's name card on the read-mail page. setUp reads its test data from the Excel data driver,
 * empties the mailbox, and sends one mail for each comma-separated title, each with every listed
 * file attached. It then logs in and keeps the index page in a field, so runTest depends on setUp
 * having run first. runTest opens inbox row 1 and hovers over the sender label to check the card.
 * It uses the card's menu to open a compose tab, reopens the mail, adds the sender to the personal
 * address book and searches for it there. tearDown logs out.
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
import com.velsazo.platform.viewpage.cmxt.web.webmail.AddrBookPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

public class NameCard extends CmTestcase {

	/**
	 * Shared settings that supply the default domain, the mail server address and the upload path
	 * used below.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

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

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester01",
				"读信页面，收发信人名片", CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4, "xxxxx",
				"TCM-xxxx");
	}

	@Override
	protected void setUp() throws Exception {

		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);

		// The full address is both the webmail login and the recipient of every seeded mail.
		this.userName = dr.getValue(this.getClass().getName(), "userName")
				+ "@" + confItemsManager.getDefaultDomain();
		this.pwd = dr.getValue(this.getClass().getName(), "pwd");
		this.sFileName = dr.getValue(this.getClass().getName(), "fileName");

		// The sender's address uses the same default domain as the test user, and the card checks
		// later compare against it through mailFrom.
		authName = dr.getValue(this.getClass().getName(), "sender") + "@" + confItemsManager.getDefaultDomain();
		mailTitle = dr.getValue(this.getClass().getName(), "mailTitle");
		this.mailContent = dr.getValue(this.getClass().getName(),
				"mailContent");

		mailTo = userName;
		mailSvr = confItemsManager.getServerAddress();
		// SMTP authentication uses the test user's password, so the sender account must have the
		// same password.
		authPwd = pwd;
		mailFrom = authName;
		
		// For example, "t1,t2,t3" gives three titles, so three mails are sent.
		this.arrTitles = mailTitle.split(",");
		this.arrFiles = sFileName.split(",");
		formatFileName = "";
		// With fileName "a.txt,b.doc" and upload path "/up/", this builds
		// "/up/a.txt\n/up/b.doc\n", and every mail gets the same attachment list.
		for (int i = 0; i < arrFiles.length; i++) {
			formatFileName = formatFileName + confItemsManager.getUploadPath() + arrFiles[i] + "\n";
		}
		
		// Clearing the mailbox first means inbox row 1 can only hold a mail sent here.
		SystemUtensil.userutil.clearMailbox(userName);

		CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
		for (int i = 0; i < arrTitles.length; i++) {
			// All mails share the same sender, recipient, content and attachments and differ only
			// in their title.
			sender.send(mailTo, mailFrom, arrTitles[i], mailContent, formatFileName);
		}

		this.stepStart("登录webmail");
		loginPage = this.vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = this.vPageFac.getIndexPage();
		this.stepEnd();

	}

	@Override
	protected void tearDown() throws Exception {
		this.stepStart("登出");
		// Fetches the index page again instead of reusing the field, so logout works from whatever
		// tab runTest ended on.
		ViewObjects indexPage = this.vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		this.stepEnd();
	}

	@Override
	public void runTest() throws Exception {

		stepStart("进入收件箱");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(2000);
		inboxPage = this.vPageFac.getInboxPage();
		this.stepEnd();

		stepStart("进入读信页面");
		// The row is looked up by its position as a string, and "1" is the top row of the inbox
		// table.
		ViewElement mailEle = inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject,
						Integer.toString(1));
		// This local variable hides the field and holds only the first line of the row text; it is
		// used later to find this mail's tab when closing it.
		String mailTitle =  mailEle.getText().split("\n")[0].trim();
		mailEle.click();
		WaitManager.waitTime(2000);
		readMailPage = this.vPageFac.getReadMailPage();
		this.stepEnd();

		stepStart("发信人名片信息显示");
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        // Hovering over the sender label shows the card, and the one-second wait gives it time to
        // render before its text is read.
        readMailPage.getViewElementNotNull(ReadMailPageElement.MailFromLbl).moveToElement();
        WaitManager.waitTime(1000);
        ViewElement cardInfo = readMailPage.getViewElementNotNull(ReadMailPageElement.CardAccountInfoTxt);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		this.checker.checkContains(mailFrom, cardInfo.getText());
		this.stepEnd();
		
		stepStart("名片更多操作--写信");
		// The pointer is moved back onto the sender label so that the card and its more-operations
		// link are shown again before the click.
		readMailPage.getViewElementNotNull(ReadMailPageElement.MailFromLbl).moveToElement();
        readMailPage.getViewElementNotNull(ReadMailPageElement.CardMoreOprLnk).click();
        readMailPage.searchViewElementNotNull(ReadMailPageElement.CardMoreOprDdlLnk, "写信").click();

        //切换到填写页并检查新建邮件收件人信息
        ViewObjects writemailPage = this.vPageFac.getWriteMailPage();
        this.checker.checkEquals(true, readMailPage.searchViewElementNotNull(ReadMailPageElement.TabLbl, "写信").isDisplayed());
		this.checker.checkContains(mailFrom, writemailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).getText().trim());
        // The subject is read through its value property, and a new mail started from the card
        // must have an empty subject.
        this.checker.checkEquals(0, writemailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).getProperty("value").trim().length());
		ViewElement ccEle = writemailPage.getViewElementAllowNull(WriteMailPageElement.MailCCListTxt);
		// If the page has no CC field, that counts as an empty CC list, so the check passes either
		// way.
		this.checker.checkEquals(0, ccEle == null ? 0 : ccEle.getText().trim().length());

		//关闭写信标签页
		writemailPage.getViewElementNotNull(WriteMailPageElement.CancelBtn).click();
		this.stepEnd();
		
		stepStart("名片更多操作——添加到个人通讯录");
		//关闭读信标签页并再次进入读信页面
		indexPage.searchViewElementNotNull(IndexPageElement.TabCloseLbl, mailTitle).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(1)).click();
		readMailPage.getViewElementNotNull(ReadMailPageElement.MailFromLbl).moveToElement();
		readMailPage.getViewElementNotNull(ReadMailPageElement.CardAddToAddressbook).click();
		
		//点击联系人标志进入通讯录页面并检查联系人添加是否成功
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrBookPage =  this.vPageFac.getAddrBookPage();
		// Opens the personal address book view and searches it for the sender, and the one-second
		// wait lets the results table fill before its email column is read.
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchBtn).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).setText(mailFrom);
		addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchTxt).pressEnter();
		WaitManager.waitTime(1000);
		this.checker.checkContains(mailFrom, addrBookPage.getViewElementNotNull(AddrBookPageElement.PABSearchRSTbl.ContactEmailCol).getText());
		this.stepEnd();
	}

	public static void main(String[] args) {
		// Runs this test case on its own through the framework's builder.
		CmTestBuilder.runSingleTestcase(new NameCard());
	}
}
