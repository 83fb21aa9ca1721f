/*
 * Drives the webmail compose page in a browser test that inserts images into the message body and
 * checks that each one appears in the preview. setUp reads the account and two comma-separated
 * image lists from the Excel data sheet keyed by this class name, logs in and opens the compose
 * page. runTest walks the local list and then the network list, and tearDown logs out. runTest
 * reuses the page objects and lists that setUp stores in fields, so setUp must run first.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.preview;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.io.File;

public class DisplayPicture extends CmTestcase {
	private String userName;
	private String pwd;
	/**
	 * Comma-separated entries from the data sheet. An empty cell splits to one empty name, which
	 * still drives one pass of its loop; for local images that pass types only the upload
	 * directory plus a separator.
	 */
	private String[] photosFromLocal;
	private String[] photosFromNet;
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects writemailPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(), 
				"tester",
				"写信预览--图片", 
				CmTestcaseInfo.Important.Common, 
				CmTestcaseInfo.Version.XT5_0_4,
				"",
				"TCM-xxx");
	}

	protected void setUp() throws Exception {
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		writemailPage = vPageFac.getWriteMailPage();
		
		stepStart("get userName and pwd from TestcaseData.xlsx");
		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dd.getValue(this.getClass().getName(), "userName");
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		photosFromLocal = dd.getValue(this.getClass().getName(), "photosFromLocal").split(",");
		photosFromNet = dd.getValue(this.getClass().getName(), "photosFromNet").split(",");
		stepEnd();
		
		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();

		stepStart("进入写信页");
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		stepEnd();
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {		
		stepStart("从本地添加/删除图片，并预览");
		for(String localImg:photosFromLocal){
			writemailPage.getViewElementNotNull(WriteMailPageElement.HAddImgLbl).click();
			// The typed path is the configured upload directory, the platform separator and the
			// entry, e.g. directory up and entry a.png give up/a.png on a system using '/'.
			writemailPage.getViewElementNotNull(WriteMailPageElement.AddImgTxt).setText(confItemsManager.getUploadPath() + File.separator + localImg);
			writemailPage.getViewElementNotNull(WriteMailPageElement.AddImgOKBtn).click();			
			// A fixed 300 ms pause after confirming the insert, before Preview is clicked, gives
			// the image time to reach the body.
			WaitManager.waitTime(300);
			
			writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
			// The search looks for an img element inside the preview message area, and
			// checkNotNull fails the check when none is found.
			checker.checkNotNull(writemailPage.searchViewElementAllowNull(WriteMailPageElement.PreviewTxtMsg,"img"));
			writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
			// Clearing the body after each pass means the next preview can only contain an img if
			// the next insert worked; without it the earlier image would keep the check passing.
			writemailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).setText(""); 															
		}
		stepEnd();
		
		stepStart("添加/删除网络图片，并预览");
		for(String netImg:photosFromNet){
			writemailPage.getViewElementNotNull(WriteMailPageElement.HAddImgLbl).click();
			// Network images go through the NetImgTab of the same insert dialog, and the address
			// is typed as given with no upload path added.
			writemailPage.getViewElementNotNull(WriteMailPageElement.NetImgTab).click();
			writemailPage.getViewElementNotNull(WriteMailPageElement.NetImgAddress).setText(netImg);
			writemailPage.getViewElementNotNull(WriteMailPageElement.AddImgOKBtn).click();			
			WaitManager.waitTime(300);
			
			writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
			checker.checkNotNull(writemailPage.searchViewElementAllowNull(WriteMailPageElement.PreviewTxtMsg,"img"));
			writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
			writemailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).setText("");
		}
		stepEnd();		
	}
	
	public static void main(String[] args) {
		// Runs this test case on its own through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new DisplayPicture());
	}
}
