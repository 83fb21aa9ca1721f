/*
 * Tests the compose editor's text colour control. setUp loads account and test values from the
 * Excel data driver, keyed by this class name, and logs in, and runTest relies on the fields it
 * fills. runTest opens the compose page and checks that plain typed text has no span node. It then
 * picks each colour option in turn, types again, and compares the new span's colour with the
 * option's background colour. tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.textedit;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.text.TextMatch;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
*
* 正文编辑框——设置文字颜色功能测试
*
*/
public class SetFontColor extends CmTestcase {

	/**
	 * 执行此案例邮件用户名、域名、密码
	 */
	private String userName;
	private String domain;
	private String pwd;
	
	/**
	 * 输入正文的内容
	 */
	private String mailContent;
	
	/**
	 * 用来追踪文本属性节点的名称
	 */
	private String nodeName;
	
	/**
	 * 用来检查节点属性的名称
	 */
	private String propertyName;
	
	/** {@inheritDoc} */
	@Override
	protected void initInfo() {
		// Registers the title, importance and target version for reporting.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "正文编辑框——设置文字颜色功能测试",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-xxxx");
	}
	
	/** {@inheritDoc} */
	@Override
	protected void setUp() throws Exception {
		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager sm = SettingsItemsSingleton.getInstance();
		
		domain = sm.getDefaultDomain();
		userName = dd.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd	     = dd.getValue(this.getClass().getName(), "pwd");
		mailContent = dd.getValue(this.getClass().getName(), "mailContent");
		// Applied formatting is looked for on span elements.
		nodeName = "span";
		// Also used to find the option's background-<property> in its style.
		propertyName = dd.getValue(this.getClass().getName(), "propertyName");
		
		stepStart("登录");
		// 获取登录页面
		ViewObjects loginPage = vPageFac.getLoginPage();
		// Logs in via the login page's XT5-style link.
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	/** {@inheritDoc} */
	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		// 获取邮件首页
		ViewObjects indexPage = vPageFac.getIndexPage();
		// Logout is driven from the index page.
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		ViewObjects indexPage = vPageFac.getIndexPage();
		ViewElement writeMailBtn = indexPage.getViewElementNotNull(
				IndexPageElement.WriteMailBtn);
		
		stepStart("点击写信按钮，打开写信页面");
		writeMailBtn.click();
		String captureName = this.getClass().getName();
		vPageFac.getViewBrowser().takeScreenShot(captureName);
		
		// 验证停留写信页面
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		checker.checkEquals(true, 
				writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab)
				.isDisplayed());
		stepEnd();
		
		stepStart("输入正文内容，未变更文字颜色情况下查看是否有对应节点信息");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt)
		.addText(mailContent);
		// Before any colour is chosen, the typed text must have no span node.
		checker.checkNull(writeMailPage.searchViewElementAllowNull(
				WriteMailPageElement.NodeTextTxtMsg, nodeName));
		stepEnd();
		
		stepStart("点击展开文本格式菜单，点击展开文字颜色菜单栏，依次选择文字颜色，"
				+ "继续输入正文内容，检查<nodeName>节点的"
				+ "对应属性是否变为选中的字体");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HTextMenuLbl)
			.click();
		writeMailPage.getViewElementNotNull(WriteMailPageElement.FontColorLbl).click();
		ViewElement[] fontColorOpts = writeMailPage.getViewElements(
				WriteMailPageElement.ColorSetOpt);
		// Closes the menu that was opened only to count the options; each pass reopens it.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.FontColorLbl).click();
		for (int i = 0; i < fontColorOpts.length; i++) {
			writeMailPage.getViewElementNotNull(WriteMailPageElement.FontColorLbl).click();
			// Refetched after reopening so index i points at elements of the open menu.
			fontColorOpts = writeMailPage.getViewElements(
					WriteMailPageElement.ColorSetOpt);
			// 获取文字颜色
			String propertyValue = TextMatch.getMatcher(
					"background-" + propertyName + ":(.)*;", 
					fontColorOpts[i].getProperty("style"));
			// Drops the "background-<property>" prefix plus the colon and one space, and drops the
			// final semicolon. For "background-color: red;" with property "color", the start is
			// 16+2=18 and the result is "red".
			propertyValue = propertyValue.substring(
					("background-" + propertyName).length() + 2, propertyValue.length() - 1);
			System.out.println(propertyValue);
			fontColorOpts[i].click();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt)
			.addText(mailContent);
			// Each pass should add one span, so the i-th span found is taken as the one typed
			// after the i-th pick.
			ViewElement[] specifyNodes = writeMailPage.searchViewElements(
					WriteMailPageElement.NodeTextTxtMsg, nodeName);
			System.out.println(specifyNodes[i].getText());
			// Expects the span's style as "<property>: <value>;", with the option's background
			// value applied to the text.
			checker.checkEquals(propertyName + ": " + propertyValue + ";",
					TextMatch.getMatcher(propertyName + ":(.)*;", 
							specifyNodes[i].getProperty("style")));
		}
		stepEnd();
	}

	/**
	 * 作为独立运行测试案例时使用
	 * @param args
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new SetFontColor());
	}

}
