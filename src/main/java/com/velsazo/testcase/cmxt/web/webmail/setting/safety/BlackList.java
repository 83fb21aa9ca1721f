/*
 * Tests the blacklist by checking for a bounce. setUp reads the data and logs in the recipient.
 * runTest adds the sender's address to the recipient's blacklist in the safety settings, logs out,
 * logs in as the sender and mails the recipient. It then checks that the sender's inbox lists
 * exactly one more mail with the fixed bounce subject than before sending. runTest ends with the
 * sender logged in, so tearDown closes the sender's session.
 */
package com.velsazo.testcase.cmxt.web.webmail.setting.safety;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.SettingPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BlackList extends CmTestcase{

	private String userName;
	private String domain;
	private String pwd;
	private String mailFrom;
	private String mailContent;
	private String mailSubject;
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),"tester","设置中心——安全设置——黑名单部分功能测试"
				,CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-1644");
	}

	@Override
	protected void setUp() throws Exception {
		
		DataDriver data = DataDriverFactory.getDataDriver(
				DataDriverFactory.Type.Excel);
		SettingsItemsManager itemsManager = SettingsItemsSingleton.getInstance();
		domain = itemsManager.getDefaultDomain();
		// Addresses are built as spreadsheet name plus "@" plus the default domain, keyed by this
		// class's full name.
		userName = data.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd = data.getValue(this.getClass().getName(), "pwd");
		mailFrom = data.getValue(this.getClass().getName(), "mailFrom")+"@"+domain;
		mailContent = data.getValue(this.getClass().getName(), "mailContent");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// mailSubject only fills the sent mail; the final check matches the bounce subject rather
		// than this value.
		mailSubject = "The Mail From "+mailFrom+" To: "+userName+" On: "+df.format(new Date());
		
		stepStart("登录测试账号");
	    ViewObjects loginPage = vPageFac.getLoginPage();
	    Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
	    stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		// Whichever account is logged in gets logged out; after runTest that is the sender.
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		stepStart("进入设置中心——安全设置——黑名单标签页");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
		ViewObjects settingPage = vPageFac.getSettingPage();
		settingPage.getViewElementNotNull(SettingPageElement.SafetyLnk).click();
		settingPage.getViewElementNotNull(SettingPageElement.BlackListTabLbl).click();
		stepEnd();
		
		stepStart("点击添加按钮，输入联系人邮件地址，点击新增及确定，生成一黑名单联系人，登出测试用户");
		// The sender's full address, domain included, is what gets entered as the blacklisted
		// contact.
		settingPage.getViewElementNotNull(SettingPageElement.BlackContactTxt).setText(mailFrom);
		settingPage.getViewElementNotNull(SettingPageElement.AddBlackListBtn).click();
		// Logging out ends the recipient's session so the sender can log in next.
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
		
		stepStart("登录发信账号，发送邮件");
		ViewObjects loginPage = vPageFac.getLoginPage();
		// The sender logs in with the same pwd as the recipient.
		Logininterface.loginWebmail(loginPage, mailFrom, pwd, LoginPageElement.XT5StyleLnk);
		// The sender's bounces from earlier runs are counted, so that the check below needs a new one.
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// The count is the length of the array of matching rows, so it is 0 when the sender has no
		// earlier bounces.
		int bounceCount = vPageFac.getInboxPage().searchViewElements(InboxPageElement.MailTbl.subject,"系统退信").length;
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		// The address is typed with a trailing comma and then Enter is pressed, before the subject
		// and body are filled.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(userName+",");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		// This pause and the one at the start of the next step add up to 6000 ms between sending
		// and fetching, giving the bounce time to arrive.
		WaitManager.waitTime(3000);
		stepEnd();
		
		stepStart("点击收取邮件按钮，检查是否收到系统退信");
		WaitManager.waitTime(3000);
		// Clicking receive before reopening the inbox makes the listing include mail that came in
		// after the count was taken.
		indexPage.getViewElementNotNull(IndexPageElement.ReceiveBtn).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		ViewObjects inboxPage = vPageFac.getInboxPage();
		// The screenshot is taken before the count, so the recorded image shows the inbox being
		// checked.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// The match is on the fixed bounce subject, not on mailSubject, so this run's bounce is the
		// one more than those counted before sending.
		checker.checkEquals(bounceCount + 1,
				inboxPage.searchViewElements(InboxPageElement.MailTbl.subject,"系统退信").length);
		stepEnd();
	}
	
	public static void main(String[] args) {
		// Entry point for running this test case on its own.
		CmTestBuilder.runSingleTestcase(new BlackList());
	}

}
