/*
 * Sends a single mail from the sender account to the test account. For each configured status it
 * marks that mail in the inbox, runs an advanced search filtered by the same status and checks
 * that the subject appears. setUp builds the subject, sends the mail and leaves the test user
 * logged in. runTest uses mailSubject to find the mail both in the inbox table and in the results,
 * and tearDown logs out. Statuses are applied to the same mail in data order.
 */
package com.velsazo.testcase.cmxt.web.webmail.indexinterface.search.advancedsearch;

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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ByMailStatus extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	private String mailFrom;
	private String mailContent;
	private String mailSubject;
	/**
	 * Each entry is looked up in two menus, the inbox Mark dropdown and the advanced search status
	 * dropdown, so its text must equal the label in both; split(",") keeps surrounding spaces.
	 */
	private String[] aMailStatus;

	
	protected void initInfo() {
		
		this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester", "全文搜索——高级搜索——通过邮件状态搜索",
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
		// Both addresses are the data value plus "@" plus the default domain, and the same pwd
		// logs in to both accounts.
		this.userName = dataDriver.getValue(this.getClass().getName(),
				"userName")
				+ "@" + domain;
		this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		this.mailFrom = dataDriver.getValue(this.getClass().getName(),
				"mailFrom")
				+ "@" + domain;
		this.mailContent = dataDriver.getValue(this.getClass().getName(),
				"mailContent");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The timestamp, down to the second, keeps this subject distinct from mails sent in other
		// seconds, so inbox and result lookups target this mail.
		this.mailSubject = "The Mail From " + mailFrom + " To: "
				+ userName + " On: " + df.format(new Date());
		this.aMailStatus = dataDriver.getValue(this.getClass().getName(),
				"mailStatus").split(",");
		this.stepStart("登录发件人webmail，发送邮件给测试用户，登出");
		ViewObjects loginPage = this.vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, mailFrom, this.pwd,
				LoginPageElement.XT5StyleLnk);
		ViewObjects indexPage = this.vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		ViewObjects writeMailPage = this.vPageFac.getWriteMailPage();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
				.addText(this.userName + ",");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(
				this.mailSubject);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(
				this.mailContent);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		// A fixed three-second pause follows the send before the sender logs out; delivery is not
		// checked.
		WaitManager.waitTime(3000);
		Logoutinterface.logoutWebmail(indexPage);
		this.stepEnd();
		this.stepStart("登录测试账号");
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
		this.stepStart("依次修改邮件状态。触发高级搜索面板显示，打开更多选项面板，选择对应邮件优状态，点击确定，检查邮件是否显示在搜索结果中");
		ViewObjects indexPage = this.vPageFac.getIndexPage();
		ViewObjects inboxPage = this.vPageFac.getInboxPage();
		for (int i = 0; i < aMailStatus.length; i++) {
			// Each pass opens the inbox first because the mail is selected through the inbox mail
			// table by its subject.
			indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
			inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check, mailSubject)
					.click();
			// Marking comes before searching, so each search filters on the status just set: data
			// "X,Y" marks X and searches X, then marks Y and searches Y.
			inboxPage.getViewElementNotNull(InboxPageElement.MarkBtn).click();
			inboxPage
					.searchViewElementNotNull(InboxPageElement.MarkDdlLnk,
							aMailStatus[i]).click();
			indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
			indexPage.getViewElementNotNull(IndexPageElement.AdvancedSearchLnk).pressEnter();
			// More is clicked only while its panel is hidden, so a panel left open by an earlier
			// pass is not clicked again.
			if (!indexPage.getViewElementNotNull(IndexPageElement.MorePnl).isDisplayed())
				indexPage.getViewElementNotNull(IndexPageElement.MoreLnk).click();
			indexPage.getViewElementNotNull(IndexPageElement.MailStatusDdl).click();
			indexPage.searchViewElementNotNull(IndexPageElement.MailStatusDdlOpt, aMailStatus[i])
					.click();
			indexPage.getViewElementNotNull(IndexPageElement.SearchOKBtn).click();
			// The screenshot is taken before the check, so each pass records the results whatever
			// the outcome.
			this.vPageFac.getViewBrowser().takeScreenShot(
					this.getClass().getName());
			checker.checkNotNull(inboxPage.searchViewElementNotNull(
					InboxPageElement.SearchRSTbl.subject, mailSubject));
		}
		this.stepEnd();
	}

    public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ByMailStatus());
    }
}
