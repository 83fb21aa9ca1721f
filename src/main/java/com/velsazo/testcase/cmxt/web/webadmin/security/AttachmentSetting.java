/*
 * Drives the webadmin attachment settings page in a browser. setUp reads the login name and
 * password from the Excel data sheet and signs in, and tearDown signs out from the index page. In
 * between, runTest opens attachment settings under security management, adds a blocked attachment
 * type, and saves. It then picks that type in the list and deletes it, so the add and the delete
 * only match while both use the same type string.
 */
package com.velsazo.testcase.cmxt.web.webadmin.security;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.AttachmentSettingPageElement;

/**
 * 测试用例,附件设置
 * 用例说明:
 * 1、登录webadmin的用户
 * 2、点击安全管理，选择附件设置
 * 3、输入不允许上传的附件类型
 * 4、点击添加
 * 5、点击保存
 * 6、在下拉框中选择该类型，删除它
 *
 */

public class AttachmentSetting extends CmTestcase{
	
	private String userName;
	private String domain;
	private String pwd;
	
	@Override
	protected void initInfo() {
		// The fully qualified class name given here is also the key setUp uses to look up this
		// test's row in the data sheet.
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"qa_tester",
				"附件设置",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4,
				"CM-xxx",
				"xxxx");
		try {
			// A failure while reading the webadmin home path is printed and swallowed, so initInfo
			// still returns normally.
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void setUp() throws Exception {
		// 获取测试用户
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager=SettingsItemsSingleton.getInstance();
		domain=settingsItemsManager.getDefaultDomain();
		// The sheet's userName value becomes a full login name by appending '@' and the default
		// domain from settings.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");	
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
	}
	
	@Override
	protected void tearDown() throws Exception {
			stepStart("登出");
			ViewObjects indexPage =vPageFac.getWebadminIndexPage();
			LogoutInterface.logoutWebadmin(indexPage);
			stepEnd();		
	}
	
	@Override
	public void runTest() throws Exception {	
		stepStart("点击安全管理，选择附件设置");
			ViewObjects indexPage =vPageFac.getWebadminIndexPage();
			ViewObjects attachmentSetting=vPageFac.getPage(XT5ViewPageFactory.Page.AttachmentSettingPage);
			
			// The security management label is clicked first, and only then the attachment
			// settings entry listed under it.
			indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).click();
			indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.AttachmentSettingLlb).click();
		stepEnd();
		
		stepStart("输入禁止上传附件类型");
			// This one literal is both typed into the type field and later used to find the entry
			// in the selector.
			String TypeMsg=(".TypeMsg");
			attachmentSetting.getViewElementNotNull(AttachmentSettingPageElement.AttachmentTypeTxt).setText(TypeMsg);
			attachmentSetting.getViewElementNotNull(AttachmentSettingPageElement.AddBtn).click();
			//点击保存
			attachmentSetting.getViewElementNotNull(AttachmentSettingPageElement.SaveBtn).click();
	        
			// Selecting by value finds the new entry only if the list stores it under exactly the
			// text typed above, '.TypeMsg'.
			attachmentSetting.getViewElementNotNull(AttachmentSettingPageElement.AttachNameSelector).selectByValue(TypeMsg);
		
			// Delete acts on whatever the selector currently has chosen, which is why the
			// select-by-value step must come first.
			attachmentSetting.getViewElementNotNull(AttachmentSettingPageElement.DeleteBtn).click();
		stepEnd();
		
	}
	
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new AttachmentSetting());	
	}
}
