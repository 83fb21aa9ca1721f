/*
 * Checks the meeting-room booking details dialog that opens from the new/edit event page of the
 * webmail calendar. setUp reads the test user's login and display name, creates five room accounts
 * over SSH and logs in. runTest then opens the dialog in different ways and books a room for a
 * two-hour slot. It checks that the booking label shows the user's name before and after a rename,
 * and checks paging and the date picker. tearDown logs out and deletes the same five room
 * accounts, so it relies on setUp having filled arrRooms.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.sshoption.SSHExec;
import com.velsazo.lib.internal.sshoption.SSHOptions;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SettingPageElement;

import java.util.Calendar;

public class MeetingRoomDetail extends CmTestcase
{
    /**
     * Taken from the settings singleton. It is appended to the user name and to every room
     * account.
     */
    private String domain;
    private String userName;
    private String pwd;
    /**
     * Display name read from the server in setUp. runTest doubles it after renaming the user, so
     * later checks expect the doubled value.
     */
    private String userTrueName;
    // 设置5个待测会议室，二维数组依次存放各个会议室的账号（*_cmtest@domain）、显示名（RoomXX会议室）
    private String[][] arrRooms = new String[5][2];
    /**
     * 初始化测试用例信息
     */
    protected void initInfo()
    {
        // Fills the inherited testcaseInfo with this class's name, the case title, its importance,
        // its version and its case references.
        testcaseInfo = new CmTestcaseInfo(this.getClass()
                .getName(), "tester", "新建/编辑事件页--会议室预定详情", CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_3, "xxxxx", "TCM-291/5998/5978");
    }

    /**
     * 前置条件： 1、创建固定会议室资源：5个 2、登录测试用户
     */
    protected void setUp() throws Exception
    {
        // 初始化用户信息
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        // The same settings object supplies the default domain and the SSH address and credentials
        // used below.
        SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
        this.domain = setItemsManager.getDefaultDomain();
        this.userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@"
                + this.domain;
        this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        // 获取测试用户的姓名
        SSHOptions sshExec = new SSHExec();
        sshExec.connect(setItemsManager.getServerAddress(), setItemsManager.getSSHUser(),
                setItemsManager.getSSHPwd());
        // The remote command output is split on "true_name=" and the part after the first match is
        // kept. If the output lacks that marker, index 1 throws ArrayIndexOutOfBoundsException and
        // setUp fails.
        this.userTrueName = sshExec.sshExecute(
                "/home/velsazo/bin/userutil --get-user-attr " + this.userName + " true_name").split(
                "true_name=")[1];

        stepStart("后台创建测试会议室");
        // Each row keeps the account at [i][0] and the display name at [i][1]. runTest finds rooms
        // in the UI by display name only, and tearDown deletes them by account.
        this.arrRooms[0][0] = "room1_cmtest@" + setItemsManager.getDefaultDomain();
        this.arrRooms[0][1] = "Room1会议室";
        this.arrRooms[1][0] = "room2_cmtest@" + setItemsManager.getDefaultDomain();
        this.arrRooms[1][1] = "Room2会议室";
        this.arrRooms[2][0] = "room3_cmtest@" + setItemsManager.getDefaultDomain();
        this.arrRooms[2][1] = "Room3会议室";
        this.arrRooms[3][0] = "room4_cmtest@" + setItemsManager.getDefaultDomain();
        this.arrRooms[3][1] = "Room4会议室";
        this.arrRooms[4][0] = "room5_cmtest@" + setItemsManager.getDefaultDomain();
        this.arrRooms[4][1] = "Room5会议室";
        // 依次添加5个测试会议室
        for (int i = 0; i < this.arrRooms.length; i++) {
            // The backslashes keep each & from ending the remote shell command, so all attributes
            // go in one argument. The single quotes keep the display name whole.
            sshExec.sshExecute("/home/velsazo/bin/userutil --create-user " + this.arrRooms[i][0]
                    + " org_id=a\\&cos_id=4\\&true_name='" + this.arrRooms[i][1]
                    + "'\\&user_status=0");
        }
        // The SSH session is closed before the browser steps. tearDown opens its own session for
        // deletion.
        sshExec.disconnect();
        stepEnd();

        stepStart("登录测试用户");
        ViewObjects loginPage = this.vPageFac.getLoginPage();
        // Logs in with the login style given by XT5StyleLnk. Every step in runTest starts from the
        // index page reached here.
        Logininterface.loginWebmail(loginPage, this.userName, this.pwd,
                LoginPageElement.XT5StyleLnk);
        stepEnd();
    }

    protected void tearDown() throws Exception
    {
        stepStart("登出");
        ViewObjects indexPage = this.vPageFac.getIndexPage();
        // Logout goes through the index page object and runs before the SSH cleanup.
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();

        stepStart("删除测试会议室");
        SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
        SSHOptions sshExec = new SSHExec();
        sshExec.connect(setItemsManager.getServerAddress(), setItemsManager.getSSHUser(),
                setItemsManager.getSSHPwd());
        for (int i = 0; i < this.arrRooms.length; i++) {
            // Deletes the accounts listed in arrRooms, so only the five rooms built in setUp are
            // removed.
            sshExec.sshExecute("/home/velsazo/bin/userutil --delete-user " + this.arrRooms[i][0]
                    + " pday=0");
        }
        sshExec.disconnect();
        stepEnd();
    }

    public void runTest() throws Exception
    {
        stepStart("进入日程页面——新建事件页面");
        ViewObjects indexPage = this.vPageFac.getIndexPage();
        // Opens the calendar and a new full-edit event, the starting point for each dialog below.
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        ViewObjects calendarPage = this.vPageFac.getCalendarPage();
        calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
        stepEnd();

        stepStart("通过点击添加会议室——查看详情打开会议室预定详情窗口，检查窗体显示，默认选择且只显示该会议室");
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddMeetingRoomLnk).click();
        // Clicking the view column in Room1's row of the add-room dialog opens the details dialog
        // with Room1 already chosen.
        calendarPage.searchViewElementNotNull(
                CalendarPageElement.MeetingRoomAddingDlg.RoomIndexTbl.RoomViewCol,
                this.arrRooms[0][1]).click();
        // 检查弹窗显示
        checker.checkEquals(true, calendarPage.getViewElementNotNull(
                CalendarPageElement.MeetingRoomInfoDlg.Name).isDisplayed());
        // 检查会议室标题栏按钮显示
        ViewElement[] roomTitle = calendarPage
                .getViewElements(CalendarPageElement.MeetingRoomInfoDlg.RoomTitleLbl);
        // With Room1 chosen, exactly one title label should exist and it should carry Room1's
        // display name.
        checker.checkEquals(1, roomTitle.length); // 检查标题数量
        checker.checkEquals(this.arrRooms[0][1], roomTitle[0].getText()); // 检查标题显示名称
        // 检查对应会议室选中
        checker.checkEquals(true, calendarPage.searchViewElementNotNull(
                CalendarPageElement.MeetingRoomInfoDlg.RoomChooseLlb, this.arrRooms[0][1])
                .isDisplayed());
        // OK closes only the details dialog. Cancelling the add-room dialog afterwards means no
        // room is added to the event in this step.
        calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomInfoDlg.OkBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomAddingDlg.CancelBtn)
                .click();
        stepEnd();

        stepStart("通过点击会议室预定情况打开会议室预定详情窗口，检查窗体显示，默认无选择会议室，显示所有可选会议室");
        // Opened from the booking link, no room is chosen in advance.
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.MeetingRoomInfoLnk).click();
        // 检查弹窗显示
        checker.checkEquals(true, calendarPage.getViewElementNotNull(
                CalendarPageElement.MeetingRoomInfoDlg.Name).isDisplayed());
        // 检查会议室标题栏按钮显示
        roomTitle = calendarPage.getViewElements(CalendarPageElement.MeetingRoomInfoDlg.RoomTitleLbl);
        checker.checkEquals(1, roomTitle.length); // 检查标题数量
        // With nothing chosen, the single title label holds the prompt text instead of a room
        // name.
        checker.checkEquals("请右侧先选择会议室", roomTitle[0].getText()); // 检查标题显示
        // 检查面板中会议室都显示
        for (int i = 0; i < this.arrRooms.length; i++) {
            // Every one of the five created rooms must be listed as a choice.
            checker.checkEquals(true, calendarPage.searchViewElementNotNull(
                    CalendarPageElement.MeetingRoomInfoDlg.RoomChooseLlb, this.arrRooms[i][1])
                    .isDisplayed());
        }
        // 关闭弹窗
        calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomInfoDlg.OkBtn).click();
        stepEnd();

        stepStart("添加会议室并保存事件，查看会议室预定详情中是否正确显示");
        // 通过会议室添加新建事件
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddMeetingRoomLnk).click();
        // Ticking Room1's check box and pressing OK adds it to the event, which is then saved
        // below.
        calendarPage.searchViewElementNotNull(
                CalendarPageElement.MeetingRoomAddingDlg.RoomIndexTbl.RoomChkCol,
                this.arrRooms[0][1]).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomAddingDlg.OkBtn).click();
        // 填写事件标题
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(
                "test日程");
        // 获取当前时间
        Calendar cal = Calendar.getInstance();
        if (cal.get(Calendar.HOUR_OF_DAY) > 21) {
            cal.set(Calendar.HOUR_OF_DAY, 21);
        }
        // The start hour must be read before cal.add moves the same Calendar forward two hours.
        String startHour = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
        // Hours are plain integers with no leading zero, so 9 o'clock gives start "9" and end
        // "11", and the expected label is "9:00 - 11:00". Starts later than 21 are moved back to
        // 21 so the end stays on the same day.
        cal.add(Calendar.HOUR_OF_DAY, 2);
        String endHour = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));

        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText(
                startHour); // 开始时间小时置为当前时间
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText(endHour); // 结束时间小时置为当前时间 +2
        // Save, then confirm the dialog that follows, so the booking exists before a fresh event
        // is opened to inspect it.
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        // 新建日程
        calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
        // 打开会议室预定情况窗口
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.MeetingRoomInfoLnk).click();
        // Choosing Room1 in the details dialog of a new, empty event shows Room1's existing
        // bookings.
        calendarPage.searchViewElementNotNull(
                CalendarPageElement.MeetingRoomInfoDlg.RoomChooseLlb, this.arrRooms[0][1]).click();
        // 检查被预定情况
        ViewElement[] occupyEle = calendarPage
                .getViewElements(CalendarPageElement.MeetingRoomInfoDlg.RoomOccupyLbl);
        // The text and title of every booking label are joined. With one label the result is that
        // label's own text. With none both stay empty and the checks fail. For start 14 and user
        // abc, the expected title is "14:00 - 16:00 被 abc 预定".
        String occupyUser = "";
        String occupyInfo = "";
        for (int i = 0; i < occupyEle.length; i++) {
            occupyUser += occupyEle[i].getText();
            occupyInfo += occupyEle[i].getProperty("title");
        }
        checker.checkContains(this.userTrueName, occupyUser);
        checker.checkEquals(startHour + ":00 - " + endHour + ":00 " + "被 " + this.userTrueName
                + " 预定", occupyInfo);
        // 关闭弹窗
        calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomInfoDlg.OkBtn).click();
        // Cancelling the unsaved event and confirming discards it, so it adds no booking of its
        // own.
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        stepEnd();

        stepStart("更改用户名，查看会议室预定详情是否正确显示");
        // For a display name of "abc" the new name is "abcabc". The checks below expect the
        // booking saved under the old name to now show the new one.
        this.userTrueName += this.userTrueName; // 更改用户名称
        // 设置-编辑-修改姓名
        indexPage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
        ViewObjects setPage = this.vPageFac.getSettingPage(); // 获取设置页对象
        setPage.getViewElementNotNull(SettingPageElement.PersonalEditBtn).click();
        setPage.getViewElementNotNull(SettingPageElement.UserNameTxt).setText(this.userTrueName); // 修改用户姓名
        // Saving the personal settings applies the new name before the calendar is reopened.
        setPage.getViewElementNotNull(SettingPageElement.PersonalSaveBtn).click();
        // 进入日历
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click(); // 进入日程
        // 新建日程
        calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
        // 打开会议室预定情况窗口
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.MeetingRoomInfoLnk).click();
        calendarPage.searchViewElementNotNull(
                CalendarPageElement.MeetingRoomInfoDlg.RoomChooseLlb, this.arrRooms[0][1]).click();
        // 检查被预定情况
        occupyEle = calendarPage.getViewElements(CalendarPageElement.MeetingRoomInfoDlg.RoomOccupyLbl);
        occupyUser = "";
        occupyInfo = "";
        for (int i = 0; i < occupyEle.length; i++) {
            occupyUser += occupyEle[i].getText();
            occupyInfo += occupyEle[i].getProperty("title");
        }
        // Same join and comparison as before, now against the doubled name, with the start and end
        // hours from the saved event.
        checker.checkContains(this.userTrueName, occupyUser);
        checker.checkEquals(startHour + ":00 - " + endHour + ":00 " + "被 " + this.userTrueName
                + " 预定", occupyInfo);
        // 关闭弹窗
        calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomInfoDlg.OkBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        stepEnd();

        stepStart("打开会议室预定详情窗口，添加选中会议室，检查是否显示在已选会议室区域");
        calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.MeetingRoomInfoLnk).click();
        // Choosing Room1 in a new event's details dialog should make it the only title, the same
        // as adding it through the room list.
        calendarPage.searchViewElementNotNull(
                CalendarPageElement.MeetingRoomInfoDlg.RoomChooseLlb, this.arrRooms[0][1]).click();
        // 检查会议室标题栏按钮显示
        roomTitle = calendarPage.getViewElements(CalendarPageElement.MeetingRoomInfoDlg.RoomTitleLbl);
        checker.checkEquals(1, roomTitle.length); // 检查标题数量
        checker.checkEquals(this.arrRooms[0][1], roomTitle[0].getText()); // 检查标题显示名称
        stepEnd();

        stepStart("打开会议室预定详情窗口，添加选中多个（4个以上）会议室，检查是否出现翻页组件");
        // The loop starts at index 1 because Room1 is already chosen, so all five rooms end up
        // chosen. That many chosen rooms should bring up both paging icons.
        for (int i = 1; i < this.arrRooms.length; i++) {
            calendarPage.searchViewElementNotNull(
                    CalendarPageElement.MeetingRoomInfoDlg.RoomChooseLlb, this.arrRooms[i][1])
                    .click();
        }
        checker.checkEquals(
                true,
                calendarPage.getViewElementNotNull(
                        CalendarPageElement.MeetingRoomInfoDlg.PreviousRoomIco).isDisplayed());
        checker.checkEquals(
                true,
                calendarPage.getViewElementNotNull(
                        CalendarPageElement.MeetingRoomInfoDlg.NextRoomIco).isDisplayed());
        stepEnd();

        stepStart("打开会议室预定详情窗口，点击顶部的当前日期，检查是否出现日期控件");
        calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomInfoDlg.DateLlb).click();
        // getViewElementAllowNull may return null. checkNotNull turns a missing date drop-down
        // into a failed check instead of an exception.
        checker.checkNotNull(calendarPage.getViewElementAllowNull(
                CalendarPageElement.MeetingRoomInfoDlg.DateDdl));
        // 关闭窗口
        calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomInfoDlg.OkBtn).click();
        stepEnd();

        stepStart("删除创建的事件");
        // The booking check expects the event of this run alone, so it is deleted again once the
        // unsaved event is closed.
        calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        // The event list view is where the event saved earlier can be selected, deleted and the
        // deletion confirmed.
        calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.EventView.AllSelectedChk).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).click();
        calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
        stepEnd();
    }

    public static void main(String[] args)
    {
        // Runs this case alone through the framework builder, outside a suite.
        CmTestBuilder.runSingleTestcase(new MeetingRoomDetail());
    }
}
