/*
 * Checks that files already in the file transfer station can be attached to a new mail. setUp
 * reads the account and a comma-separated list of file names from the Excel data sheet, and reads
 * the upload directory from the settings. It then logs in, uploads those files to the transfer
 * station and returns to the mail view. runTest opens the compose page and picks the same files
 * through the file-center dialog. It then checks that every row in the attachment list shows an
 * icon, name, info, size, and delete and download links. tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * @className：AttachFromTranSta
 *
 * @description：编写邮件时，从文件中转站添加附件
 *
 * @difficulty：常规
 *
 */
public class AttachFromTranSta extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Built by splitting the "fileName" cell on commas, with no trimming. A cell of "a.txt,b.doc"
	 * gives two names, but "a.txt, b.doc" gives " b.doc" with a leading space. The same array
	 * drives the upload in setUp and both loops in runTest, so each entry must match the name text
	 * the pages display.
	 */
	private String [] aAttachName; //附件名称
	/**
	 * Upload directory read from the settings; FileManager.fileUpload joins it with the names in
	 * aAttachName to locate the local files.
	 */
	private String sFilePath;
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester1", 
					"从文件中转站添加附件功能测试",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-XXX");
		
	}

	@Override
	protected void setUp() throws Exception {
		//获取数据表格中的数据
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		//获取配置文件中的参数
		SettingsItemsManager settingsItemsManager  =  SettingsItemsSingleton.getInstance();
		//用户登录信息
		this.domain=settingsItemsManager.getDefaultDomain();
		//获取数据表格中的数据
		this.userName =  dataDriver.getValue(this.getClass().getName(), "userName")+"@"+this.domain;
		this.pwd =  dataDriver.getValue(this.getClass().getName(), "pwd");
		//附件名称以逗号分隔
		this.aAttachName = dataDriver.getValue(this.getClass().getName(), "fileName").split(",");
		
		//[获取文件路径]
		SettingsItemsManager  setItemsManager  =  SettingsItemsSingleton.getInstance();
		this.sFilePath = setItemsManager.getUploadPath();
		
		//[登录]
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		// The login uses the XT5 style link on the login page, like the other cases in this
		// package.
		Logininterface.loginWebmail(loginPage , userName , pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		//[进入文件中转站]
		stepStart("进入文件中转站");
		ViewObjects indexPage = vPageFac.getIndexPage();
		ViewElement fileIcn =indexPage.getViewElementNotNull(IndexPageElement.FileIcn);
		fileIcn.click();
		//左侧栏个人网盘
		ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
		// The transfer station is reached only through the left-hand module link of the personal
		// net disk page, so the file icon must be clicked first to show that page.
		ViewElement MoudleLnk = netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk);
		MoudleLnk.click();
		ViewObjects transferStationPage = vPageFac.getTransferStationPage();	//文件中转站首页
		stepEnd();
				
		//[上传文件]
		stepStart("上传文件");
		//文件中转站首页点击“上传”按钮
		ViewElement uploadBtn = transferStationPage.getViewElementNotNull(TransferStationPageElement.UploadBtn);
		// Order matters: the upload button opens the dialog, and the choose-file button must be
		// clicked before FileManager.fileUpload receives the directory and names. The dialog's OK
		// is clicked only after fileUpload returns.
		uploadBtn.click();
		//点击“选择文件”
		ViewElement fileChooseBtn = transferStationPage.getViewElementNotNull(TransferStationPageElement.FileChooseBtn);
		fileChooseBtn.click();
		//上传文件，选择本地文件
		FileManager.fileUpload(this.sFilePath, aAttachName);		 
		//点击“上传”按钮
		ViewElement transDialogOKBtn = transferStationPage.getViewElementNotNull(TransferStationPageElement.TransDialogOKBtn);
		transDialogOKBtn.click();
		stepEnd();

		//[点击邮件图标，进入信件页]
		stepStart("点击邮件图标，进入信件页");
		// runTest looks up the write button on the index page, so setUp ends by switching back to
		// the mail view.
		ViewElement mailIcn = indexPage.getViewElementNotNull(IndexPageElement.MailIcn);
		mailIcn.click();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		//[登出]
		stepStart("登出");
		//信件页
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		ViewObjects indexPage = vPageFac.getIndexPage();
		// The write button is looked up before the step starts, relying on setUp having left the
		// mail view open.
		ViewElement writeMailBtn = indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn);
		
		//[点击写信按钮]
		stepStart("点击写信按钮，打开写信页面");
		writeMailBtn.click();
		//截图
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		//验证写信页面的正确
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();	//写信页
		// A displayed compose tab confirms that the click opened the compose page before any
		// attachment is added.
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		stepEnd();
				
		//[添加附件]
		stepStart("点击打开添加附件下拉列表，选择从文件中转站添加。在打开的文件中心对话框中勾选对应的几个文件，点击确定");
		//点击“添加附件”下拉列表
		ViewElement addAttachMnsLlb = writeMailPage.getViewElementNotNull(WriteMailPageElement.AddAttachMnsLlb);
		addAttachMnsLlb.click();
		//在下拉列表中选择从文件中转站添加
		ViewElement addFromFileCenterLnk = writeMailPage.getViewElementNotNull(WriteMailPageElement.AddFromFileCenterLnk);
		addFromFileCenterLnk.click();
		//在文件中心对话框“我的模块”中选择要添加附件的文件夹“文件中转站”
		ViewElement centerFileFolder = writeMailPage.searchViewElementNotNull(WriteMailPageElement.FileCenterModuleLlb, "文件中转站");
		centerFileFolder.click();
		//在弹出的文件中心对话框中，勾选出要添加为附件的文件
		for(int i = 0;i<aAttachName.length;i++){
			ViewElement fileChkbox = writeMailPage. 
				searchViewElementNotNull(WriteMailPageElement.CenterFileTbl.FileChkCol ,aAttachName[i]);
			
			fileChkbox.click();
		}
		//点击对话框中“确定”按钮
		ViewElement dialgOKBtn = writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn);
		dialgOKBtn.click();
		stepEnd();
		
		//[检查附件]
		stepStart("检查附件是否显示在附件栏中");
		// A fixed one-second pause lets the attachment list render before the optional "more
		// attachments" link is probed.
		WaitManager.waitTime(1000);
		// 处理【更多附件】按钮，如果存在
		if(null != writeMailPage.getViewElementAllowNull(WriteMailPageElement.MoreAttachLnk))
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MoreAttachLnk).click();
		//验证文件的属性及功能按键
		WaitManager.waitTime(1000);
		//开始校验
		for(int i=0;i<aAttachName.length;i++){
			ViewElement fileIcon = writeMailPage.
				searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachIconCol, aAttachName[i]);
			checker.checkEquals(true, fileIcon.isDisplayed());
			ViewElement fileName = writeMailPage.
				searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachNameCol, aAttachName[i]);
			checker.checkEquals(true, fileName.isDisplayed());
			
			//附件属性验证
			ViewElement fileInfo = writeMailPage.
				searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachInfoCol, aAttachName[i]);
			checker.checkEquals(true, fileInfo.isDisplayed());
			ViewElement fileSize = writeMailPage.
				searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachSizeCol, aAttachName[i]);
			checker.checkEquals(true, fileSize.isDisplayed());
			
			//鼠标移动到文件上,显示删除及下载按钮
			writeMailPage.
			searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachIconCol, aAttachName[i]).moveToElement();
			ViewElement attachDeleteLnk = writeMailPage. 
			searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.DelLnkCol, aAttachName[i]);
			checker.checkEquals(true, attachDeleteLnk.isDisplayed());	//删除按钮是否显示
			
			ViewElement attachDLLnk = writeMailPage. 
			searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.DLLnkCol, aAttachName[i]);
			checker.checkEquals(true, attachDLLnk.isDisplayed());	//下载按钮是否显示
		}
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs this case on its own through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new AttachFromTranSta());
	}
}
