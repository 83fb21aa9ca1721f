/*
 * Tests that addresses typed directly into the To, CC and BCC fields of the write-mail page show
 * up in the matching selected lists of the address book dialog when it is opened from the
 * recipient link. setUp reads the login and three comma-separated address lists from test data,
 * appends the default domain to each entry and logs in. runTest then types each list into its
 * field, opens the dialog, checks the three selected lists and confirms with OK. tearDown logs out
 * from the index page.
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
 * 测试弹窗显示联系人方式
 *
 */
public class ShowWrittenContact extends CmTestcase
{
	/**
	 * Set in setUp to the stored user name, an at sign and the default domain; pwd holds the
	 * stored password unchanged.
	 */
	private String userName;
	private String domain;
	private String pwd;

	/**收件人地址**/
	private String[] aMailTo;

	/**抄送人地址**/
	private String[] aMailCC;

	/**密送人地址**/
	private String[] aMailBCC;

	@Override
	protected void initInfo()
	{
		// The test is registered under its fully qualified class name, which is also the key for
		// its test data row.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_author",
				"通讯录弹窗——弹窗显示收件人栏已填写联系人功能测试",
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
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");

		// A value of a,b splits into two entries, and the loop appends the at sign and default
		// domain to each. String.split drops trailing empty pieces, but an empty value still gives
		// one entry, which becomes just the at sign and domain.
		aMailTo = dataDriver.getValue(this.getClass().getName(), "mailTo")
				.split(",");
		for (int i = 0; i < aMailTo.length; i++)
		{
			aMailTo[i] = aMailTo[i] + "@" + domain;
		}
		// The CC list follows the same split-and-append rule as the To list.
		aMailCC = dataDriver.getValue(this.getClass().getName(), "mailCC")
				.split(",");
		for (int i = 0; i < aMailCC.length; i++)
		{
			aMailCC[i] = aMailCC[i] + "@" + domain;
		}
		// The BCC list follows the same rule.
		aMailBCC = dataDriver.getValue(this.getClass().getName(), "mailBCC")
				.split(",");
		for (int i = 0; i < aMailBCC.length; i++)
		{
			aMailBCC[i] = aMailBCC[i] + "@" + domain;
		}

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

		super.stepStart("在收件人栏、抄送栏及密送栏中先输入对应的邮件地址。点击收件人链接打开通讯录弹窗，各个已选联系人列表均不为空");
		//点击密送链接，显示密送栏
		writeMailPage.getViewElementNotNull(WriteMailPageElement.ShowBCCLnk)
				.click();
		//输入收件人
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt)
				.click();
		// The To list box is clicked first. Each address is then typed with a trailing comma and
		// followed by Enter, so two addresses mean two type-and-Enter rounds.
		for (int i = 0; i < aMailTo.length; i++)
		{
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
					.addText(aMailTo[i] + ",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt)
					.pressEnter();
		}

		//输入抄送人
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailCCListTxt)
				.click();
		for (int i = 0; i < aMailCC.length; i++)
		{
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailCCTxt)
					.addText(aMailCC[i] + ",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailCCTxt)
					.pressEnter();
		}

		//输入密送人
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailBCCListTxt)
				.click();
		// Typing here relies on the BCC field having been revealed by the ShowBCCLnk click at the
		// start of this step.
		for (int i = 0; i < aMailBCC.length; i++)
		{
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailBCCTxt)
					.addText(aMailBCC[i] + ",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailBCCTxt)
					.pressEnter();
		}
		//点击收件人链接，打开通讯录弹窗
		writeMailPage.getViewElementNotNull(WriteMailPageElement.AddMailToLnk)
				.click();
		// The screenshot is taken with the dialog open and before the checks, so it records the
		// three selected lists.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

		//检测弹窗中的“已选收件人”不为空
		checker.checkNotNull(writeMailPage
				.getViewElements(WriteMailPageElement.SelectedMailToTxtMsg));
		//检测弹窗中的“已选抄送人”不为空
		checker.checkNotNull(writeMailPage
				.getViewElements(WriteMailPageElement.SelectedMailCCTxtMsg));
		//检测弹窗中的“已选密送人”不为空
		checker.checkNotNull(writeMailPage
				.getViewElements(WriteMailPageElement.SelectedMailBCCTxtMsg));

		//点击确定按钮，保存选择好的联系人
		writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn)
				.click();
		super.stepEnd();
	}

	public static void main(String[] args)
	{
		// Runs only this testcase through the builder, so it can be started on its own.
		CmTestBuilder.runSingleTestcase(new ShowWrittenContact());
	}
}
