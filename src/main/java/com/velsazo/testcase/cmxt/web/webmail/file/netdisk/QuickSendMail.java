/*
 * Runs one webmail UI test: setUp reads an account and a comma-separated file list from the Excel
 * data driver, clears the user's net folder, logs in and opens the personal net disk page. runTest
 * uploads the listed files, clicks the send-mail link of the first one, and checks that the
 * write-mail page shows its send and save-draft buttons and lists that file as an attachment.
 * runTest reads the page fields that setUp assigns, so setUp must run first. tearDown logs out
 * from a freshly fetched index page.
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
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

public class QuickSendMail extends CmTestcase {

	// User Info
	private String userName;
	private String pwd;
	
	// Mail Info
	private String sFileName;
	private String[] fileName;
	private String[] filePath;
	
	// Page Info
	private ViewObjects loginPage, indexPage, netDiskPage;
	
	// Local Conf Settings
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

	protected void initInfo() {
		// Registers the test's metadata with the framework: class name, owner, a title meaning
		// personal net disk send mail, High importance and the targeted product version.
		this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_writer",
										  	   "个人网盘_发送邮件",
										  	   CmTestcaseInfo.Important.High,
										  	   CmTestcaseInfo.Version.XT5_0_4,
										  	   "xxx",
										  	   "TCM-793");
	}

	protected void setUp() throws Exception {
		// userName
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
				
		// Load file
		sFileName = dr.getValue(this.getClass().getName(), "fileName");
		// The split does no trimming, so "a.txt,b.doc" gives two names but "a.txt, b.doc" keeps a
		// leading space on the second; an empty cell still yields one empty name.
		fileName = sFileName.split(",");
		filePath = new String[fileName.length];
		for (int i = 0; i < fileName.length; i++) {
			// The path is plain concatenation, so the upload path setting must end in a separator:
			// "/up/" plus "a.txt" gives "/up/a.txt".
			filePath[i] = confItemsManager.getUploadPath() + fileName[i];
		}
		
		//Clear env
		SystemUtensil.userutil.clearNetfolder(userName);
		
		// 00 登录WebMail
		this.stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		this.stepEnd();
		
		// 01 进入网盘页面
		this.stepStart("进入网盘页面");
		// The net disk opens by a click on the index page's file icon followed by Escape on the
		// same element; the net disk page object is requested only after both.
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		netDiskPage = vPageFac.getPersonalNetDiskPage();
		this.stepEnd();
	}

	protected void tearDown() throws Exception {
		// 退出测试用户
		this.stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		this.stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		
		// 02 上传若干文件
		this.stepStart("上传若干文件");
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
		// The upload directory and the bare names go to FileManager separately, and the fixed 5000
		// wait is the only pause before the dialog's OK is clicked.
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		WaitManager.waitTime(5000);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		this.stepEnd();
		
		// 03 点击文件的发信链接
		this.stepStart("点击文件的发信链接");
		// Only fileName[0] is exercised, and its link is found by name, so the first data entry
		// must match the name the list shows.
		netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.sendMailLink, fileName[0]).click();
		WaitManager.waitTime(3000);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		this.stepEnd();
		
		// 04 Check是否进入写信页面，且附件包含该文件
		this.stepStart("Check是否进入写信页面，且附件包含该文件");
		ViewObjects writemailPage = vPageFac.getWriteMailPage();
		checker.checkEquals(true, writemailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).isDisplayed());
		checker.checkEquals(true, writemailPage.getViewElementNotNull(WriteMailPageElement.SaveDraftBtn).isDisplayed());
		checker.checkEquals(true, writemailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachNameCol, fileName[0]).isDisplayed());
		this.stepEnd();		
	}
	
	public static void main(String args[]) {
		CmTestBuilder.runSingleTestcase(new QuickSendMail());
	}
}
