/*
 * Exercises role creation in webadmin. setUp builds the login from the Excel data sheet and the
 * default domain, then signs in, and tearDown signs out from the index page. runTest opens role
 * management under security management and creates a role with a fixed name. It then returns to
 * the role list, checks that the name is shown, and deletes that role, so a passing run leaves the
 * role list as it found it.
 */
package com.velsazo.testcase.cmxt.web.webadmin.security;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.RoleManagementPageElement;

/**
 * 测试用例
 * 用例说明:
 * 1、登录webadmin
 * 2、点击角色管理，进入角色管理界面
 * 3、点击新建一个角色
 * 4、在角色名称文本框输入一个角色，点击保存
 * 5、返回到角色管理
 * 6、查看角色名称是否存在，删除该角色
 *
 */

public class CreateRoleManagement extends CmTestcase{

	private String userName;
	private String domain;
	private String pwd;
	
	
	@Override
	protected void initInfo() {
		// Metadata for the test; the class name passed first is the same key setUp uses for its
		// data sheet lookups.
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"qa_tester",
				"新建角色的功能测试",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4,
				"CM-XXXX",
				"TCM-XXX");
		try {
			// Exceptions while fetching or setting the webadmin home module are only printed, so
			// initialisation does not abort.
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
		// The sheet value plus '@' plus the configured default domain gives the full webadmin
		// login name.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		stepStart("登录");
		ViewObjects loginPage =vPageFac.getWebadminLoginPage();
		// Login runs on the webadmin login page object, leaving the browser on the admin index
		// page that runTest and tearDown start from.
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();	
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
		stepStart("点击角色管理，进入角色管理界面,新建角色");
			ViewObjects indexPage = vPageFac.getWebadminIndexPage();
			// The role page object is fetched before navigating; its elements are only looked up
			// after the clicks below open that page.
			ViewObjects rolemanagement=vPageFac.getPage(XT5ViewPageFactory.Page.RoleManagementPage);
			indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).click();
			indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.RoleManagementLlb).click();
			rolemanagement.getViewElementNotNull(RoleManagementPageElement.CreateRoleManagementLbl).click();
		
		stepEnd();
		
		stepStart("进入新建角色界面，新建角色，点击保存");	
		// The same role name is typed into the form, searched for in the list, and used to pick
		// the row's checkbox, so all three steps depend on this one value.
		String RoleNameTxtMsg="部门的经理";
		// The name field is clicked before text is set so that it has focus when the text is
		// entered.
		rolemanagement.getViewElementNotNull(RoleManagementPageElement.RoleNameTxt).click();
		rolemanagement.getViewElementNotNull(RoleManagementPageElement.RoleNameTxt).setText(RoleNameTxtMsg);
		//添加等待，
		WaitManager.waitTime(3000L);
	    rolemanagement.getViewElementNotNull(RoleManagementPageElement.SaveBtn).click();
	    stepEnd();
	    
	    
	    stepStart("查看新建角色是否存在");
	    // Return goes back to the role list, which the search below needs, because the new role's
	    // row only appears there.
	    rolemanagement.getViewElementNotNull(RoleManagementPageElement.returnBtn).click();	
	    // The row is looked up by the role name; the check passes only when that row is displayed.
	    checker.checkEquals(true, rolemanagement.searchViewElementNotNull(RoleManagementPageElement.RolenameMsg, RoleNameTxtMsg).isDisplayed());
		    // The checkbox is found in the row matching the role name, so only the role created
		    // above is marked for deletion.
		    rolemanagement.searchViewElementNotNull(RoleManagementPageElement.CheckBoxChk, RoleNameTxtMsg).click();
		    rolemanagement.getViewElementNotNull(RoleManagementPageElement.DeleteRoleManagementLbl).click();
		    // The delete link raises a confirmation that is answered with the page's own confirm
		    // button, not a browser alert.
		    rolemanagement.getViewElementNotNull(RoleManagementPageElement.SureBtn).click();
	    stepEnd();
	}
	
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new CreateRoleManagement());
	}
}
