/*
 * Sets up and runs a web mail UI test that saves received attachments into a named folder of the
 * personal net disk. setUp reads the account, file list and sender list from the Excel data
 * source, runs the mailbox clearing utility for the recipient, sends one mail per sender with the
 * matching file attached, logs in, and opens the attachments page. runTest saves one file through
 * its row menu, then saves all files at once through select-all, then opens the folder and checks
 * that each file name is shown. tearDown logs out.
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

public class SaveToDisk extends CmTestcase{
	/**
	 * Shared settings source for the default domain, the SMTP server address and the upload
	 * directory used in setUp.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();	
	private String userName, pwd;
	/**
	 * fileName and senders are parallel: sender i mails fileName[i], so fileName needs at least as
	 * many entries as senders or setUp throws ArrayIndexOutOfBoundsException.
	 */
	private String[] fileName, senders;
	private String mailContent, mailTo, mailSvr, mailFrom, authPwd, authName;
	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects attachmentPage;
	private ViewObjects personalDiskPage;
	
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "来往附件--保存到个人网盘", CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxx");
	}
	
	protected void setUp() throws Exception {
		//取得测试数据
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		// split(",") keeps any spaces around names and drops trailing empty entries, so
		// "a.txt,b.txt," yields two names; each name is used both as an upload path suffix and as
		// the text for finding rows and disk entries.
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
		
		// Runs before any mail is sent, so nothing it removes can be one of the messages sent
		// below.
		SystemUtensil.userutil.clearMailbox(userName);
		mailContent = "Welcome to Velsazo System, 欢迎使用Coremail邮件系统";
		
		//发出邮件
		for(int i = 0; i < senders.length; i++) {
			authName = senders[i];
			mailFrom = senders[i];
			// The upload path and the file name are joined with no separator, so the upload path
			// setting must already end with one.
			String attaFile = setItemsManager.getUploadPath()+fileName[i];
	        // The subject is made distinct by millisecond time; two sends in the same millisecond
	        // would share a subject, but runTest finds rows by file name, not by subject.
	        String subject = "测试邮件_" + Long.toString(System.currentTimeMillis());
	        CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
	        sender.send(mailTo, mailFrom, subject, mailContent, attaFile);
		}
		
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		attachmentPage = vPageFac.getAttachmentPage();
		personalDiskPage = vPageFac.getPersonalNetDiskPage();
        
		stepStart("登录webmail");	
        //登陆webmail，并切换至XT5风格
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
        
        stepStart("进入来往附件页面");
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc(); //保证回到初始化页面
        
        // runTest starts from the page this attachments module link opens.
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
		//保存单个文件到个人网盘
		stepStart("保存单个文件到个人网盘");
		//鼠标悬浮在附件名称上
		attachmentPage.searchViewElementNotNull(AttachmentPageElement.FileTable.FileName, fileName[0]).moveToElement();
		// Fixed one-second pause after the hover; the more link of the same row is looked up only
		// after it.
		WaitManager.waitTime(1000);
		
		//单击更多
		attachmentPage.searchViewElementNotNull(AttachmentPageElement.FileTable.MoreLnk, fileName[0]).click();
		//点击保存到网盘
		attachmentPage.searchViewElementNotNull(AttachmentPageElement.FileTable.SaveToDiskIcoLnk, fileName[0]).click();
		// Fixed two-second pause before the folder option of the save panel is searched.
		WaitManager.waitTime(2000);
		
		//选择保存目录
		attachmentPage.searchViewElementNotNull(AttachmentPageElement.SaveToDiskPanel.DirectoryOpt, "我的文档").click();
		//确定
		attachmentPage.getViewElementNotNull(AttachmentPageElement.SaveToDiskPanel.OKBtn).click();
		stepEnd();
		
		//同时勾选多个文件保存到个人网盘
		stepStart("同时勾选多个文件保存到个人网盘");
		//全选
		attachmentPage.getViewElementNotNull(AttachmentPageElement.TableTitle.AllSelectedCheckbox).click();
		//点击“保存到网盘”按钮
		attachmentPage.getViewElementNotNull(AttachmentPageElement.SaveToDiskBtn).click();
		WaitManager.waitTime(2000);
		
		//选择保存目录
		attachmentPage.searchViewElementNotNull(AttachmentPageElement.SaveToDiskPanel.DirectoryOpt, "我的文档").click();
		//确定
		attachmentPage.getViewElementNotNull(AttachmentPageElement.SaveToDiskPanel.OKBtn).click();
		stepEnd();
		
		//检查文件是否成功保存到个人网盘
		stepStart("检查文件是否成功保存到个人网盘");
		//进入个人网盘页面
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.PersonalDiskLnk).click();
		//进入指定的文件夹（目录）
		personalDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.nameLink, "我的文档").click();
		//检查文件是否已保存到该目录
		for(int i = 0; i < fileName.length; i++) {
			checker.checkEquals(true, personalDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.nameLink, fileName[i]).isDisplayed());
		}
		checker.checkEquals(true, personalDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.nameLink, fileName[0]).isDisplayed());
		stepEnd();	
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new SaveToDisk());
	}
}
