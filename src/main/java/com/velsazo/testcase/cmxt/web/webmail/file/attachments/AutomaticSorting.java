/*
 * Checks that the sent-and-received attachments list sorts correctly by upload time and by file
 * size. setUp derives the expected orders first: size order comes from the local sizes of the
 * upload files, and time order comes from sending one mail per sender, each carrying one file,
 * three seconds apart, into an emptied inbox. setUp then logs in and opens the attachments page
 * through the personal disk module menu. runTest clicks the time header and then the size header
 * twice each; after every click it reads the up and down arrow icons to learn the shown direction
 * and compares every table row against the expected array forward or reversed. tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.attachments;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.mail.CmMailSender;
import com.velsazo.lib.internal.mail.SmtpSender;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.AttachmentPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

import java.io.File;

public class AutomaticSorting extends CmTestcase {

    /**
     * The shared settings supply the default domain, the mail server address and the upload
     * directory used throughout setUp.
     */
    private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
    private String userName, pwd;
    /**
     * Each "Ascend" array holds file names from first to last in ascending order, and runTest
     * reads it backwards for descending checks.
     */
    private String[] fileName, senders, fileOrderBySubjectAscend, fileOrderByDateAscend, fileOrderBySizeAscend;
    private String mailContent, mailTo, mailSvr, mailFrom, authPwd, authName;
    /**
     * These page objects are fetched in setUp and reused by runTest, so setUp must run first.
     */
    private ViewObjects loginPage, indexPage, attachmentPage, personalDiskPage;

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "testerB", "来往附件--文件自动排序",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxx");
    }

    @Override
    protected void setUp() throws Exception {
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);

        userName = dr.getValue(this.getClass().getName(), "userName") + "@"
                + setItemsManager.getDefaultDomain();
        pwd = dr.getValue(this.getClass().getName(), "pwd");
        // fileName and senders are both comma separated, and the i-th sender mails the i-th file.
        fileName = dr.getValue(this.getClass().getName(), "fileName").split(",");
        senders = dr.getValue(this.getClass().getName(), "sender").split(",");
        for (int i = 0; i < senders.length; i++) {
            senders[i] = senders[i] + "@" + setItemsManager.getDefaultDomain();
        }

        // 邮件参数设置
        mailTo = userName;
        mailSvr = setItemsManager.getServerAddress();
        // Each sender authenticates over SMTP with the receiving account's password, so the test
        // data must give every sender that same password.
        authPwd = pwd;

        // 清空收件箱
        SystemUtensil.userutil.clearMailbox(userName);

        // Cloning keeps fileName in its original order, which the sending loop still indexes
        // directly.
        fileOrderByDateAscend = fileName.clone();
        fileOrderBySizeAscend = fileName.clone();

        // 得到文件大小
        double[] size = new double[fileName.length];
        for (int i = 0; i < fileName.length; i++) {
            // The upload path is joined to the name with no separator, so it must end with one;
            // File.length gives 0 for a missing file.
            File file = new File(setItemsManager.getUploadPath() + fileName[i]);
            size[i] = file.length();
        }

        // 按文件大小排序，同时记录相应顺序
        for (int i = 0; i < fileName.length - 1; i++) {
            for (int j = i + 1; j < fileName.length; j++) {
                if (size[i] > size[j]) {
                    double tmpNum = size[i];
                    size[i] = size[j];
                    size[j] = tmpNum;

                    String tmpStr = fileOrderBySizeAscend[i];
                    fileOrderBySizeAscend[i] = fileOrderBySizeAscend[j];
                    fileOrderBySizeAscend[j] = tmpStr;
                }
            }
        }
        
        // 给同一收件人在不同时间发几份邮件，每封邮件的发件人不一样
        mailContent = "Welcome to Velsazo System, 欢迎使用Coremail邮件系统";
        // 邮件发送根据发件人顺序
        for (int i = 0; i < senders.length; i++) {
            authName = senders[i];
            mailFrom = senders[i];
            // 附件路径
            String attaFile = setItemsManager.getUploadPath() + fileName[i];
            // 邮件主题尽可能都不同
            String subject = "测试邮件_" + Long.toString(System.currentTimeMillis());
            // 发送邮件
            CmMailSender sender = new SmtpSender(mailSvr, authName, authPwd);
            sender.send(mailTo, mailFrom, subject, mailContent, attaFile);

            // Files go out in index order, so ascending upload time matches index order.
            fileOrderByDateAscend[i] = fileName[i];

            // The 3000 ms pause separates arrival times so that the time sort has one clear
            // expected order.
            WaitManager.waitTime(3000L);
        }
        	loginPage = vPageFac.getLoginPage();
	        indexPage = vPageFac.getIndexPage();
	        attachmentPage = vPageFac.getAttachmentPage();
	        personalDiskPage = vPageFac.getPersonalNetDiskPage();
			
			stepStart("登录webmail");			
	        Logininterface.loginWebmail(loginPage, userName, pwd,
	                LoginPageElement.XT5StyleLnk);        
			stepEnd();
			
			stepStart("进入来往附件页面");
	        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
	        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
	        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();	 
	  
	        // This link opens the attachments list whose header and rows runTest reads.
	        personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.AttachFilesLnk).click(); 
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

        // 按上传时间排序
        stepStart("按时间排序");
        	// Two clicks cover both directions; the loop never assumes which comes first and reads
        	// the arrows after each click.
        	for (int i = 0; i < 2; i++) {// 点击两次，检查两种排序方向
	            // 点击“上传时间”，按上传时间排序，检查文件的排列顺序				
	        	attachmentPage.getViewElementNotNull(AttachmentPageElement.TableTitle.Time).click(); 		
	        	// The pause gives the table time to reorder before the arrows and rows are read.
	        	WaitManager.waitTime(3000L);

            // 若按上传时间降序排列，则文件显示顺序应为最后上传的第一个出现，依此类推
            // 若按上传时间升序排列，则文件显示顺序应为最晚上传的最后出现，依此类推

            // 判断上传时间的升序或者降序
            ViewElement arrowUp = attachmentPage.getViewElementAllowNull(AttachmentPageElement.TableTitle.ArrowUpIco);
            ViewElement arrowDown = attachmentPage.getViewElementAllowNull(AttachmentPageElement.TableTitle.ArrowDownIco);
            // 降序
            if ((arrowDown != null && arrowUp == null)) {
                // 文件排列顺序
                System.out.println("Check按上传时间降序排列！");
                for (int j = 0; j < fileName.length; j++) {
                    // Rows are numbered from 1, and row j+1 must contain the name at n-1-j; e.g.
                    // with n=3, row 1 expects index 2, the last file sent.
                    checker.checkContains(fileOrderByDateAscend[fileName.length - 1 - j],
                            attachmentPage.searchViewElementNotNull(AttachmentPageElement.FileTable.RowEle,
                                    Integer.toString(j + 1)).getText());
                }
            }
             
            // 升序
            else if ((arrowDown == null && arrowUp != null)) {
                // 文件排列顺序
                System.out.println("Check按上传时间升序排列！");
                for (int j = 0; j < fileName.length; j++) {
                    checker.checkContains(fileOrderByDateAscend[j],
                            attachmentPage.searchViewElementNotNull(AttachmentPageElement.FileTable.RowEle,
                                    Integer.toString(j + 1)).getText());
                }
            } 
            
            // 升降序箭头都出现或都未出现
            else {
                System.out.println("按上传时间排序失败");
                // Comparing true with false records a forced failure when both arrows are present
                // or neither is.
                checker.checkEquals(true, false);
            }
        }// 点击两次排序结束
        stepEnd();

        stepStart("按文件大小排序按收件人排序");
        // Same scheme as the time check, now driven by the size header and fileOrderBySizeAscend.
        for (int i = 0; i < 2; i++) {// 点击两次，检查两种排序方向
            // 点击“文件大小”，按文件大小排序，检查文件的排列顺序
            attachmentPage.getViewElementNotNull(AttachmentPageElement.TableTitle.FileSize).click();
            WaitManager.waitTime(3000L);

            // 若按文件大小降序排列，则文件显示顺序应为文件大小最大的文件第一个出现，依此类推 
			// 若按文件大小升序排列，则文件显示顺序应为文件大小最小的文件第一个出现，依此类推 
            
            // 判断文件大小的升序或者降序
            ViewElement arrowUp = attachmentPage.getViewElementAllowNull(AttachmentPageElement.TableTitle.ArrowUpIco);
            ViewElement arrowDown = attachmentPage.getViewElementAllowNull( AttachmentPageElement.TableTitle.ArrowDownIco);

            // 降序
            if ((arrowDown != null && arrowUp == null)) {
                // 文件排列顺序
                System.out.println("Check按文件大小降序排列！");
                for (int j = 0; j < fileName.length; j++) {
                    // In descending order row 1 must contain the largest file, the last entry of
                    // the ascending array.
                    checker.checkContains(fileOrderBySizeAscend[fileName.length - 1 - j],
                            attachmentPage.searchViewElementNotNull(AttachmentPageElement.FileTable.RowEle,
                                    Integer.toString(j + 1)).getText());
                }
            }

            // 升序
            else if ((arrowDown == null && arrowUp != null)) {
                // 文件排列顺序
                System.out.println("Check按文件大小升序排列！");
                for (int j = 0; j < fileName.length; j++) {
                    checker.checkContains(fileOrderBySizeAscend[j],
                            attachmentPage.searchViewElementNotNull(AttachmentPageElement.FileTable.RowEle,
                                    Integer.toString(j + 1)).getText());
                }
            }

            // 升降序箭头都出现或都未出现
            else {
                System.out.println("按文件大小排序失败");
                checker.checkEquals(true, false);
            }
        }// 点击两次排序结束
        stepEnd();
        setRemark("还有其他排序方式待补充：按收件人排序、按邮件主题排序");

    }

    // 如果需要，可以在main函数中调用本用例
    public static void main(String[] args) {
        // Runs only this test case through the builder when the class is launched directly.
        CmTestBuilder.runSingleTestcase(new AutomaticSorting());
    }
}
