/*
 * Uploads the data-driven list of files to the personal net-disk root and runs a quick search for
 * a keyword. It checks that only the files whose names contain the keyword are listed. It then
 * clicks the search-result back button and checks that the module title reads 个人网盘 again. setUp
 * reads the account and file names from the Excel data sheet keyed by this class name, calls
 * clearNetfolder, logs in and opens the net disk. runTest drives the page object that setUp stored
 * in netDiskPage, and tearDown logs out from a freshly fetched index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.netdisk;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

/**
 * 搜索之后返回正确显示
 * @Testcase  : 搜索之后返回
 */
public class GoBackAfterSearch extends CmTestcase {

    private String userName;
    private String pwd;
    /**
     * Raw comma-separated list from the data sheet; fileName holds its pieces in the same order,
     * and each piece is used both for the upload and for the per-file result check.
     */
    private String sFileName;
    /**
     * Matched case-sensitively as a substring of each file name by String.indexOf in runTest, so
     * it decides which files must appear in the search results and which must not.
     */
    private String sKeyword;
    private String[] fileName;
    private String[] filePath;
    //获得页面对象
    private ViewObjects loginPage, indexPage, netDiskPage;
    private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
                                          "tester01",
                                          "搜索之后返回",
                                          CmTestcaseInfo.Important.Common,
                                          CmTestcaseInfo.Version.XT5_0_0,
                                          "xxx",
                                          "TCM-761");
    }

    @Override
    protected void setUp() throws Exception {
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        // Only the local part comes from the sheet; the configured default domain is appended here
        // so login and clearNetfolder both receive the full address, e.g. user1 becomes user1@
        // followed by the domain.
        userName = dr.getValue(this.getClass().getName(), "userName") + "@" + confItemsManager.getDefaultDomain();
        pwd = dr.getValue(this.getClass().getName(), "pwd");
        sFileName = dr.getValue(this.getClass().getName(), "fileName");
        sKeyword = dr.getValue(this.getClass().getName(), "sKeyword");
        // 通过逗号分隔成数组
        fileName = sFileName.split(",");
        filePath = new String[fileName.length];
        for (int i = 0; i < fileName.length; i++) {
            // Each path is the upload directory string joined directly to the file name, with no
            // separator added between them.
            filePath[i] = confItemsManager.getUploadPath() + fileName[i];
        }

        // Called with the full address before any page is opened, so the net folder is handled
        // before the uploads in runTest.
        SystemUtensil.userutil.clearNetfolder(userName);
        // 登录Webmail
        stepStart("登录webmail");
        loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        // 获得首页界面
        indexPage = vPageFac.getIndexPage();
        stepEnd();

        // 进入网盘页面
        stepStart("进入网盘页面");
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        netDiskPage = vPageFac.getPersonalNetDiskPage();
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
        // 登出Webmail
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {
        // 上传若干文件到网盘根目录
        stepStart("上传若干文件到网盘根目录");
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
        // Receives the upload directory and the bare names; the two clicks above open the
        // large-file upload, and the fixed wait after it gives the upload time before the dialog's
        // OK button is clicked.
        FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
        WaitManager.waitTime(5000);
        // 上传文件弹出窗口，点击确定按钮
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
        stepEnd();

        // 输入关键字进行快速搜索
        stepStart("输入关键字进行快速搜索");
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.QuickSearchText).setText(sKeyword);
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.QuickSearchBtn).click();
        // Fixed wait after the search click so the result list has loaded before the screenshot
        // and the checks below.
        WaitManager.waitTime(3000);
        (vPageFac.getViewBrowser()).takeScreenShot(this.getClass().getName());
        stepEnd();

        // Check搜索结果
        stepStart("Check搜索结果");
        for (int i = 0; i < fileName.length; i++) {
            // Example with keyword "doc": "report.doc" gives pos 2, so its link must be found and
            // displayed; "a.txt" gives -1, so the AllowNull lookup must return null.
            int pos = fileName[i].indexOf(sKeyword);
            if (-1 == pos) {
                // 名称不包含关键字的文件应该显示不出来
                checker.checkEquals(null, netDiskPage.searchViewElementAllowNull(PersonalNetDiskPageElement.File.nameLink, fileName[i]));
            } else {
                // 名称包含关键字的文件显示出来
                checker.checkEquals(true, netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.nameLink, fileName[i]).isDisplayed());
            }
        }
        stepEnd();

        // 点击返回按钮并Check是否返回成功
        stepStart("点击返回按钮并Check是否返回成功");
        // Leaving the search results should restore the normal listing, which is confirmed by the
        // module title text after surrounding whitespace is trimmed.
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.SearchResGoBackBtn).click();
        (vPageFac.getViewBrowser()).takeScreenShot(this.getClass().getName());
        // 个人网盘
        checker.checkEquals("个人网盘", (netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleTitle).getText()).trim());
        stepEnd();
    }

    public static void main(String[] args)
    {        
        // Runs this case on its own through the test builder rather than as part of a suite.
        CmTestBuilder.runSingleTestcase(new GoBackAfterSearch());
    }

}
