/*
 * Checks that each font-size option in the compose editor's text-format menu shows up in the
 * preview as a styled span. setUp reads the account and text from the Excel data sheet, logs in
 * and opens the compose page. runTest first previews plain text to prove no span exists, then
 * loops over the options. For each option it types more text, previews it and compares the span's
 * style with the option's own style. tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.preview;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.lib.internal.text.TextMatch;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * 
 *             <p>description:      写信预览中参数化测试字体大小，对应不同font-size属性</p>  
 */
public class DisplayFontSize extends CmTestcase{
    
    /**
     * nodeName is fixed to span in setUp, while propertyName comes from the data sheet and names
     * the style property that is compared, such as font-size.
     */
    private String userName,pwd,mailContent,nodeName,propertyName;    
    private ViewObjects loginPage, indexPage, writemailPage;
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tc_author", "写信预览--不同字体样式", CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_4, "", "TCM-xxx");
    }

    @Override
    protected void setUp() throws Exception {
        loginPage = vPageFac.getLoginPage();
        indexPage = vPageFac.getIndexPage();
        writemailPage = vPageFac.getWriteMailPage();
        
        stepStart("get userName and pwd from TestcaseData.xlsx");
            DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
            userName = dd.getValue(this.getClass().getName(), "userName");
            pwd = dd.getValue(this.getClass().getName(), "pwd");
            mailContent = dd.getValue(this.getClass().getName(), "mailContent");
            // Every preview search in runTest looks for this tag inside the preview body.
            nodeName = "span";
            propertyName = dd.getValue(this.getClass().getName(), "propertyName");
        stepEnd();
        
        stepStart("登录webmail");
            Logininterface.loginWebmail(loginPage,userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
        
        stepStart("进入写信页");
            indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
        stepStart("登出");
            ViewObjects indexPage = vPageFac.getIndexPage();
            Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {
        stepStart("输入正文内容，未变更字体大小情况下查看是否有对应节点信息");
            writemailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
            writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
            // Before any size is picked, the typed text must not be wrapped in a span. If it were,
            // the index-based check in the loop would be thrown off by one.
            checker.checkNull(writemailPage.searchViewElementAllowNull(WriteMailPageElement.PreviewTxtMsg, nodeName));
            writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
        stepEnd();
        
        stepStart("点击展开文本格式菜单，点击展开字体大小菜单栏，依次选择字体大小，继续输入正文内容，检查<nodeName>节点的对应属性是否变为选中的字体");
            writemailPage.getViewElementNotNull(WriteMailPageElement.HTextMenuLbl).click();
            writemailPage.getViewElementNotNull(WriteMailPageElement.FontSizeLbl).click();
            // This first read is only used to fix the loop count. The menu is then closed again so
            // that each iteration can open it from the same closed state.
            ViewElement[] fontSizeOpts = writemailPage.getViewElements(WriteMailPageElement.FontSetOpt);
            writemailPage.getViewElementNotNull(WriteMailPageElement.FontSizeLbl).click();
        for(int i=0; i<fontSizeOpts.length; i++){
            writemailPage.getViewElementNotNull(WriteMailPageElement.FontSizeLbl).click();
            // The options are read again after reopening the menu, so the element clicked comes
            // from the menu that is open now.
            fontSizeOpts = writemailPage.getViewElements(WriteMailPageElement.FontSetOpt);
            // The pattern is greedy, so it runs from propertyName to the last semicolon in the
            // style. For example, with font-size and style "font-size: 16px;" the matched text is
            // the whole string.
            String propertyValue = TextMatch.getMatcher(propertyName+":(.)*;", fontSizeOpts[i].getProperty("style"));
            // This strips the name plus a colon and one space from the front, and the final
            // semicolon from the end. In the example the match is 16 characters long, so
            // substring(11, 15) leaves 16px. The offset expects exactly one space after the colon.
            propertyValue = propertyValue.substring(propertyName.length()+2, propertyValue.length()-1);
            fontSizeOpts[i].click();
                
            //输入文本内容，观察是否有对应字体大小节点
            writemailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
            writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
            ViewElement[] specifyNodes = writemailPage.searchViewElements(WriteMailPageElement.PreviewTxtMsg, nodeName);
            // The i-th span is expected to carry the i-th option's size, because each pass appends
            // text in a new size. The expected string is rebuilt in the same "name: value;" form
            // that the pattern matches.
            checker.checkEquals(propertyName+": "+propertyValue+";", TextMatch.getMatcher(propertyName+":(.)*;", specifyNodes[i].getProperty("style")));
            writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
        }
        stepEnd();

    }
    
    /**
     * Runs this test case on its own through the framework builder.
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new DisplayFontSize());
    }

}
