/*
 * Sends a single mail from the sender account to the test account. For each configured priority it
 * sets that priority on the mail through the inbox Mark menu, runs an advanced search filtered by
 * the same priority and checks that the subject appears. setUp builds the subject, sends the mail
 * and leaves the test user logged in. runTest finds the mail by mailSubject in both the inbox and
 * the results, and tearDown logs out. Priorities are applied to the same mail in data order.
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

public class ByPriority extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	private String mailFrom;
	private String mailContent;
	private String mailSubject;
	/**
	 * Each entry must match two labels, the item in the Mark menu's priority submenu and the
	 * option in the advanced search priority dropdown; split(",") keeps any spaces.
	 */
	private String[] aPriority;

	@Override
	protected void initInfo() {
		this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester", "全文搜索——高级搜索——通过邮件优先级搜索",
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
		// Both addresses are the data value plus "@" plus the default domain, and one pwd value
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
		// seconds, so the inbox and result lookups target this mail.
		this.mailSubject = "The Mail From " + mailFrom + " To: "
				+ userName + " On: " + df.format(new Date());
		this.aPriority = dataDriver.getValue(this.getClass().getName(),
				"priority").split(",");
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
		// This login leaves the recipient session that runTest and tearDown rely on.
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
		this.stepStart("依次修改邮件的优先级。触发高级搜索面板显示，打开更多选项面板，选择对应邮件优先级，点击确定，检查邮件是否显示在搜索结果中");
		ViewObjects indexPage = this.vPageFac.getIndexPage();
		ViewObjects inboxPage = this.vPageFac.getInboxPage();
		for (int i = 0; i < aPriority.length; i++) {
			// Each pass opens the inbox first because the mail is selected through the inbox mail
			// table by its subject.
			indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
			inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check, mailSubject)
					.click();
			inboxPage.getViewElementNotNull(InboxPageElement.MarkBtn).click();
			// hover the priority entry to open its submenu
			inboxPage.searchViewElementNotNull(InboxPageElement.MarkDdlLnk, "优先级")
					.moveToElement();
			// The priority item is looked up only after the hover above, since it sits in the
			// submenu that hover opens. With "X,Y" the mail is set to X and searched by X, then
			// set to Y and searched by Y.
			inboxPage.searchViewElementNotNull(InboxPageElement.MarkDdlLnk,
					aPriority[i]).click();
			indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
			indexPage.getViewElementNotNull(IndexPageElement.AdvancedSearchLnk).pressEnter();
			// More is clicked only while its panel is hidden, so a panel left open by an earlier
			// pass is not clicked again.
			if (!indexPage.getViewElementNotNull(IndexPageElement.MorePnl).isDisplayed())
				indexPage.getViewElementNotNull(IndexPageElement.MoreLnk).click();
			indexPage.getViewElementNotNull(IndexPageElement.PriorityDdl).click();
			indexPage.searchViewElementNotNull(IndexPageElement.PriorityDdlOpt, aPriority[i])
					.click();
			indexPage.getViewElementNotNull(IndexPageElement.SearchOKBtn).click();
			// The screenshot is taken before the check, so every pass records the result page
			// whatever the outcome.
			this.vPageFac.getViewBrowser().takeScreenShot(
					this.getClass().getName());
			// The check fails when no entry in the subject column of the search result table
			// matches mailSubject.
			checker.checkNotNull(inboxPage.searchViewElementNotNull(
					InboxPageElement.SearchRSTbl.subject, mailSubject));
		}
		this.stepEnd();
	}

    public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ByPriority());
    }
}
