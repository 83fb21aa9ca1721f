/*
 * Prepares an inbox of test mails and checks that the inbox's Mark menu changes the state of a
 * listed mail. setUp empties the user's mailbox, sends one SMTP mail per configured title with the
 * same attachments, and logs into webmail; the resulting index page is kept in a field that
 * runTest needs. runTest works on the first listed mail, marking it read, unread, flagged,
 * unflagged and high priority, and checks the CSS classes of that row's icons. It then pins the
 * second listed mail and unpins it, checking its row position and the "top" group header. tearDown
 * logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.receivemail.maillist;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.mail.CmMailSender;
import com.velsazo.lib.internal.mail.SmtpSender;
import com.velsazo.lib.internal.text.TextMatch;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class MailListMark extends CmTestcase { 
	/**
	 * Shared settings supply the default domain, server address and upload folder used in setUp.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	private String mailSvr,authName, authPwd,mailFrom,mailTo,
			mailTitle, mailContent;
	private String[] arrTitles,arrFiles;
	private String userName, pwd, sFileName,formatFileName; 
	private ViewObjects loginPage,indexPage,inboxPage;
	
	// 测试用例的信息的定义
	protected void initInfo() { 
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "邮件列表页面，对邮件进行标记",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxxx");
	}

	// 测试用例的初始化，这里可以进行登录操作或新建数据等操作
	protected void setUp() throws Exception { 
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);// 获取操作excel的实例
		userName = dr.getValue(this.getClass().getName(), "userName")+"@"+confItemsManager.getDefaultDomain();// 获取用户名
		pwd = dr.getValue(this.getClass().getName(), "pwd");// 密码
		sFileName = dr.getValue(this.getClass().getName(), "fileName");// 待上传的文件名，多个文件用逗号分割
		authName = dr.getValue(this.getClass().getName(), "sender")+"@"+confItemsManager.getDefaultDomain();//发件人,认证用户
		mailTitle= dr.getValue(this.getClass().getName(), "mailTitle");//邮件标题，多个标题用逗号分割
		mailContent = dr.getValue(this.getClass().getName(), "mailContent");//邮件内容
		mailTo = userName;
		mailSvr = confItemsManager.getServerAddress();//ip
		// The sender authenticates with the receiving user's password, so both accounts must share
		// that password.
		authPwd = pwd;
		mailFrom = authName;
		// The split does not trim, so spaces around commas stay in the titles; an empty value
		// gives one empty title. runTest reads rows 1 and 2, so at least two titles are needed.
		arrTitles= mailTitle.split(",");
		arrFiles = sFileName.split(",");
		formatFileName="";
		for(int i=0;i<arrFiles.length;i++){
			// The upload path is joined with no separator, so it must end with one. For example,
			// files "a.txt,b.doc" with path P give "Pa.txt\nPb.doc\n", including the trailing
			// newline.
			formatFileName=formatFileName+ confItemsManager.getUploadPath()+arrFiles[i]+"\n";//绝对路径
		}
		//先清空当前用户邮箱
		SystemUtensil.userutil.clearMailbox(userName);
		//每个标题发送一封邮件
		CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
		for(int i=0;i<arrTitles.length;i++){
			 sender.send(mailTo, mailFrom, arrTitles[i], mailContent, formatFileName);
		}
		//登陆
		stepStart("登录webmail"); // 每一个步骤的定义
		loginPage = vPageFac.getLoginPage(); 
		Logininterface.loginWebmail(loginPage, userName,pwd,LoginPageElement.XT5StyleLnk);		
		indexPage = vPageFac.getIndexPage();
		stepEnd();
	}

	// 测试用例的清理方法，一般是退出webmail等操作
	protected void tearDown() throws Exception { 
		stepStart("登出");
		// Logout uses a freshly fetched index page rather than the field set in setUp.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	// 测试用例的具体操作过程
	public void runTest() throws Exception { 
	    ViewElement ele;
	    stepStart("进入收件箱");
	 	indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
	 	// A fixed 2 s pause lets the inbox list render before the page objects are built.
	 	WaitManager.waitTime(2000);
	 	inboxPage = vPageFac.getInboxPage();
	 	stepEnd();
	
	 	stepStart("标记为已读邮件");
	 	ViewElement firstMail =inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(1));
		// A row's text can span several lines and only the first line is the subject. The subject
		// then serves as the key for finding that mail's checkbox and icons.
		String firstTitle = firstMail.getText().split("\n")[0];
		// Each step clicks the checkbox once, so the test assumes the selection is cleared after
		// every mark action.
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check, firstTitle).click();
		inboxPage.getViewElementNotNull(InboxPageElement.MarkBtn).click();	
		inboxPage.searchViewElementNotNull(InboxPageElement.MarkDdlLnk, "已读").click();
		WaitManager.waitTime(1000);
		// The read state is judged by the row's status-icon class: read means "icon-mUNREAD" is
		// absent.
		String readIcoValue = inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, firstTitle).getProperty("class");
		checker.checkEquals(false, readIcoValue.contains("icon-mUNREAD"));	
		stepEnd();
		
		stepStart("标记为未读邮件");
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check, firstTitle).click();
		inboxPage.getViewElementNotNull(InboxPageElement.MarkBtn).click();	
		inboxPage.searchViewElementNotNull(InboxPageElement.MarkDdlLnk, "未读").click();
		WaitManager.waitTime(1000);
		readIcoValue = inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, firstTitle).getProperty("class");
		checker.checkEquals(true, readIcoValue.contains("icon-mUNREAD"));
		stepEnd();
		
		stepStart("标记为红旗邮件");
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check, firstTitle).click();
		inboxPage.getViewElementNotNull(InboxPageElement.MarkBtn).click();	
		inboxPage.searchViewElementNotNull(InboxPageElement.MarkDdlLnk, "红旗").click();
		WaitManager.waitTime(500);
		// A flagged mail's flag icon class must not contain "unflag".
		readIcoValue = inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.flag, firstTitle).getProperty("class");
		checker.checkEquals(false, readIcoValue.contains("unflag"));
		stepEnd();
		
		stepStart("取消红旗标记");
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check, firstTitle).click();
		inboxPage.getViewElementNotNull(InboxPageElement.MarkBtn).click();	
		inboxPage.searchViewElementNotNull(InboxPageElement.MarkDdlLnk, "取消标记").click();
		WaitManager.waitTime(500);
		readIcoValue = inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.flag, firstTitle).getProperty("class");
		checker.checkEquals(true, readIcoValue.contains("unflag"));
		stepEnd();
		
		stepStart("标记为紧急邮件");
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check, firstTitle).click();
		inboxPage.getViewElementNotNull(InboxPageElement.MarkBtn).click();	
		// Hovering the priority entry opens its submenu, and only then can the urgent entry be
		// clicked. No later step resets the priority.
		inboxPage.searchViewElementNotNull(InboxPageElement.MarkDdlLnk, "优先级").moveToElement();
		inboxPage.searchViewElementNotNull(InboxPageElement.MarkDdlLnk, "紧急").click();
		WaitManager.waitTime(1000);
		ele = inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.priorityIco, firstTitle);
		checker.checkContains("icon-pHIGH", ele.getProperty("class"));
		stepEnd();
		
		stepStart("标记为置顶邮件");
		// The second mail is pinned so that a change in order is visible: once pinned, it must
		// become row 1.
		ViewElement secMail =inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(2));
	 	String secTitle = secMail.getText().split("\n")[0];
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check, secTitle).click();
		inboxPage.getViewElementNotNull(InboxPageElement.MarkBtn).click();	
		inboxPage.searchViewElementNotNull(InboxPageElement.MarkDdlLnk, "置顶邮件").click();
		WaitManager.waitTime(1000);
		// The row-1 subject is trimmed before it is compared with the second mail's subject.
		checker.checkEquals(secTitle, inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(1)).getText().split("\n")[0].trim());
		checker.checkContains("top", inboxPage.searchViewElementNotNull(InboxPageElement.ListBodyDiv, secTitle).getProperty("toggle-list"));
		// The group header whose toggle-title is "top" must report one pinned mail. Its number is
		// the digit run that TextMatch finds in the header text, so "(1)" gives 1. If no such
		// header exists, the loop ends without running a check.
		ViewElement[] titleDivs = inboxPage.getViewElements(InboxPageElement.ListTitleDiv);
		for(ViewElement e : titleDivs){
			if(e.getProperty("toggle-title").equals("top")){
				int num = Integer.parseInt(TextMatch.getMatcher("\\d+",e.getText(), 1));
				checker.checkEquals(1, num);
				break;
			}
		}
		stepEnd();
		
		stepStart("取消置顶");
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check, secTitle).click();
		inboxPage.getViewElementNotNull(InboxPageElement.MarkBtn).click();	
		inboxPage.searchViewElementNotNull(InboxPageElement.MarkDdlLnk, "取消置顶邮件").click();
		WaitManager.waitTime(1000);
		// After unpinning, the mail must leave row 1 and return to row 2.
		checker.checkEquals(false,secTitle.equals(inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(1)).getText().split("\n")[0].trim()));
		checker.checkEquals(true,secTitle.equals(inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(2)).getText().split("\n")[0].trim()));
		titleDivs = inboxPage.getViewElements(InboxPageElement.ListTitleDiv);
		boolean existTop = false;
		for(ViewElement e : titleDivs){
			if(e.getProperty("toggle-title").equals("top")){
				existTop = true;
				break;
			}
		}
		// No header with toggle-title "top" may remain once nothing is pinned.
		checker.checkEquals(false, existTop);
		stepEnd();
		
		// Attaches a note to the result explaining why marking mail as important is not covered.
		setRemark("由于重要邮件需要通过修改服务器的配置文件来打开功能，需等待框架优化或产品增加其他打开方式");
	}

	/**
	 * Runs this case on its own through the builder, including setUp and tearDown.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new MailListMark());
	}
}
