/*
 * Webmail UI test of the transfer station's toolbar renewal button. After uploading the data-sheet
 * files, it checks that the button is hidden while nothing is selected, then renews one file and
 * then all files. Each time it compares the info panel text and each renewed row's effective time
 * with expected strings from the data sheet. setUp loads the account, the file list and those two
 * strings, runTest runs the steps in order because the later ones rely on the files uploaded
 * first, and tearDown logs out.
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
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.TransferStationPageElement;

public class Renewal extends CmTestcase {

	// 定义变量
	private String userName;
	private String domain;
	private String pwd;
	private String[] aFilesName;
	private String sFilePath;
	/**
	 * Expected text of a renewed file's effective-time cell, compared verbatim with the cell text.
	 */
	private String sRenewalTotal;
	/**
	 * Expected info panel message after a successful renewal, checked after both the single and
	 * the multiple renewal.
	 */
	private String infoSuccess;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"文件中转站_工具栏续期按钮功能测试", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-816");
	}

	protected void setUp() throws Exception {
		// 测试资源初始化
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		aFilesName = dataDriver.getValue(this.getClass().getName(), "fileName")
				.split(",");
		SettingsItemsManager setItemsManager = SettingsItemsSingleton
				.getInstance();
		sFilePath = setItemsManager.getUploadPath();
		sRenewalTotal = dataDriver.getValue(this.getClass().getName(),
				"sRenewalTotal");
		infoSuccess = dataDriver.getValue(this.getClass().getName(),
				"infoSuccess");
	}

	protected void tearDown() throws Exception {
		// 登出
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {

		stepStart("登录webmail");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		stepEnd();
		// 进入文件中转站界面
		stepStart("进入文件中转站");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		// 按escape键清除展开窗口
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
		netDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk)
				.click();
		ViewObjects transferStationPage = vPageFac.getTransferStationPage();
		stepEnd();
		// 先在当前目录上传多个文件
		stepStart("上传文件");
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.UploadBtn).click();
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.FileChooseBtn).click();
		FileManager.fileUpload(sFilePath, aFilesName);
		// 点击确定按钮
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.TransDialogOKBtn).click();
		stepEnd();

		stepStart("默认不勾选文件情况下，工具栏中的续期按钮不显示");
		// The button element must be found, but with no checkbox clicked yet it is expected not to
		// be displayed.
		checker.checkEquals(
				false,
				transferStationPage.getViewElementNotNull(
						TransferStationPageElement.RenewalBtn).isDisplayed());
		stepEnd();

		stepStart("选中单个文件，点击工具栏中的续期按钮");
		// Selects only the first uploaded file by clicking the checkbox of the row found by its
		// name.
		transferStationPage.searchViewElementNotNull(
				TransferStationPageElement.fileTbl.checkboxCol.checkbox,
				aFilesName[0]).click();
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.RenewalBtn).click();
		checker.checkEquals(
				true,
				transferStationPage.getViewElementNotNull(
						TransferStationPageElement.InfoPanelTxtMsg)
						.isDisplayed());
		checker.checkEquals(infoSuccess,
				transferStationPage.getViewElementNotNull(
						TransferStationPageElement.InfoPanelTxtMsg).getText());
		// 根据文件名定义元素对象
		ViewElement effectiveTime = transferStationPage
				.searchViewElementNotNull(
						TransferStationPageElement.fileTbl.effectiveTimeCol.effectiveTime,
						aFilesName[0]);
		// The effective-time cell is located by file name and read after the renewal.
		checker.checkEquals(sRenewalTotal, effectiveTime.getText());
		// Closing the info panel ends this step; the first file's checkbox is not clicked again
		// here.
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.InfoPanelCloseBtn).click();
		stepEnd();

		stepStart("选中多个文件，点击工具栏中的续期按钮");
		// 选择所有文件后点击续期
		for (int i = 0; i < aFilesName.length; i++) {
			// Each file's checkbox is clicked once, located by name, before a single click on the
			// renewal button.
			transferStationPage.searchViewElementNotNull(
					TransferStationPageElement.fileTbl.checkboxCol.checkbox,
					aFilesName[i]).click();
		}
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.RenewalBtn).click();
		checker.checkEquals(
				true,
				transferStationPage.getViewElementNotNull(
						TransferStationPageElement.InfoPanelTxtMsg)
						.isDisplayed());
		checker.checkEquals(infoSuccess,
				transferStationPage.getViewElementNotNull(
						TransferStationPageElement.InfoPanelTxtMsg).getText());
		// 根据文件名定义元素对象
		for (int i = 0; i < aFilesName.length; i++) {
			// Every file, including the first one renewed in the previous step, must show the same
			// expected effective time, so a second renewal is expected to give the same value as
			// the first.
			effectiveTime = transferStationPage.searchViewElementNotNull(
					TransferStationPageElement.fileTbl.effectiveTimeCol.effectiveTime,
					aFilesName[i]);
			checker.checkEquals(sRenewalTotal, effectiveTime.getText());
		}
		// The info panel is closed at the end, as in the single-file step.
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.InfoPanelCloseBtn).click();
		stepEnd();
	}

	// 用单个文件的main方法直接运行调试
	public static void main(String args[]) {
		CmTestBuilder.runSingleTestcase(new Renewal());
	}
}
