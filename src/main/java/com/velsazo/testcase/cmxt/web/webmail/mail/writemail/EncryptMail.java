/*
 * Sends an encrypted mail with attachments from one account to another, then checks that opening
 * it with the wrong password shows the expected warning. setUp reads both account names,
 * attachment names, the mail body and the expected warning text, builds a timestamped subject and
 * logs in as the sender. runTest composes the mail, uploads and checks each attachment row
 * (including its preview link), sets a password and sends, then logs out. It then logs in as the
 * receiving account, opens the mail by subject, enters a different password and compares the
 * warning text with Tips. tearDown then logs out the receiving account.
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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @className：EncryptMail
 *
 * @description：发送带附件加密邮件--错误密码解密
 *
 * @difficulty：低
 *
 */
public class EncryptMail extends CmTestcase {
	private String userName ;
	private String domain ;
	private String pwd ;
	/**
	 * Despite its name, this holds the recipient's address (sheet value plus "@" plus domain). It
	 * is also the account logged into later, using the same pwd as the sender.
	 */
	private String mailFrom;
	private String mailContent;
	private String mailSubject;
	private String [] aAttachName; //附件名称
	private String sFilePath;
	/**
	 * Expected text of the wrong-password warning, compared for exact equality with the text on
	 * the read page.
	 */
	private String Tips ;
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester2", 
					"发送带附件加密邮件--错误密码解密",
				CmTestcaseInfo.Important.Low, CmTestcaseInfo.Version.XT5_0_4, "CM-12345", "TCM-xxxx");
		
	}

	@Override
	protected void setUp() throws Exception {
		//获取数据表格中的数据
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		//获取配置文件中的参数
		SettingsItemsManager settingsItemsManager  =  SettingsItemsSingleton.getInstance();
		//用户登录信息
		this.domain=settingsItemsManager.getDefaultDomain();
		//获取数据表格中的数据
		this.userName =  dataDriver.getValue(this.getClass().getName(), "userName")+"@"+this.domain;
		this.pwd =  dataDriver.getValue(this.getClass().getName(), "pwd");
		//附件名称以逗号分隔
		this.aAttachName = dataDriver.getValue(this.getClass().getName(), "fileName").split(",");
		
				//[获取文件路径]
		SettingsItemsManager  setItemsManager  =  SettingsItemsSingleton.getInstance();
		this.sFilePath = setItemsManager.getUploadPath();
		
		//获取数据表格中的数据
		this.mailFrom = dataDriver.getValue(this.getClass().getName(), "mailFrom")+"@"+this.domain;
		this.mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
		this.Tips = dataDriver.getValue(this.getClass().getName(), "Tips");
		//获取当前时间,作为邮件主题
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The subject ends with the send time to the second, so the inbox search by subject finds
		// this run's mail and not an older one. Two runs within the same second would produce the
		// same subject.
		this.mailSubject = "The Mail From "+this.mailFrom+" To: "+this.userName+" On: "+df.format(new Date());
		//[登录]
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage , userName , pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		//[登出]
		stepStart("登出");
		//信件页
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		//[发送带附件的加密邮件]
		stepStart("进入邮箱首页，点击写信,输入收信人、邮件主题及邮件内容");
		ViewObjects indexPage = vPageFac.getIndexPage();	//首页
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();	
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();	//写信页
		
		//输入收信人
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		// A comma is appended after the address, and Enter is pressed next to turn it into a
		// contact entry.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(this.mailFrom+",");
		//按“回车”将收件人以联系人形式显示
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		//输入邮件主题
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(this.mailSubject);
		//输入邮件内容
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(this.mailContent);
		stepEnd();
		
		stepStart("添加附件,检查附件显示");
		//上传文件
		FileManager.fileUpload(writeMailPage, WriteMailPageElement.AddAttachInput, this.sFilePath, aAttachName);
		// One-second pause so the attachment rows exist before the optional "more attachments"
		// link is checked.
		WaitManager.waitTime(1000);
		//点击“更多附件”按钮,如果存在
		if(null != writeMailPage.getViewElementAllowNull(WriteMailPageElement.MoreAttachLnk))
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MoreAttachLnk).click();
		//检查附件显示
		for(int i=0;i<aAttachName.length;i++){
			ViewElement fileIcon = writeMailPage.
				searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachIconCol, aAttachName[i]);
			checker.checkEquals(true, fileIcon.isDisplayed());
			ViewElement fileName = writeMailPage.
				searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachNameCol, aAttachName[i]);
			checker.checkEquals(true, fileName.isDisplayed());
			
			//验证附件属性和功能按钮
			ViewElement fileInfo = writeMailPage.
				searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachInfoCol, aAttachName[i]);
			checker.checkEquals(true, fileInfo.isDisplayed());
			ViewElement fileSize = writeMailPage.
				searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachSizeCol, aAttachName[i]);
			checker.checkEquals(true, fileSize.isDisplayed());
			
			//鼠标移动到文件上,显示删除及下载按钮
			writeMailPage.
			searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachIconCol, aAttachName[i]).moveToElement();
			ViewElement attachDeleteLnk = writeMailPage. 
			searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.DelLnkCol, aAttachName[i]);
			checker.checkEquals(true, attachDeleteLnk.isDisplayed());	//删除按钮是否显示
			
			ViewElement attachDLLnk = writeMailPage. 
			searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.DLLnkCol, aAttachName[i]);
			checker.checkEquals(true, attachDLLnk.isDisplayed());	//下载按钮是否显示
			
			// The preview link is looked up with AllowNull, and the null test short-circuits. A
			// missing link therefore gives false to checkEquals rather than calling isDisplayed on
			// null.
			ViewElement attachPreviewLnk = writeMailPage. 
			searchViewElementAllowNull(WriteMailPageElement.AttachmentTbl.PreviewLnkCol, aAttachName[i]);
			checker.checkEquals(true, attachPreviewLnk != null && attachPreviewLnk.isDisplayed());	//预览按钮是否显示
			
		}
		stepEnd();	
		
		stepStart("点击邮件加密,设置解密密码");
		//点击“邮件加密”复选框
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailEncryptChk).click();
		//设置密码
		writeMailPage.getViewElementNotNull(WriteMailPageElement.PassWordTxt).setText("123456");
		//点击发送邮件
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		//登出
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
		
		//[登录收信人账号]
		stepStart("登录收信人账号");
		ViewObjects loginPage = vPageFac.getLoginPage();
		// The recipient logs in with the sender's pwd, so both accounts need the same password in
		// the test data.
		Logininterface.loginWebmail(loginPage , mailFrom , pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("进入收件箱，查看收到的加密邮件,输入密码");
		ViewObjects inboxPage = vPageFac.getInboxPage();		//收件箱
		ViewObjects readMailPage = vPageFac.getReadMailPage();	//阅读信件：Tips
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();	//首页inbox连接，有未读件图标
		// The mail is opened by matching the full timestamped subject in the inbox table.
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject , this.mailSubject).click();
		//输入错误密码，点击确定
		readMailPage.getViewElementNotNull(ReadMailPageElement.PassWordTxt).setText("654321");
		//点击确定按钮
		readMailPage.getViewElementNotNull(ReadMailPageElement.EnterSureBtn).click();
		// A short pause lets the warning appear before its text is read.
		WaitManager.waitTime(500);
		stepEnd();
		
		//[输入错误密码，给出提示]
		stepStart("输入错误密码，提示密码错误");
		// Here the page text is the first argument and Tips the second; the match must be exact,
		// including spaces.
		checker.checkEquals(readMailPage.
		getViewElementNotNull(ReadMailPageElement.WrongRemind).getText(), this.Tips);
		stepEnd();
	}


	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new EncryptMail());
	}
}
