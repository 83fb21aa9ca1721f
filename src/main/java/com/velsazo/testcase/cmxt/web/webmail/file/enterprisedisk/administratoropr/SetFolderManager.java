/*
 * Drives an end-to-end web UI check that a folder manager, assigned by the organization
 * administrator on the enterprise disk, can rename the folder, grant access and upload into it,
 * and that the administrator then sees those changes. setUp reads accounts, the password, user
 * lists and file names from the Excel data driver, adds the default domain to bare addresses, logs
 * the administrator in and opens the enterprise disk. runTest switches the one browser between the
 * administrator and viceManager[0] by reopening the webmail home and logging in again. Its steps
 * must run in order, each relying on the page and login the previous step left. tearDown logs out
 * the last login, which is the administrator.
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
 * 测试目的	企业网盘---设置文件夹的管理员
 * 重要性	常规
 * 适用版本	   	XT5_0_4
 * 测试步骤   		（1）组织管理员新建文件夹
 * （2）点击设置文件夹的管理员，添加用户A为管理员
 * （3）登陆用户A的webmail，查看对该文件夹的操作权限
 * （4）用户A对文件夹进行重命名、设置文件夹的权限、上传文件到该文件夹下面
 * （5）去到组织管理员的企业网盘页，查看相应文件夹的变化是否同步
 * （6）删除所建目录
 *
 * 检查点：（1）管理设置成功
 *        （2）设置的前后的操作是同步的
 */
