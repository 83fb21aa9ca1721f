/*
 * Drives a browser test of scheduled sending in webmail. setUp reads the sender, password,
 * recipients and body from the Excel data driver, builds a timestamped subject, computes a send
 * time of now plus delayMin minutes, and logs in. runTest composes the mail, ticks the timer box,
 * selects the computed date and time, checks the summary text, and sends. It then checks the mail
 * sits in Drafts marked as timed, waits until the set minute, and polls Sent until the subject
 * appears. Finally it logs in as each recipient to find the mail; tearDown logs out whichever
 * account is logged in last.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.DateManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.CmOperations;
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
import java.util.Calendar;
import java.util.Date;

/** 
 * 定时发送功能测试
 */
public class SendTimer extends CmTestcase {            
    private String userName;
    private String domain;
    private String pwd;
    /**
     * Recipient addresses, each already suffixed with "@" and the default domain by setUp.
     */
    private String[] aMailTo;
    private String mailContent;
    /**
     * Carries a timestamp to the second so each run's mail can be found by subject alone in
     * Drafts, Sent and the recipients' inboxes.
     */
    private String mailSubject;
    
    /**
     * Minutes from setUp time to the scheduled send; parsed from the data sheet, so a non-numeric
     * cell makes setUp throw NumberFormatException.
     */
    private int delayMin;
    
    /**
     * These five fields hold the scheduled time as unpadded strings (month "3", not "03"). They
     * are used both to pick dropdown values and to build the expected texts in runTest.
     */
    private String sendYear;
    private String sendMonth;
    private String sendDay;
    private String sendHour;
    private String sendMinute;

