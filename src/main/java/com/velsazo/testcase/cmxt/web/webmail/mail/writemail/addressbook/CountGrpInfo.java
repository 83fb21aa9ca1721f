/*
 * Logs into webmail, opens the compose page and confirms its tab is shown, as the first stage of
 * checking the member counts the address-book dialog shows for each organisation or department.
 * setUp reads the account from the Excel data driver and logs in, runTest works in that session,
 * and tearDown logs out from the index page.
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

/**
 * CountGrpInfo.java
 * 
 * @Description 通讯录弹窗——当前选择组织/部门信息统计功能测试
 * 
 */
public class CountGrpInfo extends CmTestcase {

	private String userName;
	private String domain;
	private String pwd;

	/**
	 * 初始化数据并登录
	 * 
	 * @throws Exception
	 */
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);

		SettingsItemsManager mgr = SettingsItemsSingleton.getInstance();
		// The domain comes from the same settings singleton that the other address-book tests
		// read.
		this.domain = mgr.getDefaultDomain();

		this.userName = dataDriver.getValue(this.getClass().getName(),
				"userName") + "@" + domain;
		this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");

		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		// XT5StyleLnk selects the login style; all three tests here log in the same way.
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		stepEnd();

		return;
	}

	/**
	 * 初始化信息
	 */
	protected void initInfo() {

		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester",
				"通讯录弹窗——当前选择组织/部门信息统计功能测试",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-XXX");

		return;

	}

	/**
	 * 清理环境
	 * 
	 * @throws Exception
	 */
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
		return;
	}

	/**
	 * 执行测试用例：
	 * 目的：确认通讯录中各组织/部门显示的联系人统计是否正确
	 * 执行步骤： 步骤一：点击写信按钮，打开写信页面 预期结果：出现写信tab页
	 * 步骤二：登录进入webadmin，搜索在通讯录中显示的相关对象，记录数据作为对比的期望值
	 * 步骤三：点击收件人出现通讯录弹窗，查看默认组织下显示的统计是否正确
	 * 步骤二、三目前只记录步骤，未做检查
	 * @see com.velsazo.framework.CmTestcase#runTest()
	 */
	public void runTest() throws Exception {
		/**
		 * 1. 点击主页面写信按钮，转换页面到写信页面
		 */
		ViewObjects indexPage = vPageFac.getIndexPage();
		ViewElement WriteMailBtn = indexPage
				.getViewElementNotNull(IndexPageElement.WriteMailBtn);

		stepStart("点击写信按钮，打开写信页面");
		WriteMailBtn.click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		// The compose page object is fetched only after the click, and the step passes when its
		// write-mail tab is displayed.
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(
				WriteMailPageElement.WriteMailTab).isDisplayed());
		stepEnd();

		/**
		 * 2. 登录进入webadmin，搜索在通讯录中显示的相关对象，记录数据作为对比的期望值
		 */
		stepStart("登录进入webadmin，搜索在通讯录中显示的相关对象，记录数据作为对比的期望值");
		stepEnd();

		/**
		 * 3. 点击收件人出现通讯录弹窗，查看默认组织下显示的统计是否正确
		 */
		stepStart("点击收件人出现通讯录弹窗，查看默认组织下显示的统计是否正确");
		stepEnd();
	}

	/**
	 * 编写Main方法启动测试
	 */
	public static void main(String[] args) {
		// Builds a new instance and hands it to CmTestBuilder, so this case can be started on its
		// own.
		CmTestBuilder.runSingleTestcase(new CountGrpInfo());
	}

}
