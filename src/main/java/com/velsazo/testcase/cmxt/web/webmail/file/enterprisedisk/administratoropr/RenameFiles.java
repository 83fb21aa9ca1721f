/*
 * A web UI test that renames a file in the webmail enterprise network disk. setUp fills the fields
 * from the Excel data row for this class, logs in, and moves from the file icon through the
 * personal disk page to the enterprise disk. runTest reads those fields, so it depends on setUp
 * having run first. It creates a uniquely named folder, uploads the configured files into it,
 * renames the first file, and checks that the success message appears, that the new name is listed
 * and that the old name is gone. tearDown logs out from the index page.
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

public class RenameFiles extends CmTestcase{
	private String userName;
	private String pwd;
	/**
	 * Built from one comma-separated data cell, so "a.txt,b.doc" becomes {"a.txt","b.doc"}. Spaces
	 * around commas are not trimmed. runTest renames only element 0, so the cell must hold at
	 * least one name.
	 */
	private String[] fileName;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects enterpriseDiskPage;
	private ViewObjects personalDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
	protected void initInfo()
	{
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"qatester",
				"企业网盘---文件重命名",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0,
				"xxxxx",
				"TCM-xxx"
				);
	}
	
	protected void setUp() throws Exception {
		// 初始化测试数据
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// The data cell holds only the account part before the "@"; the domain always comes from
		// the settings default domain.
		userName = dr.getValue(this.getClass().getName(), "userName")+"@"+confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		fileName = dr.getValue(this.getClass().getName(), "fileName").split(",");
		// 初始化界面对象
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		enterpriseDiskPage = vPageFac.getEnterpriseNetDiskPage();
		personalDiskPage = vPageFac.getPersonalNetDiskPage();
		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		stepStart("进入企业网盘页面");
		// The file icon leads to the personal disk page, whose module link switches to the
		// enterprise disk. Escape is sent to the icon twice before that switch.
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		stepEnd();
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		// Fetched from the factory rather than read from the field, so logout still gets a page
		// object even if setUp failed before assigning indexPage.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		// The millisecond suffix keeps the folder name unique across runs, so the displayed-row
		// check cannot match a folder left over from an earlier run.
		String folderName = "文件夹01_"+Long.toString(System.currentTimeMillis());
		
		stepStart("组织管理员新建若干文件夹");
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.CreateFolderBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit).setText(folderName);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).isDisplayed());
		stepEnd();
		
		stepStart("上传文件到文件夹");
		// The upload link is taken from the new folder's row, so the files land in that folder.
		// The paths passed to the native file chooser are the configured upload directory plus
		// each name in fileName.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.UploadLnk, folderName).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		// These are fixed pauses, not polls: 3 s for the chooser to take the files before
		// confirming, then 4 s for the upload to finish before the listing is used.
		WaitManager.waitTime(3000);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		WaitManager.waitTime(4000);
		stepEnd();
		
		stepStart("重命名文件");
		String newFileName = "modified"+Long.toString(System.currentTimeMillis());
		// Opens the folder so that the uploaded file's row, and its rename link, become visible.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).click();
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.RenameLnk, fileName[0]).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit).setText(newFileName);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		WaitManager.waitTime(2000);
		// The info panel must contain "file renamed successfully". The 2 s pause gives the panel
		// time to show the message.
		checker.checkContains("文件重命名成功", enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.InfoPanel.InfoMsg).getText());
		checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, newFileName).isDisplayed());
		// The AllowNull lookup returns null when no row matches. Comparing the result with null
		// therefore asserts that the original name no longer appears in the folder.
		checker.checkEquals(null, enterpriseDiskPage.searchViewElementAllowNull(EnterpriseNetDiskPageElement.FileTable.FileName, fileName[0]));
		stepEnd();
	}
	/**
	 * Runs only this test case outside a suite.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new RenameFiles());
	}
}
