/*
 * Runs one webmail UI test that renames a net disk folder. setUp logs in with an account from the
 * Excel data driver, opens the personal net disk page and creates a folder named "testFolderName"
 * through the More menu. runTest renames that folder to a per-run name and checks that the new
 * name is displayed. Pages are held in locals rather than fields, so runTest fetches the net disk
 * page again, and it depends on setUp having created the folder. tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.netdisk;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

public class RenameFolder extends CmTestcase {

	private String userName;
	private String pwd;
	private String domain;
	private String folderName;
	private String newFolderName;
	
	protected void initInfo() {
		this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_owner",
										  	   "个人网盘——重命名文件夹",
										  	   CmTestcaseInfo.Important.Common,
										  	   CmTestcaseInfo.Version.XT5_0_4,
										  	   "xxx",
										  	   "TCM-764");
	}
	
	protected void setUp() throws Exception {
		
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager= SettingsItemsSingleton.getInstance();
		
		// The domain is kept in a field and appended to the sheet's user name, as in "u1" plus
		// "@example.test".
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		// The folder to create is a fixed name, while only the target name varies.
		folderName = "testFolderName";
		// The current millisecond count is appended, so a sheet value "dir" becomes something like
		// "dir1234567890", which differs between runs started in different milliseconds.
		newFolderName = dataDriver.getValue(this.getClass().getName(), "newFolderName") + System.currentTimeMillis();
		
		this.stepStart("登录测试用户");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		this.stepEnd();
		
		this.stepStart("进入网盘页面");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
		this.stepEnd();
		
		this.stepStart("在当前目录下，新建测试文件夹");
		// The folder is created by the More button, the menu link labelled for a new folder, the
		// dialog text field and OK, and the 1000 wait follows the confirmation.
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.MoreBtn).click();
		netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.MoreDdlLnk, "新建文件夹").click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogTextEdit).setText(folderName);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		WaitManager.waitTime(1000);
		this.stepEnd();
	}

	protected void tearDown() throws Exception {
		// 退出测试用户
		this.stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		this.stepEnd();
	}
	
	public void runTest() throws Exception {
		
		this.stepStart("点击上一步新建的文件夹的重命名链接，修改名字，保存后检查是否修改成功");
		ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
		// The rename link is found by the old folder name, so it has to match exactly what setUp
		// typed.
		netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.reNameLink, folderName).click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogTextEdit).setText(newFolderName);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		WaitManager.waitTime(1000);
		// The check uses the folder name link, searched by the new name, after a 1000 wait.
		checker.checkEquals(true, netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.nameLink, newFolderName).isDisplayed());
		this.stepEnd();
	}
	
	public static void main(String args[]) {
		CmTestBuilder.runSingleTestcase(new RenameFolder());
	}

}
