/*
 * Checks how the organization administrator creates folders on the enterprise disk. setUp logs in
 * and opens the enterprise disk page. runTest then creates a uniquely named folder and checks the
 * success message. It tries the same name again, expecting a rejection and a single row, and
 * cancels a named creation. It submits an empty name, creates a subfolder inside the new folder,
 * and finally deletes the folder. The steps run in sequence, and each begins on the page the
 * previous one left.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.enterprisedisk.administratoropr;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.EnterpriseNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

public class CreateFolder extends CmTestcase {

	private String userName;
	private String pwd;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects enterpriseDiskPage;
	private ViewObjects personalDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	protected void initInfo() {

		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qatester",
				"企业网盘---组织管理员新建文件夹", CmTestcaseInfo.Important.High,
				CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxx");
	}

	protected void setUp() throws Exception {

		// 获取测试数据
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		this.userName = dr.getValue(this.getClass().getName(), "userName")
				+ "@" + confItemsManager.getDefaultDomain();
		System.out.println(userName);
		this.pwd = dr.getValue(this.getClass().getName(), "pwd");
		this.loginPage = vPageFac.getLoginPage();
		this.indexPage = vPageFac.getIndexPage();
		this.enterpriseDiskPage = vPageFac.getEnterpriseNetDiskPage();
		this.personalDiskPage = vPageFac.getPersonalNetDiskPage();
		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		stepEnd();
		stepStart("进入企业网盘页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		personalDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		stepEnd();

	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	/**
	 * The timestamp suffix makes folderName unique per run, which the duplicate-name step depends
	 * on: only the row created in the first step can match.
	 */
	public void runTest() throws Exception {

		// 先建个文件夹
		String folderName = "文件夹" + Long.toString(System.currentTimeMillis());
		stepStart("组织管理员新建文件夹");
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.CreateFolderBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogTextEdit).setText(folderName);
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();

		checker.checkContains(
				"创建文件夹成功",
				enterpriseDiskPage.getViewElementNotNull(
						EnterpriseNetDiskPageElement.InfoPanel.InfoMsg)
						.getText());
		checker.checkEquals(
				true,
				enterpriseDiskPage.searchViewElementNotNull(
						EnterpriseNetDiskPageElement.FileTable.FileName,
						folderName).isDisplayed());
		stepEnd();

		stepStart("同级目录下重复新建一个名称相同的文件夹");
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.CreateFolderBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogTextEdit).setText(folderName);
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		// After the rejection, searchViewElements must return exactly one row for folderName,
		// proving that the second create did not add a copy.
		checker.checkContains(
				"文件夹名称已经存在",
				enterpriseDiskPage.getViewElementNotNull(
						EnterpriseNetDiskPageElement.InfoPanel.InfoMsg)
						.getText());
		// 检查文件夹列表中只有一个
		checker.checkEquals(
				1,
				enterpriseDiskPage.searchViewElements(
						EnterpriseNetDiskPageElement.FileTable.FileName,
						folderName).length);
		stepEnd();

		stepStart("新建文件夹，输入名称后点取消");
		String tmpFolder = "aaaa";
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.CreateFolderBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogTextEdit).setText(tmpFolder);
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogCancelBtn).click();
		// Expects no "aaaa" row after Cancel, so the root listing must not already hold a folder
		// with that name.
		checker.checkEquals(
				null,
				enterpriseDiskPage.searchViewElementAllowNull(
						EnterpriseNetDiskPageElement.FileTable.FileName,
						tmpFolder));
		stepEnd();

		stepStart("新建文件夹，名称为空点确定");
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.CreateFolderBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		// With the empty-name prompt open, several dialogs' elements match at once. The third
		// prompt message is read, and the second OK button is clicked to close the prompt; then
		// Cancel closes the create dialog. These indices depend on how many matching elements the
		// page holds at that moment.
		checker.checkContains("文件夹名不能为空", enterpriseDiskPage
				.getViewElements(EnterpriseNetDiskPageElement.DialogPromptMsg)[2]
				.getText());
		enterpriseDiskPage.getViewElements(
				EnterpriseNetDiskPageElement.DialogOkBtn)[1].click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogCancelBtn).click();
		stepEnd();

		stepStart("在子目录下新建文件夹");
		// The subfolder name is "new" followed by folderName, so it is unique for each run as
		// well.
		String newFolderName = "new" + folderName;
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.FileName, folderName)
				.click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.CreateFolderBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogTextEdit).setText(
				newFolderName);
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		checker.checkEquals(
				true,
				enterpriseDiskPage.searchViewElementNotNull(
						EnterpriseNetDiskPageElement.FileTable.FileName,
						newFolderName).isDisplayed());
		// Returns to the parent listing so that the next step can find folderName's checkbox.
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.GoUpBtn).click();
		stepEnd();

		stepStart("删除所建目录");
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.Checkbox, folderName)
				.click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DeleteBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		stepEnd();

	}

	/**
	 * Runs only this testcase through CmTestBuilder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new CreateFolder());
	}

}
