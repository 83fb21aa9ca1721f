/*
 * Checks the setting for how many mails an inbox page lists. setUp has a sender mail the test
 * account eleven times with one subject and then logs the test account in. runTest confirms the
 * inbox shows 12 rows, saves a page size of 10 and confirms 10 rows. It then restores the earlier
 * size and deletes this run's mails. The subject and the page size read before the change are the
 * values the later steps rely on.
 */
package com.velsazo.testcase.cmxt.web.webmail.setting.display;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.SettingPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * @category 设置中心——界面显示设置——邮箱列表显示设置测试：支持按页显示的邮件封数设置
 */
public class MailListSet extends CmTestcase {
	/**
	 * Built in setUp as in the other display tests: addresses get "@" plus the default domain, and
	 * one password serves both accounts.
	 */
	private String userName, domain, pwd, mailFrom, mailContent, mailSubject;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_owner", "设置中心——界面显示设置——邮箱列表显示设置部分功能测试", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-1644");
	}
	@Override
	protected void setUp() throws Exception {
		//初始化测试数据
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		mailFrom = dataDriver.getValue(this.getClass().getName(), "mailFrom") + "@" + domain;
		mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
		DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mailSubject = "The Mail From "+mailFrom+" To: "+userName+" On: "+f.format(new Date());
		//环境初始化，发件人登录，发送邮件给指定用户，登出，登陆测试账号
		stepStart("登录发件人webmail，发送邮件给指定用户，循环发送11封，登出");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, mailFrom, pwd, LoginPageElement.XT5StyleLnk);
		ViewObjects indexPage = vPageFac.getIndexPage();
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		// Eleven mails with the same subject go out, one per pass. With the welcome mail that
		// makes the 12 rows checked first, which is enough to overflow a 10-row page by 2.
		for (int i = 0; i < 11; i++) {
			indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(userName + ",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
			writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
			writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
			// Each send gets a fixed three-second pause before the next compose starts; nothing
			// confirms delivery.
			WaitManager.waitTime(3000);
		}
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
		stepStart("登录测试账号");
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}
	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		{
			ViewObjects indexPage = vPageFac.getIndexPage();
			Logoutinterface.logoutWebmail(indexPage);
		}
		stepEnd();
	}
	@Override
	public void runTest() throws Exception {
		//测试【邮箱列表】子模块
		stepStart("进入收件箱，检查邮件总数是否大于10(加上欢迎信共12封)");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		ViewObjects inboxPage = vPageFac.getInboxPage();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// Expects exactly 12 rows, the 11 from setUp plus the welcome mail. It fails if the inbox
		// holds any other mail or if the page size in effect is below 12.
		checker.checkEquals(12, inboxPage.getViewElements(InboxPageElement.WholeMailTbl.subject).length);
		stepEnd();
		stepStart("进入设置中心——常规设置——显示设置标签页");
		indexPage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
		ViewObjects settingPage = vPageFac.getSettingPage();
		settingPage.getViewElementNotNull(SettingPageElement.DisplayLnk).click();
		settingPage.getViewElementNotNull(SettingPageElement.MailListTabLbl).click();
		stepEnd();
		stepStart("修改邮件列表每页显示为10封，点击保存修改");
		// The current page size is read before it is changed so the last step can select the same
		// value again. Reading it after the selectByValue below would capture 10 instead.
		String pageSize = settingPage.getViewElementNotNull(SettingPageElement.PageMailNumsDdl).getProperty("value");
		settingPage.getViewElementNotNull(SettingPageElement.PageMailNumsDdl).selectByValue("10");
		settingPage.getViewElementNotNull(SettingPageElement.MailListSaveBtn).click();
		stepEnd();
		stepStart("进入收件箱，检查当页邮件总数是否等于10");
		indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// With 12 mails and 10 per page, the first page lists 10 and the other 2 fall on a later
		// page.
		checker.checkEquals(10, inboxPage.getViewElements(InboxPageElement.WholeMailTbl.subject).length);
		stepEnd();
		stepStart("恢复邮件列表每页显示封数，删除本次发送的邮件");
		// The first step expects this run's 11 mails and the welcome mail alone on one page, so
		// the page size is put back and the 11 mails are deleted.
		indexPage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
		settingPage.getViewElementNotNull(SettingPageElement.DisplayLnk).click();
		settingPage.getViewElementNotNull(SettingPageElement.MailListTabLbl).click();
		// Restoring the size before selecting mails lets all 11 of this run's mails sit on one
		// page for the select-and-delete below.
		settingPage.getViewElementNotNull(SettingPageElement.PageMailNumsDdl).selectByValue(pageSize);
		settingPage.getViewElementNotNull(SettingPageElement.MailListSaveBtn).click();
		indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		// Rows are matched by the shared subject, so each mail from this run is ticked and the
		// welcome mail, with its other subject, is left. A single delete click then removes every
		// ticked row.
		ViewElement[] mailChks = inboxPage.searchViewElements(InboxPageElement.MailTbl.check, mailSubject);
		for (int i = 0; i < mailChks.length; i++) {
			mailChks[i].click();
		}
		inboxPage.getViewElementNotNull(InboxPageElement.DeleteBtn).click();
		stepEnd();
	}
	public static void main(String[] args) {
		// Lets this case be started on its own through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new MailListSet());
	}
}
