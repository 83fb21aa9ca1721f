/*
 * Logs in to the webmail, opens the write-mail page, adds CC recipients through the address-book
 * popup, checks them in the popup and then in the CC field, and finally sends the mail and checks
 * the send. setUp builds the account, addresses, names, body and a timestamped subject from this
 * class's Excel data row, then logs in. runTest works through these fields in order, and tearDown
 * logs out. Addresses and names are paired by index, so both data lists must have the same order
 * and length.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.addressbook;

import com.velsazo.framework.CmTestcaseInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class AddMailCC extends com.velsazo.framework.CmTestcase {
    

    public AddMailCC() {
    }
    
    private String userName;
    private String domain;
    private String pwd;
    /**
     * CC addresses built in setUp as each data entry plus "@" and the default domain. Index i
     * pairs with aMailCCName[i].
     */
    private String[] aMailCC;
    /**
     * Names aligned with aMailCC. "（空）" marks a contact without a name, whose address is then the
     * expected text.
     */
    private String[] aMailCCName;
    private String mailContent;
    private String mailSubject;

    /**
     * Registers the case's class name, owner label, title, importance, version and reference codes
     * with the framework.
     */
    protected void initInfo() {
        this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
                "tester", "通讯录弹窗——添加抄送功能测试",
                CmTestcaseInfo.Important.Common, 
                CmTestcaseInfo.Version.XT5_0_0, 
                "CM-12345", "TCM-XXX");
    }
    
    @Override
    protected void setUp() throws Exception {
        // 获取数据信息
        com.velsazo.framework.data.DataDriver dataDriver =
                com.velsazo.framework.data.DataDriverFactory.getDataDriver(
                com.velsazo.framework.data.DataDriverFactory.Type.Excel);
        com.velsazo.framework.settings.SettingsItemsManager settings =
                com.velsazo.framework.settings.SettingsItemsSingleton.getInstance();
        this.domain = settings.getDefaultDomain();
        // The data row is selected by this class's name. The login address is the account name
        // plus "@" and the default domain.
        this.userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        // One entry per comma-separated recipient, e.g. "wang,zhao" gives two. The loop turns each
        // into a full address.
        this.aMailCC = dataDriver.getValue(this.getClass().getName(), "mailCC").split(",");
        // 对抄送人地址做处理
        for (int i=0;i<aMailCC.length;i++) {
            aMailCC[i] = aMailCC[i] + "@" + domain;
        }        
        this.aMailCCName = dataDriver.getValue(this.getClass().getName(), "name").split(",");
        this.mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
                
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The recipient list appears as "[wang@d, zhao@d]", and the time to the second makes each
        // run's subject distinct.
        this.mailSubject = "The Mail From " + userName 
                + " CC: " + Arrays.toString(aMailCC) 
                + " On: " + df.format(new Date());
            
        // Logging in here leaves runTest on the index page; tearDown logs out afterwards.
        stepStart("登录");
        com.velsazo.platform.ViewObjects loginPage = vPageFac.getLoginPage();
        com.velsazo.lib.service.cmxt.web.webmail.Logininterface.loginWebmail(
                loginPage, this.userName, this.pwd, 
                com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement.XT5StyleLnk);
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
        stepStart("登出");
        com.velsazo.platform.ViewObjects indexPage = vPageFac.getIndexPage();        
        com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {
        com.velsazo.platform.ViewObjects indexPage = vPageFac.getIndexPage();
        // 查找写信按钮
        com.velsazo.platform.ViewElement writeMailBtn = indexPage.getViewElementNotNull(
                com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement.WriteMailBtn);
        // 点击写信按钮，打开写信页面，检验
        stepStart("点击写信按钮，打开写信页面");
        writeMailBtn.click();
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        com.velsazo.platform.ViewObjects writeMailPage = vPageFac.getWriteMailPage();
        // The write-mail tab must be visible before the popup is used.
        this.checker.checkEquals(true, writeMailPage.getViewElementNotNull(com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement.WriteMailTab).isDisplayed());
        stepEnd();

        // 点击抄送链接，通讯录弹窗搜索收件人，选中添加。查看对话框右侧抄送box中是否存在
        stepStart("点击抄送链接，通过通讯录弹窗搜索收件人，选中添加。查看对话框右侧抄送box中是否存在");
        // Unlike the BCC row, the CC link is clicked directly to open the address-book popup.
        writeMailPage.getViewElementNotNull(com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement.AddMailCCLnk).click();                
        com.velsazo.platform.ViewElement addrSearchTxt = writeMailPage.getViewElementNotNull(
                com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement.AddrSearchTxt);
        // 搜索联系人，以抄送人邮件地址前半段作为搜索关键字
        for (int i=0;i<aMailCC.length;i++) {
            // Searches by the part before the first "@", e.g. "wang@d" becomes "wang".
            addrSearchTxt.setText(aMailCC[i].substring(0, aMailCC[i].indexOf("@")));
            addrSearchTxt.pressEnter();
            // 点击联系人中的checkbox一列，目的是为了选中联系人
            com.velsazo.platform.ViewElement searchResultChk = writeMailPage.getViewElementNotNull(
                com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement.ContactTbl.ContactChkCol);
            // The checkbox column is looked up afresh after each search and clicked, which selects
            // the contact found.
            searchResultChk.click();
        }
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        // 取message数组
        com.velsazo.platform.ViewElement[] aChosenContact = writeMailPage.getViewElements(
                com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement.SelectedMailCCTxtMsg);
        // 测试添加的联系人是否正确
        for (int i=0;i<aMailCCName.length;i++) {
            // Entry i in the popup's selected list must show the name from the data, or the
            // address when the name is "（空）".
            if (aMailCCName[i].equals("（空）")) {
                checker.checkEquals(aMailCC[i], aChosenContact[i].getText());
            } else {
                checker.checkEquals(aMailCCName[i], aChosenContact[i].getText());
            }
        }
        stepEnd();

        // 信息填写完成，点击确定
        stepStart("点击确定，检测联系人是否添加到写信页面中的抄送栏");
        writeMailPage.getViewElementNotNull(
                com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement.DialogOKBtn).click();
        // 检测联系人是否添加到写信页面中的抄送栏
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        aChosenContact = writeMailPage.getViewElements(
                com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement.MailCCTxtMsg);
        // The CC field must hold exactly one entry per address in the data.
        this.checker.checkEquals(true, aChosenContact.length == aMailCC.length);
        for (int i=0;i<aChosenContact.length;i++) {
            if (aMailCCName[i].equals("（空）")) {
                checker.checkEquals(aMailCC[i], aChosenContact[i].getText());
            } else {
                // A named contact shows as quoted name plus address, e.g. "Wang" <wang@d>.
                checker.checkEquals("\"" + aMailCCName[i] + "\" <" + aMailCC[i] + ">", aChosenContact[i].getText());
            }
        }
        stepEnd();

        // 输入主题和正文，点击发信。检查发信结果
        stepStart("输入主题和正文，点击发信。检查发信结果");
        // 给主题和正文框赋值
        indexPage.searchViewElementNotNull(
                com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement.TabPageLbl, "写信");
        // The tab label with the write-mail text is looked up first and its result discarded. The
        // subject is then written into the subject field.
        writeMailPage.getViewElementNotNull(
                com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
        // addText puts the data row's body into the content field.
        writeMailPage.getViewElementNotNull(
                com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement.HMailContentTxt).addText(this.mailContent);
        // 点击发信
        writeMailPage.getViewElementNotNull(
                com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement.SendMailBtn).click();
        // Waits three seconds after clicking send, before the screenshot and the check.
        com.velsazo.lib.internal.time.WaitManager.waitTime(3000L);
        // sendCheck gets the CC addresses to verify the send for those recipients.
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        // 检测发信过程
        this.checker.checkEquals(true, 
                com.velsazo.lib.service.cmxt.CmOperations.sendCheck(vPageFac, aMailCC));
        stepEnd();
    }    
    
    /**
     * Runs this case on its own through the framework's builder.
     */
    public static void main(String[] args) {
        com.velsazo.framework.CmTestBuilder.runSingleTestcase(new AddMailCC());
    }
}
