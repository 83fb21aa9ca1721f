/*
 * Uploads a set of files to the personal net disk in a webmail session, then switches the listing
 * from detail view to thumbnail view and back, checking after each switch that every uploaded file
 * name is shown. setUp reads the account and a comma-separated file list from the Excel data
 * driver, calls clearNetfolder for the account, logs in and opens the net disk page. runTest
 * reuses that stored page object, and tearDown logs out from a freshly fetched index page. The
 * framework runs setUp, runTest and tearDown in that order, and main runs this case on its own.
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

public class SwitchView extends CmTestcase
{
	/**
	 * The login name is the data value followed by "@" and the configured default domain, so
	 * "user1" becomes "user1@" plus that domain.
	 */
	private String userName, pwd;
	private String sFileName;
	private String[] fileName;
	private String[] filePath;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects netDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

	@Override
	protected void initInfo()
	{
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "详细视图与缩略视图切换",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxx", "TCM-763");
	}

	@Override
	protected void setUp() throws Exception
	{
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		this.userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ confItemsManager.getDefaultDomain();
		this.pwd = dr.getValue(this.getClass().getName(), "pwd");
		this.sFileName = dr.getValue(this.getClass().getName(), "fileName");

		// 获取文件名，获取上传文件路径
		this.fileName = sFileName.split(",");
		this.filePath = new String[fileName.length];
		for (int i = 0; i < this.fileName.length; i++)
		{
			this.filePath[i] = confItemsManager.getUploadPath() + this.fileName[i];
		}

		// 清空网盘
		SystemUtensil.userutil.clearNetfolder(userName);

		stepStart("登录webmail");
		this.loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, this.userName, this.pwd, LoginPageElement.XT5StyleLnk);
		this.indexPage = vPageFac.getIndexPage();
		stepEnd();

		stepStart("进入网盘页面");
		// The file icon is clicked and then gets an Escape key press before the net disk page
		// object is fetched.
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		this.netDiskPage = vPageFac.getPersonalNetDiskPage();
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
	public void runTest() throws Exception
	{
		stepStart("上传若干文件");
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
		// The upload helper gets the configured upload directory and the bare names, so every
		// listed file must exist in that directory.
		FileManager.fileUpload(confItemsManager.getUploadPath(), this.fileName);
		// Fixed five-second pause before the dialog is confirmed, because the view checks below
		// look for the files right after it closes.
		WaitManager.waitTime(5000);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();

		stepStart("切换到缩略视图");
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ThumbnailViewBtn).click();
		WaitManager.waitTime(2000);
		// Captures the thumbnail layout after the pause and labels the screenshot with the class
		// name.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		stepEnd();

		stepStart("Check缩略视图");
		for (int i = 0; i < this.fileName.length; i++)
		{
			// Each name is looked up with the thumbnail-view locator, and each file is checked on
			// its own, so every hidden entry gets its own failed check.
			checker.checkEquals(true, netDiskPage
					.searchViewElementNotNull(PersonalNetDiskPageElement.File.thumbnailFileLink,
							fileName[i]).isDisplayed());
		}
		stepEnd();
		stepStart("切换回到详细视图");
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DetailViewBtn).click();
		WaitManager.waitTime(2000);
		stepEnd();

		stepStart("Check详细视图");
		for (int i = 0; i < this.fileName.length; i++)
		{
			// In detail view the name-link locator is used, the same one the other cases in this
			// package use to confirm an upload.
			checker.checkEquals(true, netDiskPage
					.searchViewElementNotNull(PersonalNetDiskPageElement.File.nameLink, fileName[i])
					.isDisplayed());
		}
		stepEnd();

	}

	public static void main(String[] args)
	{
		CmTestBuilder.runSingleTestcase(new SwitchView());
	}

}
