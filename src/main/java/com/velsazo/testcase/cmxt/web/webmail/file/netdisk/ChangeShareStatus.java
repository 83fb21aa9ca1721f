/*
 * Checks through the webmail UI that a share's address and extraction code stay the same when
 * cancelling a share is aborted, for one uploaded file and two folders. setUp reads credentials
 * and a file name from the Excel data driver, logs in, opens the personal net disk, uploads that
 * file and creates the folder "test". runTest walks checkedFile, each time creating or opening the
 * share, recording address and code, aborting a cancel, then reopening to compare both values.
 * Each pass ends by confirming the cancel so the item is left unshared. clickShareLink chooses the
 * folder or file share link from the "_floder" suffix of each entry, and tearDown logs out.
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
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

/**
 *
 * 验证：在分享/取消分享文件夹的过程，分享地址，验证码不会发生变化
 */
public class ChangeShareStatus extends CmTestcase {	
	private String userName;
	private String pwd;
	/**
	 * One-element array because the upload helper takes an array of names; its only entry is
	 * filled from the test data in setUp and copied into checkedFile.
	 */
	private String[] fileName = new String[1];
	
	/**
	 * Items runTest shares in order: slot 0 is empty here and replaced in setUp by the uploaded
	 * file name, while entries ending in "_floder" are folders whose shown name is the part before
	 * the first underscore, so "test_floder" targets the folder "test" created in setUp.
	 */
	private String[] checkedFile ={"","我的文档_floder","test_floder"};
	
	/**
	 * Address and code read right after the share dialog opens, kept across steps so the reopened
	 * dialog can be compared against them.
	 */
	private String shareAddress;
	private String verifyCode;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects personalNetDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"个人网盘，测试是否能正常分享/取消分享文件夹/文件", 
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_3,
				"", "TCM-xxx");
	}
	
	@Override
	protected void setUp() throws Exception
	{		
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		personalNetDiskPage = vPageFac.getPersonalNetDiskPage();
		
		stepStart("get userName and pwd from TestcaseData.xlsx");
		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dd.getValue(this.getClass().getName(), "userName");
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		fileName[0] = dd.getValue(this.getClass().getName(), "fileName");
		// Must happen before runTest, otherwise the first loop pass would look up a file share
		// link with an empty name.
		checkedFile[0] = fileName[0];
		stepEnd();
		
		stepStart("登录");       
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("进入个人网盘");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		stepEnd();
		
		stepStart("在当前目录上传文件");
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(),fileName);
		// Fixed pause between choosing the file and confirming the upload dialog.
		WaitManager.waitTime(3000);
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
		
		stepStart("新建文件夹");
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.MoreBtn).click();
		personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.MoreDdlLnk, "新建文件夹").click();
		// The folder name comes from checkedFile[2]: "test_floder".split("_")[0] gives "test", so
		// the folder created here and the lookup in clickShareLink stay in step.
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogTextEdit).setText(checkedFile[2].split("_")[0]);
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
	}
	
	@Override
	protected void tearDown() throws Exception
	{
		stepStart("登出");
		// Logs out from the index page obtained afresh from the page factory.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	@Override
	public void runTest() throws Exception{
		for(String file : checkedFile){ //情况1：选择文件，情况2：选择文件夹
			stepStart("点击“" + file.split("_")[0] + "”的分享按钮");
			clickShareLink(file);
			// The create-share link appears only when the item has no share yet; clicking it makes
			// one, and when it is absent the dialog already shows the existing share.
			if(null != personalNetDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.CreateShareLink)){
				personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CreateShareLink).click();
			}
			stepEnd();
			
			checker.checkNotNull(personalNetDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.OKIcon));
			stepStart("获取分享链接和提取码");
			shareAddress = personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ShareAddress).getText();
			verifyCode = personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ShareVerifyCode).getText();
			stepEnd();
			
			stepStart("点击“取消分享”，提示中选择取消");
			// Starts a cancel but answers the prompt with Cancel, so the share must survive and
			// the OK icon must still be shown.
			personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CancelShareBtn).click();
			personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CancelBtn).click();
			checker.checkNotNull(personalNetDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.OKIcon));
			stepEnd();
			
			stepStart("关闭分享窗口，重新点击“分享”");
			personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CloseBtn).click();
			// Reopening the same item's dialog must show exactly the address and code captured
			// before the aborted cancel.
			clickShareLink(file);
			checker.checkNotNull(personalNetDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.OKIcon));
			checker.checkEquals(shareAddress,personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ShareAddress).getText());
			checker.checkEquals(verifyCode,personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ShareVerifyCode).getText());
			stepEnd();
			
			stepStart("点击“取消分享”，提示中选择确认");
			personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CancelShareBtn).click();
			// Confirming this time removes the share, so reopening should offer the create-share
			// link again and the item is left unshared for the rest of the run.
			personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.OkBtn).click();
			clickShareLink(file);
			checker.checkNotNull(personalNetDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.CreateShareLink));
			stepEnd();
			
			//取消完当前目录下的分享后，关闭当前的分享窗口
			personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CloseBtn).click();
		}
	}
	
	/**
	 * Clicks the share link for one checkedFile entry: any key containing "_floder" is treated as
	 * a folder and cut at its first underscore, e.g. "我的文档_floder" becomes "我的文档"; every other key
	 * is looked up unchanged as a file name.
	 */
	protected void clickShareLink(String key){
		
		if(key.contains("_floder")){
			int index = key.indexOf("_");
			key = key.substring(0,index);
			
			personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.shareLink, key).click();
		}else{
			personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.shareLink, key).click();
		}
	}
	
	/**
	 * Runs just this test case through the framework's single-test runner.
	 */
	public static void main(String[] args)
	{
		CmTestBuilder.runSingleTestcase(new ChangeShareStatus());
	}
}
