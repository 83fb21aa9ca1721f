/*
 * Prepares the simple-template compose test by registering its metadata, logging in during setUp
 * and logging out during tearDown. setUp reads the user name and password from the Excel data
 * driver, keyed by this class's fully qualified name. It joins the user name to the settings'
 * default domain to form the login address. The session that setUp opens through the login page is
 * the one tearDown closes through the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.template;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * 写信模板——创建简单模板
 */

public class NewSimpleTemplate extends CmTestcase {
	/**
	 * Comes from the shared settings rather than the data sheet, so every case in one run logs
	 * into the same domain.
	 */
	private String domain;
	private String userName;
	private String pwd;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "写信模板——创建简单模板", CmTestcaseInfo.Important.Highest,
				CmTestcaseInfo.Version.XT5_0_4, "CM-12345", "TCM-xxxx");
	}

	protected void setUp() throws Exception {
		// 加载数据
		DataDriver excel = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// 加载settings配置
		SettingsItemsManager setManager = SettingsItemsSingleton.getInstance();
		domain = setManager.getDefaultDomain();
		// The sheet holds only the local part; a value "u" with domain "d" gives the login "u@d".
		userName = excel.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = excel.getValue(this.getClass().getName(), "pwd");

		// 登录
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		// The XT5StyleLnk element picks the style link on the login page before the credentials
		// are submitted.
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	protected void tearDown() throws Exception {
		// 登出
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
	}

	public static void main(String[] args) {
		// Runs only this case through the test builder, which is handy when debugging it alone.
		CmTestBuilder.runSingleTestcase(new NewSimpleTemplate());
	}

}
