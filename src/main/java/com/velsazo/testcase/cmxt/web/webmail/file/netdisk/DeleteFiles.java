/*
 * Tests deleting several files from the personal net disk. setUp reads the account and a
 * comma-separated file list from the data sheet, clears the account's net folder, logs in, opens
 * the net disk and uploads the files. runTest ticks each uploaded file, deletes them in one batch
 * and checks that no name link remains for any of them. tearDown logs out from the index page.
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

public class DeleteFiles extends CmTestcase{
	
	private String userName;
	private String pwd;
	private String sFileName;
	private String [] fileName;
	private String [] filePath;
	private ViewObjects loginPage, indexPage, netDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();
	
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_author_b",
				"删除若干文件", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-770");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		// The full address, the sheet's local part plus "@" and the configured default domain, is
		// what login and the folder clearing below both use.
		userName = dr.getValue(DeleteFiles.this
				.getClass().getName(), "userName") + "@" + confItemsManager.getDefaultDomain();
		System.out.println(userName);
		pwd = dr.getValue(DeleteFiles.this.getClass().getName(), "pwd");
		sFileName = dr.getValue(DeleteFiles.this.getClass().getName(),"fileName");
		
		fileName = sFileName.split(",");
		filePath = new String[fileName.length];
		for (int i=0; i<fileName.length; i++) {
			filePath[i] = confItemsManager.getUploadPath()+ fileName[i];
		}
		
		/**清空网盘**/
		SystemUtensil.userutil.clearNetfolder(userName);
		
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();

		stepStart("进入网盘页面");
		// The file icon is clicked twice and then sent Esc before the net disk page object is
		// taken.
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		netDiskPage = vPageFac.getPersonalNetDiskPage();
		stepEnd();
		
		stepStart("上传若干文件");
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
		// Waits 1000 ms after opening the upload dialog and 4000 ms after the upload call, before
		// confirming with OK.
		WaitManager.waitTime(1000);
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		WaitManager.waitTime(4000);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
	    Logoutinterface.logoutWebmail(indexPage);
	    stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		
		stepStart("删除文件");
		// Every file's checkbox must be ticked before the single delete; a name that was not
		// uploaded makes the not-null search fail here.
		for (int i=0; i<fileName.length; i++) {
			netDiskPage.searchViewElementNotNull(
					PersonalNetDiskPageElement.File.checkbox,fileName[i]).click();
		}
		// The delete needs the confirmation dialog's OK before the files are actually removed.
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DeleteBtn).click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
		
		// Check文件是否被成功删除
		stepStart("Check文件是否被成功删除");
		for (int i=0; i<fileName.length; i++) {
			// The allow-null search returns null when no name link matches, so each check passes
			// only if that file is gone from the list.
			checker.checkEquals(
					null,
					netDiskPage.searchViewElementAllowNull(
							PersonalNetDiskPageElement.File.nameLink,fileName[i]));
		}
		stepEnd();
	}
	
	/**
	 * Runs only this test case through CmTestBuilder.
	 */
	public static void main(String[] args) {

		CmTestcase cmt = new DeleteFiles();
		CmTestBuilder.runSingleTestcase(cmt);
	}
}
