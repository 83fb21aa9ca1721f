/*
 * Tests the renamed labels on the personal net disk page. setUp reads the account and a
 * comma-separated file list from the data sheet, logs in, opens the net disk and uploads those
 * files. runTest needs those uploads, since it reads one send link per uploaded file. tearDown
 * logs out from the index page.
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
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

/** 网盘一致性改造 **/
public class ConsistencyTransformation extends CmTestcase {
	private String userName;
	private String pwd;
	private String sFileName;
	private String [] fileName;
	private String [] filePath;
	private ViewObjects loginPage, indexPage, netDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();
	
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_author_b",
				"网盘一致性改造", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "xxx", "TCM-3055");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		// The sheet holds only the local part of the account; the configured default domain is
		// appended after "@".
		userName = dr.getValue(ConsistencyTransformation.this.getClass()
				.getName(), "userName") + "@" + confItemsManager.getDefaultDomain();
		pwd = dr.getValue(ConsistencyTransformation.this.getClass().getName(), "pwd");
		sFileName = dr.getValue(ConsistencyTransformation.this.getClass().getName(),"fileName");
		
		fileName = sFileName.split(",");
		filePath = new String[fileName.length];
		for (int i=0; i<fileName.length; i++) {
			filePath[i] = confItemsManager.getUploadPath()+ fileName[i];
		}
		
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();

		stepStart("进入网盘页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		netDiskPage = vPageFac.getPersonalNetDiskPage();
		stepEnd();
		
		stepStart("上传若干文件");
		// The upload dialog is opened through the big-file button, and the files are passed from
		// the configured upload directory.
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		// Waits 3000 ms after handing the files over and before the dialog's OK button is clicked.
		WaitManager.waitTime(3000);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// Fetches the index page again rather than reusing the field, then logs out from it.
		ViewObjects indexPage = vPageFac.getIndexPage();
	    Logoutinterface.logoutWebmail(indexPage);
	    stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		
		// 检查网络硬盘是否已被更名为个人网盘
		stepStart("Check是否已将网络硬盘更名为个人网盘");
		// The module link's title attribute is trimmed before comparison, so padding around "个人网盘"
		// does not fail the check.
		ViewElement moduleBtn = netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.PersonalDiskLnk);
		checker.checkEquals("个人网盘", moduleBtn.getProperty("title").trim());
		stepEnd();
		
		// 检查文件“发送”链接是否改成“发信”
		stepStart("Check文件“发送”链接更改为“发信”");
		// Each uploaded file's send link is searched by its name, and its text must contain "发信";
		// a file whose link is missing makes the not-null search fail.
		for (int i=0; i<fileName.length; i++) {
		checker.checkContains(
				"发信",
				netDiskPage
				.searchViewElementNotNull(PersonalNetDiskPageElement.File.sendMailLink,fileName[i]).getText());
		}
		stepEnd();
	}
	
	/**
	 * Runs only this test case through CmTestBuilder.
	 */
	public static void main(String[] args) {

		CmTestcase cmt = new ConsistencyTransformation();
		CmTestBuilder.runSingleTestcase(cmt);
	}
}
