/*
 * Drives an end-to-end browser test of editing a mail list in the web admin console and confirming
 * delivery through webmail. setUp reads test data from an Excel data driver, logs into the admin
 * console and creates the list with one member and one address typed by hand. runTest reopens that
 * list, adds a second member and a second hand-typed address, then sends a timestamped mail from
 * the tester account to the list and checks that both members' inboxes show it. tearDown deletes
 * the list account and logs out of webmail. The instance fields carry the data and the generated
 * subject from setUp into runTest and tearDown, so setUp must run first.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.MeetingListPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser.UserManagerPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ModifyMailList extends CmTestcase {

    private String userName;
    private String pwd;
    private String domain;
    /**
     * Comma-split from the data sheet: index 0 is the list address without domain, 1 the member
     * added in setUp and 2 the member added in runTest, so the cell needs at least three entries;
     * for example "list1,userA,userB" gives mailAddr[2] = "userB".
     */
    private String[] mailAddr;
    private String[] keyWord;
    /**
     * Also comma-split: index 0 is typed in when the list is created and index 1 when it is
     * modified, so at least two entries are required.
     */
    private String[] returnList;
    private String tester;
    private String mailSubject;
    private String mailContent;
    private String mailName;

    /**
     * Used by tearDown and runTest for the domain and the webmail URL; setUp takes its own local
     * reference from the same singleton.
     */
    SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qauser", "用户管理——修改邮件列表", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_4, "xxxxx","TCM-xxx");

        try {
            // A failure to read the admin home is only printed, so initInfo still finishes and the
            // test info stays set.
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

        // Only the admin login name gets the default domain appended here; the list and member
        // names from the sheet stay bare and get the domain added where each is used.
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        keyWord = dataDriver.getValue(this.getClass().getName(), "keyWord").split(",");
        mailAddr = dataDriver.getValue(this.getClass().getName(), "mailAddr").split(",");
        returnList = dataDriver.getValue(this.getClass().getName(), "returnList").split(",");
        tester = dataDriver.getValue(this.getClass().getName(), "tester");
        mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
        mailName = dataDriver.getValue(this.getClass().getName(), "mailName");

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stamping the subject to the second makes it differ from run to run, so the inbox search
        // in runTest matches this run's mail and not an earlier one with the same text.
        mailSubject = "The Mail From " + userName + " On: " + dateFormat.format(new Date());

        stepStart("登录 ");
        ViewObjects loginPage = vPageFac.getWebadminLoginPage();

        LoginInterface.loginWebadmin(loginPage, userName, pwd);

        stepEnd();


        stepStart("新建邮件列表");

        ViewObjects indexPage = vPageFac.getWebadminIndexPage();
        ViewObjects meetingListPage = vPageFac.getPage(XT5ViewPageFactory.Page.MeetingListPage);
        ViewObjects userMgrPage = vPageFac.getPage(XT5ViewPageFactory.Page.UserManagerPage);

        // Hovering over the organization label comes before clicking the user-management link
        // beneath it.
        indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
        indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.UserManagerLlb).click();

        userMgrPage.getViewElementNotNull(UserManagerPageElement.OpenCreateMenuIco).click(90, 0);

        userMgrPage.getViewElementNotNull(UserManagerPageElement.NewMeetingListBtn).click();

        // The list address is typed without the domain, unlike the two addresses below, which are
        // entered in full.
        meetingListPage.getViewElementNotNull(MeetingListPageElement.InputMailAddrTxt).setText(mailAddr[0]);
        meetingListPage.getViewElementNotNull(MeetingListPageElement.MailNameTxt).setText(mailName);
        meetingListPage.getViewElementNotNull(MeetingListPageElement.InputAddrTxt).setText(mailAddr[1] + "@" + domain);
        meetingListPage.getViewElementNotNull(MeetingListPageElement.InputAddBtn).click();

        meetingListPage.getViewElementNotNull(MeetingListPageElement.HandInputAddrTxt).setText(returnList[0] + "@" + domain);
        meetingListPage.getViewElementNotNull(MeetingListPageElement.AddAddrBtn).click();

        meetingListPage.getViewElementNotNull(MeetingListPageElement.SaveBtn).click();

        meetingListPage.getViewElementNotNull(MeetingListPageElement.BackBtn).click();

        stepEnd();

    }

    @Override
    protected void tearDown() throws Exception {
        stepStart("删除邮件列表");

        // Removes the list created in setUp by its full address, with the domain read again from
        // settings.
        SystemUtensil.userutil.deleteUser(mailAddr[0] + "@" + settingsItemsManager.getDefaultDomain());

        stepEnd();

        stepStart("登出");

        // runTest ends logged into webmail as the member added in runTest, so logout goes through
        // the webmail index page.
        ViewObjects indexPage = vPageFac.getIndexPage();

        Logoutinterface.logoutWebmail(indexPage);

        stepEnd();
    }

    @Override
    public void runTest() throws Exception {

        stepStart("进入用户管理，搜索邮件列表,点击进入邮件列表");

        ViewObjects indexPage = vPageFac.getWebadminIndexPage();

        ViewObjects userMgrPage = vPageFac.getPage(XT5ViewPageFactory.Page.UserManagerPage);

        indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUserLbl).moveToElement();
        indexPage.getViewElementNotNull(WebadminIndexPageElement.OrgAndUser.UserManagerLlb).click();

        userMgrPage.getViewElementNotNull(UserManagerPageElement.SearchBtn).click();
        userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.KeyWordTxt).setText(mailAddr[0] + "@" + domain);
        userMgrPage.getViewElementNotNull(UserManagerPageElement.Search.SearchBtn).click();
        // Searching by the full list address and clicking the matching name opens the same list
        // page that setUp filled in.
        userMgrPage.searchViewElementNotNull(UserManagerPageElement.UserTable.UserNameLnk, mailAddr[0] + "@" + domain).click();

        stepEnd();

        stepStart("输入新邮箱用户，及新的退信地址");

        ViewObjects meetingListPage = vPageFac.getPage(XT5ViewPageFactory.Page.MeetingListPage);

        // Only the new member and the second address are entered here; the entries saved in setUp
        // are not touched, so both members are expected to get the mail.
        meetingListPage.getViewElementNotNull(MeetingListPageElement.InputAddrTxt).setText(mailAddr[2] + "@" + domain);
        meetingListPage.getViewElementNotNull(MeetingListPageElement.InputAddBtn).click();

        meetingListPage.getViewElementNotNull(MeetingListPageElement.HandInputAddrTxt).setText(returnList[1] + "@" + domain);
        meetingListPage.getViewElementNotNull(MeetingListPageElement.AddAddrBtn).click();

        meetingListPage.getViewElementNotNull(MeetingListPageElement.SaveBtn).click();

        stepEnd();

        stepStart("用户登录webmail");

        vPageFac.getViewBrowser().open("http://" + settingsItemsManager.getServerAddress() + settingsItemsManager.getWebmailHome());
        ViewObjects loginPage = vPageFac.getLoginPage();
        
        // The tester and both members log in with the same pwd as the admin user, so every account
        // in the sheet must share it.
        Logininterface.loginWebmail(loginPage, tester, pwd, LoginPageElement.XT5StyleLnk);
        
        stepEnd();

        stepStart("给邮件列表发信，登录邮件列表用户查看邮件是否存在");

        ViewObjects webmailIndexPage = vPageFac.getIndexPage();
        ViewObjects writeMailPage = vPageFac.getWriteMailPage();

        webmailIndexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();

        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);

        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
        // The list is addressed by its full address and confirmed with Enter before sending.
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(mailAddr[0] + "@" + domain);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
        writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();

        // A fixed three-second pause gives the server time to deliver to both members before their
        // inboxes are read.
        WaitManager.waitTime(3000L);

        stepEnd();

        stepStart("分别登录邮件列表用户，查看发送邮件是否存在");

        ViewObjects inboxPage = vPageFac.getInboxPage();

        // loginPage, webmailIndexPage and inboxPage, fetched earlier, are reused for each account
        // after the login URL is reopened.
        vPageFac.getViewBrowser().open("http://" + settingsItemsManager.getServerAddress() + settingsItemsManager.getWebmailHome());
        
        Logininterface.loginWebmail(loginPage, mailAddr[1], pwd, LoginPageElement.XT5StyleLnk);
        
        webmailIndexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        // Passes only if a row with this run's exact subject is found and displayed in the first
        // member's inbox.
        checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).isDisplayed());

        vPageFac.getViewBrowser().open("http://" + settingsItemsManager.getServerAddress() + settingsItemsManager.getWebmailHome());
        
        Logininterface.loginWebmail(loginPage, mailAddr[2], pwd, LoginPageElement.XT5StyleLnk);
        
        
        webmailIndexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        // The same check for the member added in runTest, which shows that the edit to the list
        // took effect.
        checker.checkEquals(true, inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).isDisplayed());

        stepEnd();
    }

    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new ModifyMailList());
    }
}
