/*
 * Tests the button in the address book dialog that hides and shows the right-hand
 * selected-contacts area. After login and opening the write-mail page, runTest opens the dialog
 * from the recipient link and clicks the toggle once. It then expects the selected count, the
 * remove-all link and the selected To, CC and BCC lists to be hidden, and after a second click
 * expects all five to be displayed again. setUp logs in with the user from test data plus the
 * default domain, and tearDown logs out from the index page.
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
 * 通讯录弹窗——切换显示/隐藏右侧已选联系人区域功能测试
 *
 */
public class ToggleSelectedBox extends CmTestcase
{
	/**
	 * Set in setUp to the stored user name, an at sign and the default domain; pwd holds the
	 * stored password unchanged.
	 */
	private String userName;
	private String domain;
	private String pwd;

	@Override
	protected void initInfo()
	{
		// The test is registered under its fully qualified class name, which is also the key for
		// its test data row.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_author",
				"通讯录弹窗——切换显示/隐藏右侧已选联系人区域功能测试",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"CM-12345", "TCM-XXX");
	}

	@Override
	protected void setUp() throws Exception
	{
		//获取测试数据
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager setting = SettingsItemsSingleton.getInstance();

		//拼装用户账号，并登录
		domain = setting.getDefaultDomain();
		// Both values come from the data row keyed by this class's fully qualified name.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");

		super.stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		super.stepEnd();
	}

	@Override
	protected void tearDown() throws Exception
	{
		super.stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		super.stepEnd();
	}

	@Override
	public void runTest() throws Exception
	{
		//登录成功后，进入首页
		ViewObjects indexPage = vPageFac.getIndexPage();

		//定位“写信”按钮
		ViewElement writeMailBtn = indexPage
				.getViewElementNotNull(IndexPageElement.WriteMailBtn);

		super.stepStart("点击写信按钮，打开写信页面");
		//点击“写信”按钮，跳转到写信页面
		writeMailBtn.click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();

		//检查当前页面，是否为写信页面
		checker.checkEquals(true, writeMailPage
				.getViewElementNotNull(WriteMailPageElement.WriteMailTab)
				.isDisplayed());
		super.stepEnd();

		// The area is expected to be visible when the dialog opens, since a single click below
		// must hide all five of its elements.
		super.stepStart("点击收件人链接，打开通讯录弹窗后，点击显示/隐藏右侧已选联系人区域按钮，检测已选联系人区域各元素是否显示/隐藏成功");
		//点击“收件人”链接，打开通讯录弹窗
		writeMailPage.getViewElementNotNull(WriteMailPageElement.AddMailToLnk)
				.click();
		//点击显示/隐藏右侧已选联系人区域按钮
		writeMailPage.getViewElementNotNull(
				WriteMailPageElement.ToggleSelectBoxBtn).click();
		// This screenshot records the hidden state. The checks below still use the NotNull lookup
		// and then read isDisplayed, so the five elements are expected to stay in the page with
		// only their visibility turned off.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

		//检测已选联系人的总人数是否隐藏
		checker.checkEquals(false, writeMailPage
				.getViewElementNotNull(WriteMailPageElement.SelectedCountTxtMsg)
				.isDisplayed());
		//检测全部移除链接是否隐藏
		checker.checkEquals(false, writeMailPage
				.getViewElementNotNull(
						WriteMailPageElement.RemoveAllSelectedLink)
				.isDisplayed());
		//检测已选收件人列表是否隐藏
		checker.checkEquals(false, writeMailPage
				.getViewElementNotNull(WriteMailPageElement.SelectedMailToLst)
				.isDisplayed());
		//检测已选抄送人列表是否隐藏
		checker.checkEquals(false, writeMailPage
				.getViewElementNotNull(WriteMailPageElement.SelectedMailCCLst)
				.isDisplayed());
		//检测已选密送人列表是否隐藏
		checker.checkEquals(false, writeMailPage
				.getViewElementNotNull(WriteMailPageElement.SelectedMailBCCLst)
				.isDisplayed());

		//再次点击显示/隐藏右侧已选联系人区域按钮
		writeMailPage.getViewElementNotNull(
				WriteMailPageElement.ToggleSelectBoxBtn).click();
		// The second click must restore the same five elements, so the checks below mirror those
		// above with true in place of false; if only some reappear, the matching check fails.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

		//检测已选联系人的总人数是否显示
		checker.checkEquals(true, writeMailPage
				.getViewElementNotNull(WriteMailPageElement.SelectedCountTxtMsg)
				.isDisplayed());
		//检测全部移除链接是否显示
		checker.checkEquals(true, writeMailPage
				.getViewElementNotNull(
						WriteMailPageElement.RemoveAllSelectedLink)
				.isDisplayed());
		//检测已选收件人列表是否显示
		checker.checkEquals(true, writeMailPage
				.getViewElementNotNull(WriteMailPageElement.SelectedMailToLst)
				.isDisplayed());
		//检测已选抄送人列表是否显示
		checker.checkEquals(true, writeMailPage
				.getViewElementNotNull(WriteMailPageElement.SelectedMailCCLst)
				.isDisplayed());
		//检测已选密送人列表是否显示
		checker.checkEquals(true, writeMailPage
				.getViewElementNotNull(WriteMailPageElement.SelectedMailBCCLst)
				.isDisplayed());
		super.stepEnd();
	}

	public static void main(String[] args)
	{
		// Runs only this testcase through the builder, so it can be started on its own.
		CmTestBuilder.runSingleTestcase(new ToggleSelectedBox());
	}
}
