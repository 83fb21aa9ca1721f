/*
 * A webadmin UI test renames a department and then sets its old name back. setUp reads the account
 * and department names from Excel and logs in to webadmin, so runTest starts in an admin session.
 * runTest opens user management, opens the department from its name link, and saves it under
 * modifyName. It then goes back to the organisation view, checks that a link with the new name is
 * shown, and renames the department back to departmentName. tearDown logs out of webadmin.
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

public class ModifyDepartment extends CmTestcase {
	private String userName;
	private String pwd;
	private String domain;
	private String departmentName;
	private String modifyName;
	private String orgId;
	private String departmentId;

	@Override
	protected void initInfo() {
		// Like every test here, it is registered under the class name, which is also the Excel row
		// key used in setUp.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_author_b",
				"用户管理—修改部门", CmTestcaseInfo.Important.Low,
				CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxx");
		try {
			// Both getInstance and setModule are inside the try, so a failure in either is printed
			// and ignored, and initInfo still returns.
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 测试之前，登陆
	 */
	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();

		this.domain = settingsItemsManager.getDefaultDomain();
		// The Excel value gets "@" and the default domain added, to give the login address.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")	+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		modifyName = dataDriver.getValue(this.getClass().getName(), "modifyName");
		departmentName = dataDriver.getValue(this.getClass().getName(), "departmentName");
		departmentId = dataDriver.getValue(this.getClass().getName(), "departmentId");
		orgId= dataDriver.getValue(this.getClass().getName(), "orgId");
		// 测试环境准备
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		// The login is done here, so runTest assumes the webadmin index page is already showing.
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

	@Override
	public void runTest() throws Exception {

		stepStart("进入组织与用户，选择新建部门");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		ViewObjects userMgrPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.UserManagerPage);

		// The menu label is hovered and then clicked before the user-management entry is clicked.
		indexPage
				.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl)
				.moveToElement();
		indexPage
				.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl)
				.click();
		indexPage
				.getViewElementNotNull(
						WebadminIndexPageElement.OrgAndUser.UserManagerLlb)
				.click();
		// The department is found in the user table by its shown name, so departmentName must
		// match the listed text exactly.
		userMgrPage.searchViewElementNotNull(
				UserManagerPageElement.UserTable.UserLnk, departmentName).click();
		stepEnd();

		stepStart("点击编辑部门，修改部门名");
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Department.EditorBtn).click();
		userMgrPage
				.getViewElementNotNull(
						UserManagerPageElement.Department.DepartmentNameTxt)
				.setText(modifyName);
		userMgrPage.getViewElementNotNull(
				UserManagerPageElement.Department.SaveBtn).click();
		// Clicking the organisation entry found by the domain brings back the top-level list where
		// the renamed department is shown.
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.OrgName,
				domain).click();
		stepEnd();

		stepStart("检查部门的名字是否更改");
		// searchViewElementNotNull finds the link by modifyName; the check also needs that link to
		// be displayed.
		checker.checkEquals(
				true,
				userMgrPage
						.searchViewElementNotNull(
								UserManagerPageElement.UserTable.UserLnk,
								modifyName).isDisplayed());
		stepEnd();

		stepStart("把部门名字改回来");
		// The department is opened again by its new name; saving departmentName back lets the next
		// run find it under the old name.
		userMgrPage
				.searchViewElementNotNull(
						UserManagerPageElement.UserTable.UserLnk, modifyName)
				.click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.Department.EditorBtn).click();
		userMgrPage
				.getViewElementNotNull(
						UserManagerPageElement.Department.DepartmentNameTxt)
				.setText(departmentName);
		userMgrPage.getViewElementNotNull(
				UserManagerPageElement.Department.SaveBtn).click();
		stepEnd();
	}

	
	/**
	 * Runs just this test case through CmTestBuilder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ModifyDepartment());
	}

}
