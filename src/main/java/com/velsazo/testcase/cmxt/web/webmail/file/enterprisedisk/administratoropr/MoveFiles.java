/*
 * Checks moving files and folders in the enterprise disk through the webmail UI. setUp loads the
 * account and a comma-separated list of upload files from the Excel data, logs in and opens the
 * enterprise disk. runTest then works through its steps in a fixed order. It creates three
 * timestamped folders and uploads the files into the first and third. It moves the first file from
 * folder one into folder two, then moves folder three into folder two. Last it tries to move
 * folder one into itself, expects a same-folder message, and deletes the folders it made.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.enterprisedisk.administratoropr;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.properties.ConfigItemSingleton;
import com.velsazo.framework.properties.ConfigItemsManager;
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

public class MoveFiles extends CmTestcase {
	private String userName;
	private String pwd;
	/**
	 * Holds the result of splitting the data cell on commas; for example "a.txt,b.doc" gives
	 * {"a.txt", "b.doc"}. The whole array is uploaded, but only fileName[0] is moved and checked.
	 */
	private String[] fileName;

	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects enterpriseDiskPage;
	private ViewObjects personalDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton
			.getInstance();

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_author",
				"企业网盘---移动文件和文件夹",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"xxxxx", "TCM-xxx");
	}

	/**
	 * Leaves the browser on the enterprise disk root file table, which runTest's folder creation
	 * and row searches assume.
	 */
	protected void setUp() throws Exception {
	    DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
	    // The default domain is appended to the stored user name to form the login address.
	    userName = dr.getValue(this.getClass().getName(), "userName") + "@"
                + confItemsManager.getDefaultDomain();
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

	public void runTest() throws Exception {
		// Each name calls currentTimeMillis separately, so the suffixes may or may not match; the
		// 01_/02_/03_ prefixes keep the three names distinct either way.
		String[] folderName = {"文件夹01_" + Long.toString(System.currentTimeMillis()),
						"文件夹02_" + Long.toString(System.currentTimeMillis()),
						"文件夹03_" + Long.toString(System.currentTimeMillis())};

		stepStart("组织管理员新建若干文件夹");
		// Each pass creates one folder from the root table and checks its row is displayed, so
		// every later search by folder name has a target.
		for (int i = 0; i < folderName.length; i++) {
			enterpriseDiskPage.getViewElementNotNull(
					EnterpriseNetDiskPageElement.MoreBtn).click();
			enterpriseDiskPage.getViewElementNotNull(
					EnterpriseNetDiskPageElement.CreateFolderBtn).click();
			enterpriseDiskPage
					.getViewElementNotNull(
							EnterpriseNetDiskPageElement.DialogTextEdit)
					.setText(folderName[i]);
			enterpriseDiskPage.getViewElementNotNull(
					EnterpriseNetDiskPageElement.DialogOkBtn).click();
			checker.checkEquals(true, enterpriseDiskPage
					.searchViewElementNotNull(
							EnterpriseNetDiskPageElement.FileTable.FileName,
							folderName[i]).isDisplayed());
		}
		stepEnd();
		
		stepStart("上传文件到第一个文件夹");
		// Uploads through the folder row's own upload link, so the files land inside folder one
		// and not at the root.
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.UploadLnk,
				folderName[0]).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.BigFileUploadButton).click();
		// Uploads every name in fileName from the configured upload path; the fixed three-second
		// waits give the upload and the dialog time to finish before the next click.
		FileManager.fileUpload(confItemsManager.getUploadPath(),
				fileName);
		WaitManager.waitTime(3 * 1000);
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		WaitManager.waitTime(3 * 1000);
		stepEnd();
		
		// Folder three also receives files, so the later folder move carries a non-empty folder.
		stepStart("上传文件到第三个文件夹");
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.UploadLnk,
				folderName[2]).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(),
				fileName);
		WaitManager.waitTime(3 * 1000);
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		WaitManager.waitTime(3 * 1000);
		stepEnd();
		
		stepStart("移动文件夹1中的文件到其他文件夹");
		// Opens folder one so that the file's checkbox row is in the listed table.
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.FileName,
				folderName[0]).click();
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.Checkbox, fileName[0])
				.click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.MoreBtn).click();
		// Hovering over MoveTo instead of clicking it exposes the target list, and the option is
		// then picked by folder name.
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.MoveToBtn).moveToElement();
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.MoveToDdlOpt, folderName[1]).click();
		WaitManager.waitTime(2 * 1000);
		// After a two-second wait, the AllowNull search returns null when the file row is gone,
		// which proves the file left folder one.
		checker.checkEquals(
				null,
				enterpriseDiskPage.searchViewElementAllowNull(
						EnterpriseNetDiskPageElement.FileTable.FileName,
						fileName[0]));
		// Goes back to the root to open folder two and confirm that the file arrived there.
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.GoUpBtn).click();
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.FileName,
				folderName[1]).click();
		checker.checkEquals(
				true,
				enterpriseDiskPage
						.searchViewElementNotNull(
								EnterpriseNetDiskPageElement.FileTable.FileName,
								fileName[0]).isDisplayed());
		stepEnd();
		
		stepStart("移动整个文件夹到其他文件夹");
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.GoUpBtn).click();
		// Folder three is ticked at the root level and sent to folder two; success is checked as
		// absence at the root plus presence inside folder two.
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.Checkbox,
				folderName[2]).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.MoreBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.MoveToBtn).moveToElement();
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.MoveToDdlOpt, folderName[1]).click();		
		WaitManager.waitTime(2 * 1000);
		checker.checkEquals(
				null,
				enterpriseDiskPage.searchViewElementAllowNull(
						EnterpriseNetDiskPageElement.FileTable.FileName,
						folderName[2]));
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.FileName,
				folderName[1]).click();
		checker.checkEquals(
				true,
				enterpriseDiskPage
						.searchViewElementNotNull(
								EnterpriseNetDiskPageElement.FileTable.FileName,
								folderName[2]).isDisplayed());
		stepEnd();
		
		stepStart("移动文件夹到自己目录下");
		// Returns to the root, since the previous step ended inside folder two.
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.GoUpBtn).click();
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.Checkbox,
				folderName[0]).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.MoreBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.MoveToBtn).moveToElement();
		// Chooses folder one as the target of its own move, which the page must refuse.
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.MoveToDdlOpt, folderName[0]).click();
		// The refusal is read from the info panel, not the dialog prompt, so no OK click follows.
		checker.checkContains(
				"源文件夹与目标文件夹是同一文件夹",
				enterpriseDiskPage.getViewElementNotNull(
						EnterpriseNetDiskPageElement.InfoPanel.InfoMsg).getText());
		stepEnd();
		
		stepStart("删除测试文件夹");
		// Only folders one and two are ticked for deletion; folder three is not ticked because it
		// now sits inside folder two after the earlier move.
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.Checkbox,
				folderName[0]).click();
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.Checkbox,
				folderName[1]).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DeleteBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
	}

	/**
	 * Runs this one case on its own through the framework builder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new MoveFiles());
	}
}
