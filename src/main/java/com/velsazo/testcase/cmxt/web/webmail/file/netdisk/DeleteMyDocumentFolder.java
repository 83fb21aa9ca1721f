/*
 * A UI test checking that the net disk's "我的文档" (My Documents) folder cannot be deleted. setUp
 * reads the user from the Excel data driver, empties the net disk, logs in and opens the net disk.
 * runTest ticks that folder's checkbox, clicks delete, expects a prompt containing "无法删除" (cannot
 * delete), closes it and checks that the folder is still displayed. tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.netdisk;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

/**
 * <h3>删除【我的文档】，应提示不可删除</h3>
 */

public class DeleteMyDocumentFolder extends CmTestcase {
	/**
	 * Full address: the data value, then "@", then the configured default domain.
	 */
	private String userName;
	private String pwd;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects netDiskPage;

	// 从配置获取基本的配置数据
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author01",
				"删除【我的文档】，应提示不可删除", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxx", "TCM-774");
	}

	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		// 清空网盘
		SystemUtensil.userutil.clearNetfolder(userName);

		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();

		stepStart("进入网盘页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		netDiskPage = vPageFac.getPersonalNetDiskPage();
		stepEnd();
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		stepStart("删除【我的文档】");
		// The checkbox is found by searching with the folder's display name, so only that folder
		// is selected.
		netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.checkbox, "我的文档").click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DeleteBtn).click();
		stepEnd();

		stepStart("Check是否提示无法删除");
		// Passes when the prompt text contains the refusal phrase as a substring.
		checker.checkContains("无法删除", netDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.DialogPromptMsg).getText());
		// The dialog is dismissed before the list is checked.
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		// The folder row must still be found and displayed after the refused delete.
		checker.checkEquals(true, netDiskPage.searchViewElementNotNull(
				PersonalNetDiskPageElement.Folder.nameLink, "我的文档")
				.isDisplayed());
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new DeleteMyDocumentFolder());
	}
}
