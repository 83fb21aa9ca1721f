/*
 * Drives the web admin to disable users in bulk from an uploaded list file. setUp splits the list
 * file names, builds the domain-qualified login from the Excel data keyed by this class name, and
 * logs in. runTest starts from the index page, opens the batch disable page, uploads the list and
 * confirms. tearDown logs out. Unlike the delete and hide cases in this package, no Back click
 * follows the confirmation.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.BatchDisableUserPageElement;

/**
 * @see 批量停用用户
 */
public class BatchDisableUser extends CmTestcase
{
	private String userName;
	private String domain;
	private String pwd;
	private String  fileName[];
	/**
	 * Read in runTest for the upload folder; it comes from the same getInstance call that setUp
	 * uses for the domain.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	@Override
	protected void initInfo()
	{
		testcaseInfo =new CmTestcaseInfo(this.getClass().getName(),"test_author" ,"批量停用用户",CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX", "TCM-XXX");
		try {

			// An exception here is printed and swallowed, so initInfo still returns.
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
		// A comma-separated cell such as "x.xls,y.xls" becomes two names; spaces next to commas
		// stay in the names because nothing trims them.
		fileName = dataDriver.getValue(this.getClass().getName(),"fileName").split(",");
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(),"userName")+"@"+domain;
		pwd = dataDriver.getValue(this.getClass().getName(),"pwd");

		stepStart("登录 ");		
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		// Opens the session that runTest needs, since runTest never logs in itself.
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
		stepStart("选择组织与用户，进入用户批量删除");
		ViewObjects indexPage= vPageFac.getWebadminIndexPage();
		ViewObjects batchDisableUserPage= vPageFac.getPage(XT5ViewPageFactory.Page.BatchDisableUserPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).click();
		// This entry is reached only after the menu label above has been clicked.
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.BatchDisableUserLlb).click();
		stepEnd();
		stepStart("上传批量删除用户名单，确认删除");
		batchDisableUserPage.getViewElementNotNull(BatchDisableUserPageElement.BatchDisableUser.BrowseBtn).click();
		// Called right after Browse is clicked, so it acts on what that click opened; the folder
		// comes from settings and the names from setUp.
		FileManager.fileUpload(confItemsManager.getUploadPath(),fileName);
		// The upload click follows this fixed pause.
		WaitManager.waitTime(500);
		batchDisableUserPage.getViewElementNotNull(BatchDisableUserPageElement.BatchDisableUser.UploadDelBtn).click();
		
		// The confirmation comes after the upload, so it applies to the list just sent.
		batchDisableUserPage.getViewElementNotNull(BatchDisableUserPageElement.BatchDisableUser.DelBtn).click();
		stepEnd();
	}
	

	public static void main(String[] args)
	{
		// Starts this case alone through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new BatchDisableUser());
	}

}
