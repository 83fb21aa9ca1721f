/*
 * Logs in, attaches files to a new message on the write-mail page, and checks each attachment
 * row's icon, name, info and size cells and its hover-revealed delete, download and preview links.
 * It then opens the preview of each of the first eight attachments in a new window, checks the
 * shown name, and switches back. It also steps into and out of an archive preview. Two more drafts
 * follow: one pages forward and back through three previews, and one checks a preview's body text.
 * Each draft is discarded before the next; setUp logs in and tearDown logs out.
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
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.ReadMailPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

public class PreviewAttachment extends CmTestcase {
	/**
	 * userName becomes a full address at setup by appending "@" and the default domain.
	 */
	private String userName, domain, pwd;
	/**
	 * Each array comes from one comma-separated data cell split on "," with no trimming, so any
	 * spaces around commas stay in the file names. The run needs at least eight entries in
	 * aAttachName, three in bAttachName and one in cAttachName, or an index goes out of bounds.
	 */
	private String[] aAttachName, bAttachName, cAttachName;
	/**
	 * Upload directory that FileManager.fileUpload pairs with each attachment name.
	 */
	private String sFilePath;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author01", "写信添加附件--预览附件",
				CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4, "CM-12345", "TCM-xxxx");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		// Several names in one cell are uploaded together by one fileUpload call.
		aAttachName = dataDriver.getValue(this.getClass().getName(), "fileName1").split(",");
		bAttachName = dataDriver.getValue(this.getClass().getName(), "fileName2").split(",");
		cAttachName = dataDriver.getValue(this.getClass().getName(), "fileName3").split(",");
		SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
		sFilePath = setItemsManager.getUploadPath();

		// 登录
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		// 登出
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	/**
	 * Runs after setUp has logged in. Each stepStart is closed by a stepEnd before the next step
	 * begins.
	 */
	public void runTest() throws Exception {
		stepStart("进入邮箱首页，点击写信");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).pressEsc();
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		stepEnd();

		stepStart("添加附件,检查附件显示");
		FileManager.fileUpload(writeMailPage, WriteMailPageElement.AddAttachInput, sFilePath, aAttachName);
		WaitManager.waitTime(1000);
		// The "more attachments" link is looked up with the null-allowing call and clicked only
		// when present. Without it, rows beyond the visible ones might not be found by the
		// searches below.
		if (null != writeMailPage.getViewElementAllowNull(WriteMailPageElement.MoreAttachLnk)) {
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MoreAttachLnk).click();  // 是否出现“更多附件按钮”
		}
		for (int i = 0; i < aAttachName.length; i++) {
			// 校验附件各个元素是否正确
			checker.checkEquals(true, writeMailPage
					.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachIconCol, aAttachName[i])
					.isDisplayed());
			checker.checkEquals(true, writeMailPage
					.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachNameCol, aAttachName[i])
					.isDisplayed());
			checker.checkEquals(true, writeMailPage
					.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachInfoCol, aAttachName[i])
					.isDisplayed());
			checker.checkEquals(true, writeMailPage
					.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachSizeCol, aAttachName[i])
					.isDisplayed());

			// 校验鼠标滑过状态下，删除/下载/预览链接是否正确
			writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachIconCol, aAttachName[i])
					.moveToElement();
			checker.checkEquals(true, writeMailPage
					.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.DelLnkCol, aAttachName[i])
					.isDisplayed());
			checker.checkEquals(true, writeMailPage
					.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.DLLnkCol, aAttachName[i])
					.isDisplayed());
			// The preview link uses the null-allowing search, so a missing link fails this check
			// instead of throwing. The && short-circuit keeps isDisplayed from being called on
			// null.
			checker.checkEquals(true, writeMailPage.searchViewElementAllowNull(
					WriteMailPageElement.AttachmentTbl.PreviewLnkCol, aAttachName[i]) != null
					&& writeMailPage.searchViewElementAllowNull(
					WriteMailPageElement.AttachmentTbl.PreviewLnkCol, aAttachName[i]).isDisplayed());
		}
		stepEnd();

		/*
		 * 点击附件内容预览
		 */
		stepStart("逐个点击附件，查看附件内容");
		// Page objects for the preview window and the write-mail page are taken once and reused
		// across every window switch below.
		ViewObjects previewPage = vPageFac.getReadMailPage(); // 预览页面
		ViewObjects senderMailPage = vPageFac.getWriteMailPage();

		// 图片、txt文档、office文档预览
		for (int i = 0; i < 8; i++) {
			writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachNameCol, aAttachName[i])
					.moveToElement(); // 鼠标滑过附件
			writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.PreviewLnkCol, aAttachName[i])
					.click(); // 点击预览链接
			WaitManager.waitTime(500);
			// Preview opens in another window; without this switch the preview lookups would run
			// against the write-mail window.
			vPageFac.getViewBrowser().switchToNewWindow(); // 切换到新窗口界面

			checker.checkEquals(
					previewPage.getViewElementNotNull(ReadMailPageElement.PreviewPage.AttachmentName).getText(),
					aAttachName[i]); // 检查预览页面附件名称
			previewPage.getViewElementNotNull(ReadMailPageElement.PreviewPage.ReturnLnk).click();
			// Switching back is needed before the next iteration, whose hover and click target the
			// write-mail page.
			vPageFac.getViewBrowser().switchToOriginWindow(); // 返回源窗口
		}
		stepEnd();

		stepStart("点击压缩文件，查看压缩文件上下级");
		// 对压缩文件进行预览
		writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachNameCol, aAttachName[4])
				.moveToElement(); // 鼠标滑过附件
		writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.PreviewLnkCol, aAttachName[4])
				.click(); // 点击预览链接
		WaitManager.waitTime(500);
		vPageFac.getViewBrowser().switchToNewWindow(); // 切换到新窗口界面

		checker.checkEquals(previewPage.getViewElementNotNull(ReadMailPageElement.PreviewPage.AttachmentName).getText(),
				aAttachName[4]); // 检查预览页面附件名称
		// Both clicks use the same FileName locator, so the second lookup runs on whatever the
		// first click displayed. UpClassLnk then moves back up one level.
		previewPage.getViewElementNotNull(ReadMailPageElement.PreviewContent.FileName).click();// 单击压缩文件项进入下级
		previewPage.getViewElementNotNull(ReadMailPageElement.PreviewContent.FileName).click();// 单击压缩文件进入下级
		previewPage.getViewElementNotNull(ReadMailPageElement.PreviewContent.UpClassLnk).click();// 返回上级文件目录
		previewPage.getViewElementNotNull(ReadMailPageElement.PreviewPage.ReturnLnk).click();
		vPageFac.getViewBrowser().switchToOriginWindow(); // 返回源窗口

		// Cancel and then the leave button in the confirmation dialog discard the draft, so the
		// next compose starts with no attachments.
		senderMailPage.getViewElementNotNull(WriteMailPageElement.CancelBtn).click();
		senderMailPage.getViewElementNotNull(WriteMailPageElement.DialogLeaveBtn).click();
		WaitManager.waitTime(500);
		stepEnd();

		stepStart("再写一封带附件,查看附件内容，点击附件上下页");
		// The same indexPage and writeMailPage objects are reused for the new draft rather than
		// fetched again.
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		FileManager.fileUpload(writeMailPage, WriteMailPageElement.AddAttachInput, sFilePath, bAttachName);
		WaitManager.waitTime(1000);
		for (int i = 0; i < 3; i++) {
			writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachNameCol, bAttachName[i])
					.moveToElement(); // 鼠标滑过附件
			writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.PreviewLnkCol, bAttachName[i])
					.click(); // 点击预览链接
			// The wait here is 1000 ms instead of 500 ms before switching to the multi-page
			// preview window.
			WaitManager.waitTime(1000);
			vPageFac.getViewBrowser().switchToNewWindow(); // 切换到新窗口界面

			// Going to the next page and then back returns to the first page before the name
			// check, so the check is not affected by paging.
			previewPage.getViewElementNotNull(ReadMailPageElement.PreviewContent.NextPageBtn).click();// 点击下一页
			previewPage.getViewElementNotNull(ReadMailPageElement.PreviewContent.PrewPageBtn).click();// 点击上一页
			checker.checkEquals(
					previewPage.getViewElementNotNull(ReadMailPageElement.PreviewPage.AttachmentName).getText(),
					bAttachName[i]);
			previewPage.getViewElementNotNull(ReadMailPageElement.PreviewPage.ReturnLnk).click();
			vPageFac.getViewBrowser().switchToOriginWindow(); // 返回源窗口
		}
		senderMailPage.getViewElementNotNull(WriteMailPageElement.CancelBtn).click();
		senderMailPage.getViewElementNotNull(WriteMailPageElement.DialogLeaveBtn).click();
		WaitManager.waitTime(500);
		stepEnd();

		stepStart("再写一封信，检查附件内容");
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		FileManager.fileUpload(writeMailPage, WriteMailPageElement.AddAttachInput, sFilePath, cAttachName);
		WaitManager.waitTime(1000);
		writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.AttachNameCol, cAttachName[0])
				.moveToElement(); // 鼠标滑过附件
		writeMailPage.searchViewElementNotNull(WriteMailPageElement.AttachmentTbl.PreviewLnkCol, cAttachName[0])
				.click(); // 点击预览链接
		WaitManager.waitTime(500);
		vPageFac.getViewBrowser().switchToNewWindow(); // 切换到新窗口界面

		checker.checkEquals(previewPage.getViewElementNotNull(ReadMailPageElement.PreviewPage.AttachmentName).getText(),
				cAttachName[0]);
		// cAttachName[0] must be a file whose preview shows exactly this text.
		checker.checkEquals("测试测试", previewPage.getViewElementNotNull(ReadMailPageElement.PreviewContent.Content)
				.getText());
		previewPage.getViewElementNotNull(ReadMailPageElement.PreviewPage.ReturnLnk).click();
		vPageFac.getViewBrowser().switchToOriginWindow();
		stepEnd();

	}

	/**
	 * 主函数
	 */
	public static void main(String args[]) {
		// Runs this test case alone through the builder, outside any suite.
		CmTestBuilder.runSingleTestcase(new PreviewAttachment());
	}
}
