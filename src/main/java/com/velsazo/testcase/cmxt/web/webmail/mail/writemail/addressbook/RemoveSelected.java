/*
 * Checks that removing contacts one at a time from the address book dialog also clears them from
 * the To, CC and BCC fields of a new message. setUp builds full addresses from Excel data and the
 * default domain, then logs in. runTest types those addresses into the three fields and opens the
 * dialog from the To link. It then clicks every remove link, checking after each click that the
 * selected count drops by one. Last, it confirms the dialog and checks that no field still shows
 * an address. tearDown logs out from the index page.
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

public class RemoveSelected extends CmTestcase{
	
	/**
	 * Full login address, built in setUp as the data value plus "@" and the default domain.
	 */
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Full addresses for the To field; the lengths of the three arrays add up to the number of
	 * remove links runTest expects.
	 */
	private String[] aMailTo;
	private String[] aMailCC;
	private String[] aMailBCC;
	

	/**
	 * Registers the case name, a title, an importance level and a product version with the
	 * framework.
	 */
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"qa_author", "通讯录弹窗——移除已选择联系人功能测试",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345",
				"TCM-XXX");
	}
	protected void setUp() throws Exception {	
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		aMailTo = dataDriver.getValue(this.getClass().getName(), "mailTo").split(",");
		for (int i = 0; i < aMailTo.length; i++) {
			aMailTo[i] = aMailTo[i] + "@" + domain;
		}
		aMailCC = dataDriver.getValue(this.getClass().getName(), "mailCC").split(",");
		for (int i = 0; i < aMailCC.length; i++) {
			aMailCC[i] = aMailCC[i] + "@" + domain;
		}
		aMailBCC = dataDriver.getValue(this.getClass().getName(), "mailBCC").split(",");
		for (int i = 0; i < aMailBCC.length; i++) {
			aMailBCC[i] = aMailBCC[i] + "@" + domain;
		}
		// Logging in here means runTest starts on the webmail index page.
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
		// The compose page is fetched only after the click, so its elements belong to the page
		// that just opened.
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(
				WriteMailPageElement.WriteMailTab).isDisplayed());
		stepEnd();
		stepStart("在收件人栏、抄送栏及密送栏中先输入对应的邮件地址。点击收件人链接打开通讯录弹窗，各个已选联系人列表均不为空");
		// The BCC field is hidden until this link is clicked, and the BCC loop below needs it.
		writeMailPage.getViewElementNotNull(
				WriteMailPageElement.ShowBCCLnk).click();
		// Clicking the list area first puts focus in the matching input before any typing.
		writeMailPage.getViewElementNotNull(
				WriteMailPageElement.MailToListTxt).click();
		for (int i = 0; i < aMailTo.length; i++) {
			writeMailPage.getViewElementNotNull(
					WriteMailPageElement.MailToTxt).addText(aMailTo[i] + ",");
			writeMailPage.getViewElementNotNull(
					WriteMailPageElement.MailToTxt).pressEnter();
		}
		writeMailPage.getViewElementNotNull(
				WriteMailPageElement.MailCCListTxt).click();
		for (int i = 0; i < aMailCC.length; i++) {
			writeMailPage.getViewElementNotNull(
					WriteMailPageElement.MailCCTxt).addText(aMailCC[i] + ",");
			writeMailPage.getViewElementNotNull(
					WriteMailPageElement.MailCCTxt).pressEnter();
		}
		writeMailPage.getViewElementNotNull(
				WriteMailPageElement.MailBCCListTxt).click();
		for (int i = 0; i < aMailBCC.length; i++) {
			writeMailPage.getViewElementNotNull(
					WriteMailPageElement.MailBCCTxt).addText(aMailBCC[i] + ",");
			writeMailPage.getViewElementNotNull(
					WriteMailPageElement.MailBCCTxt).pressEnter();
		}
		// The dialog opened from the To link should list as selected every address entered in all
		// three fields.
		writeMailPage.getViewElementNotNull(
				WriteMailPageElement.AddMailToLnk).click();
		stepEnd();
		stepStart("检测移除链接的个数是否与所选的所有联系人（包括收件人、密送、抄送）一致。逐个点击移除并检测已选联系人的数量变化。所有点击完后，检查各个联系人列表是否为空");
		// Worked example: 2 To, 1 CC and 1 BCC address give 4 expected remove links.
		int contactCount = aMailTo.length+ aMailCC.length + aMailBCC.length;
		// The links are collected once before any click, and the loop keeps using these same
		// handles after each removal.
		ViewElement[] aRemoveSelectedLnk = writeMailPage.getViewElements(
				WriteMailPageElement.RemoveSelectedLnk);
		checker.checkEquals(contactCount, aRemoveSelectedLnk.length);
		for (int i = 0; i < aRemoveSelectedLnk.length; i++) {
			aRemoveSelectedLnk[i].click();
			// Pre-decrement, so with 4 contacts the checks expect 3, 2, 1 and then 0 selected
			// entries.
			checker.checkEquals(--contactCount, writeMailPage.getViewElements(
					WriteMailPageElement.SelectedTxtMsg).length);
		}
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkNotNull(writeMailPage.getViewElements(
				WriteMailPageElement.SelectedTxtMsg));
		stepEnd();
		stepStart("点击确定，检查各栏是否成功移除联系人");
		// Confirming applies the emptied selection back to the compose fields.
		writeMailPage.getViewElementNotNull(
				WriteMailPageElement.DialogOKBtn).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// getViewElementAllowNull can return null, so this passes only when the To field shows no
		// address entry.
		checker.checkNull(writeMailPage.getViewElementAllowNull(
				WriteMailPageElement.MailToTxtMsg));
		checker.checkNull(writeMailPage.getViewElementAllowNull(
				WriteMailPageElement.MailCCTxtMsg));
		checker.checkNull(writeMailPage.getViewElementAllowNull(
				WriteMailPageElement.MailBCCTxtMsg));
		stepEnd();
	}
	
	
	/**
	 * Runs this case alone through CmTestBuilder, outside a suite.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new RemoveSelected());

	}

}
