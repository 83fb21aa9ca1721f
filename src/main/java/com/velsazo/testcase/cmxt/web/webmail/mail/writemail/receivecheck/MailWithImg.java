/*
 * Checks that an image inserted into the body of a sent mail is displayed when the receiver opens
 * it. setUp does all of the sending: it logs in as mailFrom, writes a mail to userName with the
 * image inserted from the upload path, sends it, logs out and logs in as userName. runTest
 * therefore only opens the inbox, finds the mail by its timestamped subject and checks that the
 * body image is displayed. tearDown logs out userName; the subject and the receiver login are the
 * state handed from setUp to runTest.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.receivecheck;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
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

public class MailWithImg extends CmTestcase {
	
	/**
	 * Receiving test user, as a full address with "@"+domain appended.
	 */
	private String userName;
	private String domain;
	private String pwd;
	private String mailFrom;  //发件人
	private String mailContent;
	private String mailSubject;
	private String imgName;
	private String sFilePath;
	
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"收信检测——邮件带图片", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0,"CM-12345", "TCM-xxxx");
	}
	
	protected void setUp() throws Exception {
		//数据准备
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();         //获得默认域名
		userName= dataDriver.getValue(getClass().getName(), "userName")+"@"+domain;
		pwd=dataDriver.getValue(getClass().getName(), "pwd");
		// Both the sender and the receiver log in with the same pwd value.
		mailFrom=dataDriver.getValue(getClass().getName(), "mailFrom")+"@"+domain;
		mailContent=dataDriver.getValue(getClass().getName(), "mailContent");
		DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
		// The timestamp, to the second, keeps the subject unique, so runTest's search finds this
		// run's mail.
		mailSubject="The Mail From "+mailFrom+" To: "+userName+" On: "+dateFormat.format(new Date());
		// A file name only; it is joined to sFilePath when the image is inserted.
		imgName=dataDriver.getValue(getClass().getName(), "imgName");
		SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
		sFilePath=setItemsManager.getUploadPath();
		
		stepStart("登录发信用户");
		ViewObjects loginPage=vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, mailFrom, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("发送带图片邮件给测试用户");
		ViewObjects indexPage=vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		ViewObjects writeMailPage=vPageFac.getWriteMailPage();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		// Only one recipient is typed, confirmed with Enter.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(userName);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HAddImgLbl).click();
		// The image path is typed as the upload path, the platform separator, then the name; e.g.
		// "/up" and "a.png" give "/up/a.png" on Unix.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.AddImgTxt).setText(sFilePath+File.separator+imgName);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.AddImgOKBtn).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		// A fixed 3-second pause lets the send finish before the sender logs out.
		WaitManager.waitTime(3000);
		stepEnd();
		
		stepStart("登出发信用户");
		// The sender must be logged out before the login page can be reused for the receiver.
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
		
		stepStart("登录测试用户");
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}
	
	/**
	 * Logs out the receiving test user that setUp left signed in.
	 */
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage=vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	public void runTest() throws Exception {
		stepStart("进入邮件详细页，检查图片是否显示");
		ViewObjects indexPage=vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// Fixed pauses let the inbox list and then the opened mail load before they are searched.
		WaitManager.waitTime(3000);
		ViewObjects inboxPage=vPageFac.getInboxPage();
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).click();
		WaitManager.waitTime(3000);
		ViewObjects readMailPage=vPageFac.getReadMailPage();
		// Passes only if the image element in the mail body is displayed; the subject and text are
		// not compared here.
		checker.checkEquals(true, readMailPage.getViewElementNotNull(ReadMailPageElement.MailContentImg).isDisplayed());//内容区图片
		stepEnd();
	}
	
	//执行应用程序入口
	public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new MailWithImg());
    }
}
