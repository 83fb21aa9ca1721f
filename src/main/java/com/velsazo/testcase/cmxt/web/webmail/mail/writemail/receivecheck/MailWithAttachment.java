/*
 * Checks that a mail with file attachments reaches each of several recipients intact. setUp reads
 * test data from an Excel data driver keyed by this class name, builds full addresses in the
 * default domain and a timestamped subject, then logs in as the sender. runTest composes and sends
 * the mail, then logs out and back in as each recipient in turn to check subject, content,
 * recipient list and attachment names. tearDown logs out whichever account runTest left signed in,
 * which is the last recipient.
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
import java.util.Arrays;
import java.util.Date;

public class MailWithAttachment extends CmTestcase {
	
	/**
	 * Full sender address: the data value with "@" and the default domain appended.
	 */
	private String userName;
	private String domain;
	private String pwd;
	private String[] aMailTo;
	private String mailContent;
	private String mailSubject;
	/**
	 * File names split from the comma-separated "fileName" value; the files are read from
	 * sFilePath.
	 */
	private String[] aAttachName;
	private String sFilePath;
	
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"收信检测——邮件带附件", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4,"CM-12345", "TCM-XXX");
	}
	
	/**
	 * The fields must be filled before logging in, because the login uses userName and pwd, and
	 * runTest reads every field.
	 */
	protected void setUp() throws Exception {
		//数据准备
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();         //获得默认域名
		userName= dataDriver.getValue(getClass().getName(), "userName")+"@"+domain;
		pwd=dataDriver.getValue(getClass().getName(), "pwd");
		// The split does not trim, so a space after a comma stays part of the next address.
		aMailTo=dataDriver.getValue(getClass().getName(), "mailTo").split(",");
		for(int i=0;i<aMailTo.length;i++){
			aMailTo[i]=aMailTo[i]+"@"+domain;
		}
		mailContent=dataDriver.getValue(getClass().getName(), "mailContent");
		DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
		mailSubject="The Mail From "+userName+" To: "+Arrays.toString(aMailTo)+" On: "+dateFormat.format(new Date());
		aAttachName=dataDriver.getValue(getClass().getName(), "fileName").split(",");
		SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
		sFilePath=setItemsManager.getUploadPath();
		
		stepStart("登录");
		ViewObjects loginPage=vPageFac.getLoginPage();
		// The sender session stays open for runTest to compose the mail.
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}
	
	/**
	 * By the time this runs, runTest has switched the login to the last recipient, so that account
	 * is the one logged out.
	 */
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage=vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	public void runTest() throws Exception {
		ViewObjects indexPage=vPageFac.getIndexPage();
		ViewElement writeMailBtn=indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn);
		stepStart("点击写信按钮，打开写信页面");
		writeMailBtn.click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		ViewObjects writeMailPage=vPageFac.getWriteMailPage();
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		stepEnd();
		
		stepStart("添加附件，输入相关信息：收件人、主题、内容发送邮件");
		indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl,"写信");
		// Every name in aAttachName is uploaded from sFilePath through the attachment input.
		FileManager.fileUpload(writeMailPage, WriteMailPageElement.AddAttachInput, sFilePath, aAttachName);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		for(int i=0;i<aMailTo.length;i++){
			// Each recipient is typed with a trailing comma and confirmed with Enter, one address
			// at a time.
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(aMailTo[i]+",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		}
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		// A fixed 3-second pause gives the send time to finish before the recipients' mailboxes
		// are opened.
		WaitManager.waitTime(3000);
		stepEnd();
		
		stepStart("依次登录各收件人webmail，查看邮件信息（收件人栏、主题、内容、附件）是否显示正确");
		ViewObjects inboxPage=vPageFac.getInboxPage();
		ViewObjects readMailPage=vPageFac.getReadMailPage();
		for(int i=0;i<aMailTo.length;i++){
			// Each recipient logs in with the same pwd as the sender, so every account in the data
			// must share that password.
			Logoutinterface.logoutWebmail(indexPage);                                                //退出
			ViewObjects loginPage=vPageFac.getLoginPage();
			Logininterface.loginWebmail(loginPage, aMailTo[i], pwd, LoginPageElement.XT5StyleLnk);   //切换收件人登录
			indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();                      //收件箱
			WaitManager.waitTime(3000);
			// Opens the inbox row whose subject matches the timestamped mailSubject.
			inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).click();          //点击指定主题邮件
			WaitManager.waitTime(3000);
			checker.checkEquals(mailSubject,readMailPage.getViewElementNotNull(ReadMailPageElement.MailSubjectTxtMsg).getText());//主题
			checker.checkEquals(mailContent,readMailPage.getViewElementNotNull(ReadMailPageElement.MailContent).getText());      //内容
			// The full recipient labels are read only after the header is expanded, so the short
			// form is opened first when it is shown.
			if(readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()){
				readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();               //若邮件头为简略显示，展开邮件详细信息
			}
			ViewElement[] mailToEles=readMailPage.getViewElements(ReadMailPageElement.MailToFullLbl);
			// Label j must contain address j, so the recipient order on the read page is expected
			// to match the order in "mailTo".
			for(int j=0;j<aMailTo.length;j++){
				checker.checkContains(aMailTo[j], mailToEles[j].getText());                         //收件人信息
			}
			// Each expected attachment name must be found and shown on the read page.
			for(int j=0;j<aAttachName.length;j++){
				checker.checkEquals(true,                                                      //检查所有附件是否显示
						readMailPage.searchViewElementNotNull(ReadMailPageElement.AttachmentName, aAttachName[j]).isDisplayed());
			}
		}
		stepEnd();
	}
	
	//执行应用程序入口
	public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new MailWithAttachment());
    }
}
