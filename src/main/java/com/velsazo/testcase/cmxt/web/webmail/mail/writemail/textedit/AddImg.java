/*
 * Prepares the text-editor image-insertion test. initInfo registers its metadata. setUp reads the
 * credentials and message body from the Excel data driver, keyed by the fully qualified class
 * name, and fixes the HTML tag to look for as "img". It then logs in, and tearDown logs out from
 * the index page. Renaming or moving the class changes the data key, so the sheet must be updated
 * with it.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.textedit;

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

/*
 * 添加图片功能测试
 */

public class AddImg extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	private String mailContent;
	private String nodeName;
	private String propertyName;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "正文编辑框——添加图片功能测试", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-xxxx");
	}

	protected void setUp() throws Exception {
		// 加载数据
		DataDriver excel = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// 加载settings配置
		SettingsItemsManager setManager = SettingsItemsSingleton.getInstance();
		domain = setManager.getDefaultDomain();
		// The data sheet supplies only the local part, and the domain comes from settings; for
		// example "u" and "d" become "u@d".
		userName = excel.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = excel.getValue(this.getClass().getName(), "pwd");
		mailContent = excel.getValue(this.getClass().getName(), "mailContent");
		// The tag name is set in code rather than read from data, because an inserted picture
		// always appears as an img element in the editor.
		nodeName = "img";

		// 登录
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		// Login happens inside the "登录" step so that failures are reported against that step.
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	protected void tearDown() throws Exception {
		// 登出
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		// Logout starts from the index page object, so the session ends no matter which compose
		// state the test left behind.
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {

	}

	public static void main(String[] args) {
		// Runs just this case through the test builder.
		CmTestBuilder.runSingleTestcase(new AddImg());
	}
}
