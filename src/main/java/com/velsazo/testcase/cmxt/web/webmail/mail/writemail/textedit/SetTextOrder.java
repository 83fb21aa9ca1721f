/*
 * Logs into webmail, opens the compose page, types body text and checks that choosing each entry
 * of the text numbering menu wraps the text in the matching list node. setUp reads the account and
 * body text from the Excel data driver and fills mOptToProperty with two menu labels mapped to the
 * node names "ol" and "ul". runTest uses that map twice: first to assert that neither node exists
 * before any numbering is chosen, then to look up which node each clicked option should produce.
 * tearDown logs out from the index page, relying on the session that setUp opened.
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

import java.util.HashMap;
import java.util.Map;

/**
 * 正文编辑模块设置文本编号方式功能测试 1. 点击写信按钮，打开写信页面 2. 输入正文内容，未变更文本编号方式情况下查看是否有对应节点信息
 * 3.点击展开文本格式菜单，点击展开文本编号方式菜单栏，依次选择编号方式，检查节点文档是否变更
 * 
 */
public class SetTextOrder extends CmTestcase {

    private String userName; // 账号名称
    private String pwd; // 账号密码
    private String mailContent; // 正文内容
    private String domain; // 用户域名

    // 文本编号方式名称与节点类型名称映射
    private Map<String, String> mOptToProperty = new HashMap<String, String>();

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester_a", "正文编辑框——设置文本编号方式功能测试",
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
        // The keys must match the option text shown in the menu exactly, because runTest looks
        // them up with getText(); a label missing from the map gives a null node name.
        mOptToProperty.put("数字编号", "ol");
        mOptToProperty.put("项目编号", "ul");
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
        vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        ViewObjects writeMailPage = vPageFac.getWriteMailPage();
        checker.checkEquals(true,
                writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
        stepEnd();
        // 2. 输入正文内容，未变更文本编号方式情况下查看是否有<nodeName>节点信息
        stepStart("输入正文内容，未变更文本编号方式情况下查看是否有对应节点信息");
        // 输入正文内容
        writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
        // 检查<nodeName>节点信息不存在
        for (String nodeName : mOptToProperty.values()) {
            // Runs before any numbering is chosen, so checkNull passes only if neither an "ol" nor
            // an "ul" node is found in the body.
            checker.checkNull(writeMailPage.searchViewElementAllowNull(
                    WriteMailPageElement.NodeTextTxtMsg, nodeName));
        }
        stepEnd();
        // 3.点击展开文本格式菜单，点击展开文本编号方式菜单栏，依次选择编号方式，检查<nodeName>节点是否显示
        stepStart("点击展开文本格式菜单，点击展开文本编号方式菜单栏，依次选择编号方式，检查<nodeName>节点是否显示");
        // 点击展开文本格式菜单，点击展开文本编号方式菜单栏
        writeMailPage.getViewElementNotNull(WriteMailPageElement.HTextMenuLbl).click();
        // The submenu is opened here only so that its options are rendered and can be collected;
        // the next click closes it again.
        writeMailPage.getViewElementNotNull(WriteMailPageElement.OrderLbl).click();
        // 获取所有编号方式选项
        ViewElement[] textFormatOpts = writeMailPage.getViewElements(WriteMailPageElement.TextSetOpt);
        // 关闭文本编号方式项菜单栏
        writeMailPage.getViewElementNotNull(WriteMailPageElement.OrderLbl).click();
        // The loop count is fixed by the first fetch, and each pass reopens the menu and fetches
        // the options again before clicking index i. The options must therefore come back in the
        // same order and number every time.
        for (int i = 0; i < textFormatOpts.length; i++) {
            writeMailPage.getViewElementNotNull(WriteMailPageElement.OrderLbl).click();
            // 获取所有编号方式选项
            textFormatOpts = writeMailPage.getViewElements(WriteMailPageElement.TextSetOpt);
            // 获得当前此节点满足property
            String nodeName = mOptToProperty.get(textFormatOpts[i].getText());
            // Prints the mapped node name, which is null when the option text has no entry in the
            // map.
            System.out.println(nodeName);
            // 选择编号方式
            textFormatOpts[i].click();
            // Looks for the node named by the option just clicked; specifyNodes[0] needs at least
            // one match, and only that first match is checked for visibility.
            ViewElement[] specifyNodes = writeMailPage.searchViewElements(
                    WriteMailPageElement.NodeTextTxtMsg, nodeName);
            System.out.println(specifyNodes[0].getText());
            checker.checkEquals(true, specifyNodes[0].isDisplayed());
        }
        stepEnd();
    }

    /**
     * Runs this test case on its own through CmTestBuilder.
     */
    public static void main(String args[]) {
        CmTestBuilder.runSingleTestcase(new SetTextOrder());
    }

}
