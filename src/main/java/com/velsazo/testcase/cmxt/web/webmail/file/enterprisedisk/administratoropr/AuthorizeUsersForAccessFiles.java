/*
 * Drives an enterprise-disk scenario in webmail. The organization administrator creates a uniquely
 * named folder and grants access to two accounts: the first keeps the dialog's default permission
 * and the second gets upload plus download. The test then signs in as each account to check which
 * controls they see and to download (and, for the second, upload). Finally it signs back in as the
 * administrator and deletes the folder. setUp reads the test data, prepares a local download
 * folder, logs in and opens the enterprise disk, so runTest starts on that page; tearDown logs out
 * whichever account is signed in last.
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

import java.io.File;

/**
 * Page objects from vPageFac are stored once in setUp and reused across all three logins in
 * runTest.
 */
public class AuthorizeUsersForAccessFiles extends CmTestcase {

	private String userName;
	private String pwd;
	private String[] fileName;
	/**
	 * Needs at least two entries, because runTest reads index 0 and index 1; after setUp every
	 * entry carries a domain.
	 */
	private String[] accessor;
	/**
	 * Local folder for this testcase under the configured download root; it ends in a backslash so
	 * zip names can be appended directly.
	 */
	private String downloadPath;
	private String uploadPath;
	private String uploadFile;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects enterpriseDiskPage;
	private ViewObjects personalDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	protected void initInfo() {

		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qatester",
				"企业网盘---设置普通用户对文件夹的访问权限",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_4,
				"xxxxx", "TCM-xxx");
	}

	protected void setUp() throws Exception {

		// 获取测试数据
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// The default domain is always appended here, so the data cell must hold only the part
		// before "@".
		this.userName = dr.getValue(this.getClass().getName(), "userName")
				+ "@" + confItemsManager.getDefaultDomain();
		System.out.println(userName);
		this.pwd = dr.getValue(this.getClass().getName(), "pwd");
		this.fileName = dr.getValue(this.getClass().getName(), "fileName")
				.split(",");
		// The accessor cell is a comma-separated list, and each part becomes one account to
		// authorize.
		this.accessor = dr.getValue(this.getClass().getName(), "accessor")
				.split(",");
		// Appends the default domain only to bare names: "userb" becomes "userb@" plus the default
		// domain, while a part that already contains "@" is kept as it is.
		for (int i = 0; i < accessor.length; i++) {
			if (!accessor[i].contains("@")) {
				accessor[i] = accessor[i] + "@"
						+ confItemsManager.getDefaultDomain();
			}
		}
		this.loginPage = vPageFac.getLoginPage();
		this.indexPage = vPageFac.getIndexPage();
		this.enterpriseDiskPage = vPageFac.getEnterpriseNetDiskPage();
		this.personalDiskPage = vPageFac.getPersonalNetDiskPage();
		// 下载文件存放路径
		this.downloadPath = confItemsManager.getDownloadPath()
				+ this.getClass().getName() + "\\";
		// A missing folder is created, and an existing one is emptied, so the later file.exists()
		// checks can only pass for zips downloaded in this run.
		File path = new File(this.downloadPath);
		if (!path.exists()) {
			path.mkdir();
		} else {
			// 清理文件夹内文件
			FileManager.clearFolder(this.downloadPath);
		}
		// 上传文件路径
		this.uploadPath = confItemsManager.getUploadPath();
		// The same name is used both as the file under uploadPath and as the row text searched for
		// after the upload.
		this.uploadFile = dr.getValue(this.getClass().getName(), "uploadFile");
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

	/**
	 * Fetches the index page again and logs out whichever account is signed in at that point;
	 * after a full run this is the administrator.
	 */
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	/**
	 * The folder name gets the current millisecond count as a suffix, so repeated runs do not find
	 * an earlier run's folder of the same name.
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
		checker.checkEquals(
				true,
				enterpriseDiskPage.searchViewElementNotNull(
						EnterpriseNetDiskPageElement.FileTable.FileName,
						folderName).isDisplayed());
		stepEnd();

		stepStart("添加正确的邮件地址，设置A只有下载权限，B有上传下载权限");
		// Opens the access dialog for the new folder's row. The first accessor is added without
		// touching the permission radio, so it gets the default, which the check below expects to
		// read as download/share.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.AccessAuthorityLnk, folderName).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.FolderAccess.UserTxt).setText(
				accessor[0]);
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.FolderAccess.AddToListBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.FolderAccess.UserTxt).setText(
				accessor[1]);
		// The radio must be clicked before the second AddToList, because the selected permission
		// applies to the user added next, which is accessor[1].
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.FolderAccess.UpAndDownloadRdo)
				.click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.FolderAccess.AddToListBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.FolderAccess.OkBtn).click();
		checker.checkEquals(
				"访问设置成功",
				enterpriseDiskPage.getViewElementNotNull(
						EnterpriseNetDiskPageElement.InfoPanel.InfoMsg).getText().trim());
		stepEnd();

		stepStart("检查用户列表的权限描述是否正确");
		// Each user row is found by its address text, so the accessor strings must match exactly
		// what the table shows.
		checker.checkEquals(
				"下载/分享",
				enterpriseDiskPage.searchViewElementNotNull(
						EnterpriseNetDiskPageElement.FolderAccess.UserTable.AccessMsg,
						accessor[0]).getText().trim());
		checker.checkEquals(
				"上传/下载/分享",
				enterpriseDiskPage.searchViewElementNotNull(
						EnterpriseNetDiskPageElement.FolderAccess.UserTable.AccessMsg,
						accessor[1]).getText().trim());
		stepEnd();

		stepStart("登陆A的企业网盘页面，查看对文件夹有下载权限，没有上传权限，且下载成功");
		// 等五秒，打开首页重新登陆
		WaitManager.waitTime(5000);
		// Switches accounts by reopening the webmail home page rather than logging out; the fixed
		// waits before and after give the page time to settle. Every account logs in with the same
		// pwd.
		vPageFac.getViewBrowser().open(
				"http://" + confItemsManager.getServerAddress()
						+ confItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, accessor[0], pwd,
				LoginPageElement.XT5StyleLnk);
		// 进入企业网盘页面
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		personalDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		// 检查文件夹出现，上传不出现，下载可用
		checker.checkEquals(
				true,
				enterpriseDiskPage.searchViewElementNotNull(
						EnterpriseNetDiskPageElement.FileTable.FileName,
						folderName).isDisplayed());
		// The AllowNull searches return null when the folder's row has no such link, so both
		// checks require the upload and download links to be absent for the download-only user.
		checker.checkEquals(
				null,
				enterpriseDiskPage.searchViewElementAllowNull(
						EnterpriseNetDiskPageElement.FileTable.UploadLnk,
						folderName));
		checker.checkEquals(
				null,
				enterpriseDiskPage.searchViewElementAllowNull(
						EnterpriseNetDiskPageElement.FileTable.DownloadLnk,
						folderName));
		// Opens the folder. Inside, the upload button must be missing (checkNull) and the download
		// button must be enabled.
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.FileName, folderName)
				.click();

		checker.checkNull(enterpriseDiskPage
				.getViewElementAllowNull(EnterpriseNetDiskPageElement.UploadBtn));
		checker.checkEquals(
				true,
				enterpriseDiskPage.getViewElementNotNull(
						EnterpriseNetDiskPageElement.DownloadBtn).isEnabled());

		// 下载文件夹
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.GoUpBtn).click();
		// Goes back up so the folder's checkbox row is visible, then downloads the folder.
		// FileManager.fileDownload saves the file as folderName + "_1.zip" in downloadPath, and
		// its existence is then checked.
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.Checkbox, folderName)
				.click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DownloadBtn).click();
		FileManager.fileDownload(downloadPath, folderName + "_1.zip");
		File file = new File(downloadPath, folderName + "_1.zip");
		checker.checkEquals(true, file.exists());
		stepEnd();

		stepStart("登陆B的企业网盘页面，查看对文件夹有下载权限，也有上传权限，上传下载功能均正常");
		// 等五秒，打开首页重新登陆
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open(
				"http://" + confItemsManager.getServerAddress()
						+ confItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, accessor[1], pwd,
				LoginPageElement.XT5StyleLnk);
		// 进入企业网盘页面
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		personalDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		// 检查文件夹出现，上传出现，下载可用
		checker.checkEquals(
				true,
				enterpriseDiskPage.searchViewElementNotNull(
						EnterpriseNetDiskPageElement.FileTable.FileName,
						folderName).isDisplayed());
		// The && short-circuits, so isDisplayed is only called when the first search found a link;
		// a missing link yields false instead of a null dereference.
		checker.checkEquals(
				true,
				enterpriseDiskPage.searchViewElementAllowNull(
						EnterpriseNetDiskPageElement.FileTable.UploadLnk,
						folderName) != null
				&& enterpriseDiskPage.searchViewElementAllowNull(
						EnterpriseNetDiskPageElement.FileTable.UploadLnk,
						folderName).isDisplayed());

		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.FileName, folderName)
				.click();
		checker.checkEquals(
				true,
				enterpriseDiskPage.getViewElementNotNull(
						EnterpriseNetDiskPageElement.UploadBtn).isEnabled());
		checker.checkEquals(
				true,
				enterpriseDiskPage.getViewElementNotNull(
						EnterpriseNetDiskPageElement.DownloadBtn).isEnabled());

		// 上传文件到该文件夹
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.UploadBtn).click();
		// Uploads through the big-file button: fileUpload picks uploadFile from uploadPath, and
		// the dialog's OK confirms it before the row check.
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(uploadPath, new String[] { uploadFile });
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		// 检查文件是否上传成功
		checker.checkEquals(
				true,
				enterpriseDiskPage.searchViewElementNotNull(
						EnterpriseNetDiskPageElement.FileTable.FileName,
						uploadFile).isDisplayed());

		// 下载文件夹
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.GoUpBtn).click();
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.Checkbox, folderName)
				.click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DownloadBtn).click();
		// The "_2" suffix keeps this download apart from the first one, since both go into the
		// same downloadPath.
		FileManager.fileDownload(downloadPath, folderName + "_2.zip");
		file = new File(downloadPath, folderName + "_2.zip");
		checker.checkEquals(true, file.exists());
		stepEnd();

		stepStart("登陆组织管理员企业网盘页面，删除所建目录");
		// 等五秒，打开首页重新登陆
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open(
				"http://" + confItemsManager.getServerAddress()
						+ confItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		// The administrator signs back in and deletes the folder by its checkbox; the deletion is
		// confirmed in the dialog but not checked afterwards.
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		// 进入企业网盘页面
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		personalDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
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
		CmTestBuilder.runSingleTestcase(new AuthorizeUsersForAccessFiles());
	}

}
