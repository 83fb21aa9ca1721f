/*
 * Sends one mail per configured size value from a sender account to a test account. It then runs
 * an advanced search by each size and checks that the matching subject appears in the results.
 * setUp reads the spreadsheet data, builds the subjects, sends the mails and leaves the test user
 * logged in. runTest relies on that session and on the stored subjects, and tearDown logs that
 * user out. aMailSize drives every loop, so aMailSubject and aFileName are read at the same index.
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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ByMailSize extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	private String mailFrom;
	private String mailContent;
	/**
	 * Holds one subject per entry of aMailSize at the same index; runTest chooses aMailSize[i] in
	 * the dropdown and then looks for aMailSubject[i].
	 */
	private String[] aMailSubject;
	private String sFilePath;
	/**
	 * Entry i names the file for mail i, so the fileName cell needs at least as many
	 * comma-separated entries as mailSize, or indexing past its end throws.
	 */
	private String[] aFileName;
	/**
	 * Each entry is both embedded in a subject and matched as dropdown option text; split(",")
	 * keeps spaces, so "A, B" yields " B".
	 */
	private String[] aMailSize;

	
	protected void initInfo() {
		this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester", "全文搜索——高级搜索——通过邮件大小搜索",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-1644");
	}


	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		domain = settingsItemsManager
				.getDefaultDomain();
		// Both addresses are the data value plus "@" plus the default domain, and the single pwd
		// value logs in to both accounts.
		this.userName = dataDriver.getValue(this.getClass().getName(),
				"userName")
				+ "@" + domain;
		this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		this.mailFrom = dataDriver.getValue(this.getClass().getName(),
				"mailFrom")
				+ "@" + domain;
		this.mailContent = dataDriver.getValue(this.getClass().getName(),
				"mailContent");
		aFileName = dataDriver.getValue(this.getClass().getName(), "fileName")
				.split(",");
		aMailSize = dataDriver.getValue(this.getClass().getName(), "mailSize")
				.split(",");
		this.sFilePath = settingsItemsManager.getUploadPath();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// All subjects are stamped in one quick loop, so their timestamps may match to the second;
		// the embedded size keeps them apart, e.g. mailSize "A,B" gives two subjects differing
		// only in A versus B.
		aMailSubject = new String[aMailSize.length];
		for (int i = 0; i < aMailSubject.length; i++) {
			this.aMailSubject[i] = "The Mail From " + mailFrom + " To: "
					+ userName + "with mail size " + aMailSize[i] + " On: "
					+ df.format(new Date());
		}
		this.stepStart("登录发件人webmail，依次发送邮件给测试用户，登出");
		ViewObjects loginPage = this.vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, mailFrom, this.pwd,
				LoginPageElement.XT5StyleLnk);
		ViewObjects indexPage = this.vPageFac.getIndexPage();
		for (int i = 0; i < aMailSize.length; i++) {
			indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
			ViewObjects writeMailPage = this.vPageFac.getWriteMailPage();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
				.addText(this.userName + ",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt)
				.setText(aMailSubject[i]);
			writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt)
				.addText(this.mailContent);
			// "无" marks a mail without attachment
			if (!aFileName[i].equals("无")) {
				FileManager.fileUpload(writeMailPage, WriteMailPageElement.AddAttachInput,
						this.sFilePath, new String[] { aFileName[i] });
				// A fixed three-second pause gives the upload time before Send is clicked; nothing
				// confirms the upload finished.
				WaitManager.waitTime(3000);
				writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
			} else {
				writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
			}
			// Each send is followed by a three-second pause before the next compose or the logout.
			WaitManager.waitTime(3000);
		}
		Logoutinterface.logoutWebmail(indexPage);
		this.stepEnd();
		this.stepStart("登录测试账号");
		// This login leaves the recipient session that runTest and tearDown act on.
		Logininterface.loginWebmail(loginPage, this.userName, this.pwd,
				LoginPageElement.XT5StyleLnk);
		this.stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		this.stepStart("登出");
		ViewObjects indexPage = this.vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		this.stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		this.stepStart("依次触发显示高级搜索面板，打开更多选项面板，选择对应附件类型，点击确定，查阅并检查搜索结果邮件的附件名称是否正确");
		ViewObjects indexPage = this.vPageFac.getIndexPage();
		ViewObjects inboxPage = this.vPageFac.getInboxPage();
		for (int i = 0; i < aMailSize.length; i++) {
			indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
			indexPage.getViewElementNotNull(IndexPageElement.AdvancedSearchLnk).pressEnter();
			// More is clicked only while its panel is hidden, so a panel left open by an earlier
			// pass is not clicked again.
			if (!indexPage.getViewElementNotNull(IndexPageElement.MorePnl).isDisplayed())
				indexPage.getViewElementNotNull(IndexPageElement.MoreLnk).click();
			indexPage.getViewElementNotNull(IndexPageElement.MailSizeDdl).click();
			indexPage.searchViewElementNotNull(IndexPageElement.MailSizeDdlOpt, aMailSize[i])
					.click();
			indexPage.getViewElementNotNull(IndexPageElement.SearchOKBtn).click();
			// The screenshot is taken before the check, so every pass records the result page
			// whether or not the subject is found.
			this.vPageFac.getViewBrowser().takeScreenShot(
					this.getClass().getName());
			checker.checkNotNull(inboxPage.searchViewElementNotNull(
					InboxPageElement.SearchRSTbl.subject, aMailSubject[i]));
		}
		this.stepEnd();
	}

    public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ByMailSize());
    }
}
