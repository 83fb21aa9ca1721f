/*
 * Checks the export button of the delivery-failure log. setUp sends a mail with a timestamped
 * subject from a webmail user to errorMailTo, logs out, and logs in to webadmin as the admin user.
 * It then creates the per-test download folder, or passes an existing one to
 * FileManager.clearFolder. runTest searches the log by that subject and checks that a matching row
 * is shown. It then clicks export and checks that a file named fileName exists in the folder.
 * runTest depends on the subject, folder and login that setUp leaves behind.
 */
package com.velsazo.testcase.cmxt.web.webadmin.ops.deliverfaillog;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.DeliverFailLogPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 投递失败日志——导出功能测试
 */
public class ExportLog extends CmTestcase {
    private String domain;
    /**
     * Holds the full address, name plus "@" plus domain, because the subject embeds it.
     */
    private String mailUser;
    private String adminUser;
    private String pwd;
    /**
     * Taken from the spreadsheet as is; runTest expects the mail sent to it to appear in the
     * delivery-failure log.
     */
    private String errorMailTo;
    private String mailContent;
    private String mailSubject;
    /**
     * Name of the exported file that runTest expects inside downloadPath.
     */
    private String fileName;
    private String downloadPath;
    
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), //填写用例人员姓名
                "tester_two", //填写用例名称 
                "投递失败日志——导出功能测试", 
                CmTestcaseInfo.Important.Common, 
                CmTestcaseInfo.Version.XT5_0_4,
                "xxxxx",
                "TCM-xxx"); 
    }

    protected void setUp() throws Exception {
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel); 
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        domain = settingsItemsManager.getDefaultDomain();
        mailUser = dataDriver.getValue(this.getClass().getName(), "mailUser") + "@" + domain;
        adminUser = dataDriver.getValue(this.getClass().getName(), "adminUser") + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        errorMailTo = dataDriver.getValue(this.getClass().getName(), "errorMailTo");
        mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
        fileName = dataDriver.getValue(this.getClass().getName(), "fileName");
        
        // The pattern has second precision, so two runs started in the same second would build the
        // same subject.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mailSubject = "The Mail From " + mailUser + " To: " + errorMailTo + " On: " + dateFormat.format(new Date()); // 带上时间，使邮件主题唯一
        // No separator is added after getDownloadPath(), so that setting must end with one. The
        // backslash after the class name makes a per-test folder, for example base +
        // "com.velsazo…ExportLog\".
        downloadPath = settingsItemsManager.getDownloadPath() + this.getClass().getName() + "\\";
        
        stepStart("登录mail用户，发送邮件");
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, mailUser, pwd, LoginPageElement.XT5StyleLnk);
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
        
        ViewObjects writeMailPage = vPageFac.getWriteMailPage();
     	// The recipient is committed with Enter before the subject and body are filled.
     	writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(errorMailTo);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
     	writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
     	writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
     	writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
     	// A fixed 3000 ms pause before logging out lets the send complete.
     	WaitManager.waitTime(3000);
        stepEnd();
        
        stepStart("登出mail用户，管理员用户登录webadmin");
        // Reuses the webmail index object obtained before composing to log out.
        Logoutinterface.logoutWebmail(indexPage);
        // Unlike the address in CheckDeliverFailLog, a "/" is placed between the server address
        // and the webadmin home.
        vPageFac.getViewBrowser().open("http://" + settingsItemsManager.getServerAddress() + "/" + settingsItemsManager.getWebadminHome());
 		ViewObjects adminLoginPage = vPageFac.getWebadminLoginPage();
		// The admin account uses the same pwd value as the mail user.
		LoginInterface.loginWebadmin(adminLoginPage, adminUser, pwd);
        stepEnd();
        
        stepStart("预先清理下载路径下的文件");
        // mkdir creates only the last folder, so the configured base download directory has to
        // exist already.
        File path = new File(downloadPath);
        if (!path.exists()) {
            path.mkdir();
        } else {
            FileManager.clearFolder(downloadPath);
        }
        stepEnd();
    }

    protected void tearDown() throws Exception {
        stepStart("登出");
        // Logs out of webmail through its index object, then out of webadmin.
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        ViewObjects adminIndexPage = vPageFac.getWebadminIndexPage();
        LogoutInterface.logoutWebadmin(adminIndexPage);
        stepEnd();
    }

    public void runTest() throws Exception {
        stepStart("进入运维管理——邮件投递日志页面，输入邮件主题，搜索出对应的日志结果");
        ViewObjects adminIndexPage = vPageFac.getWebadminIndexPage();
        // Ops is hovered rather than clicked, and the delivery-failure log entry is then clicked.
        adminIndexPage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).moveToElement();
        adminIndexPage.getViewElementNotNull(WebadminIndexPageElement.Ops.DeliverFailLogLlb).click();
        
        ViewObjects deliverFailLogPage = vPageFac.getPage(XT5ViewPageFactory.Page.DeliverFailLogPage);
        deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.MailSubjectTxt).setText(mailSubject);
        deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.QueryItem.ConfirmBtn).click();
        // A 1000 ms pause lets the query results load before the check.
        WaitManager.waitTime(1000);
        // Passes only if a subject cell equal to the timestamped mailSubject is displayed, which
        // ties the row to this run's mail.
        checker.checkEquals(true, deliverFailLogPage.searchViewElementNotNull(DeliverFailLogPageElement.QueryResultTab.MailSubjectCol, mailSubject)
                .isDisplayed());
        stepEnd();
        
        stepStart("点击导出按钮，执行下载操作，检查下载路径下是否存在该文件");
        deliverFailLogPage.getViewElementNotNull(DeliverFailLogPageElement.ExportBtn).click();
        // FileManager.fileDownload gets the per-test folder and the expected name before the
        // check. File(downloadPath, fileName) then resolves the name inside that folder.
        FileManager.fileDownload(downloadPath, fileName);
        File file = new File(downloadPath,fileName);
        // The file is only checked for existence, not for its contents.
        checker.checkEquals(true, file.exists());
        stepEnd();
    }

    public static void main(String[] args) {
        // Runs only this case, outside any suite.
        CmTestBuilder.runSingleTestcase(new ExportLog());
    }
}
