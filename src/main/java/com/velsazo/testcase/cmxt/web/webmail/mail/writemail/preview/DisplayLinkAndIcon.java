/*
 * Checks that a hyperlink inserted in the compose page opens its address from the preview, while
 * the preview's own icons do not navigate. The constructor fixes the link text and address, and
 * setUp only logs in. runTest inserts the link through the add-link dialog and opens the preview.
 * It then checks that both icons keep a "#" href, before and after ExchangeIcon is clicked, and
 * that the anchor's text and href match the inserted values. Next it clicks the link, checks the
 * new window's address and returns to the original window. Finally it clears the body and checks
 * that the preview holds no anchor.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.preview;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * 
 *             <p>description:     验证点击正文中的链接能生效，检查icon不能生效</p>  
 */
public class DisplayLinkAndIcon extends CmTestcase{
    
    /**
     * url_name and url are set once in the constructor and reused both for typing into the dialog
     * and as the expected values in the checks.
     */
    private String userName,pwd,url_name,url;    
    private ViewObjects loginPage, indexPage, writemailPage;
    /**
     * The link text and address are hard-coded here instead of read from the data sheet, so only
     * the user name and password come from Excel.
     */
    public DisplayLinkAndIcon(){
        this.url_name = "超链接_test";
        this.url = "http://links.sample.example/";
    }
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tc_author", "写信预览--点击正文中的链接能生效，点击icon不能生效", CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_4, "", "TCM-xxx");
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
        stepEnd();
        
        stepStart("登录webmail");
            Logininterface.loginWebmail(loginPage,userName, pwd, LoginPageElement.XT5StyleLnk);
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
        stepStart("进入写信页，添加超链接");
            // Unlike the other preview tests, the compose page is opened here rather than in
            // setUp. The link must be added to a fresh, empty body.
            indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
            writemailPage.getViewElementNotNull(WriteMailPageElement.HAddLinkLbl).click();
            writemailPage.getViewElementNotNull(WriteMailPageElement.AddLnkInfoTxt).setText(url_name);
            writemailPage.getViewElementNotNull(WriteMailPageElement.AddLnkTxt).setText(url);        
            writemailPage.getViewElementNotNull(WriteMailPageElement.AddLnkOKBtn).click();
        stepEnd();
        
        stepStart("点击预览，并检查Icon");
            writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
            // An href containing "#" means the icon points at an in-page anchor, not at another
            // address. The checks after each ExchangeIcon click show that clicking leaves both
            // icons in that state.
            checker.checkEquals(true, writemailPage.getViewElementNotNull(WriteMailPageElement.ExchangeIcon).getProperty("href").contains("#"));
            writemailPage.getViewElementNotNull(WriteMailPageElement.ExchangeIcon).click();
            checker.checkEquals(true, writemailPage.getViewElementNotNull(WriteMailPageElement.ExchangeIcon).getProperty("href").contains("#"));
            checker.checkEquals(true, writemailPage.getViewElementNotNull(WriteMailPageElement.NewWindowIcon).getProperty("href").contains("#"));
            // ExchangeIcon is clicked a second time, and NewWindowIcon is checked again after it,
            // so both icon states are covered.
            writemailPage.getViewElementNotNull(WriteMailPageElement.ExchangeIcon).click();
            checker.checkEquals(true, writemailPage.getViewElementNotNull(WriteMailPageElement.NewWindowIcon).getProperty("href").contains("#"));
        stepEnd();
        
        stepStart("点击超链接，检查新tab中的链接地址");
            // The first anchor in the preview body must show the text typed into the dialog. The
            // next line checks that its href equals url exactly.
            checker.checkEquals(url_name, writemailPage.searchViewElementNotNull(WriteMailPageElement.PreviewTxtMsg, "a").getText());
            checker.checkEquals(url, writemailPage.searchViewElementNotNull(WriteMailPageElement.PreviewTxtMsg, "a").getProperty("href"));
        stepEnd();
        
        stepStart("点击超链接，查看新窗口跳转的链接地址");
            writemailPage.searchViewElementNotNull(WriteMailPageElement.PreviewTxtMsg, "a").click();
            // The link opens in a separate window, so focus must move there before the browser
            // location is read.
            vPageFac.getViewBrowser().switchToNewWindow();
            // The new window's location must equal url character for character.
            checker.checkEquals(url, vPageFac.getViewBrowser().currentLocation());
        stepEnd();
        
        stepStart("关闭新窗口");
            // The new window is closed first, then focus goes back to the first window. Otherwise
            // the following preview and compose elements would be looked up in a closed window.
            vPageFac.getViewBrowser().close();
            vPageFac.getViewBrowser().switchToOriginWindow();
            writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
        stepEnd();
        
        stepStart("删除正文中的链接并预览");
            // Clearing the body removes the inserted link, so the next preview must find no anchor
            // at all.
            writemailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).setText("");
            writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
            checker.checkNull(writemailPage.searchViewElementAllowNull(WriteMailPageElement.PreviewTxtMsg, "a"));
            writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
        stepEnd();

    }
    
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new DisplayLinkAndIcon());
    }

}
