/*
 * Switches the webmail skin through each name listed in the test data and checks the resulting
 * sidebar color. setUp splits the name and color lists, pairs them by position into a map, and
 * logs the test account in. runTest walks the names in list order, applies each skin from the skin
 * panel, and compares the sidebar background against the mapped color; tearDown logs out. The last
 * skin in the list stays applied after the run.
 */
package com.velsazo.testcase.cmxt.web.webmail.setting.display;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.properties.CmHashMap;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.color.Color;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SettingPageElement;

import java.util.Map;

/**
 * 
 * @category 设置中心——界面显示设置——风格设置部分-切换皮肤功能
 */
public class StyleSet extends CmTestcase {

	private String userName, domain, pwd;
	private String[] skinName;
	/**
	 * Maps each skin name to its expected sidebar color, kept as the hex text that Color.RgbaToHex
	 * output is compared against.
	 */
	private Map<String, String> mSkin = new CmHashMap();
	
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_owner", "设置中心——常规设置——风格设置部分功能测试", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-1644");
	}
	@Override
	protected void setUp() throws Exception {
		//初始化测试数据
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		skinName = dataDriver.getValue(this.getClass().getName(), "skinName").split(",");
		String[] skinColor = dataDriver.getValue(this.getClass().getName(), "skinColor").split(",");
		// Names and colors pair by index, so "a,b" with "x,y" maps a to x and b to y. The color
		// list needs at least as many entries as the name list or the loop runs past its end, and
		// a repeated name keeps its last color.
		for (int i = 0; i < skinName.length; i++) {
			mSkin.put(skinName[i], skinColor[i]);
		}
		//环境初始化，测试账号登录
		stepStart("登录测试账号");
		{
			ViewObjects loginPage = vPageFac.getLoginPage();
			Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		}
		stepEnd();
	}
	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		{
			ViewObjects indexPage = vPageFac.getIndexPage();
			Logoutinterface.logoutWebmail(indexPage);
		}
		stepEnd();
	}
	@Override
	public void runTest() throws Exception {
		//测试【皮肤选择】子模块
		stepStart("重复操作：进入设置中心——皮肤中心——皮肤风格选择，修改皮肤颜色，点击保存修改，检查页面配色是否变为预期结果（以侧边栏的颜色为判断基准）");
		{
			for (int i = 0; i < skinName.length; i++) {
				ViewObjects indexPage = vPageFac.getIndexPage();
				ViewObjects settingPage = vPageFac.getSettingPage();
				indexPage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
				indexPage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SkinIcn).click();
				settingPage.searchViewElementNotNull(SettingPageElement.SkinPnl, skinName[i]).click();
				// Waits three seconds after clicking a skin so the new colors are applied before
				// the screenshot and color read.
				WaitManager.waitTime(3 * WaitManager.sec);
				vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
				// The sidebar's computed background color is converted to hex and must equal the
				// value mapped to this skin name.
				checker.checkEquals(mSkin.get(skinName[i]), Color.RgbaToHex(indexPage.getViewElementNotNull(IndexPageElement.SidebarPnl).getCssValue("background-color")));
			}
		}
		stepEnd();
	}
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new StyleSet());
	}
}
