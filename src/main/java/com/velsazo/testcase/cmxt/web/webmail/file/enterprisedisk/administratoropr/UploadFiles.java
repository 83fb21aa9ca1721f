/*
 * Checks through the webmail UI that the organization administrator can upload files into a new
 * enterprise disk folder from that folder's row in the root listing. setUp reads the account,
 * password and comma-separated file names from the Excel data driver, logs in and opens the
 * enterprise disk. runTest creates a folder named with a timestamp, uploads into it, enters it to
 * check each file, goes back up and deletes it. tearDown logs out.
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
 * 测试目的	   企业网盘---组织管理员上传文件到网盘文件夹
 *
 * 重要性	   常规
 * 适用版本	   	XT5_0_0
 * 先决条件    管理员账号
 * 测试步骤   	1.组织组织员在根目录下创建文件夹
 *          2.在根目录下点上传链接将文件上传到新建文件夹
 *          3.进入子目录下，查看文件是否上传成功
 *          4.删除所建目录
 *
 * 检查点：文件上传到相应的文件夹下
 */
public class UploadFiles extends CmTestcase {
	/**
	 * userName always gets the default domain appended in setUp, so its cell must hold only the
	 * part before '@'.
	 */
	private String userName, pwd;
	/**
	 * Names of the files to upload; each one is also the search key for its row after upload.
	 */
	private String[] fileName;
	private ViewObjects loginPage, indexPage, enterpriseDiskPage, personalDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
	.getInstance();

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_user",
				"企业网盘---组织管理员上传文件到网盘文件夹", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxx");
	}

	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" +
		confItemsManager.getDefaultDomain();
		System.out.println(userName);
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		// split(",") does not trim, so spaces next to commas would stay in the names and fail the
		// row searches.
		fileName = dr.getValue(this.getClass().getName(), "fileName").split(",");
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
        // The enterprise disk is reached through the module link on the personal disk page.
        personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
        stepEnd();
	}

	protected void tearDown() throws Exception {
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
	}

	public void runTest() throws Exception {
		// The millisecond suffix makes the name unique per run: millis 123 gives "文件夹123".
		String folderName = "文件夹" + Long.toString(System.currentTimeMillis());
		
		stepStart("组织组织员在根目录下创建文件夹");
		// Create-folder sits under the More menu, so MoreBtn is clicked first.
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.CreateFolderBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit).setText(folderName);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		checker.checkEquals(true, 
				enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).isDisplayed());
		stepEnd();
		
		stepStart("在根目录下点上传链接将文件上传到新建文件夹");
		// The row's upload link sends files into that folder without entering it.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.UploadLnk, folderName).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.BigFileUploadButton).click();
		// Upload path comes from settings and all names go in one call; fixed 3000 ms pauses let
		// the upload finish before OK and before the listing is searched.
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		WaitManager.waitTime(3000);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		WaitManager.waitTime(3000);
		stepEnd();
		
		stepStart("进入子目录下，查看文件是否上传成功");
		// Opening the folder lists its contents, where every uploaded name must show as a
		// displayed row.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).click();
		for(int i = 0; i< fileName.length; i++){
			checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, fileName[i]).isDisplayed());
		}
		// GoUpBtn returns to the root listing, where the folder's checkbox row lives for the
		// delete step.
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.GoUpBtn).click();
		stepEnd();
		
		stepStart("删除所建目录");
		// Selects the folder by its checkbox, deletes it and confirms in the dialog.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.Checkbox, folderName).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DeleteBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs only this test case through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new UploadFiles());
	}
}
