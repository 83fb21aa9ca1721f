/*
 * Checks the Mark menu of the webmail read-mail view: unread, red flag, clearing the flag, urgent
 * priority, and pinning a message to the top and unpinning it. setUp empties the test mailbox,
 * sends one message per configured title with all configured attachments over SMTP, and logs in as
 * the test user. runTest applies the first four marks to the first inbox message and pinning to
 * the second, so the data needs at least two titles. After each mark it goes back to the inbox and
 * reads the row's icon class or the list order to confirm the change.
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
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;

/**
 * 
 * 读信页面，对邮件进行标记<br/>
 */
public class MailMark extends CmTestcase {
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance(); //测试环境配置项
	
	//服务器地址
	private String mailSvr;
	
	//测试数据
	private String authName;
	private String authPwd;
	private String mailFrom;
	private String mailTo;
	private String mailTitle;
	private String mailContent;
	private String []arrTitles;
	private String []arrFiles;
	private String userName;
	private String pwd;
	private String sFileName;
	/**
	 * All attachments as upload path plus name, each ending in a newline; path P with a.txt,b.doc
	 * gives "Pa.txt\nPb.doc\n".
	 */
	private String formatFileName;
	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects inboxPage;
	private ViewObjects readMailPage;
	
	
	/**
	 * Registers the case's metadata with the framework, including its description and high
	 * importance.
	 */
	protected void initInfo() {
		this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), 
				"qa_user", 
				"读信页面，对邮件进行标记", 
				CmTestcaseInfo.Important.High, 
				CmTestcaseInfo.Version.XT5_0_4, 
				"xxxxx", 
				"TCM-xxxx"
				);
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		
		//测试数据初始化
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + this.confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		sFileName = dr.getValue(this.getClass().getName(), "fileName");
		authName = dr.getValue(this.getClass().getName(), "sender") + "@" + this.confItemsManager.getDefaultDomain();
		mailTitle = dr.getValue(this.getClass().getName(), "mailTitle");
		mailContent = dr.getValue(this.getClass().getName(), "mailContent");
		
		mailTo = userName;
		mailSvr = this.confItemsManager.getServerAddress();
		// The sender account authenticates to SMTP with the test user's password, so both accounts
		// need the same one.
		authPwd = pwd;
		mailFrom = authName;
		// One message per comma-separated title, so "A,B" sends two; the pinning steps need that
		// second row.
		arrTitles = mailTitle.split(",");
		arrFiles = sFileName.split(",");
		formatFileName = "";
		for(int i=0;i<arrFiles.length;i++){
			formatFileName += this.confItemsManager.getUploadPath() + arrFiles[i] + "\n";
		}

		//预置条件准备
		//清空邮箱，每个标题发一封带全部附件的测试邮件给此邮箱
		SystemUtensil.userutil.clearMailbox(userName);
		CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
		for(int i=0;i<arrTitles.length;i++){
			sender.send(mailTo, mailFrom, arrTitles[i], mailContent, formatFileName);
		}
		
		//登录
		stepStart("登录webmail");
		loginPage  = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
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
		
		stepStart("进入收件箱");
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(2000);
		inboxPage = vPageFac.getInboxPage();
		stepEnd();
		
		stepStart("进入邮件读信页面，标记为未读邮件");
		ViewElement firstMail = inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(1));
		// Keeps the text before the first line break of the first row; every later step finds this
		// message by that subject rather than by its position.
		String firstTitle = firstMail.getText().split("\n")[0];
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, firstTitle).click();
		readMailPage = vPageFac.getReadMailPage();
		// Opens the Mark menu and picks the item labelled unread; back in the inbox, the row's
		// read-state icon class must contain icon-mUNREAD.
		readMailPage.getViewElementNotNull(ReadMailPageElement.MarkBtn).click();
		readMailPage.searchViewElementNotNull(ReadMailPageElement.MarkDdlLnk, "未读").click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(1000);
		String readIcoValue = inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, firstTitle).getProperty("class");
		checker.checkEquals(true, readIcoValue.contains("icon-mUNREAD"));
		stepEnd();
		
		stepStart("进入邮件读信页面，标记为红旗邮件");
		// Reopens the same message and reuses the readMailPage object fetched in the previous
		// step.
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, firstTitle).click();
		readMailPage.getViewElementNotNull(ReadMailPageElement.MarkBtn).click();
		readMailPage.searchViewElementNotNull(ReadMailPageElement.MarkDdlLnk, "红旗").click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(1000);
		// After flagging, the flag cell's class must no longer contain "unflag"; after the mark is
		// cleared below, it must contain it again.
		readIcoValue = inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.flag, firstTitle).getProperty("class");
		checker.checkEquals(false, readIcoValue.contains("unflag"));
		stepEnd();
		
		stepStart("进入邮件读信页面，取消红旗标记");
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, firstTitle).click();
		readMailPage.getViewElementNotNull(ReadMailPageElement.MarkBtn).click();
		readMailPage.searchViewElementNotNull(ReadMailPageElement.MarkDdlLnk, "取消标记").click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		WaitManager.waitTime(1000);
		readIcoValue = inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.flag, firstTitle).getProperty("class");
		checker.checkEquals(true, readIcoValue.contains("unflag"));
		stepEnd();
		
		stepStart("标记邮件为紧急邮件");
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, firstTitle).click();
		readMailPage.getViewElementNotNull(ReadMailPageElement.MarkBtn).click();
		// Hovers over the priority item first so that its submenu entry for urgent can be clicked.
		readMailPage.searchViewElementNotNull(ReadMailPageElement.MarkDdlLnk, "优先级").moveToElement();
		readMailPage.searchViewElementNotNull(ReadMailPageElement.MarkDdlLnk, "紧急").click();
		WaitManager.waitTime(500);
		// Closes the message tab found by its title before returning to the inbox, where the
		// priority icon class must contain icon-pHIGH.
		readMailPage.searchViewElementNotNull(ReadMailPageElement.TabCloseIco,firstTitle).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		checker.checkContains("icon-pHIGH", inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.priorityIco, firstTitle).getProperty("class"));
		stepEnd();
		
		stepStart("标记为置顶邮件");
		// Pinning uses the second row so the move is visible: once pinned, it must be the first
		// row, and its list body's toggle-list must contain "top".
		ViewElement secMail = inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(2));
		String secTitle = secMail.getText().split("\n")[0];
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, secTitle).click();
		readMailPage.getViewElementNotNull(ReadMailPageElement.MarkBtn).click();
		readMailPage.searchViewElementNotNull(ReadMailPageElement.MarkDdlLnk, "置顶邮件").click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		checker.checkEquals(secTitle, inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(1)).getText().split("\n")[0].trim());
		//校验置顶分类内容正确
		checker.checkContains("top", inboxPage.searchViewElementNotNull(InboxPageElement.ListBodyDiv, secTitle).getProperty("toggle-list"));
		ViewElement[] titleDivs = inboxPage.getViewElements(InboxPageElement.ListTitleDiv);
		// Finds the heading whose toggle-title is "top" and parses the digits in its text, which
		// must equal 1 since one message is pinned; if no such heading exists, nothing is checked.
		for(ViewElement e : titleDivs){
			if(e.getProperty("toggle-title").equals("top")){
				int num = Integer.parseInt(TextMatch.getMatcher("\\d+", e.getText(), 1));
				checker.checkEquals(1, num);
				break;
			}
		}
		stepEnd();
		
		stepStart("取消置顶");
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, secTitle).click();
		readMailPage.getViewElementNotNull(ReadMailPageElement.MarkBtn).click();
		readMailPage.searchViewElementNotNull(ReadMailPageElement.MarkDdlLnk, "取消置顶邮件").click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// After unpinning, the message must no longer be first and must be back in the second
		// position.
		checker.checkEquals(false, secTitle.equals(inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(1)).getText().split("\n")[0].trim()));
		checker.checkEquals(true, secTitle.equals(inboxPage.searchViewElementNotNull(InboxPageElement.InboxIndexMailTbl.subject, Integer.toString(2)).getText().split("\n")[0].trim()));
		titleDivs = inboxPage.getViewElements(InboxPageElement.ListTitleDiv);
		boolean existTop = false;
		// The "top" heading must be gone, so any heading with that toggle-title fails the check
		// below.
		for(ViewElement e : titleDivs){
			if(e.getProperty("toggle-title").equals("top")){
				existTop = true;
				break;
			}
		}
		checker.checkEquals(false, existTop);
		stepEnd();
		
		// Records a note with the result explaining why marking as important is not covered here.
		setRemark("由于重要邮件需要通过修改服务器的配置文件来打开功能，需等待框架优化或产品增加其他打开方式");
	}

	/**
	 * Runs this case on its own through the framework builder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new MailMark());
	}
}
