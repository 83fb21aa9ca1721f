/*
 * Checks the transfer station's paging controls after uploading files: next page, previous page,
 * and jumping to the last page and then the first through the page menu. Each of the four steps
 * reads the names in rows 1 to 20 into fresh arrays, changes the page, waits, and reads the names
 * again. It then requires the two arrays to differ and the page menu to show the expected
 * current/total text. The page total is read once after the upload, and each step starts on the
 * page where the previous one left the list. setUp fills the account and file fields that runTest
 * uses, and tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.transferstation;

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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.TransferStationPageElement;

import java.util.Arrays;

public class PageFlip extends CmTestcase{
	/**
	 * userName is built the same way as in the sibling tests: the sheet name, then "@", then the
	 * default domain.
	 */
	private String userName,domain,pwd,sFilePath;
	private String[] aFilesName;
	
	@Override
	protected void initInfo(){
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_user",
				"翻页功能测试用例", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-813");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		aFilesName = dataDriver.getValue(this.getClass().getName(), "fileName").split(",");
		SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
		sFilePath = setItemsManager.getUploadPath();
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
		stepStart("登录webmail");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("进入文件中转站");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk).click();
		ViewObjects transferStationPage = vPageFac.getTransferStationPage();
		stepEnd();
		
		stepStart("上传文件");
		transferStationPage.getViewElementNotNull(TransferStationPageElement.UploadBtn).click();
		transferStationPage.getViewElementNotNull(TransferStationPageElement.FileChooseBtn).click();
		FileManager.fileUpload(sFilePath, aFilesName);
		WaitManager.waitTime(50000);
		transferStationPage.getViewElementNotNull(TransferStationPageElement.TransDialogOKBtn).click();
		stepEnd();
		
		// Each array holds up to 20 names, one per row key from 1 to 20. Slots after the first
		// missing row stay null, and Arrays.equals compares those nulls too. Two pages with
		// different row counts therefore also count as different.
		String[] prevFileNames = new String[20];
		String[] nowFileNames = new String[20];
		// The page menu text has the form current/total, and the part after the slash is the
		// total. For example, 1/4 gives pages 4. It is read after the upload is confirmed, so the
		// new files are included, and every later step reuses it.
		int pages = Integer.parseInt(transferStationPage.getViewElementNotNull(TransferStationPageElement.PageMenuDdl).getText().split("/")[1]);
		
		stepStart("点击下一页，对比文件列表及页数显示是否正确");
		ViewElement nextPageBtn = transferStationPage.getViewElementNotNull(TransferStationPageElement.NextPageBtn);
		for(int i=0; i<20; i++){
			// searchViewElementAllowNull may return null for a key with no row, and that null ends
			// the scan. A full page stops after key 20.
			ViewElement row = transferStationPage.searchViewElementAllowNull(TransferStationPageElement.fileTbl.fileNameCol.fileName,Integer.toString(i+1));
			if(null ==row)
				break;
			else
				prevFileNames[i]=row.getText(); 
		}	
		// curPage is read before the click. A menu reading 1/4 gives 1, so the text expected after
		// Next is 2/4.
		int curPage = Integer.parseInt(transferStationPage.getViewElementNotNull(TransferStationPageElement.PageMenuDdl).getText().split("/")[0]);
		nextPageBtn.click();
		// A fixed wait comes between the click and the second read of the list.
		WaitManager.waitTime(1000);
		for(int i=0; i<20; i++){
			ViewElement row=transferStationPage.searchViewElementAllowNull(TransferStationPageElement.fileTbl.fileNameCol.fileName,Integer.toString(i+1));
			if(row==null)
				break;
			else
				nowFileNames[i]=row.getText();
		}
		// The step fails if the list after the click matches the list before it element for
		// element.
		checker.checkEquals(false, Arrays.equals(prevFileNames, nowFileNames));
		checker.checkEquals((curPage+1) + "/" + pages, transferStationPage.getViewElementNotNull(TransferStationPageElement.PageMenuDdl).getText());
		stepEnd();

		stepStart("点击上一页，对比文件列表及页数是否发生变化");
		ViewElement prevPageBtn = transferStationPage.getViewElementNotNull(TransferStationPageElement.PrevPageBtn);
		// New arrays keep names from the Next step out of this comparison.
		prevFileNames = new String[20];
		nowFileNames = new String[20];
		for(int i=0; i<20; i++){
			ViewElement row=transferStationPage.searchViewElementAllowNull(TransferStationPageElement.fileTbl.fileNameCol.fileName, Integer.toString(i+1));
			if(row==null)
				break;
			System.out.println(row.getText());
			prevFileNames[i]=row.getText();
		}
		// curPage is read again because the Next step moved the page. A menu reading 2/4 means the
		// text expected after Prev is 1/4.
		curPage = Integer.parseInt(transferStationPage.getViewElementNotNull(TransferStationPageElement.PageMenuDdl).getText().split("/")[0]);
		prevPageBtn.click();
		WaitManager.waitTime(1000);
		for(int i=0; i<20; i++){
			ViewElement row=transferStationPage.searchViewElementAllowNull(TransferStationPageElement.fileTbl.fileNameCol.fileName, Integer.toString(i+1));
			if(row==null)
				break;
			nowFileNames[i]=row.getText();
		}
		checker.checkEquals(false, Arrays.equals(prevFileNames, nowFileNames));
		checker.checkEquals((curPage-1)+"/"+pages,transferStationPage.getViewElementNotNull(TransferStationPageElement.PageMenuDdl).getText());
		stepEnd();
		
		stepStart("点击页数列表跳转至尾页，对比文件列表及页数是否发生变化");
		prevFileNames = new String[20];
		nowFileNames = new String[20];
		for(int i=0; i<20; i++){
			ViewElement row=transferStationPage.searchViewElementAllowNull(TransferStationPageElement.fileTbl.fileNameCol.fileName, Integer.toString(i+1));
			if(row==null)
				break;
			prevFileNames[i]=row.getText();
		}
		transferStationPage.getViewElementNotNull(TransferStationPageElement.PageMenuDdl).click();
		// The last-page option is looked up with the page total as its key. With pages 4, the
		// option keyed 4 is clicked, and the menu must then read 4/4.
		transferStationPage.searchViewElementNotNull(TransferStationPageElement.LastPageDdlOpt, Integer.toString(pages)).click();	
		WaitManager.waitTime(1000);
		for(int i=0; i<20; i++){
			ViewElement row=transferStationPage.searchViewElementAllowNull(TransferStationPageElement.fileTbl.fileNameCol.fileName, Integer.toString(i+1));
			if(row==null)
				break;
			nowFileNames[i]=row.getText();
		}
		checker.checkEquals(false, Arrays.equals(prevFileNames, nowFileNames));
		checker.checkEquals(pages+"/"+pages, transferStationPage.getViewElementNotNull(TransferStationPageElement.PageMenuDdl).getText());
		stepEnd();
		
		stepStart("点击页数列表跳转至首页，对比文件列表及页数是否发生变化");
		prevFileNames = new String[20];
		nowFileNames = new String[20];
		for(int i=0; i<20; i++){
			ViewElement row=transferStationPage.searchViewElementAllowNull(TransferStationPageElement.fileTbl.fileNameCol.fileName, Integer.toString(i+1));
			if(row==null)
				break;
			prevFileNames[i]=row.getText();
		}
		transferStationPage.getViewElementNotNull(TransferStationPageElement.PageMenuDdl).click();
		// The first-page option is fetched without a key, and the expected menu text afterwards is
		// 1 over the total, e.g. 1/4.
		transferStationPage.getViewElementNotNull(TransferStationPageElement.FirstPageDdlOpt).click();
		WaitManager.waitTime(1000);
		for(int i=0; i<20; i++){
			ViewElement row=transferStationPage.searchViewElementAllowNull(TransferStationPageElement.fileTbl.fileNameCol.fileName, Integer.toString(i+1));
			if(row==null)
				break;
			nowFileNames[i]=row.getText();
		}
		checker.checkEquals(false, Arrays.equals(prevFileNames, nowFileNames));
		checker.checkEquals("1/"+pages, transferStationPage.getViewElementNotNull(TransferStationPageElement.PageMenuDdl).getText());
		stepEnd();
	}

	public static void main(String[] args){
		CmTestBuilder.runSingleTestcase(new PageFlip());
	}

}
