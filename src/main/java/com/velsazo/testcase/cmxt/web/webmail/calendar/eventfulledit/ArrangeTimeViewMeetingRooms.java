/*
 * Prepares a webmail calendar scenario with two meeting-room accounts, then only records a remark
 * instead of running checks. setUp reads the login from the Excel data driver, creates both room
 * accounts on the mail server over SSH, logs in and opens the calendar. tearDown logs out and
 * deletes the same accounts over SSH. The meetingRoom table filled in setUp is the state both SSH
 * loops share, so creation and deletion iterate the same addresses.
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
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class ArrangeTimeViewMeetingRooms extends CmTestcase {

    // 配置文件管理类 
    private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();

    // 登录用用户名和密码
    private String userName;
    private String pwd;
    
    // 会议室列表
    private String[][] meetingRoom;

    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects calendarPage;

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(
                this.getClass().getName(),
                "tester01",
                "新建/编辑事件页--在安排时间里面查看会议室，并进行添加删除操作",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
                "xxxxx",
                "TCM-292"
                );
    }

    @Override
    protected void setUp() throws Exception {
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        // The data driver supplies only the local part of the login; the configured default domain
        // is appended to form the full address.
        userName = dr.getValue(this.getClass().getName(), "userName")
                + "@"
                + setItemsManager.getDefaultDomain();
        pwd = dr.getValue(this.getClass().getName(), "pwd");

        loginPage = vPageFac.getLoginPage();
        indexPage = vPageFac.getIndexPage();
        calendarPage = vPageFac.getCalendarPage();
        
        meetingRoom = new String[2][2];
        // Addresses embed the lowercased class name, for example room1_arrangetimeviewmeetingrooms
        // followed by @ and the default domain, which ties these accounts to this test case.
        meetingRoom[0][0] = "room1_" + this.getClass().getSimpleName().toLowerCase() +
                "@" + setItemsManager.getDefaultDomain();
        meetingRoom[0][1] = "Summer会议室";
        meetingRoom[1][0] = "room2_" + this.getClass().getSimpleName().toLowerCase() +
                "@" + setItemsManager.getDefaultDomain();
        meetingRoom[1][1] = "OPPO会议室";

        SSHOptions sshExec = new SSHExec();
        sshExec.connect(
                setItemsManager.getServerAddress(),
                setItemsManager.getSSHUser(),
                setItemsManager.getSSHPwd()
                );
        
        for(int i=0; i<meetingRoom.length; i++) {
            // The backslash before each & reaches the remote shell, so the & stays inside the
            // argument instead of ending the command, and the single quotes keep the display name
            // together as one argument.
            sshExec.sshExecute("/home/velsazo/bin/userutil --create-user " +
                    meetingRoom[i][0] + " org_id=a\\&cos_id=4\\&true_name='" +
                    meetingRoom[i][1] + "'");
        }
        
        sshExec.disconnect();

        //登录webmail
        stepStart("登录webmail");
        vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
        Logininterface.loginWebmail(loginPage, userName, pwd,
                LoginPageElement.XT5StyleLnk);
        stepEnd();

        //进入日程页面
        stepStart("进入日程页面");
        indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
        // A fixed two-second pause gives the calendar view time to load before setUp returns.
        WaitManager.waitTime(2000);
        stepEnd();

    }

    @Override
    protected void tearDown() throws Exception {
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
        
        SSHOptions sshExec = new SSHExec();
        sshExec.connect(
                setItemsManager.getServerAddress(),
                setItemsManager.getSSHUser(),
                setItemsManager.getSSHPwd()
                );
        
        for(int i=0; i<meetingRoom.length; i++) {
            // Deletes each address created in setUp from the same table, so the cleanup depends on
            // meetingRoom holding what setUp put there.
            sshExec.sshExecute("/home/velsazo/bin/userutil --delete-user " + meetingRoom[i][0] + " pday=0");
        }
        
        sshExec.disconnect();
    }

    @Override
    public void runTest() throws Exception {
        
        // Only a remark is recorded and no page steps or checks run, so setUp and tearDown are the
        // whole effect of this case.
        setRemark("由于产品逻辑修改，该用例无效化");
        
    }

    public static void main(String[] args) {
        // Lets the case be launched on its own through the framework's single-test runner.
        CmTestBuilder.runSingleTestcase(new ArrangeTimeViewMeetingRooms());
    }
}
