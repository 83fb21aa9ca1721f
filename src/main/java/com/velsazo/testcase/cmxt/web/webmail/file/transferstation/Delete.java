/*
 * Drives a delete-button test on the webmail transfer station. setUp reads the login, the file
 * list and the expected dialog and success texts from the Excel data driver and settings. runTest
 * logs in, uploads every listed file, deletes the first file alone, then selects the rest to
 * cancel once and confirm once, and tearDown logs out. The framework's call order matters: runTest
 * uses the fields setUp fills, and each step between stepStart and stepEnd relies on the page
 * state the step before it left. The multi-file steps act only on names from index 1 on, so with a
 * single name their loops do nothing.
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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.TransferStationPageElement;

/**
 * 文件中转站_工具栏删除按钮功能测试
 */
public class Delete extends CmTestcase {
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
    private String dialogMsg;
    // 删除成功的提示信息
    private String infoSuccess;

    /**
     * Registers this case's class name, description and priority with the framework through
     * testcaseInfo.
     */
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
                "文件中转站_工具栏删除按钮功能测试",
                CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-817");
    }

    @Override
    protected void setUp() throws Exception {
        // Every data value below is looked up by this class's fully qualified name plus a key, so
        // the Excel sheet needs entries under that name.
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        // 获取登录用户名
        domain = settingsItemsManager.getDefaultDomain();
        userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        // 获取登录密码
        pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        // 获取文件名称
        aFilesName = dataDriver.getValue(this.getClass().getName(), "fileName").split(",");
        // 获取文件路径
        SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
        // This upload folder is later passed to FileManager.fileUpload with the names split from
        // fileName; split(",") keeps surrounding spaces, so "a.txt, b.txt" would yield " b.txt".
        sFilePath = setItemsManager.getUploadPath();
        // 获取删除确认框内的文本信息
        dialogMsg = dataDriver.getValue(this.getClass().getName(), "dialogMsg");
        // 获取删除成功的提示信息
        infoSuccess = dataDriver.getValue(this.getClass().getName(), "infoSuccess");
    }

    @Override
    protected void tearDown() throws Exception {
        // Logs out through the index page object after runTest has finished.
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {
        // Logs in with the full user@domain name and the LoginPageElement.XT5StyleLnk option.
        stepStart("登录webmail");
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd,
                LoginPageElement.XT5StyleLnk);
        stepEnd();

        stepStart("进入文件中转站");
        ViewObjects indexPage = vPageFac.getIndexPage();
        // The file icon is clicked and then sent Esc on the same element before the net-disk page
        // object is fetched.
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk).click();
        // This transfer-station page object is fetched once and reused by every later step.
        ViewObjects transferStationPage = vPageFac.getTransferStationPage();
        stepEnd();

        stepStart("上传文件");
        // 跳回个人网盘页面，再点击“文件中转站”模块
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.PersonalDiskLnk).click();
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk).click();

        // 单击上传按钮
        transferStationPage.getViewElementNotNull(TransferStationPageElement.UploadBtn).click();
        // 选择上传文件
        transferStationPage.getViewElementNotNull(TransferStationPageElement.FileChooseBtn).click();
        // The chooser is opened first and FileManager then receives the upload folder and all
        // names at once; the progress dialog is confirmed next.
        FileManager.fileUpload(sFilePath, aFilesName);
        // 上传进度弹出框中点击“确定”
        transferStationPage.getViewElementNotNull(TransferStationPageElement.TransDialogOKBtn).click();
        stepEnd();

        stepStart("默认不勾选文件情况下，工具栏中的删除按钮不显示");
        // While nothing is checked, DeleteBtn must still be found by getViewElementNotNull but
        // report that it is not displayed.
        checker.checkEquals(false, transferStationPage.getViewElementNotNull(TransferStationPageElement.DeleteBtn).isDisplayed());
        stepEnd();

        // Only aFilesName[0] is checked, found by its name in the checkbox column, and its
        // deletion is confirmed after the dialog text is compared with dialogMsg.
        stepStart("选中单个文件，点击工具栏中的删除按钮，确认删除");
        // 勾选文件
        transferStationPage.searchViewElementNotNull(
                TransferStationPageElement.fileTbl.checkboxCol.checkbox,
                aFilesName[0]).click();
        // 单击删除按钮
        transferStationPage.getViewElementNotNull(TransferStationPageElement.DeleteBtn).click();
        // 进入删除确认框
        checker.checkEquals(true, transferStationPage
                .getViewElementNotNull(TransferStationPageElement.SystemDialog).isDisplayed());

        // 检测删除确认框的提示内容
        checker.checkEquals(dialogMsg, transferStationPage
                .getViewElementNotNull(TransferStationPageElement.DialogMsgTxtMsg).getText());
        // 点击确定按钮
        transferStationPage.getViewElementNotNull(TransferStationPageElement.DialogOKBtn).click();

        // 删除成功提示
        checker.checkEquals(true, transferStationPage.getViewElementNotNull(
                TransferStationPageElement.InfoPanelTxtMsg).isDisplayed());
        // After the confirm, the info panel must be visible and show exactly infoSuccess.
        checker.checkEquals(infoSuccess, transferStationPage.getViewElementNotNull(
                TransferStationPageElement.InfoPanelTxtMsg).getText());
        // 验证文件是否真正被删除
        ViewElement fileRow = transferStationPage.searchViewElementAllowNull(
                TransferStationPageElement.fileTbl.fileNameCol.fileName,
                Integer.toString(aFilesName.length));
        // The lookup key is the file count as text; with 3 files it is "3", and after the first
        // file's deletion searchViewElementAllowNull must return null for that key.
        checker.checkNull(fileRow);
        // Closing the panel here keeps it from still being present when the cancel step below
        // expects getViewElementAllowNull(InfoPanelTxtMsg) to return null.
        transferStationPage.getViewElementNotNull(TransferStationPageElement.InfoPanelCloseBtn).click();
        stepEnd();

        // Index 0 no longer exists on the page, which is why every loop from here on starts at 1.
        setRemark("此处开始需注意，由于上一个步骤中删除了第一个文件，以下操作均从第二个文件开始");
        stepStart("选中多个文件，点击工具栏中的删除按钮，取消删除");
        // Checks each remaining file by name; the matching loop at the end of this step clicks the
        // same boxes again to clear them, so the confirm step starts with nothing selected.
        for (int i = 1; i < aFilesName.length; i++) {
            transferStationPage.searchViewElementNotNull(
                    TransferStationPageElement.fileTbl.checkboxCol.checkbox,
                    aFilesName[i]).click();
        }
        // 点击删除按钮
        transferStationPage.getViewElementNotNull(TransferStationPageElement.DeleteBtn).click();
        // 进入删除确认框
        checker.checkEquals(true, transferStationPage
                .getViewElementNotNull(TransferStationPageElement.SystemDialog).isDisplayed());
        // 检测删除确认框的提示内容
        checker.checkEquals(dialogMsg, transferStationPage
                .getViewElementNotNull(TransferStationPageElement.DialogMsgTxtMsg).getText());
        // 点击取消按钮
        transferStationPage.getViewElementNotNull(TransferStationPageElement.DialogCancelBtn).click();
        // 不包含提示信息
        checker.checkNull(transferStationPage
                .getViewElementAllowNull(TransferStationPageElement.InfoPanelTxtMsg));
        // 验证文件未被删除
        for (int i = 1; i < aFilesName.length; i++) {
            // The row key is aFilesName.length - i; with 3 files, file 1 is looked up at "2" and
            // file 2 at "1", and each row's text must equal that file's name.
            fileRow = transferStationPage.searchViewElementNotNull(
                    TransferStationPageElement.fileTbl.fileNameCol.fileName,
                    Integer.toString(aFilesName.length - i));
            checker.checkEquals(true, fileRow.isDisplayed());
            checker.checkEquals(aFilesName[i], fileRow.getText());

        }
        // 取消勾选
        for (int i = 1; i < aFilesName.length; i++) {
            // Clicking each checkbox a second time clears the selection made at the start of this
            // step.
            transferStationPage.searchViewElementNotNull(
                    TransferStationPageElement.fileTbl.checkboxCol.checkbox,
                    aFilesName[i]).click();
        }
        stepEnd();

        stepStart("选中多个文件，点击工具栏中的删除按钮，确认删除");
        // Re-checks the files cleared at the end of the cancel step so that one dialog and one
        // confirm cover all of them.
        for (int i = 1; i < aFilesName.length; i++) {
            transferStationPage.searchViewElementNotNull(
                    TransferStationPageElement.fileTbl.checkboxCol.checkbox,
                    aFilesName[i]).click();
        }
        // 点击删除按钮
        transferStationPage.getViewElementNotNull(TransferStationPageElement.DeleteBtn).click();
        // 进入删除确认框
        checker.checkEquals(true, transferStationPage
                .getViewElementNotNull(TransferStationPageElement.SystemDialog).isDisplayed());
        // 检测删除确认框的提示内容
        checker.checkEquals(dialogMsg, transferStationPage
                .getViewElementNotNull(TransferStationPageElement.DialogMsgTxtMsg).getText());
        // 点击“确定”按钮
        transferStationPage.getViewElementNotNull(TransferStationPageElement.DialogOKBtn).click();
        // 删除成功提示
        checker.checkEquals(true, transferStationPage.getViewElementNotNull(
                TransferStationPageElement.InfoPanelTxtMsg).isDisplayed());
        // One shared infoSuccess text is expected whether one file or several were deleted.
        checker.checkEquals(infoSuccess, transferStationPage.getViewElementNotNull(
                TransferStationPageElement.InfoPanelTxtMsg).getText());
        // 验证文件是否真正被删除
        for (int i = 1; i < aFilesName.length; i++) {
            // Uses the same row keys as the cancel step, and each must now return null.
            fileRow = transferStationPage.searchViewElementAllowNull(
                    TransferStationPageElement.fileTbl.fileNameCol.fileName,
                    Integer.toString(aFilesName.length - i));
            checker.checkNull(fileRow);
        }
        stepEnd();
    }

    /**
     * Runs only this case through CmTestBuilder.
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new Delete());
    }

}
