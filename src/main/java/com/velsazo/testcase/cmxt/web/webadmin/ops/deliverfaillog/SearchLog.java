/*
 * Drives an end-to-end browser test of the admin delivery-failure log search. setUp reads test
 * data, logs into webmail and sends one message with a timestamped subject to errorMailTo. It then
 * logs out and signs in to webadmin, leaving the admin index page that runTest starts from.
 * runTest opens the failure log and checks the minute selectors. It then searches by that subject
 * and expects a matching row, and checks that each quick date-range radio resets the hour and
 * minute selects. tearDown logs out of webmail and webadmin.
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
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.DeliverFailLogPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 测试投递失败日志的搜索功能。
 */
public class SearchLog extends CmTestcase {

	/**
	 * Default domain taken from the settings singleton in setUp and appended to both user names.
	 */
	private String domain;

	private String mailUser;

	private String adminUser;

	/**
	 * A single password from the data sheet, used for both the webmail sender and the webadmin
	 * login.
	 */
	private String pwd;

	/**
	 * Used as read from the sheet, with no domain appended; the search in runTest only finds a row
	 * if sending to this address produces a delivery-failure log entry.
	 */
	private String errorMailTo;

	private String mailContent;

	/**
	 * Holds sender, recipient and send time to the second, so runs in different seconds get
	 * different subjects and the subject search matches this run's message rather than an older
	 * one.
	 */
	private String mailSubject;

	@Override
	protected void initInfo() {
		// Registers the case's metadata: the class name as identifier, author, description,
		// importance level and target version.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"投递失败日志——搜索功能测试", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxx");
	}

	@Override
	protected void setUp() throws Exception {
		// Every value below is looked up in the Excel data source under this class's fully
		// qualified name, so the sheet must be keyed by that name.
		DataDriver dd = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager sim = SettingsItemsSingleton.getInstance();
		domain = sim.getDefaultDomain();
		mailUser = dd.getValue(this.getClass().getName(), "mailUser") + "@"
				+ domain;
		adminUser = dd.getValue(this.getClass().getName(), "adminUser") + "@"
				+ domain;
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		errorMailTo = dd.getValue(this.getClass().getName(), "errorMailTo");
		mailContent = dd.getValue(this.getClass().getName(), "mailContent");
		// Uses 24-hour HH and seconds in the subject timestamp, giving distinct subjects for sends
		// within the same minute.
		DateFormat d=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mailSubject = "The Mail From " + mailUser + " To: " + errorMailTo + " On: " + d.format(new Date()); 
		
        stepStart("登录mail用户，发送邮件");
		ViewObjects loginPage = vPageFac.getLoginPage();
		// Logs in through the XT5-style link on the login page, then uses the index page's
		// write-mail button to open the composer.
		Logininterface.loginWebmail(loginPage, mailUser, pwd, LoginPageElement.XT5StyleLnk);
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		ViewObjects writeMailPage = vPageFac.getWriteMailPage(); 
		// The recipient list area is clicked first, then the address is typed into MailToTxt and
		// Enter is pressed to commit it before the subject and body are filled.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(errorMailTo);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		//等待邮件发送
		WaitManager.waitTime(3000);
        stepEnd();// 步骤说明结束点

        // The webmail logout relies on the fixed 3000 ms pause above for the send to finish;
        // nothing else confirms the message left.
        stepStart("登出mail用户，管理员用户登录webadmin");
        Logoutinterface.logoutWebmail(indexPage);
        vPageFac.getViewBrowser().open("http://" + sim.getServerAddress() + "/" + sim.getWebadminHome());
        ViewObjects adminLoginPage = vPageFac.getWebadminLoginPage();
        // Logs in with the same pwd as the mail user; the browser is left on the webadmin index
        // page that runTest reads.
        LoginInterface.loginWebadmin(adminLoginPage, adminUser, pwd);
        stepEnd();// 步骤说明结束点
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// Logs out of webmail and then webadmin, each given the index page object it expects.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		ViewObjects adminIndexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(adminIndexPage);
		stepEnd();// 步骤说明结束点
	}

	@Override
	public void runTest() throws Exception {
		stepStart("进入运维管理——投递失败日志页面");
		ViewObjects adminIndexPage = vPageFac.getWebadminIndexPage();
		// The delivery-failure log link is clicked only after hovering the Ops label, since the
		// link sits under that menu.
		adminIndexPage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).moveToElement();
		adminIndexPage.getViewElementNotNull(WebadminIndexPageElement.Ops.DeliverFailLogLlb).click();
		stepEnd();// 步骤说明结束点

