/*
 * Checks the search box of the address book dialog, which opens from the To, CC and BCC links of a
 * new message. setUp reads a list of condition names from Excel data. It then reads, for each
 * name, a comma-separated list of search terms into lsCondition and logs in. runTest opens the
 * compose page and, for each of the three links in turn, opens the dialog and checks that it is
 * displayed. It submits every term and checks that each returned email cell contains that term,
 * then cancels the dialog before the next link. tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.addressbook;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.util.ArrayList;
import java.util.List;

public class SearchContact extends CmTestcase {
	
	private String userName;
	private String domain;
	private String pwd;
	private String[] aConditionName;
	/**
	 * Holds one array of search terms per condition name, in the order the names are listed; setUp
	 * appends to it and runTest only reads it.
	 */
	private List<String[]> lsCondition = new ArrayList<String[]>();

	
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"qa_author", "通讯录弹窗——搜索联系人功能测试",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345",
				"TCM-XXX");
	}
	protected void setUp() throws Exception {	
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		// Example: a conditionName of "byName,byMail" and a byName cell of "li,wang" make the
		// first lsCondition entry {"li", "wang"}.
		aConditionName  = dataDriver.getValue(this.getClass().getName(), "conditionName").split(",");
		for (int i = 0; i < aConditionName.length; i++) {
			// Each condition name is used as a data column key, so every listed name needs a
			// column of its own in the data source.
			lsCondition.add(dataDriver.getValue(this.getClass().getName(), aConditionName[i]).split(","));
		}
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}
	
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	@Override
	public void runTest() throws Exception {
		ViewObjects indexPage = vPageFac.getIndexPage();
		ViewElement writeMailBtn = indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn);
		stepStart("点击写信按钮，打开写信页面");
		writeMailBtn.click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(
				WriteMailPageElement.WriteMailTab).isDisplayed());
		stepEnd();
		stepStart("点击收件人链接，检测是否打开通讯录弹窗，并进行条件搜索，检测搜索结果");
		// Opens the address book dialog for the To field; the check below fails the step if the
		// dialog is not displayed.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.AddMailToLnk).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(
				WriteMailPageElement.SystemDialog).isDisplayed());
		// The search box is looked up once per dialog opening and reused for every term.
		ViewElement addrSearchTxt = writeMailPage.getViewElementNotNull(
				WriteMailPageElement.AddrSearchTxt);
		// Every term from every condition runs in the same dialog session, in list order.
		for (int i = 0; i < lsCondition.size(); i++) {
			for (int j = 0; j < lsCondition.get(i).length; j++) {
				addrSearchTxt.setText(lsCondition.get(i)[j]);
				addrSearchTxt.pressEnter();
				ViewElement[] aSearchResult = writeMailPage.getViewElements(
						WriteMailPageElement.ContactTbl.ContactEmailCol);
				// When a search returns no email cells, this loop does not run, so no check is
				// made for that term.
				for (int k = 0; k < aSearchResult.length; k++) {
					vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
					// Passes when the term appears anywhere inside the email text, not only when
					// the two are equal.
					checker.checkContains(lsCondition.get(i)[j], aSearchResult[k].getText());
				}
			}
		}
		// Cancel closes the dialog without selecting anyone, so the CC link can be reached next.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogCancelBtn).click();
		stepEnd();
		stepStart("打开抄送，点击抄送链接，检测是否打开通讯录弹窗，并进行条件搜索，检测搜索结果");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.AddMailCCLnk).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(
				WriteMailPageElement.SystemDialog).isDisplayed());
		// Looked up again because the dialog was closed and reopened.
		addrSearchTxt = writeMailPage.getViewElementNotNull(
				WriteMailPageElement.AddrSearchTxt);
		for (int i = 0; i < lsCondition.size(); i++) {
			for (int j = 0; j < lsCondition.get(i).length; j++) {
				addrSearchTxt.setText(lsCondition.get(i)[j]);
				addrSearchTxt.pressEnter();
				ViewElement[] aSearchResult = writeMailPage.getViewElements(
						WriteMailPageElement.ContactTbl.ContactEmailCol);
				for (int k = 0; k < aSearchResult.length; k++) {
					vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
					checker.checkContains(lsCondition.get(i)[j], aSearchResult[k].getText());
				}
			}
		}
		writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogCancelBtn).click();
		stepEnd();
		stepStart("打开密送，点击密送链接，检测是否打开通讯录弹窗，并进行条件搜索，检测搜索结果");
		// The BCC link only appears after this click reveals the BCC field.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.ShowBCCLnk).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.AddMailBCCLnk).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(
				WriteMailPageElement.SystemDialog).isDisplayed());
		addrSearchTxt = writeMailPage.getViewElementNotNull(
				WriteMailPageElement.AddrSearchTxt);
		for (int i = 0; i < lsCondition.size(); i++) {
			for (int j = 0; j < lsCondition.get(i).length; j++) {
				addrSearchTxt.setText(lsCondition.get(i)[j]);
				addrSearchTxt.pressEnter();
				ViewElement[] aSearchResult = writeMailPage.getViewElements(WriteMailPageElement.ContactTbl.ContactEmailCol);
				for (int k = 0; k < aSearchResult.length; k++) {
					vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
					checker.checkContains(lsCondition.get(i)[j], aSearchResult[k].getText());
				}
			}
		}
		// Closes the last dialog so tearDown can log out from the page.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogCancelBtn).click();
		stepEnd();
	}
	
	
	/**
	 * Runs this case alone through CmTestBuilder, outside a suite.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new SearchContact());

	}

}
