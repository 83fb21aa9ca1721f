/*
 * Checks that a file attached while writing a mail also appears in the webmail's file transfer
 * station. setUp reads the account name, password and file name from the Excel data driver, builds
 * the login as name@default domain, takes the upload folder from settings and logs in. runTest
 * uploads the file on the compose page, waits, opens the transfer station inside the personal net
 * disk and asserts the file's name cell is displayed. tearDown logs out from the index page. setUp
 * must run before runTest, because it fills every field that runTest reads.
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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.TransferStationPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

public class BigAttachment extends CmTestcase {
	
	private String userName; 
	private String domain;
	private String pwd;
	private String fileName;
	private String sFilePath;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester", "文件中转站——写信添加大附件",
				CmTestcaseInfo.Important.High,
				CmTestcaseInfo.Version.XT5_0_4, "CM-12345",
				"TCM-XXXX");
	}

	// 测试前准备工作
	@Override
	protected void setUp() throws Exception {
		// 初始化测试数据
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		// 获取配置文件的配置信息
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		// 获取默认域
		domain = settingsItemsManager.getDefaultDomain();
		// 获取用户名
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		// 获取密码
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		// 获取测试数据
		fileName = dataDriver.getValue(this.getClass().getName(), "fileName");
		// 获取上传文件路径
		SettingsItemsManager setItemsManager = SettingsItemsSingleton
				.getInstance();
		// runTest passes this folder together with fileName to FileManager.fileUpload.
		sFilePath = setItemsManager.getUploadPath();
		stepStart("登录测试用户");
		ViewObjects loginPage = vPageFac.getLoginPage();
		// The login goes through the XT5 style link element of the login page.
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	// 测试执行完成后做的工作
	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	// 测试执行过程
	@Override
	public void runTest() throws Exception {
		stepStart("进入写信页，添加大附件");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		// The single file name is wrapped in a one-element array and uploaded through the compose
		// page's attachment input element.
		FileManager
				.fileUpload(writeMailPage, WriteMailPageElement.AddAttachInput, sFilePath,
						new String[] { fileName });
		// A fixed pause of 5000 milliseconds, five seconds, before the compose page is left.
		WaitManager.waitTime(5000);
		stepEnd();
		
		stepStart("进入文件中转站，检查上一步中的附件是否存在中转站中");
		// The icon is clicked first, and then Esc is sent to that same icon before the net disk
		// page object is used.
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		
		ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk).click();
		
		ViewObjects transferStationPage = vPageFac.getTransferStationPage();
		// Passes only when the element found in the file name column by the text fileName is
		// displayed; the expected value true is compared with isDisplayed.
		checker.checkEquals(true, transferStationPage.searchViewElementNotNull(
				TransferStationPageElement.FileNameByNameCol,
				fileName).isDisplayed());
		stepEnd();
	}

	/**
	 * 本方法用以直接运行。
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Runs this case on its own rather than as part of a suite.
		CmTestBuilder.runSingleTestcase(new BigAttachment());
	}

}
