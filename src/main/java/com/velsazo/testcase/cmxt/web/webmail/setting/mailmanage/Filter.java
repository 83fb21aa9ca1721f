/*
 * Tests incoming-mail classification end to end. setUp reads the spreadsheet data and logs in the
 * recipient. runTest then builds a classification rule on the settings page, logs out, logs in as
 * the sender and mails the recipient. It then logs back in as the recipient to check that the mail
 * is missing from the inbox list but present in the other folder. The fields carry data from setUp
 * into runTest, and runTest ends with the recipient logged in so that tearDown has a session to
 * close.
 */
package com.velsazo.testcase.cmxt.web.webmail.setting.mailmanage;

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

public class Filter extends CmTestcase{
	
	private String userName;
	private String domain;
	private String pwd;
	private String filterName;
	/**
	 * filterInputName and filterInputValue are parallel arrays: entry i of the names picks a text
	 * condition and entry i of the values is typed into it. Extra values go unused, while fewer
	 * values than names make runTest throw ArrayIndexOutOfBoundsException.
	 */
	private String[] filterInputName;
	private String[] filterInputValue;
	/**
	 * Same pairing for drop-down conditions: entry i of the names picks the condition, and entry i
	 * of the values is the option clicked in its drop-down.
	 */
	private String[] filterSelectName;
	private String[] filterSelectValue;
	private String mailFrom;
	private String mailContent;
	private String mailSubject;
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),"tester","设置中心——邮件管理——来信分类部分功能测试"
				,CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-1644");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver data = DataDriverFactory.getDataDriver(
				DataDriverFactory.Type.Excel);
		SettingsItemsManager itemsManager = SettingsItemsSingleton.getInstance();
		domain = itemsManager.getDefaultDomain();
		userName = data.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd = data.getValue(this.getClass().getName(), "pwd");
		filterName = data.getValue(this.getClass().getName(), "filterName");
		// String.split drops trailing empty strings, so "a,b," yields two entries, while an empty
		// cell yields one empty entry that runTest still tries to match.
		filterInputName = data.getValue(this.getClass().getName(), "filterInputName").split(",");
		filterInputValue = data.getValue(this.getClass().getName(), "filterInputValue").split(",");
		filterSelectName = data.getValue(this.getClass().getName(), "filterSelectName").split(",");
		filterSelectValue = data.getValue(this.getClass().getName(), "filterSelectValue").split(",");
		mailFrom = data.getValue(this.getClass().getName(), "mailFrom")+"@"+domain;
		mailContent = data.getValue(this.getClass().getName(), "mailContent");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The subject carries both addresses and a timestamp to the second, so runs a second or
		// more apart search for distinct subjects in runTest.
		mailSubject = "The Mail From "+mailFrom+" To: "+userName+" On: "+df.format(new Date());
	    
	    stepStart("登录测试账号");
	    ViewObjects loginPage = vPageFac.getLoginPage();
	    // Logging in here means runTest starts on the index page as the recipient.
	    Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
	    stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		// The logout assumes a live session; runTest's last step leaves the recipient logged in.
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		stepStart("进入设置中心——邮件管理——来信分类标签页");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
		ViewObjects settingPage = vPageFac.getSettingPage();
		settingPage.getViewElementNotNull(SettingPageElement.MailManageLnk).click();
		settingPage.getViewElementNotNull(SettingPageElement.FilterTabLbl).click();
		stepEnd();
		
		stepStart("新建来信分类规则，输入分类名称，勾选并输入条件（此处分别为发信人地址），勾选并选择移动至垃圾邮件，点击确定，登出用户");
		settingPage.getViewElementNotNull(SettingPageElement.NewFilterBtn).click();
		settingPage.getViewElementNotNull(SettingPageElement.FilterNameTxt).setText(filterName);
		for(int i=0;i<filterInputName.length;i++){
			// Each condition's checkbox is ticked before its text box is filled, both found by the
			// same name entry.
			settingPage.searchViewElementNotNull(SettingPageElement.FilterConditionChk,filterInputName[i]).click();
			settingPage.searchViewElementNotNull(SettingPageElement.FilterConditionTxt,filterInputName[i]).setText(filterInputValue[i]);
		}
		for(int i=0;i<filterSelectName.length;i++){
			// For a drop-down condition, three clicks are made in order: tick the checkbox, open
			// the list, then pick the option matching the value entry.
			settingPage.searchViewElementNotNull(SettingPageElement.FilterConditionChk,filterSelectName[i]).click();
			settingPage.searchViewElementNotNull(SettingPageElement.FilterConditionDdl,filterSelectName[i]).click();
			settingPage.searchViewElementNotNull(SettingPageElement.FilterConditionDdlOpt,filterSelectValue[i]).click();
		}
		settingPage.getViewElementNotNull(SettingPageElement.FilterConfirmBtn).click();
		// Logout is needed here because the next step sends the mail from the other account.
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
		
		stepStart("登录发件人webmail，发送邮件给指定用户，登出");
		ViewObjects loginPage = vPageFac.getLoginPage();
		// The sender account is logged in with the same pwd as the recipient, so both accounts
		// must share that password.
		Logininterface.loginWebmail(loginPage, mailFrom, pwd, LoginPageElement.XT5StyleLnk);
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
		// A fixed 3000 ms pause lets the send finish before the sender logs out.
		WaitManager.waitTime(3000);
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
		
		stepStart("登录测试用户，检查邮件是否成功分类（此次检测收件箱无该邮件，垃圾邮件文件夹则存在，分类成功）");
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
		ViewObjects inboxPage = vPageFac.getInboxPage();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// checkNull passes only when the lookup returns null, which the AllowNull search does when
		// no row has this subject.
		checker.checkNull(
				inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject,mailSubject));
		indexPage.getViewElementNotNull(IndexPageElement.OtherFoldersLnk).click();
		// The second check runs after opening the other folders list and then the trash folder,
		// still reading rows through inboxPage.
		indexPage.getViewElementNotNull(IndexPageElement.TrashItemsLnk).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkNotNull(
				inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,mailSubject));
		stepEnd();
	}
	
	public static void main(String[] args) {
		// Entry point for running this test case on its own.
		CmTestBuilder.runSingleTestcase(new Filter());
	}

}
