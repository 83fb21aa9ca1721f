/*
 * Drives the webmail settings to edit the personal profile and then checks the result. setUp reads
 * the account, the password and comma-separated profile field names and values from the Excel
 * data, builds a name-to-value map and logs in. runTest opens the profile tab, uploads an avatar,
 * sets the nickname and sex, saves, and checks the page. tearDown logs out. The map filled in
 * setUp is the only source of the values runTest types and checks, so setUp must run first.
 */
package com.velsazo.testcase.cmxt.web.webmail.setting.account;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.properties.CmHashMap;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.color.Color;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SettingPageElement;

import java.util.Map;

/**
 * @description：个人资料设置部分功能测试
 * @Version：5.0.0
 */
public class PersonalInfoSet extends CmTestcase{
	
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Profile values keyed by field name; runTest reads the keys AvatarImgName, nickName and sex,
	 * so the data must provide all three.
	 */
	private Map<String, String> mInfo= new CmHashMap();
	/**
	 * Directory prefix from the settings; the avatar file name is appended to it.
	 */
	private String sFilePath;
	
	@Override
    protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester_a", "设置中心——账号信息——个人资料设置部分功能测试", 
				CmTestcaseInfo.Important.Common , CmTestcaseInfo.Version.XT5_0_0,
			    "CM-12345", "TCM-1644");
	}
	
    protected void setUp() throws Exception{
    	
    	DataDriver dData=DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager sManager = SettingsItemsSingleton.getInstance();
		domain = sManager.getDefaultDomain();
        userName=dData.getValue(this.getClass().getName(), "userName")+"@"+domain;
        pwd=dData.getValue(this.getClass().getName(), "pwd");
        // infoName and infoValue are paired by position, so "nickName,sex" with "Tom,男" maps
        // nickName to Tom and sex to 男. The loop runs over infoName, so a shorter infoValue throws
        // ArrayIndexOutOfBoundsException and extra values are ignored.
        String []infoName = dData.getValue(this.getClass().getName(), "infoName").split(",");
        String []infoValue = dData.getValue(this.getClass().getName(), "infoValue").split(",");
        for(int i=0; i<infoName.length; i++)
        {
        	mInfo.put(infoName[i], infoValue[i]);
        }
        sFilePath = sManager.getUploadPath();// 通过配置文件UploadPath自动获取当前脚本运行的电脑路径
        
        stepStart("登录测试账号");
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }
    
    protected void tearDown() throws Exception{
    	stepStart("登出");
    	ViewObjects indexPage = vPageFac.getIndexPage();
    	Logoutinterface.logoutWebmail(indexPage);
    	stepEnd();
    }
    
    @Override
    public void runTest() throws Exception {
    	stepStart("进入设置中心——账号信息——个人资料标签页");
    	ViewObjects indexPage = vPageFac.getIndexPage();
    	indexPage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
    	indexPage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
    	ViewObjects settingPage = vPageFac.getSettingPage();
    	settingPage.getViewElementNotNull(SettingPageElement.AccountLnk).click();
    	settingPage.getViewElementNotNull(SettingPageElement.PersonalTabLbl).click();
    	stepEnd();
    	
    	stepStart("点击编辑按钮，进入编辑页面后，更改头像、设置昵称、性别。点击保存更改");
    	settingPage.getViewElementNotNull(SettingPageElement.PersonalEditBtn).click();
    	settingPage.getViewElementNotNull(SettingPageElement.ChangeAvatarLnk).click();
    	// The path is plain concatenation with no separator added, so the upload path must end
    	// with one; the resulting file path is typed into the chooser element.
    	settingPage.getViewElementNotNull(SettingPageElement.AvatarChooseBtn).setText(sFilePath + mInfo.get("AvatarImgName"));
    	settingPage.getViewElementNotNull(SettingPageElement.DialogOKBtn).click();
    	settingPage.getViewElementNotNull(SettingPageElement.NicknameTxt).setText(mInfo.get("nickName"));    	
    	// The radio button is located by the sex value itself, so the data value must match the
    	// option on the page.
    	settingPage.searchViewElementNotNull(SettingPageElement.SexRdo, mInfo.get("sex")).click();   	
    	settingPage.getViewElementNotNull(SettingPageElement.PersonalSaveBtn).click();
    	stepEnd();
    	
    	stepStart("检查头像（仅检查头像是否包含user:getHeadImageData）、相关信息是否变更成功(性别图标通过颜色来判断)");
    	vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
    	// This only checks that the avatar's src contains the marker text, not which image is
    	// shown.
    	checker.checkContains("user:getHeadImageData", settingPage.getViewElementNotNull(SettingPageElement.AvatarImg).getProperty("src"));
    	checker.checkContains(mInfo.get("nickName"), settingPage.getViewElementNotNull(SettingPageElement.NicknameTxtMsg).getText());
    	// A sex value of 男 expects one icon colour and any other value expects the other; the CSS
    	// colour is converted to a hex string before the comparison.
    	if(mInfo.get("sex").equals("男")){
    		checker.checkEquals("#0675a8", Color.RgbaToHex(settingPage.getViewElementNotNull(SettingPageElement.SexIcn).getCssValue("color")));
    	}else{
    		checker.checkEquals("#fc96c9", Color.RgbaToHex(settingPage.getViewElementNotNull(SettingPageElement.SexIcn).getCssValue("color")));
    	}
    	stepEnd();
    	
    }
	
	 public static void main(String[] args) {
	     // Runs only this test case through the builder.
	     CmTestBuilder.runSingleTestcase(new PersonalInfoSet());
	  }

}
