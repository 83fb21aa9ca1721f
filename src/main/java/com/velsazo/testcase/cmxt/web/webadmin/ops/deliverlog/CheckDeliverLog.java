/*
 * Sends a mail from a webmail account to that same account, then confirms that the webadmin
 * delivery log lists it. setUp reads the user name, password, subject and body from the Excel data
 * driver and logs into webmail. runTest writes and sends the mail, opens webadmin in the same
 * browser and logs in, then searches the delivery log by subject and sender. tearDown logs out of
 * webadmin. runTest depends on the webmail session that setUp opens, and tearDown depends on the
 * webadmin session that runTest opens.
 */
package com.velsazo.testcase.cmxt.web.webadmin.ops.deliverlog;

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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.DeliverLogPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

public class CheckDeliverLog extends CmTestcase {

	String userName;
	String pwd;
	String domain;
	String mailSubject;
	String mailContent;
	/**
	 * runTest uses this field to build the webadmin URL; setUp declares a local variable with the
	 * same name, and both come from the same singleton.
	 */
	SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
			.getInstance();
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"testauthor1", "创建投递日志--查看投递日志", CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4,
				"CM-XXX", "TCM-XXX");
		try {
			// The test is assigned to the webadmin module. A failure here is only printed, so
			// initInfo itself never throws.
			this.setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void setUp() throws Exception {
		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		// Every data value is looked up using the fully qualified class name as its key, so the
		// rows in the data sheet must use that name.
		userName = dd.getValue(this.getClass().getName(), "userName");
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		mailContent = dd.getValue(this.getClass().getName(),"mailContent");
		mailSubject = dd.getValue(this.getClass().getName(),"mailSubject");
		// 打开登录页面，输入用户名、密码，登录
		stepStart("登录webmail");
		vPageFac.getViewBrowser().open(
				"http://" + settingsItemsManager.getServerAddress()
						+ settingsItemsManager.getWebmailHome());
		ViewObjects vLoginPage = this.vPageFac.getLoginPage();
		Logininterface.loginWebmail(vLoginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		stepEnd();


	}

	protected void tearDown() throws Exception {
		// 登出webadmin
		stepStart("登出");
		ViewObjects vPage = this.vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(vPage);
		stepEnd();

	}

	public void runTest() throws Exception {

		stepStart("登录webmail，发送邮件");
		ViewObjects vIndexPage = this.vPageFac.getIndexPage();		
		ViewObjects vWriteMailPage = this.vPageFac.getWriteMailPage();
		vIndexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		vIndexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).pressEsc();
		vWriteMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
		vWriteMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		vWriteMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		
		vWriteMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(userName + "@" +domain);
		vWriteMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		vWriteMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();	
		// A fixed pause of 3 * 1000 ms gives the send time to finish before the browser leaves
		// webmail.
		WaitManager.waitTime(3 *1000);	
		stepEnd();

		stepStart("点击运维管理，选择投递日志");
		ViewObjects vLoginPage = this.vPageFac.getWebadminLoginPage();
		vPageFac.getViewBrowser().open(
				"http://" + settingsItemsManager.getServerAddress()
						+ settingsItemsManager.getWebadminHome());
		// Logs into webadmin with the same user name and password that were used for webmail.
		LoginInterface.loginWebadmin(vLoginPage, userName, pwd);
		ViewObjects vPage = this.vPageFac.getWebadminIndexPage();
		ViewObjects vDeliverLogPage = this.vPageFac.getPage(XT5ViewPageFactory.Page.DeliverLogPage);
		vPage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).click();
		vPage.getViewElementNotNull(WebadminIndexPageElement.Ops.MailDeliverLogLlb).click();
		WaitManager.waitTime(1 *1000);
		stepEnd();

		stepStart("查看投递日志");
		vDeliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.MailSubjectTxt).setText(mailSubject);
		// The sender filter uses the bare userName, not the full address used as the recipient.
		vDeliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.MailFromTxt).setText(userName);
		vDeliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.ConfirmBtn).click();
		// The step passes only if a cell in the subject column that matches mailSubject is found
		// and is displayed.
		checker.checkEquals(true, vDeliverLogPage.searchViewElementNotNull(DeliverLogPageElement.QueryResultTab.MailSubjectCol, mailSubject).isDisplayed());
		stepEnd();

	}

	public static void main(String[] args) {
		// Runs this test case alone through the framework's single-test runner.
		CmTestBuilder.runSingleTestcase(new CheckDeliverLog());

	}

}
