/*
 * Sets up and runs a web mail UI test that starts composing mail from the attachments list. setUp
 * reads the account, file list and sender list from the Excel data source, runs the mailbox
 * clearing utility for the recipient, mails each file from its matching sender, logs in, and opens
 * the attachments page. runTest first sends one file through its row menu, checks the compose tab,
 * and closes it with a draft save. It then ticks two files and checks that both are attached to
 * the new compose tab. tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.attachments;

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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.AttachmentPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * 带文件发信
 *
 */
public class SendMailWithFile extends CmTestcase{
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();	
	private String userName, pwd;
	/**
	 * Parallel arrays: sender i mails fileName[i]; runTest also reads fileName[1], so the data
	 * needs at least two files and at least two senders for both to be mailed.
	 */
	private String[] fileName, senders;
	private String mailContent, mailTo, mailSvr, mailFrom, authPwd, authName;
	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects attachmentPage;
	private ViewObjects personalDiskPage;
	/**
	 * Used only in runTest, to read the sender field and the attachment table of the compose tab.
	 */
	private ViewObjects writemailPage;
	
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "来往附件--带文件发信", CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxx");
	}
	
	protected void setUp() throws Exception {
		//取得测试数据
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		fileName = dr.getValue(this.getClass().getName(), "fileName").split(",");
		senders = dr.getValue(this.getClass().getName(), "sender").split(",");
		
		//发件人全名
		for(int i = 0; i < senders.length; i++) {
			senders[i] = senders[i] + "@" + setItemsManager.getDefaultDomain();
		}
		
		//收件人
		mailTo = userName;
		//发件服务器
		mailSvr = setItemsManager.getServerAddress();
		//发件人授权密码
		authPwd = pwd;
		
		// Runs before the sends, so nothing it removes can be one of the messages sent below.
		SystemUtensil.userutil.clearMailbox(userName);
		mailContent = "Welcome to Velsazo System, 欢迎使用Coremail邮件系统";
		
		//发出邮件
		for(int i = 0; i < senders.length; i++) {
			authName = senders[i];
			mailFrom = senders[i];
			// The upload path setting must end with a separator, since the file name is appended
			// directly.
			String attaFile = setItemsManager.getUploadPath()+fileName[i];
	        String subject = "测试邮件_" + Long.toString(System.currentTimeMillis());
	        CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
	        sender.send(mailTo, mailFrom, subject, mailContent, attaFile);
		}
		
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		attachmentPage = vPageFac.getAttachmentPage();
		personalDiskPage = vPageFac.getPersonalNetDiskPage();
		writemailPage = vPageFac.getWriteMailPage();
        
		stepStart("登录webmail");	
        //登陆webmail，并切换至XT5风格
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
        
        stepStart("进入来往附件页面");
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc(); //保证回到初始化页面
        
        personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.AttachFilesLnk).click();
        stepEnd();
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
	}

	public void runTest() throws Exception {
		//点击单个文件的发信链接，进行发信
		stepStart("点击单个文件的发信链接，进行发信");
		//鼠标悬浮在附件名称上
		attachmentPage.searchViewElementNotNull(AttachmentPageElement.FileTable.FileName, fileName[0]).moveToElement();
		// Fixed one-second pause after the hover; the more link of the same row is clicked only
		// after it.
		WaitManager.waitTime(1000);
		
		//单击更多
		attachmentPage.searchViewElementNotNull(AttachmentPageElement.FileTable.MoreLnk, fileName[0]).click();
		//点击发信
		attachmentPage.searchViewElementNotNull(AttachmentPageElement.FileTable.SendMailIcoLnk, fileName[0]).click();
		WaitManager.waitTime(2000);
		
		//检查写信页面
		checker.checkContains(userName,writemailPage.getViewElementNotNull(WriteMailPageElement.SenderTxtMsg).getText().trim());
		checker.checkEquals(true, writemailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachNameCol, fileName[0]).isDisplayed());
		
		//保存草稿
		indexPage.searchViewElementNotNull(IndexPageElement.TabCloseLbl, "写信").click();
		writemailPage.getViewElementNotNull(WriteMailPageElement.DialogSaveBtn).click();
		stepEnd();
		
		//选择多个文件进行发信
		stepStart("选择多个文件进行发信");
		//返回来往附件页面
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		
		//勾选多个文件
		attachmentPage.searchViewElementNotNull(AttachmentPageElement.FileTable.Checkbox, fileName[0]).click();
		attachmentPage.searchViewElementNotNull(AttachmentPageElement.FileTable.Checkbox, fileName[1]).click();
		
		//点击发信链接
		attachmentPage.getViewElementNotNull(AttachmentPageElement.SendMailBtn).click();
		WaitManager.waitTime(2000);
		
		//检查写信页面
		checker.checkContains(userName,writemailPage.getViewElementNotNull(WriteMailPageElement.SenderTxtMsg).getText().trim());
		checker.checkEquals(true, writemailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachNameCol, fileName[0]).isDisplayed());
		checker.checkEquals(true, writemailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachNameCol, fileName[1]).isDisplayed());
		
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new SendMailWithFile());
	}
}
