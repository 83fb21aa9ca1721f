/*
 * Logs in during setUp, then runTest fills the compose form and saves it as a draft in two ways:
 * first with the save-draft button and then by autosave after the subject is edited. setUp reads
 * the account, recipients, body, expected notification and autosave wait from the Excel data
 * driver and builds a timestamped subject. The button save is verified by saveDraftCheck, which
 * checks the notification, the button's text and disabled class, and the drafts folder. The
 * autosave is verified by finding the edited subject in the drafts list. All fields are filled
 * once in setUp and only read afterwards, so setUp must run before runTest and saveDraftCheck.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class SaveDraft extends CmTestcase {

	private String userName;
	private String domain;
	private String pwd;
	private String[] aMailTo;
	private String mailContent;
	private String mailSubject;
	/**
	 * Expected save notification. saveDraftCheck compares it with the page message after cutting
	 * off that message's last character, so the sheet value must omit that final character.
	 */
	private String  successNotify;
	/**
	 * Wait handed to WaitManager.waitTime before the drafts folder is checked for the autosaved
	 * subject. It is parsed with Long.parseLong, so a blank or non-numeric sheet value makes setUp
	 * throw before login.
	 */
	private Long lWaitTime;


	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
						"tester",
						"\u5b58\u8349\u7a3f\u529f\u80fd\u6d4b\u8bd5", 
						CmTestcaseInfo.Important.Highest,
						CmTestcaseInfo.Version.XT5_0_4,
						"CM-12345",
						"TCM-1650&&TCM-1651");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(),"pwd");
		// mailTo is comma separated. Spaces are kept, so "a, b" gives " b" as the second entry,
		// and trailing empty entries are dropped by split.
		aMailTo = dataDriver.getValue(this.getClass().getName(),"mailTo").split(",");
		
		for(int i = 0; i < aMailTo.length; i++)
		{
			StringBuilder writerSaveDraftBuilder= new StringBuilder();
			aMailTo[i] = writerSaveDraftBuilder.append(aMailTo[i]).append("@").append(domain).toString();
		}
		
		mailContent = dataDriver.getValue(this.getClass().getName(),"mailContent");
		successNotify = dataDriver.getValue(this.getClass().getName(),"successNotify");
		lWaitTime =  Long.parseLong(dataDriver.getValue(this.getClass().getName(), "waitTime"));
		
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mailSubject = "The Mail From " + userName + " To: " + Arrays.toString(aMailTo) + " On: " + df.format(new Date());
		
		stepStart("\u767b\u5f55");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("\u767b\u51fa");
		ViewObjects indexPage = vPageFac.getIndexPage();
		
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		ViewObjects indexPage = vPageFac.getIndexPage();
		ViewElement writeMailBtn = indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn);
		
		//点击写信按钮，打开写信页面
		stepStart("\u70b9\u51fb\u5199\u4fe1\u6309\u94ae\uff0c\u6253\u5f00\u5199\u4fe1\u9875\u9762");
		writeMailBtn.click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());	


		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		// The compose tab is found by its "写信" label now, before any subject is typed. Step three
		// later finds the same tab by mailSubject instead.
		ViewElement writeTabLbl = indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "写信");

		// The button reference is taken here, so the enabled check and the click below act on the
		// same element.
		ViewElement saveDraftBtn = writeMailPage.getViewElementNotNull(WriteMailPageElement.SaveDraftBtn);
		stepEnd();
		
		stepStart("\u8fdb\u5165\u5199\u4fe1\u9875\uff0c\u5b58\u8349\u7a3f\u6309\u94ae\u53d8\u4e3a\u53ef\u7528\uff0c\u7f16\u8f91\u90ae\u4ef6\uff0c\u5b58\u8349\u7a3f\uff0c\u68c0\u67e5");
		// Clicking the tab label brings the compose view to the front before its controls are
		// used.
		writeTabLbl.click();

		//检查存草稿按钮状态变为可用
		checker.checkEquals(false, saveDraftBtn.getProperty("class").contains("disabled"));
		//输入邮件相关信息，进行存草稿
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		
		// Each address is typed with a trailing comma and then Enter, once per recipient in sheet
		// order.
		for (int i = 0; i < aMailTo.length; i++) {
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(aMailTo[i]+",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		}

		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
	
		saveDraftBtn.click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		
		// saveDraftCheck ends by opening the drafts folder, so the next step has to reopen the
		// compose tab before it can edit the subject.
		checker.checkEquals(true, this.saveDraftCheck(mailSubject));
		stepEnd();
		
		
		stepStart("\u8fdb\u5165\u5199\u4fe1\u9875\uff0c\u7f16\u8f91\u90ae\u4ef6\u4e3b\u9898\uff0c\u7b49\u5f85\u81ea\u52a8\u4fdd\u5b58\u8349\u7a3f\uff0c\u8fdb\u5165\u8349\u7a3f\u7bb1\u68c0\u67e5");
	
		// The tab is found by mailSubject because its label now shows the saved subject instead of
		// "写信".
		indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, mailSubject).click();
		// The "new " prefix makes the autosaved subject different from the draft saved by the
		// button.
		String newSubject = "new " + mailSubject;
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(newSubject);
		// Nothing triggers a save here. Only autosave within lWaitTime can put the changed subject
		// into drafts.
		WaitManager.waitTime(lWaitTime);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		
		// The drafts list is only opened after the wait, so the listing can show whatever autosave
		// stored during lWaitTime.
		indexPage.getViewElementNotNull(IndexPageElement.DraftsLnk).click();
		
		
		//检查邮件自动保存到草稿箱
		checker.checkEquals(true,vPageFac.getInboxPage().searchViewElementNotNull(InboxPageElement.MailTbl.subject, newSubject).isDisplayed());
		stepEnd();
	}

	public static void main(String[] args)
	{
		// Runs only this test case through CmTestBuilder, outside any suite.
		CmTestBuilder.runSingleTestcase(new SaveDraft());
	}
	
    //检测存草稿是否成功
	public boolean saveDraftCheck(String mailSubject)
	{
		// Returns false at the first check that fails. The compose-page checks come first because
		// the final check clicks away to the drafts folder.
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		ViewElement saveDraftBtn = writeMailPage.getViewElementNotNull(WriteMailPageElement.SaveDraftBtn);
		// The notification is read right after the save click in runTest, with no wait in between.
		String notify = writeMailPage.getViewElementNotNull(WriteMailPageElement.NotifySuccessTxtMsg).getText();
		// The last character is dropped before comparing, for example "Saved." becomes "Saved". An
		// empty message makes substring(0, -1) throw StringIndexOutOfBoundsException instead of
		// returning false.
		notify = notify.substring(0, notify.length()-1);
		
		//检查成功提示是否与预期提示一致
		if(!notify.equals(successNotify)) return false;
		
		//检测存草稿按钮是否变化为：已保存
		if(!saveDraftBtn.getText().equals("已保存")) return false;
		//检查存草稿按钮是否变为不可用
		if(!saveDraftBtn.getProperty("class").contains("disabled")) return false;
		
		//进入到草稿箱
		ViewObjects boxPage = vPageFac.getInboxPage();
		// The drafts link lives on the index page, while boxPage, taken just above, is the page
		// that gets searched once the folder is open.
		ViewElement draftsBox = vPageFac.getIndexPage().getViewElementNotNull(IndexPageElement.DraftsLnk);
		draftsBox.click();
		//检查邮件存草稿成功
		if(!boxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).isDisplayed()) return false;
		
		// Reached only when the notification, the button text, the disabled class and the drafts
		// listing all match.
		return true;
	}

}
