/*
 * Checks that the sender name set in personal settings stays separate from the editable user name
 * and appears in the welcome message, the compose page's sender field and the From label of a mail
 * that was sent. setUp reads the account, password, new name and mail content from the Excel sheet
 * keyed by this class name, builds a subject stamped with the current time and logs in. runTest
 * goes through the personal settings tab, sends a mail from the account to itself, then searches
 * for that mail by subject and opens the first result. tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.setting.account;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SettingPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TrueNameSet extends CmTestcase {

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester2",
				"设置中心——账号信息——发信姓名测试", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-XXX", "TCM-XXX");
	}

	private String domain;
	private String userName;
	private String pwd;
	/**
	 * Written into the user name field in step 3; this value should differ from the sender name
	 * shown in settings.
	 */
	private String newName;
	private String mailSubject;
	private String mailContent;

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingInfo = SettingsItemsSingleton
				.getInstance();

		domain = settingInfo.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		newName = dataDriver.getValue(this.getClass().getName(), "newName");
		mailContent = dataDriver.getValue(this.getClass().getName(),
				"mailContent");

		// The subject has a seconds-resolution timestamp, so each run searches for its own mail;
		// two runs in the same second would produce the same subject.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mailSubject = "The Mail From " + userName + " On: "
				+ dateFormat.format(new Date());
		
		/***************************************************************
		 * STEP 1
		 **************************************************************/
		stepStart("登录测试用户");

		ViewObjects index = vPageFac
				.getLoginPage();
		Logininterface.loginWebmail(index, userName,
				pwd,
				LoginPageElement.XT5StyleLnk);

		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		/***************************************************************
		 * STEP 1
		 **************************************************************/
		stepStart("登出");

		ViewObjects index = vPageFac
				.getIndexPage();
		Logoutinterface.logoutWebmail(index);

		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		/*
		 * STEP 1:进入设置中心-个人信息-个人信息页
		 * 
		 */
		stepStart("进入设置中心-个人信息-个人信息页");

		ViewObjects index = vPageFac
				.getIndexPage();
		index.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
		index.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn)
				.click();

		ViewObjects setting = vPageFac.getSettingPage();
		setting.getViewElementNotNull(SettingPageElement.AccountLnk)
				.click();
		setting.getViewElementNotNull(SettingPageElement.PersonalTabLbl)
				.click();

		stepEnd();

		/*
		 * STEP 2
		 * 测试点：个人信息页，开启发信使用真实姓名后，增加发信姓名字段显示
		 */
		stepStart("个人信息页，开启发信使用真实姓名后，增加发信姓名字段显示");

		// The sender name field must be visible on the personal tab when the sender is forced to
		// use the real name.
		checker
				.checkEquals(true,
						setting
								.getViewElementNotNull(
										SettingPageElement.ForceSenderNameTxtMsg)
								.isDisplayed());

		stepEnd();

		/*
		 * STEP 3:编辑个人信息-姓名，不影响发信姓名
		 */
		stepStart("编辑个人信息-姓名，不影响发信姓名");

		setting.getViewElementNotNull(SettingPageElement.PersonalEditBtn)
				.click();
		// After edit mode is entered, the sender name field must still be disabled, so editing
		// personal info cannot change it.
		checker.checkEquals(false, setting
				.getViewElementNotNull(SettingPageElement.ForceSenderNameTxt)
				.isEnabled());
		setting.getViewElementNotNull(SettingPageElement.UserNameTxt).setText(
				newName);
		// The new user name is compared with the sender name to show that the two fields hold
		// separate values.
		checker.checkNotSame(setting.getViewElementNotNull(
				SettingPageElement.ForceSenderNameTxt).getText(), setting
				.getViewElementNotNull(SettingPageElement.UserNameTxt)
				.getText());
		setting.getViewElementNotNull(SettingPageElement.PersonalSaveBtn)
				.click();
		// After saving, the logo click returns to the index page, where the welcome message must
		// contain the sender name rather than the edited user name.
		index.getViewElementNotNull(IndexPageElement.LyLogo).click();
		checker.checkContains(setting.getViewElementNotNull(SettingPageElement.ForceSenderNameTxt).getText(), index.getViewElementNotNull(IndexPageElement.WelcomeMsg).getText());

		stepEnd();

		/*
		 * STEP 4
		 * :写信页，发件人处显示发信姓名
		 */
		stepStart("写信页，发件人处显示发信姓名");

		index.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		ViewObjects write = vPageFac.getWriteMailPage();
		// The sender name is read again from the settings page element and must appear in the
		// compose page's sender text.
		checker.checkContains(setting.getViewElementNotNull(SettingPageElement.ForceSenderNameTxt).getText(), write.getViewElementNotNull(WriteMailPageElement.SenderTxtMsg).getText());
		// The mail is addressed to the test account itself, so it lands in the mailbox that step 5
		// searches; the trailing comma and the Enter key commit the address entry.
		write.getViewElementNotNull(WriteMailPageElement.MailToListTxt)
				.click();
		write.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(
				userName + ",");
		write.getViewElementNotNull(WriteMailPageElement.MailToTxt)
				.pressEnter();
		write.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt)
				.setText(mailSubject);
		write.getViewElementNotNull(WriteMailPageElement.HMailContentTxt)
				.addText(mailContent);
		write.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		stepEnd();

		/*
		 * STEP 5
		 * 测试点：搜索刚才发送的邮件，检查发信人是否使用发信姓名
		 */
		stepStart("搜索邮件，检查发信人是否使用发信姓名");

		// Both page objects are fetched up front: inbox for the result rows and reading for the
		// opened mail.
		ViewObjects reading = vPageFac.getReadMailPage();
		ViewObjects inbox = vPageFac.getInboxPage();
		index.getViewElementNotNull(IndexPageElement.SearchTxt)
				.setText(mailSubject);

		// 等待发送
		WaitManager.waitTime(3000L);
		index.getViewElementNotNull(IndexPageElement.SearchTxt).pressEnter();
		// 等待搜索
		WaitManager.waitTime(3000L);
		// With no results the test fails, since the sender name cannot be checked.
		ViewElement[] eles = inbox.getViewElements(InboxPageElement.WholeSearchRSTbl.subject);

		// 只检查第一封搜索结果
		int count = 0;
		// Because count is 0, this branch runs whenever the search returned at least one subject
		// cell; count + 1 gives row "1", the first row of the mail table shown under the search
		// results tab.
		if (count < eles.length) {
			index.searchViewElementNotNull(IndexPageElement.TabPageLbl,
					"搜索邮件").click();
			inbox.searchViewElementNotNull(
						InboxPageElement.IndexMailTbl.subject,
						Integer.toString(count + 1)).click();
			// The opened mail's From label must contain the sender name configured in settings.
			checker.checkContains(setting.getViewElementNotNull(SettingPageElement.ForceSenderNameTxt).getText(), reading.getViewElementNotNull(ReadMailPageElement.MailFromLbl).getText());
		} else {
			// Throwing here ends runTest before stepEnd, so the step is left open.
			throw new Exception("No search result found for subject: " + mailSubject);
		}

		stepEnd();
	}

	public static void main(String[] args) {
		// Lets this test case be run on its own through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new TrueNameSet());
	}
}
