/*
 * Logs into webmail, opens the compose page and checks that the underline button causes the typed
 * text to appear inside an underline node. setUp takes the account, the body text and the expected
 * node name from the Excel data driver. runTest first types text without formatting and asserts
 * the node is absent. It then switches underline on, types the same text again and asserts that at
 * least one such node exists and that every match is displayed. tearDown logs out from the index
 * page.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.textedit;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * 正文编辑模块设置文本下划线功能测试 1. 点击写信按钮，打开写信页面 2.
 * 输入正文内容，未设下划线情况下查看是否有<nodeName>节点信息 3.点击展开文本格式菜单，点击下划线按钮，继续输入正文内容，检查是否出现<nodeName>节点
 * 
 */
public class SetTextUnderline extends CmTestcase {

    private String userName; // 账号名称
    private String pwd; // 账号密码
    private String mailContent; // 正文内容
    private String nodeName; // 下划线节点名称
    private String domain; // 用户域名

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester_a", "正文编辑框——字体下划线功能测试",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-xxxx");
    }

    @Override
    protected void setUp() throws Exception {
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();

        // 获得相关测试数据
        domain = settingsItemsManager.getDefaultDomain();
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");
        // The underline node name comes from the data sheet, so both the absence check and the
        // presence check depend on that cell.
        nodeName = dataDriver.getValue(this.getClass().getName(), "nodeName");
        // 登录webmail
        stepStart("登录");
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
        // 登出
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {

        ViewObjects indexPage = vPageFac.getIndexPage();
        ViewElement writeMailBtn = indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn);
        // 1. 点击写信按钮，打开写信页面
        stepStart("点击写信按钮，打开写信页面");
        writeMailBtn.click();
        // The screenshot is stored under the class name, which keeps it next to this test's
        // results.
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        ViewObjects writeMailPage = vPageFac.getWriteMailPage();
        // The write-mail tab being displayed is taken as proof that the compose page opened before
        // any text is entered.
        checker.checkEquals(true,
                writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
        stepEnd();
        // 2. 输入正文内容，未设下划线情况下查看是否有<nodeName>节点信息
        stepStart("输入正文内容，未设下划线情况下查看是否有对应节点信息");
        // 输入正文内容
        writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
        // 检查<nodeName>节点信息不存在
        checker.checkNull(writeMailPage.searchViewElementAllowNull(WriteMailPageElement.NodeTextTxtMsg,
                nodeName));
        // At this point the body holds plain text only, which gives the later check a baseline:
        // the underline node can only come from the click below.
        stepEnd();
        // 3.点击展开文本格式菜单，点击下划线按钮，继续输入正文内容，检查是否出现<nodeName>节点
        stepStart("点击展开文本格式菜单，点击下划线按钮，继续输入正文内容，检查是否出现<nodeName>节点");
        // 点击展开文本格式菜单，点击下划线按钮
        writeMailPage.getViewElementNotNull(WriteMailPageElement.HTextMenuLbl).click();
        // Underline is switched on before the second addText, so only the text typed after this
        // click is expected inside the node.
        writeMailPage.getViewElementNotNull(WriteMailPageElement.UnderlineLbl).click();
        // 继续输入正文内容
        writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
        // 检查是否出现<nodeName>节点
        ViewElement[] specifyNodes = writeMailPage.searchViewElements(WriteMailPageElement.NodeTextTxtMsg,
                nodeName);
        // The explicit length check is needed because the loop below checks nothing on an empty
        // array and would let the test pass with no node found.
        checker.checkEquals(true, specifyNodes.length > 0);
        // Every matching node, not only the first, must be displayed.
        for (int i = 0; i < specifyNodes.length; i++) {
            System.out.println(specifyNodes[i].getText());
            checker.checkEquals(true, specifyNodes[i].isDisplayed());
        }
        stepEnd();
    }

    public static void main(String args[]) {
        CmTestBuilder.runSingleTestcase(new SetTextUnderline());
    }

}
