/*
 * Checks enterprise-disk folder access rights granted to departments. setUp reads the test data,
 * logs in the organisation administrator and opens the enterprise disk. runTest then creates a
 * folder and grants department A download rights and department B upload rights. It finds one
 * direct member and one sub-department member of each department by running commands over SSH. It
 * logs each of them in and checks which upload and download controls they see. Finally it logs the
 * administrator back in to delete the folder. tearDown logs out whoever is signed in last, which
 * after a full run is the administrator.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.enterprisedisk.administratoropr;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.sshoption.SSHExec;
import com.velsazo.lib.internal.sshoption.SSHOptions;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.EnterpriseNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

public class AuthorizeDeptForAccessFiles extends CmTestcase{
	private String userName;
	private String pwd;
	private String []fileName;
	/**
	 * Each raw entry has the form "name(id)"; setUp splits it into the parallel deptName and
	 * deptId arrays.
	 */
	private String []deptInfo;
	private String []deptId;
	private String []deptName;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects enterpriseDiskPage;
	private ViewObjects personalDiskPage;
	/**
	 * Shared settings singleton that supplies the default mail domain, server address, SSH
	 * credentials and webmail home path.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester", "企业网盘---设置部门对文件夹的访问权限",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"xxxxx", "TCM-xxx");
	}
	
	@Override
	protected void setUp() throws Exception {
		//页面数据初始化
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// The stored user name gets "@" and the default domain appended, so "admin" becomes
		// "admin@" followed by the configured domain.
		userName = dr.getValue(this.getClass().getName(), "userName")+"@"+confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		fileName = dr.getValue(this.getClass().getName(), "fileName").split(",");
		// runTest reads indexes 0 and 1, so at least two comma-separated entries are required.
		deptInfo = dr.getValue(this.getClass().getName(), "deptName").split(",");
		deptName = new String[deptInfo.length];
		deptId = new String[deptInfo.length];
		for(int i=0;i<deptInfo.length;i++){
			String deptStr = deptInfo[i];
			// The name is the text before the first "(" and the id is the text between that "("
			// and the first ")". For "Sales(12),Dev(34)" this gives deptName {"Sales","Dev"} and
			// deptId {"12","34"}. An entry lacking "(" makes indexOf return -1, and substring then
			// throws StringIndexOutOfBoundsException.
			deptName[i] = deptStr.substring(0, deptStr.indexOf("("));
			deptId[i] = deptStr.substring(deptStr.indexOf("(")+1, deptStr.indexOf(")"));
		}    	
		// These page objects are fetched once and reused across every later login, since each
		// login lands on the same pages.
		loginPage = vPageFac.getLoginPage();  
		indexPage = vPageFac.getIndexPage();
		enterpriseDiskPage = vPageFac.getEnterpriseNetDiskPage();
		personalDiskPage = vPageFac.getPersonalNetDiskPage();

		//登录webmail
		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();

		//进入企业网盘页面
		stepStart("进入企业网盘页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		// runTest assumes the browser starts on the enterprise disk page reached here.
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// A fresh index page is fetched for the logout.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();

	}

	@Override
	public void runTest() throws Exception {
		// The millisecond timestamp makes the folder name unique per run, so name-based row
		// searches find only this run's folder.
		final String folderName = "文件夹"+Long.toString(System.currentTimeMillis());
		stepStart("组织管理员新建文件夹");
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.MoreBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.CreateFolderBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogTextEdit).setText(folderName);
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).isDisplayed());
		stepEnd();

		stepStart("添加部门A对文件夹的下载权限");
		// Opens the access settings for this folder's row, located by the folder name.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.AccessAuthorityLnk, folderName).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.AddFromAddrbookBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.AddrBookDlg.OrgAddrBookLnk).click();
        // The name and checkbox columns are read as parallel arrays, so checkbox i belongs to row
        // i. If no name matches, nothing is ticked and the loop ends quietly. The AccessMsg lookup
        // for that department below is then what catches it.
        ViewElement[] nameCols = enterpriseDiskPage.getViewElements(EnterpriseNetDiskPageElement.AddrBookDlg.AddrBookTbl.ContactTbl.ContactNameCol);
		ViewElement[] checkCols = enterpriseDiskPage.getViewElements(EnterpriseNetDiskPageElement.AddrBookDlg.AddrBookTbl.ContactTbl.ContactChkCol);
        for (int i = 0; i < nameCols.length; i++) {
              String result = nameCols[i].getText().trim();
              if (result.equals(deptName[0])) {
            	    checkCols[i].click();
                    break;
              }
          }
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.AddrBookDlg.OkBtn).click();
        // No permission radio is chosen for department A, so it keeps the dialog's default. The
        // check below expects that default to be the download/share level.
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.AddToListBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.OkBtn).click();
		checker.checkEquals("访问设置成功", enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.InfoPanel.InfoMsg).getText().trim());
		// The permission text is read from the access list row that matches the department name.
		checker.checkEquals("下载/分享", enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.UserTable.AccessMsg, deptName[0]).getText().trim());
		stepEnd();
		
		stepStart("添加部门B对文件夹的上传权限");
		// This adds the second department without clicking the row's access link again, continuing
		// from the page state left by the previous OK.
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.AddFromAddrbookBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.AddrBookDlg.OrgAddrBookLnk).click();
        nameCols = enterpriseDiskPage.getViewElements(EnterpriseNetDiskPageElement.AddrBookDlg.AddrBookTbl.ContactTbl.ContactNameCol);
		checkCols = enterpriseDiskPage.getViewElements(EnterpriseNetDiskPageElement.AddrBookDlg.AddrBookTbl.ContactTbl.ContactChkCol);
        for (int i = 0; i < nameCols.length; i++) {
              String result = nameCols[i].getText().trim();
              if (result.equals(deptName[1])) {
            	    checkCols[i].click();
                    break;
              }
          }
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.AddrBookDlg.OkBtn).click();
        // The upload-and-download radio is selected before adding B to the list, so B receives the
        // wider right checked below.
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.UpAndDownloadRdo).click();
        enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.AddToListBtn).click();
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.OkBtn).click();
		checker.checkEquals("访问设置成功", enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.InfoPanel.InfoMsg).getText().trim());
		checker.checkEquals("上传/下载/分享", enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FolderAccess.UserTable.AccessMsg, deptName[1]).getText().trim());
		stepEnd();
		
		stepStart("登录部门A的直属用户，查看是否具备下载权限");
		// One SSH session serves all the user lookups. The finally block disconnects it even if a
		// lookup or UI step throws.
		SSHOptions sshExec = new SSHExec();
		String result;
		sshExec.connect(confItemsManager.getServerAddress(), confItemsManager.getSSHUser(), confItemsManager.getSSHPwd());
		try {
		// The command lists the email addresses in the department with this id. The output is
		// split on newlines and the first line is used as the login.
		result = sshExec.sshExecute("/home/velsazo/bin/sautil list email a "+deptId[0]);
		String[] users_A = result.split("\n");
		// Fixed pauses surround reopening the webmail home URL, which brings back the login page
		// before the next user signs in.
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open("http://"+confItemsManager.getServerAddress()+confItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		// Every test user logs in with the administrator's password, so that password must be
		// shared by the department members.
		Logininterface.loginWebmail(loginPage, users_A[0], pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).isDisplayed());
		//上传链接不存在
		checker.checkEquals(null,	enterpriseDiskPage.searchViewElementAllowNull(EnterpriseNetDiskPageElement.FileTable.UploadLnk, folderName));
		// A download-only user must see the folder but neither row link. Inside the folder there
		// must be no upload button and an enabled download button.
		checker.checkEquals(null,	enterpriseDiskPage.searchViewElementAllowNull(EnterpriseNetDiskPageElement.FileTable.DownloadLnk, folderName));
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).click();
		checker.checkNull(enterpriseDiskPage.getViewElementAllowNull(EnterpriseNetDiskPageElement.UploadBtn));
		//下载按钮存在
		checker.checkEquals(true, enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DownloadBtn).isEnabled());
		stepEnd();
		
		stepStart("登录部门A的子部门用户，查看是否具备下载权限");
		// The first organisational unit listed under department A is taken as its sub-department,
		// and its first email is used. This checks that the grant carries down to sub-departments.
		result = sshExec.sshExecute("/home/velsazo/bin/sautil list ou a "+deptId[0]);
		String subDept = result.split("\n")[0];
		result = sshExec.sshExecute("/home/velsazo/bin/sautil list email a "+subDept);
		String[] users_A1 = result.split("\n");
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open("http://"+confItemsManager.getServerAddress()+confItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, users_A1[0], pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).isDisplayed());
		//上传链接不存在
		checker.checkEquals(null,	enterpriseDiskPage.searchViewElementAllowNull(EnterpriseNetDiskPageElement.FileTable.UploadLnk, folderName));
		checker.checkEquals(null,	enterpriseDiskPage.searchViewElementAllowNull(EnterpriseNetDiskPageElement.FileTable.DownloadLnk, folderName));
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).click();
		checker.checkNull(enterpriseDiskPage.getViewElementAllowNull(EnterpriseNetDiskPageElement.UploadBtn));
		//下载按钮存在
		checker.checkEquals(true, enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DownloadBtn).isEnabled());
		stepEnd();
		
		stepStart("登录部门B的直属用户，查看是否具备上传权限");
		result = sshExec.sshExecute("/home/velsazo/bin/sautil list email a "+deptId[1]);
		String[] users_B = result.split("\n");
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open("http://"+confItemsManager.getServerAddress()+confItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		Logininterface.loginWebmail(loginPage, users_B[0], pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).isDisplayed());
		//上传链接存在
		ViewElement uploadLnk = enterpriseDiskPage.searchViewElementAllowNull(EnterpriseNetDiskPageElement.FileTable.UploadLnk, folderName);
		// The null test comes before isDisplayed, so a missing upload link produces a failed check
		// rather than a NullPointerException.
		checker.checkEquals(true,	uploadLnk != null && uploadLnk.isDisplayed());
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).click();
		// An upload-rights user must have both the upload and the download buttons enabled inside
		// the folder.
		checker.checkEquals(true, enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.UploadBtn).isEnabled());
		checker.checkEquals(true, enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DownloadBtn).isEnabled());
		stepEnd();
		
		stepStart("登录部门B的子部门用户，查看是否具备上传权限");
		// This is the last SSH lookup. The session closes before the department B sub-department
		// UI checks, which need only the fetched email list.
		result = sshExec.sshExecute("/home/velsazo/bin/sautil list ou a "+deptId[1]);
		subDept = result.split("\n")[0];
		result = sshExec.sshExecute("/home/velsazo/bin/sautil list email a "+subDept);
		} finally {
		sshExec.disconnect();
		}
		// result holds the output of the last command from the try block and is always assigned
		// when execution reaches here.
		String[] users_B1 = result.split("\n");
		WaitManager.waitTime(5000);
		vPageFac.getViewBrowser().open("http://"+confItemsManager.getServerAddress()+confItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		// Same flow as the department B direct user, so a sub-department member is expected to
		// inherit upload rights.
		Logininterface.loginWebmail(loginPage, users_B1[0], pwd, LoginPageElement.XT5StyleLnk);
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		checker.checkEquals(true, enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).isDisplayed());
		//上传链接存在
		ViewElement uploadLnk = enterpriseDiskPage.searchViewElementAllowNull(EnterpriseNetDiskPageElement.FileTable.UploadLnk, folderName);
		checker.checkEquals(true,	uploadLnk != null && uploadLnk.isDisplayed());
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.FileName, folderName).click();
		checker.checkEquals(true, enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.UploadBtn).isEnabled());
		checker.checkEquals(true, enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DownloadBtn).isEnabled());
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		stepEnd();
		
		stepStart("组织管理员删除测试文件夹");
		WaitManager.waitTime(5000);
		// The administrator logs in again because only that account created the folder. Deleting
		// it keeps leftover timestamped folders from building up across runs.
		vPageFac.getViewBrowser().open("http://"+confItemsManager.getServerAddress()+confItemsManager.getWebmailHome());
		WaitManager.waitTime(3000);
		// Screenshots after each step of the cleanup record the page state for the test report.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		personalDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// The folder is chosen by ticking its row checkbox. Delete is then pressed and its
		// confirmation dialog accepted.
		enterpriseDiskPage.searchViewElementNotNull(EnterpriseNetDiskPageElement.FileTable.Checkbox, folderName).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DeleteBtn).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		enterpriseDiskPage.getViewElementNotNull(EnterpriseNetDiskPageElement.DialogOkBtn).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		stepEnd();
	}	
	/**
	 * Runs this testcase on its own through the framework builder, outside a suite.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new AuthorizeDeptForAccessFiles());
	}

}
