/*
 * A web UI test of search in the webmail enterprise network disk. setUp reads the account and file
 * names from the Excel data row, logs in and opens the enterprise disk, and runTest then works on
 * that page. runTest creates three timestamped folders and uploads the whole file list into each
 * one. It then checks three searches: a search from the root lists the first file once per folder,
 * a search inside one folder finds the second file in exactly one row, and a search for a folder
 * name returns exactly that folder. Finally it deletes all three folders, and tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.enterprisedisk.administratoropr;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.properties.ConfigItemSingleton;
import com.velsazo.framework.properties.ConfigItemsManager;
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

public class SearchFiles extends CmTestcase{
	private String userName;
	private String pwd;
	/**
	 * Split from one comma-separated data cell. runTest reads elements 0 and 1, so the cell must
	 * list at least two names, e.g. "a.txt,b.doc".
	 */
	private String[] fileName;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects enterpriseDiskPage;
	private ViewObjects personalDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
	protected void initInfo()
	{
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"qatester",
				"企业网盘---搜索文件",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0,
				"xxxxx",
				"TCM-xxx"
				);
	}
	
	protected void setUp() throws Exception {
		// 初始化测试数据
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// Only the part before the "@" comes from the data row; the domain is appended from the
		// settings default domain.
		userName = dr.getValue(this.getClass().getName(), "userName")+"@"+confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		fileName = dr.getValue(this.getClass().getName(), "fileName").split(",");
		// 初始化界面对象
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		enterpriseDiskPage = vPageFac.getEnterpriseNetDiskPage();
		personalDiskPage = vPageFac.getPersonalNetDiskPage();
		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		stepStart("进入企业网盘页面");
		// A single Escape is sent to the file icon before the personal disk page's link switches
		// to the enterprise disk.
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		stepEnd();
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		// Obtained afresh from the factory, so logout does not rely on setUp having assigned the
		// field.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		// The three timestamps may fall in the same millisecond. The distinct 01/02/03 prefixes
		// still keep the names unique, which the later single-row folder search depends on.
		String[] folderName = new String[]{
				"文件夹01_"+Long.toString(System.currentTimeMillis()),
				"文件夹02_"+Long.toString(System.currentTimeMillis()),
				"文件夹03_"+Long.toString(System.currentTimeMillis())
		};
		stepStart("组织管理员新建若干文件夹");
		// Each pass reopens the More menu, because the create-folder button is reached through it.
		// Each new row is checked before the next folder is made.
		for(int i=0; i<folderName.length; i++){
			enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn).click();
			enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.CreateFolderBtn).click();
			enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit).setText(folderName[i]);
			enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
			checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName[i]).isDisplayed());
		}
		stepEnd();
		
		stepStart("在所有文件夹上传相同的文件");
		// Every folder receives the full fileName list, so each file name occurs once per folder,
		// three times in all.
		for(int i=0; i<folderName.length; i++){
			enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.UploadLnk, folderName[i]).click();
			enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.BigFileUploadButton).click();
			FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
			WaitManager.waitTime(3000);
			enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
			WaitManager.waitTime(3000);
		}
		stepEnd();
		
		stepStart("在根目录下搜索某个文件，检查是否列出所有文件夹的搜索结果");
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.SearchTxt).setText(fileName[0]);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.SearchBtn).click();
		WaitManager.waitTime(3000);
		// Root search results label each file with its folder path. For example, folder
		// "文件夹01_<millis>" and file "a.txt" give "文件夹01_<millis>/a.txt". The loop requires one
		// such row for each of the three folders.
		for(int i=0; i<folderName.length; i++){
			String tmpName = folderName[i]+"/"+fileName[0];
			checker.checkEquals(true, 
					enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, tmpName).isDisplayed());
		}
		// Leaves the search results so that the next step can find the first folder's row in the
		// listing.
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.GoBackBtn).click();
		stepEnd();
		
		stepStart("在子目录下搜索某个文件，检查搜索结果是否正确");
		// Search from inside a folder is expected to cover only that folder. fileName[1] was
		// uploaded there once, so exactly one row must appear, and it is labelled by the bare file
		// name without a folder prefix.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName[0]).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.SearchTxt).setText(fileName[1]);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.SearchBtn).click();
		WaitManager.waitTime(3000);
		// RowEle matches every result row, so a length of 1 proves that the copies in the other
		// two folders were excluded.
		checker.checkEquals(1, enterpriseDiskPage.getViewElements(EnterpriseNetDiskPageElement.FileTable.RowEle).length);
		checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, fileName[1]).isDisplayed());
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.GoBackBtn).click();
		stepEnd();
		
		stepStart("搜索文件夹");
		// The other two folder names differ from folderName[1] in their prefix, and the file names
		// do not contain it, so exactly one row is expected.
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.SearchTxt).setText(folderName[1]);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.SearchBtn).click();
		WaitManager.waitTime(3000);
		checker.checkEquals(1, enterpriseDiskPage.getViewElements(EnterpriseNetDiskPageElement.FileTable.RowEle).length);
		checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName[1]).isDisplayed());
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.GoBackBtn).click();
		stepEnd();
		
		stepStart("删除所建目录");
		// Ticks the checkbox in each folder's row, then issues one delete and confirms the dialog,
		// removing all three folders created above together.
		for(int i=0; i<folderName.length; i++){
			enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.Checkbox, folderName[i]).click();
		}
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DeleteBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
	}
	/**
	 * Runs only this test case outside a suite.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new SearchFiles());
	}
}
