/*
 * Automates a web admin UI check that moves users between department levels of one organisation,
 * first a single user and then a batch, and checks the result. setUp reads its data from an Excel
 * data driver and logs in. runTest then searches, selects, moves and re-checks users through the
 * user manager page. tearDown logs out from the admin index page. Each stage is wrapped in
 * stepStart/stepEnd, and every move ends by accepting a browser alert before the next element is
 * touched.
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

public class MoveUserII extends CmTestcase{

	/**
	 * Login account as "name@domain", built in setUp from the data sheet value and the default
	 * domain.
	 */
	private String userName;
	private String pwd;
	private String domain;
	private String departmentName;
	private String orgId;    // 编号
	/**
	 * Comma-split department ids: index 0 is used as the first-level target and index 2 as the
	 * third-level target, so the sheet must supply at least three entries.
	 */
	private String[] departmentId;
	/**
	 * Comma-split user name stems, each joined to "@" plus domain before use; indices 0 to 3 are
	 * read, so at least four entries are required.
	 */
	private String[] tester;
	
	@Override
	protected void initInfo() {
		
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"author01",
				"用户管理—移动用户从一级部门直接到三级部门",
				CmTestcaseInfo.Important.High,
				CmTestcaseInfo.Version.XT5_0_4,
				"xxxxx",
				"TCM-xxx");
		// If setting the module throws, the trace is printed and setup goes on without it.
		try {
			this.setModule(SettingsItemsSingleton.getInstance()
					.getWebadminHome());
		} catch (Exception p) {
			p.printStackTrace();
		}
		
	}
	

	@Override
	protected void setUp() throws Exception {
		// Every value is looked up by this class's full name plus a key, so the Excel sheet must
		// hold a row under that name.
		DataDriver dd = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager setMana = SettingsItemsSingleton.getInstance();
		
		domain = setMana.getDefaultDomain(); 
		userName = dd.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		departmentName = dd.getValue(this.getClass().getName(), "departmentName");
		// split(",") keeps surrounding spaces, so "d1, d2" would give " d2" and fail to match an
		// option value.
		departmentId = dd.getValue(this.getClass().getName(), "departmentId").split(",");
		tester = dd.getValue(this.getClass().getName(), "tester").split(",");
		orgId = dd.getValue(this.getClass().getName(), "orgId");
		

		stepStart("登录 ");

		ViewObjects ibp = vPageFac.getWebadminLoginPage();
		// Must run before runTest, which assumes the admin index page is already shown.
		LoginInterface.loginWebadmin(ibp, userName, pwd);
		stepEnd();
		
	}
	

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// Logs out from the index page object regardless of which page runTest ended on.
		ViewObjects abp = vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(abp);
		stepEnd();
	}
	
	
	@Override
	public void runTest() throws Exception {
		stepStart("进入用户管理，搜索需移动的用户");
		ViewObjects abp = vPageFac.getWebadminIndexPage();
		ViewObjects udp = vPageFac.getPage(XT5ViewPageFactory.Page.UserManagerPage);

		// Hovering opens the menu so the user manager link becomes clickable.
		abp.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
		abp.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.UserManagerLlb).click();
		udp.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
		udp.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText(tester[0]+"@"+domain);
		udp.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
		stepEnd();
		
		stepStart("选择用户，移动到一级部门");
		//勾选用户
		udp.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk,tester[0]+"@"+domain).click();

		udp.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
		udp.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
		// The option value is orgId, a slash, then the department id; for orgId "10" and ids
		// "a,b,c" this selects "10/a".
		udp.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId+"/"+departmentId[0]);
		udp.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
		// The move raises a browser alert, and it must be accepted before the page can take
		// further clicks.
		vPageFac.getViewBrowser().acceptAlert();
		//用户移动到一级部门成功
		
		udp.getViewElementNotNull(UserManagerPageElement.BackBtn).click();
		stepEnd();
		
		stepStart("查看一级部门是否有用户，并把用户移动到三级部门");
		//用户移动到一级部门及查看是否移动成功
		udp.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
		// Opens the department whose link text matches departmentName, then asserts the moved user
		// is listed there.
		udp.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
		checker.checkEquals(true, udp.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk, tester[0]+"@"+domain).isDisplayed());
		udp.searchViewElementNotNull(UserManagerPageElement.UserTable.CheckboxChk,tester[0]+"@"+domain).click();
		udp.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
		udp.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
		// Index 2 picks the third-level id, so the user skips the second level; with the example
		// ids the value is "10/c".
		udp.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId+"/"+departmentId[2]);
		udp.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
		vPageFac.getViewBrowser().acceptAlert();
		udp.getViewElementNotNull(UserManagerPageElement.BackBtn).click();
		stepEnd();
		
		stepStart("查看三级部门下是否有用户,返回一级部门查看用户是否已经移动");
		udp.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
		udp.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
		// The same departmentName lookup is clicked three times, so each nested level must carry a
		// link matching that name for the path to reach the third level.
		udp.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
		udp.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
		checker.checkEquals(true, udp.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk, tester[0]+"@"+domain).isDisplayed());
		udp.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
		udp.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
		// Compares the full count label text, not a number, so any change in wording or spacing
		// fails the check.
		checker.checkEquals("共 1 项", udp.getViewElementNotNull(UserManagerPageElement.UserTable.UserNum).getText());
		stepEnd();
		
		stepStart("移动多个用户到一级部门");
		udp.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
		udp.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
		// The keyword matches the batch of users, and AllCheck then ticks every result, so the
		// number moved depends on how many users match.
		udp.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText("department_user__");
		udp.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
		//勾选全选按钮
		udp.getViewElementNotNull(UserManagerPageElement.UserTable.AllCheck).click();
		udp.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
		udp.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
		udp.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId+"/"+departmentId[0]);
		udp.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
		vPageFac.getViewBrowser().acceptAlert();
		stepEnd();
		
		stepStart("把用户从1级部门移动到3级部门,检查用户数量是否正确");
		udp.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
		udp.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
		// Only tester[1] to tester[3] are checked by name, although the select-all move can
		// include more users.
		checker.checkEquals(true, udp.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk, tester[1]+"@"+domain).isDisplayed());
		checker.checkEquals(true, udp.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk, tester[2]+"@"+domain).isDisplayed());
		checker.checkEquals(true, udp.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk, tester[3]+"@"+domain).isDisplayed());

		
		// The search is repeated inside the first-level department so the second move applies to
		// the users now there.
		udp.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
		udp.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText("department_user__");
		udp.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
		//勾选全选按钮
		udp.getViewElementNotNull(UserManagerPageElement.UserTable.AllCheck).click();
		udp.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
		udp.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
		udp.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId+"/"+departmentId[2]);
		udp.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
		vPageFac.getViewBrowser().acceptAlert();
		//重新搜索用户，数量是否正确
		udp.searchViewElementNotNull(UserManagerPageElement.OrgName, domain).click();
		udp.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
		udp.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
		udp.searchViewElementNotNull(UserManagerPageElement.UserTable.UserLnk, departmentName).click();
		// Expects the third-level count label to read seven items after the batch and the single
		// user have arrived.
		checker.checkEquals("共 7 项", udp.getViewElementNotNull(UserManagerPageElement.UserTable.UserNum).getText());
		stepEnd();
		
		stepStart("搜索用户，移动用户回根目录");
		udp.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
		// The broader keyword "department" is meant to catch every user moved earlier, so that all
		// of them are sent back together.
		udp.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText("department");
		udp.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
		//勾选全选按钮
		udp.getViewElementNotNull(UserManagerPageElement.UserTable.AllCheck).click();
		udp.getViewElementNotNull(UserManagerPageElement.AdvancedBtn).click();
		udp.getViewElementNotNull(UserManagerPageElement.MoveToBtn).click();
		// Selecting just orgId, with no department suffix, targets the organisation root.
		udp.getViewElementNotNull(UserManagerPageElement.DepeartmentSelect).selectByValue(orgId);
		udp.getViewElementNotNull(UserManagerPageElement.MoveBtn).click();
		vPageFac.getViewBrowser().acceptAlert();
		stepEnd();
		
	}

	/**
	 * Lets the test case run on its own through the builder, outside a suite.
	 */
	public static void main(String[] args){
		CmTestBuilder.runSingleTestcase(new MoveUserII());
	}

}
