/*
 * Sends the test user one mail carrying every configured attachment and checks that the read-mail
 * page previews each attachment under its own name. setUp empties the mailbox, builds a subject
 * stamped with sender, recipient and the current time, sends the mail over SMTP and logs in.
 * runTest opens that mail by its exact subject. For each attachment it hovers the name, clicks the
 * preview icon, switches to the new window, compares the shown name, then closes the window and
 * returns to the original one. tearDown logs out.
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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AttachmentPreview extends CmTestcase {

	private String userName;
	private String domain;
	private String pwd;
	private String mailFrom;
	private String mailContent;
	private String mailSubject;
	/**
	 * Attachment file names, one per comma-separated entry in the data.
	 */
	private String[] aAttachName;
	private String sFilePath;
	private String mailSvr;	

	@Override
	protected void initInfo() {

		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author_b",
				"附件预览功能测试", CmTestcaseInfo.Important.Highest, CmTestcaseInfo.Version.XT5_0_4,
				"CM-12345", "TCM-XXX");
	}

	@Override
	protected void setUp() throws Exception {

		// 初始化变量数据
		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dd.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		mailFrom = dd.getValue(this.getClass().getName(), "mailFrom") + "@" + domain;
		mailContent = dd.getValue(this.getClass().getName(), "mailContent");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The subject follows "The Mail From <sender> To: <user> On: yyyy-MM-dd HH:mm:ss", and
		// runTest finds the inbox row by this exact text.
		mailSubject = "The Mail From " + mailFrom
				+ " To: " + userName + " On: " + df.format(new Date());
//		支持多个附件，以逗号分隔
		aAttachName = dd.getValue(this.getClass().getName(), "fileName").split(",");
		SettingsItemsManager setItemsMgr = SettingsItemsSingleton.getInstance();
		sFilePath = setItemsMgr.getUploadPath();
		mailSvr = setItemsMgr.getServerAddress();
		
		stepStart("发送带附件邮件");
//		清空测试邮箱
		SystemUtensil.userutil.clearMailbox(userName);
//		发送带附件的邮件，用于测试预览
		CmMailSender cmMailSender = new SmtpSender(mailSvr,mailFrom,pwd);
		String formatfileName="";
		for(int i=0;i<aAttachName.length;i++){
			// Paths are concatenated without a separator, so the upload path must end with one;
			// each path ends in a newline.
			formatfileName += sFilePath + aAttachName[i]+ "\n";
		}
		cmMailSender.send(userName, mailFrom, mailSubject, mailContent, formatfileName);
		stepEnd();
		
		// log in the webmail
		stepStart("登录测试用户");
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

	@Override
	public void runTest() throws Exception {

//		打开邮件
		stepStart("打开邮件");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(3000);
		ViewObjects inboxPage = vPageFac.getInboxPage();
		// The row must match the full subject built in setUp.
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).click();
		WaitManager.waitTime(3000);
		stepEnd();
		
//		依次预览附件，检查附件预览页中是否显示的附件标题是否正确
		stepStart("依次预览附件，检查附件预览页中是否显示的附件标题是否正确");
		ViewObjects readMailPage = vPageFac.getReadMailPage();
		// Hovering comes first, and the preview icon is looked up only after the hover.
		for(int i=0;i<aAttachName.length;i++){
//			鼠标移动至附件标题
			readMailPage.searchViewElementNotNull(ReadMailPageElement.AttachmentName,aAttachName[i]).moveToElement();
//			点击预览
			readMailPage.searchViewElementNotNull(ReadMailPageElement.AttachmentPreviewIco,aAttachName[i]).click();			
//			切换页面
			vPageFac.getViewBrowser().switchToNewWindow();
			// The shown name must equal the file name exactly, extension included.
			checker.checkEquals(readMailPage.getViewElementNotNull(ReadMailPageElement.PreviewPage.AttachmentName).getText(),aAttachName[i]);
//			关闭附件预览窗口
			vPageFac.getViewBrowser().close();
//			切换至主窗口
			vPageFac.getViewBrowser().switchToOriginWindow();
		}
		stepEnd();
	}
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new AttachmentPreview());
	}
}
