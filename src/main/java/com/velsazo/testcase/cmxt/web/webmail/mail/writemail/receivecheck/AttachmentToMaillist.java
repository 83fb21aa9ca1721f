/*
 * Sends a mail with attachments to a mailing list address and checks that each listed member
 * receives it correctly. setUp reads the sender, password, list name, member accounts, body and
 * attachment names from spreadsheet data keyed by this class name, and adds the default domain to
 * the list and member names. It then builds a time-stamped subject and logs the sender in. runTest
 * types the list address as the recipient, uploads the files and sends. It then logs into each
 * member account in turn to check the subject, body, the list address in the recipient header and
 * the attachment names.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.receivecheck;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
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
import java.util.Date;

/**
 * 
 * @名称：writemail.receivecheck.AttachmentToMaillist 
 * @描述：收信检测——收件人为邮件列表，发送带附件邮件
 * 
 *
 */
public class AttachmentToMaillist extends CmTestcase {
	
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Full list address, name plus "@" plus domain; it is both typed as the recipient and expected
	 * in the received header.
	 */
	private String maillist;
	/**
	 * Member accounts that should receive the list mail; each gets the domain appended and logs in
	 * with the sender's pwd.
	 */
	private String[] aRcpt;
	private String mailContent;
	private String mailSubject;
	private String[] aAttachName;
	private String sFilePath;
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), 
				"tester", 
				"收信检测——收件人为邮件列表，发送带附件邮件",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4, 
				"CM-12345", 
				"TCM-XXX");
	}
	
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		//初始化信息
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		// For example, a maillist cell "team" with domain d becomes "team@d".
		maillist = dataDriver.getValue(this.getClass().getName(), "maillist") + "@" + domain;
		// Split on commas without trimming, so entries must not carry spaces after the commas.
		aRcpt = dataDriver.getValue(this.getClass().getName(), "rcpt").split(",");
		for(int i = 0; i< aRcpt.length; i++)
			aRcpt[i] += "@" + domain;
		mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
		
		// The timestamp makes the subject unique per run down to the second, which lets the inbox
		// search pick this run's message.
		DateFormat fmt = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		mailSubject = "The Mail From "
				+ userName 
				+ " To: maillist "
				+ maillist
				+ " On: "
				+ fmt.format(new Date());
		// Attachment names are split the same way and resolved against sFilePath.
		aAttachName = dataDriver.getValue(this.getClass().getName(), "fileName").split(",");
		SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
		sFilePath = setItemsManager.getUploadPath();
		//登录
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();		
		// Logs the sender in before runTest, which assumes an open session.
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	protected void tearDown() throws Exception {
		//登出
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		// After a non-empty recipient loop, this logs out the last member account rather than the
		// sender.
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		ViewObjects indexPage = vPageFac.getIndexPage();
		//获取对象，点击写信按钮
		ViewElement writeMailBtn = indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn);
		stepStart("点击写信按钮，打开写信页面");
		writeMailBtn.click();
				
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		ViewElement writemailTab = writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab);
		// Checks that the compose tab is shown before the recipient is entered.
		checker.checkEquals(true, writemailTab.isDisplayed());
		stepEnd();		
		
		//输入邮件列表地址作为收件人
		stepStart("输入邮件列表地址，添加附件，输入主题、内容并发送邮件");
		//定位到‘写信’页面
		indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "写信");
		//点击MailToList
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		//在收件人输入框添加一个maillist地址
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(maillist);
		// Pressing Enter after typing commits the typed address as a recipient before the other
		// fields are filled.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		
		//点击文件上传文本框并选中文件
		FileManager.fileUpload(writeMailPage, WriteMailPageElement.AddAttachInput, sFilePath, aAttachName);
		// setText for the subject, while the body uses addText.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		//点击‘发送’按钮发送邮件
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		//等待发邮件成功
		WaitManager.waitTime(3000);
		stepEnd();

		//依次登录各收件人webmail，查看邮件信息（收件人栏（应该为maillist）、主题、内容、附件）是否显示正确
		stepStart("依次登录各收件人webmail，查看邮件信息（收件人栏、主题、内容、附件）是否显示正确");
		ViewObjects inboxPage = vPageFac.getInboxPage();
		ViewObjects readMailPage = vPageFac.getReadMailPage();
		// Members are checked one at a time; each pass ends the previous session, the sender's on
		// the first pass.
		for(int i = 0; i < aRcpt.length; i++){
			Logoutinterface.logoutWebmail(indexPage);
			ViewObjects loginPage = vPageFac.getLoginPage();		
			Logininterface.loginWebmail(loginPage, aRcpt[i], pwd, LoginPageElement.XT5StyleLnk);
			//点击收件箱按钮
			indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
			// A fixed three-second wait lets the inbox load before the subject search.
			WaitManager.waitTime(3000);
			
			//点击指定主题的邮件表格
			inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).click();
			//等待打开读信页面
			WaitManager.waitTime(3000);
	
			//检查邮件的主题和内容是否正确
			checker.checkEquals(mailSubject, readMailPage.getViewElementNotNull(ReadMailPageElement.MailSubjectTxtMsg).getText());
			// The header is then expanded if only its short form shows, and the full recipient
			// label must contain the list address exactly as built, with no change of case.
			checker.checkEquals(mailContent, readMailPage.getViewElementNotNull(ReadMailPageElement.MailContent).getText());
			//判断详细信息是否展开，没展开则点击展开按钮
			if(readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed())
				readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
			//检查邮件接收人是否为设定的邮件列表
			checker.checkContains(maillist, readMailPage.getViewElementNotNull(ReadMailPageElement.MailToFullLbl).getText());
			//检查附件名是否正确
			for(int j = 0; j < aAttachName.length; j++){
				// Each uploaded name must appear as a visible attachment on the read page.
				checker.checkEquals(true, readMailPage.searchViewElementNotNull(ReadMailPageElement.AttachmentName, aAttachName[j]).isDisplayed());
			}
		}
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs only this case through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new AttachmentToMaillist());
	}
}
