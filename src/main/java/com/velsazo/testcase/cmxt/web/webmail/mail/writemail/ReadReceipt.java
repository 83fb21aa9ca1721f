/*
 * Sends one message to every configured recipient with the read-receipt box ticked. It then logs
 * in as each recipient in turn, opens that message by subject and sends the receipt. Last, it logs
 * back in as the sender and checks that the inbox holds as many "已读: "-prefixed copies of the
 * subject as there are recipients. A timestamped subject ties the receipts to this run, and the
 * recipients log in with the sender's password.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class ReadReceipt extends CmTestcase {
	// 初始化变量
	private String userName, domain, pwd;
	/**
	 * Recipient addresses, filled from a comma-split data cell with "@" and the domain appended to
	 * each part; for example, "a,b" becomes two full addresses.
	 */
	private String[] aMailTo;
	private String mailContent;
	/**
	 * Subject is built once in setUp and reused for composing, finding the mail, and matching
	 * receipts.
	 */
	private String mailSubject;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author02", "已读回执功能测试",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-XXX");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		// The same password is used later for every recipient login.
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		aMailTo = dataDriver.getValue(this.getClass().getName(), "mailTo").split(",");
		for (int i = 0; i < aMailTo.length; i++) {
			aMailTo[i] = aMailTo[i] + "@" + domain;
		}
		mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
		// A seconds-resolution timestamp keeps subjects from different runs apart, so earlier
		// receipts in the inbox do not inflate the final count. Arrays.toString renders the
		// recipients as "[x, y]".
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mailSubject = "The Mail From " + userName + " To: " + Arrays.toString(aMailTo) + " On: "
				+ df.format(new Date());
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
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

	public void runTest() throws Exception {
		ViewObjects indexPage = vPageFac.getIndexPage();
		// The write button is resolved once here and used only for the first click below.
		ViewElement writeMailBtn = indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn);

		stepStart("点击写信按钮，打开写信页面");
		writeMailBtn.click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		stepEnd();

		stepStart("输入收件人、主题和正文，勾选“已读回执”，点击发信");
		// The tab label is located by its initial text before the subject is typed. It is read
		// again after setText, expecting the tab title to have changed to the subject.
		ViewElement writeTabLbl = indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "写信");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		for (int i = 0; i < aMailTo.length; i++) {
			// Each address is typed with a trailing comma and then confirmed with Enter, one
			// recipient at a time.
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(aMailTo[i] + ",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		}
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkEquals(mailSubject, writeTabLbl.getText());
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.ReadReceiptChk).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		// The fixed three-second pause gives the send time to complete before the logout that
		// follows.
		WaitManager.waitTime(3000);
		stepEnd();

		stepStart("退出当前用户，登录收件人webmail，读取对应邮件，发送已读回执");
		for (int i = 0; i < aMailTo.length; i++) {
			// The first pass logs out the sender; later passes log out the previous recipient. The
			// same indexPage object serves every session.
			Logoutinterface.logoutWebmail(indexPage);
			ViewObjects loginPage = vPageFac.getLoginPage();
			Logininterface.loginWebmail(loginPage, aMailTo[i], pwd, LoginPageElement.XT5StyleLnk);
			indexPage.getViewElementNotNull(IndexPageElement.ReceiveBtn).click();

			indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
			ViewObjects inboxPage = vPageFac.getInboxPage();
			// The search is by the unique subject, so this run's message is opened even if the
			// inbox holds others.
			inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).click();

			ViewObjects readMailPage = vPageFac.getReadMailPage();
			readMailPage.getViewElementNotNull(ReadMailPageElement.SendReceiptBtn).click();
		}
		stepEnd();

		stepStart("退出当前用户，登录原先的发件用户，查看是否收到回执，并检测回执邮件数量");
		// This logs out the last recipient from the loop.
		Logoutinterface.logoutWebmail(indexPage);
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		// Receive first so the receipts are listed in the inbox.
		indexPage.getViewElementNotNull(IndexPageElement.ReceiveBtn).click();

		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		ViewObjects inboxPage = vPageFac.getInboxPage();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// The first check only needs one receipt row. The second requires exactly one receipt per
		// recipient, so a missing or duplicate receipt fails the count.
		checker.checkNotNull(inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, "已读: " + mailSubject));
		checker.checkEquals(aMailTo.length,
				inboxPage.searchViewElements(InboxPageElement.MailTbl.subject, "已读: " + mailSubject).length);
		stepEnd();
	}

	public static void main(String args[]) {
		// Entry point that runs only this test case through the builder.
		CmTestBuilder.runSingleTestcase(new ReadReceipt());
	}
}
