/*
 * Runs a webmail UI test of advanced search filtered by folder. setUp reads account and mail data
 * from the Excel data driver, sends a mail with a time-stamped subject from the sender account to
 * the test account, and leaves the test account logged in. runTest depends on that session and on
 * the mail: it searches the first folder, then moves the mail folder by folder, searching each
 * one. tearDown logs the test account out.
 */
package com.velsazo.testcase.cmxt.web.webmail.indexinterface.search.advancedsearch;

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
import java.util.Date;

/**
 ****************************************
 * <p>用例描述：</p>
 * <p>全文搜索——高级搜索——通过文件夹搜索</p>
 ****************************************
 */
public class ByFolder extends CmTestcase {
    /**
     * setUp()中的初始化数据
     */
    // 测试账号
    private String userName;
    // 测试账号对应域名
    private String domain;
    // 测试账号登陆密码
    private String pwd;
    // 邮件发件人
    private String mailFrom;
    // 邮件内容
    private String mailContent;
    // 邮件主题
    private String mailSubject;
    // 文件夹名称
    private String[] aFolderName;

    /**
     ****************************************
     * <p>初始化配置信息</p>
     ****************************************
     */
    protected void initInfo() {
        // 测试用例基本信息
        testcaseInfo = new CmTestcaseInfo(
                // 指定测试用例的类名
                this.getClass().getName(),
                // 指定测试用例设计者的信息
                "tester",
                // 指定测试用例的名称
                "全文搜索——高级搜索——通过文件夹搜索",
                // 指定测试用例的重要级别
                CmTestcaseInfo.Important.Common,
                // 指定测试用例所对应的版本号。指定为：XT5_0_0等
                CmTestcaseInfo.Version.XT5_0_0,
                // 指定测试用例对应的REQ号
                "CM-12345",
                // 指定测试用例的ID
                "TCM-1644");

    }

    /**
     ****************************************
     * <p>测试用例初始化操作</p>
     ****************************************
     */
    protected void setUp() throws Exception{
        // 获取测试用例预置数据
        DataDriver data = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);

        SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
        // The default domain is appended to both account names below, so the sender and the
        // receiver must be on the same domain.
        domain = settings.getDefaultDomain();

        userName = data.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = data.getValue(this.getClass().getName(), "pwd");
        // The sender logs in with the same pwd value as the test account, so both accounts need
        // that password.
        mailFrom = data.getValue(this.getClass().getName(), "mailFrom") + "@" + domain;
        mailContent = data.getValue(this.getClass().getName(), "mailContent");
        DateFormat nowtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The subject contains the send time to the second, in the pattern yyyy-MM-dd HH:mm:ss.
        // This keeps the mail from each run distinct, and runTest later finds its row in the mail
        // table by this exact subject.
        mailSubject = "The Mail From " + mailFrom + " To: " + userName + " On: " + nowtime.format(new Date());
        // A data value of "A,B,C" gives three folder names. Spaces are not trimmed, so each name
        // must match its dropdown option text exactly. Entry 0 must be the folder where received
        // mail lands, because the first search uses it before any move.
        aFolderName = data.getValue(this.getClass().getName(), "folderName").split(",");

        // 登录发件人的webmail
        stepStart("登录发件人webmail，发送邮件给测试用户，登出");
        ViewObjects vLoginPage = vPageFac.getLoginPage();
        // The XT5StyleLnk element passed here chooses which login link is used. The later login at
        // 114 passes the same element.
        Logininterface.loginWebmail(vLoginPage, mailFrom, pwd, LoginPageElement.XT5StyleLnk);
        ViewObjects vIndexPage = vPageFac.getIndexPage();
        vIndexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
        ViewObjects vWriteMailPage = vPageFac.getWriteMailPage();
        vWriteMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
        // A comma is appended to the address before Enter is pressed, which closes the recipient
        // entry.
        vWriteMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(userName + ",");
        vWriteMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
        vWriteMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
        vWriteMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
        vWriteMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
        // This fixed pause gives the send action time to finish before the logout clears the
        // session.
        WaitManager.waitTime(3000);
        // Logs out through the index page object fetched before the mail was written.
        Logoutinterface.logoutWebmail(vIndexPage);
        stepEnd();