    @Override
    protected void initInfo() {
        this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "定时发送功能测试",
            CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4, "CM-12345", "TCM-XXX");
    }

    @Override
    protected void setUp() throws Exception {
        //读数据
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        this.domain = settingsItemsManager.getDefaultDomain();
        
        // The sheet holds only the local part, so the default domain is appended here and again
        // for each recipient below.
        this.userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        // Recipients are comma separated; an empty cell still yields one entry, which becomes just
        // "@" plus the domain.
        this.aMailTo = dataDriver.getValue(this.getClass().getName(), "mailTo").split(",");
        for(int i = 0; i < aMailTo.length; i ++){
            aMailTo[i] = aMailTo[i] + "@" + domain;
        }        
        this.mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Arrays.toString renders the list as "[a@d, b@d]" inside the subject.
        this.mailSubject = "The Mail From " + userName + " To: " + Arrays.toString(aMailTo) 
            + " On: " + df.format(new Date());
        //计划延时时间
        this.delayMin = Integer.parseInt(dataDriver.getValue(this.getClass().getName(), "delayMin"));
        // Adding minutes through Calendar rolls over hour, day, month and year boundaries, so the
        // split fields below always describe a valid moment.
        Calendar curTime = Calendar.getInstance();
        curTime.add(Calendar.MINUTE, delayMin);
        this.sendYear = DateManager.getDateFormated(curTime.getTime(), "yyyy");
        // Patterns "M", "d", "H" and "m" give no leading zero, so 09:05 is stored as hour "9" and
        // minute "5".
        this.sendMonth = DateManager.getDateFormated(curTime.getTime(), "M");
        this.sendDay = DateManager.getDateFormated(curTime.getTime(), "d");
        this.sendHour = DateManager.getDateFormated(curTime.getTime(), "H");
        this.sendMinute = DateManager.getDateFormated(curTime.getTime(), "m");
        
        stepStart("登录");
        // 登录到webmail
        ViewObjects loginPage = this.vPageFac.getLoginPage();
        // The login uses the XT5-style link; the rest of the test runs under this sender session.
        Logininterface.loginWebmail(loginPage, this.userName, this.pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
        stepStart("登出");
        // 登出webmail        
        ViewObjects indexPage = this.vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {
        ViewObjects indexPage = this.vPageFac.getIndexPage();
        ViewElement writeMailBtn = indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn);
       
        stepStart("点击写信按钮，打开写信页面");
        writeMailBtn.click();
        this.vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        ViewObjects writeMailPage = this.vPageFac.getWriteMailPage();
        // Confirms the compose tab is visible before any field is filled in.
        checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
        stepEnd();
        
        stepStart("输入收件人、主题和正文");
        // Finds the page's tab label whose text is "写信"; the same element is read again once the
        // subject has been typed.
        ViewElement writeTabLbl = indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "写信");
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
        for (int i = 0; i < aMailTo.length; i++){
            // Each address is typed with a trailing comma and then confirmed with Enter, once per
            // recipient.
            writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(aMailTo[i] + ",");
            writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
        }
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
        this.vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        // Checks that the tab label now shows the typed subject.
        checker.checkEquals(mailSubject, writeTabLbl.getText());
        writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
        stepEnd();
                
        stepStart("勾选定时发送，检测出现时间设定面板。设置发送时间，检测下方发送时间信息是否正确，点击发信");
        writeMailPage.getViewElementNotNull(WriteMailPageElement.SendTimerChk).click();
        this.vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        // Ticking the timer checkbox must reveal the time panel before the dropdowns can be set.
        checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.TimeSetPnl).isDisplayed());
        //设置发送时间
        writeMailPage.getViewElementNotNull(WriteMailPageElement.YearSetDdl).selectByValue(sendYear);
        // The dropdowns are matched by option value, using the unpadded strings from setUp.
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MonthSetDdl).selectByValue(sendMonth);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.DaySetDdl).selectByValue(sendDay);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.HourSetDdl).selectByValue(sendHour);
        writeMailPage.getViewElementNotNull(WriteMailPageElement.MinuteSetDdl).selectByValue(sendMinute);

        // dayDivide receives a zero-padded "HH:mm:00" string, for example "09:05:00" for hour "9",
        // minute "5"; its result is placed before the hour in the expected text.
        String dayPart = CmOperations.dayDivide(String.format("%02d", Integer.parseInt(sendHour)) + ":" 
            + String.format("%02d", Integer.parseInt(sendMinute)) + ":00");
        String sendTime = this.sendYear + "年" + this.sendMonth + "月" + this.sendDay + "日" + dayPart
            + ((Integer.parseInt(this.sendHour) + 11) % 12 + 1) + "点" + String.format("%02d", Integer.parseInt(sendMinute)) + "分";
        System.out.println(sendTime);
        this.vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        // The text under the panel must equal the expected string exactly, including the day-part
        // word and the padding.
        checker.checkEquals(sendTime, writeMailPage.getViewElementNotNull(WriteMailPageElement.TimeSetTxtMsg).getText());
        // 点击发送
        writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
        // Gives the send action three seconds to finish before moving on to Drafts.
        WaitManager.waitTime(3000);
        stepEnd();
        
        stepStart("点击草稿箱，查看邮件是否存在");
        indexPage.getViewElementNotNull(IndexPageElement.DraftsLnk).click();
        ViewObjects inboxPage = this.vPageFac.getInboxPage();
        this.vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        // A scheduled mail is expected to stay in Drafts. Its row's icon title must read "定时发送".
        checker.checkEquals(true, 
            inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).isDisplayed());
        checker.checkEquals("定时发送", 
            inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.normalIco, mailSubject).getProperty("title"));
        stepEnd();
        
        stepStart("等待至上一步骤中设定的时间，刷新检查已发送中该邮件是否存在，登录收件人webmail查看是否收到信件");
        // 定长格式，使字符串比较与时间先后一致
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        // Both sides use the fixed-length yyyyMMddHHmm form, so comparing strings orders them by
        // time. For example, "…03070905" sorts before "…03070910".
        String nowTime = sdf.format(new Date());
        String sendTimer = this.sendYear + String.format("%02d%02d%02d%02d", Integer.parseInt(this.sendMonth),
            Integer.parseInt(this.sendDay), Integer.parseInt(this.sendHour), Integer.parseInt(this.sendMinute));
        // Checks once a second and exits as soon as the current minute reaches the scheduled
        // minute.
        while(nowTime.compareTo(sendTimer) < 0) { //当前时间早于设定时间时进行等待
            WaitManager.waitTime(1000);
            nowTime = sdf.format(new Date());
        }
        indexPage.getViewElementNotNull(IndexPageElement.SentItemsLnk).click();
        // AllowNull returns null while the row is absent. Each pass clicks Receive, reopens Sent
        // and waits a second; there is no cap on the number of passes.
        while(null == inboxPage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, mailSubject)){
            indexPage.getViewElementNotNull(IndexPageElement.ReceiveBtn).click();
            indexPage.getViewElementNotNull(IndexPageElement.SentItemsLnk).click();
            WaitManager.waitTime(1000);
        }
        //等待60s
        WaitManager.waitTime(60000);
        //登录收件人webmail查看
        for (int i = 0; i < aMailTo.length; i++){
            // For each recipient, the test logs out the current account and logs in as the
            // recipient with the sender's password. indexPage and inboxPage are reused across
            // these sessions.
            Logoutinterface.logoutWebmail(indexPage);
            ViewObjects loginPage = this.vPageFac.getLoginPage();
            Logininterface.loginWebmail(loginPage, aMailTo[i], this.pwd, LoginPageElement.XT5StyleLnk);
            indexPage.getViewElementNotNull(IndexPageElement.ReceiveBtn).click();
            indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
            this.vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
            checker.checkEquals(true,
                inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject, mailSubject).isDisplayed());
        }
        stepEnd();
    }

    /**
     * Runs this test case by itself through the framework builder.
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new SendTimer());
    }
}
