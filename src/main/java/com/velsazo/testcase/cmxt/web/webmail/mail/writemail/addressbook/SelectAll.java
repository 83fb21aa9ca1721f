/*
 * Tests the select-all checkbox in the organization address book dialog on the write-mail page
 * over three clicks. The first click should tick every contact row and fill the dialog's
 * selected-recipient area. The second should untick every row and empty that area. The third
 * selects all again, and the OK button then commits the selection to the recipient field. setUp
 * logs in with an account built from test data, runTest expects that session and starts on the
 * index page, and tearDown logs out from the index page.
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
 * 通讯录弹窗——全选/全不选联系人功能测试
 */
public class SelectAll extends CmTestcase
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
		// The test is registered under its fully qualified class name, the same key setUp uses to
		// read its test data.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_author",
				"通讯录弹窗——全选/全不选联系人功能测试", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-XXX");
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
		// Both values come from the data row keyed by this class's fully qualified name, so that
		// row must have userName and pwd entries.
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
		// The page object is fetched after the click, once the write-mail view has been opened.
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();

		//检查当前页面，是否为写信页面
		checker.checkEquals(true, writeMailPage
				.getViewElementNotNull(WriteMailPageElement.WriteMailTab)
				.isDisplayed());
		super.stepEnd();

		super.stepStart("点击收件人链接，点击组织通讯录链接，点击联系人列表的全选复选框，检测是否选中全部联系人，以及对应收件人栏的显示");
		//点击收件人链接，打开通讯录弹窗
		writeMailPage.getViewElementNotNull(WriteMailPageElement.AddMailToLnk)
				.click();
		//点击通讯录弹窗左侧的“组织通讯录”链接，显示组织通讯录界面
		writeMailPage.getViewElementNotNull(WriteMailPageElement.OrgAddrBookLnk)
				.click();
		//点击"全选"复选框
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SelectAllChk)
				.click();
		//获取联系人列表各行—— 复选框控件
		ViewElement[] aSelectedChk = writeMailPage
				.getViewElements(WriteMailPageElement.ContactTbl.ContactChkCol);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		//判断每一个联系人的复选框，是否选中
		for (int i = 0; i < aSelectedChk.length; i++)
		{
			// After the first click every row's checkbox must be selected; with no rows the loop
			// does nothing and only the recipient check below applies.
			checker.checkEquals(true, aSelectedChk[i].isSelected());
		}
		//判断收件人栏中，是否已经添加了用户
		checker.checkNotNull(writeMailPage
				.getViewElements(WriteMailPageElement.SelectedMailToTxtMsg));
		super.stepEnd();

		super.stepStart("再次点击联系人列表的全选复选框，检测是否取消选中全部联系人，以及对应收件人栏的显示");
		//再次点击"全选"复选框
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SelectAllChk)
				.click();
		// The rows are fetched again after the second click, so the loop reads them in their
		// current state and not as captured in the previous step.
		aSelectedChk = null;
		aSelectedChk = writeMailPage
				.getViewElements(WriteMailPageElement.ContactTbl.ContactChkCol);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		//判断每一个联系人的复选框，是否选中
		for (int i = 0; i < aSelectedChk.length; i++)
		{
			// Every row must now be unselected. The lookup below may return null, because after
			// deselection the selected-recipient entry is expected to be absent.
			checker.checkEquals(false, aSelectedChk[i].isSelected());
		}
		//判断收件人栏中，是否已经添加了用户
		checker.checkNull(writeMailPage
				.getViewElementAllowNull(WriteMailPageElement.SelectedMailToTxtMsg));
		super.stepEnd();

		// This click selects all again from the cleared state. After OK, the check reads the
		// compose form's recipient field, MailToTxtMsg, not the dialog's selected list.
		super.stepStart("点击全选复选框来选中所有联系人，点击确定，检查是否添加到收件人栏");
		//点击全选复选框
		writeMailPage.getViewElementNotNull(WriteMailPageElement.SelectAllChk)
				.click();
		//点击确定按钮，保存选择好的联系人
		writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn)
				.click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

		//判断收件人栏中，是否已经添加了用户
		checker.checkNotNull(writeMailPage
				.getViewElements(WriteMailPageElement.MailToTxtMsg));
		super.stepEnd();
	}

	public static void main(String[] args)
	{
		// Runs only this testcase through the builder, so it can be started on its own.
		CmTestBuilder.runSingleTestcase(new SelectAll());
	}
}
