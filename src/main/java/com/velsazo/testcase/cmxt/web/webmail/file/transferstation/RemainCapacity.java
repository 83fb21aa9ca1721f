/*
 * Webmail UI test that, for each file listed in the data sheet, reads the transfer station's
 * capacity text and builds the expected remaining-capacity tip from it. It then checks that the
 * upload dialog shows that tip and uploads the file, so the next round sees a smaller remainder.
 * setUp loads the account, the file list and the tip template from the Excel data driver and from
 * settings. runTest logs in, opens the transfer station and runs the loop, and tearDown logs out
 * from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.transferstation;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.capacity.Capacitys;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.TransferStationPageElement;

public class RemainCapacity extends CmTestcase {

	// 定义变量
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * File names come from one data cell split on commas with no trimming, so a space after a
	 * comma stays part of the next name; one upload round runs per entry.
	 */
	private String[] aFilesName;
	private String sFilePath;
	/**
	 * Template for the expected tip; runTest replaces every "@@@" in it with the remaining
	 * capacity derived from the page before comparing.
	 */
	private String sCapacityTips;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"文件中转站_剩余容量提示功能测试", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-11111", "TCM-1376");
	}

	protected void setUp() throws Exception {
		// 测试资源初始化
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		// The sheet holds only the local part of the account; the default domain from settings is
		// appended to form the full login address.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		aFilesName = dataDriver.getValue(this.getClass().getName(), "fileName")
				.split(",");
		SettingsItemsManager setItemsManager = SettingsItemsSingleton
				.getInstance();
		// Upload directory passed together with each file name to FileManager.fileUpload.
		sFilePath = setItemsManager.getUploadPath();
		sCapacityTips = dataDriver.getValue(this.getClass().getName(),
				"capacityTips");
	}

	protected void tearDown() throws Exception {
		// 登出
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {

		setRemark("由于涉及到的部分文件大小较大，请注意调整好上传文件操作中的等待时间");

		stepStart("登录webmail");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		stepEnd();

		// 进入文件中转站界面
		stepStart("进入文件中转站");
		ViewObjects indexPage = vPageFac.getIndexPage();
		// Clicking the file icon leads to the personal net disk page, where the transfer station
		// link is then clicked.
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		// 按escape键清除展开窗口
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
		netDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk)
				.click();
		// This single page object serves every lookup in the loop below.
		ViewObjects transferStationPage = vPageFac.getTransferStationPage();
		stepEnd();

		// 循环上传文件并检测剩余容量信息
		stepStart("循环：计算剩余容量，打开上传文件对话框检测剩余容量提示是否正确，并执行上传文件操作");
		// Capacity is re-read at the start of each round because the previous upload changed it;
		// e.g. with template "left @@@" and getRemainCapa returning "80MB", the dialog must read
		// exactly "left 80MB".
		for (int i = 0; i < aFilesName.length; i++) {
			// 获取剩余容量的值
			String sRemainCapa = Capacitys
					.getRemainCapa(transferStationPage.getViewElementNotNull(
							TransferStationPageElement.CapacityTxtMsg)
							.getText());
			// 获取剩余容量的提示信息
			String sRemainTips = sCapacityTips.replaceAll("@@@", sRemainCapa);
			// 展开上传文件工具条按钮
			transferStationPage.getViewElementNotNull(
					TransferStationPageElement.UploadBtn).click();
			// 检查上传文件对话框中剩余容量的提示
			checker.checkEquals(
					sRemainTips,
					transferStationPage.getViewElementNotNull(
							TransferStationPageElement.RemainCapacityTxtMsg)
							.getText());
			// 打开选择上传文件窗口
			transferStationPage.getViewElementNotNull(
					TransferStationPageElement.FileChooseBtn).click();
			// Only the current file is passed, wrapped in a one-element array, so each round
			// uploads exactly one file and the next tip check sees its effect.
			FileManager.fileUpload(sFilePath, new String[] { aFilesName[i] });
			// 此处额外等待
			WaitManager.waitTime(2000);
			// 点击确定按钮
			transferStationPage.getViewElementNotNull(
					TransferStationPageElement.TransDialogOKBtn).click();
			// 依次确认所有弹出的对话框
			while (null != transferStationPage
					.getViewElementAllowNull(TransferStationPageElement.DialogOKBtn)
					&& transferStationPage.getViewElementNotNull(
							TransferStationPageElement.DialogOKBtn)
							.isDisplayed()) {
				// Clicks OK for as long as such a button exists and is visible, so any number of
				// follow-up dialogs, zero included, are cleared before the next round reads the
				// capacity; the AllowNull lookup comes first so an absent button ends the loop
				// instead of being fetched with NotNull.
				transferStationPage.getViewElementNotNull(
						TransferStationPageElement.DialogOKBtn).click();
			}
		}
		stepEnd();
	}

	// 用单个文件的main方法直接运行调试
	public static void main(String args[]) {
		// Runs this test case alone through the framework's builder, outside a suite.
		CmTestBuilder.runSingleTestcase(new RemainCapacity());
	}
}
