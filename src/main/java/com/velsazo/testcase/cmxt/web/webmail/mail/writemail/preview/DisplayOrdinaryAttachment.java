/*
 * Checks that ordinary attachments show in the compose-page preview as they are uploaded, removed
 * and re-added from the file center. setUp logs in, opens the compose page and uploads the
 * comma-separated files named in the data sheet. runTest previews them, then sends the mail to the
 * same user's address so the files reach the file center. It then reopens the compose page, adds
 * them from that center and previews again. After that it deletes each file, checks they are gone,
 * and re-adds and checks them once more. The two preview helpers and the file-center helper all
 * work on the shared ordinaryFiles list.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.preview;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * 
 *             <p>description:    写信预览中展示普通附件（被测的附件不超过14m）</p>  
 */
public class DisplayOrdinaryAttachment extends CmTestcase {
    
    private String userName,pwd,domain;       
    /**
     * This list comes from one data-sheet cell split on commas. Spaces around names are kept, and
     * every helper matches table rows by these exact strings.
     */
    private String[] ordinaryFiles;
    private ViewObjects loginPage, indexPage, writemailPage;
    /**
     * The shared settings instance supplies the default mail domain and the local folder that
     * uploads are read from.
     */
    private SettingsItemsManager confItemsManager = SettingsItemsSingleton
            .getInstance();
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tc_author", "写信预览--普通附件（被测的附件不超过14m）", CmTestcaseInfo.Important.Common,CmTestcaseInfo.Version.XT5_0_4, "", "TCM-xxx");
    }

    @Override
    protected void setUp() throws Exception {
        loginPage = vPageFac.getLoginPage();
        indexPage = vPageFac.getIndexPage();
        writemailPage = vPageFac.getWriteMailPage();
        
        stepStart("get userName and pwd from TestcaseData.xlsx");
            DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
            userName = dd.getValue(this.getClass().getName(), "userName");
            domain = confItemsManager.getDefaultDomain();
            pwd = dd.getValue(this.getClass().getName(), "pwd");
            ordinaryFiles = dd.getValue(this.getClass().getName(), "ordinaryFiles").split(",");
        stepEnd();
        
        stepStart("登录webmail");
            Logininterface.loginWebmail(loginPage,userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
        
        stepStart("写信页添加普通附件");
            //写信页添加普通附件
            indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
            // Each name in ordinaryFiles is uploaded from the configured upload path through the
            // compose page's attachment input.
            FileManager.fileUpload(writemailPage,WriteMailPageElement.AddAttachInput,confItemsManager.getUploadPath(),ordinaryFiles);
            // A fixed three-second pause gives the uploads time to finish before runTest opens the
            // preview. Larger files may need longer.
            WaitManager.waitTime(3000L);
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
        stepStart("预览并检查元素");
            previewAndCheckExits();
        stepEnd();
        
        stepStart("成功发信后重新进入写信页");
            writemailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
            // The mail goes to userName@domain, so its attachments land in the file center module
            // that addOrdinaryFilesFromCenter reads from.
            writemailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(userName + "@" + domain);
            writemailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
            writemailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).addText("test_DisplayAttachment");
            writemailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText("test");
            writemailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
        stepEnd();
        
        stepStart("从文件中心添加来往附件，并预览");
            // Sending leaves the compose page, so it has to be opened again before files can be
            // added from the center.
            indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
            addOrdinaryFilesFromCenter();
            previewAndCheckExits();
        stepEnd();
        
        stepStart("逐个删除附件，并预览");
            setRemark("测试本用例时，注意运行过程中（特别是在chrome上运行），鼠标不能在浏览器区域，否则焦点容易移位而导致运行失败！");
            for(String fileName : ordinaryFiles){
                //先将鼠标移到附件行上，再点击删除链接
                writemailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachRow, fileName).moveToElement();
                writemailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.DelLnkCol, fileName).click();
            }      
            previewAndCheckNotExits();
        stepEnd();
        
        stepStart("重新添加附件，并预览");
            addOrdinaryFilesFromCenter();
            previewAndCheckExits();
        stepEnd();
    }
    
    /**
     * <p>description:  从文件中心添加来往附件</p>
     */
    protected void addOrdinaryFilesFromCenter(){
        // The dialog is opened through the attachment menu and the file-center link, then narrowed
        // to the module named 来往附件.
        writemailPage.getViewElementNotNull(WriteMailPageElement.AddAttachMnsLlb).click();
        writemailPage.getViewElementNotNull(WriteMailPageElement.AddFromFileCenterLnk).click();
        writemailPage.searchViewElementNotNull(WriteMailPageElement.FileCenterModuleLlb, "来往附件").click();
        for(String fileName : ordinaryFiles){
            // A file missing from the module is skipped here without failing. It is reported only
            // later, when previewAndCheckExits finds no attachment with that name.
            if(null != writemailPage.searchViewElementAllowNull(WriteMailPageElement.CenterFileTbl.FileChkCol, fileName)){
                writemailPage.searchViewElementNotNull(WriteMailPageElement.CenterFileTbl.FileChkCol, fileName).click();
            }
        }
        // Confirming the dialog attaches every ticked file to the current mail.
        writemailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn).click();
    }
    
    /**
     * <p>description: 预览并检查附件</p>
     */
    protected void previewAndCheckExits(){
        // This opens the preview, checks each listed name and closes the preview again. Callers
        // therefore go on working in the compose page.
        writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
        for(String fileName : ordinaryFiles){
            checker.checkNotNull(writemailPage.searchViewElementAllowNull(WriteMailPageElement.Attachment, fileName));
        }
        writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
    }
    
    /**
     * <p>description:   预览并检查附件不存在</p>
     */
    protected void previewAndCheckNotExits(){
        writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
        for(String fileName : ordinaryFiles){
            // Every listed file must be absent from the preview, so the check only passes if all
            // of the deletion clicks above took effect.
            checker.checkNull(writemailPage.searchViewElementAllowNull(WriteMailPageElement.Attachment, fileName));
        }
        writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
    }
    
    /**
     * Runs this test case on its own through the framework builder.
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new DisplayOrdinaryAttachment());
    }

}
