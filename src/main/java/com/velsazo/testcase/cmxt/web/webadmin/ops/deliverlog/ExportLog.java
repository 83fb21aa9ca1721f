/*
 * Sends a mail with a timestamped subject, finds it in the webadmin delivery log, exports the log,
 * and checks that the exported file is on disk. setUp turns the data-driver values into full
 * addresses, sends the mail as mailUser to mailTo, and logs out of webmail. It then logs into
 * webadmin as adminUser and prepares an empty download folder for this class. runTest searches the
 * log by subject, clicks export, and checks for the exported file under that folder. tearDown logs
 * out of webmail and then webadmin.
 */
package com.velsazo.testcase.cmxt.web.webadmin.ops.deliverlog;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.DeliverLogPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExportLog extends CmTestcase{
	private String domain;
	private String mailUser;
	private String adminUser;
	private String pwd;
	private String mailTo;
	private String mailContent;
	private String mailSubject;
	/**
	 * fileName is the expected name of the exported file and is read from the data sheet;
	 * downloadPath is the folder that setUp prepares for this class.
	 */
	private String fileName;
	private String downloadPath;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "testauthor2", "邮件投递日志——导出功能测试", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_3, "xxxxx", "TCM-xxx");		
	}

	protected void setUp() throws Exception {	
		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		mailUser = dd.getValue(this.getClass().getName(), "mailUser")+"@"+domain;
		adminUser = dd.getValue(this.getClass().getName(), "adminUser")+"@"+domain;
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		mailTo = dd.getValue(this.getClass().getName(), "mailTo")+"@"+domain;
		mailContent = dd.getValue(this.getClass().getName(), "mailContent");
		fileName = dd.getValue(this.getClass().getName(), "fileName");
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The subject embeds the sender, the recipient and the current time to the second, so the
		// subject search in runTest matches the mail sent in this run.
		mailSubject = "The Mail From "+mailUser+" To: "+mailTo+" On: "+ formatter.format(new Date());
		// The configured download path must end with a separator. The class name plus a trailing
		// backslash is appended, e.g. "D:\dl\" becomes "D:\dl\com.velsazo...ExportLog\".
		downloadPath = settingsItemsManager.getDownloadPath() + this.getClass().getName() + "\\";
		
		stepStart("登录测试用户，发送邮件成功");		
		ViewObjects vLoginPage = this.vPageFac.getLoginPage();
		Logininterface.loginWebmail(vLoginPage, mailUser, pwd, LoginPageElement.XT5StyleLnk);
		ViewObjects vIndexPage = this.vPageFac.getIndexPage();
		vIndexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();		
		ViewObjects vWriteMailPage = this.vPageFac.getWriteMailPage();
		vWriteMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();	
		vWriteMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(mailTo);
		vWriteMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		vWriteMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
		vWriteMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		vWriteMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		// A fixed pause of 3 * 1000 ms gives the send time to finish before logging out.
		WaitManager.waitTime(3 * 1000);		
		stepEnd();	
		
		stepStart("登出mail用户，管理员用户登录webadmin");
		// Logs out through the index page object fetched before the mail was written.
		Logoutinterface.logoutWebmail(vIndexPage);	
		// Unlike the webmail URL in the other test case, this URL puts "/" between the server
		// address and the webadmin home.
		vPageFac.getViewBrowser().open("http://" + settingsItemsManager.getServerAddress() + "/" + settingsItemsManager.getWebadminHome());
		ViewObjects vWebadminLoginPage = this.vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(vWebadminLoginPage, adminUser, pwd);
		stepEnd();		
		
		stepStart("预先清理下载路径下的文件");
		File locFile = new File(downloadPath);
		// mkdir creates only the last directory level, so the configured parent folder must
		// already exist. An existing folder is emptied instead, so a file left over from an
		// earlier run cannot satisfy the check in runTest.
		if(!locFile.exists()){
			locFile.mkdir();
		}
		else{
			FileManager.clearFolder(downloadPath);
		}
		stepEnd();
	}
	
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects vIndexPage = this.vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(vIndexPage);
		ViewObjects vWebadminIndexPage = this.vPageFac
				.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(vWebadminIndexPage);
		stepEnd();
	}

	public void runTest() throws Exception {		
		stepStart("进入运维管理——邮件投递日志页面，输入邮件主题，搜索出对应的日志结果");
		ViewObjects vAdminIndexPage = this.vPageFac.getWebadminIndexPage();
		// Hovers over the operations label so the delivery-log menu entry can be clicked.
		vAdminIndexPage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).moveToElement();
		vAdminIndexPage.getViewElementNotNull(WebadminIndexPageElement.Ops.MailDeliverLogLlb).click();
		ViewObjects vDeliverLogPage = this.vPageFac.getPage(XT5ViewPageFactory.Page.DeliverLogPage);
		vDeliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.MailSubjectTxt).setText(mailSubject);
		vDeliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.ConfirmBtn).click();
		// Waits one second before checking that the query result shows the subject.
		WaitManager.waitTime(1 * 1000);
		checker.checkEquals(true, vDeliverLogPage.searchViewElementNotNull(DeliverLogPageElement.QueryResultTab.MailSubjectCol, mailSubject).isDisplayed());		
		stepEnd();		
		
		stepStart("点击导出按钮，执行下载操作，检查下载路径下是否存在该文件");		
		vDeliverLogPage.getViewElementNotNull(DeliverLogPageElement.ExportBtn).click();
		FileManager.fileDownload(downloadPath, fileName);
		// The exported file is expected directly under downloadPath with the configured fileName.
		File locFile = new File(downloadPath,fileName);
		// Passes only if that file exists. Because setUp emptied the folder, the file must come
		// from this export.
		checker.checkEquals(true, locFile.exists());
		stepEnd();	
	}
	
	public static void main(String[] args) {
		// Runs this test case alone through the framework's single-test runner.
		CmTestBuilder.runSingleTestcase(new ExportLog());
	}
}
