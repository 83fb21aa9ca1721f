/*
 * Tests that files and folders shared from the personal net disk show a cancelled-share page once
 * deleted. setUp logs in, uploads the files named in the data sheet, creates three folders, and
 * shares each item; each link is stored in shareAddress at the same index the item has in files.
 * runTest must run after setUp because it relies on both arrays. It deletes every item in one
 * batch, then opens each stored link and checks the title text and error icon. tearDown sends the
 * browser back to the webmail home address built from the server settings.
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
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ShareLinkPageElement;

public class CheckShareStatusAfterDelete extends CmTestcase {

	private String userName, pwd;
	/**
	 * The "_folder" suffix marks these entries as folders in the merged files array; the visible
	 * folder name is the part before it, e.g. "Hytest05_folder" becomes "Hytest05".
	 */
	private String[] folderName = { "Hytest05_folder",
			"Hytest06_folder", "Hytest07_folder" };
	/**
	 * fileName holds the uploaded file names from the data sheet; files is those names followed by
	 * folderName; shareAddress[k] is the share link of files[k].
	 */
	private String[] fileName, files, shareAddress;
	private ViewObjects loginPage;
	private ViewObjects indexPage, personalNetDiskPage, shareLinkPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_author_a",
				"删除已分享的文件/文件夹，测试分享的状态",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_4,
				"", "TCM-xxx");
	}

	@Override
	protected void setUp() throws Exception {
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		personalNetDiskPage = vPageFac.getPersonalNetDiskPage();

		int i;

		stepStart("get userName and pwd from TestcaseData.xlsx");
		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dd.getValue(CheckShareStatusAfterDelete.this
				.getClass().getName(), "userName");
		pwd = dd.getValue(CheckShareStatusAfterDelete.this.getClass().getName(),
				"pwd");
		String file = dd.getValue(CheckShareStatusAfterDelete.this
				.getClass().getName(), "fileName");
		// The fileName cell is a comma-separated list: "a.txt,b.doc" gives two names, so files and
		// shareAddress get 2 + 3 = 5 slots.
		fileName = file.split(",");
		files = new String[fileName.length + folderName.length];
		shareAddress = new String[fileName.length + folderName.length];

		// 文件名合并
		for (i = 0; i < fileName.length; i++) {
			files[i] = fileName[i];
		}
		// i is not reset here, so folder names fill files from index fileName.length onward, after
		// the file names.
		for (int j = 0; j < folderName.length; j++) {
			files[i] = folderName[j];
			i++;
		}

		// 登录
		stepStart("登录");
		Logininterface.loginWebmail(loginPage, userName, pwd,
				LoginPageElement.XT5StyleLnk);
		stepEnd();

		// 进入个人网盘
		stepStart("进入个人网盘");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn)
				.click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn)
				.pressEsc();
		stepEnd();

		// 上传文件并分享，获取链接
		stepStart("上传文件并分享，获取链接");
		
		// 上传文件
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
		personalNetDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.BigFileUploadButton).click();
		// The upload takes every name in fileName from the configured upload directory in one
		// call.
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn)
				.click();
		
		// 分享文件并获取分享链接地址
		for (i = 0; i < fileName.length; i++) {
			personalNetDiskPage.searchViewElementNotNull(
					PersonalNetDiskPageElement.File.shareLink, fileName[i])
					.click();
			// The create-link control is clicked only when the dialog shows it; the address field
			// is read in either case.
			if (null != personalNetDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.CreateShareLink)) {
				personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CreateShareLink).click();
			}
			// Index i matches the file's position in files, so runTest opens the right link for
			// each item.
			shareAddress[i] = personalNetDiskPage.getViewElementNotNull(
					PersonalNetDiskPageElement.ShareAddress).getProperty("value");
			personalNetDiskPage.getViewElementNotNull(
					PersonalNetDiskPageElement.CloseBtn).click();
		}
		stepEnd();

		// i still equals fileName.length from the share loop, so folder links land in the slots
		// after the file links.
		for (int j = 0; j < folderName.length; j++) {
			// 新建文件夹
			stepStart("新建文件夹“" + folderName[j].split("_folder")[0] + "”并分享，获取链接");
			personalNetDiskPage.getViewElementNotNull(
					PersonalNetDiskPageElement.MoreBtn).click();
			personalNetDiskPage.searchViewElementNotNull(
					PersonalNetDiskPageElement.MoreDdlLnk, "新建文件夹").click();
			personalNetDiskPage.getViewElementNotNull(
					PersonalNetDiskPageElement.DialogTextEdit).setText(
					folderName[j].split("_folder")[0]);
			personalNetDiskPage.getViewElementNotNull(
					PersonalNetDiskPageElement.DialogOkBtn).click();
			// 分享文件夹并获取分享链接地址
			personalNetDiskPage.searchViewElementNotNull(
					PersonalNetDiskPageElement.Folder.shareLink,
					folderName[j].split("_folder")[0]).click();
			if (null != personalNetDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.CreateShareLink)) {
				personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CreateShareLink).click();
			}
			shareAddress[i] = personalNetDiskPage.getViewElementNotNull(
					PersonalNetDiskPageElement.ShareAddress).getProperty("value");
			personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CloseBtn).click();
			stepEnd();
			// Advances the shared index in step with j so the next folder's link goes into the
			// next slot.
			i++;
		}
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("回到webmail登录页");
		vPageFac.getViewBrowser().open(
				"http://" + setItemsManager.getServerAddress()
						+ setItemsManager.getWebmailHome());
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {

		// 删除分享的文件和文件夹
		stepStart("删除文件和文件夹");
		// Each item's checkbox is ticked first; a single delete and confirm then removes them all
		// together.
		for (String f : files) {
			// The suffix picks the folder checkbox, searched by the stripped name, over the file
			// checkbox searched by the full name.
			if (f.contains("_folder")) {
				personalNetDiskPage
						.searchViewElementNotNull(
								PersonalNetDiskPageElement.Folder.checkbox,
								f.split("_folder")[0]).click();
			} else {
				personalNetDiskPage.searchViewElementNotNull(
						PersonalNetDiskPageElement.File.checkbox, f).click();
			}
		}
		personalNetDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.DeleteBtn).click();
		personalNetDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();

		/***** 检查分享页显示 *****/
		shareLinkPage = vPageFac
				.getPage(XT5ViewPageFactory.Page.ShareLinkPage);

		// 查看刚才分享的文件和文件夹
		for (int i = 0; i < files.length; i++) {
			// split leaves names without "_folder" unchanged, so file names show in full and
			// folder names without the suffix.
			stepStart("进入 " + files[i].split("_folder")[0] + " 的分享页");
			vPageFac.getViewBrowser().open(shareAddress[i]);
			stepEnd();

			stepStart("检查页面是否存在“已取消分享”的提示");
			// Each link must show the title "分享者已取消" with the error icon displayed; both checks
			// run for every item.
			checker.checkEquals("分享者已取消", shareLinkPage
					.getViewElementNotNull(ShareLinkPageElement.FileTitle).getText());
			checker.checkEquals(
					true,
					shareLinkPage.getViewElementNotNull(
							ShareLinkPageElement.ErrorIcon).isDisplayed());

			stepEnd();
		}
	}

	/**
	 * Runs only this test case through CmTestBuilder.
	 */
	public static void main(String[] args) {
		CmTestcase cmt = new CheckShareStatusAfterDelete();
		CmTestBuilder.runSingleTestcase(cmt);

	}

}
