/*
 * A web UI test checks the send-mail link of a file in the enterprise net disk. setUp reads the
 * test data and logs in the first user, then opens the enterprise disk. runTest starts from that
 * page. That user creates a uniquely named folder, uploads files into it and grants a second user
 * access. The second user then opens the first file's send-mail link, and the test checks the
 * compose page. Last, the first user logs back in and deletes the folder. tearDown logs out
 * whoever is signed in at that point.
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
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

public class SendMailWithFile extends CmTestcase{
	private String userName;
	private String pwd;
	/**
	 * Filled by splitting one comma-separated data cell, so a cell of "a.txt,b.doc" gives two
	 * names; only fileName[0] is checked for the send-mail link.
	 */
	private String[] fileName;
	/**
	 * The second account, which gets folder access and later logs in with the same pwd as the
	 * first user.
	 */
	private String accessor;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects enterpriseDiskPage;
	private ViewObjects personalDiskPage;
	private ViewObjects writemailPage;
	
	/**
	 * Settings source for the default mail domain, the upload path, the server address and the
	 * webmail home path.
	 */
	private	SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"tester01",
				"企业网盘----文件的发信链接",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0,
				"xxxxx",
				"TCM-xxx");
	}
	
	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// Data rows are keyed by this class's full name, and the cell holds only the local part,
		// so "user1" becomes "user1@" followed by the default domain.
		userName = dr.getValue(this.getClass().getName(), "userName")+"@"+confItemsManager.getDefaultDomain();
		System.out.println(userName);
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		fileName = dr.getValue(this.getClass().getName(),"fileName").split(",");
		accessor = dr.getValue(this.getClass().getName(), "accessor")+"@"+confItemsManager.getDefaultDomain();
		
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		enterpriseDiskPage = vPageFac.getEnterpriseNetDiskPage();
		personalDiskPage = vPageFac.getPersonalNetDiskPage();
		writemailPage = vPageFac.getWriteMailPage();
		
		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk );
		stepEnd();
		
		stepStart("进入企业网盘页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		// The enterprise disk is reached through a link on the personal disk page, which leaves
		// runTest starting at the enterprise disk root.
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
			
		stepEnd();
		
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// The index page is fetched again here, and logout applies to whichever account logged in
		// last; after a full run that is the first user again.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();

	}

	@Override
	public void runTest() throws Exception {
		// Epoch milliseconds make the name unique per run, so name-based row searches below match
		// only this run's folder.
		String folderName = "文件夹01_"+Long.toString(System.currentTimeMillis());
		
		stepStart("组织组织员在根目录下创建文件夹");
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.CreateFolderBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit).setText(folderName);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).isDisplayed());
		stepEnd();
		
		stepStart("在一级文件夹下上传若干文件");
		// The folder must be opened first so the upload lands inside it rather than in the root.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.UploadBtn).click();
		
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		// Fixed 3 second pauses give the upload time to finish before the dialog is confirmed and
		// the page is used again.
		WaitManager.waitTime(3000);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		WaitManager.waitTime(3000);
		stepEnd();
		
		stepStart("组织管理员授权其他用户对一级文件夹的访问权限");
		// The access-authority link sits on the folder's row in the parent listing, so the test
		// returns to the root first.
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.GoUpBtn).click();
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.AccessAuthorityLnk, folderName).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.UserTxt).setText(accessor);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.AddToListBtn).doubleClick();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.OkBtn).click();
		stepEnd();
		
		stepStart("登陆被授权用户的webmail，点击文件的发信链接进行发信");
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open("http://"
				+confItemsManager.getServerAddress()
				+confItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, accessor, pwd,LoginPageElement.XT5StyleLnk );
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).click();
		// The send-mail link is found by matching the first uploaded file's name in the opened
		// folder's table.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.SendMailLnk, fileName[0]).click();
		WaitManager.waitTime(2000);
		// The sender field must contain the second user's full address, which shows the compose
		// page belongs to that user.
		checker.checkContains(accessor, writemailPage.getViewElementNotNull(WriteMailPageElement.SenderTxtMsg).getText().trim());
		checker.checkEquals(true, writemailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachNameCol, fileName[0]).isDisplayed());
		// The compose tab is found by its label text and closed, and the save button in the dialog
		// that follows is then clicked.
		indexPage.searchViewElementNotNull(IndexPageElement.TabCloseLbl, "写信").click();
		writemailPage.getViewElementNotNull(WriteMailPageElement.DialogSaveBtn).click();
		
		
		stepEnd();
		
		stepStart("登录组织管理员webmail，删除所建文件夹，避免干扰其他用例");
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open("http://"
				+confItemsManager.getServerAddress()
				+confItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk );
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		// Selecting by checkbox then confirming delete removes the folder so its name cannot clash
		// with other tests.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.Checkbox, folderName).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DeleteBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		
		stepEnd();
		
	}
	
	public static void main(String[] args) {
		// Runs only this test case through the framework builder.
		CmTestBuilder.runSingleTestcase(new SendMailWithFile());
	}
	
}
