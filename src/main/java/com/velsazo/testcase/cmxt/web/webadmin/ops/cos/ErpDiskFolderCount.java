/*
 * Checks that the webadmin refuses to lower a service level's enterprise net-disk folder limit
 * below the number of folders already in use. runTest first logs a webmail user in and creates
 * five folders under the enterprise disk. It then opens webadmin in the same browser as a second
 * account, sets the limit on the service level listed as "企业网盘" to 4, and expects a save-failure
 * notice. tearDown reopens that level, writes 5000 into the same field, saves, then logs out of
 * webmail and webadmin. setUp must run first, since it fills the account fields that both steps
 * use.
 */
package com.velsazo.testcase.cmxt.web.webadmin.ops.cos;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.CustomServerLvlPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.EnterpriseNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

public class ErpDiskFolderCount extends CmTestcase {

	/**
	 * Default domain from settings, appended to both account names.
	 */
	private String domain;
	private String mailUser;
	private String adminUser;
	/**
	 * One password from the data sheet, used for both the webmail and the webadmin login.
	 */
	private String pwd;
	
	public ErpDiskFolderCount() {
		super();
	}

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa", "用户服务等级——企业网盘文件夹数量", CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_3, "xxxxx", "TCM-xxx");
	}
	
	protected void setUp() throws Exception {
		DataDriver driver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
		domain = settings.getDefaultDomain();
		mailUser = driver.getValue(this.getClass().getName(), "mailUser")+"@"+domain;
		adminUser = driver.getValue(this.getClass().getName(), "adminUser")+"@"+domain;
		pwd = driver.getValue(this.getClass().getName(), "pwd");
	}
	
	protected void tearDown() throws Exception {
		stepStart("恢复企业网盘文件数量");
		// tearDown relies on the webadmin session opened in runTest. It reaches the service-level
		// page the same way runTest does, hovering the ops label before clicking its submenu
		// entry.
		ViewObjects adminhomepage = vPageFac.getWebadminIndexPage();
		adminhomepage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).moveToElement();
		adminhomepage.getViewElementNotNull(WebadminIndexPageElement.Ops.CustomServerLvlLlb).click();
		ViewObjects cospage = vPageFac.getPage(XT5ViewPageFactory.Page.CustomServerLvlPage);
		cospage.searchViewElementNotNull(CustomServerLvlPageElement.CosTable.CosNameLnk, "企业网盘").click();
		// cosset is the same page object as cospage; the settings form is read through it once the
		// row link has opened it.
		ViewObjects cosset = cospage;
		// Writes 5000 back into the folder-count field, replacing the 4 that runTest tried to
		// save.
		cosset.getViewElementNotNull(CustomServerLvlPageElement.CosSetting.ErpDiskFileNumTxt).setText("5000");
		cosset.getViewElementNotNull(CustomServerLvlPageElement.CosSetting.SaveBtn).click();
		stepEnd();
		
		stepStart("登出");
		ViewObjects webmailindexpage = vPageFac.getIndexPage();
		// Webmail is logged out through its index page object, then webadmin through the page
		// object obtained above.
		Logoutinterface.logoutWebmail(webmailindexpage);
		LogoutInterface.logoutWebadmin(adminhomepage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		
		SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
		stepStart("mail用户（组织管理员）登录webmail，在企业网盘下新建5个文件夹");
		vPageFac.getViewBrowser().open("http://"+settings.getServerAddress()+"/"+settings.getWebmailHome());
		ViewObjects loginpage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginpage, mailUser, pwd, LoginPageElement.XT5StyleLnk);
		ViewObjects webmailindexpage = vPageFac.getIndexPage();
		webmailindexpage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		ViewObjects netdiskpage = vPageFac.getPersonalNetDiskPage();
		netdiskpage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		ViewObjects erpdiskpage = vPageFac.getEnterpriseNetDiskPage();
		// With i running from 0 to 4, the loop creates five folders named "文件0" to "文件4". Each
		// pass opens the More menu, chooses create folder, types the name and confirms the dialog.
		for(int i=0; i<5; i++){
			erpdiskpage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn).click();
			erpdiskpage.getViewElementNotNull(EnterpriseNetDiskPageElement.CreateFolderBtn).click();
			erpdiskpage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit).setText("文件"+i);
			erpdiskpage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		}
		stepEnd();
		
		stepStart("超级管理员用户登录webadmin，修改服务等级中企业网盘文件数量限制为4，点击保存，检测是否提示保存不成功");
		// The same browser moves on to webadmin; the webmail session stays open until tearDown
		// logs it out.
		vPageFac.getViewBrowser().open("http://"+settings.getServerAddress()+"/"+settings.getWebadminHome());
		ViewObjects adminloginpage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(adminloginpage, adminUser, pwd);
		ViewObjects adminhomepage = vPageFac.getWebadminIndexPage();
		adminhomepage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).moveToElement();
		adminhomepage.getViewElementNotNull(WebadminIndexPageElement.Ops.CustomServerLvlLlb).click();
		ViewObjects cospage = vPageFac.getPage(XT5ViewPageFactory.Page.CustomServerLvlPage);
		cospage.searchViewElementNotNull(CustomServerLvlPageElement.CosTable.CosNameLnk, "企业网盘").click();
		ViewObjects cosset = cospage;
		// 4 is one less than the five folders just created, so the save is expected to be
		// rejected.
		cosset.getViewElementNotNull(CustomServerLvlPageElement.CosSetting.ErpDiskFileNumTxt).setText("4");
		cosset.getViewElementNotNull(CustomServerLvlPageElement.CosSetting.SaveBtn).click();
		// The notice text is expected to contain "保存失败".
		checker.checkContains("保存失败", cosset.getViewElementNotNull(CustomServerLvlPageElement.NoticeTxtMsg).getText());
		stepEnd();
		
	}

	/**
	 * Runs only this test through the framework's single-testcase runner.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ErpDiskFolderCount());
	}
}
