/*
 * Runs a webmail UI test that uploads several files into the personal net disk root, selects them
 * all, moves them into the "我的文档" folder through the More dropdown, then opens that folder and
 * asserts that each file is shown there. setUp reads the account and a comma-separated file list
 * from the Excel data source, empties the user's net folder, logs in and opens the net disk page.
 * runTest acts on the netDiskPage and fileName fields that setUp filled, and tearDown logs out
 * from the index page.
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
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class MoveFiles extends CmTestcase {

	private String userName;
	private String pwd;
	private String sFileName;
	/**
	 * File names from the data cell, split on commas; they are used both for the upload and to
	 * find each row's checkbox and name link after the move.
	 */
	private String fileName[];
	private String filePath[];
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects netDiskPage;

	/**
	 * Shared settings instance that supplies the default mail domain and the local upload
	 * directory.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new MoveFiles());
	}

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester_a", "移动文件到其他文件夹", Important.Common,
				Version.XT5_0_0, "xxx", "TCM-778");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(Type.Excel);
		// The data cell holds only the local part of the login, so the configured default domain
		// is appended after an @ to form the full user name.
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");

		sFileName = dr.getValue(this.getClass().getName(), "fileName");
		// String.split keeps any spaces around each name and drops trailing empty entries, so
		// "a.txt,b.txt" yields two names and "a.txt, b.txt" yields a second name with a leading
		// space.
		fileName = sFileName.split(",");

		filePath = new String[fileName.length];
		for (int i = 0; i < fileName.length; i++) {
			filePath[i] = confItemsManager.getUploadPath() + fileName[i];
		}

		// Empties the account's net folder before login, so the upload starts from an empty root
		// and the lookups by name are not confused by files left from earlier runs.
		SystemUtensil.userutil.clearNetfolder(userName);

		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();

		stepStart("进入网盘页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		netDiskPage = vPageFac.getPersonalNetDiskPage();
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
		stepStart("上传若干文件到网盘根目录");
		netDiskPage.getViewElementNotNull(UploadBtn).click();
		netDiskPage.getViewElementNotNull(BigFileUploadButton).click();
		// Passes the upload directory and the file names to the dialog opened by the two clicks
		// above; the fixed 5 second wait gives the upload time to finish before the dialog is
		// confirmed, and nothing polls for completion.
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		WaitManager.waitTime(5000);
		netDiskPage.getViewElementNotNull(DialogOkBtn).click();
		stepEnd();

		stepStart("移动文件到其他文件夹");
		for(int i=0; i<fileName.length; i++){
			// Ticks the checkbox in each uploaded file's row, found by name, so the move applies
			// to every file in the list.
			netDiskPage.searchViewElementNotNull(File.checkbox, fileName[i]).click();
		}
		netDiskPage.getViewElementNotNull(MoreBtn).click();
		// Hovering over the move entry, rather than clicking it, opens its submenu, and the
		// destination folder is picked from that submenu.
		netDiskPage.searchViewElementNotNull(MoreDdlLnk, "移动到").moveToElement();
		netDiskPage.searchViewElementNotNull(MoveToDdlLnk, "我的文档").click();
		// Opens the destination folder so that the following checks look at its contents rather
		// than at the root.
		netDiskPage.searchViewElementNotNull(Folder.nameLink, "我的文档").click();
		for(int i=0; i<fileName.length; i++){
			// Every name from the data cell must appear as a displayed name link inside the
			// destination folder for this check to pass.
			checker.checkEquals(true, netDiskPage.searchViewElementNotNull(File.nameLink, fileName[i]).isDisplayed());
		}		
		stepEnd();
	}
}
