/*
 * Tests the toolbar's More menu option that downloads the whole personal net disk as one zip.
 * setUp reads the account, password and comma-separated file names from the Excel sheet and
 * appends the default domain to the user name. It then prepares an empty per-class download
 * directory, logs in and opens the net disk page. runTest uploads the files to the disk root and
 * picks the download entry from the More menu. It then checks that the package exists and lists
 * every uploaded file and the "我的文档" folder.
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

import java.io.File;

public class DownloadNetdiskByMoreOption extends CmTestcase{
	
	private String userName;
	private String pwd;
	private String sFileName;
	private String fileName[];
	private String filePath[];
	private String downloadPath;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects netDiskPage;
	
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),// 用例名
				"author_a", //编写人
				"工具栏更多选项—下载个人网盘", //描述
				CmTestcaseInfo.Important.Common, //优先级
				CmTestcaseInfo.Version.XT5_0_0, //版本
				"xxxxx",//所属模块
				"TCM-794");//关联缺陷单

	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory
		.getDataDriver(DataDriverFactory.Type.Excel);
		// Only the local part comes from the sheet, so "tester" becomes "tester@" followed by the
		// configured default domain.
		userName = dr.getValue(this.getClass().getName(), "userName")
				+ "@" + confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		sFileName = dr.getValue(this.getClass().getName(), "fileName");
		fileName = sFileName.split(",");
		filePath = new String[fileName.length];
		for (int i = 0; i < fileName.length; i++) {
			filePath[i] = confItemsManager.getUploadPath() + fileName[i];
		}
		SystemUtensil.userutil.clearNetfolder(userName);
		
		
		// 删除下载包路径下的所有文件
		downloadPath = confItemsManager.getDownloadPath()
				+ this.getClass().getName() + "\\";
		// The per-class directory is the configured download path plus the full class name and a
		// trailing backslash, which lets runTest form the zip path by plain concatenation.
		// Existing contents are cleared so that an old 个人网盘.zip cannot satisfy the checks.
		File path = new File(downloadPath);
		if (!path.exists()) 
			path.mkdir(); // 创建下载文件路径
		else 
			FileManager.clearFolder(downloadPath);
		
		// 打开webmail登录页面
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();
		
		// 点击“文件”，切换到网盘界面
				stepStart("进入网盘页面");
				indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
				indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
				netDiskPage = vPageFac.getPersonalNetDiskPage();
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
		
		// 上传files至网盘根目录
		stepStart("上传若干文件到网盘根目录");
		// The toolbar upload button is used rather than a folder's upload link, so the files land
		// at the disk root.
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		
		//关闭成功上传对话框
		WaitManager.waitTime(5000);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
		
		stepStart("点击工具栏的更多按钮，下载个人网盘");
		// The whole-disk download is expected under this fixed name, and the checks below open
		// downloadPath + packageName.
		String packageName = "个人网盘.zip";
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.MoreBtn).click();
		netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.MoreDdlLnk, "下载个人网盘").click();
		FileManager.fileDownload(downloadPath, packageName);
		// This pause is longer than the one after the upload, giving the whole-disk archive time
		// to be written before the existence check.
		WaitManager.waitTime(6000);
		stepEnd();
		
		stepStart("Check是否下载成功");
		File file = new File(downloadPath, packageName);
		checker.checkEquals(true, file.exists());
		
		// Each root file must report 2 from isFileInZip, while the "我的文档" entry must report 1, the
		// same value the folder download case expects for a folder name.
		for (int i = 0; i < fileName.length; i++) {
			checker.checkEquals(2, FileManager.isFileInZip(fileName[i], downloadPath + packageName));
		}
		checker.checkEquals(1, FileManager.isFileInZip("我的文档", downloadPath + packageName));
		stepEnd();
		
		
	}
	
	 public static void main(String[] args) {
			CmTestBuilder.runSingleTestcase(new DownloadNetdiskByMoreOption());
		}

}
