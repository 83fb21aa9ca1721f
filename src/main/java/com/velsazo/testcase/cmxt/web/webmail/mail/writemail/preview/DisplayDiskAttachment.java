/*
 * Drives a browser test of the webmail compose preview for attachments taken from the personal and
 * enterprise disks. setUp reads the login and two comma-separated name lists from the Excel sheet
 * and logs in. It then uploads personalFiles into the personal folder "我的文档", and creates the
 * enterprise folder "test_DiskAttachment" and uploads enterpriseFiles into it. runTest attaches
 * the personal files, previews, deletes them and previews again, then does the same for the
 * enterprise files. Finally it attaches both sets and checks their combined names. The helpers
 * take the file list as a parameter, and the module and folder names passed to them must match the
 * ones used in setUp.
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
import com.velsazo.platform.viewpage.cmxt.web.webmail.EnterpriseNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 写信预览--个人/企业网盘的附件
 * 1、从文件中心添加个人网盘的附件，预览查看
 * 2、逐个删除个人网盘的附件，预览查看
 * 3、从文件中心添加企业网盘的附件，预览查看
 * 4、逐个删除企业网盘的附件，预览查看
 * 5、同时添加个人网盘和企业网盘的附件，预览查看
 *
 */
public class DisplayDiskAttachment extends CmTestcase{
	private String userName;
	private String pwd;
	private String domain;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects writemailPage;
	private ViewObjects personalNetDiskPage;
	private ViewObjects enterpriseNetDiskPage;
	
