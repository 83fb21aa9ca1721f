/*
 * Checks that a net disk folder shared with one named user can be seen and downloaded by that
 * user. setUp reads both accounts and a comma-separated file list, prepares an empty per-class
 * download folder, signs in, creates a folder with a time-based name and uploads the files into
 * it. runTest opens that folder's share settings and grants the second account. It then signs in
 * as the second account, looks up shares from the first user, and checks that the folder and each
 * file appear and that each download lands on disk. folderName and aFileName are the state linking
 * setUp to runTest.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.netdisk;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

import java.io.File;

/**
 * @Description：  个人网盘——共享文件夹给指定用户
 * @Testcase ID：  TCM-764
 */

public class ShareFolderToAssignUser extends CmTestcase {
	/**测试使用用户*/
	private String userName;
	/**测试使用用户密码*/
	private String pwd;
	/**使用帐号的域名*/
	private String domain;
	/**新建的测试文件夹名称*/
	private String folderName;
	/**需要共享的用户*/
	private String shareUser;
	/**分享所用附件*/
	private String[] aFileName;
	/**已下载文件的存放地点*/
	private String downloadPath;
	
 	/**
	 * 初始化用例信息
	 */
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"author_b", 
				"个人网盘——共享文件夹给指定用户", 
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4,
				"xxx", "TCM-764");
	}
	
	/**
	 * 从数据文件中获取测试所需参数，并进行初始化
	 */
	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(),"userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(),"pwd");
		// The millisecond timestamp gives each run a new folder name, so later lookups by name
		// reach the folder made in this run rather than one left from an earlier run.
		folderName = "testFolderName" + System.currentTimeMillis();
		shareUser = dataDriver.getValue(this.getClass().getName(),"shareUser") + "@" + domain;
		aFileName = dataDriver.getValue(this.getClass().getName(),"fileName").split(",");
		// One subfolder per test class under the download root, joined with a backslash: the root,
		// then the full class name, then "\".
		downloadPath = settingsItemsManager.getDownloadPath() + this.getClass().getName() + "\\";
		File path = new File(downloadPath);
		if (!path.exists()) {
			// File.mkdir creates only the last directory, so the download root must already exist.
			path.mkdir();
		} else {
			// An existing folder is emptied so that a file left from an earlier run cannot satisfy
			// the exists check in runTest.
			FileManager.clearFolder(downloadPath);
		}
		
		stepStart("登录测试用户");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("进入网盘页面，新建测试文件夹");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.MoreBtn).click();
		// Folder creation is reached through the More menu entry found by its label text, and the
		// dialog's text field takes the generated name.
		netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.MoreDdlLnk, "新建文件夹").click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogTextEdit).setText(folderName);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		WaitManager.waitTime(1000);
		stepEnd();
		
		stepStart("上传若干文件到测试文件夹");
		// The upload link is the one on the new folder's row, so the files land inside that folder
		// rather than at the root.
		netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.uploadLink, folderName)
				.click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(settingsItemsManager.getUploadPath(), aFileName);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
	}

	/**
	 * 测试结束后的清理工作
	 */
	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage= vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	/**
	 * 全部测试步骤都在这里完成，之间不允许有交集，每个步骤的完成代码须封装在stepStart和stepEnd之间。
	 */
	@Override
	public void runTest() throws Exception {
		// The sharing dialog is opened from the folder's own row, looked up by its name, so
		// this name must match the one created in setUp.
		stepStart("点击测试文件的共享设置链接，选择指定用户共享并输入用户地址，确定保存");
		ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
		netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.sharingSetting, folderName)
				.click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ShareSet.AssignUserChk).click();
		// Ticking the assign-user option comes first; the address field then takes the recipient's
		// full address, domain included.
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ShareSet.AssignUserTxt).setText(shareUser);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ShareSet.ConfirmBtn).click();
		stepEnd();
		
		stepStart("登出当前用户，登录共享用户，进入个人网盘查看是否存在测试文件夹");
		ViewObjects indexPage= vPageFac.getIndexPage();
		// The session changes so the share is seen from the recipient's side; the recipient signs
		// in with the same pwd value from the sheet, so both accounts must accept it.
		Logoutinterface.logoutWebmail(indexPage);
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, shareUser, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.MoreBtn).click();
		// The recipient lists shares from users on the same site, entering the owner's full
		// address to choose whose shares are shown.
		netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.MoreDdlLnk, "查看站内用户共享").click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogTextEdit).setText(userName);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		WaitManager.waitTime(1000);
		// Passes when the shared folder's name link is found and displayed in the owner's share
		// listing.
		checker.checkEquals(true, 
				netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.nameLink, folderName)
				.isDisplayed());
		stepEnd();
		
		stepStart("进入共享文件夹，查看是否存在同样的文件并下载成功");
		netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.nameLink, folderName).click();
		// Each uploaded name is checked on its own. Its link must be displayed, then it is
		// downloaded into the per-class folder, and a file of that name must exist there
		// afterwards.
		for(int i=0;i<aFileName.length;i++) {
			checker.checkEquals(true, 
					netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.nameLink, aFileName[i])
					.isDisplayed());
			netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.downloadLink, aFileName[i]).click();
			FileManager.fileDownload(downloadPath, aFileName[i]);
			File file = new File(downloadPath, aFileName[i]);
			checker.checkEquals(true, file.exists());
		}
		stepEnd();
	}

	/**
	 * 测试Main函数：用于在IDE单机运行测试脚本
	 */
	public static void main(String[] args){
		// Runs this case on its own through the framework builder, outside a suite.
		CmTestBuilder.runSingleTestcase(new ShareFolderToAssignUser());
	}
	
}
