/*
 * Drives a browser test that creates a meeting room in the web admin console, renames it, and
 * confirms the new name in the webmail calendar. setUp reads the login, room id and both names
 * from the Excel data driver and logs into the admin console. runTest creates the room, checks
 * that a search finds it, edits its name, then switches to webmail as the same user and reads the
 * room's name from the calendar's meeting-room dialog. tearDown deletes the room account by id and
 * logs out of webmail, where runTest leaves the browser.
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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.UserManagerPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class ModifyMeetingRoom extends CmTestcase {

    private String userName;
    private String pwd;
    private String domain;
    private String meetingRoomId;
    private String meetingRoomName;
    private String modifyName;

    
    /**
     * Used by runTest for the webmail URL and by tearDown for the domain; setUp takes its own
     * local reference from the same singleton.
     */
    SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qauser", "用户管理——修改会议室数据", CmTestcaseInfo.Important.Low, CmTestcaseInfo.Version.XT5_0_4, "xxxxx","TCM-xxx");
        try {
            // A failure to read the admin home is only printed, so initInfo still finishes with
            // the test info set.
            setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setUp() throws Exception {
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();

        domain = settingsItemsManager.getDefaultDomain();
        // The admin name gets the domain here and is reused unchanged for the webmail login later,
        // so one account and password must work in both places.
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        // A bare id without domain: it is typed as-is into the create form and gets the domain
        // appended wherever the room is searched, checked or deleted.
        meetingRoomId = dataDriver.getValue(this.getClass().getName(), "meetingRoomId");

        modifyName = dataDriver.getValue(this.getClass().getName(), "modifyName");
        meetingRoomName = dataDriver.getValue(this.getClass().getName(), "meetingRoomName");
                

        stepStart("登录 ");
        ViewObjects loginPage = vPageFac.getWebadminLoginPage();

        LoginInterface.loginWebadmin(loginPage, userName, pwd);

        stepEnd();

    }

    @Override
    protected void tearDown() throws Exception {

        stepStart("删除会议室");

        // Removes the room created in runTest, addressed as the id plus the default domain.
        SystemUtensil.userutil.deleteUser(meetingRoomId + "@" + settingsItemsManager.getDefaultDomain());

        stepEnd();

        stepStart("登出");

        ViewObjects indexPage = vPageFac.getIndexPage();

        Logoutinterface.logoutWebmail(indexPage);

        stepEnd();
    }

    public void runTest() throws Exception {

        stepStart("进入用户管理，新建会议室");

        ViewObjects adminIndexPage = vPageFac.getWebadminIndexPage();

        adminIndexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
        adminIndexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.UserManagerLlb).click();

        ViewObjects userMgrPage = vPageFac.getPage(XT5ViewPageFactory.Page.UserManagerPage);

        userMgrPage.getViewElementNotNull(UserManagerPageElement.OpenCreateMenuIco).click(90, 0);

        userMgrPage.getViewElementNotNull(UserManagerPageElement.NewMeetingRoomBtn).click();

        stepEnd();

        stepStart("输入会议室名称，邮箱地址");

        userMgrPage.getViewElementNotNull(UserManagerPageElement.MeetingRoomSet.IdTxt).setText(meetingRoomId);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MeetingRoomSet.NameTxt).setText(meetingRoomName);

        userMgrPage.getViewElementNotNull(UserManagerPageElement.MeetingRoomSet.SaveBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.MeetingRoomSet.BackBtn).click();

        stepEnd();

        stepStart("查看会议室是否新建成功");

        userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText(meetingRoomId + "@" + domain);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
        // Passes only if the search result shows a name link matching the room's full address.
        checker.checkEquals(true, userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk, meetingRoomId + "@" + domain).isDisplayed());

        stepEnd();

        stepStart("修改会议室名称，登录Webmail查看是否修改成功");

        // Clicking that same link reopens the room's form, so the NameTxt and SaveBtn elements
        // from the create step are used again for the rename.
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk, meetingRoomId + "@" + domain).click();

        userMgrPage.getViewElementNotNull(UserManagerPageElement.MeetingRoomSet.NameTxt).setText(modifyName);

        userMgrPage.getViewElementNotNull(UserManagerPageElement.MeetingRoomSet.SaveBtn).click();

        // The same browser is sent to the webmail login, so the rename is checked from the user
        // side and not from the admin list.
        vPageFac.getViewBrowser().open("http://" + settingsItemsManager.getServerAddress() + settingsItemsManager.getWebmailHome());
        ViewObjects loginPage = vPageFac.getLoginPage();
        
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);

        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();

        // A fixed two-second pause after opening the calendar comes before its create button is
        // looked up.
        WaitManager.waitTime(2000L);

        ViewObjects calendarPage = vPageFac.getCalendarPage();

        calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();

        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddMeetingRoomLnk).click();

        // Compares the name column of the dialog row found by the room's full address with
        // modifyName, so the check fails if that row still shows meetingRoomName.
        checker.checkEquals(modifyName, calendarPage.searchViewElementNotNull(CalendarPageElement.MeetingRoomAddingDlg.RoomIndexTbl.RoomNameCol, meetingRoomId + "@" + domain).getText());

        stepEnd();
    }

    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new ModifyMeetingRoom());
    }
}
