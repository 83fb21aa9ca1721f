/*
 * Drives the webmail enterprise disk UI as an organization administrator to check that switching
 * between thumbnail and detail views keeps folder and file listings visible. setUp reads the
 * account and file list from the Excel data row keyed by the class name, logs in and opens the
 * enterprise disk. runTest then creates three folders, uploads the files into the first one,
 * switches views at root and inside that folder, and deletes the folders; tearDown logs out. The
 * page objects fetched in setUp are shared with runTest, so setUp must run first, and each step
 * relies on the page the previous step left open.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.enterprisedisk.administratoropr;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.EnterpriseNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

public class ViewSwitching extends CmTestcase {
    private String userName;
    private String pwd;
    /**
     * Upload file names, one per comma-separated item in the data cell; each is expected to appear
     * in the first folder after upload.
     */
    private String[] fileName;
    private ViewObjects loginPage,indexPage,enterpriseDiskPage,personalDiskPage;
    private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

    /**
     * 用例基本信息
     * */
    protected void initInfo() {
        this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
                "qa_tester", "企业网盘---切换视图", CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_0, "xxxxx","TCM-xxx");
    }

    /**
     * 测试准备：
     * */
    protected void setUp() throws Exception {
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        userName = dr.getValue(this.getClass().getName(),"userName")+"@"+confItemsManager.getDefaultDomain();
        System.out.println(userName);
        pwd = dr.getValue(this.getClass().getName(),"pwd");
        // Split on commas without trimming, so a cell a.txt,b.txt yields two names, while a space
        // after a comma would stay part of the following name.
        fileName = dr.getValue(this.getClass().getName(),"fileName").split(",");
        loginPage = vPageFac.getLoginPage();
        indexPage = vPageFac.getIndexPage();
        enterpriseDiskPage = vPageFac.getEnterpriseNetDiskPage();
        personalDiskPage = vPageFac.getPersonalNetDiskPage();
        /**登录webmail*/
        stepStart("登录webmail");
        Logininterface.loginWebmail(loginPage,userName,pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
        /**进入企业网盘*/
        stepStart("进入企业网盘页面");
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        // The enterprise disk is reached through the module link on the personal disk page, which
        // the file icon leads to.
        personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
        stepEnd();
    }

    /**
     * 测试恢复
     * */
    protected void tearDown() throws Exception {
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }


    /**
     * 1.  组织组织员在根目录下创建若干文件夹
     * 2.  上传若干文件到第1个文件夹
     * 3.  在根目录下切换到缩略视图
     * 4.  组织组织员点击缩略图标，进入文件夹目录
     * 5.  在一级目录下切换回到详细视图
     * 6.  组织组织员删除所建目录，结束用例
     *
     * Expect ：
     * 1. 新建文件夹成功并显示
     * 2. 上传文件正常成功
     * 3. 切换到缩略视图的根目录能正常显示文件夹
     * 4. 显示文件夹目录下的文件
     * 5. 切换回到了详细视图的文件夹目录
     * 6. 删除成功
     *
     * */

    public void runTest() throws Exception{
        // Each name has its own numeric prefix because the three millisecond timestamps can be
        // equal; the timestamp suffix keeps names distinct between runs.
        String[] folderName ={"文件夹_01"+Long.toString(System.currentTimeMillis()),
                              "文件夹_02"+Long.toString(System.currentTimeMillis()),
                              "文件夹_03"+Long.toString(System.currentTimeMillis())
                             };

        /**组织组织员在根目录下创建若干文件夹*/
        stepStart("组织组织员在根目录下创建若干文件夹");
        // 连建3次文件夹
        for(int i=0; i<folderName.length; i++) {
            enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn).click();
            enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.CreateFolderBtn).click();
            enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit).setText(folderName[i]);
            enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
            // Checked inside the loop, so a failed creation is reported for that folder before the
            // next dialog opens.
            checker.checkEquals(true,enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName,folderName[i]).isDisplayed());
        }
        stepEnd();

        /**上传若干文件到第1个文件夹*/
        stepStart("上传若干文件到第1个文件夹");
        // The row's upload link targets the first folder without opening it, so the root listing
        // stays current for the view switch that follows.
        enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.UploadLnk,folderName[0]).click();
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.BigFileUploadButton).click();
        // Files come from the configured upload directory; the fixed waits give the upload time to
        // finish before the dialog is confirmed and before the listing is read.
        FileManager.fileUpload(confItemsManager.getUploadPath(),fileName);
        WaitManager.waitTime(3000L);
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
        WaitManager.waitTime(3000L);
        stepEnd();

        /**在根目录下切换到缩略视图*/
        stepStart("在根目录下切换到缩略视图");
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.SimpleViewBtn).click();
        // The screenshot is named after the test class.
        this.vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
        for(int i=0; i<folderName.length; i++)
            checker.checkEquals(true,enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileThumbnail.FileName,folderName[i]).isDisplayed());
        stepEnd();

        /**组织组织员点击缩略图标，进入文件夹目录*/
        stepStart("点击缩略图标，进入文件夹目录");
        // Opened through the thumbnail icon, so the checks below also confirm that the thumbnail
        // view carries over into the subfolder.
        enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileThumbnail.IconLnk,folderName[0]).click();
        for(int i=0; i<fileName.length; i++)
            checker.checkEquals(true,enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileThumbnail.FileName,fileName[i]).isDisplayed());
        stepEnd();

        /**在一级目录下切换回到详细视图*/
        stepStart("在一级目录下切换回到详细视图");
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DetatilViewBtn).click();
        WaitManager.waitTime(2000);
        // Once detail view is active, the thumbnail lookup for the first file must come back null;
        // the two-second wait gives the page time to redraw before this check.
        checker.checkEquals(null,enterpriseDiskPage.searchViewElementAllowNull(EnterpriseNetDiskPageElement.FileThumbnail.FileName,fileName[0]));
        for(int i=0; i<fileName.length; i++)
            checker.checkEquals(true,enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName  ,fileName[i]).isDisplayed());
        // Returns to root, still in detail view, so the folder checkboxes in the table rows can be
        // found for deletion.
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.GoUpBtn).click();
        stepEnd();

        /**删除所建目录，结束用例*/
        stepStart("删除所建目录");
        for(int i=0; i<folderName.length; i++)
            enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.Checkbox,folderName[i]).click();
        // All three folders are ticked first, so one delete and one confirmation remove them
        // together.
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DeleteBtn).click();
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
        stepEnd();
    }
    
    public static void main(String[] args) {
        // Runs this case on its own, outside a suite.
        CmTestBuilder.runSingleTestcase(new ViewSwitching());
    }
}
