/*
 * Checks that paging forward and back through the webmail attachments list changes the visible
 * rows and returns to the first page. setUp reads the user, password, file names and sender names
 * from the Excel data driver and empties the mailbox. It then mails one attachment per file name
 * from the first sender, logs in and opens the attachments page. runTest captures up to 20 row
 * texts before and after page down, then before and after page up. It asserts that each pair
 * differs and that the final capture equals the first page.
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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.AttachmentPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

import java.util.Arrays;

/**
 * 
 * @Description: 来往附件--文件列表翻页操作
 */
public class PageFlipping extends CmTestcase {
	/**
	 * Supplies the default domain, server address and upload folder used to build addresses and
	 * attachment paths.
	 */
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance(); 
	private String userName;
	private String pwd;
	/**
	 * One mail is sent per entry, so the length of this array sets how many attachments the list
	 * holds.
	 */
	private String[] fileName;
	/**
	 * Completed to full addresses, but only senders[0] sends mail.
	 */
	private String[] senders;
	private String mailContent;
	private String mailTo;
	private String mailSvr;
	private String mailFrom;
	private String authPwd;
	private String authName;
	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects attachmentPage;
	private ViewObjects personalDiskPage;
	private ViewObjects writemailPage;

	

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "来往附件--文件列表翻页操作",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxx");
	}

	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);// 数据驱动
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"+ setItemsManager.getDefaultDomain();// 用户名
		pwd = dr.getValue(this.getClass().getName(), "pwd");// 密码
		fileName = dr.getValue(this.getClass().getName(), "fileName").split(",");// 文件名称
		senders = dr.getValue(this.getClass().getName(), "sender").split(",");// 发送者用户名

		for (int i = 0; i < senders.length; i++) {// 发件人邮箱
			senders[i] = senders[i] + "@"+ setItemsManager.getDefaultDomain();
		}

		mailTo = userName;
		mailSvr = setItemsManager.getServerAddress();
		// The sender logs in with the test user's password, so both accounts must share it.
		authPwd = pwd;
		// Empties the mailbox so that only the mails sent below populate the list being paged.
		SystemUtensil.userutil.clearMailbox(userName);// 邮箱清空

		mailContent = "Welcome to Velsazo System, 欢迎使用Coremail邮件系统";
		
		// Loops over file names rather than senders, so every mail comes from senders[0], which
		// must exist.
		for (int i = 0; i < fileName.length; i++) {// 利用数据驱动循环表格中，发件箱及邮件的相关信息,发送邮件给被测试用户
			authName = senders[0];
			mailFrom = senders[0];
			String attaFile = setItemsManager.getUploadPath()+fileName[i];
			// The timestamp makes the subjects vary between runs.
			String subject = "测试邮件_"+Long.toString(System.currentTimeMillis());
			CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
			sender.send(mailTo, mailFrom, subject, mailContent, attaFile);
		}

		// 设置页面
		loginPage = vPageFac.getLoginPage();// 实例化登陆页面
		indexPage = vPageFac.getIndexPage();// 实例化首页面
		attachmentPage = vPageFac.getAttachmentPage();
		personalDiskPage = vPageFac.getPersonalNetDiskPage();
		writemailPage = vPageFac.getWriteMailPage();

		// 登陆webmail
		stepStart("登录webmail");// 登录步骤
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("进入来往附件页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();// 点击“文件夹”图标
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.AttachFilesLnk).click();// 点击“来往附件”
		stepEnd();

	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		// Takes the index page from vPageFac instead of the field, so logout does not rely on the
		// field assigned in setUp.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		//用例执行，步骤1
		stepStart("向下翻页并Check文件列表是否发生变化");
		// Arrays sized for the 20 rows scanned; a row that is not found stays null.
		String preFiles[] = new String[20];// 备份翻页前的全部文件
		String curFiles[] = new String[20];// 备份翻页后的全部文件
		
		//备份翻页前的文件列表
		for (int i = 0; i < 20; i++) {
			// Row keys are 1-based, so i = 0 asks for row "1".
			ViewElement rowElement = attachmentPage.searchViewElementAllowNull(AttachmentPageElement.FileTable.RowEle, Integer.toString(i + 1));
			if(rowElement == null){
				// Stops at the first missing row; a page with 7 rows fills indexes 0 to 6 and
				// leaves 7 to 19 null.
				break;
			}else{
				preFiles[i] = rowElement.getText(); 
			}	
		}
		// Copies the first page, because preFiles is wiped before the page-up step and the final
		// check needs this snapshot.
		String[] page1_list = preFiles.clone();//创建一个list用于判断是否翻页成功
		
		attachmentPage.getViewElementNotNull(AttachmentPageElement.PageDownBtn).click();//向下翻页
		WaitManager.waitTime(1000);
		
		//备份翻页后的文件列表
		System.out.println("保存翻页后的文件列表");
		for (int i = 0; i < 20; i++) {
			ViewElement rowElement = attachmentPage.searchViewElementAllowNull(AttachmentPageElement.FileTable.RowEle, Integer.toString(i + 1));
			if(rowElement == null){
				break;
			}else{
				curFiles[i] = rowElement.getText();				
			}
		}
		String[] page2_list = curFiles.clone();
		
		// 断言翻页前后的文件列表有变化
		checker.checkEquals(false, Arrays.equals(preFiles, curFiles));
		stepEnd();
		
		stepStart("向上翻页并Check文件列表是否发生变化");
		
		//清空数组列表
		Arrays.fill(preFiles, null);
		Arrays.fill(curFiles, null);
		
		//备份翻页前的文件列表
		System.out.println("保存翻页前的文件列表");
		// The baseline for page up is the page reached by page down, scanned fresh.
		for (int i = 0; i < 20; i++) {
			ViewElement rowElement = attachmentPage.searchViewElementAllowNull(AttachmentPageElement.FileTable.RowEle, Integer.toString(i + 1));
			if(rowElement == null){
				break;
			}else{
				preFiles[i] = rowElement.getText();				
			}
		}
		
		attachmentPage.getViewElementNotNull(AttachmentPageElement.PageUpBtn).click();//向上翻页
		// A short pause gives the list time to redraw before the rows are read again.
		WaitManager.waitTime(1000);
		//备份翻页后的文件列表
		System.out.println("保存翻页后的文件列表");
		for (int i = 0; i < 20; i++) {
			ViewElement rowElement = attachmentPage.searchViewElementAllowNull(AttachmentPageElement.FileTable.RowEle, Integer.toString(i + 1));
			if(rowElement == null){
				break;
			}else{
				curFiles[i] = rowElement.getText();				
			}
		}
		
		//断言翻页前后文件列表有变化
		checker.checkEquals(false, Arrays.equals(preFiles,curFiles));
		
		//再次翻回第一页
		checker.checkEquals(true, Arrays.equals(curFiles, page1_list));
		
		stepEnd();
	}

	/**
	 * 测试的入口，单独调试使用本方法
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new PageFlipping());
	}
}
