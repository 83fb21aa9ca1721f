/*
 * Drives a browser test of the webmail compose preview for files that were first uploaded through
 * the transfer station. setUp reads the login and a comma-separated list of file names from the
 * Excel data sheet, logs in, and uploads those files to the transfer station. runTest opens the
 * compose page and attaches the same files from the file center. It previews to check that each
 * file is listed, deletes each attachment and previews to check that none is listed, then re-adds
 * them and checks again. bigFiles links all of these steps, and writemailPage is set in runTest
 * before any helper uses it.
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
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.TransferStationPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * 写信预览--超大附件（通过文件中转站上传）
 * 
 * 1、写信页添加超大附件，预览查看
 * 2、逐个删除超大附件，预览查看
 * 3、重新添加超大附件，预览查看
 * 
 *
 */
public class DisplayBigAttachment extends CmTestcase{
	private String userName;
	private String pwd;
	private String domain;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects writemailPage;
	private ViewObjects personalNetDiskPage;
	
	/**
	 * Filled in setUp by splitting the "bigFiles" cell on commas; each entry is the search text
	 * for upload, selection, deletion and preview checks. For example, "a.zip,b.zip" gives two
	 * names, and spaces next to commas are kept because split does not trim.
	 */
	private String[] bigFiles;
	private ViewObjects transferStationPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	
	@Override
	protected void initInfo() {
	
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),  "tester",
				"写信预览--超大附件（通过文件中转站上传）", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_4, "",  // 用例重要级别
				"TCM-xxx");
	}

	@Override
	protected void setUp() throws Exception {	
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		// 获取用户信息
		stepStart("get userName and pwd from TestcaseData.xlsx");
		// 建立读取Excel数据的DataDriver对象
        DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// Rows are keyed by this class's full name; columns are named as shown.
		userName = dd.getValue(this.getClass().getName(), "userName");
		domain = confItemsManager.getDefaultDomain();
		pwd = dd.getValue(this.getClass().getName(), "pwd");		
		// 获取需要进行操作的超大附件文件列表
		bigFiles = dd.getValue(this.getClass().getName(), "bigFiles").split(",");
		stepEnd();
		
		// 进行登录操作
		stepStart("登录webmail");
		// Logging in leaves the index page showing, which the file icon click below relies on.
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();

		// 在“文件中转站”页添加附件
		stepStart("在文件中转站添加附件");
		// Page objects are fetched from vPageFac after each navigation so that they match the page
		// now shown.
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		personalNetDiskPage = vPageFac.getPersonalNetDiskPage();
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk).click();
		transferStationPage = vPageFac.getTransferStationPage();
		// 点击上传按钮
		transferStationPage.getViewElementNotNull(TransferStationPageElement.UploadBtn).click();
		// 点击添加附件按钮，进行附件上传
		transferStationPage.getViewElementNotNull(TransferStationPageElement.FileChooseBtn).click();
		// The chooser opened by the FileChooseBtn click must be open before the upload directory
		// and names are handed to it.
		FileManager.fileUpload(confItemsManager.getUploadPath(), bigFiles);	
		// 等待附件上传成功
		WaitManager.waitTime(3000L);
		// 点击“确定”按钮
		transferStationPage.getViewElementNotNull(TransferStationPageElement.TransDialogOKBtn).click();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		//登出操作
		stepStart("登出");
		// The index page object is fetched again here, so logout works from the page that is
		// current at the end of the run.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// 进入写信页，进行超大附件的添加、预览、删除
		stepStart("进入写信页，从文件中心添加超大附件，并预览");
		// Goes back to the home page first, because setUp leaves the browser on the transfer
		// station.
		indexPage.getViewElementNotNull(IndexPageElement.HomeIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		// writemailPage must be assigned here, before any helper below uses it.
		writemailPage = vPageFac.getWriteMailPage();
		// 从文件中中心添加超大附件
		addBigFilesFromCenter();
		// 点击预览按钮，检查是否含添加的所有大附件
		previewAndCheckExits();
		stepEnd();
		
		stepStart("逐个删除附件，并预览");
		setRemark("测试本用例时，注意运行过程中（特别是在chrome上运行），鼠标不能在浏览器区域，否则焦点容易移位而导致运行失败！");
		for (String str : bigFiles) {
			// Hovering over the row shows its delete link. All files are removed before a single
			// preview.
			writemailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachRow, str).moveToElement();
			writemailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.DelLnkCol, str).click();
		}
		// 点击预览按钮，检查是否不含已删除的大附件
		previewAndCheckNotExits();
		stepEnd();
		
		stepStart("重新添加附件，并预览");
		// Re-adding selects from the transfer station again, so the uploads from setUp must still
		// be there.
		addBigFilesFromCenter();
		previewAndCheckExits();		
		stepEnd();
	}
	
	/**
	 * 从文件中中心添加超大附件
	 */
	protected void addBigFilesFromCenter() {
		// 点击“添加附件”按钮
		writemailPage.getViewElementNotNull(WriteMailPageElement.AddAttachMnsLlb).click();
		// 点击“从文件中心添加”下拉选项
		writemailPage.getViewElementNotNull(WriteMailPageElement.AddFromFileCenterLnk).click();
		// 点击“文件中转站”
		writemailPage.searchViewElementNotNull(WriteMailPageElement.FileCenterModuleLlb, "文件中转站").click();
		// 选中所要添加的附件
		for (String str : bigFiles) {
			// A name with no matching checkbox is skipped without failing. Its absence is then
			// reported by the preview check that follows.
			if (null!=writemailPage.searchViewElementAllowNull(WriteMailPageElement.CenterFileTbl.FileChkCol, str))
				writemailPage.searchViewElementNotNull(WriteMailPageElement.CenterFileTbl.FileChkCol, str).click();
		}
		// 点击“确定”按钮
		writemailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn).click();		
	}
	
	/**
	 * 点击预览按钮，检查是否含添加的所有大附件
	 */
	protected void previewAndCheckExits() {
		// checkNotNull records a failure for each name missing from the preview. PreviewOk closes
		// the preview so the compose page can be used again.
		writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();			
		for (String str : bigFiles) {
			checker.checkNotNull(writemailPage.searchViewElementAllowNull(WriteMailPageElement.Attachment, str));
		}
		// 点击预览页中的“确定”按钮
		writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
	}
	
	/**
	 * 点击预览按钮，检查是否不含已删除的大附件
	 */
	protected void previewAndCheckNotExits() {
		// The mirror of the check above: each name is expected to be absent after deletion.
		writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();			
		for (String str : bigFiles) {
			checker.checkNull(writemailPage.searchViewElementAllowNull(WriteMailPageElement.Attachment, str));
		}
		// 点击预览页中的“确定”按钮
		writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
	}
	
	/**
	 * 本地测试main入口
	 * @param args
	 */
	public static void main(String args[]) {
		// Runs only this test case.
		CmTestBuilder.runSingleTestcase(new DisplayBigAttachment());
	}
}
