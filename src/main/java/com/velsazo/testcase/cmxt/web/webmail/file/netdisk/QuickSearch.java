/*
 * Tests the net disk quick search. It uploads a list of files, searches with a keyword and checks
 * each uploaded name against the results: names that contain the keyword must be shown and the
 * rest must be absent. setUp reads the account, the comma-separated file list and the keyword from
 * the Excel data source, empties the user's net folder, logs in and opens the net disk page held
 * in netDiskPage. tearDown logs out.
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
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

public class QuickSearch extends CmTestcase {

	private String userName;
	private String pwd;
	private String sFileName;
	/**
	 * Search keyword read from the data cell sKeyword; in the result checks it is matched against
	 * file names as a case-sensitive substring.
	 */
	private String sKeyword;
	private String fileName[];
	private String filePath[];
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects netDiskPage;

	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester_a", "快速搜索", Important.Common,
				Version.XT5_0_0, "xxx", "TCM-761");

	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");

		sFileName = dr.getValue(this.getClass().getName(), "fileName");
		sKeyword = dr.getValue(this.getClass().getName(), "sKeyword");
		fileName = sFileName.split(",");

		filePath = new String[fileName.length];
		for (int i = 0; i < fileName.length; i++) {
			filePath[i] = confItemsManager.getUploadPath() + fileName[i];
		}

		// Emptying the net folder first means the only candidates for the search results are the
		// files uploaded in this run.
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

		stepStart("上传若干文件");
		netDiskPage.getViewElementNotNull(UploadBtn).click();
		netDiskPage.getViewElementNotNull(BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		// A fixed 5 second wait gives the upload time to finish before the dialog is confirmed.
		WaitManager.waitTime(5000);
		netDiskPage.getViewElementNotNull(DialogOkBtn).click();
		stepEnd();

		stepStart("输入关键字进行快速搜索");
		// Types the keyword into the quick search box, and the button click below submits it.
		netDiskPage.getViewElementNotNull(QuickSearchText).setText(sKeyword);
		netDiskPage.getViewElementNotNull(QuickSearchBtn).click();
		stepEnd();
		// The 3 second wait comes after stepEnd, so the result list has time to refresh before the
		// check step starts looking up rows.
		WaitManager.waitTime(3000);

		stepStart("Check搜索结果");
		int pos;
		for (int i = 0; i < fileName.length; i++) {
			// String.indexOf gives the expected outcome for each file. For example, the keyword
			// doc returns -1 against report.txt, so the file must be absent, and returns 2 against
			// mydoc.txt, so the file must be shown.
			pos = fileName[i].indexOf(sKeyword);
			if (pos == -1) {
				// A file whose name lacks the keyword must not be found at all, so the allow-null
				// lookup has to return null for its name link.
				checker.checkEquals(null,
						netDiskPage.searchViewElementAllowNull(PersonalNetDiskPageElement.File.nameLink, fileName[i]));
			} else {
				// A file whose name contains the keyword must be found and displayed; the not-null
				// lookup is used here, unlike in the absent case above.
				checker.checkEquals(true, netDiskPage
						.searchViewElementNotNull(PersonalNetDiskPageElement.File.nameLink, fileName[i]).isDisplayed());
			}
		}
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new QuickSearch());
	}
}
