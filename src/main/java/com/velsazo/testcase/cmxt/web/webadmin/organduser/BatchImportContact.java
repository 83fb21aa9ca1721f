/*
 * Drives the web admin to import contacts in bulk from an uploaded file. setUp reads the login,
 * password and file names from the Excel data keyed by this class name, adds the default domain to
 * the login, and signs in. runTest goes from the index page to the batch import contact page,
 * uploads the files, starts the import and then confirms it. tearDown logs out from the index
 * page. Fields set in setUp are the state that runTest reads.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.BatchImportContactPageElement;

/**
 * @see 上传用户名单--批量导入联系人
 * @depandency  用户名已存 并上传相关的测试数据文件
 */
public class BatchImportContact extends CmTestcase
{
	private String userName;
	private String pwd;
	private String domain;       
	private String[] fileName;
	/**
	 * Gives runTest its upload folder; it is taken from the settings singleton when the object is
	 * built.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	@Override
	protected void initInfo()
	{
		testcaseInfo =new CmTestcaseInfo(this.getClass().getName(),"test_author" ,"上传用户名单--批量导入联系人",CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX", "TCM-XXX");
		try {
			// A failure here is only printed, so initInfo returns and the case continues without a
			// module set.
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
		domain = settingsItemsManager.getDefaultDomain();    //获取参数配置中的测试域名
		userName = dataDriver.getValue(this.getClass().getName(),"userName")+"@"+domain;    //登录帐号    格式为：dataDriver设置值+@+域名
		// Because nothing trims the parts, "a.xls, b.xls" keeps the leading space in "b.xls" after
		// the split.
		fileName = dataDriver.getValue(this.getClass().getName(),"fileName").split(",");   //将文件名对应excel中的文件名称，以","隔开
        pwd = dataDriver.getValue(this.getClass().getName(),"pwd");
		
		stepStart("登录 ");	
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		// runTest depends on this session, since it never logs in itself.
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
		stepStart("进入组织用户，选择批量导入联系人");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		ViewObjects batchImportContactPage = vPageFac.getPage(XT5ViewPageFactory.Page.BatchImportContactPage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).click();
		// The menu label above must be clicked first for this entry to be reachable.
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.BatchImportContactLlb).click();
		stepEnd();
		
		stepStart("上传联系人，导入联系人");
		batchImportContactPage.getViewElementNotNull(BatchImportContactPageElement.BatchImportContact.BrowseBtn).click();
		// Runs straight after Browse is clicked, so it works on whatever that click opened, using
		// the configured folder and setUp's names.
		FileManager.fileUpload(confItemsManager.getUploadPath(),fileName);
		// The import click runs only after this fixed pause.
		WaitManager.waitTime(500);
		batchImportContactPage.getViewElementNotNull(BatchImportContactPageElement.BatchImportContact.ImpoortFileBtn).click();
		// A second click confirms the import started by the button above, so their order matters.
		batchImportContactPage.getViewElementNotNull(BatchImportContactPageElement.BatchImportContact.ReSureImportBtn).click();
		stepEnd();		
	}

	public static void main(String[] args)
	{
		// Starts this case alone through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new BatchImportContact());
	}

}
