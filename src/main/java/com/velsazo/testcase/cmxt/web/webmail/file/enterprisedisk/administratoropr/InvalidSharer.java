/*
 * Checks that the enterprise disk rejects invalid share targets for a folder, through the webmail
 * UI. setUp reads the account and share targets from the Excel data keyed by this class name, logs
 * in and opens the enterprise disk. runTest creates a uniquely named folder, then tries four bad
 * targets: a malformed address, a mail list picked from the organisation address book, a typed
 * contact, and a typed user of another organisation. Each one must show an expected prompt. The
 * folder is deleted at the end, and tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.enterprisedisk.administratoropr;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.EnterpriseNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

public class InvalidSharer extends CmTestcase {
	private String userName;
	private String pwd;
	private String mailList;
	private String contact;
	private String otherOrgUser;

	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects enterpriseDiskPage;
	private ViewObjects personalDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	/**
	 * Registers the metadata the framework reports for this case: the class name as its
	 * identifier, the step description text, Common importance and the XT5_0_0 version.
	 */
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_author",
				"企业网盘---共享文件夹时输入不合法的共享用户",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"xxxxx", "TCM-xxx");
	}

	/**
	 * Runs before runTest and leaves the browser on the enterprise disk file table, which is where
	 * runTest's first step expects to start; every data value is looked up under this class's
	 * fully qualified name.
	 */
	protected void setUp() throws Exception {
	    DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
	    // Only userName and mailList get "@" plus the configured default domain; contact and
	    // otherOrgUser are typed exactly as read, so the sheet must hold them in the form the page
	    // should receive.
	    userName = dr.getValue(this.getClass().getName(), "userName") + "@"
                + confItemsManager.getDefaultDomain();
        System.out.println(userName);
        pwd = dr.getValue(this.getClass().getName(), "pwd");
        mailList = dr.getValue(this.getClass().getName(), "mailList") + "@"
                + confItemsManager.getDefaultDomain();
        contact = dr.getValue(this.getClass().getName(), "contact");
        otherOrgUser = dr.getValue(this.getClass().getName(), "otherOrgUser");
        
        // The page objects are fetched once here and kept in fields, so runTest drives the same
        // instances.
        loginPage = vPageFac.getLoginPage();
        indexPage = vPageFac.getIndexPage();
        enterpriseDiskPage = vPageFac.getEnterpriseNetDiskPage();
        personalDiskPage = vPageFac.getPersonalNetDiskPage();

		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd,
                LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("进入企业网盘页面");
		// After the file icon is clicked, the next element is looked up on the personal disk page
		// object, so the enterprise disk link is reached from that view; Esc is sent to the same
		// icon element between the two clicks.
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		personalDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.ModuleLnk.EnterpriseDiskLnk).click();
		stepEnd();
	}

	/**
	 * Looks the index page up again into a local variable rather than using the field, then logs
	 * out from it.
	 */
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage); 
		stepEnd();
	}

	public void runTest() throws Exception {
		// The millisecond suffix makes the folder name differ between runs, so the exact-text row
		// searches below match only the folder this run created.
		String folderName = "文件夹" + Long.toString(System.currentTimeMillis());
		
		stepStart("组织管理员新建文件夹");
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.MoreBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.CreateFolderBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogTextEdit).setText(folderName);
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		// Confirms the new folder row exists and is displayed before the share steps depend on
		// finding it by name.
		checker.checkEquals(
				true,
				enterpriseDiskPage
						.searchViewElementNotNull(
								EnterpriseNetDiskPageElement.FileTable.FileName,
								folderName).isDisplayed());
		stepEnd();
		
		stepStart("添加不符合邮件格式的地址作为共享对象");
		// Every invalid-target step reopens the access page from the folder's row, because the
		// step before it ended by going back to the file table.
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.AccessAuthorityLnk,
				folderName).click();
		// The address has nothing after "@", so it fails the email format check; a newline
		// character is appended to the typed text, as in the later typed-target steps.
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.FolderAccess.UserTxt).setText(
				"111@" + "\n");
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.FolderAccess.AddToListBtn).click();
		// The prompt only needs to contain the expected text; the prompt is then confirmed and the
		// access page left, so the folder row can be searched again.
		checker.checkContains(
				"请输入正确的邮箱地址",
				enterpriseDiskPage.getViewElementNotNull(
						EnterpriseNetDiskPageElement.DialogPromptMsg).getText());
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.FolderAccess.GoBackBtn).click();
		stepEnd();

		stepStart("从通讯录添加邮件列表作为共享对象");
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.AccessAuthorityLnk,
				folderName).click();
		// The mail list is chosen through the address book dialog rather than typed, which covers
		// the picker path as well as the typed one.
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.FolderAccess.AddFromAddrbookBtn)
				.click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.AddrBookDlg.OrgAddrBookLnk).click();

		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.AddrBookDlg.SearchTxt).setText(
				mailList);
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.AddrBookDlg.SearchBtn).click();
		// The checkbox column locator is clicked after the search, so it selects whichever row it
		// resolves to; the search for mailList is meant to leave that list as the row.
		enterpriseDiskPage
				.getViewElementNotNull(
						EnterpriseNetDiskPageElement.AddrBookDlg.AddrBookTbl.ContactTbl.ContactChkCol)
				.click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.AddrBookDlg.OkBtn).click();
		// The mail-list, contact and other-organisation steps all expect this same prohibition
		// text, so changing the page message means changing all three checks.
		checker.checkContains(
				"不允许添加邮件列表、联系人或者其他组织成员",
				enterpriseDiskPage.getViewElementNotNull(
						EnterpriseNetDiskPageElement.DialogPromptMsg).getText());
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.FolderAccess.GoBackBtn).click();
		stepEnd();

		stepStart("手工输入联系人作为共享对象");
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.AccessAuthorityLnk,
				folderName).click();
		// contact carries no domain suffix added by setUp, unlike mailList.
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.FolderAccess.UserTxt).setText(
				contact + "\n");
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.FolderAccess.AddToListBtn).click();
		checker.checkContains(
				"不允许添加邮件列表、联系人或者其他组织成员",
				enterpriseDiskPage.getViewElementNotNull(
						EnterpriseNetDiskPageElement.DialogPromptMsg).getText());
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.FolderAccess.GoBackBtn).click();
		
		stepEnd();

		stepStart("手工输入其他组织的用户作为共享对象");
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.AccessAuthorityLnk,
				folderName).click();
		// Same flow as the contact step, with the other-organisation user as the only difference.
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.FolderAccess.UserTxt).setText(
				otherOrgUser + "\n");
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.FolderAccess.AddToListBtn).click();
		checker.checkContains(
				"不允许添加邮件列表、联系人或者其他组织成员",
				enterpriseDiskPage.getViewElementNotNull(
						EnterpriseNetDiskPageElement.DialogPromptMsg).getText());
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.FolderAccess.GoBackBtn).click();
		stepEnd();
		
		stepStart("删除所建目录");
		// Cleanup ticks the folder's checkbox, deletes and confirms, so the row created at the
		// start is removed before logout.
		enterpriseDiskPage.searchViewElementNotNull(
				EnterpriseNetDiskPageElement.FileTable.Checkbox, folderName)
				.click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DeleteBtn).click();
		enterpriseDiskPage.getViewElementNotNull(
				EnterpriseNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
	}

	/**
	 * Runs this one case on its own through the framework builder.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new InvalidSharer());
	}
}