		stepStart("过滤条件中的发信时间段支持分钟粒度筛选（存在并显示分钟选择器）");
		ViewObjects deliverFailLogPage = vPageFac.getPage(XT5ViewPageFactory.Page.DeliverFailLogPage);
		//检查开始时间的分钟下拉菜单是否存在并正常显示
		checker.checkEquals(true, deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.StartMinSel).isDisplayed());
		//检查结束时间的分钟下拉菜单是否存在并正常显示
		checker.checkEquals(true, deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.EndMinSel).isDisplayed());
		stepEnd();// 步骤说明结束点

		stepStart("发件人输入框中输入发件人，点击确定按钮，检查搜索结果是否存在准备步骤中发出的邮件");
		//在主题输入框中输入在准备步骤中发出邮件的主题，点击确定按钮
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.MailSubjectTxt).setText(mailSubject);
		// Only the subject filter is filled before confirming; the fixed 1000 ms pause that
		// follows is the only wait before the result table is searched for a subject cell equal to
		// mailSubject.
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.ConfirmBtn).click();
		//等待搜索执行完毕
		WaitManager.waitTime(1000);
		//检查指定主题的记录是否存在
		checker.checkEquals(true, deliverFailLogPage.searchViewElementNotNull(DeliverFailLogPageElement.QueryResultTab.MailSubjectCol, mailSubject).isDisplayed());
		stepEnd();// 步骤说明结束点

		stepStart("依次改变当前具体搜索时分并切换发信时间段为最近三天、最近一月及最近一天，检查搜索的开始时间和结束时间的时分选项自动修改为00:00和23:59");
		//设置具体搜索时间为指定的时刻
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.StartHourSel).selectByValue("2");
		// Every hour and minute select is first set to value "2" so a reset can be seen: had they
		// already read 00, 00, 23 and 59, the checks after the radio click would pass without the
		// page changing anything.
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.StartMinSel).selectByValue("2");
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.EndHourSel).selectByValue("2");
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.EndMinSel).selectByValue("2");
		//选择最近三天单选框
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.LastThreeDayRdo).click();
		//检查搜索时间的时分选项是否自动修改为00:00和23:59
		checker.checkEquals("00", deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.StartHourSel).getFirstSelectedOption().getText());
		// Options are selected by value ("2") but read back by visible text, so these checks
		// expect zero-padded text such as "00" for the start and "23"/"59" for the end.
		checker.checkEquals("00", deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.StartMinSel).getFirstSelectedOption().getText());
		checker.checkEquals("23", deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.EndHourSel).getFirstSelectedOption().getText());
		checker.checkEquals("59", deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.EndMinSel).getFirstSelectedOption().getText());

		//设置具体搜索时间为指定的时刻
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.StartHourSel).selectByValue("2");
		// Same reset to "2" before the one-month radio, so this block cannot pass on values left
		// by the three-day check.
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.StartMinSel).selectByValue("2");
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.EndHourSel).selectByValue("2");
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.EndMinSel).selectByValue("2");
		//最近一月单选框
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.LastOneMonthRdo).click();
		//检查搜索时间的时分选项是否自动修改为00:00和23:59
		checker.checkEquals("00", deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.StartHourSel).getFirstSelectedOption().getText());
		checker.checkEquals("00", deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.StartMinSel).getFirstSelectedOption().getText());
		checker.checkEquals("23", deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.EndHourSel).getFirstSelectedOption().getText());
		checker.checkEquals("59", deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.EndMinSel).getFirstSelectedOption().getText());

		//设置具体搜索时间为指定的时刻
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.StartHourSel).selectByValue("2");
		// Same reset before the one-day radio, for the same reason.
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.StartMinSel).selectByValue("2");
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.EndHourSel).selectByValue("2");
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.EndMinSel).selectByValue("2");
		//最近一天单选框
		deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.LastOneDayRdo).click();
		//检查搜索时间的时分选项是否自动修改为00:00和23:59
		checker.checkEquals("00", deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.StartHourSel).getFirstSelectedOption().getText());
		checker.checkEquals("00", deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.StartMinSel).getFirstSelectedOption().getText());
		checker.checkEquals("23", deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.EndHourSel).getFirstSelectedOption().getText());
		checker.checkEquals("59", deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.EndMinSel).getFirstSelectedOption().getText());
		// All three quick ranges are expected to give the same full-day window of 00:00 to 23:59.
		stepEnd();// 步骤说明结束点
	}

	public static void main(String[] args) {
		// Entry point for running this case by itself through the framework's single-testcase
		// runner.
		CmTestBuilder.runSingleTestcase(new SearchLog());
	}
}
