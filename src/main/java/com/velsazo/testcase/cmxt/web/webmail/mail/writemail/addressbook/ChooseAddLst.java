/*
 * Checks that the address-book dialog on the compose page sends contacts to whichever of its To,
 * CC and BCC boxes is active. Opening the dialog from the BCC link must leave the BCC box active.
 * Each box is then clicked in turn: it must carry the "active" class and be empty, receives its
 * configured contacts by search and tick, and must then hold entries. Confirming the dialog must
 * fill all three compose fields. setUp loads the three recipient lists and logs in, runTest works
 * in that session, and tearDown logs out.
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
 * ChooseAddLst.java
 * 
 * @Description 通讯录弹窗——指定添加联系人的列表箱功能测试
 * 
 */
public class ChooseAddLst extends CmTestcase {

	private String userName;
	private String domain;
	private String pwd;

	/**
	 * aMailTo, aMailCC and aMailBCC hold full addresses; runTest searches by the part of each
	 * before "@".
	 */
	private String[] aMailTo;
	private String[] aMailCC;
	private String[] aMailBCC;

	/**
	 * Class token that marks the box where new picks go; the checks only need the element's class
	 * attribute to contain it.
	 */
	private String chosenLstClass;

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
		// Each list is split on commas and given the default domain, so "u1,u2" becomes u1@ and
		// u2@ plus the domain; an empty cell gives one entry holding only "@" and the domain.
		this.aMailTo = dataDriver.getValue(this.getClass().getName(), "mailTo")
				.split(",");
		for (int i = 0; i < aMailTo.length; i++) {
			aMailTo[i] = aMailTo[i] + "@" + domain;
		}
		this.aMailCC = dataDriver.getValue(this.getClass().getName(), "mailCC")
				.split(",");
		for (int i = 0; i < aMailCC.length; i++) {
			aMailCC[i] = aMailCC[i] + "@" + domain;
		}
		this.aMailBCC = dataDriver.getValue(this.getClass().getName(),
				"mailBCC").split(",");
		for (int i = 0; i < aMailBCC.length; i++) {
			aMailBCC[i] = aMailBCC[i] + "@" + domain;
		}
		this.chosenLstClass = "active";

		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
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
				"通讯录弹窗——指定添加联系人的列表箱功能测试",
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
	 * 目的：测试点击通讯录弹窗不同列表箱的选择情况
	 * 执行步骤： 步骤一：点击写信按钮，打开写信页面 预期结果：出现写信tab页
	 * 步骤二：打开密送人栏，点击密送打开联系人弹窗，此时指定的联系人列表box为密送box
	 * 步骤三：点击收件人box，检测是否处于选中状态并无内容。添加对应的联系人并检测是否添加成功
	 * 步骤四：点击抄送box，检测是否处于选中状态。添加对应的联系人并检测是否添加成功
	 * 步骤五：点击密送box，检测是否处于选中状态。添加对应的联系人并检测是否添加成功
	 * 步骤六：点击确定，检查各栏是否成功添加联系人 预期结果：收件人栏，抄送栏，密送栏各自添加了联系人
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
		 * 2. 打开密送人栏，点击密送打开联系人弹窗，此时指定的联系人列表box为密送box
		 */
		stepStart("打开密送人栏，点击密送打开联系人弹窗，此时指定的联系人列表box为密送box");
		// Shows the BCC row first and then opens the dialog from its link, so the dialog starts
		// with the BCC box as the target.
		writeMailPage
				.getViewElementNotNull(WriteMailPageElement.ShowBCCLnk).click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.AddMailBCCLnk)
				.click();

		ViewElement vEleMailBCCLst = writeMailPage
				.getViewElementNotNull(WriteMailPageElement.SelectedMailBCCLst);

		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// Because the dialog was opened from BCC, the BCC box must already be active before any
		// box is clicked.
		checker.checkContains(this.chosenLstClass, vEleMailBCCLst
				.getProperty("class"));
		stepEnd();

		/**
		 * 3. 点击收件人box，检测是否处于选中状态并无内容。添加对应的联系人并检测是否添加成功
		 */
		stepStart("点击收件人box，检测是否处于选中状态并无内容。添加对应的联系人并检测是否添加成功");
		// vEleMailBCCLst is reused for the To and CC boxes in steps 3 and 4, and always holds the
		// box that was just clicked.
		vEleMailBCCLst = writeMailPage
				.getViewElementNotNull(WriteMailPageElement.SelectedMailToLst);
		vEleMailBCCLst.click();

		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkContains(this.chosenLstClass, vEleMailBCCLst
				.getProperty("class"));
		// Expects no selected-entry element in the To box before any contacts are added.
		checker.checkNull(writeMailPage
				.getViewElementAllowNull(WriteMailPageElement.SelectedMailToTxtMsg));

		ViewElement tbSearchAddr = writeMailPage
				.getViewElementNotNull(WriteMailPageElement.AddrSearchTxt);
		// Each search by the part before "@" is followed by ticking the result's check column;
		// because the To box is active, the picks are expected to land there.
		for (int i = 0; i < aMailTo.length; i++) {
			tbSearchAddr.setText(aMailTo[i].substring(0, aMailTo[i]
					.indexOf("@")));
			tbSearchAddr.pressEnter();
			writeMailPage.getViewElementNotNull(
					WriteMailPageElement.ContactTbl.ContactChkCol).click();
		}

		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// Passes as long as the To box yields a non-null set of entries; it does not compare names
		// or counts.
		checker.checkNotNull(writeMailPage
				.getViewElements(WriteMailPageElement.SelectedMailToTxtMsg));
		stepEnd();

		/**
		 * 4. 点击抄送box，检测是否处于选中状态。添加对应的联系人并检测是否添加成功
		 */
		stepStart("点击抄送box，检测是否处于选中状态。添加对应的联系人并检测是否添加成功");
		vEleMailBCCLst = writeMailPage
				.getViewElementNotNull(WriteMailPageElement.SelectedMailCCLst);
		vEleMailBCCLst.click();

		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkContains(this.chosenLstClass, vEleMailBCCLst
				.getProperty("class"));
		// The CC box must be empty at this point, so the To picks from step 3 must not have
		// spilled into it.
		checker.checkNull(writeMailPage
				.getViewElementAllowNull(WriteMailPageElement.SelectedMailCCTxtMsg));

		tbSearchAddr = writeMailPage
				.getViewElementNotNull(WriteMailPageElement.AddrSearchTxt);
		for (int i = 0; i < aMailCC.length; i++) {
			tbSearchAddr.setText(aMailCC[i].substring(0, aMailCC[i]
					.indexOf("@")));
			tbSearchAddr.pressEnter();
			writeMailPage.getViewElementNotNull(
					WriteMailPageElement.ContactTbl.ContactChkCol).click();
		}

		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkNotNull(writeMailPage
				.getViewElements(WriteMailPageElement.SelectedMailCCTxtMsg));
		stepEnd();

		/**
		 * 5. 点击密送box，检测是否处于选中状态。添加对应的联系人并检测是否添加成功
		 */
		stepStart("点击密送box，检测是否处于选中状态。添加对应的联系人并检测是否添加成功");
		vEleMailBCCLst = writeMailPage
				.getViewElementNotNull(WriteMailPageElement.SelectedMailBCCLst);
		vEleMailBCCLst.click();

		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkContains(this.chosenLstClass, vEleMailBCCLst
				.getProperty("class"));
		// The BCC box has been the target since step 2, but nothing has been added to it yet, so
		// it must still be empty.
		checker.checkNull(writeMailPage
				.getViewElementAllowNull(WriteMailPageElement.SelectedMailBCCTxtMsg));

		tbSearchAddr = writeMailPage
				.getViewElementNotNull(WriteMailPageElement.AddrSearchTxt);
		for (int i = 0; i < aMailBCC.length; i++) {
			tbSearchAddr.setText(aMailBCC[i].substring(0, aMailBCC[i]
					.indexOf("@")));
			tbSearchAddr.pressEnter();
			writeMailPage.getViewElementNotNull(
					WriteMailPageElement.ContactTbl.ContactChkCol).click();
		}

		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkNotNull(writeMailPage
				.getViewElements(WriteMailPageElement.SelectedMailBCCTxtMsg));
		stepEnd();

		/**
		 * 6. 点击确定，检查各栏是否成功添加联系人
		 */
		stepStart("点击确定，检查各栏是否成功添加联系人");
		// Confirming the dialog moves the picks into the compose page; the three checks after it
		// only require each field to return entries.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn)
				.click();

		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkNotNull(writeMailPage
				.getViewElements(WriteMailPageElement.MailToTxtMsg));
		checker.checkNotNull(writeMailPage
				.getViewElements(WriteMailPageElement.MailCCTxtMsg));
		checker.checkNotNull(writeMailPage
				.getViewElements(WriteMailPageElement.MailBCCTxtMsg));
		stepEnd();
	}

	/**
	 * 编写Main方法启动测试
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ChooseAddLst());
	}

}
