/*
 * Creates a chain of five nested departments through the web admin user manager, then checks each
 * one appears after saving. setUp loads login data, the five department ids, one shared department
 * name and the organisation id from the Excel data driver, then logs in. runTest opens the user
 * manager and repeats one cycle five times: enter the department created last, open the create
 * menu, fill in the id and name, save and check. tearDown deletes the five departments through
 * SystemUtensil rather than the page, innermost first, and then logs out.
 */
package com.velsazo.testcase.cmxt.web.webadmin.organduser.usermanage;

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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.UserManagerPageElement;

public class NewDepartment extends CmTestcase {
	private String userName;
	private String pwd;
	private String domain;	
	/**
	 * Ids of the five levels. A is the outermost, created first, and E is the innermost, created
	 * last.
	 */
	private String departmentIdA;
	private String departmentIdB;
	private String departmentIdC;
	private String departmentIdD;
	private String departmentIdE;
	/**
	 * One name shared by all five levels. A lookup by this name in the current listing finds the
	 * child just created inside the department that is open.
	 */
	private String departmentName;
	private String orgId;
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_author",
				"用户管理—新建多级部门",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxx");
		try {
			// If reading the webadmin home fails, the exception is printed and swallowed, so only
			// the metadata above is set.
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
		departmentIdA = dataDriver.getValue(this.getClass().getName(), "departmentIdA");
		departmentIdB = dataDriver.getValue(this.getClass().getName(), "departmentIdB");
		departmentIdC = dataDriver.getValue(this.getClass().getName(), "departmentIdC");
		departmentIdD = dataDriver.getValue(this.getClass().getName(), "departmentIdD");
		departmentIdE = dataDriver.getValue(this.getClass().getName(), "departmentIdE");
	
		// Read as one plain value and not split, unlike the list fields in other cases.
		departmentName = dataDriver.getValue(this.getClass().getName(), "departmentName");
		orgId = dataDriver.getValue(this.getClass().getName(), "orgId");
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("删除部门");
		// Deletes from E back to A, so each department is removed before its parent.
		SystemUtensil.sautil.deleteDept(departmentIdE, orgId);
		SystemUtensil.sautil.deleteDept(departmentIdD, orgId);
		SystemUtensil.sautil.deleteDept(departmentIdC, orgId);
		SystemUtensil.sautil.deleteDept(departmentIdB, orgId);
		SystemUtensil.sautil.deleteDept(departmentIdA, orgId);
		
		stepEnd();
		// Logout comes after the deletes, so the session stays open while cleanup runs.
		stepStart("登出");
		ViewObjects adminIndexPage = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(adminIndexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		stepStart("进入组织与用户，选择新建部门");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		ViewObjects userMgrPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.UserManagerPage);
		// This page is reached by clicking the label, where the move case only hovers over it.
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.OrgAndUserLbl).click();
		indexPage.getViewElementNotNull(
				WebadminIndexPageElement.OrgAndUser.UserManagerLlb).click();
		// The create menu is opened by clicking the icon at offset (90, 0) instead of a plain
		// click.
		userMgrPage.getViewElementNotNull(UserManagerPageElement.OpenCreateMenuIco).click(90, 0);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.NewDepartmentBtn).click();	
		stepEnd();
		
		stepStart("输入第一级部门的组织ID及名称");
		// The first level is created at the listing's current position, before any department has
		// been entered.
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Department.DepartMentIdTxt).setText(departmentIdA);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Department.DepartmentNameTxt).setText(departmentName);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Department.SaveBtn).click();
		// The element is looked up by departmentName, so the check passes once a link with that
		// text is listed after saving.
		checker.checkEquals(departmentName, userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).getText());
		stepEnd();
		
		stepStart("输入第二级部门的组织ID及名称");
		// Opens the department saved in the previous step. The new department is then created
		// inside it.
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.OpenCreateMenuIco).click(90, 0);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.NewDepartmentBtn).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Department.DepartMentIdTxt).setText(departmentIdB);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Department.DepartmentNameTxt).setText(departmentName);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Department.SaveBtn).click();
		checker.checkEquals(departmentName, userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).getText());
		stepEnd();
		
		stepStart("输入第三级部门的组织ID及名称");
		// Same cycle one level deeper, using departmentIdC.
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.OpenCreateMenuIco).click(90, 0);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.NewDepartmentBtn).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Department.DepartMentIdTxt).setText(departmentIdC);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Department.DepartmentNameTxt).setText(departmentName);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Department.SaveBtn).click();
		checker.checkEquals(departmentName, userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).getText());
		stepEnd();
		
		stepStart("输入第四级部门的组织ID及名称");
		// Same cycle one level deeper, using departmentIdD.
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.OpenCreateMenuIco).click(90, 0);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.NewDepartmentBtn).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Department.DepartMentIdTxt).setText(departmentIdD);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Department.DepartmentNameTxt).setText(departmentName);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Department.SaveBtn).click();
		checker.checkEquals(departmentName, userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).getText());
		stepEnd();
		
		stepStart("输入第五级部门的组织ID及名称");
		// Last level, using departmentIdE, which is the first one deleted in tearDown.
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.OpenCreateMenuIco).click(90, 0);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.NewDepartmentBtn).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Department.DepartMentIdTxt).setText(departmentIdE);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Department.DepartmentNameTxt).setText(departmentName);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Department.SaveBtn).click();
		checker.checkEquals(departmentName, userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).getText());
		stepEnd();
	}
	
	
	/**
	 * Runs this test case on its own through the framework's single-test runner.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new NewDepartment());
	}
}
