/*
 * Checks that a sent mail appears in the webmail self-inquiry send record. setUp reads the
 * account, password and a comma-separated receiver list from the Excel data driver. It also caches
 * the page objects in fields and logs in. runTest sends one mail whose subject carries a
 * millisecond stamp, opens the self-inquiry send query, and asserts that the row holding that
 * subject is displayed. tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.selfinquiry;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SelfInquiryPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * 测试	发信记录
 * 站点-》webmail-》自助查询-》发信查询
 *
 */

public class SendRecordInquiry extends CmTestcase
{
    /**
     * Fetched when the instance is built; setUp reads the default domain from it, both for the
     * login account and for each receiver.
     */
    private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
    private String userName;    //用户全网邮箱地址
    private String pwd;    //用户密码
    private String[] receivers;    //收件人集合
    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects writemailPage;
    private ViewObjects selfInquiryPage;

    /**
     * 定义必要的测试信息，如果优先级，包含版本等
     */
    protected void initInfo()
    {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "ddxu", "自助查询---发信查询", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx",
                "TCM-xxx");
    }

    @Override
    protected void setUp() throws Exception
    {
        //获取用户名和密码
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        userName = dr.getValue(this.getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
        pwd = dr.getValue(this.getClass().getName(), "pwd");

        //设置收件人,,用逗号分隔
        receivers = dr.getValue(this.getClass().getName(), "receiver").split(",");
        for (int i = 0; i < receivers.length; i++)
            receivers[i] = receivers[i] + "@" + setItemsManager.getDefaultDomain();

        //获取多个页面对象
        loginPage = vPageFac.getLoginPage();
        // The page objects are fetched once here and reused by runTest; tearDown looks up its own
        // index page instead of using this field.
        indexPage = vPageFac.getIndexPage();
        writemailPage = vPageFac.getWriteMailPage();
        selfInquiryPage = vPageFac.getSelfInquiryPage();

        //登录
        stepStart("登录webmail");
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();

    }

    @Override
    protected void tearDown() throws Exception
    {
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    public void runTest() throws Exception
    {
        stepStart("进入写信页面，发一封邮件");
        // The millisecond timestamp keeps the subject distinct across runs, and the final check
        // uses it as the key to find the record.
        String subject = "测试邮件_" + Long.toString(System.currentTimeMillis());
        String content = "Welcome to Velsazo System. \n 欢迎使用Coremail邮件系统。";
        indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
        // Fixed waits follow each navigation: 2000 after opening the writer, 5000 after sending
        // and before the query, then 1000 and 2000 around the self-inquiry pages.
        WaitManager.waitTime(2000);

        writemailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
        writemailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).setText(receivers[0]);
        writemailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(subject);
        writemailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(content);
        writemailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
        WaitManager.waitTime(5000);
        stepEnd();

        stepStart("进入自助查询页面");
        indexPage.getViewElementNotNull(IndexPageElement.AppCenterIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.SelfInquireLnk).click();
        WaitManager.waitTime(1000);
        stepEnd();

        stepStart("进入发信查询页面,并检查发信记录是否正确");
        selfInquiryPage.getViewElementNotNull(SelfInquiryPageElement.SendMailInquiryLnk).click();
        WaitManager.waitTime(2000);
        // The subject column is searched for the exact subject text. The check passes only when
        // the element found reports isDisplayed as true.
        checker.checkEquals(true, selfInquiryPage
                .searchViewElementNotNull(SelfInquiryPageElement.SendRecord.RecordTbl.SubjectCol, subject)
                .isDisplayed());
        stepEnd();
    }

    public static void main(String[] args)
    {
        // Runs only this test case through CmTestBuilder when the class is launched on its own.
        CmTestBuilder.runSingleTestcase(new SendRecordInquiry());
    }
}
