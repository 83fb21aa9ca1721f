/*
 * Checks an organization administrator's folder deletion on the enterprise disk of webmail. setUp
 * reads the account and upload file names from the Excel data driver, logs in and opens the
 * enterprise disk page. runTest relies on that page being open. It creates an empty folder, checks
 * the prompt shown when Delete is pressed with nothing selected, cancels and then confirms
 * deleting the folder, and finally creates a second folder, uploads files into it and deletes it.
 * tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.enterprisedisk.administratoropr;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.EnterpriseNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

/**
 * 组织管理员删除文件夹
 */
public class DeleteFolder extends CmTestcase {
	/**
	 * Filled in setUp; userName is the data value plus "@" and the configured default domain, so
	 * the sheet holds only the local part.
	 */
	private String userName, pwd;
	/**
	 * Names of the files uploaded into the second folder, taken from the comma-separated
	 * "fileName" cell; for example "a.txt,b.doc" gives two entries, and a value with no comma
	 * gives one.
	 */
	private String fileName[];
	/**
	 * All four are looked up from vPageFac in setUp; runTest works only on enterpriseDiskPage.
	 */
	private ViewObjects loginPage, indexPage, enterpriseDiskPage, personalDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"企业网盘---组织管理员删除文件夹",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"xxxxx", "TCM-xxx");
	}

	@Override
	protected void setUp() throws Exception {
		// Every value is read under this class's fully qualified name, so the Excel data must hold
		// userName, pwd and fileName for that key.
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ confItemsManager.getDefaultDomain();
		System.out.println(userName);
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		fileName = dr.getValue(this.getClass().getName(), "fileName").split(",");

		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		enterpriseDiskPage = vPageFac.getEnterpriseNetDiskPage();
		personalDiskPage = vPageFac.getPersonalNetDiskPage();

		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		stepEnd();

		stepStart("进入企业网盘页面");
		// The file icon leads to the personal disk page, and that page's module link switches to
		// the enterprise disk; Esc is sent to the icon in between.
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		personalDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// Looks the index page up from the factory again instead of using the field set in setUp.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// The millisecond suffix makes the name unique for each run, so lookups by name in the
		// file table match only the folder made here.
		String folderName = "文件夹" + Long.toString(System.currentTimeMillis());

		stepStart("组织管理员新建文件夹");
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn)
				.click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.CreateFolderBtn)
				.click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit)
				.setText(folderName);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn)
				.click();
		// Creation is checked twice: by the info message text and by a visible row with the
		// folder's name.
		checker.checkContains("创建文件夹成功", enterpriseDiskPage
				.getViewElementNotNull(EnterpriseNetDiskPageElement.InfoPanel.InfoMsg)
				.getText());
		checker.checkEquals(
				true,
				enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName)
						.isDisplayed());
		stepEnd();

		stepStart("未勾选任何文件夹时点击删除按钮");
		// With nothing ticked, Delete must only raise a prompt; OK closes it, and the folder must
		// still exist for the next steps.
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DeleteBtn)
				.click();
		checker.checkContains("请选择您要删除的文件", enterpriseDiskPage
				.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogPromptMsg)
				.getText());
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn)
				.click();
		stepEnd();

		stepStart("删除空文件夹，确认是否删除时点取消");
		// The next step does not tick this checkbox again; it relies on the selection still being
		// there after Cancel.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.Checkbox, folderName)
				.click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DeleteBtn)
				.click();
		checker.checkContains("真的要删除吗", enterpriseDiskPage
				.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogPromptMsg)
				.getText());
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogCancelBtn)
				.click();
		// After Cancel the folder row must still be shown.
		checker.checkEquals(
				true,
				enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName)
						.isDisplayed());
		stepEnd();

		stepStart("删除空文件夹，确认是否删除时点确定");
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DeleteBtn)
				.click();
		checker.checkContains("真的要删除吗", enterpriseDiskPage
				.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogPromptMsg)
				.getText());
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn)
				.click();
		// The success message must match exactly here, while the creation message only has to
		// contain its text.
		checker.checkEquals("删除操作成功", enterpriseDiskPage
				.getViewElementNotNull(EnterpriseNetDiskPageElement.InfoPanel.InfoMsg)
				.getText());
		// The AllowNull lookup returns null when no row has this name, so comparing with null
		// proves the folder left the table.
		checker.checkEquals(
				null,
				enterpriseDiskPage
						.searchViewElementAllowNull(
								EnterpriseNetDiskPageElement.FileTable.FileName, folderName));
		stepEnd();

		stepStart("再新建一个文件夹，并上传若干文件");
		// A second, separately timestamped name keeps this folder apart from the one just deleted.
		String folderName2 = "2号文件夹"
				+ Long.toString(System.currentTimeMillis());
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn)
				.click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.CreateFolderBtn)
				.click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit)
				.setText(folderName2);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn)
				.click();
		checker.checkEquals(
				true,
				enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName2)
						.isDisplayed());
		// Uploading starts from the link in the new folder's own row, so the files land inside it.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.UploadLnk, folderName2)
				.click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.BigFileUploadButton)
				.click();
		// No completion check follows the upload; the two fixed 3000 ms waits are the only time
		// given to pick the files and finish the transfer.
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		WaitManager.waitTime(3000);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn)
				.click();
		WaitManager.waitTime(3000);
		stepEnd();

		stepStart("删除有文件的文件夹");
		// A folder that holds files must give the same confirmation prompt and success message as
		// an empty one.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.Checkbox, folderName2)
				.click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DeleteBtn)
				.click();
		checker.checkContains("真的要删除吗", enterpriseDiskPage
				.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogPromptMsg)
				.getText());
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn)
				.click();
		checker.checkEquals("删除操作成功", enterpriseDiskPage
				.getViewElementNotNull(EnterpriseNetDiskPageElement.InfoPanel.InfoMsg)
				.getText());
		checker.checkEquals(
				null,
				enterpriseDiskPage
						.searchViewElementAllowNull(
								EnterpriseNetDiskPageElement.FileTable.FileName, folderName2));
		stepEnd();
	}

	/**
	 * Runs this one case through CmTestBuilder, outside any suite.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new DeleteFolder());
	}
}
