/*
 * Opens an existing service level's detail page in webadmin and checks that the page shows its
 * name. setUp reads the account and the target level name from the data sheet and logs in. runTest
 * goes through the ops menu to the service-level list, clicks the row link matching the name, and
 * checks the name label on the detail view. tearDown only logs out, since nothing is changed.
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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.CustomServerLvlPageElement;

public class ViewCosDetail extends CmTestcase {
	
	private String userName;
	private String pwd;
	private String domain;
	/**
	 * Name of a service level that must already be in the list; used both to find its row and as
	 * the expected label text.
	 */
	private String viewCosName;
	
	public ViewCosDetail() {
		super();
	}

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa", "用户服务等级——查看服务等级详细功能测试", CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_3, "xxxxx", "TCM-xxx");
		
		try {
			SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
			// Sets the module to the webadmin home path; a settings exception is printed, and
			// testcaseInfo stays set.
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
		viewCosName = driver.getValue(this.getClass().getName(), "viewCosName");
		
		stepStart("登录 ");
		ViewObjects loginpage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginpage, userName, pwd);
		stepEnd();
	}
	
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexpage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexpage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		stepStart("点击指定服务等级查看其详细页，检查服务等级名称显示是否正确");
		ViewObjects indexpage = vPageFac.getWebadminIndexPage();
		indexpage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).moveToElement();
		indexpage.getViewElementNotNull(WebadminIndexPageElement.Ops.CustomServerLvlLlb).click();
		ViewObjects cospage = vPageFac.getPage(XT5ViewPageFactory.Page.CustomServerLvlPage);
		// Picks the name link in the row whose text matches viewCosName; clicking it opens that
		// level's detail view.
		cospage.searchViewElementNotNull(CustomServerLvlPageElement.CosTable.CosNameLnk, viewCosName).click();
		// Alias of cospage; the detail elements are read from the same page object after the
		// click.
		ViewObjects cossetting = cospage;
		// A containment check, so the label may hold text around the name.
		checker.checkContains(viewCosName, cossetting.getViewElementNotNull(CustomServerLvlPageElement.CosInfo.CosNameLbl).getText());
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs only this test through the framework's single-testcase runner.
		CmTestBuilder.runSingleTestcase(new ViewCosDetail());
	}

}
