/*
 * Drives the web admin to delete users in bulk from an uploaded list file. setUp reads the login
 * name, password and list file names from the Excel data keyed by this class name, then logs in.
 * runTest starts from the admin index page, opens the batch delete page, uploads the list,
 * confirms the deletion and returns. tearDown logs out from the index page. The fields filled in
 * setUp are the only state runTest reads.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.BatchDeleteUserPageElement;

/**
 * @see 《组织用户》页面，批量删除用户
 * @depandency 用户名空间已存 并上传相关的测试数据文件
 */
public class BatchDeleteUser extends CmTestcase
{
	private String userName;
	private String  pwd;
	private String domain;
	private String  fileName[];
	/**
	 * Supplies the upload folder in runTest; it is fetched once when the object is built, apart
	 * from the reference setUp fetches.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	@Override
	protected void initInfo()
	{
		testcaseInfo =new CmTestcaseInfo(this.getClass().getName(),"test_author" ,"批量删除用户",CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX", "TCM-XXX");
		try {

			// If reading the admin home throws, the stack trace is printed and initInfo returns
			// normally without a module set.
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
		userName = dataDriver.getValue(this.getClass().getName(),"userName")+"@"+domain;
		fileName = dataDriver.getValue(this.getClass().getName(),"fileName").split(",");  //将文件名对应excel中的文件名称，以","隔开
		pwd = dataDriver.getValue(this.getClass().getName(),"pwd");
		
		
		stepStart("登录 ");		
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		// runTest relies on this session, since it navigates from the index page without logging
		// in.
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
		ViewObjects batchDeleteUserPage= vPageFac.getPage(XT5ViewPageFactory.Page.BatchDeleteUserPage);
		// The menu label is clicked first so its batch delete entry can be clicked next.
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).click();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.BatchDeleteUserLlb).click();
		stepEnd();
		stepStart("上传批量删除用户名单，确认删除");
		batchDeleteUserPage.getViewElementNotNull(BatchDeleteUserPageElement.BatchDeleteUser.BrowseBtn).click();
		// Runs right after Browse is clicked, so it works on what that click opened. The names
		// come from setUp's split: "a.xls,b.xls" gives two entries, and a value without commas
		// gives one.
		FileManager.fileUpload(confItemsManager.getUploadPath(),fileName);
		// The upload click waits for this fixed pause.
		WaitManager.waitTime(500);
		batchDeleteUserPage.getViewElementNotNull(BatchDeleteUserPageElement.BatchDeleteUser.UploadDelBtn).click();
		// Delete is pressed only after the upload, so it applies to the list just sent.
		batchDeleteUserPage.getViewElementNotNull(BatchDeleteUserPageElement.BatchDeleteUser.DelBtn).click();
		batchDeleteUserPage.getViewElementNotNull(BatchDeleteUserPageElement.BatchDeleteUser.BackBtn).click(); //返回组织用户
		stepEnd();
	}
	

	public static void main(String[] args)
	{
		// Runs this one case through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new BatchDeleteUser());
	}

}
