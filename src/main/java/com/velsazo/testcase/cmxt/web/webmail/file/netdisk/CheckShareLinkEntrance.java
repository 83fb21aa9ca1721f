/*
 * Checks that the share link is displayed for folders and a file both in the net disk root and
 * inside the "我的文档" folder. setUp logs in, opens the personal net disk, creates "hytest001" and
 * uploads the data-driven file in the root, then opens "我的文档", creates "hytest002", uploads the
 * same file there and goes back up. createFloder and uploadFile act on whichever directory is
 * open, so that order decides where each item lands. runTest starts from the root, checks its
 * three share links, then enters "我的文档" and checks the two there; tearDown logs out.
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

/**
 * 验证分享按钮在适当的情况下显示
 */
public class CheckShareLinkEntrance extends CmTestcase{	
	private String userName;
	private String pwd;
	/**
	 * Single-element array because the upload helper takes an array; the same file is uploaded to
	 * both directories.
	 */
	private String[] fileName;
	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects personalNetDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"检测个人网盘，文件夹/文件的“分享”入口的显示情况", 
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_3,
				"xxxx", "TCM-xxx");
	}
	
	@Override
	protected void setUp() throws Exception
	{		
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		personalNetDiskPage = vPageFac.getPersonalNetDiskPage();
		
		stepStart("get userName and pwd from TestcaseData.xlsx");
		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dd.getValue(this.getClass().getName(), "userName");
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		fileName = new String[1];
		fileName[0] = dd.getValue(this.getClass().getName(), "fileName");
		stepEnd();
		
		stepStart("登录");       
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("进入个人网盘");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		stepEnd();
		
		stepStart("在根目录创建文件夹");
		createFloder("hytest001");
		stepEnd();
		
		stepStart("上传文件到根目录文件夹");
		uploadFile();
		stepEnd();
		
		stepStart("在“我的文档”中创建文件夹");
		// Enters "我的文档" so the next folder and upload land inside it and not in the root.
		personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.nameLink, "我的文档").click();
		createFloder("hytest002");
		stepEnd();
		
		stepStart("上传文件到我的文档后，返回根目录");
		uploadFile();
		// Returns to the root, the directory runTest expects to start from.
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.GoUpBtn).click();
		stepEnd();
	}
	
	@Override
	protected void tearDown() throws Exception
	{
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	@Override
	public void runTest() throws Exception{
		//根目录下，我的文档/文件夹/文件的分享 均显示
		checker.checkEquals(true, personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.shareLink, "我的文档").isDisplayed());
		checker.checkEquals(true, personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.shareLink, "hytest001").isDisplayed());
		// File links use the AllowNull lookup with a null check first; the && stops before
		// isDisplayed when the link is absent, so a missing file reports false to checkEquals. The
		// lookup is done twice.
		checker.checkEquals(true, personalNetDiskPage.searchViewElementAllowNull(PersonalNetDiskPageElement.File.shareLink, fileName[0]) != null
				&& personalNetDiskPage.searchViewElementAllowNull(PersonalNetDiskPageElement.File.shareLink, fileName[0]).isDisplayed());
		//进入我的文档，检查文件夹/文件分享链接
		personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.nameLink, "我的文档").click();
		// These checks run after entering "我的文档", so they look at its contents.
		checker.checkEquals(true,
				personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.shareLink, "hytest002").isDisplayed());
		checker.checkEquals(true,
				personalNetDiskPage.searchViewElementAllowNull(PersonalNetDiskPageElement.File.shareLink, fileName[0]) != null
				&& personalNetDiskPage.searchViewElementAllowNull(PersonalNetDiskPageElement.File.shareLink, fileName[0]).isDisplayed());
	}
	
	/**
	 * Creates a folder with the given name in the currently open directory via More, then "新建文件夹",
	 * then the dialog's text field and OK.
	 */
	public void createFloder(String floderName) throws Exception{
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.MoreBtn).click();
		personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.MoreDdlLnk, "新建文件夹").click();
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogTextEdit).setText(floderName);
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
	}
	
	/**
	 * Uploads the file named in fileName from the configured upload path into the open directory,
	 * pausing before and after confirming the dialog.
	 */
	public void uploadFile() throws Exception{
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(),fileName);
		WaitManager.waitTime(300);
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		WaitManager.waitTime(300);
	}
	
	/**
	 * Runs just this test case through the framework's single-test runner.
	 */
	public static void main(String[] args)
	{
		CmTestBuilder.runSingleTestcase(new CheckShareLinkEntrance());
	}
}
