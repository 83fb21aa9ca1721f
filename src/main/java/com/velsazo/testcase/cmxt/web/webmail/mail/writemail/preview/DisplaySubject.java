/*
 * Checks the subject shown in the compose preview. setUp reads credentials and a comma-separated
 * subject list from the Excel data driver, then logs in. runTest opens the compose page and
 * previews once with no subject. It then sets each listed subject in turn and previews again,
 * closing each preview with PreviewOk before the next step, and tearDown logs out.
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
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * 写信预览: 邮件主题
 * 
 */
public class DisplaySubject extends CmTestcase {
	private String userName;
	private String pwd;
	
	/**
	 * Filled from the subject cell split on commas, e.g. "a,b" gives two test points; split drops
	 * trailing empty entries, so "a,b," also gives two.
	 */
	private String[] subject;
	
	private ViewObjects loginPage, indexPage, writemailPage;
	
	/**
	 * 初始化信息
	 */
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester",
				"写信预览--邮件主题",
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
		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dd.getValue(this.getClass().getName(), "userName");
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		// 测试点
		subject = dd.getValue(this.getClass().getName(), "subject").split(",");
		stepEnd();
		
		
		stepStart("登录webmail");
			Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
	}

	@Override
	protected void tearDown() throws Exception {
		// 注销
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
			Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
		
	}
	
	@Override
	public void runTest() throws Exception {
		
		// 进入写信页，不输入主题，直接预览，预览主题为空
		stepStart("进入写信页，不输入主题，直接预览");
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		writemailPage = vPageFac.getWriteMailPage();
		writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
		// The preview text is trimmed before comparing, so whitespace around an empty subject
		// still counts as empty.
		checker.checkEquals("", writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewSubject).getText().trim());
		writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
		stepEnd();
		
		
		// 输入主题，预览
		stepStart("输入主题，预览");
		// Each subject is typed into the same compose page and previewed; the trimmed preview
		// subject must equal the entry as read from the data.
		for (String subjectItem : subject) {			
			writemailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(subjectItem);
			writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
			checker.checkEquals(subjectItem, writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewSubject).getText().trim());
			writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
		}
		stepEnd();
	}

	
	
	public static void main(String[] args) {
		// Runs this test case on its own through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new DisplaySubject());
	}

}
