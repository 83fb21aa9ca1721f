/*
 * Drives the webmail compose page through the address-book dialog. It picks each configured
 * recipient by searching for the part of the address before "@", checks the dialog's selected box
 * and then the To field against the configured names and addresses, and finally sends a mail with
 * a timestamped subject and checks that it was delivered. setUp reads all data from the Excel data
 * driver, adds the default domain to every account and logs in. runTest works in that session and
 * relies on the data arrays staying index-aligned, and tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.addressbook;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.CmOperations;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * AddMailTo.java
 * 
 * @Description 通讯录弹窗——添加收件人功能测试
 * 
 */
public class AddMailTo extends CmTestcase {

	/**
	 * Full login address: the configured user name with "@" and the default domain appended in
	 * setUp.
	 */
	private String userName;
	private String domain;
	private String pwd;

	/**
	 * Recipient addresses in data order; index i here matches index i of aMailToName and of the
	 * boxes read back in runTest.
	 */
	private String[] aMailTo;
	/**
	 * Display names expected for each recipient, in the same order as aMailTo; the entry （空） marks
	 * a contact that has no name.
	 */
	private String[] aMailToName;
	private String mailContent;
	private String mailSubject;

	/**
	 * 初始化数据并登录
	 * 
	 * @throws Exception
	 */
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);

		SettingsItemsManager mgr = SettingsItemsSingleton.getInstance();
		this.domain = mgr.getDefaultDomain();

		this.userName = dataDriver.getValue(this.getClass().getName(),
				"userName") + "@" + domain;
		this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		this.aMailTo = dataDriver.getValue(this.getClass().getName(), "mailTo")
				.split(",");
		for (int i = 0; i < aMailTo.length; i++) {
			aMailTo[i] = aMailTo[i] + "@" + domain;
		}
		this.aMailToName = dataDriver.getValue(this.getClass().getName(),
				"name").split(",");
		this.mailContent = dataDriver.getValue(this.getClass().getName(),
				"mailContent");

		// The timestamp has second resolution, so subjects from repeated runs differ.
		DateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mailSubject = "The Mail From " + this.userName + " To: "
				+ Arrays.toString(aMailTo) + " On: " + time.format(new Date());

		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		stepEnd();
		return;
	}

	/**
	 * 初始化测试用例信息
	 */
	protected void initInfo() {

		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester",
				"通讯录弹窗——添加收件人功能测试",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"CM-12345", "TCM-XXX");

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
	 * 目的：测试在通讯录弹窗中选择联系人后，点击确定添加收件人是否正确
	 * 执行步骤： 步骤一：点击写信按钮，打开写信页面 预期结果：出现写信tab页
	 * 步骤二：点击收件人链接，通过通讯录弹窗搜索收件人，选中添加。查看对话框右侧收件人box中是否存在
	 * 预期结果：右侧对话框中的人名（无人名时为邮件地址）跟添加的联系人一一对应
	 * 步骤三：点击确定，检测收件人是否添加到写信页中
	 * 预期结果：收件人栏显示的人名和邮件地址跟通讯录弹窗中添加一致
	 * 步骤四：输入主题和正文，点击发信。检查发信结果 预期结果：发送成功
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
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(
				WriteMailPageElement.WriteMailTab).isDisplayed());
		stepEnd();

		/**
		 * 2. 点击收件人链接，通过通讯录弹窗搜索收件人，选中添加。查看对话框右侧收件人box中是否存在
		 */
		stepStart("点击收件人链接，通过通讯录弹窗搜索收件人，选中添加。查看对话框右侧收件人box中是否存在");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.AddMailToLnk)
				.click();
		ViewElement tbSearchAddr = writeMailPage
				.getViewElementNotNull(WriteMailPageElement.AddrSearchTxt);
		// Each pass searches by the part before "@" and ticks the check column of the result, so
		// one contact is selected per search; the checks below assume the boxes keep this
		// selection order.
		for (int i = 0; i < aMailTo.length; i++) {
			tbSearchAddr.setText(aMailTo[i].substring(0, aMailTo[i]
					.indexOf("@")));
			tbSearchAddr.pressEnter();
			ViewElement tbCheckCol = writeMailPage
					.getViewElementNotNull(WriteMailPageElement.ContactTbl.ContactChkCol);
			tbCheckCol.click();
		}

		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		ViewElement[] aTxtMailTo = writeMailPage
				.getViewElements(WriteMailPageElement.SelectedMailToTxtMsg);
		// Loops over the names, so aMailToName must be no longer than aMailTo or the selected
		// boxes. A （空） name means the box shows the bare address; otherwise it shows the name.
		for (int i = 0; i < aMailToName.length; i++) {
			if (aMailToName[i].equals("（空）")) {
				checker.checkEquals(aMailTo[i], aTxtMailTo[i].getText());
			} else {
				checker.checkEquals(aMailToName[i], aTxtMailTo[i].getText());
			}
		}
		stepEnd();

		/**
		 * 3. 点击确定，检测收件人是否添加到写信页中的收件人栏
		 */
		stepStart("点击确定，检测收件人是否添加到写信页中的收件人栏");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn)
				.click();

		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		aTxtMailTo = writeMailPage
				.getViewElements(WriteMailPageElement.MailToTxtMsg);
		// The count is checked first, because the loop below walks the boxes on the page and uses
		// the same i to index the data arrays.
		checker.checkEquals(true, aTxtMailTo.length == aMailTo.length);
		for (int i = 0; i < aTxtMailTo.length; i++) {
			if (aMailToName[i].equals("（空）")) {
				checker.checkEquals(aMailTo[i], aTxtMailTo[i].getText());
			} else {
				checker.checkEquals("\"" + aMailToName[i] + "\" <" + aMailTo[i]
						+ ">", aTxtMailTo[i].getText());
			}
		}
		stepEnd();

		/**
		 * 4. 输入主题和正文，点击发信。检查发信结果
		 */
		stepStart("输入主题和正文，点击发信。检查发信结果");
		indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "写信");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt)
				.setText(mailSubject);
		writeMailPage.getViewElementNotNull(
				WriteMailPageElement.HMailContentTxt).addText(mailContent);
		writeMailPage
				.getViewElementNotNull(WriteMailPageElement.SendMailBtn)
				.click();

		// 邮件发送后，等待三秒
		WaitManager.waitTime(3 * 1000);

		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// sendCheck gets every recipient address, and the step passes only when it returns true.
		checker.checkEquals(true, CmOperations.sendCheck(vPageFac, aMailTo));
		stepEnd();
	}

	/**
	 * 编写Main方法启动测试
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new AddMailTo());
	}

}
