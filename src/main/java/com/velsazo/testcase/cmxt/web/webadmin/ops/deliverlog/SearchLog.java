/*
 * Tests the search on the admin console's mail delivery log page through the browser. setUp logs
 * in to webmail as a test user and sends a mail whose subject includes the sender, the recipient
 * and a timestamp. It then logs out and logs in to webadmin as the admin user. runTest opens the
 * delivery log page, checks that the minute selectors are shown, and searches by that subject. It
 * then checks that each preset time range resets the hour and minute selectors. The subject is the
 * shared state, so setUp must run before runTest.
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
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.DeliverLogPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchLog extends CmTestcase {
	private String domain;
	/**
	 * Holds a full address, built by appending "@" and the settings' default domain to the
	 * data-sheet value; adminUser and mailTo are built the same way.
	 */
	private String mailUser;
	private String adminUser;
	/**
	 * A single password read from the data sheet is used for both the webmail login and the
	 * webadmin login.
	 */
	private String pwd;
	
	private String mailTo;
	private String mailContent;
	/**
	 * Set once in setUp and used later as the search key, so the search can only find the mail
	 * sent in this run.
	 */
	private String mailSubject;
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(getClass().getName(), "tester",
				"邮件投递日志——搜索功能测试", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_3,
				"xxxxx", "TCM-xxx");
	}

	@Override
	protected void setUp() throws Exception {
		// Values are looked up by this class's full name, so the Excel sheet must hold rows for
		// that exact name; renaming or moving the class breaks every lookup below.
		DataDriver data = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
		domain = settings.getDefaultDomain();
		mailUser = data.getValue(this.getClass().getName(), "mailUser") + "@" + domain;
		adminUser = data.getValue(this.getClass().getName(), "adminUser") + "@" + domain;
		pwd = data.getValue(this.getClass().getName(), "pwd");
		mailTo = data.getValue(this.getClass().getName(), "mailTo") + "@" + domain;
		mailContent = data.getValue(this.getClass().getName(), "mailContent");
		
		// The timestamp has one-second resolution, so two runs started in the same second produce
		// the same subject and the search could match the earlier mail as well.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mailSubject = "The Mail From "+mailUser+" To: "+mailTo+" On: "+format.format(new Date());
		
		stepStart("登录测试用户，发送邮件成功");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, mailUser, pwd, LoginPageElement.XT5StyleLnk);
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();

		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		// The recipient list is clicked before text is typed into the recipient field, and Enter
		// is pressed after the address so the field takes the typed text before the subject is
		// filled.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(mailTo);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		
		// A fixed three-second pause gives the send time to finish before logout; nothing here
		// checks that the send succeeded.
		WaitManager.waitTime(3000);
		
		stepEnd();
		
		stepStart("登出mail用户，管理员用户登录webadmin");
		// Reuses the index page object fetched before composing, since the webmail session must
		// end before the admin session starts in the same browser.
		Logoutinterface.logoutWebmail(indexPage);

		// Builds the webadmin URL from the configured server address and webadmin home path,
		// always over plain http.
		vPageFac.getViewBrowser().open("http://"+ settings.getServerAddress() + "/" 
				+ settings.getWebadminHome());
		ViewObjects webadminLoginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(webadminLoginPage, adminUser, pwd);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// Logs out of webmail first and then out of webadmin, each through its own index page
		// object.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		
		ViewObjects webadminIndexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(webadminIndexPage);
		stepEnd();
	}
	
	@Override
	public void runTest() throws Exception	{
		stepStart("进入运营管理——邮件投递日志页面");
		ViewObjects webadminIndexPage = vPageFac.getWebadminIndexPage();
		// Hovering over the operations label comes before the click, so that the delivery-log menu
		// entry beneath it is brought up before it is clicked.
		webadminIndexPage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).moveToElement();
		
		webadminIndexPage.getViewElementNotNull(WebadminIndexPageElement.Ops.MailDeliverLogLlb).click();
	
		stepEnd();
		
		stepStart("过滤条件中的发信时间段支持分钟粒度筛选（存在并显示分钟选择器）");
		// The page object comes from the generic factory lookup by page constant, not from a
		// dedicated getter.
		ViewObjects deliverLogPage = vPageFac.getPage(XT5ViewPageFactory.Page.DeliverLogPage);
		
		// Both the start and the end minute selectors must be displayed; either one missing fails
		// the step.
		checker.checkEquals(true, 
				deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.StartMinSel).isDisplayed());
		checker.checkEquals(true, 
				deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.EndMinSel).isDisplayed());
		stepEnd();
		
		stepStart("输入邮件主题，点击确定按钮，检查搜索结果是否存在准备步骤中发出的邮件");
		deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.MailSubjectTxt).setText(mailSubject);
		deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.ConfirmBtn).click();
		
		// A one-second pause lets the results table load before searching its subject column for a
		// cell equal to mailSubject.
		WaitManager.waitTime(1000);
		checker.checkEquals(true, 
				deliverLogPage.searchViewElementNotNull(DeliverLogPageElement.QueryResultTab.MailSubjectCol, mailSubject).isDisplayed());
		stepEnd();
		
		stepStart("依次改变当前具体搜索时分并切换发信时间段为最近三天、最近一周及最近一天，检查搜索的开始时间和结束时间的时分选项自动修改为00:00和23:59");
		// Each selector is first moved to value "2" so that the reset can be seen. If the
		// selectors already showed 00:00 and 23:59, the checks below would pass even if no reset
		// happened.
		deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.StartHourSel).selectByValue("2");
		deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.StartMinSel).selectByValue("2");
		deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.EndHourSel).selectByValue("2");
		deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.EndMinSel).selectByValue("2");
		
		deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.LastThreeDayRdo).click();
		// The checks compare the visible option text rather than the option value, so an expected
		// string such as "00" must match the displayed label exactly.
		checker.checkEquals("00", 
				deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.StartHourSel).getFirstSelectedOption().getText());
		checker.checkEquals("00", 
				deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.StartMinSel).getFirstSelectedOption().getText());
		checker.checkEquals("23", 
				deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.EndHourSel).getFirstSelectedOption().getText());
		checker.checkEquals("59", 
				deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.EndMinSel).getFirstSelectedOption().getText());
		
		// The selectors are set away from the reset times again, so the one-week check sees only
		// what that radio button changes and not what the three-day click left behind.
		deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.StartHourSel).selectByValue("2");
		deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.StartMinSel).selectByValue("2");
		deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.EndHourSel).selectByValue("2");
		deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.EndMinSel).selectByValue("2");
		
		deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.LastOneWeekRdo).click();
		checker.checkEquals("00", 
				deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.StartHourSel).getFirstSelectedOption().getText());
		checker.checkEquals("00", 
				deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.StartMinSel).getFirstSelectedOption().getText());
		checker.checkEquals("23", 
				deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.EndHourSel).getFirstSelectedOption().getText());
		checker.checkEquals("59", 
				deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.EndMinSel).getFirstSelectedOption().getText());
		
		// The same preparation is repeated for the one-day range, the last of the three cases
		// checked in this step.
		deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.StartHourSel).selectByValue("2");
		deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.StartMinSel).selectByValue("2");
		deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.EndHourSel).selectByValue("2");
		deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.EndMinSel).selectByValue("2");
		
		deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.LastOneDayRdo).click();
		checker.checkEquals("00", 
				deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.StartHourSel).getFirstSelectedOption().getText());
		checker.checkEquals("00", 
				deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.StartMinSel).getFirstSelectedOption().getText());
		checker.checkEquals("23", 
				deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.EndHourSel).getFirstSelectedOption().getText());
		checker.checkEquals("59", 
				deliverLogPage.getViewElementNotNull(DeliverLogPageElement.QueryItem.EndMinSel).getFirstSelectedOption().getText());
		stepEnd();
	}
	
	/**
	 * Runs only this test case through the framework builder, which is expected to run setUp,
	 * runTest and tearDown in that order.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new SearchLog());
	}
}
