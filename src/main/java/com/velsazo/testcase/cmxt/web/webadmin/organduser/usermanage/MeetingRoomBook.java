/*
 * A web UI test checks that a meeting room can be limited to chosen departments in webadmin, and
 * that a webmail user can then see that room when adding a meeting room to a new calendar entry.
 * setUp builds the account addresses and department paths from Excel data and the default domain.
 * runTest makes the room twice. The first time, the parent and child departments are ticked one by
 * one. The room is then deleted, and the second time only the parent is ticked, with "include
 * sub-departments" on. After each save, the webmail calendar dialog is checked. tearDown deletes
 * the second room by its id and logs out of webmail.
 */
package com.velsazo.testcase.cmxt.web.webadmin.organduser.usermanage;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.UserManagerPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Arrays;

/**
 * 
 * <p>
 * 用户管理——会议室预定权限控制
 * </p>
 * 
 */
public class MeetingRoomBook extends CmTestcase {
private String domain;
	
	/**
	 * Holds the full address "name@domain", made by adding the default domain to the Excel value;
	 * it is used for the webmail login.
	 */
	private String mailUser; // 用户名
	/**
	 * Also "name@domain"; this admin account is used for both webadmin logins.
	 */
	private String adminUser; // 管理员用户
	private String pwd; // 密码
	/**
	 * The room is removed through the user utility as the address "roomId@defaultDomain", so the
	 * id works as an account name.
	 */
	private String roomId; // 会议室id
	private String roomName; // 会议室名称
	/**
	 * Holds the path "domain/parent". For example, domain "example.com" with Excel value "Sales"
	 * gives "example.com/Sales". It is the search key for the department checkbox and the
	 * chosen-department labels.
	 */
	private String parentDept; // 父部门
	/**
	 * Built from parentDept, so "example.com/Sales" with Excel value "East" gives
	 * "example.com/Sales/East".
	 */
	private String sonDept; // 子部门
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"qa_author_a",
				"用户管理——会议室预定权限控制",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4,
				"xxxxx",
				"TCM-xxx");
	}
	
	@Override
	protected void setUp() throws Exception {
		
		
		// Every test value is read from the Excel row named after this class, so each key used
		// below must exist in that row.
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();

		this.domain = settingsItemsManager.getDefaultDomain();
		mailUser = dataDriver.getValue(this.getClass().getName(), "mailUser") + "@" + domain;		
		adminUser = dataDriver.getValue(this.getClass().getName(), "adminUser") + "@" + domain; 
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		roomId = dataDriver.getValue(this.getClass().getName(), "roomId");
		roomName = dataDriver.getValue(this.getClass().getName(), "roomName");
		parentDept = domain + "/" + dataDriver.getValue(this.getClass().getName(), "parentDept");
		sonDept = parentDept + "/" + dataDriver.getValue(this.getClass().getName(), "sonDept");
	}
	
	@Override
	protected void tearDown() throws Exception {
		// This deletes the room saved in the second half of runTest; the first room was already
		// deleted partway through runTest.
		stepStart("删除会议室");
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		SystemUtensil.userutil.deleteUser(roomId + "@"
				+ settingsItemsManager.getDefaultDomain());
		stepEnd();
		stepStart("登出");
		// runTest ends in webmail, so the logout goes through the webmail index page, not
		// webadmin.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	@Override
	public void runTest() throws Exception {
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		stepStart("打开webadmin，管理员登陆，进入用户管理，打开新建菜单，选择新建会议室页面，其可用部门选项默认选中所有部门可用");
		vPageFac.getViewBrowser().open(
				"http://" + settingsItemsManager.getServerAddress() + "/"
						+ settingsItemsManager.getWebadminHome());

		// These page objects are kept in local variables and used again in the second webadmin
		// pass, with no new lookup.
		ViewObjects adminLoginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(adminLoginPage, adminUser, pwd);
		ViewObjects adminIndexPage = vPageFac.getWebadminIndexPage();
		adminIndexPage.getViewElementNotNull(
				WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
		adminIndexPage.getViewElementNotNull(
				WebadminIndexPageElement.OrgAndUser.UserManagerLlb).click();

		ViewObjects userMgrPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.UserManagerPage);
		userMgrPage.getViewElementNotNull(
				UserManagerPageElement.OpenCreateMenuIco)
				.click(90/* 左右偏移 */, 0/* 上下偏移 */);
		userMgrPage
				.getViewElementNotNull(UserManagerPageElement.NewMeetingRoomBtn)
				.click();

		// The radio's selected state is read from its class attribute: the check passes when the
		// class contains "checked".
		checker.checkContains(
				"checked",
				userMgrPage.getViewElementNotNull(
						UserManagerPageElement.MeetingRoomSet.AllDeptRdo)
						.getProperty("class"));	
		stepEnd();
		
		stepStart("选择“以下指定部门可用”，点击“选择部门”按钮，选择部门弹窗默认不勾选包含子部门");
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MeetingRoomSet.AssignDeptRdo).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MeetingRoomSet.ChooseDeptBtn).click();
		// Expects "checked" to be absent from the checkbox's class, meaning "include
		// sub-departments" starts off.
		checker.checkEquals(false,userMgrPage.getViewElementNotNull(UserManagerPageElement.DeptChooseDialog.AddSonDeptChk).getProperty("class").contains("checked"));
		stepEnd();
		
		stepStart("选中指定的父部门及子部门，添加确定后，检查已选部门列表中是否存在对应的部门，并保存该新建会议室");
		// With "include sub-departments" off, the child department is not added with its parent,
		// so both must be ticked by path.
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.DeptChooseDialog.DeptChk,parentDept).click();
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.DeptChooseDialog.DeptChk,sonDept).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.DeptChooseDialog.ConfirmBtn).click();
		// searchViewElementAllowNull can return null, so checkNotNull checks that each department
		// is in the chosen list on the room form.
		checker.checkNotNull(userMgrPage.searchViewElementAllowNull(UserManagerPageElement.MeetingRoomSet.ChosenDeptLbl,parentDept));
		checker.checkNotNull(userMgrPage.searchViewElementAllowNull(UserManagerPageElement.MeetingRoomSet.ChosenDeptLbl,sonDept));
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MeetingRoomSet.IdTxt).setText(roomId);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MeetingRoomSet.NameTxt).setText(roomName);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MeetingRoomSet.SaveBtn).click();
		stepEnd();
		
		stepStart("使用mail用户登录webmail，进入日程模块新建日程添加会议室，能正常显示及使用上个步骤中新建的会议室");
		vPageFac.getViewBrowser().open(
				"http://" + settingsItemsManager.getServerAddress() + "/"
						+ settingsItemsManager.getWebmailHome());
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, mailUser, pwd,
				LoginPageElement.XT5StyleLnk);
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// A fixed pause after opening the calendar, before its page object is fetched and its
		// create button clicked.
		WaitManager.waitTime(2000);
		ViewObjects calendarPage = vPageFac.getCalendarPage();
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddMeetingRoomLnk).click();	
		// Room names are trimmed, and the check needs one exact name. With rooms "Room 1" and
		// "Room 12", roomName "Room 1" passes only if "Room 1" itself exists.
		ViewElement[] roomNames =  calendarPage.getViewElements(CalendarPageElement.MeetingRoomAddingDlg.RoomTbl.RoomNameCol);
		String [] txtArr = new String[roomNames.length];
		for(int i=0;i<roomNames.length;i++) {
			txtArr[i] = roomNames[i].getText().trim();	
		}
		checker.checkEquals(true, Arrays.asList(txtArr).contains(roomName));
		stepEnd();
		stepStart("删除会议室");
		// Deleting the first room here lets the same roomId and roomName be saved again in the
		// second pass below.
		SystemUtensil.userutil.deleteUser(roomId + "@"
				+ settingsItemsManager.getDefaultDomain());
		stepEnd();
		stepStart("打开webadmin，管理员登陆，进入新建会议室页面");
		// The webadmin home is opened again without a webmail logout first, and the same admin
		// login sequence runs again.
		vPageFac.getViewBrowser().open(
				"http://" + settingsItemsManager.getServerAddress() + "/"
						+ settingsItemsManager.getWebadminHome());
		LoginInterface.loginWebadmin(adminLoginPage, adminUser, pwd);
		adminIndexPage.getViewElementNotNull(
				WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
		adminIndexPage.getViewElementNotNull(
				WebadminIndexPageElement.OrgAndUser.UserManagerLlb).click();
		// Same offset click as in the first pass, to open the create menu.
		userMgrPage.getViewElementNotNull(
				UserManagerPageElement.OpenCreateMenuIco)
				.click(90/* 左右偏移 */, 0/* 上下偏移 */);
		userMgrPage
				.getViewElementNotNull(UserManagerPageElement.NewMeetingRoomBtn)
				.click();
		stepEnd();
		
		stepStart("打开选择部门窗体，选中“包含子部门”，只选择指定的父部门，此时右边的部门列表只显示父部门");
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MeetingRoomSet.AssignDeptRdo).click();
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MeetingRoomSet.ChooseDeptBtn).click();
		// Turns "include sub-departments" on before the parent is ticked. Step one showed that
		// this checkbox starts unticked.
		userMgrPage.getViewElementNotNull(UserManagerPageElement.DeptChooseDialog.AddSonDeptChk).click();
		userMgrPage.searchViewElementNotNull(UserManagerPageElement.DeptChooseDialog.DeptChk,parentDept).click();
		// In the dialog, ticking only the parent must list the parent and not the child; the child
		// is covered through the option, not as a separate entry.
		checker.checkNotNull(userMgrPage.searchViewElementAllowNull(UserManagerPageElement.DeptChooseDialog.ChosenDeptLbl,parentDept));
		checker.checkNull(userMgrPage.searchViewElementAllowNull(UserManagerPageElement.DeptChooseDialog.ChosenDeptLbl,sonDept));
		userMgrPage.getViewElementNotNull(UserManagerPageElement.DeptChooseDialog.ConfirmBtn).click();
		stepEnd();
		
		stepStart("添加确定后，检查已选部门列表中是否存在对应的父部门以及显示包含子部门，保存该新建会议室");
		checker.checkNotNull(userMgrPage.searchViewElementAllowNull(UserManagerPageElement.MeetingRoomSet.ChosenDeptLbl,parentDept));
		// The tip label found by the parent path must contain the include-sub-departments text,
		// which shows the option was kept for that department.
		checker.checkContains("包含子部门",userMgrPage.searchViewElementNotNull(UserManagerPageElement.MeetingRoomSet.ChooseTipLbl,parentDept).getText());
		// The child must still be absent from the form's chosen list, since only the parent was
		// picked.
		checker.checkNull(userMgrPage.searchViewElementAllowNull(UserManagerPageElement.MeetingRoomSet.ChosenDeptLbl,sonDept));
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MeetingRoomSet.IdTxt).setText(roomId);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MeetingRoomSet.NameTxt).setText(roomName);
		userMgrPage.getViewElementNotNull(UserManagerPageElement.MeetingRoomSet.SaveBtn).click();
		stepEnd();
		stepStart("使用mail用户登录webmail，进入日程模块新建日程添加会议室，能正常显示及使用上个步骤中新建的会议室");
		vPageFac.getViewBrowser().open(
				"http://" + settingsItemsManager.getServerAddress() + "/"
						+ settingsItemsManager.getWebmailHome());
		// The loginPage, indexPage and calendarPage objects from the first pass are used again
		// here.
		Logininterface.loginWebmail(loginPage, mailUser, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		WaitManager.waitTime(2000);
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddMeetingRoomLnk).click();	
		// The room-name column is read again, and the same trimmed exact-match check runs against
		// the room saved in the second pass.
		roomNames =  calendarPage.getViewElements(CalendarPageElement.MeetingRoomAddingDlg.RoomTbl.RoomNameCol);
		txtArr = new String[roomNames.length];
		for(int i=0;i<roomNames.length;i++) {
			txtArr[i] = roomNames[i].getText().trim();	
		}
		checker.checkEquals(true, Arrays.asList(txtArr).contains(roomName));
		stepEnd();
	}

	/**
	 * Runs just this test case through CmTestBuilder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new MeetingRoomBook());
	}

}
