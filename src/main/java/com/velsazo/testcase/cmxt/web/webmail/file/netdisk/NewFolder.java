/*
 * Tests folder creation in the personal net disk: it creates one folder in the current directory,
 * then opens it and creates a second folder inside it, and after each step asserts that the new
 * name link is displayed. setUp reads the account from the Excel data source and logs in, runTest
 * reaches the net disk through the index page's file icon, and tearDown logs out. Unlike the
 * upload cases, the net folder is not emptied first; instead each folder name carries a time
 * suffix.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.netdisk;

import static com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement.*;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.CmTestcaseInfo.Important;
import com.velsazo.framework.CmTestcaseInfo.Version;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.data.DataDriverFactory.Type;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.DateManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class NewFolder extends CmTestcase {

	private String userName;
	private String pwd;
	private String domain;
	private String folderName1;
	private String folderName2;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester_b", "个人网盘——新建文件夹", Important.High,
				Version.XT5_0_4, "xxx", "TCM-764");

	}

	@Override
	protected void setUp() throws Exception {
		DataDriver  dataDriver=DataDriverFactory.getDataDriver(Type.Excel);
		SettingsItemsManager  settingsItemsManager=SettingsItemsSingleton.getInstance();
		domain=settingsItemsManager.getDefaultDomain();
		userName=dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd=dataDriver.getValue(this.getClass().getName(), "pwd");

		// Appends the current time in HH-mm-ss form, so folder1 at 14:05:09 gives folder114-05-09.
		// A name repeats only when a run falls on the same second of another day, and the two
		// names share a suffix unless the clock ticks between these two lines.
		folderName1="folder1"+DateManager.getCurrentDateFormated("HH-mm-ss");
		folderName2="folder2"+DateManager.getCurrentDateFormated("HH-mm-ss");

		stepStart("登录测试用户");
		ViewObjects loginPage=vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage=vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		stepStart("进入网盘页面");
		ViewObjects indexPage=vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		// The net disk page object is fetched only after the file icon has been clicked, so it
		// describes the page that is actually open.
		ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
		stepEnd();

		stepStart("在当前目录下，点击更多——新建文件夹，输入文件夹名字，检查文件夹是否新建成功");
		netDiskPage.getViewElementNotNull(MoreBtn).click();
		netDiskPage.searchViewElementNotNull(MoreDdlLnk, "新建文件夹").click();
		netDiskPage.getViewElementNotNull(DialogTextEdit).setText(folderName1);
		netDiskPage.getViewElementNotNull(DialogOkBtn).click();
		// A fixed one second pause gives the new folder time to appear in the list before it is
		// looked up by name.
		WaitManager.waitTime(1000);
		checker.checkEquals(true, netDiskPage.searchViewElementNotNull(Folder.nameLink, folderName1).isDisplayed());
		stepEnd();

		stepStart("点击上一步中新建的文件夹，点击更多——新建文件夹，输入文件夹名字，检查文件夹是否新建成功");
		// Opening the first folder makes it the current directory, so the second folder is created
		// inside it and not beside it.
		netDiskPage.searchViewElementNotNull(Folder.nameLink, folderName1).click();
		netDiskPage.getViewElementNotNull(MoreBtn).click();
		netDiskPage.searchViewElementNotNull(MoreDdlLnk, "新建文件夹").click();
		netDiskPage.getViewElementNotNull(DialogTextEdit).setText(folderName2);
		netDiskPage.getViewElementNotNull(DialogOkBtn).click();
		WaitManager.waitTime(1000);
		// Only folderName2 is checked here, and it is looked up in the listing of the opened first
		// folder.
		checker.checkEquals(true, netDiskPage.searchViewElementNotNull(Folder.nameLink, folderName2).isDisplayed());
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new NewFolder());
	}
}
