/*
 * Drives the webmail UI end to end to check that an encrypted mail with attachments can be sent
 * and then read. setUp loads account and attachment data from the Excel data driver, builds a
 * timestamped subject, prepares an empty download folder and logs in as userName. runTest composes
 * the mail, uploads the attachments and checks their rows, sends it encrypted with a password,
 * then logs out and logs in as mailFrom. It then opens the mail by subject, decrypts it with the
 * same password, and downloads the first attachment into the prepared folder. tearDown logs out
 * whichever account is signed in at that point, which is mailFrom.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail;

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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EncryptSendMail extends CmTestcase {
	private String userName;//发件人邮箱
	private String domain;//域
	private String pwd;//邮箱密码
	private String mailFrom;//收件人
	private String mailContent;//邮件内容
	private String mailSubject;//邮件主题
	private String[] aAttachName;//附件名称
	private String sFilePath;//附件上传路径
	private String dFilePath;//下载文件路径
	@Override
	protected void initInfo() {
		// Registers the case metadata, including its display title and a High importance.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester_a", "发送带附件加密邮件--读信解密", CmTestcaseInfo.Important.High,
				CmTestcaseInfo.Version.XT5_0_4, "CM-12345", "TCM-xxxx");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		// Account names come from the data row plus the default domain, e.g. "u1" and domain "d"
		// give "u1@d".
		userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		// Names are split on commas with no trimming, so "a.txt,b.doc" gives two names, and a
		// space after a comma stays part of the next name; split always yields at least one
		// element.
		aAttachName = dataDriver.getValue(this.getClass().getName(), "fileName").split(",");
		SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
		sFilePath = setItemsManager.getUploadPath();//获取附件上传路径
		dFilePath = setItemsManager.getDownloadPath();//获取附件下载路径
		mailFrom = dataDriver.getValue(this.getClass().getName(), "mailFrom")+"@"+domain;
		mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The timestamp is formatted to the second, so each run gets a new subject, which the
		// inbox search later uses to find this run's mail.
		mailSubject = "The Mail From "+mailFrom+" To: "+userName+" On: "+dateFormat.format(new Date());
		SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
		// The download folder becomes a subfolder named after the class under the configured
		// download path, replacing the value read above.
		dFilePath = confItemsManager.getDownloadPath()+this.getClass().getName()+"\\";
		File path = new File(dFilePath);
		// The folder is created if absent and emptied if present, so the existence check at the
		// end can only pass on a file downloaded in this run.
		if(!path.exists()){
			path.mkdir();
		}else{
			FileManager.clearFolder(dFilePath);
		}
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		stepEnd();
	}//end setUp

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	@Override
	public void runTest() throws Exception {
		stepStart("进入邮箱首页，点击写信,输入收信人、邮件主题及邮件内容");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		// The recipient address is typed with a trailing comma and then Enter is pressed.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(mailFrom+",");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		stepEnd();
		stepStart("添加附件,检查附件显示");
		FileManager.fileUpload(writeMailPage, WriteMailPageElement.AddAttachInput, sFilePath, aAttachName);
		WaitManager.waitTime(1000);
		// The null-tolerant lookup lets the step go on when the link is absent; it is clicked only
		// when shown.
		if(null != writeMailPage.getViewElementAllowNull(WriteMailPageElement.MoreAttachLnk)){
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MoreAttachLnk).click();//点击附件后显示多个附件
		}
		for(int i=0;i<aAttachName.length;i++){
			checker.checkEquals(true, writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachIconCol, aAttachName[i]).isDisplayed());
			checker.checkEquals(true, writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachNameCol, aAttachName[i]).isDisplayed());
			checker.checkEquals(true, writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachInfoCol, aAttachName[i]).isDisplayed());
			checker.checkEquals(true, writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachSizeCol, aAttachName[i]).isDisplayed());
			// Hovering over the icon comes first because the delete and download links checked
			// next are looked for after it.
			writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachIconCol, aAttachName[i]).moveToElement();//鼠标停在图标上方
			checker.checkEquals(true, writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.DelLnkCol, aAttachName[i]).isDisplayed());
			checker.checkEquals(true, writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.DLLnkCol, aAttachName[i]).isDisplayed());
			// The preview link may be absent; the && stops before isDisplayed on null, so a
			// missing link records a false check instead of throwing.
			checker.checkEquals(true, null != writeMailPage.searchViewElementAllowNull(WriteMailPageElement.AttachmentTbl.PreviewLnkCol, aAttachName[i]) && writeMailPage.searchViewElementAllowNull(WriteMailPageElement.AttachmentTbl.PreviewLnkCol, aAttachName[i]).isDisplayed());
		}
		stepEnd();
		stepStart("点击邮件加密,设置解密密码");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailEncryptChk).click();
		// The same literal password is typed again on the read page to decrypt, so the two must be
		// changed together.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.PassWordTxt).setText("123456");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		// Logging out inside the test lets the next step sign in as the recipient.
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
		stepStart("登录收信人账号");
		ViewObjects loginPage = vPageFac.getLoginPage();
		// The recipient signs in with the sender's pwd, so both accounts must share that password.
		Logininterface.loginWebmail(loginPage, mailFrom, pwd,LoginPageElement.XT5StyleLnk);
		stepEnd();
		stepStart("进入收件箱，查看收到的加密邮件,输入密码");
		ViewObjects inboxPage = vPageFac.getInboxPage();
		ViewObjects readMailPage = vPageFac.getReadMailPage();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// The mail is found by the exact subject built in setUp.
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).click();
		readMailPage.getViewElementNotNull(ReadMailPageElement.PassWordTxt).setText("123456");
		readMailPage.getViewElementNotNull(ReadMailPageElement.EnterSureBtn).click();
		// A short fixed wait follows the confirm click before the attachment names are checked.
		WaitManager.waitTime(500);
		stepEnd();
		stepStart("查看附件名称是否正确,并点击下载单个文件");
		for(int j=0;j<aAttachName.length;j++){
			checker.checkEquals(true, readMailPage.searchViewElementNotNull(ReadMailPageElement.AttachmentName,aAttachName[j]).isDisplayed());
		}
		// Only the first name is downloaded; the hover shows its download icon, as the existing
		// comment says.
		readMailPage.searchViewElementNotNull(ReadMailPageElement.AttachmentName, aAttachName[0]).moveToElement();//鼠标放在第一个文件上显示下载图标
		readMailPage.searchViewElementNotNull(ReadMailPageElement.AttachmentDownloadIco, aAttachName[0]).click();//下载某个文件
		FileManager.fileDownload(dFilePath, aAttachName[0]);
		WaitManager.waitTime(500);
		// The check looks for the file by its attachment name inside the per-class folder, after a
		// fixed 500 ms wait.
		checker.checkEquals(true, new File(dFilePath,aAttachName[0]).exists());
		stepEnd();
	}//end runTest
	public static void main(String[]args){
		// Runs this case on its own through the test builder, which calls its lifecycle methods.
		CmTestBuilder.runSingleTestcase(new EncryptSendMail());
	}
}
