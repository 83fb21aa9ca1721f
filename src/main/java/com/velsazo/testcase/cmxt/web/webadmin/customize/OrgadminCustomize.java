/*
 * Customizes the organization's login page in webadmin, then checks that it works from webmail.
 * setUp reads credentials, two image-name lists and the expected display name from the Excel data
 * driver, appends a hosts entry for mail.<domain> and logs in to webadmin. runTest opens the
 * customization page in a new window, uploads a logo and a background, saves, then opens
 * mail.<domain> and logs in to webmail with the same account. Because runTest ends inside webmail,
 * tearDown logs out through the webmail logout service and index page.
 */
package com.velsazo.testcase.cmxt.web.webadmin.customize;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.customize.CustomLoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * 
 * 用例描述：组织管理员管理台新定制登录页
 * 
 * 测试步骤： 1、登录管理员管理台 2、点击企业定制，选择新登录页定制 3、上传logo图片和背景图片 4、保存添加
 * 5、登录定制后的webmail端 6、输入账号，密码；能成功登录成功
 * 
 * 预期结果：管理员管理台新定制登录页成功；新定制的登录页登录正常
 * 
 */
public class OrgadminCustomize extends CmTestcase {
	/**
	 * Read from the data sheet without an "@" domain suffix, and used for both the webadmin and
	 * the webmail login.
	 */
	private String userName;
	private String domain;
	private String pwd;
	private String[] fileName;
	/**
	 * Background image names, split on commas in the same way as fileName, which holds the logo
	 * names.
	 */
	private String[] fileNameII;
	/**
	 * The text that the user-name element on the webmail index page must show after login.
	 */
	private String trueName;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qauser",
				"组织管理员定制登录页--webmail正常登录", CmTestcaseInfo.Important.High,
				CmTestcaseInfo.Version.XT5_0_4, "CM-XXX", "TCM-XXX");
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setUp() throws Exception {

		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);

		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();

		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName");
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");

		fileName = dataDriver.getValue(this.getClass().getName(), "fileName")
				.split(",");
		fileNameII = dataDriver.getValue(this.getClass().getName(),
				"fileNameII").split(",");

		trueName = dataDriver.getValue(this.getClass().getName(), "trueName");

		// map mail.<domain> to the test server so the customized login page can be opened
		FileManager addContent = new FileManager();
		// The appended text is a CRLF followed by "<server address> mail.<domain>", e.g. "...
		// mail.example.com". The fixed Windows path ties this step to a Windows host that can
		// write that file.
		addContent.addContent("C:\\Windows\\System32\\drivers\\etc\\hosts",
				"\r\n" + settingsItemsManager.getServerAddress() + " mail."
						+ domain);

		// The hosts entry is written before login, so it exists when runTest later opens
		// mail.<domain>.
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		// The webmail index page is used here because runTest leaves the browser logged in to
		// webmail, not webadmin.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		stepStart("点击企业定制，选择新登录页定制");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		ViewObjects customLoginPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.CustomLoginPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.ErpCustomLbl)
				.click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.ErpCustom.CustomLoginLlb).click();

		// The customization page opens in another window. The half-second pause comes before
		// switching, and later lookups on customLoginPage depend on that switch.
		WaitManager.waitTime(500L);
		vPageFac.getViewBrowser().switchToNewWindow();
		stepEnd();

		stepStart("更改logo及背景图片");
		customLoginPage.getViewElementNotNull(
				CustomLoginPageElement.InputLogoBtn).click();
		// The logo and background are uploaded separately, each after its own chooser button is
		// clicked and each followed by a half-second pause.
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		WaitManager.waitTime(500L);

		customLoginPage.getViewElementNotNull(
				CustomLoginPageElement.InputBackgroundBtn).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileNameII);
		WaitManager.waitTime(500L);

		customLoginPage.getViewElementNotNull(
				CustomLoginPageElement.CopyRight).setText("示例科技");
		customLoginPage.getViewElementNotNull(CustomLoginPageElement.NextBtn)
				.click();
		customLoginPage.getViewElementNotNull(
				CustomLoginPageElement.SaveLoginPageBtn).click();
		stepEnd();

		stepStart("登录新定制的登录页，输入用户名密码");
		// This address reaches the test server through the hosts entry written in setUp.
		vPageFac.getViewBrowser().open("mail." + domain);
		ViewObjects loginPage = vPageFac.getLoginPage();
		// Logs in with the same account used for webadmin, passing XT5StyleLnk as the login-page
		// element.
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		ViewObjects webmailIndexPage = vPageFac.getIndexPage();

		// Hovering over the account label comes first, then a half-second pause, before the
		// user-name text is read and compared with trueName.
		webmailIndexPage.getViewElementNotNull(
				IndexPageElement.AccountLbl).moveToElement();
		WaitManager.waitTime(500L);
		checker.checkEquals(trueName, webmailIndexPage.getViewElementNotNull(
				IndexPageElement.UserName).getText());
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new OrgadminCustomize());
	}
}
