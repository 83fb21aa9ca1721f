/*
 * Checks that a newly created default signature is put into the body of a new message, by driving
 * the webmail UI. setUp reads the account name, password, signature title and signature content
 * from the Excel data sheet keyed by this class name, then logs in. runTest opens the signature
 * tab in settings, creates the signature, makes it the default, opens the compose page and checks
 * its body. tearDown logs out. All three steps work through pages from vPageFac, so runTest
 * depends on the session that setUp opened.
 */
package com.velsazo.testcase.cmxt.web.webmail.setting.account;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SettingPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

public class SignatureSet extends CmTestcase {

	protected void initInfo() {
		// Records the test's metadata: the class name as its identifier, a Chinese description of
		// the signature settings test, its importance and its target version.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester1",
				"设置中心——账号信息——签名档设置部分功能测试", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-1644");
	}

	private String userName;
	private String domain;
	private String pwd;
	private String signatureTitle;
	private String signatureContent;

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingInfo = SettingsItemsSingleton
				.getInstance();

		domain = settingInfo.getDefaultDomain();
		// The sheet holds only the local part of the account, so "@" and the configured default
		// domain are appended to form the full login name.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		signatureTitle = dataDriver.getValue(this.getClass().getName(),
				"signatureTitle");
		signatureContent = dataDriver.getValue(this.getClass().getName(),
				"signatureContent");

		/***************************************************************
		 * STEP 1
		 **************************************************************/
		stepStart("登录测试账号");

		ViewObjects index = vPageFac
				.getLoginPage();
		// The XT5StyleLnk element picks which login style is used before the credentials are
		// submitted.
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
		 * STEP 1:进入设置中心——账号信息——签名档设置标签页。
		 */
		stepStart("进入设置中心——账号信息——签名档设置标签页");

		ViewObjects index = vPageFac
				.getIndexPage();
		// Settings is reached in two clicks: the more-operations icon opens the aside bar, and
		// then that bar's settings icon is clicked.
		index.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
		index.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn)
				.click();

		ViewObjects setting=vPageFac.getSettingPage();
		
		setting.getViewElementNotNull(SettingPageElement.AccountLnk)
				.click();
		setting.getViewElementNotNull(SettingPageElement.SignatureTabLbl)
				.click();
		stepEnd();

		/*
		 * STEP 2-1
		 * 测试点：点击新建签名按钮，输入签名标题和内容，点击确定，选择刚才新建的签名档设为默认签名，并点击保存更改（保存按钮逻辑未明，暂无需点击）
		 */
		stepStart("点击新建签名按钮，输入签名标题和内容，点击确定，选择刚才新建的签名档设为默认签名，并点击保存更改（保存按钮逻辑未明，暂无需点击）");
		
		setting.getViewElementNotNull(SettingPageElement.NewSignatureBtn)
				.click();
		// The title field is set, replacing its text, while the content below is appended with
		// addText.
		setting.getViewElementNotNull(SettingPageElement.SignatureTitleTxt)
				.setText(signatureTitle);
		setting.getViewElementNotNull(SettingPageElement.SignatureContentTxt)
				.addText(signatureContent);
		setting.getViewElementNotNull(SettingPageElement.SignatureConfirmBtn)
				.click();
		// The new entry is found in the signature list by the title just entered, and it must be
		// selected before the set-default icon is clicked.
		setting.searchViewElementNotNull(SettingPageElement.SignatureLbl,
				signatureTitle).click();
		setting.getViewElementNotNull(SettingPageElement.SetDefSignatureIco)
				.click();

		stepEnd();

		/*
		 * STEP 2-2
		 * 测试点：进入写信页，检查正文内容是否包含签名档内容
		 */
		stepStart("进入写信页，检查正文内容是否包含签名档内容");

		index.getViewElementNotNull(
				IndexPageElement.MailIcn).click();

		index.getViewElementNotNull(
				IndexPageElement.WriteMailBtn).click();
		
		// The screenshot is named after the class and is taken on the compose page before its body
		// is checked.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

		ViewObjects write = vPageFac.getWriteMailPage();
		// This is a contains check rather than an equality check, because the body may hold other
		// text around the signature.
		checker.checkContains(signatureContent, write.getViewElementNotNull(
				WriteMailPageElement.HMailContentTxt).getText());
		stepEnd();

	}

	public static void main(String[] args) {
		// Lets this test case be run on its own through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new SignatureSet());
	}
}
