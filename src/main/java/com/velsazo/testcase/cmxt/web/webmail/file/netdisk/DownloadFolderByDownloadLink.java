/*
 * Tests that a net disk folder's download link gives a zip holding the folder and its files. setUp
 * reads the account, password, comma-separated file names and folder name from the Excel sheet for
 * this class. It then empties or creates a per-class download directory, logs in and opens the
 * personal net disk page. runTest uploads the files into that folder, clicks the folder's download
 * link, saves the package under the folder name plus .zip and checks what it contains. runTest
 * relies on setUp having set fileName, folderName, downloadPath and netDiskPage.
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

public class DownloadFolderByDownloadLink extends CmTestcase{
	
	private String userName;
	private String pwd;
	private String sFileName;
	private String fileName[];
	private String folderName;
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
				"点击文件夹下面的下载链接，进行打包下载", //描述
				CmTestcaseInfo.Important.Common, //优先级
				CmTestcaseInfo.Version.XT5_0_0, //版本
				"xxxxx",//所属模块
				"TCM-783");//关联缺陷单

	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory
		.getDataDriver(DataDriverFactory.Type.Excel);
		// The sheet holds only the local part, and the configured default domain is appended, so
		// "tester" becomes "tester@" followed by that domain.
		userName = dr.getValue(this.getClass().getName(), "userName")
				+ "@" + confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		sFileName = dr.getValue(this.getClass().getName(), "fileName");
		folderName = dr.getValue(this.getClass().getName(), "folderName");
		fileName = sFileName.split(",");
		filePath = new String[fileName.length];
		for (int i = 0; i < fileName.length; i++) {
			filePath[i] = confItemsManager.getUploadPath() + fileName[i];
		}
		SystemUtensil.userutil.clearNetfolder(userName);
		
		
		// 删除下载包路径下的所有文件
		downloadPath = confItemsManager.getDownloadPath()
				+ this.getClass().getName() + "\\";
		// The directory is the configured download path plus the full class name and a trailing
		// backslash, so each case gets its own folder and downloadPath + packageName forms a valid
		// path. mkdir creates only the last level. An existing folder is emptied so that stale
		// zips cannot pass the checks.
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
		// The download is expected under the folder's own name, so folder "docs" gives "docs.zip".
		String packageName = folderName + ".zip";
		
		// 上传若干文件至文件夹
		stepStart("上传若干文件到文件夹");
		//点击文件夹上传图标
		netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.uploadLink, folderName).click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		//关闭成功上传对话框
		WaitManager.waitTime(5000);
		// The fixed wait before this NotNull lookup gives the upload-success dialog time to
		// appear.
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
		
		// 点击【我的文档】下载链接
		stepStart("点击【我的文档】下载链接");		
		netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.downloadLink, folderName).click();
		
		FileManager.fileDownload(downloadPath, packageName);
		WaitManager.waitTime(5000);
		stepEnd();
		
		stepStart("Check下载包内是否有目录结构及目录下的文件");
		File file = new File(downloadPath, packageName);
		checker.checkEquals(true, file.exists());
		
		// The folder name must report 1 from isFileInZip, while each uploaded file name must
		// report 2. This matches the step's check for a directory entry and the files under it.
		checker.checkEquals(1, FileManager.isFileInZip(folderName, downloadPath + packageName));
		for (int i = 0; i < fileName.length; i++) {
			checker.checkEquals(2, FileManager.isFileInZip(fileName[i], downloadPath + packageName));
		}
		stepEnd();

	}
	
	 public static void main(String[] args) {
			CmTestBuilder.runSingleTestcase(new DownloadFolderByDownloadLink());
		}

}
