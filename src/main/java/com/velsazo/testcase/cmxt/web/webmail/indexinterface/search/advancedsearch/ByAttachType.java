/*
 * Checks that the webmail advanced search filters mail by attachment type. setUp reads accounts,
 * body text, file names and attachment types from the Excel data driver. It logs in as the sender,
 * sends one mail per attachment type, logs out and logs in as the recipient. runTest then runs one
 * advanced search per type and opens every result row to check its attachment, and tearDown logs
 * the recipient out. aAttachType, aFileName and aMailSubject are read by the same index, so entry
 * i of each describes one mail and one search.
 */
package com.velsazo.testcase.cmxt.web.webmail.indexinterface.search.advancedsearch;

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

public class ByAttachType extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	private String mailFrom;
	private String mailContent;
	/**
	 * One subject per attachment type, each built with its own new Date() stamped to the second,
	 * so mails from separate runs get distinct subjects.
	 */
	private String[] aMailSubject;
	private String sFilePath;
	/**
	 * Indexed in step with aAttachType, so the fileName data must have at least as many
	 * comma-separated entries as attachType; the value 无 means that type's mail is sent with no
	 * attachment.
	 */
	private String[] aFileName;
	private String[] aAttachType;
	
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"qa_author",
				"全文搜索——高级搜索——通过附件类型搜索",
				CmTestcaseInfo.Important.Common, 
				CmTestcaseInfo.Version.XT5_0_0,
				"CM-12345",
				"TCM-1644");
	}
	
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();

		domain = settingsItemsManager.getDefaultDomain();	
		// Both addresses are formed by appending @ and the configured default domain to the
		// account names in the data sheet.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		mailFrom = dataDriver.getValue(this.getClass().getName(), "mailFrom")+"@"+domain;
		mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
		String[] aFileName_tem = dataDriver.getValue(this.getClass().getName(), "fileName").split(",");
		aFileName = aFileName_tem;
		String[] aAttachType_tem = dataDriver.getValue(this.getClass().getName(), "attachType").split(",");
		aAttachType = aAttachType_tem;
		sFilePath = settingsItemsManager.getUploadPath();
		
		DateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		aMailSubject = new String[aAttachType.length];
		for(int i=0;i<aMailSubject.length;i++)
			aMailSubject[i] = "The Mail From "+mailFrom+" To: "+userName+"with "+aAttachType[i]+" On: " +dateFormat.format(new Date());

		stepStart("登录发件人webmail，依次发送邮件给测试用户，登出");
		ViewObjects loginPage = vPageFac.getLoginPage();
		// Every mail goes out from the sender's session; the recipient logs in only after the
		// whole loop has finished.
		Logininterface.loginWebmail(loginPage, mailFrom, pwd, LoginPageElement.XT5StyleLnk);
		ViewObjects indexPage = vPageFac.getIndexPage();
		for(int i=0;i<aAttachType.length;i++){
			indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
			ViewObjects writeMailPage = vPageFac.getWriteMailPage();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(userName+",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(aMailSubject[i]);
			writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
			//add attachment
			if(!aFileName[i].equals("无")){
				// Uploads one file from the configured upload directory, then waits 1 s plus 5 s
				// before Send is clicked.
				FileManager.fileUpload(writeMailPage,WriteMailPageElement.AddAttachInput,sFilePath, new String[] { aFileName[i]});
				WaitManager.waitTime(1000);
				WaitManager.waitTime(Long.parseLong("5000"));
				writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
			}
			else{
				writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
				// Only the no-attachment branch confirms a dialog with OK after Send.
				writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn).click();
			}
			
			// Three-second pause after each send before the next compose starts.
			WaitManager.waitTime(3000);
		}

		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
		
		stepStart("登录测试账号");
		// setUp ends logged in as the recipient, and runTest and tearDown both rely on that
		// session.
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	protected void tearDown() throws Exception {
		 // logout
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		stepStart("依次触发显示高级搜索面板，打开更多选项面板，选择对应附件类型，点击确定，查阅并检查搜索结果邮件的附件名称是否正确");
		ViewObjects indexPage = vPageFac.getIndexPage();
		ViewObjects inboxPage = vPageFac.getInboxPage();
		ViewObjects readMailPage = vPageFac.getReadMailPage();
		for(int i=0;i<aAttachType.length;i++){
			indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
			// Pressing Enter on the advanced-search link opens the advanced panel once the search
			// box has been clicked.
			indexPage.getViewElementNotNull(IndexPageElement.AdvancedSearchLnk).pressEnter();
			// The More link is clicked only while its panel is hidden, so the attachment-type
			// dropdown can be reached on every iteration.
			if(!indexPage.getViewElementNotNull(IndexPageElement.MorePnl).isDisplayed())
				indexPage.getViewElementNotNull(IndexPageElement.MoreLnk).click();
			indexPage.getViewElementNotNull(IndexPageElement.AttachmentTypeDdl).click();
			// Chooses the dropdown option whose text matches aAttachType[i].
			indexPage.searchViewElementNotNull(IndexPageElement.AttachmentTypeDdlOpt, aAttachType[i]).click();
			indexPage.getViewElementNotNull(IndexPageElement.SearchOKBtn).click();
			
			ViewElement[] aSearchRSSubject = inboxPage.getViewElements(InboxPageElement.WholeSearchRSTbl.subject);
			// The check fails when the search returns no rows; the screenshot is taken either way.
			checker.checkEquals(false, aSearchRSSubject.length==0);
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			
			// Every result row is checked against aFileName[i], not only the mails sent in setUp,
			// so older matching mails with other attachment names also fail the check.
			for(int j=0;j<aSearchRSSubject.length;j++){
				// Clicks the search tab before each row so the results list is shown again after
				// the previous mail was opened; rows are looked up by their one-based position
				// j+1.
				indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "搜索邮件").click();
				inboxPage.searchViewElementNotNull(InboxPageElement.WholeSearchRSTbl.subject, Integer.toString(j+1)).click();
				// With 无 the opened mail must have no attachment-name elements at all; otherwise
				// the expected file name must be displayed.
				if(!aFileName[i].equals("无")){//有附件
					checker.checkEquals(true, readMailPage.searchViewElementNotNull(ReadMailPageElement.AttachmentName, aFileName[i]).isDisplayed());	
				}
				else 
					checker.checkEquals(true, readMailPage.getViewElements(ReadMailPageElement.AttachmentName).length==0);
			}
			
		}
			
		stepEnd();
	}

	
	public static void main(String[] args) {
		// Runs this test case alone through the framework's builder.
		CmTestBuilder.runSingleTestcase(new ByAttachType());
	}
}
