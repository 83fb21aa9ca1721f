/*
 * Checks, through the webmail enterprise disk UI, that a user added to a folder's access list can
 * download the folder as a zip and fetch single files from its subfolder. setUp reads the
 * administrator, accessor and file list from the Excel row keyed by the class name, prepares an
 * empty per-class download directory, logs the administrator in and opens the enterprise disk.
 * runTest builds a folder with one subfolder and uploads the same files into both. It then adds
 * the accessor to the folder's access list and switches the browser session to the accessor to
 * download and verify. Finally it logs the administrator back in to delete the folder, so after a
 * full run tearDown logs out the administrator.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.enterprisedisk.generaluseropr;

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

import java.io.File;

public class DownloadRightsOnly extends CmTestcase {
    /**
     * accessor is the second account; downloadPath is the per-class folder where downloads are
     * saved and checked.
     */
    private String userName,pwd,fileName[],accessor,downloadPath;
    private ViewObjects loginPage,indexPage,enterpriseDiskPage,personalDiskPage;
    private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

    /**
     * 用例基本信息
     * */
    protected void initInfo() {
        this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_tester","企业网盘---被授予下载权限的用户，下载网盘文件",
                CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_0,"xxxxx","TCM-xxx");
    }

    /**
     * 测试准备：
     * */
    protected void setUp() throws Exception {
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        userName = dr.getValue(this.getClass().getName(),"userName")+"@"+confItemsManager.getDefaultDomain();
        System.out.println(userName);
        pwd = dr.getValue(this.getClass().getName(),"pwd");
        fileName = dr.getValue(this.getClass().getName(),"fileName").split(",");
        // Built like userName, with the default domain appended; the accessor later logs in with
        // the same pwd, so both accounts must share that password.
        accessor = dr.getValue(this.getClass().getName(),"accessor")+"@"+confItemsManager.getDefaultDomain();
        // The class name is appended as a subfolder with a trailing backslash, e.g. a base D:\dl\
        // gives D:\dl\ plus the class name plus \; the zip path built later by plain concatenation
        // relies on that trailing separator.
        downloadPath = confItemsManager.getDownloadPath()+this.getClass().getName()+"\\";
        File path = new File(downloadPath);
        if(!path.exists()){
            // mkdir creates only the last directory, so the configured base download path must
            // already exist; an existing folder is emptied instead, so the existence checks below
            // cannot pass on files from an earlier run.
            path.mkdir();
        }else{
            FileManager.clearFolder(downloadPath);
        }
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
     * 1.  组织管理员在根目录下创建文件夹
     * 2.  在文件夹下创建二级目录
     * 3.  在一级、二级文件夹下分别上传若干文件
     * 4.  在一级目录文件夹中，给其他用户设置下载权限
     * 5.  登录被授权用户，下载企业网盘一级目录
     * 6.  被授权用户下载二级目录下的文件
     * 7.  登录组织管理员，清理所建文件夹，结束用例
     * Expect ：
     * 1. 文件夹创建成功并显示
     * 2. 二级文件夹创建成功并显示
     * 3. 上传文件成功
     * 4. 其他用户成功获授权
     * 5. 下载目录成功，压缩包包含所有上传的文件和二级目录
     * 6. 下载成功
     * 7. 删除成功
     *
     * */
    public void runTest() throws Exception{
        // Both names use the same timestamp pattern but differ by prefix, so they stay distinct
        // even when the two calls return the same millisecond.
        String folderName = "文件夹01_"+Long.toString(System.currentTimeMillis());
        String subFolderName = "文件夹001_"+Long.toString(System.currentTimeMillis());

        /**组织管理员在根目录下创建文件夹*/
        stepStart("组织组织员在根目录下创建文件夹");
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn).click();
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.CreateFolderBtn).click();
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit).setText(folderName);
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
        checker.checkEquals(true,enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName,folderName).isDisplayed());
        stepEnd();

        /**在文件夹下创建二级目录*/
        stepStart("组织管理员创建二级文件夹");
        // Clicking the folder name opens it, so the subfolder is created one level down; GoUpBtn
        // below returns to root.
        enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName,folderName).click();
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn).click();
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.CreateFolderBtn).click();
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit).setText(subFolderName);
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
        checker.checkEquals(true,enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName,subFolderName).isDisplayed());
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.GoUpBtn).click();
        stepEnd();

        /**在一级文件夹下上传若干文件*/
        stepStart("在一级文件夹下上传若干文件");
        // Reopened from root, so the upload lands in the first-level folder, whose listing also
        // shows the subfolder row used next.
        enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName,folderName).click();
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.UploadBtn).click();
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.BigFileUploadButton).click();
        FileManager.fileUpload(confItemsManager.getUploadPath(),fileName);
        WaitManager.waitTime(3000L);
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
        WaitManager.waitTime(3000L);
        stepEnd();

        /**在二级文件夹下上传若干文件*/
        stepStart("在二级文件夹下上传若干文件");
        // Entered from inside the first-level folder, so the same files are uploaded a second
        // time, one level deeper.
        enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName,subFolderName).click();
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.UploadBtn).click();
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.BigFileUploadButton).click();
        FileManager.fileUpload(confItemsManager.getUploadPath(),fileName);
        WaitManager.waitTime(3000L);
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
        WaitManager.waitTime(3000L);
        // Two levels up to get back to root, where the folder row with its access link is listed.
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.GoUpBtn).click();
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.GoUpBtn).click();
        stepEnd();

        /**在一级目录文件夹中，给其他用户设置下载权限*/
        stepStart("组织管理员授权其他用户对一级文件夹具有下载权限");
        enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.AccessAuthorityLnk,folderName).click();
        // The full accessor address is entered and added to the list before OK saves the access
        // setting.
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.UserTxt).setText(accessor);
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.AddToListBtn).click();
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.OkBtn).click();
        stepEnd();

        /**登陆被授权用户的webmail，下载企业网盘的一级目录*/
        stepStart("登陆被授权用户的webmail，下载企业网盘的一级目录");
        // Opening the webmail home and logging in again switches the session to the accessor; the
        // waits give the page time before the next action.
        WaitManager.waitTime(5000L);
        vPageFac.getViewBrowser().open("http://"+confItemsManager.getServerAddress()+confItemsManager.getWebmailHome());
        WaitManager.waitTime(3000L);
        Logininterface.loginWebmail(loginPage,accessor,pwd,LoginPageElement.XT5StyleLnk);
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
        // The folder is selected by its checkbox at root, so Download fetches the whole folder,
        // expected as the folder name plus .zip.
        enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.Checkbox,folderName).click();
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DownloadBtn).click();
        String packageName = folderName+".zip";
        FileManager.fileDownload(downloadPath,packageName);
        WaitManager.waitTime(8000);
        // The archive must exist after the eight-second wait.
        File file = new File(downloadPath,packageName);
        checker.checkEquals(true,file.exists());
        // 每个文件在一级和二级目录中各有一份
        for(int i=0; i<fileName.length;i++){
            checker.checkEquals(2,FileManager.isFileInZip(fileName[i],downloadPath+packageName));
        }
        // The subfolder name must be counted once, showing that the second level is packed inside
        // the archive.
        checker.checkEquals(1,FileManager.isFileInZip(subFolderName,downloadPath+packageName));
        stepEnd();

        /**被授权用户下载二级目录下的文件*/
        stepStart("被授权用户下载二级目录下的文件");
        // After the zip download the listing is still at root, so the accessor opens the folder
        // and then its subfolder.
        enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName,folderName).click();
        enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName,subFolderName).click();
        // Only the first two names are downloaded, so the data cell must list at least two files
        // or fileName[1] is out of range.
        for(int i=0; i<2; i++){
            enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.DownloadLnk, fileName[i]).click();
            // Each file is saved by name into downloadPath and checked after the loop; the
            // four-second wait per file gives the download time to complete.
            FileManager.fileDownload(downloadPath, fileName[i]);
            WaitManager.waitTime(4000L);
        }
        for(int i=0; i<2; i++)
            checker.checkEquals(true,new File(downloadPath,fileName[i]).exists());
        stepEnd();

        /**登录组织管理员webmail，删除所建文件夹*/
        stepStart("登录组织管理员webmail，删除所建文件夹，避免干扰其他用例");
        WaitManager.waitTime(5000L);
        // Same session switch as before, back to the administrator who created the folder.
        vPageFac.getViewBrowser().open("http://"+confItemsManager.getServerAddress()+confItemsManager.getWebmailHome());
        WaitManager.waitTime(3000L);
        Logininterface.loginWebmail(loginPage,userName,pwd, LoginPageElement.XT5StyleLnk);
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
        // Only the first-level folder is selected; the subfolder and the uploaded files sit inside
        // it.
        enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.Checkbox,folderName).click();
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DeleteBtn).click();
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
        stepEnd();
    }

    public static void main(String[] args) {
        // Runs this case on its own, outside a suite.
        CmTestBuilder.runSingleTestcase(new DownloadRightsOnly());
    }
}
