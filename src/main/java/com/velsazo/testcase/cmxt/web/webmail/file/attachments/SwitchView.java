/*
 * Mails one attachment to the test user from each configured sender, logs into webmail, opens the
 * exchanged-attachments page, then switches it to the simple view and back to the detail view.
 * After each switch, it checks that every expected file name is displayed. setUp fills the fields
 * that runTest reads: the file names and the page objects. tearDown logs out through a freshly
 * fetched index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.attachments;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.AttachmentPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

/**
 * 【用例场景】
 * 进入来往附件页面，在详细视图与简略视图之间切换
 * 【预置条件】
 * 无
 * 【操作步骤】
 * 1  登录webmail
 * 2  进入来往附件页面
 * 3  切换到简略视图
 * 4  切换回详细视图
 * 【预期结果】
 * 点击相应按钮，可在详细视图与简略视图间切换。
 */
public class SwitchView extends CmTestcase {
	
	/**
	 * Supplies the default mail domain, the SMTP server address and the upload folder that
	 * attachments are read from.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private String userName;           //用户名称
	private String pwd;              //登录密码

	/**
	 * fileName and senders are parallel lists: sender i mails fileName[i], so fileName needs at
	 * least as many entries as senders.
	 */
	private String[] fileName;
	private String[] senders;
	
	/**
	 * authName and mailFrom are overwritten on each pass of the send loop, so after setUp they
	 * hold only the last sender.
	 */
	private String mailContent,       //邮件正文内容
				   mailTo,            //邮件接受对象与登录名称一样
				   mailSvr,           //邮件服务器
				   mailFrom,          //邮件发件人
				   authPwd,           //授权密码，smtp协议所需，与邮件发件人密码保持一致
				   authName;          //授权名称,smtp协议所需，与邮件发件人名称保持一致
    
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects attachmentPage;
	private ViewObjects personalDiskPage;
	//初始化测试用例初始信息
	protected void initInfo(){
			testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_author", "来往附件--详细视图与简略视图切换",
					CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxx");
	}
	
	/**
	 * 初始化测试环境
	 * 1.读取用户账户信息、邮件发送者信息
	 * 2.发送邮件信息
	 * 3.登录webmail，并进入来往附件页面
	 */
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// The spreadsheet holds bare names, and the domain is appended; for example, user1 becomes
		// user1@ plus the default domain.
		userName = dr.getValue(this.getClass().getName(), "userName")+"@"+setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		// Both lists are comma-separated and split without trimming, so a space after a comma
		// stays part of the name.
		fileName = dr.getValue(this.getClass().getName(), "fileName").split(",");
		senders = dr.getValue(this.getClass().getName(), "sender").split(",");
		for(int i = 0;i<senders.length;i++){
			senders[i] = senders[i]+"@"+setItemsManager.getDefaultDomain();
		}        
		
		mailTo = userName;           
		mailSvr = setItemsManager.getServerAddress();
		// Every sender authenticates with the recipient's password, so all the sender accounts
		// must share it.
		authPwd = pwd; 
		//发送邮件准备动作
		SystemUtensil.userutil.clearMailbox(userName);	
		//发送邮件内容
		mailContent = "Welcome to Velsazo System, 欢迎使用Coremail邮件系统";
		// Sends one mail per sender, each carrying a single attachment taken from the upload
		// folder.
		for(int i=0; i<senders.length; i++){
			authName = senders[i];
			mailFrom = senders[i];
			String attaFile = setItemsManager.getUploadPath()+fileName[i];
			// The millisecond timestamp gives the mails distinct subjects unless two are sent
			// within the same millisecond.
			String subject = "测试邮件_"+Long.toString(System.currentTimeMillis());
			CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
			sender.send(mailTo, mailFrom, subject, mailContent, attaFile);
		}		
		
		
			
		// These page objects are kept in fields because runTest reuses attachmentPage.
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		attachmentPage = vPageFac.getAttachmentPage();
		personalDiskPage = vPageFac.getPersonalNetDiskPage();
		stepStart("登录webmail");
		//登录webmail
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		stepStart("进入来往附件页面");
		//点击文件图标
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		//关闭个人网盘侧边窗
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		//点击来往附件按钮
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.AttachFilesLnk).click();
		stepEnd();
	}

	/**
	 * 恢复测试环境
	 * 1.登出webmail
	 */
	protected void tearDown() throws Exception {
		stepStart("登出");
		// The index page is fetched again here rather than taken from the field, so logging out
		// does not depend on setUp having assigned it.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		stepStart("切换到简略视图");
		//切换到简略视图
		attachmentPage.getViewElementNotNull(AttachmentPageElement.SimpleViewBtn).click();
		// A fixed two-second pause lets the new view render before the screenshot and the checks.
		WaitManager.waitTime(2000);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		//检查简略视图中附件是否都在
		for (int i = 0; i < fileName.length; i++) {
			// The element is found by file name within the thumbnail layout, and each file's
			// element must report that it is displayed.
			checker.checkEquals(true, attachmentPage.searchViewElementNotNull(AttachmentPageElement.FileThumbView.FileName, fileName[i]).isDisplayed()) ;
		}
		stepEnd();
		stepStart("切换回详细视图");
		//切换回详细视图
		attachmentPage.getViewElementNotNull(AttachmentPageElement.DetailViewBtn).click();
		WaitManager.waitTime(2000);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		for (int i = 0; i < fileName.length; i++) {
			// The detail view is checked with the table-row locator instead of the thumbnail one.
			checker.checkEquals(true, attachmentPage.searchViewElementNotNull(AttachmentPageElement.FileTable.FileName, fileName[i]).isDisplayed()) ;
		}
		stepEnd();
	}
	
	/**
	 * 测试执行单元
	 * 1.用例初始化
	 * 2.测试运行
	 */
	public static void main(String[] args) {
		// Runs this single test case on its own, outside a suite.
		CmTestBuilder.runSingleTestcase(new SwitchView());
	}
}
