/*
 * Checks the enterprise disk's go-up button through the webmail UI as an organisation
 * administrator. setUp reads the account and password from the Excel data driver keyed by this
 * class name, logs in and opens the enterprise disk, so runTest starts in the root listing.
 * runTest creates a timestamped folder, expects no go-up button at the root, enters the folder and
 * expects the button enabled, clicks it and expects the path display to name the root, then
 * deletes the folder; tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.enterprisedisk.administratoropr;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.EnterpriseNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

/**
 * <pre>
 * 用例名称：企业网盘---返回上层的按钮
此用例对应TCM平台：用例Case路径
xxxxx
 * </pre>
 */
public class GoUpBtn extends CmTestcase {

	private String userName;
	private String pwd;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects enterpriseDiskPage;
	private ViewObjects personalDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),  	//测试用例名称
				"tester",								//测试用例创建者
				"企业网盘---返回上层的按钮",						//测试用例简要描述
				CmTestcaseInfo.Important.Common,			//测试用例的重要程度:Key/Common/Additional
				CmTestcaseInfo.Version.XT5_0_0,			//测试用例适用的版本:
				"xxxxx",						//测试用例路径, CaseSystem or 独立站文档
				"TCM-xxx");									//对应TCM平台测试用例ID
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// The data cell holds only the local part of the account; the default domain from settings
		// completes it.
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + confItemsManager.getDefaultDomain();
    	pwd = dr.getValue(this.getClass().getName(), "pwd");
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		enterpriseDiskPage = vPageFac.getEnterpriseNetDiskPage();
		personalDiskPage = vPageFac.getPersonalNetDiskPage();
		//步骤0: 登录webmail
		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		//步骤0: 进入企业网盘页面
		stepStart("进入企业网盘页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		// Esc is sent to the file icon after clicking it, and the enterprise-disk link is then
		// reached through the personal-disk page objects.
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		// 步骤Z: 登出
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		
		// The millisecond suffix keeps each run's folder name distinct from folders left by
		// earlier runs.
		String folderName = "文件夹" + Long.toString(System.currentTimeMillis());
		
		// 步骤1: 组织管理员新建文件夹
		stepStart("组织管理员新建文件夹");
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.MoreBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.CreateFolderBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogTextEdit).setText(folderName);
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.FileName, folderName).isDisplayed());
		stepEnd();
		
		// 步骤2: 在根目录下检查返回上层的按钮不可点击
		stepStart("在根目录下检查返回上层的按钮不可点击");
		// getViewElementAllowNull tolerates a missing element, so a null result is the pass
		// condition at the root, where the button is expected to be absent.
		checker.checkNull(enterpriseDiskPage.getViewElementAllowNull(
				EnterpriseNetDiskPageElement.GoUpBtn));
		stepEnd();
		
		// 步骤3: 进入子目录，检查返回上层的按钮可点击
		stepStart("进入子目录，检查返回上层的按钮可点击");
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.FileName, folderName).click();
		// The short wait lets the folder listing and toolbar update before the button state is
		// read.
		WaitManager.waitTime(1000);
		checker.checkEquals(true, enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.GoUpBtn).isEnabled());
		stepEnd();
		
		// 步骤4: 点击返回上层按钮，检查是否正确返回
		stepStart("点击返回上层按钮，检查是否正确返回");
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.GoUpBtn).click();
		// Prints the raw path text so a failed comparison on the next line can be diagnosed from
		// the console.
		System.out.println(enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.PathInfoMsg).getText());
		// The path text is split on the full-width colon and the part after it trimmed, so a label
		// followed by ：企业网盘 yields 企业网盘; text lacking that colon makes index 1 throw
		// ArrayIndexOutOfBoundsException.
		String pathInfo = enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.PathInfoMsg).getText().split("：")[1].trim();
			checker.checkEquals("企业网盘", pathInfo);
		stepEnd();
		
		// 步骤5: 删除所建目录
		stepStart("删除所建目录");
		// Back at the root after going up, the folder's checkbox is reachable, and deleting it
		// restores the disk's prior content.
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.Checkbox, folderName).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DeleteBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		stepEnd();		
	}

	/**
	 * 可以用于单个测试用例的调试&跟踪。
	 */
	public static void main(String[] args) {
		// Runs this case alone through the framework, outside a suite.
		CmTestBuilder.runSingleTestcase(new GoUpBtn());
	}

}
