/*
 * Tests the per-file delete links of the webmail transfer station. setUp loads the credentials,
 * the file list and one expected dialog text per file. runTest logs in, uploads the files, and for
 * each file first cancels and then confirms a deletion through that file's own link; tearDown logs
 * out. dialogMsg is built with the same indexes as aFilesName, so both loops pair dialogMsg[i]
 * with aFilesName[i]. The cancel pass has to leave every file in place, because the confirm pass
 * looks each one up again by name.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.transferstation;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.TransferStationPageElement;

/**
 * 文件中转站_功能链接删除功能测试
 */

public class DeleteLink extends CmTestcase {
    // 用户名
    private String userName;
    // 用户域
    private String domain;
    // 用户密码
    private String pwd;
    // 上传的文件名
    private String[] aFilesName;
    // 上传文件所在路径
    private String sFilePath;
    // 删除确认框的提示信息
    private String[] dialogMsg;
    // 删除成功的提示信息
    private String infoSuccess;

    /**
     * Registers the case's class name, description and priority with the framework.
     */
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
                "文件中转站_功能链接删除功能测试",
                CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-824");
    }

    @Override
    protected void setUp() throws Exception {
        // Data values are keyed by this class's fully qualified name, so the Excel sheet needs
        // entries under that name.
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        // 获取登录用户名
        domain = settingsItemsManager.getDefaultDomain();
        // The login is the data-sheet user joined to the configured default domain with "@".
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        // 获取登录密码
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        // 获取文件名称
        aFilesName = dataDriver.getValue(this.getClass().getName(), "fileName").split(",");
        // 获取文件路径
        SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
        // The configured upload folder is later passed to FileManager.fileUpload with every name
        // from the comma-split fileName entry.
        sFilePath = setItemsManager.getUploadPath();
        // 获取删除确认框的提示信息，将占位符替换为各文件名
        dialogMsg = new String[aFilesName.length];
        for (int i = 0; i < aFilesName.length; i++) {
            // Each entry is the dialogMsg template with every "@@@" replaced by that file's name;
            // for example template "delete @@@?" and file "a.txt" give "delete a.txt?". replaceAll
            // reads its first argument as a regex and the name as a replacement string, so a "$"
            // or "\" in a name is treated as a replacement escape.
            dialogMsg[i] = dataDriver.getValue(this.getClass().getName(), "dialogMsg").replaceAll("@@@", aFilesName[i]);
        }
        // 获取删除成功的提示信息
        infoSuccess = dataDriver.getValue(this.getClass().getName(), "infoSuccess");
    }

    @Override
    protected void tearDown() throws Exception {
        // Logs out through the index page object once runTest ends.
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {
        stepStart("登录webmail");
        ViewObjects loginPage = vPageFac.getLoginPage();
        // Logs in with the full user@domain name and the XT5StyleLnk option.
        Logininterface.loginWebmail(loginPage, userName, pwd,
                LoginPageElement.XT5StyleLnk);
        stepEnd();

        stepStart("进入文件中转站");
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk).click();
        // This page object is fetched once and reused by the upload step and both delete loops.
        ViewObjects transferStationPage = vPageFac.getTransferStationPage();
        stepEnd();

        stepStart("上传文件");

        // 单击上传按钮
        transferStationPage.getViewElementNotNull(TransferStationPageElement.UploadBtn).click();
        // 选择上传文件
        transferStationPage.getViewElementNotNull(TransferStationPageElement.FileChooseBtn).click();
        // The chooser is opened first and FileManager then gets the upload folder and all names,
        // after which the progress dialog is confirmed.
        FileManager.fileUpload(sFilePath, aFilesName);
        // 上传进度弹出框中点击“确定”
        transferStationPage.getViewElementNotNull(TransferStationPageElement.TransDialogOKBtn).click();
        stepEnd();

        // Links and rows are found by file name rather than by position, so the loop needs no
        // assumption about the order of the rows.
        stepStart("依次点击文件的删除链接，取消删除");
        // The cancel pass compares the dialog with the per-file dialogMsg[i], as the confirm pass
        // below does. The two passes expect the same text for the same
        // dialog.
        for (int i = 0; i < aFilesName.length; i++) {
            // 点击删除链接
            transferStationPage.searchViewElementNotNull(TransferStationPageElement.DeleteLnk, aFilesName[i]).click();
            // 进入删除确认框
            checker.checkEquals(true, transferStationPage
                    .getViewElementNotNull(TransferStationPageElement.SystemDialog).isDisplayed());
            // 检测删除确认框的提示内容
            checker.checkEquals(dialogMsg[i], transferStationPage
                    .getViewElementNotNull(TransferStationPageElement.DialogMsgTxtMsg).getText());
            // 点击取消按钮
            transferStationPage.getViewElementNotNull(TransferStationPageElement.DialogCancelBtn).click();
            // 不包含提示信息
            checker.checkNull(transferStationPage
                    .getViewElementAllowNull(TransferStationPageElement.InfoPanelTxtMsg));
            // 验证文件未被删除
            checker.checkEquals(true, transferStationPage
                    .searchViewElementNotNull(TransferStationPageElement.FileNameByNameCol, aFilesName[i])
                    .isDisplayed());
        }
        // Every file must still be listed at this point for the confirm pass to find its delete
        // link.
        stepEnd();

        stepStart("依次点击文件的删除链接，确认删除，检测相关内容");
        // Each deletion may move the rows that remain, but the next file is still found by its
        // name.
        for (int i = 0; i < aFilesName.length; i++) {
            // 点击删除链接
            transferStationPage.searchViewElementNotNull(TransferStationPageElement.DeleteLnk, aFilesName[i]).click();
            // 进入删除确认框
            checker.checkEquals(true, transferStationPage
                    .getViewElementNotNull(TransferStationPageElement.SystemDialog).isDisplayed());
            // 检测删除确认框的提示内容
            checker.checkEquals(dialogMsg[i], transferStationPage
                    .getViewElementNotNull(TransferStationPageElement.DialogMsgTxtMsg).getText());
            // 点击“确定”按钮
            transferStationPage.getViewElementNotNull(TransferStationPageElement.DialogOKBtn).click();
            // 删除成功提示
            checker.checkEquals(true, transferStationPage.getViewElementNotNull(
                    TransferStationPageElement.InfoPanelTxtMsg).isDisplayed());
            // infoSuccess is a single text shared by all files, unlike the per-file dialog text.
            checker.checkEquals(infoSuccess, transferStationPage.getViewElementNotNull(
                    TransferStationPageElement.InfoPanelTxtMsg).getText());
            // 验证文件是否真正被删除
            checker.checkNull(transferStationPage.searchViewElementAllowNull(
                    TransferStationPageElement.FileNameByNameCol, aFilesName[i]));
            // The panel is closed on each iteration so it is no longer open when the next file's
            // delete link is clicked.
            transferStationPage.getViewElementNotNull(TransferStationPageElement.InfoPanelCloseBtn).click();
        }
        stepEnd();
    }

    public static void main(String[] args) {
        // Runs only this case through CmTestBuilder.
        CmTestBuilder.runSingleTestcase(new DeleteLink());
    }

}
