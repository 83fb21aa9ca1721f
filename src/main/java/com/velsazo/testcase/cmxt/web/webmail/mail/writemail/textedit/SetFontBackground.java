/*
 * Checks that each background colour in the compose editor's colour menu is applied to newly typed
 * text. setUp reads the credentials, body text and CSS property name from the Excel data driver,
 * keyed by the class name, fixes the tag as "span", and logs in. runTest opens the compose page
 * and confirms no span exists before formatting. It then counts the colour options. For each
 * option in turn, it reads the option's colour from its style, selects it, types more text, and
 * compares that value with the style of the matching span. tearDown logs out.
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
 * 设置文本背景 功能测试
 */

public class SetFontBackground extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	private String mailContent;
	private String nodeName;
	private String propertyName;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "正文编辑框——设置文本背景功能测试",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-xxxx");
	}

	protected void setUp() throws Exception {
		// 加载数据
		DataDriver excel = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		// 加载settings配置
		SettingsItemsManager setManager = SettingsItemsSingleton.getInstance();
		domain = setManager.getDefaultDomain();
		userName = excel.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = excel.getValue(this.getClass().getName(), "pwd");
		mailContent = excel.getValue(this.getClass().getName(), "mailContent");
		// The editor is expected to wrap text with a background colour in a span.
		nodeName = "span";
		// The CSS property to compare, such as a background-colour name; both the menu option and
		// the resulting span are read through it.
		propertyName = excel.getValue(this.getClass().getName(), "propertyName");

		// 登录
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	protected void tearDown() throws Exception {
		// 登出
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// 构造操作页面对象
		ViewObjects indexPage = vPageFac.getIndexPage();
		// 获取页面元素对象
		ViewElement writeMailBtn = indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn);

		// 操作页面
		stepStart("点击写信按钮，打开写信页面");
		// Uses the button fetched before the step began; the index page must still be current when
		// it is clicked.
		writeMailBtn.click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// 切换到写信页面
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		checker.checkEquals(true,
				writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		stepEnd();

		stepStart("输入正文内容，未变更文字背景情况下查看是否有对应节点信息");
		// With no span present yet, the i-th span found later lines up with the i-th colour chosen
		// in the loop.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		// 检查元素是否存在
		checker.checkNull(
				writeMailPage.searchViewElementAllowNull(WriteMailPageElement.NodeTextTxtMsg, nodeName));
		stepEnd();

		stepStart("点击展开文本格式菜单，点击展开背景颜色菜单栏，依次选择文本背景，继续输入正文内容，检查<nodeName>节点的对应属性是否变为选中的字体");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HTextMenuLbl).click();
		// Opening the background menu once lets the options be counted; the next click closes it
		// so that each loop pass can start by reopening it.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.FontBackLbl).click();
		// 找到全部颜色选项
		ViewElement[] fontColorOpts = writeMailPage
				.getViewElements(WriteMailPageElement.ColorSetOpt);
		// 再次点击文本背景，关闭颜色菜单选项
		writeMailPage.getViewElementNotNull(WriteMailPageElement.FontBackLbl).click();
		// The bound comes from the first count. Inside the loop the option array is fetched again
		// after the menu reopens, because elements from an earlier opening may no longer match the
		// page.
		for (int i = 0; i < fontColorOpts.length; i++) {
			// 展开背景颜色菜单
			writeMailPage.getViewElementNotNull(WriteMailPageElement.FontBackLbl).click();
			// 找到颜色选项
			fontColorOpts = writeMailPage
					.getViewElements(WriteMailPageElement.ColorSetOpt);
			// 获取选项对应的颜色值
			String propertyValue = TextMatch
					.getMatcher(propertyName + ":(.)*;", fontColorOpts[i].getProperty("style"));
			// This strips the property name, the colon and one space from the front, and the
			// trailing semicolon from the end. For a property "p" and the match "p: v;",
			// substring(3, 4) gives "v".
			propertyValue = propertyValue.substring(propertyName.length() + 2,
					propertyValue.length() - 1);
			// 选中颜色
			fontColorOpts[i].click();
			// 输入内容
			writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt)
					.addText(mailContent);
			// 找到全部<nodeName>节点
			ViewElement[] specifyNodes = writeMailPage
					.searchViewElements(WriteMailPageElement.NodeTextTxtMsg, nodeName);
			// 检查对应属性值
			checker.checkEquals(propertyName + ": " + propertyValue + ";", TextMatch
					.getMatcher(propertyName + ":(.)*;", specifyNodes[i].getProperty("style")));

		}
		// Ends the step only after every colour has been checked. Span i must carry the i-th
		// colour, so each selection has to add exactly one new span, in order.
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs just this case through the test builder.
		CmTestBuilder.runSingleTestcase(new SetFontBackground());
	}
}
