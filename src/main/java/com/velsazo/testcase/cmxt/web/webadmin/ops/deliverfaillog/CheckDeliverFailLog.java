/*
 * Drives a browser through a delivery-failure scenario. setUp loads the account and mail data from
 * the Excel data driver and logs in to webmail. runTest then sends a mail to the configured
 * address, opens webadmin in the same browser and searches the delivery-failure log by subject and
 * sender. The case passes when a result row whose subject column holds the sent subject is
 * displayed. runTest reads the fields that setUp fills, so setUp must run first, and tearDown logs
 * out of webadmin, where runTest leaves the browser.
 */
package com.velsazo.testcase.cmxt.web.webadmin.ops.deliverfaillog;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.DeliverFailLogPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * 创建投递失败日志--查看投递失败日志<br>
 * 邮件发送后，马上去管理员界面查看，能找到这封邮件
 */
public class CheckDeliverFailLog extends CmTestcase {
	
	/**
	 * Filled by setUp and read by runTest; domain comes from settings, not from the spreadsheet.
	 */
	String userName, pwd, domain;
	String mailSubject, mailContent, mailAddr;
	/**
	 * runTest builds the webadmin address from this field, while setUp reads settings through its
	 * own local taken from the same getInstance call.
	 */
	SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),	//填写用例人员姓名
										"tester_one",	//填写用例名称
										"创建投递失败日志--查看投递失败日志",
										CmTestcaseInfo.Important.High,
										CmTestcaseInfo.Version.XT5_0_4,
										"CM-XXX",
										"TCM-XXX");
		// A failure while reading the webadmin home is printed and swallowed, so initInfo still
		// returns and setModule is skipped.
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}


	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		// Every value is looked up under this class's full name, so the spreadsheet needs that row
		// with the keys userName, pwd, mailContent, mailSubject and mailAddr.
		userName = dataDriver.getValue(this.getClass().getName(), "userName");
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		
		mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
		mailSubject = dataDriver.getValue(this.getClass().getName(), "mailSubject");
		mailAddr = dataDriver.getValue(this.getClass().getName(), "mailAddr");

		stepStart("用户登录webmail");
		vPageFac.getViewBrowser().open("http://" + settingsItemsManager.getServerAddress() + settingsItemsManager.getWebmailHome());
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		stepStart("登录webmail，发送投递失败的邮件");
		ViewObjects webmailIndexPage = vPageFac.getIndexPage();
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		// Assumes setUp's login left the browser on the webmail index.
		webmailIndexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		// The recipient list is clicked before typing into the address box, and Enter then commits
		// the typed address as a recipient.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(mailAddr);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		// A fixed 3000 ms pause gives the send time to finish before the browser leaves webmail.
		WaitManager.waitTime(3000);
		stepEnd();
		
		stepStart("点击运维管理，选择投递失败日志");
		ViewObjects adminLoginPage = vPageFac.getWebadminLoginPage();
		vPageFac.getViewBrowser().open("http://" + settingsItemsManager.getServerAddress() + settingsItemsManager.getWebadminHome());
		// Webadmin is entered with the webmail user's own name and password, so that account must
		// be able to log in to webadmin.
		LoginInterface.loginWebadmin(adminLoginPage, userName, pwd);
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		ViewObjects deliverFailLogPage = vPageFac.getPage(XT5ViewPageFactory.Page.DeliverFailLogPage);
		// The Ops label is clicked first so that its delivery-failure log entry can be clicked.
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).click();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.Ops.DeliverFailLogLlb).click();
		WaitManager.waitTime(1000);
		stepEnd();
		
		stepStart("查看投递失败日志");
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.MailSubjectTxt).setText(mailSubject);
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.MailFromTxt).setText(userName + "@" + domain);
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.ConfirmBtn).click();
		// searchViewElementNotNull finds the cell in the subject column that holds mailSubject,
		// and its visibility is compared with true.
		checker.checkEquals(true, deliverFailLogPage.searchViewElementNotNull(DeliverFailLogPageElement.QueryResultTab.MailSubjectCol, mailSubject).isDisplayed());
		stepEnd();
	}
	
	public static void main(String[] args) {
		// Runs only this case, outside any suite.
		CmTestBuilder.runSingleTestcase(new CheckDeliverFailLog());
	}

}
