/*
 * Tests changing a meeting event's room in the webmail calendar's full-edit view. setUp reads the
 * user's credentials from the Excel data driver, creates two room accounts on the mail server over
 * SSH with userutil, and logs in. runTest creates an event with the first room and reopens it to
 * check the location. It then switches to the second room, checks again, and deletes the events
 * through the event list. tearDown logs out and deletes both room accounts over SSH. All three
 * phases share arrRooms, which setUp fills.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit.modifyevent;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.sshoption.SSHExec;
import com.velsazo.lib.internal.sshoption.SSHOptions;
import com.velsazo.lib.internal.time.DateManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * 用例快照
 * 操作流程:
 * 输入标题，添加会议室，保存
 * 修改会议室
 * 再次打开事件，查看修改是否成功
 *
 */
public class ModifyMeetingRoom extends CmTestcase {
    /**
     * Shared settings source for the default domain, server address and SSH credentials, read by
     * both setUp and tearDown.
     */
    SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
    // user
    private String userName;
    private String pwd;
    /**
     * Two rooms by two columns: [i][0] is the room's account address on the default domain, [i][1]
     * the true_name that runTest matches in the room picker. Row 0 is picked first and row 1
     * replaces it.
     */
    private String arrRooms[][] = new String[2][2];

    /**
     * Registers the case's metadata (class name, owner, title, High importance, version) with the
     * framework.
     */
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester_a",
                "修改事件---修改会议事件的会议室", CmTestcaseInfo.Important.High,
                CmTestcaseInfo.Version.XT5_0_4, "xxxxx", "TCM-6047/6048");
    }

    protected void setUp() throws Exception {
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);

        userName = dr.getValue(this.getClass().getName(), "userName") + "@"
                + setItemsManager.getDefaultDomain();
        pwd = dr.getValue(this.getClass().getName(), "pwd");

        // 会议室账号及名称，在服务器上创建
        arrRooms[0][0] = "room1_cmtest@" + setItemsManager.getDefaultDomain();
        arrRooms[0][1] = "Room1会议室";
        arrRooms[1][0] = "room2_cmtest@" + setItemsManager.getDefaultDomain();
        arrRooms[1][1] = "";

        // Passed unchanged to userutil for every room created below.
        String user_status = "0";

        SSHOptions sshExec = new SSHExec();
        sshExec.connect(setItemsManager.getServerAddress(), setItemsManager
                .getSSHUser(), setItemsManager.getSSHPwd());
        for (int i = 0; i < arrRooms.length; i++) {
            // All parameters go in one shell argument joined by \& (the Java "\\&"), so the remote
            // shell does not treat & as a background operator. true_name is single-quoted so names
            // with spaces or non-ASCII text stay inside that argument.
            sshExec.sshExecute("/home/velsazo/bin/userutil --create-user "
                    + arrRooms[i][0] + " org_id=a\\&cos_id=4\\&true_name='"
                    + arrRooms[i][1] + "'\\&user_status=" + user_status);

        }
        // Closed before the browser login; tearDown opens its own session to delete the rooms.
        sshExec.disconnect();

        stepStart("登录webmail");
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd,
                LoginPageElement.XT5StyleLnk);
        stepEnd();

    }

    /**
     * Logs out first, then removes each room account with pday=0 over a fresh SSH connection.
     */
    protected void tearDown() throws Exception {
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();

        stepStart("删除会议室");
        SSHOptions sshExec = new SSHExec();
        sshExec.connect(setItemsManager.getServerAddress(), setItemsManager
                .getSSHUser(), setItemsManager.getSSHPwd());
        for (int i = 0; i < arrRooms.length; i++) {
            sshExec.sshExecute("/home/velsazo/bin/userutil --delete-user "
                    + arrRooms[i][0] + " pday=0");
        }
        sshExec.disconnect();
        stepEnd();
    }

    public void runTest() throws Exception {
        // Today's date string, used later to find the event's cell in the calendar's date box.
        String strDate = DateManager.getCurrentDateFormated("yyy-M-dd");

        stepStart("进入日程页面");
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        // Fixed two-second pause after opening the calendar, before its page object is fetched.
        WaitManager.waitTime(2000);
        ViewObjects calendarPage = vPageFac.getCalendarPage();
        stepEnd();

        stepStart("新建日程，输入标题和会议室，保存");
        calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
                .click();

        // 设置标题
        calendarPage.getViewElementNotNull(
                CalendarPageElement.FullEdit.EventTitleTxt).setText("测试日程标题");

        // 设置会议室
        calendarPage.getViewElementNotNull(
                CalendarPageElement.FullEdit.AddMeetingRoomLnk).click();
        // Name and checkbox columns are treated as parallel arrays: row i's checkbox belongs to
        // row i's name. Only the first row whose trimmed name matches is ticked. With no match
        // nothing is ticked, but OkBtn is still clicked.
        ViewElement[] nameCols = calendarPage.getViewElements(CalendarPageElement.MeetingRoomAddingDlg.RoomTbl.RoomNameCol);
        ViewElement[] chkCols = calendarPage.getViewElements(CalendarPageElement.MeetingRoomAddingDlg.RoomTbl.RoomChkCol);
        for (int i = 0; i < nameCols.length; i++) {
            if (nameCols[i].getText().trim().equals(arrRooms[0][1])) {
                chkCols[i].click();
                break;
            }
        }

        calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomAddingDlg.OkBtn).click();

        // 保存
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
        // Confirms the dialog that follows saving a new event.
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        WaitManager.waitTime(2000);
        stepEnd();

        stepStart("修改事件，进入详细页面先检查会议室名称，修改并保存，再次进入详细页面检查会议室名称是否修改成功");
        // 打开事件
        ViewElement[] eventMsg = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
        for (int i = 0; i < eventMsg.length; i++) {
            if (eventMsg[i].getText().trim().equals("测试日程标题")) { // 点击开会的事件
                eventMsg[i].click();
                break;
            }
        }

        // 点击完全编辑，进入详细界面
        calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
        // Verifies through checker.checkContains that the first room's account address and the
        // location bubble text match after reopening.
        checker.checkContains(arrRooms[0][0], calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationBubbleTxt).getText().trim());

        // 更改会议室
        // 设置会议室
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddMeetingRoomLnk).click();
        // Re-read after the picker is reopened instead of reusing the arrays from the first
        // selection.
        nameCols = calendarPage.getViewElements(CalendarPageElement.MeetingRoomAddingDlg.RoomTbl.RoomNameCol);
        chkCols = calendarPage.getViewElements(CalendarPageElement.MeetingRoomAddingDlg.RoomTbl.RoomChkCol);
        for (int i = 0; i < nameCols.length; i++) {
            if (nameCols[i].getText().trim().equals(arrRooms[1][1])) {
                chkCols[i].click();
                break;
            }
        }

        calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomAddingDlg.OkBtn).click();

        // 保存
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();

        // Confirms the save; the event is then searched for again on today's date.
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        eventMsg = calendarPage.searchViewElements(CalendarPageElement.DateBox.EventMsg, strDate);
        for (int i = 0; i < eventMsg.length; i++) {
            if (eventMsg[i].getText().trim().equals("测试日程标题")) { // 点击开会的事件
                eventMsg[i].click();
                break;
            }
        }

        calendarPage.getViewElementNotNull(CalendarPageElement.EventShowDlg.FullEditBtn).click();
        // Same check as before, now with the second room's account address.
        checker.checkContains(arrRooms[1][0], calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationBubbleTxt).getText().trim());
        stepEnd();

        stepStart("删除创建的日程");
        // The room must be free when the event is created, so the event is deleted again.
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
        // Leaves full edit and confirms, opens the event list, selects all listed events and
        // deletes them after confirming.
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.EventView.AllSelectedChk).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        stepEnd();
    }

    public static void main(String[] args) {
        // Runs this case on its own through the framework's single-test runner.
        CmTestBuilder.runSingleTestcase(new ModifyMeetingRoom());
    }

}
