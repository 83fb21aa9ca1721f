/*
 * Runs one webmail UI test that searches the personal net disk and renames a search hit. setUp
 * reads an account, a comma-separated file list and a search keyword from the Excel data driver,
 * clears the user's net folder, logs in and opens the net disk page. runTest uploads the files,
 * runs a quick search, checks that exactly the files whose names contain the keyword are listed,
 * renames the first result row to a fixed name, and checks for that name. The page fields set in
 * setUp feed runTest, and tearDown logs out.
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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

public class RenameFilesAfterSearch extends CmTestcase {

	// User Info
	private String userName;
	private String pwd;
	
	// Files Info
	private String sFileName;
	private String sKeyword;
	private String[] fileName;
	private String[] filePath;
	
	// Page Info
	private ViewObjects loginPage, indexPage, netDiskPage;
	
	// Local Conf Settings
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

	protected void initInfo() {
		this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_writer",
										  	   "搜索之后重命名",
										  	   CmTestcaseInfo.Important.Common,
										  	   CmTestcaseInfo.Version.XT5_0_0,
										  	   "xxx",
										  	   "TCM-7405");
	}

	protected void setUp() throws Exception {
		// userName
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
				
		// Load file
		sFileName = dr.getValue(this.getClass().getName(), "fileName");
		// The keyword is read from the same sheet row as the file list.
		sKeyword = dr.getValue(this.getClass().getName(), "sKeyword");
		// The split does no trimming, so each name must appear in the cell exactly as the page
		// shows it.
		fileName = sFileName.split(",");
		filePath = new String[fileName.length];
		for (int i = 0; i < fileName.length; i++) {
			filePath[i] = confItemsManager.getUploadPath() + fileName[i];
		}
		
		//Clear env
		SystemUtensil.userutil.clearNetfolder(userName);
		
		// 00 登录WebMail
		this.stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		this.stepEnd();
		
		// 01 进入网盘页面
		this.stepStart("进入网盘页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		netDiskPage = vPageFac.getPersonalNetDiskPage();
		this.stepEnd();
	}

	protected void tearDown() throws Exception {
		// 退出测试用户
		this.stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		this.stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		
		/**
		 * 新的文件名称
		 */
		String newFileName = "RenameTest_" + "xxx" + ".txt";
		
		// 02 上传若干文件
		this.stepStart("上传若干文件");
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		WaitManager.waitTime(5000);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		this.stepEnd();
		
		// 03 在搜索框内输入关键字，点击查找
		this.stepStart("输入关键字进行快速搜索");
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.QuickSearchText).setText(sKeyword);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.QuickSearchBtn).click();
		this.stepEnd();
		
		// A fixed 3000 wait comes between the search click and the result checks.
		WaitManager.waitTime(3000);
		
		// 04 Check网盘所有文件，哪些文件列出，哪些文件没有
		this.stepStart("Check搜索结果");
		int pos;
		for(int i =0; i < fileName.length; i++) {
			// The expectation uses Java's case-sensitive substring test: with keyword "rep",
			// "report.txt" gives 0 and must be listed, while "a.txt" gives -1 and must be absent;
			// an empty keyword gives 0 for every name.
			pos = fileName[i].indexOf(sKeyword);
			if (pos == -1) {
				// Null
				checker.checkEquals(null, netDiskPage.searchViewElementAllowNull(PersonalNetDiskPageElement.File.nameLink, fileName[i]));
			} else {
				// For matches the NotNull lookup is used and the element must be displayed, while
				// non-matches use the AllowNull lookup, whose result must equal null.
				checker.checkEquals(true, netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.nameLink, fileName[i]).isDisplayed());
			}
		}
		this.stepEnd();	
		
		// 05 对搜索结果文件名称进行重命名
		this.stepStart("对搜索结果文件进行重命名");
		// The first result row is looked up with the key "1", and its text is then used as the
		// file name for the rename link lookup.
		ViewElement rowElement = netDiskPage.searchViewElementAllowNull(PersonalNetDiskPageElement.RowElement, Integer.toString(1));
		// With no first row the rename is skipped; step 06 still looks up the new name.
		if (rowElement != null) {
			netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.renameLink, rowElement.getText()).click();
			netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogTextEdit).setText(newFileName);
			netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		}
		this.stepEnd();		
		
		// 06 Check是否重命名成功
		this.stepStart("Check是否重命名成功");
		checker.checkEquals(true, netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.nameLink, newFileName).isDisplayed());
		this.stepEnd();	
		
	}
	
	public static void main(String args[]) {
		CmTestBuilder.runSingleTestcase(new RenameFilesAfterSearch());
	}
}
