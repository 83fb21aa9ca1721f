/*
 * Tests the webmail safety lock setting end to end. setUp reads the account data from the Excel
 * data driver, logs in as the sender, mails the test user a message with a timestamped subject,
 * logs out, and then logs in as the test user. runTest starts from that session. It turns on the
 * safety lock with a password for the system folders, logs out and back in, opens the inbox,
 * unlocks it with the same password and checks that the sent mail is listed. tearDown logs out of
 * the session that runTest leaves open. The fields set in setUp carry the test data into runTest.
 */
package com.velsazo.testcase.cmxt.web.webmail.setting.safety;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SettingPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
* 设置中心——安全设置——安全锁设置部分功能测试
*/
public class SafetyLockSet extends CmTestcase{

    /**
     * Holds the full address: setUp appends "@" and the default domain to the data-driver value,
     * and does the same for mailFrom.
     */
    private String userName;
    private String domain;
    /**
     * One password serves both the sender and the test user, since both logins pass pwd.
     */
    private String pwd;
    /**
     * The same value fills both the password and confirm boxes, and later the unlock dialog, so
     * the confirmation always matches.
     */
    private String safetyLockPWD;
    private String mailFrom;
    private String mailContent;
    /**
     * Built once per run and used in runTest as the search key for the inbox row.
     */
    private String mailSubject;



    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "设置中心——安全设置——安全锁设置部分功能测试",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-1644");
    }

    @Override
    protected void setUp() throws Exception {
        // 通过数据配置获取测试的参数变量
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        domain = settingsItemsManager.getDefaultDomain();
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        safetyLockPWD = dataDriver.getValue(this.getClass().getName(), "safetyLockPWD");
        mailFrom = dataDriver.getValue(this.getClass().getName(), "mailFrom") + "@" + domain;
        mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp is to the second, so a mail left over from an earlier run carries a
        // different subject and cannot satisfy the inbox check.
        mailSubject = "The Mail From " + mailFrom + " To: " + userName + " On: " + dateFormat.format(new Date());
        stepStart("登录发件人webmail，发送邮件给测试用户，登出");
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, mailFrom, pwd, LoginPageElement.XT5StyleLnk);
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
        ViewObjects writeMailPage = vPageFac.getWriteMailPage();
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(userName + ",");
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
        // The fixed 3-second wait gives the send time to finish before logging out; logging out
        // too early could leave the inbox without the mail that runTest looks for.
        WaitManager.waitTime(3000);
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();

        stepStart("登录测试账号");
        // The session is left logged in as the test user, which is the state runTest assumes.
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception{
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        // Relies on runTest ending while logged in, which it does after its final re-login.
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();

    }

    @Override
    public void runTest() throws Exception {

        stepStart("进入设置中心——安全设置——安全锁设置标签页");
        ViewObjects indexPage = vPageFac.getIndexPage();
		// The settings entry is reached through the more-operations icon and its aside bar, not
		// directly from the index page.
		indexPage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
        ViewObjects settingPage = vPageFac.getSettingPage();
        settingPage.getViewElementNotNull(SettingPageElement.SafetyLnk).click();
        settingPage.getViewElementNotNull(SettingPageElement.SafetyLockTabLbl).click();
        stepEnd();

        stepStart("点击打开安全锁开关，输入安全锁密码、确认密码，勾选保护范围为系统文件夹，点击确定");
        settingPage.getViewElementNotNull(SettingPageElement.SafetyLockSwitchBtn).click();
        settingPage.getViewElementNotNull(SettingPageElement.SafetyPWDTxt).click();
        settingPage.getViewElementNotNull(SettingPageElement.SafetyPWDTxt).setText(safetyLockPWD);
        settingPage.getViewElementNotNull(SettingPageElement.ReSafetyPWDTxt).click();
        settingPage.getViewElementNotNull(SettingPageElement.ReSafetyPWDTxt).setText(safetyLockPWD);
        // Puts the system folders under the lock, so opening the inbox afterwards raises the
        // password dialog.
        settingPage.getViewElementNotNull(SettingPageElement.AllSysFolderChk).click();
        settingPage.getViewElementNotNull(SettingPageElement.SafetyConfirmBtn).click();
        stepEnd();

        stepStart("登出当前用户再登录，点击邮件图标——收件箱，输入安全锁密码并提交，检测是否成功显示收件箱的邮件");
        // Logging out and back in is what brings up the lock when the protected folder is next
        // opened.
        Logoutinterface.logoutWebmail(indexPage);
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        indexPage.getViewElementNotNull(IndexPageElement.MailIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
        // The unlock dialog is located through the index page elements, not the inbox page.
        indexPage.getViewElementNotNull(IndexPageElement.DialogPWDTxt).setText(safetyLockPWD);
        indexPage.getViewElementNotNull(IndexPageElement.DialogSubmitBtn).click();
        // The screenshot is named after this class and is taken before the check, so it is saved
        // even when the check fails.
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        ViewObjects inboxPage = vPageFac.getInboxPage();
        // The search may return null, and checkNotNull turns a missing row whose subject matches
        // mailSubject into a test failure.
        checker.checkNotNull(inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, mailSubject));
        stepEnd();

    }

    public static void main(String[] args) {
        // Runs this test case on its own through the framework builder.
        CmTestBuilder.runSingleTestcase(new SafetyLockSet());

    }

 
}