        // 登录收件人webmail
        stepStart("登录测试账号");
        // The same login page object is reused after the logout, and this session stays open for
        // runTest.
        Logininterface.loginWebmail(vLoginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }
    /**
     ****************************************
     * <p>测试用例清理操作</p>
     ****************************************
     */
    protected void tearDown() throws Exception{
        stepStart("登出");
        ViewObjects vIndexPage = vPageFac.getIndexPage();
        // Ends the session that setUp opened.
        Logoutinterface.logoutWebmail(vIndexPage);
        stepEnd();
    }
    /**
     ****************************************
     * <p>测试用例执行内容</p>
     ****************************************
     */
    public void runTest() throws Exception {
        // Records why the first check needs no move: received mail already sits in the receiver's
        // default folder.
        setRemark("测试账号收到的邮件，默认是放在收件箱，故一开始无需移动邮件到收件箱。后续需要将邮件移动至对应的文件夹以方便搜索检查");

        stepStart("触发显示高级搜索面板，文件夹条件选择收件箱，点击确定，检查搜索结果所在文件夹是否为收件箱");
        ViewObjects vIndexPage = vPageFac.getIndexPage();
        ViewObjects vInboxPage = vPageFac.getInboxPage();
        vPageFac.getReadMailPage();

        // The search box is clicked first, and then Enter on the advanced link opens the panel
        // that holds the folder dropdown.
        vIndexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
        vIndexPage.getViewElementNotNull(IndexPageElement.AdvancedSearchLnk).pressEnter();
        vIndexPage.getViewElementNotNull(IndexPageElement.FolderDdl).click();
        vIndexPage.searchViewElementNotNull(IndexPageElement.FolderDdlOpt, aFolderName[0]).click();
        vIndexPage.getViewElementNotNull(IndexPageElement.SearchOKBtn).click();

        ViewElement[] aSearchRSFolder = vInboxPage.getViewElements(InboxPageElement.WholeSearchRSTbl.folder);
        // Fails the step if the search returned no rows, so the loop below cannot pass with
        // nothing to check.
        checker.checkEquals(false, aSearchRSFolder.length==0);
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

        for (int i=0; i<aSearchRSFolder.length;i++ ){
            // Each result row's folder text must contain the chosen folder name, so a folder whose
            // name contains another name would also pass.
            checker.checkContains(aFolderName[0], aSearchRSFolder[i].getText());
        }

        stepEnd();

        stepStart("依次将邮件移动至指定文件夹中，并触发显示高级搜索面板，选择对应文件夹，点击确定，检查搜索结果所在文件夹是否正确");
        // Mailbox links are listed in the order the mail travels through them. In iteration i,
        // entry i-1 must be the folder that holds the mail, which means aFolderName[i-1] has to
        // name that mailbox. With five links, aFolderName can have at most six entries, or the
        // index runs past the end.
        String[] aMailBoxName = {IndexPageElement.InboxLnk,IndexPageElement.SentItemsLnk,IndexPageElement.DeletedItemsLnk,IndexPageElement.TrashItemsLnk,IndexPageElement.VirusItemsLnk };
        // Opens the other-folders list once, before the loop clicks the mailbox links.
        vIndexPage.getViewElementNotNull(IndexPageElement.OtherFoldersLnk).click();
        for (int i=1; i<aFolderName.length; i++){
            vIndexPage.getViewElementNotNull(aMailBoxName[i-1]).click();
            // Finds this run's mail by its unique subject and ticks its checkbox, then the next
            // two clicks move it to aFolderName[i].
            vInboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.check, mailSubject).click();
            vInboxPage.getViewElementNotNull(InboxPageElement.MoveToBtn).click();
            vInboxPage.searchViewElementNotNull(InboxPageElement.MoveToDdlLnk,aFolderName[i]).click();

            vIndexPage.getViewElementNotNull(IndexPageElement.SearchTxt).click();
            vIndexPage.getViewElementNotNull(IndexPageElement.AdvancedSearchLnk).pressEnter();
            vIndexPage.getViewElementNotNull(IndexPageElement.FolderDdl).click();
            vIndexPage.searchViewElementNotNull(IndexPageElement.FolderDdlOpt, aFolderName[i]).click();
            vIndexPage.getViewElementNotNull(IndexPageElement.SearchOKBtn).click();
            // Reuses the results array; these rows are not checked for emptiness as in the first
            // step.
            aSearchRSFolder = vInboxPage.getViewElements(InboxPageElement.WholeSearchRSTbl.folder);
            vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

            for (int j=0; j< aSearchRSFolder.length; j++){
                checker.checkContains(aFolderName[i], aSearchRSFolder[j].getText());
            }

        }

        stepEnd();

    }

    /**
     ****************************************
     * <p>JAVA运行时的入口函数</p>
     ****************************************
     * @param args
     */
    public static void main(String[] args) {
        // Runs this test case on its own through the builder.
        CmTestBuilder.runSingleTestcase(new ByFolder());
    }

}
