/*
 * Drives a webmail UI test of how signatures show up in the compose preview. setUp reads
 * credentials from the Excel data driver, logs in, opens the signature settings tab and creates
 * two signatures: one rich-text and one plain-text. runTest works first in the rich-text editor
 * and then in the plain-text editor; in each it picks both signatures in turn, previews and checks
 * the content, then picks the no-signature option and checks the preview holds none. The three
 * helpers share the writemailPage field, so runTest must assign it before calling them, and each
 * helper closes the preview with PreviewOk so the next step starts back on the compose page.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.preview;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SettingPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * 写信预览:正文中添加/删除签名档
 * 
 */
public class DisplaySignature extends CmTestcase {
	// 从TestcaseData.xlsx中读取
	private String userName;
	private String pwd;
	
	// 多媒体文本签名的标题、内容
	private String multimediaTitle = "test_multimediaTxt";
	/**
	 * Each title is the text searched for in the compose signature menu, and each content is the
	 * substring the preview must contain.
	 */
	private String multimediaContent = "test_multimediaTxt_content";
	
	// 纯文本签名的标题、内容
	private String plainTitle = "test_plainTxt";
	private String plainContent = "test_plainTxt_content";

	
	// viewpage对象
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	/**
	 * Assigned only in runTest once the compose page is opened; the helper methods read it, so
	 * calling them earlier would throw a NullPointerException.
	 */
	private ViewObjects writemailPage;
	/**
	 * Set in setUp when the settings center is opened and used only there.
	 */
	private ViewObjects settingPage;
	
	
	/**
	 * 初始化信息
	 */
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester",
				"写信预览--写信预览--正文中添加/删除签名档",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4, "",
				"TCM-xxx");
	}

	@Override
	protected void setUp() throws Exception {
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		
		// 从TestcaseData.xlsx中读取
		stepStart("get userName and pwd from TestcaseData.xlsx");
		// Both values are keyed by this class's fully qualified name, so the data sheet entry must
		// carry that name.
		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dd.getValue(this.getClass().getName(), "userName");
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		stepEnd();
		
		
		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		
		stepStart("进入设置中心——个人信息——签名档设置标签页");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
		settingPage = vPageFac.getSettingPage();
		settingPage.getViewElementNotNull(SettingPageElement.AccountLnk).click();
		settingPage.getViewElementNotNull(SettingPageElement.SignatureTabLbl).click();
		stepEnd();
		
		
		stepStart("创建多媒体文本的签名");
		// Each new signature is opened with NewSignatureBtn, filled with a title and content, and
		// saved with SignatureConfirmBtn; the mode control is clicked only when its current text
		// equals the label given in the check.
		settingPage.getViewElementNotNull(SettingPageElement.NewSignatureBtn).click();
		if (settingPage.getViewElementNotNull(SettingPageElement.SignatureTxtMode).getText().equals("多媒体文本")) {
			settingPage.getViewElementNotNull(SettingPageElement.SignatureTxtMode).click();
		}
		settingPage.getViewElementNotNull(SettingPageElement.SignatureTitleTxt).setText(multimediaTitle);
		settingPage.getViewElementNotNull(SettingPageElement.SignatureContentTxt).setText(multimediaContent);
		settingPage.getViewElementNotNull(SettingPageElement.SignatureConfirmBtn).click();
		stepEnd();
	
		stepStart("创建纯文本的签名");
		settingPage.getViewElementNotNull(SettingPageElement.NewSignatureBtn).click();
		if (settingPage.getViewElementNotNull(SettingPageElement.SignatureTxtMode).getText().equals("纯文本")) {
			settingPage.getViewElementNotNull(SettingPageElement.SignatureTxtMode).click();
		}
		settingPage.getViewElementNotNull(SettingPageElement.SignatureTitleTxt).setText(plainTitle);
		// The plain-text signature writes its content into TSignatureContentTxt, not the
		// SignatureContentTxt field used for the rich-text one.
		settingPage.getViewElementNotNull(SettingPageElement.TSignatureContentTxt).setText(plainContent);
		settingPage.getViewElementNotNull(SettingPageElement.SignatureConfirmBtn).click();
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
				ViewObjects indexPage = vPageFac.getIndexPage();
				Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	@Override
	public void runTest() throws Exception {
		
		// 进入写信页, 邮件正文选择多媒体编辑器, 添加签名并预览, 预览中的签名内容位于span标签下
		stepStart("进入写信页，邮件正文选择多媒体编辑器，添加签名并预览");
		// HomeIcn is clicked first because setUp leaves the UI on the signature settings tab.
		indexPage.getViewElementNotNull(IndexPageElement.HomeIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		writemailPage = vPageFac.getWriteMailPage();
		// TChgToHTMlLbl is clicked only when the TextModeIsH lookup returns non-null; otherwise
		// the editor is left as it is.
		if (null != writemailPage.getViewElementAllowNull(WriteMailPageElement.TextModeIsH)) {
			writemailPage.getViewElementNotNull(WriteMailPageElement.TChgToHTMlLbl).click();
		}
		
		// Each call picks one signature, so the second preview is checked only against the plain
		// signature's content.
		addSignatureInHAndPreview(multimediaTitle, multimediaContent);
		addSignatureInHAndPreview(plainTitle, plainContent);
		stepEnd();
		
		stepStart("取消多媒体签名并预览");
		deleteSignatureAndPreview(WriteMailPageElement.HSignatureMenuLbl, WriteMailPageElement.HSignatureItem);
		stepEnd();
		
		
		// 纯文本编辑器添加签名并预览, 包括多媒体签名档、纯文本的签名档, 预览中的签名内容位于pre标签下
		stepStart("邮件正文选择纯文本编辑器，添加签名并预览");
		// Switches the editor to plain text; from here the checks read the preview's pre element
		// instead of span.
		writemailPage.getViewElementNotNull(WriteMailPageElement.HChgToTextLbl).click();
		
		addSignatureInTAndPreview(multimediaTitle, multimediaContent);
		addSignatureInTAndPreview(plainTitle, plainContent);
		stepEnd();
		
		stepStart("取消纯文本签名并预览");
		deleteSignatureAndPreview(WriteMailPageElement.TSignatureMenuLbl, WriteMailPageElement.TSignatureItem);
		stepEnd();
	}
	
	/**
	 * 多媒体正文中添加签名,预览
	 */
	protected void addSignatureInHAndPreview(String title, String content) {
		// Picks the menu item matching title, opens the preview and checks that the span element
		// in the preview message contains content, e.g. test_multimediaTxt_content for the first
		// call; PreviewOk then closes the preview.
		writemailPage.getViewElementNotNull(WriteMailPageElement.HSignatureMenuLbl).click();
		writemailPage.searchViewElementNotNull(WriteMailPageElement.HSignatureItem, title).click();

		writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
		checker.checkContains(content, 
				writemailPage.searchViewElementNotNull(WriteMailPageElement.PreviewTxtMsg, "span").getText());
		writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
	}
	
	
	/**
	 * 选择不使用签名档, 预览并检查签名已去掉
	 * @param menuLbl 签名菜单
	 * @param signatureItem 签名选项
	 */
	protected void deleteSignatureAndPreview(String menuLbl, String signatureItem) {
		// menuLbl and signatureItem select the rich-text (H) or plain-text (T) menu, so one method
		// serves both editors.
		writemailPage.getViewElementNotNull(menuLbl).click();
		writemailPage.searchViewElementNotNull(signatureItem, "不使用签名档").click();

		writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
		// Removal passes when no span element is found in the preview message; a pre element may
		// still exist, so it is only required to have empty text.
		checker.checkNull(writemailPage.searchViewElementAllowNull(WriteMailPageElement.PreviewTxtMsg, "span"));
		// 若存在pre标签, 则检查其预览内容为空
		if (null != writemailPage.searchViewElementAllowNull(WriteMailPageElement.PreviewTxtMsg, "pre")) {
			checker.checkEquals("", writemailPage.searchViewElementNotNull(WriteMailPageElement.PreviewTxtMsg, "pre").getText());
		}
		writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
	}
	
	/**
	 * 纯文本编辑器添加签名, 并预览
	 */
	protected void addSignatureInTAndPreview(String title, String content) {
		// Same flow as addSignatureInHAndPreview, but it uses the T menu and reads a pre element
		// in the preview.
		writemailPage.getViewElementNotNull(WriteMailPageElement.TSignatureMenuLbl).click();
		writemailPage.searchViewElementNotNull(WriteMailPageElement.TSignatureItem, title).click();

		writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
		checker.checkContains(content, 
				writemailPage.searchViewElementNotNull(WriteMailPageElement.PreviewTxtMsg, "pre").getText());
		writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
	}
	
	
	public static void main(String[] args) {
		// Runs this test case on its own through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new DisplaySignature());
	}

}
