/*
 * Automated webmail test that checks enterprise-disk folder rights for a user granted
 * upload-and-download access. setUp reads the account names, the password and a comma-separated
 * file list from the Excel data driver. It then prepares an empty per-class download folder, logs
 * the organization administrator in and opens the enterprise disk. runTest drives one browser
 * through three sessions in order: the administrator creates a timestamped folder, uploads two
 * files and grants the accessor rights; the accessor downloads the folder as a zip, uploads two
 * files, and may rename and delete only those; the administrator logs back in and deletes the
 * folder. tearDown runs the webmail logout from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.enterprisedisk.generaluseropr;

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

import java.io.File;

/**
 * WEBMAIL	企业网盘---被授予上传和下载权限的用户，对网盘文件进行上传、下载、重命名、删除
 * 
 */
public class UpAndDownloadRights extends
		CmTestcase {
	/**
	 * userName is the administrator and accessor the account being granted rights; both get "@"
	 * plus the default domain in setUp. fileName holds the data-driver list split on commas and
	 * must have at least four entries, because runTest reads indexes 0 to 3.
	 */
	private String userName, pwd, fileName[], accessor, downloadPath;
	/**
	 * Page handles are fetched once in setUp and reused across every login in runTest, so each
	 * later session works on the same objects.
	 */
	private ViewObjects loginPage, indexPage, enterpriseDiskPage, personalDiskPage;
	/**
	 * Shared settings source for the default domain, the upload and download paths, the server
	 * address and the webmail home path.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(), "testauthor",
				"企业网盘---被授予上传和下载权限的用户，对网盘文件进行上传、下载、重命名、删除", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxx");
	}

	@Override
	protected void setUp() throws Exception {
		// Every value is looked up under this class's full name, so the Excel sheet must carry
		// rows keyed by it.
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		this.userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ confItemsManager.getDefaultDomain();
		System.out.println(userName);
		this.pwd = dr.getValue(this.getClass().getName(), "pwd");
		// split does no trimming, so "a.txt, b.txt" would yield " b.txt" with a leading space as a
		// file name.
		this.fileName = dr.getValue(this.getClass().getName(), "fileName").split(",");		
		this.accessor = dr.getValue(this.getClass().getName(), "accessor") + "@"
				+ confItemsManager.getDefaultDomain();
		// The per-class folder ends with a backslash, so later strings such as downloadPath +
		// packageName form a full file path without an added separator.
		this.downloadPath = confItemsManager.getDownloadPath()+this.getClass().getName()+"\\";
		File path = new File(this.downloadPath);
		// mkdir creates only the last directory, so the configured download path itself must
		// already exist; an existing folder is emptied so a zip left by an earlier run cannot
		// satisfy the download check.
		if(!path.exists()){
			path.mkdir();
		}
		else {
			FileManager.clearFolder(this.downloadPath);
		}
		this.loginPage = vPageFac.getLoginPage();
		this.indexPage = vPageFac.getIndexPage();
		this.enterpriseDiskPage = vPageFac.getEnterpriseNetDiskPage();
		this.personalDiskPage = vPageFac.getPersonalNetDiskPage();
		
		stepStart("登录webmail");

		Logininterface.loginWebmail(this.loginPage, this.userName, this.pwd,
				LoginPageElement.XT5StyleLnk);
		
		stepEnd();

		stepStart("进入企业网盘页面");

		// This click followed by two Esc presses is the same entry sequence used after each login
		// in runTest; a change here must be made there too.
		this.indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		this.indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		this.indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		this.personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");

		// The logout acts on whichever account runTest last logged in, which is the administrator
		// after a full run.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);

		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// Appending the current milliseconds gives each run its own folder name, so the name
		// lookups below match only this run's row.
		String folderName = "文件夹" + Long.toString(System.currentTimeMillis());
		
		stepStart("组织管理员在根目录下创建文件夹");

		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn)
				.click();
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.CreateFolderBtn)
				.click();
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit)
				.setText(folderName);
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn)
				.click();
		// The folder row is found by its name in the file table and must be displayed.
		this.checker.checkEquals(true, this.enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).isDisplayed());

		stepEnd();
		
		stepStart("在一级文件夹下上传若干文件");

		// Opening the folder first makes the upload land inside it rather than in the root.
		this.enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).click();
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.UploadBtn)
				.click();
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.BigFileUploadButton)
				.click();
		// Only the first two data-driver names are uploaded by the administrator; the accessor
		// later uploads the third and fourth.
		FileManager.fileUpload(confItemsManager.getUploadPath(),
				new String[] { fileName[0], fileName[1]});
		
		// Fixed sleeps give the upload dialog time before it is confirmed and the list time to
		// refresh afterwards.
		WaitManager.waitTime(3 * 1000);

		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn)
				.click();
		
		WaitManager.waitTime(3 * 1000);
		
		// Going back up to the root is needed because the folder's access-rights link at the next
		// step is found in the root listing.
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.GoUpBtn).click();

		stepEnd();

		stepStart("组织管理员授权用户对文件夹具有上传和下载权限");

		this.enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.AccessAuthorityLnk, folderName).click();
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.UserTxt).setText(accessor);
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.UpAndDownloadRdo).click();
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.AddToListBtn).click();
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.OkBtn).click();

		stepEnd();
		
		stepStart("登陆授权用户的webmail，下载企业网盘的一级目录");
		WaitManager.waitTime(5 * 1000);

		this.vPageFac.getViewBrowser().open("http://"+confItemsManager.getServerAddress()+confItemsManager.getWebmailHome());
		
		WaitManager.waitTime(3 * 1000);
		
		
		// The accessor logs in with the same password read for userName, so both accounts must
		// share it.
		Logininterface.loginWebmail(this.loginPage, this.accessor, this.pwd,
				LoginPageElement.XT5StyleLnk);
		
		this.indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		this.indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		this.indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		this.personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();

		// Selecting the folder's checkbox and pressing download is expected to produce a zip named
		// after the folder in downloadPath.
		this.enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.Checkbox, folderName).click();
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DownloadBtn).click();		
		
		String packageName = folderName+".zip";
		FileManager.fileDownload(downloadPath, packageName);
		
		// Eight seconds is allowed for the download to finish before the file is looked for.
		WaitManager.waitTime(8 * 1000);
		
		File file = new File(downloadPath, packageName);
		this.checker.checkEquals(true, file.exists());
		
		// Each administrator-uploaded name must give the value 2 from isFileInZip for the
		// downloaded archive.
		this.checker.checkEquals(2, FileManager.isFileInZip(fileName[0], downloadPath+packageName));
		this.checker.checkEquals(2, FileManager.isFileInZip(fileName[1], downloadPath+packageName));
		
		stepEnd();
		
		stepStart("被授权用户上传若干文件到此文件夹");
		// After the download the accessor is still in the root listing, so the folder is opened
		// before uploading.
		this.enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).click();
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.UploadBtn).click();
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(),
				new String[] { fileName[2], fileName[3]});
		WaitManager.waitTime(3 * 1000);
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn)
				.click();
		WaitManager.waitTime(3 * 1000);
		this.checker.checkEquals(true, this.enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, fileName[2]).isDisplayed());
		this.checker.checkEquals(true, this.enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, fileName[3]).isDisplayed());
		stepEnd();
		
		stepStart("被授权用户对自己上传的文件有重命名权限");
		// The renamed file is tracked by this fixed name in the rename, delete and absence checks
		// below.
		String newFileName = "QWER2341";
		this.checker.checkEquals(true, this.enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.RenameLnk, fileName[2]).isDisplayed());
		this.enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.RenameLnk, fileName[2]).click();
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit)
		.setText(newFileName);
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn)
				.click();
		WaitManager.waitTime(2 * 1000);
		this.checker.checkContains("文件重命名成功", this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.InfoPanel.InfoMsg).getText());
		this.checker.checkEquals(true, this.enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, newFileName).isDisplayed());
		// The lookup that allows null must return nothing for the old name, showing the rename
		// replaced the row rather than adding one.
		this.checker.checkEquals(null, this.enterpriseDiskPage.searchViewElementAllowNull(EnterpriseNetDiskPageElement.FileTable.FileName, fileName[2]));
		stepEnd();
				
		stepStart("被授权用户对其他人上传的文件无重命名权限");
		// Files uploaded by the administrator must show no rename link to the accessor.
		this.checker.checkEquals(null, this.enterpriseDiskPage.searchViewElementAllowNull(EnterpriseNetDiskPageElement.FileTable.RenameLnk, fileName[0]));
		this.checker.checkEquals(null, this.enterpriseDiskPage.searchViewElementAllowNull(EnterpriseNetDiskPageElement.FileTable.RenameLnk, fileName[1]));
		stepEnd();
		
		stepStart("被授权用户对自己上传的文件有删除权限");
		
		this.checker.checkEquals(true, this.enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.DeleteLnk, newFileName).isDisplayed());
		// Both own files must offer a delete link, but only the renamed one is deleted;
		// fileName[3] stays in the folder until the administrator removes the whole folder.
		this.checker.checkEquals(true, this.enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.DeleteLnk, fileName[3]).isDisplayed());
		this.enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.DeleteLnk, newFileName).click();
		this.checker.checkContains("真的要删除吗", this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogPromptMsg).getText());
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		// Unlike the rename message, the delete message is compared in full, not by containment.
		this.checker.checkEquals("删除操作成功", this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.InfoPanel.InfoMsg).getText());
		this.checker.checkEquals(null, this.enterpriseDiskPage.searchViewElementAllowNull(EnterpriseNetDiskPageElement.FileTable.FileName, newFileName));
		stepEnd();
		
		stepStart("被授权用户对其他人上传的文件无删除权限");
		// Files uploaded by the administrator must show no delete link to the accessor.
		this.checker.checkEquals(null, this.enterpriseDiskPage.searchViewElementAllowNull(EnterpriseNetDiskPageElement.FileTable.DeleteLnk, fileName[0]));
		this.checker.checkEquals(null, this.enterpriseDiskPage.searchViewElementAllowNull(EnterpriseNetDiskPageElement.FileTable.DeleteLnk, fileName[1]));
		
		stepEnd();
		
		stepStart("登录组织管理员webmail，删除所建文件夹，避免干扰其他用例");
		
		WaitManager.waitTime(5 * 1000);

		this.vPageFac.getViewBrowser().open("http://"+confItemsManager.getServerAddress()+confItemsManager.getWebmailHome());
		WaitManager.waitTime(3 * 1000);
		Logininterface.loginWebmail(this.loginPage, this.userName, this.pwd,
				LoginPageElement.XT5StyleLnk);

		this.indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		this.indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		this.indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		this.personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();

		// Deleting the folder from the root also removes the files still inside it, the two
		// administrator files and fileName[3].
		this.enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.Checkbox, folderName).click();
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DeleteBtn).click();
		this.enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		
		stepEnd();
	}

	/**
	 * Runs this testcase on its own through the framework builder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new UpAndDownloadRights());
	}
}
