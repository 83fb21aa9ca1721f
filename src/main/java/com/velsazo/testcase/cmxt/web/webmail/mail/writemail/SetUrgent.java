/*
 * Drives a browser test of the urgent flag in webmail. setUp reads the sender, password,
 * recipients and body from the Excel data driver, builds a timestamped subject and logs in as the
 * sender. runTest opens the compose page, fills in recipients, subject and body, ticks the urgent
 * box and sends. It then logs out and logs in as each recipient in turn, filters the inbox view to
 * "紧急", and expects the subject to be listed. tearDown logs out the last account that is logged
 * in.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail;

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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** 
 * 设为紧急功能测试
 */
public class SetUrgent extends CmTestcase {
    private String userName;
    private String domain;
    private String pwd;
    /**
     * Filled by setUp as "name@domain" for each comma-separated entry in the mailTo cell.
     */
    private String[] aMailTo;
    private String mailContent;
    /**
     * Includes the current time to the second, so the inbox search matches this run's mail rather
     * than older ones.
     */
    private String mailSubject;

    @Override
    protected void initInfo() {
        this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "设为紧急功能测试",
            CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4, "CM-12345", "TCM-XXX");
    }

    @Override
    protected void setUp() throws Exception {
        //读数据
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        this.domain = settingsItemsManager.getDefaultDomain();
        // Only the local part comes from the sheet; the default domain from settings completes the
        // address.
        this.userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        // An empty mailTo cell still produces one element, which becomes "@" plus the domain after
        // the loop.
        this.aMailTo = dataDriver.getValue(this.getClass().getName(), "mailTo").split(",");
        for(int i = 0; i < aMailTo.length; i ++){
            aMailTo[i] = aMailTo[i] + "@" + domain;
        }        
        this.mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.mailSubject = "The Mail From " + userName + " To: " + Arrays.toString(aMailTo) 
            + " On: " + df.format(new Date());
        
        stepStart("登录");
        // 登录到webmail
        ViewObjects loginPage = this.vPageFac.getLoginPage();
        // Logs in through the XT5-style link as the sender; runTest assumes this session is
        // active.
        Logininterface.loginWebmail(loginPage, this.userName, this.pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
        stepStart("登出");
        // 登出webmail        
        ViewObjects indexPage = this.vPageFac.getIndexPage();
        // After runTest this logs out the last recipient logged in, not the sender.
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {
        ViewObjects indexPage = this.vPageFac.getIndexPage();
        // The button is looked up once from the index page and clicked in the first step.
        ViewElement writeMailBtn = indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn);
       
        stepStart("点击写信按钮，打开写信页面");
        writeMailBtn.click();
        this.vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        ViewObjects writeMailPage = this.vPageFac.getWriteMailPage();
        checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
        stepEnd();
        
        stepStart("输入收件人、主题和正文，勾选设为“紧急”，点击发信");
        // Looks up the tab label whose text is "写信"; after the subject is typed, the label is
        // expected to show it.
        ViewElement writeTabLbl = indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "写信");
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
        for (int i = 0; i < aMailTo.length; i++){
            // Each address gets a trailing comma and an Enter, once per recipient.
            writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(aMailTo[i] + ",");
            writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
        }
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
        this.vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        checker.checkEquals(mailSubject, writeTabLbl.getText());
        writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
        // The urgent box is ticked after the body is filled and before sending, so the mail goes
        // out flagged.
        writeMailPage.getViewElementNotNull(WriteMailPageElement.SetUrgentChk).click();
        // 点击发送
        writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
        // Waits three seconds for sending to complete before switching accounts.
        WaitManager.waitTime(3000);
        stepEnd();
        
        stepStart("退出当前用户，依次登录收件人邮箱系统，查看收到的邮件是否属于紧急邮件");
        for (int i = 0; i < aMailTo.length; i++){
            // Each pass logs out and signs in as one recipient, using the sender's password for
            // every account.
            Logoutinterface.logoutWebmail(indexPage);
            ViewObjects loginPage = this.vPageFac.getLoginPage();
            Logininterface.loginWebmail(loginPage, aMailTo[i], this.pwd, LoginPageElement.XT5StyleLnk);
            // Clicking Receive before opening the inbox pulls in new mail for the newly logged-in
            // recipient.
            indexPage.getViewElementNotNull(IndexPageElement.ReceiveBtn).click();
            indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
            ViewObjects inboxPage = this.vPageFac.getInboxPage();
            // Opens the view menu and picks the "紧急" entry, so only urgent mail is listed; finding
            // the subject there shows the flag arrived.
            inboxPage.getViewElementNotNull(InboxPageElement.ViewBtn).click();
            inboxPage.searchViewElementNotNull(InboxPageElement.ViewDdlLnk, "紧急").click();
            this.vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
            checker.checkEquals(true,
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).isDisplayed());
        }
        stepEnd();
    }
       
    /**
     * Runs just this test case through the framework builder.
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new SetUrgent());
    }

}
