/*
 * A UI test of keyword search in the personal net disk, followed by deleting the search results.
 * setUp reads account and file data from the Excel data driver and empties the user's net disk. It
 * then logs in, opens the net disk and uploads the listed files, leaving netDiskPage and fileName
 * ready for runTest. runTest runs a quick search and checks that only names containing the keyword
 * are shown. It then checks that the results' delete button is disabled until rows are checked,
 * deletes every result row and checks that no uploaded name remains on the page. tearDown logs
 * out.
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

/**
 * <h3>删除网盘 搜索之后</h3>
 */

public class DeleteFilesAfterSearch extends CmTestcase {

	/**
	 * Full address: the data value, then "@", then the configured default domain.
	 */
	private String userName;
	private String pwd;
	private String sFileName;
	private String sKeyword;
	/**
	 * Built by splitting the data value on commas with no trimming, so "a.txt, b.txt" gives a
	 * second name with a leading space.
	 */
	private String[] fileName;
	/**
	 * Same length as fileName; each entry is the upload folder prefix joined to the matching name.
	 */
	private String[] filePath;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	/**
	 * Assigned in setUp and used throughout runTest, so runTest depends on setUp having run first.
	 */
	private ViewObjects netDiskPage;

	// 从配置获取基本的配置数据
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author01",
				"搜索之后删除文件", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxx", "xxxx");
	}

	/**
	 * Data is read before anything else because the login, clearing and upload steps all need the
	 * user name and file list.
	 */
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		sFileName = dr.getValue(this.getClass().getName(), "fileName");
		sKeyword = dr.getValue(this.getClass().getName(), "sKeyword");
		fileName = sFileName.split(",");
		filePath = new String[fileName.length];
		for (int i=0; i < fileName.length; i++) {
			filePath[i] = confItemsManager.getUploadPath() + fileName[i];
		}
		// 清空网盘
		SystemUtensil.userutil.clearNetfolder(userName);

		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();

		stepStart("进入网盘页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		netDiskPage = vPageFac.getPersonalNetDiskPage();
		stepEnd();

		stepStart("上传若干文件");
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn)
				.click();
		netDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.BigFileUploadButton).click();
		// The fixed 5000 ms wait gives the upload time to finish before the dialog is confirmed.
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		WaitManager.waitTime(5000);
		netDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		stepStart("输入关键字进行快速搜索");
		netDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.QuickSearchText).setText(sKeyword);
		netDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.QuickSearchBtn).click();
		WaitManager.waitTime(3000);
		// The screenshot records the result list under the class name before any checks run.
		vPageFac.getViewBrowser()
				.takeScreenShot(this.getClass().getName());
		stepEnd();

		stepStart("Check搜索结果");
		for (int i=0; i < fileName.length; i++) {
			// Case-sensitive substring test. With keyword "rep", "report.doc" gives 0, so it must
			// be displayed, while "a.txt" gives -1, so it must be absent. An empty keyword gives 0
			// for every name.
			int pos = fileName[i].indexOf(sKeyword);
			if(pos == -1) {
				// The AllowNull search returns null when no element matches, so comparing with
				// null asserts that the name is not listed.
				checker.checkEquals(null, netDiskPage
					.searchViewElementAllowNull(
							PersonalNetDiskPageElement.File.nameLink,
								fileName[i]));
			} else {
				checker.checkEquals(true, netDiskPage
						.searchViewElementNotNull(
								PersonalNetDiskPageElement.File.nameLink,
									fileName[i]).isDisplayed());
			}
		}
		stepEnd();

		stepStart("Check未勾选文件时，删除按钮呈灰");
		ViewElement deleteBtn = netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.SearchResDeleteBtn);
		// The disabled state is read from the button's class attribute as a substring.
		checker.checkContains("disabled", deleteBtn.getProperty("class"));
		stepEnd();

		stepStart("Check勾选文件后，删除按钮可点击");
		// Result rows are numbered from 1. Each row's trimmed text is used as the name that
		// locates its checkbox. With two results, rows 1 and 2 are checked, row 3 returns null and
		// the loop stops.
		int i=1;
		while (true) {
			ViewElement rowElement = netDiskPage
					.searchViewElementAllowNull(
							PersonalNetDiskPageElement.RowElement,
								Integer.toString(i));
			if (rowElement==null) {
				break;
			}
			netDiskPage.
					searchViewElementNotNull(PersonalNetDiskPageElement.File.checkbox, rowElement.getText().trim()).click();
			i++;
		}
		// The button is looked up again after the checkboxes are ticked so that its current class
		// attribute is read.
		deleteBtn = netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.SearchResDeleteBtn);
		checker.checkEquals(false, deleteBtn.getProperty("class").contains("disabled"));
		stepEnd();
		
		stepStart("删除搜索结果中的文件");
		deleteBtn.click();
		// Deletion only happens after the confirmation dialog's OK is clicked.
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
		
		stepStart("Check是否删除成功");
		// Reuses the counter from the row loop, reset to 0.
		for (i=0; i < fileName.length;i++) {
			checker.checkEquals(null, netDiskPage
					.searchViewElementAllowNull(PersonalNetDiskPageElement.File.nameLink,
							fileName[i]));
		}
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new DeleteFilesAfterSearch());
	}
}
