/*
 * Checks that the file transfer station accepts an upload that fits the remaining capacity and
 * rejects one that does not. setUp reads the credentials, a repeat count, two file names and the
 * two expected status texts from an Excel data row keyed by this class name, and the upload folder
 * from settings; runTest uses these fields in order. It logs in, opens the transfer station and
 * fills space by uploading outRangeFile fileCount times with renames. It then uploads inRangeFile
 * expecting sUploadSuccess and a listed row, and outRangeFile expecting sUploadFail and no row.
 * tearDown logs out.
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
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.TransferStationPageElement;

/**
 * 文件中转站_限制上传功能测试
 */
public class UploadLimit extends CmTestcase {

	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Parsed with Integer.parseInt, so a non-numeric cell throws NumberFormatException during
	 * setUp; zero or a negative value skips the filling loop entirely.
	 */
	private int fileCount;
	/**
	 * Folder that FileManager.fileUpload is given together with the bare file names below.
	 */
	private String sFilePath;
	private String inRangeFile;
	private String outRangeFile;
	/**
	 * Both expected texts are compared for exact equality with the transfer status cell of the
	 * uploaded file.
	 */
	private String sUploadSuccess;
	private String sUploadFail;
	
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "文件中转站_限制上传功能测试", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-11111", "TCM-1374&1375");
	}

	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		// 获得domain
		domain = settingsItemsManager.getDefaultDomain();
		// 获得用户名
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		// 获得密码
		pwd = dataDriver.getValue(this.getClass().getName(),"pwd");
		// 获取文件数量
		fileCount = Integer.parseInt(dataDriver.getValue(this.getClass().getName(),"fileCount"));
		
		// 获取上传文件存放的路径
		SettingsItemsManager setItemsManager = SettingsItemsSingleton
				.getInstance();
		sFilePath = setItemsManager.getUploadPath();
		// 获取范围内的文件名称
		inRangeFile = dataDriver.getValue(this.getClass().getName(),"inRangeFile");
		// 获取范围外的文件名称
		outRangeFile = dataDriver.getValue(this.getClass().getName(),"outRangeFile");
		// 获取上传成功时的预期提示内容
		sUploadSuccess = dataDriver.getValue(this.getClass().getName(),"uploadSuccess");
		// 获取上传失败时的预期提示内容
		sUploadFail = dataDriver.getValue(this.getClass().getName(),"uploadFail");		
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {
		// All waits in this test are fixed sleeps, so large files may need the waitTime values
		// raised.
		setRemark("由于涉及到的部分文件大小较大，请注意调整好上传文件操作中的等待时间");
		stepStart("登录webmail");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage,
				userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();

		stepStart("进入文件中转站");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn)
				.click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn)
				.pressEsc();
		ViewObjects netDiskPage = vPageFac
				.getPersonalNetDiskPage();
		netDiskPage
				.getViewElementNotNull(
						PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk)
				.click();
		ViewObjects transferStationPage = vPageFac
				.getTransferStationPage();
		stepEnd();
		
		// Uploads outRangeFile fileCount times to use up space, renaming each copy so that none is
		// left under that name. The data must leave room that still takes inRangeFile but rejects
		// outRangeFile, or the last two steps fail.
		stepStart("上传文件（上传大文件后重命名，以便于后续继续上传同样的大文件）");
		// 重复上传文件以占满容量
		for(int i=0;i<fileCount;i++){
			// 点击上传按钮
			transferStationPage.getViewElementNotNull(
					TransferStationPageElement.UploadBtn).click();
			// 点击选择文件按钮
			transferStationPage.getViewElementNotNull(
					TransferStationPageElement.FileChooseBtn).click();
			// 选择文件上传
			FileManager.fileUpload(sFilePath, new String[]{outRangeFile});
			// Fixed one second pause between choosing the file and confirming the upload dialog.
			WaitManager.waitTime(1000);
			// 点击上传文件对话框中的确定按钮
			transferStationPage.getViewElementNotNull(
					TransferStationPageElement.TransDialogOKBtn).click();
			// 若弹出提示对话框则点击确定关闭
			if(null != transferStationPage.getViewElementAllowNull(
					TransferStationPageElement.DialogOKBtn) && transferStationPage.getViewElementNotNull(
							TransferStationPageElement.DialogOKBtn).isDisplayed()){
				// Reached only when the null-tolerant lookup found the prompt button and it is
				// visible; the && short-circuit keeps the strict lookup from running when no
				// prompt appeared.
				transferStationPage.getViewElementNotNull(
						TransferStationPageElement.DialogOKBtn).click();
			}
			// 重命名刚上传的文件，以便继续上传同样的文件
			transferStationPage.searchViewElementNotNull(
					TransferStationPageElement.RenameLnk, outRangeFile).click();
			// The loop index makes each new name distinct, e.g. i = 2 and outRangeFile "big.zip"
			// give "2_big.zip", and frees the original name for the next upload.
			transferStationPage.getViewElementNotNull(
					TransferStationPageElement.DialogInput).setText(i + "_" + outRangeFile);
			transferStationPage.getViewElementNotNull(
					TransferStationPageElement.DialogOKBtn).click();
		}
		stepEnd();
		
		stepStart("上传剩余容量范围内的单个文件，检测文件传输状态及上传是否成功");
		// 点击上传按钮
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.UploadBtn).click();
		// 点击选择文件按钮
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.FileChooseBtn).click();
		// Same dialog sequence as the loop, but the status is read before the dialog is confirmed.
		FileManager.fileUpload(sFilePath, new String[]{inRangeFile});
		// 等待一段时间（5s）
		WaitManager.waitTime(5000);
		// 检查传输状态
		checker.checkEquals(sUploadSuccess,transferStationPage.searchViewElementNotNull(
				TransferStationPageElement.FileTransferStatusTxtMsg,
				inRangeFile).getText());
		// 点击上传文件对话框中的确定按钮
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.TransDialogOKBtn).click();
		// Row lookup by file name; a displayed row shows the in-range upload was stored.
		ViewElement fileNameCol = transferStationPage.searchViewElementNotNull(
				TransferStationPageElement.FileNameByNameCol,
				inRangeFile);
		checker.checkEquals(true,fileNameCol.isDisplayed());
		stepEnd();
		
		stepStart("上传剩余容量范围外的单个文件，检测文件传输状态及上传是否成功");
		// 点击上传按钮
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.UploadBtn).click();
		// 点击选择文件按钮
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.FileChooseBtn).click();
		// Because every earlier copy was renamed, any row still named outRangeFile after this
		// attempt could only come from this upload.
		FileManager.fileUpload(sFilePath, new String[]{outRangeFile});
		// 等待一段时间
		WaitManager.waitTime(3600);
		// 检查传输状态
		checker.checkEquals(sUploadFail,transferStationPage.searchViewElementNotNull(
				TransferStationPageElement.FileTransferStatusTxtMsg,
				outRangeFile).getText());
		// 点击上传文件对话框中的确定按钮
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.TransDialogOKBtn).click();
		// The null-tolerant search returns null when no row matches, which is what checkNull below
		// expects for a rejected upload.
		fileNameCol = transferStationPage.searchViewElementAllowNull(
				TransferStationPageElement.FileNameByNameCol,
				outRangeFile);
		checker.checkNull(fileNameCol);
		stepEnd();
	}

	/**
	 * Runs this one case on its own through CmTestBuilder.
	 */
	public static void main(String args[]) {
		CmTestBuilder.runSingleTestcase(new UploadLimit());
	}
}
