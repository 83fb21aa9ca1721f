/*
 * Checks that the webmail advanced search filters mail by flag type. setUp sends one timestamped
 * mail from the sender account to the test user, then logs in as the test user. For each flag type
 * in the data sheet, runTest clicks that mail's flag in the inbox, searches with the matching
 * flag-type option, and compares every result's flag color with the expected color. tearDown logs
 * out. aFlagType and aFlagColor are paired by index, so the flagColor data needs at least as many
 * entries as flagType.
 */
package com.velsazo.testcase.cmxt.web.webmail.indexinterface.search.advancedsearch;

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
import java.util.Date;

public class ByFlagType extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	private String mailFrom;
	private String mailContent;
	/**
	 * The subject is stamped to the second, which lets runTest find this exact mail in the inbox
	 * by subject.
	 */
	private String mailSubject;
	private String[] aFlagType;
	private String[] aFlagColor;
	
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"qa_author",
				"全文搜索——高级搜索——通过旗帜类型搜索",
				CmTestcaseInfo.Important.Common, 
				CmTestcaseInfo.Version.XT5_0_0,
				"CM-12345",
				"TCM-1644");
	}
	
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();

		domain = settingsItemsManager.getDefaultDomain();	
		userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		mailFrom = dataDriver.getValue(this.getClass().getName(), "mailFrom")+"@"+domain;
		mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
		DateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mailSubject = "The Mail From "+mailFrom+" To: "+userName+" On: " +dateFormat.format(new Date());

		String[] aFlagType_tem = dataDriver.getValue(this.getClass().getName(), "flagType").split(",");
		aFlagType = aFlagType_tem;
		// Colors are split on semicolons rather than commas, so a single entry can contain commas,
		// as CSS color strings such as rgb(...) do.
		String[] aFlagColor_tem = dataDriver.getValue(this.getClass().getName(), "flagColor").split(";");
		aFlagColor = aFlagColor_tem;
		
		stepStart("登录发件人webmail，发送邮件给测试用户，登出");
		ViewObjects loginPage = vPageFac.getLoginPage();
		// Sender and recipient addresses both carry the configured default domain, built from the
		// data-sheet account names.
		Logininterface.loginWebmail(loginPage, mailFrom, pwd, LoginPageElement.XT5StyleLnk);
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(userName+",");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
		// Waits 3 s after Send before logging out of the sender's session.
		WaitManager.waitTime(3000);

		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
		
		stepStart("登录测试账号");
		// setUp ends logged in as the test user, and runTest and tearDown depend on that session.
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	
	protected void tearDown() throws Exception {
		 // logout
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		stepStart("依次标记/取消标记邮件。触发高级搜索面板显示，打开更多选项面板，选择对应旗帜类型，点击确定，检查每个搜索结果中旗帜标记是否正确");	
		ViewObjects indexPage = vPageFac.getIndexPage();
		ViewObjects inboxPage = vPageFac.getInboxPage();
		for(int i=0;i<aFlagType.length;i++){
			// Each iteration returns to the inbox so the setUp mail's row can be found by its
			// subject.
			indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click(); 
			// Hovers over the row before clicking its flag cell. The flag is clicked once per
			// iteration, so its state before search i depends on how many clicks came before, and
			// the order of flagType entries has to follow that.
			inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).moveToElement();
			inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.flag, mailSubject).click();
			indexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
			indexPage.getViewElementNotNull(IndexPageElement.AdvancedSearchLnk).pressEnter();
			// The More link is clicked only while its panel is hidden, keeping the flag-type
			// dropdown reachable on every pass.
			if(!indexPage.getViewElementNotNull(IndexPageElement.MorePnl).isDisplayed())
				indexPage.getViewElementNotNull(IndexPageElement.MoreLnk).click();
			indexPage.getViewElementNotNull(IndexPageElement.FlagTypeDdl).click();
			// Chooses the dropdown option whose text matches aFlagType[i].
			indexPage.searchViewElementNotNull(IndexPageElement.FlagTypeDdlOpt, aFlagType[i]).click();
			indexPage.getViewElementNotNull(IndexPageElement.SearchOKBtn).click();
			
			ViewElement[] aSearchRSFlag = inboxPage.getViewElements(InboxPageElement.WholeSearchRSTbl.flag);
			// The check fails when the search returns no flagged rows; the screenshot is taken
			// either way.
			checker.checkEquals(false, aSearchRSFlag.length==0);
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			
			// Every result's flag, not just the setUp mail's, must carry aFlagColor[i]. The
			// comparison uses the exact string that getCssValue returns for color.
			for(int j=0;j<aSearchRSFlag.length;j++)
				checker.checkEquals(aFlagColor[i], aSearchRSFlag[j].getCssValue("color"));
		}
		stepEnd();
	}

	
	public static void main(String[] args) {
		// Runs this test case alone through the framework's builder.
		CmTestBuilder.runSingleTestcase(new ByFlagType());
	}
}
