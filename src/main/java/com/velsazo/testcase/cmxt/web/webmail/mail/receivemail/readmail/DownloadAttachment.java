/*
 * Sends the test user one mail per configured title, each carrying every configured attachment,
 * and checks attachment download from the read-mail page. setUp empties the mailbox, sends the
 * mails and prepares a download folder for this class. That folder is created if missing or
 * emptied if present, so later existence checks only see files from this run. It then logs in.
 * runTest opens the first inbox row and downloads each attachment on its own, checking the file
 * exists. It then downloads the package zip named after that mail's subject, checks it exists, and
 * checks each attachment against the zip. tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.receivemail.readmail;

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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;

import java.io.File;

public class DownloadAttachment extends CmTestcase {
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

	private String mailSvr;
	private String authName; // 发件人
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
	/**
	 * Per-class folder that receives downloaded files; set in setUp and read in runTest.
	 */
	private String downloadPath;
	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects inboxPage;
	private ViewObjects readMailPage;
	/**
	 * 初始化，设置测试的信息
	 */
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author_a", "读信页面，下载邮件附件",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxxx");
	}

	/**
	 * 用例执行前，准备测试数据，预制条件
	 */
	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);

		userName  = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+confItemsManager.getDefaultDomain();
		pwd       = dataDriver.getValue(this.getClass().getName(), "pwd");
		sFileName = dataDriver.getValue(this.getClass().getName(), "fileName");
		authName  = dataDriver.getValue(this.getClass().getName(), "sender")+"@"+confItemsManager.getDefaultDomain();
		mailTitle = dataDriver.getValue(this.getClass().getName(), "mailTitle");
		mailContent= dataDriver.getValue(this.getClass().getName(), "mailContent");
		mailTo    = userName;
		mailSvr   = confItemsManager.getServerAddress();
		// The sender logs in to SMTP with the test user's password, so both accounts must share
		// it.
		authPwd   = pwd;
		mailFrom  = authName;
		arrTitles = mailTitle.split(",");
		arrFiles  = sFileName.split(",");
		
		formatFileName="";
		for(int i=0;i<arrFiles.length;i++){
			// Upload path and name are concatenated directly, so the upload path must end with a
			// separator; each path ends in a newline.
			formatFileName += confItemsManager.getUploadPath()+arrFiles[i]+"\n";
		}
		// With the mailbox emptied first, the first inbox row is always one of the mails sent
		// here.
		SystemUtensil.userutil.clearMailbox(userName);
//		发送带附件的邮件
		CmMailSender sender = new SmtpSender(mailSvr,authName,authPwd);
		for(int i=0;i<arrTitles.length;i++){
			sender.send(mailTo, mailFrom, arrTitles[i], mailContent, formatFileName);
		}
		
		// The folder is the download path, then the class's full name, then a backslash; for a
		// download path ending in "dl\" this gives "dl\com.velsazo...DownloadAttachment\".
		downloadPath = confItemsManager.getDownloadPath()+this.getClass().getName()+"\\";
		File path = new File(downloadPath);
		if (!path.exists()) {
			// mkdir creates only the last level, so the configured download path must already
			// exist.
			path.mkdir();
		} else {
			FileManager.clearFolder(downloadPath);
		}
		
		// 用户登录
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
	}

	/**
	 * 退出登录
	 */
	protected void tearDown() throws Exception {
		stepStart("登出");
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
		
		stepStart("进入读信页面");
//		点击邮件，进入读信页面，保存邮件标题
		ViewElement mailEle = inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(1));
		// Shadows the field: the zip name comes from the first line of the opened row's text,
		// trimmed, so a row starting "Report" gives "Report.zip".
		String mailTitle = mailEle.getText().split("\n")[0].trim();
		mailEle.click();
		WaitManager.waitTime(2000);
		readMailPage = vPageFac.getReadMailPage();
		stepEnd();

		stepStart("下载附件，单文件下载");
//		下载各个附件，检验点
		for(int i=0;i<arrFiles.length;i++){
			// Hovering comes first, and the download icon is looked up only after the hover.
			readMailPage.searchViewElementNotNull(ReadMailPageElement.AttachmentName, arrFiles[i]).moveToElement();
			readMailPage.searchViewElementNotNull(ReadMailPageElement.AttachmentDownloadIco, arrFiles[i]).click();
			WaitManager.waitTime(500);
			// The folder and expected file name go to FileManager before the existence check on
			// that same path.
			FileManager.fileDownload(downloadPath,arrFiles[i]);
			File file = new File (downloadPath,arrFiles[i]);
//			文件存在
			checker.checkEquals(true, file.exists());
		}
		stepEnd();

		stepStart("下载附件，打包下载");
		// Built from the displayed subject, so any change in how the inbox row shows the subject
		// changes the expected zip name.
		String packgeName = mailTitle+".zip";		
		readMailPage.getViewElementNotNull(ReadMailPageElement.AttachmentPkgDlLnk).click();
		FileManager.fileDownload(downloadPath,packgeName);
		
		File file = new File (downloadPath,packgeName);
//		压缩包存在
		checker.checkEquals(true, file.exists());
		
		for(int i=0;i<arrFiles.length;i++){
//			文件在压缩包中
			checker.checkEquals(2, FileManager.isFileInZip(arrFiles[i], downloadPath+packgeName));
		}
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new DownloadAttachment());
	}
}
