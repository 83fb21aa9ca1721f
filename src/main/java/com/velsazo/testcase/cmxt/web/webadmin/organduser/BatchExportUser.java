/*
 * Drives the web admin to export users and checks that the export file lands on disk. setUp reads
 * the login and the expected file name, prepares an empty download folder named after this class,
 * and logs in. runTest opens the batch export page, ticks two field options, picks an organization
 * and starts the export. It then passes the folder and name to FileManager.fileDownload and
 * asserts that the file exists. tearDown logs out. downloadPath and fileName are the state that
 * setUp hands to runTest.
 */
package com.velsazo.testcase.cmxt.web.webadmin.organduser;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.BatchExportPageElment;

import java.io.File;

/**
 * @see 批量导出用户
 */
public class BatchExportUser extends CmTestcase
{
	private String userName;
	private String pwd;
	private String domain;
	private String downloadPath;
	/**
	 * Holds a single name rather than an array, because only one exported file is expected.
	 */
	private String fileName;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	@Override
	protected void initInfo()
	{
		testcaseInfo =new CmTestcaseInfo(this.getClass().getName(),"test_author" ,"批量导出用户",CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX", "TCM-XXX");
		try {

			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setUp() throws Exception
	{	

		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		pwd = dataDriver.getValue(this.getClass().getName(),"pwd");		
		userName = dataDriver.getValue(this.getClass().getName(),"userName")+"@"+domain;
		fileName =dataDriver.getValue(this.getClass().getName(),"fileName");
		// The path is joined by plain concatenation, so the configured download path must end with
		// a separator. For example, "D:\dl\" gives
		// "D:\dl\com.velsazo.testcase.cmxt.web.webadmin.organduser.BatchExportUser\".
		downloadPath = confItemsManager.getDownloadPath()+this.getClass().getName()+"\\";  ///下载文件夹自定义，可区分用例
		// File.mkdir creates only the last folder level, so the configured download folder itself
		// must already exist.
		File path = new File(downloadPath);
		if(!path.exists()){ //文件夹不存在
			path.mkdir();
		}else{               //文件夹 存在，清空文件夹里的文件
			// Emptying an existing folder means that a file left by an earlier run cannot satisfy
			// the existence check in runTest.
			FileManager.clearFolder(downloadPath);
		}	

		stepStart("登录 ");		
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		// runTest starts from the index page and depends on this login.
		LoginInterface.loginWebadmin(loginPage,userName,pwd);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception
	{	
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception 
	{
		stepStart("进入组织与用户，选择批量导出用户");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		ViewObjects batchExportPage = vPageFac.getPage(XT5ViewPageFactory.Page.BatchExportPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).click();
		// The menu label is clicked first so this export entry can be clicked.
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.BatchExportLlb).click();
		stepEnd();  

		stepStart("批量导出用户");
		batchExportPage.getViewElementNotNull(BatchExportPageElment.BatchExport.HomeNumIcn).click();
		batchExportPage.getViewElementNotNull(BatchExportPageElment.BatchExport.MobileNum).click();
		// Chooses the organization option whose value is "a"; the list must offer that value.
		batchExportPage.getViewElementNotNull(BatchExportPageElment.BatchExport.SelectOrgDdl).selectByValue("a");
		// The export is started before fileDownload is called, so there is a download for it to
		// save into downloadPath under fileName.
		batchExportPage.getViewElementNotNull(BatchExportPageElment.BatchExport.ImpotrBtn).click();
		FileManager.fileDownload(downloadPath,fileName);
		// The existence check runs only after this fixed pause.
		WaitManager.waitTime(500);
		stepEnd();
		
		stepStart("检查是否下载成功");
		// File(parent, child) puts a separator between the two parts, so this points at the same
		// folder and name that were given to fileDownload.
		File file =	new File(downloadPath,fileName);  //找到存放文件的路径 
		// The expected value comes first and the actual second; a missing file fails the case at
		// this point.
		checker.checkEquals(true, file.exists());
		stepEnd();
	}

	public static void main(String[] args)
	{
		// Runs this one case through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new BatchExportUser());
	}

}
