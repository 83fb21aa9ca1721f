/*
 * Checks that choosing the inbox as the page shown after login takes effect. setUp has a sender
 * account mail the test account once and then logs the test account in. runTest saves the inbox
 * choice in the display settings, logs out and back in, and looks for the setUp mail in the inbox.
 * The timestamped subject is the state that links the mail sent in setUp to the check in runTest.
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
 * @category 设置中心——界面显示设置——基础设置部分功能测试
 */
public class BasicSet extends CmTestcase {
	/**
	 * Filled by setUp and read by runTest. Each address is the data value plus "@" and the default
	 * domain, and pwd logs in both the sender and the test account, so the two accounts must share
	 * one password.
	 */
	private String userName, domain, pwd, mailFrom, mailContent, mailSubject;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_owner", "设置中心——界面显示设置——邮箱显示设置部分功能测试", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-1644");
	}
	@Override
	protected void setUp() throws Exception {
		//初始化测试数据
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		// Every value is looked up under this class's name and a key, so the Excel data source
		// needs entries for this class under each key read here.
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		mailFrom = dataDriver.getValue(this.getClass().getName(), "mailFrom") + "@" + domain;
		mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
		DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// With sender s, recipient r and domain d this gives "The Mail From s@d To: r@d On: "
		// followed by the time to the second, so a mail from an earlier run only matches if it was
		// sent in the same second.
		mailSubject = "The Mail From "+mailFrom+" To: "+userName+" On: "+f.format(new Date());
		//环境初始化，发件人登录，发送邮件给指定用户，登出，登陆测试账号
		stepStart("登录发件人webmail，发送邮件给指定用户，登出");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, mailFrom, pwd, LoginPageElement.XT5StyleLnk);
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(userName + ",");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		// A fixed three-second pause between clicking send and logging out; nothing confirms that
		// the send finished, so a slow server can leave the later check without its mail.
		WaitManager.waitTime(3000);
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
		//测试【基础设置】子模块
		stepStart("进入设置中心——常规设置——基础设置标签页");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
		ViewObjects settingPage = vPageFac.getSettingPage();
		settingPage.getViewElementNotNull(SettingPageElement.DisplayLnk).click();
		settingPage.getViewElementNotNull(SettingPageElement.DisplayTabLbl).click();
		stepEnd();
		stepStart("选择收件箱为登录后显示的页面，保存修改");
		// The first-page radio is picked by its visible inbox label rather than by position.
		settingPage.searchViewElementNotNull(SettingPageElement.FirstPageRdo, "收件箱").click();
		settingPage.getViewElementNotNull(SettingPageElement.DisplaySaveBtn).click();
		stepEnd();
		stepStart("登出再登录，检查是否默认显示收件箱（通过是否显示测试准备中发的邮件来判断）");
		// Logging out and in is what exercises the saved setting, which governs the page shown
		// right after login.
		Logoutinterface.logoutWebmail(indexPage);
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		ViewObjects inboxPage = vPageFac.getInboxPage();
		// Passes only if a row in the inbox mail table carries this run's subject, which shows
		// that login landed on the inbox.
		checker.checkNotNull(inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, mailSubject));
		stepEnd();
	}
	public static void main(String[] args) {
		// Lets this case be started on its own through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new BasicSet());
	}
}
