/*
 * Runs one webmail UI test that renames uploaded net disk files. setUp reads an account and a
 * comma-separated file list from the Excel data driver, clears the user's net folder, logs in and
 * opens the personal net disk page. runTest uploads every listed file, renames each through its
 * rename dialog to "RenameTest_" plus its old name, and checks that each new name is displayed.
 * runTest relies on the page fields set in setUp, and tearDown logs out from a freshly fetched
 * index page.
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
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

public class RenameFiles extends CmTestcase {

	// User Info
	private String userName;
	private String pwd;
	
	// Files Info
	private String sFileName;
	private String[] fileName;
	private String[] filePath;
	
	// Page Info
	private ViewObjects loginPage, indexPage, netDiskPage;
	
	// Local Conf Settings
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

	protected void initInfo() {
		this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_writer",
										  	   "文件重命名",
										  	   CmTestcaseInfo.Important.Common,
										  	   CmTestcaseInfo.Version.XT5_0_0,
										  	   "xxx",
										  	   "TCM-792");
	}

	protected void setUp() throws Exception {
		// userName
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// The login is the sheet value for this class plus "@" plus the configured default domain.
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
				
		// Load file
		sFileName = dr.getValue(this.getClass().getName(), "fileName");
		// Commas split the cell with no trimming, so spaces after commas become part of the names
		// looked up on the page.
		fileName = sFileName.split(",");
		filePath = new String[fileName.length];
		for (int i = 0; i < fileName.length; i++) {
			filePath[i] = confItemsManager.getUploadPath() + fileName[i];
		}
		
		//Clear env
		SystemUtensil.userutil.clearNetfolder(userName);
		
		// 00 登录WebMail
		this.stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		this.stepEnd();
		
		// 01 进入网盘页面
		this.stepStart("进入网盘页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		netDiskPage = vPageFac.getPersonalNetDiskPage();
		this.stepEnd();
	}

	protected void tearDown() throws Exception {
		// 退出测试用户
		this.stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		this.stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		
		/**
		 * 新的文件名称数组，Name RenameTest_Orgin.name
		 */
		String[] newFileNames = new String[fileName.length];
		for (int i = 0; i < fileName.length; i++) {
			newFileNames[i] = "RenameTest_" + fileName[i];
		}
		
		// 02 上传若干文件
		this.stepStart("上传若干文件");
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
		// All listed files go up in one upload dialog, and the fixed 5000 wait comes before the
		// dialog is confirmed.
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		WaitManager.waitTime(5000);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		this.stepEnd();
		
		// 03 依次重命名文件
		this.stepStart("依次重命名文件");
		for (int i = 0; i < fileName.length; i++) {
			// The rename link is searched by the file's current name, so this assumes no earlier
			// rename in the loop produced that same name.
			netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.renameLink, fileName[i]).click();
			netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogTextEdit).setText(newFileNames[i]);
			netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
			// The 1000 wait separates one rename from the next file's link lookup.
			WaitManager.waitTime(1000);
		}
		this.stepEnd();
		
		// 04 Check是否重命名成功
		this.stepStart("Check是否重命名成功");
		for (int i = 0; i < fileName.length; i++) {
			// Only the new names are asserted to be displayed; each lookup is by exact new name.
			checker.checkEquals(true, netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.nameLink, newFileNames[i]).isDisplayed());
		}
		this.stepEnd();		
	}
	
	public static void main(String args[]) {
		CmTestBuilder.runSingleTestcase(new RenameFiles());
	}
}