	/**
	 * Parsed from the "enterpriseFiles" cell on commas; each entry is used as search text in the
	 * file center, the attachment table and the preview.
	 */
	private String[] enterpriseFiles;
	private String[] personalFiles;
	/**
	 * The union of both lists, built at the end of runTest, with each name appearing only once.
	 */
	private String[] finalFiles;
	
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	
	@Override
	protected void initInfo() {
	
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),  "tester",
				"写信预览--个人网盘/企业网盘的附件", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_4, "",  // 用例重要级别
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
		userName = dd.getValue(this.getClass().getName(), "userName");
		domain = confItemsManager.getDefaultDomain();
		pwd = dd.getValue(this.getClass().getName(), "pwd");			
		// 获取需要进行操作的企业/个人网盘附件列表
		enterpriseFiles = dd.getValue(this.getClass().getName(), "enterpriseFiles").split(",");	
		// split does not trim, so spaces next to commas stay part of each name.
		personalFiles = dd.getValue(this.getClass().getName(), "personalFiles").split(",");
		stepEnd();
		
		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		// 在文件中心的个人网盘添加附件
		stepStart("在个人网盘添加附件");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		personalNetDiskPage = vPageFac.getPersonalNetDiskPage();
		// 在个人网盘添加一批附件
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.PersonalDiskLnk).click();
		// Clicks the upload link on the "我的文档" folder row; runTest later opens this same folder
		// name in the file center.
		personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.uploadLink, "我的文档").click();
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
		// 进行附件上传
		FileManager.fileUpload(confItemsManager.getUploadPath(), personalFiles);	
		// A fixed three-second pause for the upload, with no polling for completion.
		WaitManager.waitTime(3000L);
		// 点击“确定”按钮
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
		
		// 在文件中心的企业网盘添加附件
		stepStart("在企业网盘新建文件夹，并添加附件");
		// 进入企业网盘页面
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		// The page object is fetched again after switching to the enterprise disk module.
		enterpriseNetDiskPage = vPageFac.getEnterpriseNetDiskPage();
		enterpriseNetDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn).click();
		enterpriseNetDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.CreateFolderBtn).click();
		// This folder name is reused verbatim for the upload link below and in every
		// addDiskFilesFromCenter call for the enterprise disk.
		enterpriseNetDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit).setText("test_DiskAttachment");
		enterpriseNetDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		enterpriseNetDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.UploadLnk, "test_DiskAttachment").click();
		enterpriseNetDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.BigFileUploadButton).click();
		// 进行附件上传
		FileManager.fileUpload(confItemsManager.getUploadPath(), enterpriseFiles);	
		WaitManager.waitTime(3000L);
		// 点击“确定”按钮
		enterpriseNetDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		//登出操作
		stepStart("登出");
		// The index page object is fetched again so that logout acts on the current page.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// 进入写信页，进行个人/企业网盘的附件添加、预览、删除
		stepStart("进入写信页，从文件中心添加个人网盘的附件，并预览");
		// Goes back to the home page first, because setUp leaves the browser on the enterprise
		// disk.
		indexPage.getViewElementNotNull(IndexPageElement.HomeIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		// writemailPage must be set here before any helper below uses it.
		writemailPage = vPageFac.getWriteMailPage();
		// 从文件中中心添加个人网盘的附件
		addDiskFilesFromCenter("个人网盘", personalFiles, "我的文档");
		// 点击预览按钮，检查是否含添加的所有附件
		previewAndCheckExits(personalFiles);
		stepEnd();
		
		stepStart("删除所有附件，并预览");
		// Removes every personal attachment, so the enterprise step starts from a compose page
		// with none of them attached.
		deleteDiskFiles(personalFiles);
		// 点击预览按钮，检查是否不含已删除的附件
		previewAndCheckNotExits(personalFiles);		
		stepEnd();
		
		stepStart("从文件中心添加企业网盘的附件，并预览");
		// 从文件中中心添加企业网盘的附件
		addDiskFilesFromCenter("企业网盘", enterpriseFiles, "test_DiskAttachment");
		// 点击预览按钮，检查是否含添加的所有附件
		previewAndCheckExits(enterpriseFiles);
		stepEnd();
		
		stepStart("删除所有附件，并预览");
		deleteDiskFiles(enterpriseFiles);
		// 点击预览按钮，检查是否不含已删除的附件
		previewAndCheckNotExits(enterpriseFiles);		
		stepEnd();
		
		stepStart("从文件中心添加个人网盘和企业网盘的附件，并预览");
		// The two add calls run on the same compose page, so their attachments accumulate. The
		// second call switches the dialog to the enterprise module.
		addDiskFilesFromCenter("个人网盘", personalFiles, "我的文档");
		addDiskFilesFromCenter("企业网盘", enterpriseFiles, "test_DiskAttachment");
		// 点击预览按钮，检查是否含添加的所有附件
		Set<String> files = new HashSet<String>();
		// The HashSet merges names found in both lists. For example, {a,b} and {b,c} give three
		// names, so b is checked once.
		for (String str : personalFiles) files.add(str);
		for (String str : enterpriseFiles) files.add(str);
		// The array is sized after duplicates are removed. Iteration order is unspecified, which
		// does not matter because each name is checked on its own.
		finalFiles = new String[files.size()];
		int i=0;
		for (Iterator<String> it=files.iterator();it.hasNext();) {
			finalFiles[i] = it.next();
			i++;
		}
		previewAndCheckExits(finalFiles);
		stepEnd();
	}
	
	/**
	 * 从文件中中心添加个人/企业网盘的附件
	 */
	protected void addDiskFilesFromCenter(String location, String[] files, String folder) {
		// 点击“添加附件”按钮
		writemailPage.getViewElementNotNull(WriteMailPageElement.AddAttachMnsLlb).click();
		// 点击“从文件中心添加”下拉选项
		writemailPage.getViewElementNotNull(WriteMailPageElement.AddFromFileCenterLnk).click();
		// 点击“个人/企业网盘”
		writemailPage.searchViewElementNotNull(WriteMailPageElement.FileCenterModuleLlb, location).click();
		// 点击个人/企业网盘的文件夹
		if (folder!=null) writemailPage.searchViewElementNotNull(WriteMailPageElement.CenterFileTbl.FolderNameCol, folder).click();
		// 选中所要上传的附件
		for (String str : files) {
			// A name with no matching checkbox is skipped without failing, leaving the preview
			// check to report it.
			if (null!=writemailPage.searchViewElementAllowNull(WriteMailPageElement.CenterFileTbl.FileChkCol, str))
				writemailPage.searchViewElementNotNull(WriteMailPageElement.CenterFileTbl.FileChkCol, str).click();
		}
		// 点击“确定”按钮
		writemailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn).click();		
	}
	
	/**
	 * 逐个删除个人/企业网盘的附件
	 */
	protected void deleteDiskFiles(String[] files) {
		// Stores a note for the report about keeping the mouse out of the browser so focus does
		// not move.
		setRemark("测试本用例时，注意运行过程中（特别是在chrome上运行），鼠标不能在浏览器区域，否则焦点容易移位而导致运行失败！");
		for (String str : files) {
			// Hovering shows the row's delete link, which is then clicked for each name in turn.
			writemailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachRow, str).moveToElement();
			writemailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.DelLnkCol, str).click();
		}
	}
	
	/**
	 * 点击预览按钮，检查是否含添加的所有附件
	 */
	protected void previewAndCheckExits(String[] files) {
		// checkNotNull records a failure for each missing name. PreviewOk closes the preview so
		// later steps can use the compose page.
		writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();			
		for (String str : files) {
			checker.checkNotNull(writemailPage.searchViewElementAllowNull(WriteMailPageElement.Attachment, str));
		}
		// 点击预览页中的“确定”按钮
		writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
	}
	
	/**
	 * 点击预览按钮，检查是否不含已删除的附件
	 */
	protected void previewAndCheckNotExits(String[] files) {
		// Each name is expected to be absent from the preview after deletion.
		writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();			
		for (String str : files) {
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
		CmTestBuilder.runSingleTestcase(new DisplayDiskAttachment());
	}
}
