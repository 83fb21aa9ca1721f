/*
 * Checks that the self-service deleted-mail query shows the sender as a quoted display name
 * followed by the mail address. setUp reads the account, display name and body from the Excel data
 * driver, then clears the mailbox. It places one message built from those values through
 * SystemUtensil and logs in. runTest permanently deletes that message from the inbox, confirms it
 * is gone, opens the deletion query and compares the sender column with a string rebuilt from the
 * same name, user and domain.
 */
package com.velsazo.testcase.cmxt.web.webmail.selfinquiry;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SelfInquiryPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeleteRecordQueryName extends CmTestcase {
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton
			.getInstance();
	private String userName;// 账号名称
	private String user;
	private String pwd;// 账号密码
	private String name;
	private String mailSubject;// 邮件主题
	private String mailContent;// 邮件正文
	private String domain;
	private ViewObjects loginPage;
	private ViewObjects selfInquiryPage;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester_c",
				"自助查询-删信查询发件人显示用为用户名<邮箱地址>",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"CM-XXX", "TCM-XXX");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();

		// userName is the full address, while user keeps the bare name from the same cell; the
		// sender check rebuilds the address from user and domain.
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"+ setItemsManager.getDefaultDomain();
		user = dr.getValue(this.getClass().getName(), "userName");
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		name = dr.getValue(this.getClass().getName(), "name");
		mailContent = dr.getValue(this.getClass().getName(), "mailContent");
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The subject embeds the address and a time to the second, so the inbox row can be found
		// by subject alone.
		mailSubject = "The Mail From " + userName + " On: "
				+ dateFormat.format(new Date());
		// The mailbox is cleared first, so the inbox holds only the message placed by the next
		// line.
		SystemUtensil.userutil.clearMailbox(userName);
		SystemUtensil.sautil.putMsg(user, userName, name, domain, mailSubject, mailContent);
		stepStart("登录测试用户");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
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
		stepStart("进入收件箱，彻底删除邮件");
		ViewObjects indexPage = vPageFac.getIndexPage();
		ViewObjects inboxPage = vPageFac.getInboxPage();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check,
				mailSubject).click();
		inboxPage.getViewElementNotNull(InboxPageElement.MoreOprBtn).click();
		inboxPage.searchViewElementNotNull(InboxPageElement.MoreOprDdlLnk,
				"彻底删除").click();
		checker.checkContains("真的要彻底删除您选中的邮件吗", inboxPage
				.getViewElementNotNull(InboxPageElement.DialogPromptMsg)
				.getText());
		inboxPage.getViewElementNotNull(InboxPageElement.DialogOKBtn).click();
		// After a two-second wait, the subject must no longer be listed in the inbox.
		WaitManager.waitTime(2000);
		checker.checkEquals(null, inboxPage.searchViewElementAllowNull(
				InboxPageElement.MailTbl.subject, mailSubject));
		stepEnd();
		
		//进入自助查询页面
		stepStart("进入自助查询页面");
		indexPage.getViewElementNotNull(IndexPageElement.AppCenterIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.SelfInquireLnk).click();
		stepEnd();
		
		stepStart("删信查询，检查发件人是否显示格式为用户名<邮箱账号>");
		ViewObjects selfInquiryPage = vPageFac.getSelfInquiryPage();
		selfInquiryPage.getViewElementNotNull(
				SelfInquiryPageElement.DeleteMailInquiryLnk).click();
		checker.checkEquals("\"" + name + "\" " + user + '@' + domain + "",
				selfInquiryPage.getViewElementNotNull(
						SelfInquiryPageElement.DeleteRecord.RecordTbl.SenderCol)
						.getText());
		stepEnd();

	}

	public static void main(String arg[]) {
		CmTestBuilder.runSingleTestcase(new DeleteRecordQueryName());
	}

}
