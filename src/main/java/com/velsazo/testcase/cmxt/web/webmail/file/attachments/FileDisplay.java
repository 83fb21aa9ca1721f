/*
 * Checks that the webmail attachments page lists both a received attachment and one the user sent.
 * setUp reads accounts and two file names from the Excel data driver and empties the user's
 * mailbox. It has the sender account mail fileForSender to the user over SMTP, then logs in and
 * sends fileForReceiver to the receiver through the web compose page. It then opens the
 * attachments page. runTest asserts that both names are found and displayed in the file table, and
 * tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.attachments;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.mail.CmMailSender;
import com.velsazo.lib.internal.mail.SmtpSender;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.AttachmentPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * 
 * @Description: 来往附件--文件显示
 */
public class FileDisplay extends CmTestcase {
	/**
	 * Source of the default domain, server address and upload folder used when building addresses
	 * and attachment paths.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private String userName;
	private String pwd;
	/**
	 * File the test user attaches in the web compose page and sends to receiver.
	 */
	private String fileForReceiver;
	/**
	 * File the sender account mails to the test user over SMTP.
	 */
	private String fileForSender;
	private String sender;
	private String receiver;
	private String mailContent;
	private String mailTo;
	private String mailSvr;
	private String mailFrom;
	private String authPwd;
	private String authName;

	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects attachmentPage;
	private ViewObjects personalDiskPage;


	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"来往附件--文件显示", CmTestcaseInfo.Important.High,CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxx");
	}

	protected void setUp() throws Exception {

		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);// 数据驱动
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();// 用户名
		pwd = dr.getValue(this.getClass().getName(), "pwd");// 密码
		// Like the other accounts, gets "@" and the default domain appended to its sheet value.
		sender = dr.getValue(this.getClass().getName(), "sender") + "@"+ setItemsManager.getDefaultDomain();// 发送者
		fileForSender = dr.getValue(this.getClass().getName(),"fileForSender");// 文件名称
		receiver = dr.getValue(this.getClass().getName(), "receiver") + "@"+ setItemsManager.getDefaultDomain();// 接收者
		fileForReceiver = dr.getValue(this.getClass().getName(),"fileForReceiver");// 文件名称

		mailTo = userName;
		mailSvr = setItemsManager.getServerAddress();
		// The SMTP sender logs in with the test user's password, so the sender account must use
		// that same password.
		authPwd = pwd;
		// Empties the mailbox before the SMTP mail is sent, so the received attachment is the only
		// mail present.
		SystemUtensil.userutil.clearMailbox(userName);// 邮箱清空

		mailContent = "Welcome to Velsazo System, 欢迎使用Coremail邮件系统";

		authName = sender;
		mailFrom = sender;
		String attaFile = setItemsManager.getUploadPath() + fileForSender;
		// The timestamp makes the subject vary between runs.
		String subject = "测试邮件_"+Long.toString(System.currentTimeMillis());
		// From here on, the name sender means this local mail sender, not the address field; the
		// field value was already copied into authName and mailFrom.
		CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
		sender.send(mailTo, mailFrom, subject, mailContent, attaFile);// 给用户发送新邮件

		// 设置页面
		loginPage = vPageFac.getLoginPage();// 实例化登陆页面
		indexPage = vPageFac.getIndexPage();// 实例化首页面
		attachmentPage = vPageFac.getAttachmentPage();// 实例化附件页面
		personalDiskPage = vPageFac.getPersonalNetDiskPage();

		// 登陆webmail
		stepStart("登录webmail");// 登录步骤
		
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("webmail发送带附件邮件");
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();// 点击'写邮件'
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();// 实例化写邮件页面
		// The recipient list box is clicked first, then the address is typed into the recipient
		// field and confirmed with Enter.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt)
				.click();// 切换至收件人列表输入框
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
				.addText(receiver);// 输入receiver
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();// 回车
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText("test");// 填写“主题“
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText("test");// 填写“正文“
		// Uploads from the configured upload folder; the one-element array attaches only
		// fileForReceiver.
		FileManager.fileUpload(writeMailPage, WriteMailPageElement.AddAttachInput,setItemsManager.getUploadPath(), new String[] { fileForReceiver });// 添加正文附件
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn)
				.click();// 点击发送
		// A short pause after sending lets the send finish before the page is left.
		WaitManager.waitTime(1000);
		stepEnd();

		stepStart("进入来往附件页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();// 点击“文件夹”图标
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.AttachFilesLnk).click();// 点击“来往附件”
		stepEnd();
		
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		// Takes the index page from vPageFac instead of the field, so logout does not rely on
		// setUp having run.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
			//用例执行，步骤1
			stepStart("查看相关附件是否显示在附件列表中");
			// Both checks look the row up by file name, so the two names must match the table text
			// exactly.
			checker.checkEquals(true, attachmentPage.searchViewElementNotNull(AttachmentPageElement.FileTable.FileName, fileForSender).isDisplayed());
			// A match for this name shows that files sent by the user are listed alongside
			// received ones.
			checker.checkEquals(true, attachmentPage.searchViewElementNotNull(AttachmentPageElement.FileTable.FileName, fileForReceiver).isDisplayed());
			stepEnd();
			
	}

	/**
	 * 测试的入口，单独调试使用本方法
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new FileDisplay());
	}
}