public class SetFolderManager extends CmTestcase {
	/**
	 * Administrator address, always domain-qualified in setUp, and a password that runTest also
	 * uses for viceManager[0]'s login.
	 */
	private String userName, pwd;
	/**
	 * Managers from the comma-separated viceManager cell; runTest reads only index 0, so the cell
	 * needs at least one entry.
	 */
	private String[] viceManager;
	/**
	 * Users to be granted folder access; only accessor[0] is added by user A and later looked up
	 * in the administrator's access list.
	 */
	private String[] accessor;
	/**
	 * Upload file names, passed together to FileManager.fileUpload and then each expected as a row
	 * inside the renamed folder.
	 */
	private String[] fileName;
	/**
	 * Page handles fetched once in setUp and reused across every login in runTest.
	 */
	private ViewObjects loginPage, indexPage, enterpriseDiskPage, personalDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
	.getInstance();

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_user",
				"企业网盘---设置文件夹的管理员", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxx");
	}

	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// Unlike the lists below, the userName cell always gets the default domain appended, so
		// the cell must hold only the part before '@'.
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" +
		confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		// split(",") does not trim, so spaces next to commas stay inside the addresses.
		viceManager = dr.getValue(this.getClass().getName(), "viceManager").split(",");
		accessor = dr.getValue(this.getClass().getName(), "accessor").split(",");
		fileName = dr.getValue(this.getClass().getName(), "fileName").split(",");
		
		// Qualifies bare manager names: "u1" becomes "u1@" plus the default domain, while "u1@d2"
		// already contains '@' and is left as is.
		for(int i = 0; i< viceManager.length; i++){
			if(!viceManager[i].contains("@")){
				viceManager[i] = viceManager[i] + "@" + confItemsManager.getDefaultDomain();
			}
		}
		// Same rule for accessors, because accessor[0] is later matched against the user column of
		// the access list.
		for(int i = 0; i< accessor.length; i++){
			if(!accessor[i].contains("@")){
				accessor[i] = accessor[i] + "@" + confItemsManager.getDefaultDomain();
			}
		}
        loginPage = vPageFac.getLoginPage();
        indexPage = vPageFac.getIndexPage();
        enterpriseDiskPage = vPageFac.getEnterpriseNetDiskPage();
        personalDiskPage = vPageFac.getPersonalNetDiskPage();
        
        stepStart("登录webmail");
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
        
        stepStart("进入企业网盘页面");
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        // The enterprise disk is reached through a module link on the personal disk page, which is
        // why that page handle is needed.
        personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
        stepEnd();
	}

	protected void tearDown() throws Exception {
        stepStart("登出");
        // Fetches a fresh index page handle instead of using the field.
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
	}

	public void runTest() throws Exception {
		// The millisecond suffix makes the folder name unique per run: millis 123 gives "文件夹123",
		// so row searches cannot hit folders left from other runs.
		String folderName = "文件夹" + Long.toString(System.currentTimeMillis());
		
		stepStart("组织管理员新建文件夹");
		// Create-folder sits under the More menu, so MoreBtn is clicked first.
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.CreateFolderBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit).setText(folderName);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		// Row lookups use the folder name as the search key; this confirms the new folder shows in
		// the root listing.
		checker.checkEquals(true, 
				enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).isDisplayed());
		stepEnd();
		
		stepStart("设置文件夹的管理员为用户A");
		// The row's set-manager link opens the manager dialog, where the address is typed, added
		// to the list and then confirmed.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.SetManagerLnk, folderName).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderManager.UserTxt).setText(viceManager[0]);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderManager.AddBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderManager.OkBtn).click();
		// Compares the whole success message after trimming, so any other wording fails the step.
		checker.checkEquals("更新管理员成功", 
				enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.InfoPanel.InfoMsg).getText().trim());
		
		System.out.println(enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FolderManager.UserTable.UserAddr, viceManager[0]).getText());
		
		// The manager table must show the full address of viceManager[0], which is why setUp
		// qualifies bare names.
		checker.checkEquals(true,
				enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FolderManager.UserTable.UserAddr, viceManager[0]).isDisplayed());
		stepEnd();
		
		stepStart("登陆用户A的webmail，查看对该文件夹的操作权限");
		WaitManager.waitTime(5000);
		// Reopening the webmail home, built from the server address and home path, brings up the
		// login page so the same browser can sign in as viceManager[0] with the shared pwd.
		vPageFac.getViewBrowser().open("http://" + confItemsManager.getServerAddress() + confItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, viceManager[0], pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		// As manager, user A must see the folder with its upload, access-authority and rename
		// links, while the delete link lookup must return null, meaning it is absent from the row.
		checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).isDisplayed());
		checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.UploadLnk, folderName).isDisplayed());
		checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.AccessAuthorityLnk, folderName).isDisplayed());
		checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.RenameLnk, folderName).isDisplayed());
		checker.checkEquals(null, enterpriseDiskPage.searchViewElementAllowNull(EnterpriseNetDiskPageElement.FileTable.DeleteLnk, folderName));
		stepEnd();
		
		stepStart("用户A对文件夹进行重命名");
		// The new name is also timestamp-based; every row lookup after this uses newFolderName.
		String newFolderName = "rename" + Long.toString(System.currentTimeMillis());
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.RenameLnk, folderName).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit).setText(newFolderName);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		checker.checkContains("重命名成功", 
				enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.InfoPanel.InfoMsg).getText());
		checker.checkEquals(true, 
				enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, newFolderName).isDisplayed());
		// The old name must no longer match any row once the rename is done.
		checker.checkEquals(null, enterpriseDiskPage.searchViewElementAllowNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName));
		stepEnd();
		
		stepStart("用户A设置文件夹的访问权限");
		// Opens the access dialog for the renamed folder, adds accessor[0] and confirms. GoBackBtn
		// then returns to the listing so the next step can find the row.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.AccessAuthorityLnk, newFolderName).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.UserTxt).setText(accessor[0]);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.AddToListBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.OkBtn).click();
		checker.checkEquals("访问设置成功", 
				enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.InfoPanel.InfoMsg).getText().trim());
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.GoBackBtn).click();
		stepEnd();
		
		stepStart("用户A上传文件到文件夹");
		// The row's upload link targets the folder from the root listing; the fixed 3000 ms pauses
		// give the upload time before OK is clicked and before the listing is searched.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.UploadLnk, newFolderName).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		WaitManager.waitTime(3000);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		WaitManager.waitTime(3000);
		// Clicking the folder name opens it, and each uploaded file must then appear as a row.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, newFolderName).click();
		for(int i = 0; i< fileName.length; i++){
			checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, fileName[i]).isDisplayed());
		}
		stepEnd();
		
		stepStart("去到组织管理员的企业网盘页，查看相应文件夹的变化是否同步");
		WaitManager.waitTime(5000);
		// Switches back to the administrator in the same way, so the checks below see the
		// administrator's view of user A's changes.
		vPageFac.getViewBrowser().open("http://" + confItemsManager.getServerAddress() + confItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		checker.checkEquals(true, 
				enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, newFolderName).isDisplayed());
		// The administrator must see only the new name, showing the rename was shared.
		checker.checkEquals(null, enterpriseDiskPage.searchViewElementAllowNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName));
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, newFolderName).click();
		for(int i = 0; i< fileName.length; i++){
			checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, fileName[i]).isDisplayed());
		}
		// GoUpBtn returns to the root so the folder's access link can be found, and the list must
		// include accessor[0] as added by user A.
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.GoUpBtn).click();
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.AccessAuthorityLnk, newFolderName).click();
		checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.UserTable.UserName, accessor[0]).isDisplayed());
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.GoBackBtn).click();
		stepEnd();
		
		stepStart("删除所建目录");
		// Cleanup selects the folder by its new name, since the original name no longer exists,
		// then deletes it and confirms.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.Checkbox, newFolderName).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DeleteBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs only this test case through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new SetFolderManager());
	}
}
