/*
 * Tests the organisation address book's list-received-mail action as a before-and-after check.
 * setUp reads the test user, shared password and comma-separated contact list from the Excel data
 * driver, joins each name with the default domain, builds one timestamped subject per contact and
 * logs the test user in. runTest first lists mail from the first contact and expects no matching
 * subject. It then logs in as each contact to send the user one mail, logs the user back in, and
 * expects the first subject and then every subject to be listed. tearDown logs out whoever is
 * logged in, which after runTest is the test user.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.orgaddrbook.contactoperation;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.AddrBookPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/***********************************************************************
 * <li>Title: 组织通讯录 </li>
 * <li>Description: 组织通讯录中联系人操作，列出来信功能测试用例</li>
 * <li>
 * 【测试功能点】：
 * 	1. 列出来信功能
 * </li>
 */
public class ListMail extends CmTestcase {
	
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Full contact addresses in the data sheet's order; index i pairs with mailSubject[i], and
	 * index 0 is the contact checked on its own.
	 */
	private String[] aContact;
	private String mailContent;
	/**
	 * One subject per contact, built once in setUp so that the mails sent and the subjects
	 * searched for in runTest match exactly.
	 */
	private String[] mailSubject;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester",
				"组织通讯录——联系人操作——列出来信功能测试",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-xxxx");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(
				DataDriverFactory.Type.Excel);
        final SettingsItemsManager defaultSettingsManager = SettingsItemsSingleton.getInstance();
        domain = defaultSettingsManager.getDefaultDomain();

        userName = (String)dataDriver.getValue(
        		this.getClass().getName(), "userName") + "@" + domain;
        pwd = (String) dataDriver.getValue(this.getClass().getName(), "pwd");
        // Splitting on commas gives one entry per contact, so "a,b" yields two; nothing is
        // trimmed, so spaces around a comma stay in the address.
        aContact = ((String) dataDriver.getValue(this.getClass().getName(), "contact")).split(",");
        for (int i = 0; i < aContact.length; i++) {
        	aContact[i] = aContact[i] + "@" + domain;
        }
        mailContent = (String) dataDriver.getValue(this.getClass().getName(), "mailContent");
        // The subject carries the time it was built, to the second, in the pattern below, so runs
        // started in different seconds use different subjects and mail left by an earlier run does
        // not satisfy the searches.
        DateFormat sdfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mailSubject = new String[aContact.length];
        for (int i = 0; i < aContact.length; i++) {
        	mailSubject[i] = "The Mail From " + aContact[i] + " To: " + userName + " On: " + sdfm.format(new Date());
        }
        stepStart("登录");
        ViewObjects loginPage = vPageFac.getLoginPage();
        // Both setUp and runTest log in with pwd, so the test user and every contact must share
        // this one password.
        Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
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
		
		stepStart("进入通讯录页面");
		
		// 进入通讯录页面
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrBookPage = vPageFac.getAddrBookPage();
		
		stepEnd();
		
		stepStart("点击进入组织通讯录，搜索指定的单个联系人，点击并选择列出来信，检测是否无显示任何邮件");
		
		// The inbox page object is fetched here and used for both lookups after list mail is
		// clicked, because the listed mail is searched for in the inbox result table.
		ViewObjects inboxPage = vPageFac.getInboxPage();
		// 点击组织通讯录连接并搜索
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		// Only the first contact is searched and chosen here, and the search text is submitted by
		// pressing Enter.
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[0]);
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).pressEnter();
		// 勾选该联系人
		addrBookPage.getViewElementNotNull(
				AddrBookPageElement.OABSearchRSTbl.ContactEmailCol).click();
		// 点击更多选择列出来信
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABListMailBtn).click();
		// The null check below runs before any mail is sent, so listing mail from aContact[0] must
		// not yet find its subject.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// 检测邮件列表中无列出来信邮件
		checker.checkNull(inboxPage.searchViewElementAllowNull(
				InboxPageElement.SearchRSTbl.subject, mailSubject[0]));
		
		stepEnd();
		stepStart("退出当前用户，依次登录联系人webmail发信");
		
		// The test user logs out so that each contact can log in in turn; the index page object
		// from the first step is reused for every later click and logout.
		Logoutinterface.logoutWebmail(indexPage);
		// 依次登录联系人，并给测试用户发送指定主题的邮件
		for (int i = 0; i < aContact.length; i++) {
			ViewObjects loginPage = vPageFac.getLoginPage();
			Logininterface.loginWebmail(loginPage, aContact[i], pwd,LoginPageElement.XT5StyleLnk);
			indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
			ViewObjects writeMailPage = vPageFac.getWriteMailPage();
			// 填写邮件
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(userName);
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject[i]);
			writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
			writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
			// 等待3秒，退出该联系人账户
			WaitManager.waitTime(3000L);
			// Each contact logs out before the next one logs in, so after the loop no one is
			// logged in and the test user has to log in again.
			Logoutinterface.logoutWebmail(indexPage);
		}
		
		stepEnd();
		stepStart("登录测试用户，进入通讯录页面");
		
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		// 进入通讯录页面
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		
		stepEnd();
		stepStart("点击进入组织通讯录，搜索指定的单个联系人，点击并选择列出来信，检测是否显示邮件");
		
		// This repeats the search and selection of the first check, but now mailSubject[0] must be
		// found through the not-null lookup and must be displayed.
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[0]);
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).pressEnter();
		addrBookPage.getViewElementNotNull(
				AddrBookPageElement.OABSearchRSTbl.ContactEmailCol).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABListMailBtn).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		
		// 检测邮件列表中有列出来信邮件
		checker.checkEquals(true, inboxPage.searchViewElementNotNull(
				InboxPageElement.SearchRSTbl.subject, mailSubject[0]).isDisplayed());
		
		stepEnd();
		stepStart("进入通讯录，选中上一步中的联系人，并继续搜索和选中其他联系人，" +
				"点击并选择列出来信，检测是否显示邮件");
		
		// A fresh search selects contacts through the checkbox column instead of the email column,
		// so that several contacts can be chosen before list mail is clicked.
		indexPage.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABLlb).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchBtn).click();
		// 依次选中所有联系人
		for (int i = 0; i < aContact.length; i++) {
			// Each address is searched in turn and its checkbox ticked; the final check relies on
			// the earlier ticks staying selected across searches.
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).setText(aContact[i]);
			addrBookPage.getViewElementNotNull(AddrBookPageElement.OABSearchTxt).pressEnter();
			addrBookPage.getViewElementNotNull(
					AddrBookPageElement.OABSearchRSTbl.ContactChkCol).click();
		}
		// 点击更多选择列出来信
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABContactMoreBtn).click();
		addrBookPage.getViewElementNotNull(AddrBookPageElement.OABListMailBtn).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		
		// 检测邮件列表中有每个联系人的邮件
		for (int i = 0; i < aContact.length; i++) {
			// Every contact sent one mail, so each subject i must be found and displayed; with a
			// single contact this repeats the previous check.
			checker.checkEquals(true, inboxPage.searchViewElementNotNull(
					InboxPageElement.SearchRSTbl.subject, mailSubject[i]).isDisplayed());
		}
		
		stepEnd();
		

	}
	
	/**
	 * Runs this one test case on its own through the framework builder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ListMail());
	}
}
