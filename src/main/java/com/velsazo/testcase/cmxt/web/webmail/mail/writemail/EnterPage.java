/*
 * Drives the webmail UI to check that the write-mail page opens from the index page. setUp reads
 * the account, password and expected tab title from the Excel data driver and logs in. runTest
 * clicks the write button, saves a screenshot, and checks that the write-mail tab is shown along
 * with a tab label and close control found by the expected title. tearDown logs out from the index
 * page.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail;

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

public class EnterPage extends CmTestcase {
	private String userName;//用户名
	private String domain;//域
	private String pwd;//密码
	private String tabTitle;//tab标题
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester_b", "打开写信页面", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-28");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager uiItemsManager = SettingsItemsSingleton.getInstance();
		domain = uiItemsManager.getDefaultDomain();
		// The login name is the data value joined to the default domain with "@".
		userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		// tabTitle must match the text shown on the opened tab, since it is the search key for
		// both tab checks.
		tabTitle = dataDriver.getValue(this.getClass().getName(), "tabTitle");
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		stepEnd();
	}//end setUp

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		ViewObjects indexPage = vPageFac.getIndexPage();
		// The button is looked up before the step starts, so a missing button fails outside the
		// step.
		ViewElement writeMailBtn = indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn);
		stepStart("点击写信按钮，打开写信页面");
		writeMailBtn.click();
		// The screenshot is named after the class and taken right after the click, before any
		// check runs.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		// The tab label and close control are searched on the index page, not the write page,
		// using tabTitle as the key.
		checker.checkEquals(true, indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, tabTitle).isDisplayed());
		checker.checkEquals(true, indexPage.searchViewElementNotNull(IndexPageElement.TabCloseLbl, tabTitle).isDisplayed());
		stepEnd();

	}//end runTest
	public static void main(String[]args){
		// Runs this case on its own through the test builder.
		CmTestBuilder.runSingleTestcase(new EnterPage());
	}
}
