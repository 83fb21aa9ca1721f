/*
 * Drives the webmail UI from start to finish to check how the sender appears in the self-inquiry
 * receive query. setUp reads the account, recipient and mail body from the Excel data driver,
 * keyed by this class name. It also builds a subject stamped with the time and logs in. runTest
 * picks a contact from the address book, verifies the recipient field, sends the mail, then opens
 * self-inquiry and checks the text in the sender column. tearDown logs out. The fields filled in
 * setUp are the only state runTest uses, so setUp must run first.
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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SelfInquiryPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p><b>测试用例功能描述</b>：</p>
 * <ul>
 * <li>测试收信查询发件人显示</li>
 * </ul>
 */
public class ReceiveRecordQueryName extends CmTestcase
{

    private String userName;  //发件人的邮箱账号（包括邮箱域名）
    private String pwd;  //发件人的邮箱密码
    private String domain;  //邮箱域名

    private String mailContent;  //邮件正文
    private String mailSubject;  //邮件主题

    /**
     * The value "（空）" is a marker for a contact with no name: it switches every expected string to
     * the bare address instead of the quoted-name form.
     */
    private String aMailToName;  //收件人在通讯录中的真实姓名
    /**
     * Holds only the local part of the address; every expected string in runTest appends '@' and
     * the domain to it.
     */
    private String aMailTo;  //收件人邮箱账号

    /**
     * 定义必要的测试信息，如果优先级，包含版本等
     */
    protected void initInfo()
    {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "sy", "自助查询-收信查询发件人显示用为用户名<邮箱地址>", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-XXX", "TCM-XXX");
    }

    protected void setUp() throws Exception
    {
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();

        domain = settingsItemsManager.getDefaultDomain();
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + '@' + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");

        aMailTo = dataDriver.getValue(this.getClass().getName(), "mailTo");
        aMailToName = dataDriver.getValue(this.getClass().getName(), "name");

        mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The time is formatted to whole seconds, so two runs within the same second produce the
        // same subject. The final lookup goes by sender, not by subject.
        mailSubject = "The Mail From " + userName + " On: " + dateFormat.format(new Date());

        stepStart("登录测试用户");
        ViewObjects loginPage = vPageFac.getLoginPage();
        // Logs in through the XT5StyleLnk entry of the login page; every later step assumes this
        // session is active.
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }

    protected void tearDown() throws Exception
    {
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    public void runTest() throws Exception
    {

        stepStart("点击写信按钮，进入写信页面");

        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();

        stepEnd();

        stepStart("点击收件人，从通讯录选择收件人");

        ViewObjects writeMailPage = vPageFac.getWriteMailPage();
        writeMailPage.getViewElementNotNull(WriteMailPageElement.AddMailToLnk).click();  //点击“收件人”文本链接
        // The search term is the logged-in account, not aMailTo. The expected recipient text below
        // is built from aMailTo and aMailToName, so the data sheet must make the contact this
        // search finds match them.
        writeMailPage.getViewElementNotNull(WriteMailPageElement.AddrSearchTxt).setText(userName);  //搜索文本框中输入登陆账号
        writeMailPage.getViewElementNotNull(WriteMailPageElement.AddrSearchTxt).pressEnter();
        ViewElement searchResultChk = writeMailPage.getViewElementNotNull(WriteMailPageElement.ContactTbl.ContactChk);
        searchResultChk.click();    //选择收件人

        stepEnd();

        stepStart("添加联系人，点击确定,检测收件人是否添加到写信页面中的收件人栏");

        writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn).click();   //点击“确定”按钮
        // Each entry in the recipient field is checked. If the array comes back empty, the loop
        // runs zero times and this step records no check.
        ViewElement[] aChosenContact = writeMailPage.getViewElements(WriteMailPageElement.MailToTxtMsg);  //存放收件人信息
        for (int i = 0; i < aChosenContact.length; i++)
        {
            if (aMailToName.equals("（空）"))  //当联系人名字为空的时候
            {
                checker.checkEquals(aMailTo + '@' + domain, aChosenContact[i].getText());
            }
            else
            {
                checker.checkEquals("\"" + aMailToName + "\" <" + aMailTo + '@' + domain + ">", aChosenContact[i].getText());
            }
        }

        stepEnd();

        stepStart("输入主题和正文，点击发信");

        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);

        writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
        stepEnd();

        stepStart("进入自助查询页面");
        // The index page object is reused after sending to reach the app center. The fixed wait
        // runs before the self-inquiry page object is fetched.
        indexPage.getViewElementNotNull(IndexPageElement.AppCenterIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.SelfInquireLnk).click();
        WaitManager.waitTime(1000);
        stepEnd();

        stepStart("收信查询，检查发件人是否显示格式为用户名<邮箱账号>");
        ViewObjects selfInquiryPage = vPageFac.getSelfInquiryPage();

        selfInquiryPage.getViewElementNotNull(SelfInquiryPageElement.ReceiveMailInquiryLnk).click();
        // The record is found by the contact name in the sender column (by the address when the
        // name is "（空）"), and its text must match exactly. As in the check above, a contact
        // without a name shows the bare address; otherwise "\"name\" <address>".
        boolean noName = aMailToName.equals("（空）");
        String expectedSender = noName ? aMailTo + '@' + domain : "\"" + aMailToName + "\" <" + aMailTo + '@' + domain + ">";
        checker.checkEquals(expectedSender, selfInquiryPage.searchViewElementNotNull(SelfInquiryPageElement.ReceiveRecord.RecordTbl.SenderCol,
                noName ? aMailTo + '@' + domain : aMailToName).getText());
        stepEnd();

    }

    /**
     * Runs only this test case through CmTestBuilder when the class is launched on its own.
     */
    public static void main(String[] args)
    {
        CmTestBuilder.runSingleTestcase(new ReceiveRecordQueryName());
    }
}
