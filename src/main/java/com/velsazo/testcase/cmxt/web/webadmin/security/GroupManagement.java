/*
 * Exercises group creation in webadmin. setUp builds the login from the Excel data sheet and the
 * default domain, then signs in, and tearDown signs out from the index page. runTest opens group
 * management under security management and creates a group with a fixed name and a 12:12 effective
 * time. It then goes back to the list, checks that the group is shown, selects it, and deletes it
 * after accepting the browser alert.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.GroupManagementPageElement;

/**
 * 测试用例
 * 用例说明:
 * 1、登录webadmin
 * 2、点击安全管理，选择分组管理
 * 3、点击新建，输入部门1，生效时间分别输入12，12
 * 4、返回到规则列表，查看部门1是否存在
 * 5、选中部门1，删除
 *
 */

public class GroupManagement extends CmTestcase{
	
	private String userName;
	private String domain;
	private String pwd;
	
	@Override
	protected void initInfo() {
		// The class name passed here is also the key for this test's row in the Excel data sheet.
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"qa_tester",
				"分组管理",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4,
				"CM-xxx",
				"xxxx");
		try {
			// If reading or applying the webadmin home module fails, the exception is printed and
			// initInfo still returns.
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
		// The sheet's userName gets '@' and the default domain appended to form the login name.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");	
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
			
	    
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
		
		stepStart("点击安全管理，选择分组管理");
			ViewObjects indexPage = vPageFac.getWebadminIndexPage();
			// The group page object is obtained before the menu clicks; its elements are only
			// looked up after navigation opens that page.
			ViewObjects groupManagementPage=vPageFac.getPage(XT5ViewPageFactory.Page.GroupManagementPage);
		    indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).click();
			indexPage.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.groupmanagementLlb).click();
		stepEnd();			
		
			
		stepStart("新建分组");
		   // The group name is used for the new entry, for the list lookup, and for choosing the
		   // row checkbox.
		   String NameMsg="部门1";
		   // The same "12" is typed into both the hour and the minute fields, giving an effective
		   // time of 12:12.
		   String Num="12";
		   groupManagementPage.getViewElementNotNull(GroupManagementPageElement.CreatBtn).click();
		   groupManagementPage.getViewElementNotNull(GroupManagementPageElement.NewGroup.RuleNameTxt).setText(NameMsg);
		   groupManagementPage.getViewElementNotNull(GroupManagementPageElement.NewGroup.ActingHourTxt).setText(Num);
		   groupManagementPage.getViewElementNotNull(GroupManagementPageElement.NewGroup.ActingMinTxt).setText(Num);
		   groupManagementPage.getViewElementNotNull(GroupManagementPageElement.NewGroup.SaveBtn).click();
		   // Return goes back to the group list so that the new group's row can be searched for.
		   groupManagementPage.getViewElementNotNull(GroupManagementPageElement.NewGroup.ReturnBtn).click();
		stepEnd();
		
		stepStart("检查部门1是否存在，并删除它");	
		// The lookup matches the row by the group name; the check passes only when that row is
		// displayed.
		checker.checkEquals(true, groupManagementPage.searchViewElementNotNull(GroupManagementPageElement.RuleMsg, NameMsg).isDisplayed());
		// Ticking the checkbox in the matching row limits the delete to the group created above.
		groupManagementPage.searchViewElementNotNull(GroupManagementPageElement.CheckBoxChk, NameMsg).click();
		groupManagementPage.getViewElementNotNull(GroupManagementPageElement.DeleteBtn).click();
		// Deletion raises a browser alert, and the group is only removed once the alert is
		// accepted.
		vPageFac.getViewBrowser().acceptAlert();
		stepEnd();
		
	}
	
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new GroupManagement());	
	}

}
