/*
 * Drives the web admin console in a browser to create a mail list and confirm that user search
 * finds it. setUp reads the admin account, list address, list name and bounce-list entry from the
 * Excel data sheet and logs in. runTest opens user management, fills and saves the new-list form,
 * then searches for the list's full address and compares the matched link's text to it. tearDown
 * deletes that address through SystemUtensil.userutil and logs out. The fields filled in setUp are
 * the only state the three methods share, so runTest and tearDown depend on setUp having run
 * first.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.MeetingListPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.UserManagerPageElement;

/**
 * @description 组织与用户机构管理模块新建邮件列表测试
 */
public class NewMailList extends CmTestcase {
	private String userName;          //管理员用户名
	private String pwd; 			  //密码
	/**
	 * Default domain from the settings singleton, appended wherever a full address is needed.
	 */
	private String domain;			  //域名
	private String mailAddr;          //邮件列表地址
	private String mailName;          //邮件列表名称
	private String keyWord;           //搜索关键字
	/**
	 * Local part of the bounce-list address; runTest appends "@" and domain before typing it.
	 */
	private String returnList;
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), 
			"tester_a", "用户管理——新建用户功能测试", 
			CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-xxx"
		);
		
		// A failure while reading the web admin home is printed and swallowed, so initInfo never
		// throws; setModule is skipped in that case.
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setUp() throws Exception {
	    // Every value below is looked up under this class's fully qualified name plus a key, so
	    // the sheet's entries must be keyed by that name.
	    DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		this.domain = settingsItemsManager.getDefaultDomain();
		// Only the admin name gets the domain here; mailAddr and returnList stay bare and get it
		// at each use.
		this.userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		this.keyWord = dataDriver.getValue(this.getClass().getName(), "keyWord");
		this.mailAddr =  dataDriver.getValue(this.getClass().getName(), "mailAddr");
		this.mailName = dataDriver.getValue(this.getClass().getName(), "mailName");
		this.returnList = dataDriver.getValue(this.getClass().getName(), "returnList");
		
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("删除邮件列表");
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
	    // Rebuilds the address with getDefaultDomain, the same source as the domain field, so it
	    // names the list that runTest created. If deleteUser throws, the logout step below is not
	    // reached.
	    SystemUtensil.userutil.deleteUser(mailAddr + "@" + settingsItemsManager.getDefaultDomain()); //删除本案例新建的邮件列表
	    stepEnd();
		
		stepStart("登出");
        ViewObjects webadminIndexPage = vPageFac.getWebadminIndexPage();
        LogoutInterface.logoutWebadmin(webadminIndexPage);
        stepEnd();
	}
	
	public void runTest() throws Exception { 
		stepStart("进入组织与用户，选择新建邮件列表");
		ViewObjects indexPage = vPageFac.getWebadminIndexPage();
		// Both page objects are fetched up front and used only after the navigation clicks below.
		ViewObjects meetingListPage = vPageFac.getPage(XT5ViewPageFactory.Page.MeetingListPage);
		ViewObjects userManagerPage = vPageFac.getPage(XT5ViewPageFactory.Page.UserManagerPage);
		// The hover on the org-and-user label comes before the click on the user-manager entry
		// nested under OrgAndUser.
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.UserManagerLlb).click();
		userManagerPage.getViewElementNotNull(UserManagerPageElement.OpenCreateMenuIco).click(90,0);
		// Opening the create menu first is what leads to the new-mail-list form filled in the next
		// step.
		userManagerPage.getViewElementNotNull(UserManagerPageElement.NewMeetingListBtn).click();
		stepEnd();
		
		stepStart("输入邮件列表的地址、名称及用户列表和退信列表");
		//输入邮件地址，名称
		meetingListPage.getViewElementNotNull(MeetingListPageElement.InputMailAddrTxt).setText(this.mailAddr);
		meetingListPage.getViewElementNotNull(MeetingListPageElement.MailNameTxt).setText(this.mailName);
		//添加邮件地址
		meetingListPage.getViewElementNotNull(MeetingListPageElement.InputAddrTxt).setText(this.mailAddr+"@"+domain);
		// The list's own full address is typed into the address box and added with InputAddBtn.
		meetingListPage.getViewElementNotNull(MeetingListPageElement.InputAddBtn).click();
		//添加退信列表
		meetingListPage.getViewElementNotNull(MeetingListPageElement.HandInputAddrTxt).setText(this.returnList+"@"+domain);
		meetingListPage.getViewElementNotNull(MeetingListPageElement.AddAddrBtn).click();
		//保存
		meetingListPage.getViewElementNotNull(MeetingListPageElement.SaveBtn).click(); 
		//返回
		meetingListPage.getViewElementNotNull(MeetingListPageElement.BackBtn).click();
		stepEnd();
		
		// Save and Back have returned to the user-management list, where this search starts.
		stepStart("通过搜索来查看是否新建成功邮件列表");
		userManagerPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
		userManagerPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText(this.mailAddr+"@"+domain);
		userManagerPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
		checker.checkEquals(this.mailAddr+"@"+domain, userManagerPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk, this.mailAddr+"@"+domain).getText());
		stepEnd();
	}
	
	public static void main(String[] args) {
        // 可以调用CmTestBuilder的runSingleTestcase方法单独运行该案例
        CmTestBuilder.runSingleTestcase(new NewMailList());
    }

}
