/*
 * Logs in, composes a mail with an inline image taken from the configured upload directory, sends
 * it and asserts the send succeeded. setUp reads the account, recipients, body and image file name
 * from the Excel data driver, adds the default domain to each address and builds a timestamped
 * subject. runTest fills the recipients, subject and body, checks that the compose tab label took
 * the subject, inserts the image through its dialog, sends, waits and then calls
 * CmOperations.sendCheck. tearDown logs out from the index page.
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
import com.velsazo.lib.service.cmxt.CmOperations;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class SendImgMail extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	private String[] aMailTo;
	private String mailContent;
	private String mailSubject;
	/**
	 * The image file's name only. It is joined to sFilePath with the platform separator when the
	 * image dialog is filled in.
	 */
	private String imgName;
	//上传文件所在目录
	private String sFilePath;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
						"tester",
						"\u53d1\u9001\u56fe\u7247\u90ae\u4ef6\u529f\u80fd\u6d4b\u8bd5", 
						CmTestcaseInfo.Important.High,
						CmTestcaseInfo.Version.XT5_0_4,
						"CM-12345",
						"TCM-xxxx");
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
			StringBuilder writeSendImgMailBuilder= new StringBuilder();
			aMailTo[i] = writeSendImgMailBuilder.append(aMailTo[i]).append("@").append(domain).toString();
		}
		
		mailContent = dataDriver.getValue(this.getClass().getName(),"mailContent");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The seconds-level timestamp keeps the subject distinct between runs. It is also compared
		// against the compose tab label.
		mailSubject = "The Mail From " + userName + " To: " + Arrays.toString(aMailTo) + " On: " + df.format(new Date());
		imgName = dataDriver.getValue(this.getClass().getName(), "imgName");
		SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
		// Upload directory from the settings, joined with imgName in the image step.
		sFilePath = setItemsManager.getUploadPath();
		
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
		stepStart("\u70b9\u51fb\u5199\u4fe1\u6309\u94ae\uff0c\u6253\u5f00\u5199\u4fe1\u9875\u9762");
		
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		stepEnd();
		
		stepStart("\u8f93\u5165\u6536\u4ef6\u4eba\u3001\u4e3b\u9898\u548c\u6b63\u6587");
		
		// The tab is looked up by its "写信" label before the subject is typed. The later check
		// expects its text to have become mailSubject.
		ViewElement writeTabLbl = indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "写信");
		
		//输入邮件相关信息，发送邮件
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		
		// Each address is entered with a trailing comma and then Enter, one recipient at a time in
		// sheet order.
		for (int i = 0; i < aMailTo.length; i++) {
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(aMailTo[i]+",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		}

		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);

		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		
		// The tab label is expected to show the subject exactly once the subject field is set.
		checker.checkEquals(mailSubject, writeTabLbl.getText());
		//写邮件正文
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		stepEnd();
		
		
		stepStart("\u6dfb\u52a0\u56fe\u7247\uff0c\u70b9\u51fb\u53d1\u4fe1\u3002\u68c0\u67e5\u53d1\u4fe1\u7ed3\u679c");
		//添加图片
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HAddImgLbl).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.AddImgTxt).setText(sFilePath + File.separator + imgName);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.AddImgOKBtn).click();
		//点击发信
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		//等待3秒
		WaitManager.waitTime(3000L);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		
		//检查邮件发送成功
		checker.checkEquals(true, CmOperations.sendCheck(vPageFac, aMailTo));
		stepEnd();
	}
	
	public static void main(String[] args)
	{
		// Runs only this test case through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new SendImgMail());
	}
}
