/*
 * Tests sharing personal net disk folders and downloading them through the share page. setUp reads
 * the account, password and comma-separated file names from the Excel sheet and prepares an empty
 * per-class download directory. It logs in, creates Hytest_Folder00 holding the uploaded files and
 * an empty Hytest_Folder01, then opens each folder's share dialog and stores its link and verify
 * code by index. runTest opens each stored link in the current window, enters the matching code,
 * downloads the zip and checks its contents. tearDown reopens the webmail home page instead of
 * logging out.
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
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ShareLinkPageElement;

import java.io.File;

public class DownloadFolderByShareLink extends CmTestcase{
	
	private String userName;
	private String pwd;
	private String fileName[] = new String[2];
	/**
	 * These two-slot arrays are indexed by the folder loop counter: index 0 belongs to
	 * Hytest_Folder00 and index 1 to Hytest_Folder01. The loops in setUp and runTest must
	 * therefore both stay at 2.
	 */
	private String shareAddress[] = new String[2];
	private String verifyCode[] = new String[2];
	private String downloadPath;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects personalNetDiskPage;
	private ViewObjects shareLinkPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),// 用例名
				"author_b", //编写人
				"个人网盘，测试正常分享并在分享地址下载文件夹", //描述
				CmTestcaseInfo.Important.Common, //优先级
				CmTestcaseInfo.Version.XT5_0_3, //版本
				"",//所属模块
				"TCM-xxx");//关联缺陷单

	}

	@Override
	protected void setUp() throws Exception {
		// 初始化viewpages 
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		personalNetDiskPage = vPageFac.getPersonalNetDiskPage();
		
		// 从excel中获取数据 
		stepStart("get userName and pwd from TestcaseData.xlsx");
		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// Unlike the other net disk cases, no domain is appended here, so the sheet value is used
		// as the full login name.
		userName = dd.getValue(this.getClass().getName(), "userName") ;
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		String files = dd.getValue(this.getClass().getName(), "fileName");
		fileName = files.split(",");
		
		// 创建下载文件路径,若已存在路径，则清空路径下的文件
		downloadPath =  confItemsManager.getDownloadPath() +
		this.getClass().getName()+"\\";
		File path = new File(downloadPath);
		// mkdir creates only the last directory level. An existing directory is emptied so that
		// zips from an earlier run cannot pass the existence checks.
		if (!path.exists()) path.mkdir(); 
		else FileManager.clearFolder(downloadPath);
		
		stepEnd();
		
		//登录
		stepStart("登录");
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		// 点击”文件“标签
		stepStart("进入个人网盘");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		stepEnd();
	
		// 初始化	:新建文件夹“Hytest_Folder00”，并在该文件夹中上传多个文件；
		stepStart("新建文件夹“Hytest_Folder00”，并在该文件夹中上传多个文件");
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.MoreBtn).click();
		personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.MoreDdlLnk, "新建文件夹").click();
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogTextEdit).setText("Hytest_Folder00");
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		
		personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.uploadLink, "Hytest_Folder00").click();
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		//关闭成功上传对话框
		WaitManager.waitTime(3000);
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
		
		stepStart("新建文件夹“Hytest_Folder01”，不上传文件");
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.MoreBtn).click();
		personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.MoreDdlLnk, "新建文件夹").click();
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogTextEdit).setText("Hytest_Folder01");
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
		
		// The name is built by appending the counter, so i = 0 gives "Hytest_Folder00" and i = 1
		// gives "Hytest_Folder01", the two folders just created.
		for (int i = 0; i < 2; i++) {
			stepStart("点击文件夹“" + "Hytest_Folder0" + i +"”的分享，并获取链接和提取码");
			personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.shareLink, 
					"Hytest_Folder0" + i).click();
			// The create-link button is clicked only when the lookup returns an element. The step
			// therefore works both when the dialog must first generate a link and when a link is
			// already shown.
			if (null != personalNetDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.CreateShareLink)) {
				personalNetDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.CreateShareLink).click();
			}
			// The link and the code are read from the fields' value property, not their visible
			// text, and are saved before the dialog is closed.
			shareAddress[i] = personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ShareAddress).getProperty("value");
			
			verifyCode[i] = personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ShareVerifyCode).getProperty("value");
			personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CloseBtn).click();
			stepEnd();
		}
		
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("回到webmail登录页");
		// Reopening the webmail home from the configured server address and home path moves the
		// browser away from the share page that runTest left open.
		vPageFac.getViewBrowser().open("http://" + setItemsManager.getServerAddress() + setItemsManager.getWebmailHome());
		
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// One share page object serves both iterations, and each iteration first opens that
		// folder's stored link in the current window.
		shareLinkPage = vPageFac.getPage(XT5ViewPageFactory.Page.ShareLinkPage);
		
		for (int i = 0; i < 2; i++) {
			stepStart("测试" + " Hytest_Folder0" + i + "——当前窗口打开链接");
			vPageFac.getViewBrowser().open(shareAddress[i]);
			stepEnd();
		
			stepStart("测试" + " Hytest_Folder0" + i + "——输入正确的提取码并下载文件");
			shareLinkPage.getViewElementNotNull(ShareLinkPageElement.VerifyCode).setText(verifyCode[i]);
			shareLinkPage.getViewElementNotNull(ShareLinkPageElement.DownloadBtn).click();
			FileManager.fileDownload(downloadPath, "Hytest_Folder0" + i +".zip");
			WaitManager.waitTime(3000);
			stepEnd();
			
			stepStart("测试" + " Hytest_Folder0" + i + "——检查是否下载成功");
			File file = new File(downloadPath, "Hytest_Folder0" + i  + ".zip");
			checker.checkEquals(true, file.exists());
			// Folder 00 holds the uploaded files, so each name must report 2. Folder 01 is empty,
			// so the same names must report 0, and the remark records that a not-found error
			// logged for that zip is expected.
			switch (i) {
			case 0:
				for (String name : fileName) {
					checker.checkEquals(2, FileManager.isFileInZip(name, downloadPath + "Hytest_Folder00.zip"));
				}
				break;
			case 1:
				setRemark("由于Hytest_Folder01压缩包不存在文件，所以打印出“Hytest_Folder01.zip没有找到相应文件”error是正常的");
				for (String name : fileName) {
					checker.checkEquals(0, FileManager.isFileInZip(name, downloadPath + "Hytest_Folder01.zip"));
				}
				break;

			default:
				break;
			}
			
			stepEnd();
		}
		
	}
	
	 public static void main(String[] args) {
			CmTestBuilder.runSingleTestcase(new DownloadFolderByShareLink());
		}

}
