/*
 * Checks that opening a keyword rule from the admin security list shows that rule's name in its
 * detail form. setUp reads the account, rule name and subject from the Excel data sheet, using
 * this class name as the key. It then logs in and opens the keyword rule list from the security
 * menu. If no row has the rule name, it creates the rule, so runTest can rely on a row being
 * there. runTest opens the rule and compares names, and tearDown logs out from the index page.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.KeyWordRulePageElement;

public class ViewKeyWordRule extends CmTestcase{

	/**
	 * Built from the sheet value plus "@" and the default domain, so a sheet value of admin with
	 * domain d gives admin@d.
	 */
	private String userName;
	private String domain;
	private String pwd;
	private String ruleName;
	private String subjectMsg;
	
	@Override
	protected void initInfo() {
		// A failure to read the web admin home is only printed, so the case is still set up with
		// whatever module was set before.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),"tester1","关键字规则——查看关键字规则详情功能测试",CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_4,"CM-xxx","TCM-XXX");
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void setUp() throws Exception{
		DataDriver dataDriver=DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager sim = SettingsItemsSingleton.getInstance();
		// The domain is read first because the user name below is built from it.
		domain=sim.getDefaultDomain();
		userName=dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd=dataDriver.getValue(this.getClass().getName(), "pwd");
		ruleName=dataDriver.getValue(this.getClass().getName(), "ruleName");
		subjectMsg=dataDriver.getValue(this.getClass().getName(), "subjectMsg");
		stepStart("登录");
		ViewObjects loginPage = vPageFac
				.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();
		stepStart("进入关键字规则页面，检查列表是否存在同名的关键字规则。若无则新建一个");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		// The security menu is opened by hovering over it, not by clicking it, before its keyword
		// rule entry is clicked.
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.SafetyManagementLbl).moveToElement();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.SafetyMgr.KeyRuleRuleLlb).click();
		ViewObjects keyWordRulePage=vPageFac.getPage(XT5ViewPageFactory.Page.KeyWordRulePage);
		// A null search result on the name column means no rule with that name is listed, so one
		// is created using the sheet's subject. If a rule with that name already exists, it is
		// reused unchanged, even if its subject differs from subjectMsg.
		if(null==keyWordRulePage.searchViewElementAllowNull(KeyWordRulePageElement.RuleTable.RuleNameTxt, ruleName)){
			keyWordRulePage.getViewElementNotNull(
					KeyWordRulePageElement.NewBtn).click();
			keyWordRulePage.getViewElementNotNull(
					KeyWordRulePageElement.RuleSet.RuleNameTxt).setText(ruleName);
			keyWordRulePage.getViewElementNotNull(
					KeyWordRulePageElement.RuleSet.SubjectTxt).setText(subjectMsg);
			keyWordRulePage.getViewElementNotNull(
					KeyWordRulePageElement.RuleSet.SaveBtn).click();
		}
		stepEnd();
	}
	
	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
	}
	
	@Override
	public void runTest() throws Exception {
		stepStart("点击规则，进入规则详情页，查看规则名称是否显示正确");
		// This relies on setUp having left the browser on the keyword rule list with a row named
		// ruleName. Clicking that row's link opens the detail form, whose name field value is
		// compared with ruleName.
		ViewObjects keyWordRulePage=vPageFac.getPage(XT5ViewPageFactory.Page.KeyWordRulePage);
		keyWordRulePage.searchViewElementNotNull(KeyWordRulePageElement.RuleTable.RuleIdLnk, ruleName).click();
		checker.checkEquals(ruleName, keyWordRulePage.getViewElementNotNull(
				KeyWordRulePageElement.RuleSet.RuleNameTxt).getProperty("value"));
		stepEnd();
	}

	public static void main(String[] args) {
        // Runs only this case, through the builder, outside a larger suite.
        CmTestBuilder.runSingleTestcase(new ViewKeyWordRule());
	}

}
