/*
 * Creates a new service level through webadmin and checks that it appears in the service-level
 * list. setUp reads the account and the level name from the data sheet and logs in. runTest fills
 * the new-level form, saves, returns to the list, records the new level's id from its row and
 * checks that its name link is displayed. tearDown deletes the level by that id through the
 * command-line utility and logs out, so it depends on runTest having stored cosId.
 */
package com.velsazo.testcase.cmxt.web.webadmin.ops.cos;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.CustomServerLvlPageElement;

public class NewCos extends CmTestcase {
	
	private String userName;
	private String pwd;
	private String domain;
	private String cosName;
	/**
	 * Id text shown in the new level's list row; assigned only in runTest and read in tearDown.
	 */
	private String cosId;
	
	public NewCos() {
		super();
	}

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa", "用户服务等级——新建服务等级功能测试", CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_3, "xxxxx", "TCM-xxx");
		
		// Sets the module to the webadmin home path from settings. An exception here is only
		// printed, and testcaseInfo stays set.
		try {
			SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
			setModule(settings.getWebadminHome());
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void setUp() throws Exception {
		DataDriver driver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
		domain = settings.getDefaultDomain();
		// The account is the sheet value + "@" + the default domain.
		userName = driver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd = driver.getValue(this.getClass().getName(), "pwd");
		cosName = driver.getValue(this.getClass().getName(), "cosName");
		
		// Login happens in setUp, so runTest starts on the webadmin index page.
		stepStart("登录 ");
		ViewObjects loginpage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginpage, userName, pwd);
		stepEnd();
	}
	
	protected void tearDown() throws Exception {
		stepStart("命令行删除该服务等级");
		// The level is removed by its id through the utility rather than through the UI.
		SystemUtensil.sautil.delCos(cosId);
		stepEnd();
		
		stepStart("登出");
		ViewObjects indexpage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexpage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		stepStart("新建并保存服务等级，返回服务等级列表检查新建的服务等级是否显示");
		ViewObjects indexpage = vPageFac.getWebadminIndexPage();
		indexpage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).moveToElement();
		indexpage.getViewElementNotNull(WebadminIndexPageElement.Ops.CustomServerLvlLlb).click();
		ViewObjects cospage = vPageFac.getPage(XT5ViewPageFactory.Page.CustomServerLvlPage);
		cospage.getViewElementNotNull(CustomServerLvlPageElement.NewBtn).click();
		cospage.getViewElementNotNull(CustomServerLvlPageElement.CosSetting.CosNameTxt).setText(cosName);
		cospage.getViewElementNotNull(CustomServerLvlPageElement.CosSetting.SaveBtn).click();
		// Back returns to the list, where rows can be searched by the level name.
		cospage.getViewElementNotNull(CustomServerLvlPageElement.CosSetting.BackBtn).click();
		// The row is located by the level name, and its id label is read before the display check.
		cosId = cospage.searchViewElementNotNull(CustomServerLvlPageElement.CosTable.CosIdLbl, cosName).getText();
		checker.checkEquals(true, cospage.searchViewElementNotNull(CustomServerLvlPageElement.CosTable.CosNameLnk, cosName).isDisplayed());
		stepEnd();
		
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new NewCos());
	}
}
