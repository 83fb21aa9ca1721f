/*
 * Drives the web admin user manager in a browser to move users between departments of two
 * department lines, and checks where they end up. setUp reads the login name, password, department
 * names, department ids and tester names from the Excel data driver under this class name, then
 * logs in. runTest works on that logged-in session step by step, and tearDown logs out. Every move
 * follows one path: select users, open the advanced menu, choose a target whose option value is
 * orgId, "/" and a department id, then accept the confirmation alert. The last step moves the
 * users matched by a search to the organisation root itself.
 */
package com.velsazo.testcase.cmxt.web.webadmin.organduser.usermanage;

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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.UserManagerPageElement;

public class MoveUserIII extends CmTestcase {
	/**
	 * Full login address: setUp appends "@" and the default domain to the data value.
	 */
	private String userName;
	private String pwd;
	private String domain;
	/**
	 * Comma-separated data value split into an array. runTest reads index 0 (the line-1
	 * department) and index 1 (the line-2 department), so the data needs at least two names.
	 */
	private String departmentName[];
	private String orgId;
	/**
	 * Only index 0 is read. It is the line-1 department used as a move target.
	 */
	private String departmentIdI[];
	/**
	 * Index 2 is read, so the data must list at least three ids or runTest throws
	 * ArrayIndexOutOfBoundsException. A value with no comma splits into a one-element array.
	 */
	private String departmentIdII[];
	/**
	 * Only tester[0] is used, and always as tester[0] + "@" + domain.
	 */
	private String tester[];

	@Override
	protected void initInfo() {
		// Metadata is keyed by the class name. The description names the scenario: moving a user
		// from a line-1 department straight to a line-2 third-level department.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_author",
				"用户管理—移动用户用户管理—移动用户从线1一级部门直接到线2三级部门",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxx");
		// If reading the webadmin home fails, the exception is printed and swallowed. The metadata
		// above is kept and setModule is not called.
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		departmentName = dataDriver.getValue(this.getClass().getName(),
				"departmentName").split(",");
		departmentIdI = dataDriver.getValue(this.getClass().getName(),
				"departmentIdI").split(",");
		departmentIdII = dataDriver.getValue(this.getClass().getName(),
				"departmentIdII").split(",");
		tester = dataDriver.getValue(this.getClass().getName(), "tester")
				.split(",");
		orgId = dataDriver.getValue(this.getClass().getName(), "orgId");
		// Login must finish here, because runTest assumes the admin index page is already open.
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {

		stepStart("登出");
		ViewObjects adminIndexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(adminIndexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		stepStart("进入用户管理，搜索需移动的用户");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		ViewObjects userMgrPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.UserManagerPage);
		// Hovers over the label instead of clicking it. This lets the user manager entry beneath
		// it be clicked.
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.OrgAndUser.UserManagerLlb).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn)
				.click();
		// Searches by the tester's full address, so the row selected next matches the same string.
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText(tester[0] +"@" +domain);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
		stepEnd();
		
		stepStart("选择用户，移动到线1部门二级部门");
		// Ticks the checkbox in the result row whose text matches the tester's address.
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk, tester[0] +"@" +domain).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
		// The option value is a path. For example, orgId "org1" and departmentIdI[0] "d1" select
		// "org1/d1".
		userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId +"/" +departmentIdI[0]);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
		// The move is confirmed through a browser alert, which must be accepted before the page
		// can be used again.
		vPageFac.getViewBrowser().acceptAlert();
		// Returns to the user listing after the move.
		userMgrPage.getViewElementNotNull(UserManagerPageElement.BackBtn).click();
		stepEnd();
		
		stepStart("查看线1二级部门是否有用户，并把用户移动到线2三级部门");
		// Clicking the organisation name resets the listing to the root before drilling into a
		// department by name.
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
		// Passes only if the moved tester is shown inside the line-1 department.
		checker.checkEquals(true, userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk, tester[0] +"@" +domain).isDisplayed());
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk, tester[0] +"@" +domain).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId +"/" +departmentIdII[2]);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
		vPageFac.getViewBrowser().acceptAlert();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.BackBtn).click();
		stepEnd();
		
		stepStart("查看线2部门下是否有用户");
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
		// The same lookup by departmentName[1] is clicked three times. Each click opens the row
		// with that name in the current listing, so the page must show that name at each of three
		// nested levels.
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[1]).click();
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[1]).click();
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[1]).click();
		checker.checkEquals(true, userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk, tester[0] +"@" +domain).isDisplayed());
		stepEnd();
				
		stepStart("移动多个用户到线1部门的一级部门");
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn)
		.click();
		// Unlike the earlier single-user search, this keyword can match several users. AllCheck
		// then selects every row returned.
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText("department_user__");
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.UserTable.AllCheck).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId +"/" + departmentIdI[0]);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
		vPageFac.getViewBrowser().acceptAlert();
		stepEnd();
		
		stepStart("检查线1部门一级部门下是否有移动用户");
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[0]).click();
		// Compares the page's total label exactly. Six items are expected, counting the users in
		// this department after the moves above.
		checker.checkEquals("共 6 项", userMgrPage.getViewElementNotNull(UserManagerPageElement.UserTable.UserNum).getText());
		stepEnd();
		
		stepStart("移动用户到线2三级部门，检查用户是否在线2三级部门存在");
		userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn)
		.click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText("department_user__");
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.UserTable.AllCheck).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId +"/" + departmentIdII[2]);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
		vPageFac.getViewBrowser().acceptAlert();
		// There is no BackBtn after this move. Clicking the organisation name alone brings the
		// listing back to the root.
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[1]).click();
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[1]).click();
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName[1]).click();
		// Five items are expected in the line-2 third-level department, including tester[0], who
		// was moved there earlier.
		checker.checkEquals("共 5 项", userMgrPage.getViewElementNotNull(UserManagerPageElement.UserTable.UserNum).getText());
		stepEnd();
		
		stepStart("搜索用户，移动用户回根目录");
		userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn)
		.click();
		// Uses a shorter keyword than the earlier searches, and moves every matched row at once.
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText("department");
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.UserTable.AllCheck).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
		// Passing orgId with no "/" and department id selects the organisation root as the target.
		userMgrPage.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
		vPageFac.getViewBrowser().acceptAlert();
		stepEnd();
	}
	
	/**
	 * Runs this test case on its own through the framework's single-test runner.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new MoveUserIII());
	}
	
}
