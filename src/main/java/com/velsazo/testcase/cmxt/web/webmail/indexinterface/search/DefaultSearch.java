/*
 * Runs an end-to-end browser test of the webmail default full-text search. setUp loads account and
 * message data from an Excel data source and logs in. It then sends one message to the configured
 * recipients, with a timestamped subject. runTest searches for text that should match nothing,
 * then for the sender name, each recipient, the subject timestamp and the start of the body, and
 * opens every hit to check that its sender, recipients, subject or body holds the searched text.
 * The fields set in setUp are the shared state runTest reads, so setUp must run first; tearDown
 * then logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.indexinterface.search;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class DefaultSearch extends CmTestcase {
	/**
	 * Full login address: the data value for userName with "@" and the settings' default domain
	 * appended in setUp.
	 */
	private String userName;
	private String domain;
	private String pwd;
	private String mailFromName;
	/**
	 * Recipient addresses, each already suffixed with "@" and the default domain; used both to
	 * address the sent mail and as search terms in the recipient step.
	 */
	private String [] aMailTo;
	private String mailContent;
	/**
	 * Built in setUp and ending in " On: " plus a second-resolution timestamp, which runTest later
	 * cuts out as a search term that only recent mail should contain.
	 */
	private String mailSubject;
	
	@Override
	protected void initInfo() {
		// Registers the test's metadata with the framework: the class name as identifier, a
		// descriptive title, High importance and the XT5_0_4 version tag.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa-author", "全文搜索——默认搜索功能测试", CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4,  "CM-12345", "TCM-1644");
	}

	@Override
	protected void setUp() throws Exception {
		// Every value is looked up in the Excel sheet under this class's fully qualified name as
		// the key.
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		mailFromName = dataDriver.getValue(this.getClass().getName(), "mailFromName");
		aMailTo = dataDriver.getValue(this.getClass().getName(), "mailTo").split(",");
		for (int i = 0; i < aMailTo.length; i++) {
			aMailTo[i] = aMailTo[i]+"@"+domain;
		}
		mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mailSubject = "The Mail From "+userName+" To: "+Arrays.toString(aMailTo)+" On: "+df.format(new Date());
		 
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		// The login link constant picks the XT5-style interface, which the later index-page
		// element lookups depend on.
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("点击写信按钮，打开写信页面");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		stepEnd();

		
		stepStart("输入收件人、主题和正文，点击发信");
		// Looks up the tab whose label is "写信", tying the following field lookups to the
		// write-mail tab that the previous click opened.
		indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "写信");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		for (int i = 0; i < aMailTo.length; i++) {
			// Each address is typed with a trailing comma and then confirmed with Enter, so the
			// recipient field takes them one at a time.
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(aMailTo[i]+",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		}
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		// Fixed 3000 ms pause so sending can finish before tearDown or runTest use the index page.
		WaitManager.waitTime(3000);
		stepEnd();
		
		
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		// Logs out from the index page, whatever tab the last test step left open.
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		stepStart("在全文搜索输入框中输入搜索内容：“搜索结果为空的内容”。" +
				"在显示出来的下拉链接列表中选择默认搜索（即包含搜索内容的邮件），检查搜索结果为空");
		
		ViewObjects indexPage = vPageFac.getIndexPage();
		ViewObjects inboxPage = vPageFac.getInboxPage();
		ViewObjects readMailPage = vPageFac.getReadMailPage();
		
		String searchTxtMsg = "搜索结果为空的内容";
		// Each search follows the same sequence: focus the box, set the text, wait 500 ms for the
		// suggestion dropdown, then press Enter on the default-search entry.
		indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
		indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).setText(searchTxtMsg);
		WaitManager.waitTime(500);
		indexPage.getViewElementNotNull(IndexPageElement.DefaultSearchLnk).pressEnter();
		
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// The allow-null lookup returns null when the result table has no subject cell, which is
		// the only case in which checkNull passes.
		checker.checkNull(inboxPage.getViewElementAllowNull(InboxPageElement.WholeSearchRSTbl.subject));
		stepEnd();
	
		stepStart("在全文搜索输入框中输入搜索内容：发件人，在显示出来的下拉链接列表中选择默认搜索（即包含搜索内容的邮件），" +
				"点击每封信件，检查每个搜索结果中发信人、收信人、邮件主题或邮件内容中至少有一个含搜索内容");
		searchTxtMsg = mailFromName;
		indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
		indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).setText(searchTxtMsg);
		WaitManager.waitTime(500);
		indexPage.getViewElementNotNull(IndexPageElement.DefaultSearchLnk).pressEnter();
		
		// The number of subject cells in the result table decides how many messages are opened;
		// the assertion after it fails the step when there are none.
		int mailCount = inboxPage.getViewElements(InboxPageElement.WholeSearchRSTbl.subject).length;
		checker.checkEquals(false, mailCount == 0);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		
		for (int i = 0; i < mailCount; i++) {
			WaitManager.waitTime(500);
			indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "搜索邮件").click();
			// Result rows are looked up by their 1-based position as a string, so i=0 opens row
			// "1". Clicking the "搜索邮件" tab first returns from the read view opened in the previous
			// iteration.
			inboxPage.searchViewElementNotNull(InboxPageElement.IndexMailTbl.subject, Integer.toString(i+1)).click();
			// Clicks the expand icon when the short-form header is not displayed, before the
			// sender label is read.
			if(!readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()){
				readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
			}
			// Checks run in a fixed order: sender, then joined recipients, then subject, then
			// body. The first one containing the search text records a pass; if none does,
			// checkEquals(true, false) records a failure for this message.
			if(readMailPage.getViewElementNotNull(ReadMailPageElement.MailFromLbl).getText().contains(searchTxtMsg)){
				checker.checkEquals(true, true);
			}else{
				// Before reading the full recipient labels, the expand icon is clicked again if
				// the short-form header is displayed.
				if(readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()){
					readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
				}
				ViewElement[] aMailRcpt = readMailPage.getViewElements(ReadMailPageElement.MailToFullLbl);
				String mailRcpt = "";
				// Joins the text of every full recipient label, with no separator, into one string
				// for a single contains test.
				for (int k = 0; k < aMailRcpt.length; k++) {
					mailRcpt+=aMailRcpt[k].getText();
				}
				if(mailRcpt.contains(searchTxtMsg)){
					checker.checkEquals(true, true);
				}else if(readMailPage.getViewElementNotNull(ReadMailPageElement.MailSubjectTxtMsg).getText().contains(searchTxtMsg)){
					checker.checkEquals(true, true);
				}else if(readMailPage.getViewElementNotNull(ReadMailPageElement.MailContent).getText().contains(searchTxtMsg)){
					checker.checkEquals(true, true);
				}else{
					checker.checkEquals(true, false);
				}
			}
		}

		stepEnd();
		
		stepStart("在全文搜索输入框中输入搜索内容：收件人，在显示出来的下拉链接列表中选择默认搜索（即包含搜索内容的邮件），" +
				"点击每封信件，检查每个搜索结果中发信人、收信人、邮件主题或邮件内容中至少有一个含搜索内容");
		// Repeats the whole search and verification once per recipient, reusing mailCount and
		// searchTxtMsg for each address.
		for (int j = 0; j < aMailTo.length; j++) {
			searchTxtMsg = aMailTo[j];
			indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
			indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).setText(searchTxtMsg);
			WaitManager.waitTime(500);
			indexPage.getViewElementNotNull(IndexPageElement.DefaultSearchLnk).pressEnter();
			
			mailCount = inboxPage.getViewElements(InboxPageElement.WholeSearchRSTbl.subject).length;
			checker.checkEquals(false, mailCount == 0);
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			
			for (int i = 0; i < mailCount; i++) {
				indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "搜索邮件").click();
				inboxPage.searchViewElementNotNull(InboxPageElement.IndexMailTbl.subject, Integer.toString(i+1)).click();
				if(!readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()){
					readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
				}
				if(readMailPage.getViewElementNotNull(ReadMailPageElement.MailFromLbl).getText().contains(searchTxtMsg)){
					checker.checkEquals(true, true);
				}else{
					if(readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()){
						readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
					}
					ViewElement[] aMailRcpt = readMailPage.getViewElements(ReadMailPageElement.MailToFullLbl);
					String mailRcpt = "";
					for (int k = 0; k < aMailRcpt.length; k++) {
						mailRcpt+=aMailRcpt[k].getText();
					}
					if(mailRcpt.contains(searchTxtMsg)){
						checker.checkEquals(true, true);
					}else if(readMailPage.getViewElementNotNull(ReadMailPageElement.MailSubjectTxtMsg).getText().contains(searchTxtMsg)){
						checker.checkEquals(true, true);
					}else if(readMailPage.getViewElementNotNull(ReadMailPageElement.MailContent).getText().contains(searchTxtMsg)){
						checker.checkEquals(true, true);
					}else{
						checker.checkEquals(true, false);
					}
				}
			}
		}
		stepEnd();
		
		stepStart("在全文搜索输入框中输入搜索内容：邮件主题（由于主题太长，使用主题中的时间来匹配），" +
				"在显示出来的下拉链接列表中选择默认搜索（即包含搜索内容的邮件），" +
				"点击每封信件，检查每个搜索结果中发信人、收信人、邮件主题或邮件内容中至少有一个含搜索内容");

		// Uses only the "On: " suffix plus the timestamp as the search term, because the full
		// subject is long.
		searchTxtMsg = mailSubject.substring(mailSubject.lastIndexOf("On: "));
		indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
		indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).setText(searchTxtMsg);
		WaitManager.waitTime(500);
		indexPage.getViewElementNotNull(IndexPageElement.DefaultSearchLnk).pressEnter();
		
		mailCount = inboxPage.getViewElements(InboxPageElement.WholeSearchRSTbl.subject).length;
		checker.checkEquals(false, mailCount == 0);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		
		for (int i = 0; i < mailCount; i++) {
			indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "搜索邮件").click();
			inboxPage.searchViewElementNotNull(InboxPageElement.IndexMailTbl.subject, Integer.toString(i+1)).click();
			if(!readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()){
				readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
			}
			if(readMailPage.getViewElementNotNull(ReadMailPageElement.MailFromLbl).getText().contains(searchTxtMsg)){
				checker.checkEquals(true, true);
			}else{
				if(readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()){
					readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
				}
				ViewElement[] aMailRcpt = readMailPage.getViewElements(ReadMailPageElement.MailToFullLbl);
				String mailRcpt = "";
				for (int k = 0; k < aMailRcpt.length; k++) {
					mailRcpt+=aMailRcpt[k].getText();
				}
				if(mailRcpt.contains(searchTxtMsg)){
					checker.checkEquals(true, true);
				}else if(readMailPage.getViewElementNotNull(ReadMailPageElement.MailSubjectTxtMsg).getText().contains(searchTxtMsg)){
					checker.checkEquals(true, true);
				}else if(readMailPage.getViewElementNotNull(ReadMailPageElement.MailContent).getText().contains(searchTxtMsg)){
					checker.checkEquals(true, true);
				}else{
					checker.checkEquals(true, false);
				}
			}
		}
		stepEnd();
		
		stepStart("在全文搜索输入框中输入搜索内容：邮件内容（注意长度），" +
				"在显示出来的下拉链接列表中选择默认搜索（即包含搜索内容的邮件），" +
				"点击每封信件，检查每个搜索结果中发信人、收信人、邮件主题或邮件内容中至少有一个含搜索内容");
		// Caps the search term at 50 characters: an 80-character body yields its first 50, while a
		// 30-character body is used whole.
		searchTxtMsg = mailContent.length() > 50?mailContent.substring(0, 50):mailContent;
		indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
		indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).setText(searchTxtMsg);
		WaitManager.waitTime(500);
		indexPage.getViewElementNotNull(IndexPageElement.DefaultSearchLnk).pressEnter();
		
		mailCount = inboxPage.getViewElements(InboxPageElement.WholeSearchRSTbl.subject).length;
		checker.checkEquals(false, mailCount == 0);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		
		for (int i = 0; i < mailCount; i++) {
			indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "搜索邮件").click();
			inboxPage.searchViewElementNotNull(InboxPageElement.IndexMailTbl.subject, Integer.toString(i+1)).click();
			if(!readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()){
				readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
			}
			if(readMailPage.getViewElementNotNull(ReadMailPageElement.MailFromLbl).getText().contains(searchTxtMsg)){
				checker.checkEquals(true, true);
			}else{
				if(readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderShortFormDiv).isDisplayed()){
					readMailPage.getViewElementNotNull(ReadMailPageElement.HeaderExpandIco).click();
				}
				ViewElement[] aMailRcpt = readMailPage.getViewElements(ReadMailPageElement.MailToFullLbl);
				String mailRcpt = "";
				for (int k = 0; k < aMailRcpt.length; k++) {
					mailRcpt+=aMailRcpt[k].getText();
				}
				if(mailRcpt.contains(searchTxtMsg)){
					checker.checkEquals(true, true);
				}else if(readMailPage.getViewElementNotNull(ReadMailPageElement.MailSubjectTxtMsg).getText().contains(searchTxtMsg)){
					checker.checkEquals(true, true);
				}else if(readMailPage.getViewElementNotNull(ReadMailPageElement.MailContent).getText().contains(searchTxtMsg)){
					checker.checkEquals(true, true);
				}else{
					checker.checkEquals(true, false);
				}
			}
		}
		stepEnd();
	}
	
	public static void main(String[] args) {
		// Runs this test case on its own through the framework, which calls setUp, runTest and
		// tearDown in turn.
		CmTestBuilder.runSingleTestcase(new DefaultSearch());
	}

}
