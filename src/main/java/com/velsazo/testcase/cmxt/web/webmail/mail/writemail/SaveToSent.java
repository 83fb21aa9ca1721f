/*
 * Sends the same timestamped mail twice to test the save-to-sent checkbox, checking the Sent
 * folder after each send. On the first send the checkbox is clicked once, and the test then
 * expects no Sent entry with that subject. The second send leaves the checkbox untouched and
 * expects an entry with that subject. setUp builds the account, recipients, body and subject from
 * the Excel data driver and the default domain, then logs in. tearDown logs out from the index
 * page.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail;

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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class SaveToSent extends CmTestcase {

	private String userName;
	private String domain;
	private String pwd;
	private String[] aMailTo;
	private String mailContent;
	private String mailSubject;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
						"tester",
						"\u4fdd\u5b58\u5230\u5df2\u53d1\u9001\u529f\u80fd\u6d4b\u8bd5", 
						CmTestcaseInfo.Important.Common,
						CmTestcaseInfo.Version.XT5_0_0,
						"CM-12345",
						"TCM-XXX");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(),"pwd");
		aMailTo = dataDriver.getValue(this.getClass().getName(),"mailTo").split(",");
		
		for(int i = 0; i < aMailTo.length; i++)
		{
			StringBuilder writerSaveSentBuilder= new StringBuilder();
			aMailTo[i] = writerSaveSentBuilder.append(aMailTo[i]).append("@").append(domain).toString();
		}
		
		mailContent = dataDriver.getValue(this.getClass().getName(),"mailContent");

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// One subject serves both sends and both Sent-folder searches. The seconds-level timestamp
		// keeps it apart from earlier runs.
		mailSubject = "The Mail From " + userName + " To: " + Arrays.toString(aMailTo) + " On: " + df.format(new Date());
		
		stepStart("\u767b\u5f55");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("\u767b\u51fa");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		ViewObjects indexPage = vPageFac.getIndexPage();
		ViewElement writeMailBtn = indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn);
		
		stepStart("\u70b9\u51fb\u5199\u4fe1\u6309\u94ae\uff0c\u6253\u5f00\u5199\u4fe1\u9875\u9762");
		writeMailBtn.click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());	

		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		stepEnd();
		
		stepStart("\u8f93\u5165\u6536\u4ef6\u4eba\u3001\u4e3b\u9898\u548c\u6b63\u6587\uff0c\u53d6\u6d88\u52fe\u9009“\u4fdd\u5b58\u5230\u5df2\u53d1\u9001”\uff0c\u70b9\u51fb\u53d1\u4fe1");
		// The tab is taken while its label still reads "写信". Once the subject is filled, its text
		// is expected to equal mailSubject.
		ViewElement writeTabLbl = indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "写信");
		
		//输入邮件相关信息，发送邮件
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		
		for (int i = 0; i < aMailTo.length; i++) {
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(aMailTo[i]+",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		}
		

		//输入邮件主题
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);

		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		
		//检查写信选项卡名显示标题
		checker.checkEquals(mailSubject, writeTabLbl.getText());
		
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		
		// A single click flips the checkbox from its default state. The second compose below never
		// touches it, so it sends with the default.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SaveToSentChk).click();
		
		//点击发信
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		//等待3秒
		WaitManager.waitTime(3000L);
		stepEnd();
		
		stepStart("\u8fdb\u5165\u5df2\u53d1\u9001\uff0c\u67e5\u770b\u521a\u624d\u53d1\u7684\u90ae\u4ef6\u662f\u5426\u5b58\u5728\uff0c\u4e0d\u5b58\u5728\u5219\u6b63\u786e");
		//进入到已发送文件夹
		indexPage.getViewElementNotNull(IndexPageElement.SentItemsLnk).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		
		// This page object is reused at the end for the second Sent-folder search.
		ViewObjects inboxPage = vPageFac.getInboxPage();

		//检查邮件并未保存进入到已发送中
		checker.checkNull(inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, mailSubject));
		stepEnd();
		
		stepStart("\u70b9\u51fb\u5199\u4fe1\u6309\u94ae\uff0c\u6253\u5f00\u5199\u4fe1\u9875\u9762");
		// Reuses the write button reference taken at the start of runTest to open a fresh compose
		// page.
		writeMailBtn.click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		stepEnd();
		
		stepStart("\u8f93\u5165\u6536\u4ef6\u4eba\u3001\u4e3b\u9898\u548c\u6b63\u6587\uff0c\u52fe\u9009“\u4fdd\u5b58\u5230\u5df2\u53d1\u9001”（默认已勾选），点击发信");
		//输入邮件相关信息，发送邮件
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		
		for (int i = 0; i < aMailTo.length; i++) {
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(aMailTo[i]+",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		}
		
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);

		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		
		//点击发信
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		//等待3秒
		WaitManager.waitTime(3000L);
		stepEnd();
		
		stepStart("\u8fdb\u5165\u5df2\u53d1\u9001\uff0c\u67e5\u770b\u521a\u624d\u53d1\u7684\u90ae\u4ef6\u662f\u5426\u5b58\u5728，存在则正确");
		//进入到已发送文件夹
		indexPage.getViewElementNotNull(IndexPageElement.ReceiveBtn).click();
		indexPage.getViewElementNotNull(IndexPageElement.SentItemsLnk).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		//检查邮件保存进入到已发送中
		checker.checkNotNull(inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, mailSubject));
		stepEnd();
	}
	
	public static void main(String[] args)
	{
		// Runs only this test case through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new SaveToSent());
	}
}
