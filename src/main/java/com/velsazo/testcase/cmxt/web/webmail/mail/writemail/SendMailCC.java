/*
 * A webmail UI test that logs in, checks that the CC field starts shown and can be hidden from the
 * compose page, then sends a mail to To and CC recipients and checks the send result. setUp
 * qualifies the names from the Excel data with the default domain, builds a timestamped subject,
 * fills receiver and logs in. runTest works on that signed-in session, and tearDown logs out.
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
import com.velsazo.lib.service.cmxt.CmOperations;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 发送邮件给“抄送人”
 */

public class SendMailCC extends CmTestcase {
    /**
     * Test metadata keyed by the class name, with a description meaning "send mail with CC
     * recipients".
     */
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
                "发送含抄送人邮件", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-xxxx");
    }

    /**
     * Login address built in setUp as name plus "@" plus the default domain.
     */
    private String userName;

    private String domain;

    private String pwd;

    /**
     * To addresses with the domain already appended, in the order they appear in the data.
     */
    private String[] aMailTo;

    private String[] aMailCC;

    private String mailContent;

    private String mailSubject;

    /**
     * Concatenation of the To and CC lists in that order, checked by sendCheck once the mail is
     * sent.
     */
    private String[] receiver;

    @Override
    protected void setUp() throws Exception {

        // All lookups use this class's full name as the key into the Excel data.
        DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager sim = SettingsItemsSingleton.getInstance();
        domain = sim.getDefaultDomain();

        userName = dd.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = dd.getValue(this.getClass().getName(), "pwd");

        aMailTo = dd.getValue(this.getClass().getName(), "mailTo").split(",");
        for (int i = 0; i < aMailTo.length; i++) {
            aMailTo[i] = aMailTo[i] + "@" + domain;
        }

        aMailCC = dd.getValue(this.getClass().getName(), "mailCC").split(",");
        for (int i = 0; i < aMailCC.length; i++) {
            aMailCC[i] = aMailCC[i] + "@" + domain;
        }

        mailContent = dd.getValue(this.getClass().getName(), "mailContent");

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The subject embeds both bracketed lists and a timestamp to the second, so two runs a
        // second or more apart produce different subjects.
        mailSubject = "The Mail From " + userName + " To: " + Arrays.toString(aMailTo)
                + " Cc: " + Arrays.toString(aMailCC) + " On: " + df.format(new Date());

        // To entries fill indices 0 to aMailTo.length - 1, and CC entries follow from
        // aMailTo.length onward.
        receiver = new String[aMailTo.length + aMailCC.length];
        System.arraycopy(aMailTo, 0, receiver, 0, aMailTo.length);
        System.arraycopy(aMailCC, 0, receiver, aMailTo.length, aMailCC.length);

        // Signing in here leaves the browser on the index page that runTest starts from.
        stepStart("登录");
        // 获取登录页面所有元素对象实例
        ViewObjects vos = vPageFac.getLoginPage();
        // 登录webmail
        Logininterface.loginWebmail(vos, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
        // Logs out using the index page, so it expects the session from setUp to still be open.
        stepStart("登出");
        // 获取首页面元素对象实例
        ViewObjects indexVos = vPageFac.getIndexPage();
        // 选择登出
        Logoutinterface.logoutWebmail(indexVos);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {
        // 获取首页面元素对象实例
        ViewObjects indexVos = vPageFac.getIndexPage();
        // 获取首页面写信按钮
        ViewElement writeMailElement = indexVos.getViewElementNotNull(IndexPageElement.WriteMailBtn);

        stepStart("点击写信按钮，打开写信页面");

        // 点击写信按钮
        writeMailElement.click();

        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

        // 获取写信页面元素对象
        ViewObjects writeMailVos = vPageFac.getWriteMailPage();

        // Passes only if the compose tab is displayed after the click.
        checker.checkEquals(true, writeMailVos.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());

        stepEnd();

        stepStart("点击写信页右上方的抄送/取消抄送，来显示/隐藏抄送栏");

        // Unlike BCC, the CC field starts shown, with the link reading "取消抄送". One click hides it
        // and changes the text to "抄送", so this step ends with the field hidden.
        checker.checkEquals("取消抄送",
                writeMailVos.getViewElementNotNull(WriteMailPageElement.ShowCCLnk).getText());

        checker.checkEquals(true, writeMailVos.getViewElementNotNull(
                WriteMailPageElement.MailCCListTxt).isDisplayed());

        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

        writeMailVos.getViewElementNotNull(WriteMailPageElement.ShowCCLnk).click();

        checker.checkEquals("抄送",
                writeMailVos.getViewElementNotNull(WriteMailPageElement.ShowCCLnk).getText());

        checker.checkEquals(false, writeMailVos.getViewElementNotNull(
                WriteMailPageElement.MailCCListTxt).isDisplayed());

        stepEnd();

        stepStart("输入收件人、抄送人、主题和内容，发送邮件，检查发送结果");

        // One click shows the CC field again before the addresses are entered.
        writeMailVos.getViewElementNotNull(WriteMailPageElement.ShowCCLnk).click();

        ViewElement writeTabLabel = indexVos.searchViewElementNotNull(IndexPageElement.TabPageLbl,
                "写信");
        writeMailVos.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();

        // Addresses are entered one by one, each with a trailing comma and Enter.
        for (int i = 0; i < aMailTo.length; i++) {
            writeMailVos.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(
                    aMailTo[i] + ",");
            writeMailVos.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
        }

        // Clicks the CC list so the CC addresses are typed into its input.
        writeMailVos.getViewElementNotNull(WriteMailPageElement.MailCCListTxt).click();

        for (int i = 0; i < aMailCC.length; i++) {
            writeMailVos.getViewElementNotNull(WriteMailPageElement.MailCCTxt).addText(
                    aMailCC[i] + ",");
            writeMailVos.getViewElementNotNull(WriteMailPageElement.MailCCTxt).pressEnter();
        }

        writeMailVos.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);

        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

        checker.checkEquals(mailSubject, writeTabLabel.getText());

        // 输入邮件内容
        writeMailVos.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(
                mailContent);

        // 点击发送
        writeMailVos.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
        // Fixed pause after clicking send, independent of when the page finishes updating.
        WaitManager.waitTime(3000);

        // Screenshot of the page after sending, taken before sendCheck runs on all To and CC
        // addresses.
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());

        // 检查邮件发送结果
        checker.checkEquals(true, CmOperations.sendCheck(vPageFac, receiver));

        stepEnd();

    }

    /**
     * Entry point that runs this test case alone through the framework runner.
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new SendMailCC());
    }

}
