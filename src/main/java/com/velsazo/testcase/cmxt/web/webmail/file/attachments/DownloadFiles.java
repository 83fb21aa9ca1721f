/*
 * Checks that files received as mail attachments can be downloaded from the webmail attachments
 * page. setUp reads the user, password, file names and sender names from the Excel data driver and
 * empties the user's mailbox. It then mails one attachment from each sender, prepares an empty
 * per-class download folder, logs in and opens the attachments page. runTest downloads one file by
 * its row link, one by checkbox plus download button, and then all files as a zip, asserting each
 * result exists on disk; tearDown logs out. The download folder, file names and page objects pass
 * from setUp to runTest through fields, so setUp must run first.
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

import java.io.File;

/**
 * 
 * @Description: 来往附件--文件下载
 */
public class DownloadFiles extends CmTestcase {
	/**
	 * Supplies the default domain, server address and the upload and download folders that setUp
	 * builds its values from.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance(); 
	private String userName;
	private String pwd;
	/**
	 * Comma-separated names from the data sheet; runTest reads indexes 0 and 1, so at least two
	 * names are needed.
	 */
	private String[] fileName;
	/**
	 * Sender names, completed to full addresses in setUp; sender i mails fileName[i].
	 */
	private String[] senders;
	private String mailContent;
	/**
	 * Per-class folder that every download step saves into and every exists check reads from.
	 */
	private String downloadPath;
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
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "来往附件--文件下载",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxx");
	}

	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);// 数据驱动
		// A sheet value such as "user1" becomes "user1@" followed by the configured default
		// domain.
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"+ setItemsManager.getDefaultDomain();// 用户名
		pwd = dr.getValue(this.getClass().getName(), "pwd");// 密码
		// split does not trim, so "a.txt, b.txt" yields " b.txt" with a leading space, which then
		// fails to match the uploaded file and the table row.
		fileName = dr.getValue(this.getClass().getName(), "fileName").split(",");// 文件名称
		senders = dr.getValue(this.getClass().getName(), "sender").split(",");// 发送者用户名

		for (int i = 0; i < senders.length; i++) {// 发件人邮箱
			senders[i] = senders[i] + "@"+ setItemsManager.getDefaultDomain();
		}

		mailTo = userName;
		mailSvr = setItemsManager.getServerAddress();
		// Senders authenticate with the test user's password, so every sender account in the data
		// must share that password.
		authPwd = pwd;
		// Empties the mailbox before this run's mails arrive, so they are the only mails present.
		SystemUtensil.userutil.clearMailbox(userName);// 邮箱清空

		mailContent = "Welcome to Velsazo System, 欢迎使用Coremail邮件系统";

		// Indexes fileName by the sender position, so fileName needs at least as many entries as
		// senders or the loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < senders.length; i++) {// 利用数据驱动循环表格中，发件箱及邮件的相关信息,发送邮件给被测试用户
			authName = senders[i];
			mailFrom = senders[i];
			String attaFile = setItemsManager.getUploadPath()+fileName[i];
			// The millisecond timestamp makes subjects vary between runs.
			String subject = "测试邮件_"+Long.toString(System.currentTimeMillis());
			// A new sender is built each pass because the login account changes with every sender.
			CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
			sender.send(mailTo, mailFrom, subject, mailContent, attaFile);
		}

		// 设置页面
		loginPage = vPageFac.getLoginPage();// 实例化登陆页面
		indexPage = vPageFac.getIndexPage();// 实例化首页面
		attachmentPage = vPageFac.getAttachmentPage();
		personalDiskPage = vPageFac.getPersonalNetDiskPage();

		// 利用FileManager下载的路径，
		downloadPath =setItemsManager.getDownloadPath()+ this.getClass().getName()+"\\" ;
		File path = new File(downloadPath);
		if (!path.exists()) {
			// mkdir creates only the last directory level, so the configured download folder must
			// already exist.
			path.mkdir();
		} else {
			// Clearing old files keeps a file left over from an earlier run from passing the
			// exists checks.
			FileManager.clearFolder(downloadPath);
		}

		// 登陆webmail
		stepStart("登录webmail");// 登录步骤
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		stepEnd();
		stepStart("进入来往附件页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();// 点击“文件夹”图标
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		
		personalDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.ModuleLnk.AttachFilesLnk).click();// 点击“来往附件”
		stepEnd();

	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		// Takes the index page from vPageFac instead of the field, so logout does not depend on
		// the field that setUp assigns.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		// 用例执行，步骤1
		stepStart("下载单个文件，点击下载链接");// 第一个步骤写在这里
		// Step 1 uses fileName[1] and step 2 uses fileName[0], so the second exists check cannot
		// be satisfied by the first download.
		attachmentPage.searchViewElementNotNull(
				AttachmentPageElement.FileTable.FileName, fileName[1])
				.moveToElement();// 文件1
		WaitManager.waitTime(1000);
		attachmentPage.searchViewElementNotNull(
				AttachmentPageElement.FileTable.DownloadIcoLnk, fileName[1])
				.click();// 点击链接
		WaitManager.waitTime(2000);
		FileManager.fileDownload(downloadPath, fileName[1]);// 文件下载，保存到本地

		WaitManager.waitTime(8000);
		// Resolves the expected file inside the download folder by its plain name.
		File file = new File(downloadPath, fileName[1]);

		// 用例执行结果，断言
		checker.checkEquals(true, file.exists());
		stepEnd();
		stepStart("下载单个文件，点击下载按钮");
		// Ticks only the row whose name matches fileName[0] before the shared download button is
		// pressed.
		attachmentPage.searchViewElementNotNull(
				AttachmentPageElement.FileTable.Checkbox, fileName[0]).click();// 选中文件0复选框
		attachmentPage.getViewElementNotNull(AttachmentPageElement.DownloadBtn)
				.click();// 点击下载按钮
		WaitManager.waitTime(2000);
		FileManager.fileDownload(downloadPath, fileName[0]);// 文件下载，保存到本地
		WaitManager.waitTime(8000);

		file = new File(downloadPath, fileName[0]);

		// 用例执行结果，断言
		checker.checkEquals(true, file.exists());
		stepEnd();

		stepStart("下载全部文件");
		// With every row selected, the download button yields one archive, which is expected under
		// the fixed name attachments.zip.
		attachmentPage.getViewElementNotNull(
				AttachmentPageElement.TableTitle.AllSelectedCheckbox).click();// 选中全选
		attachmentPage.getViewElementNotNull(AttachmentPageElement.DownloadBtn)
				.click();// 点击下载按钮
		WaitManager.waitTime(2000);
		String packageName = "attachments.zip";
		FileManager.fileDownload(downloadPath, packageName);// 文件下载，保存到本地
		WaitManager.waitTime(8000);

		file = new File(downloadPath, packageName);

		// 用例执行结果，断言
		checker.checkEquals(true, file.exists());
		
		// Each configured name must get the result 2 from isFileInZip against the archive path
		// built from downloadPath plus the zip name.
		for (int i = 0; i < fileName.length; i++) {//判断zip包中是否含有下载的文件
			checker.checkEquals(2, FileManager.isFileInZip(fileName[i], downloadPath+packageName));
		}
		stepEnd();

	}

	/**
	 * 测试的入口，单独调试使用本方法
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new DownloadFiles());
	}
}
