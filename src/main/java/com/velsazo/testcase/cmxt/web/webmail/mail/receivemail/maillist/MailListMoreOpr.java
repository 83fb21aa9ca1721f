/*
 * Checks two inbox "more operations": downloading all mails as a zip, and replying to a single
 * mail. setUp empties the mailbox, sends one SMTP mail per configured title with attachments,
 * prepares a download folder for this class, and logs in; the page and path fields it fills are
 * used by runTest. runTest selects every mail and downloads the package, then checks that the zip
 * exists and holds an .eml entry per title. It then replies to the first listed mail and checks
 * that the compose page is prefilled. tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.receivemail.maillist;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.io.File;

public class MailListMoreOpr extends CmTestcase { 
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	private String mailSvr,authName, authPwd,mailFrom,mailTo,
			mailTitle, mailContent;
	private String[] arrTitles,arrFiles;
	private String userName, pwd, sFileName,formatFileName,downloadPath; 
	private ViewObjects loginPage,indexPage,inboxPage;
	
	// 测试用例的信息的定义
	protected void initInfo() { 
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "邮件列表页面，更多选项下面的操作",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxxx");
	}

	// 测试用例的初始化，这里可以进行登录操作或新建数据等操作
	protected void setUp() throws Exception { 
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);// 获取操作excel的实例
		userName = dr.getValue(this.getClass().getName(), "userName")+"@"+confItemsManager.getDefaultDomain();// 获取用户名
		pwd = dr.getValue(this.getClass().getName(), "pwd");// 密码
		sFileName = dr.getValue(this.getClass().getName(), "fileName");// 待上传的文件名，多个文件用逗号分割
		authName = dr.getValue(this.getClass().getName(), "sender")+"@"+confItemsManager.getDefaultDomain();//发件人,认证用户
		mailTitle= dr.getValue(this.getClass().getName(), "mailTitle");//邮件标题，多个标题用逗号分割
		mailContent = dr.getValue(this.getClass().getName(), "mailContent");//邮件内容
		mailTo = userName;
		mailSvr = confItemsManager.getServerAddress();//ip
		authPwd = pwd;
		mailFrom = authName;
		arrTitles= mailTitle.split(",");
		arrFiles = sFileName.split(",");
		formatFileName="";
		for(int i=0;i<arrFiles.length;i++){
			// The upload path is joined with no separator, so file "a.txt" with path P becomes
			// "Pa.txt\n". Every attachment is sent with every mail.
			formatFileName=formatFileName+ confItemsManager.getUploadPath()+arrFiles[i]+"\n";//绝对路径
		}
		//先清空当前用户邮箱
		SystemUtensil.userutil.clearMailbox(userName);
		//每个标题发送一封邮件
		CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
		for(int i=0;i<arrTitles.length;i++){
			 sender.send(mailTo, mailFrom, arrTitles[i], mailContent, formatFileName);
		}
		//下载路径
	    downloadPath = confItemsManager.getDownloadPath()+this.getClass().getName()+"\\";
	    File path = new File(downloadPath);
	    if (!path.exists()){
		   path.mkdir();
	    }else {
		   // An existing folder is emptied so that the later zip check sees only this run's
		   // download.
		   FileManager.clearFolder(downloadPath);
	    }
		//登陆
		stepStart("登录webmail"); // 每一个步骤的定义
		loginPage = vPageFac.getLoginPage(); 
		Logininterface.loginWebmail(loginPage, userName,pwd,LoginPageElement.XT5StyleLnk);		
		indexPage = vPageFac.getIndexPage();
		stepEnd();
	}

	// 测试用例的清理方法，一般是退出webmail等操作
	protected void tearDown() throws Exception { 
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	// 测试用例的具体操作过程
	public void runTest() throws Exception { 
	    ViewElement fstMail;
	    stepStart("进入收件箱");
	 	indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
	 	WaitManager.waitTime(2000);
	 	inboxPage = vPageFac.getInboxPage();
	 	stepEnd();
	
	 	
	 	stepStart("打包下载邮件");
		// The zip is expected under this fixed name in the download folder.
		String packageName = "messages_package.zip";
		inboxPage.getViewElementNotNull(InboxPageElement.SelectAllBtn).click();
		inboxPage.getViewElementNotNull(InboxPageElement.MoreOprBtn).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.MoreOprDdlLnk, "打包下载").click();
		FileManager.fileDownload(downloadPath, packageName);
		// A fixed 3 s pause gives the download time to finish before the file is checked.
		WaitManager.waitTime(3000);
		File file = new File(downloadPath, packageName);
		checker.checkEquals(true, file.exists());
		for (int i=0;i<arrTitles.length;i++) {
			// Each title must appear in the zip as "<title>.eml", and the result of isFileInZip is
			// compared with 2. The zip path is built by plain concatenation, which works because
			// downloadPath ends with a backslash.
			checker.checkEquals(2, FileManager.isFileInZip(arrTitles[i]+".eml", downloadPath+packageName));
		}
		stepEnd();
	
		stepStart("回复");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// Select-all may still be ticked from the download step, so it is cleared to leave only
		// the first mail selected.
		if(inboxPage.getViewElementNotNull(InboxPageElement.SelectAllBtn).isSelected()){
			inboxPage.getViewElementNotNull(InboxPageElement.SelectAllBtn).click();
		}
		fstMail =inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(1));
		// The trimmed subject locates the mail's checkbox and builds the expected "Re: " subject.
		String fstSubject = fstMail.getText().split("\n")[0].trim();
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check, fstSubject).click();
		inboxPage.getViewElementNotNull(InboxPageElement.MoreOprBtn).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.MoreOprDdlLnk, "回复").click();
		WaitManager.waitTime(2000);
		ViewObjects writemailPage =vPageFac.getWriteMailPage();
		// The reply must be addressed to the authenticated sender, because every mail was sent
		// from that account.
		checker.checkContains(authName,writemailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).getText());
		checker.checkContains("Re: "+fstSubject, writemailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).getProperty("value"));
		// Returning to the inbox leaves the index page in the state that tearDown's logout uses.
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		stepEnd();
	}	

	/**
	 * Runs this case on its own through the builder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new MailListMoreOpr());
	}
}
