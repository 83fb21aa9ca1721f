/*
 * Checks that each font-family option in the compose page's formatting menu is carried into the
 * mail preview. setUp takes the credentials, mail text and CSS property name from the Excel data
 * driver under this class's name, logs in and opens the compose page; tearDown logs out at the
 * end. runTest first confirms that unformatted text previews without a span. It then, for each
 * font option, reads the family from the option's style, selects it, types more text and checks
 * the style of the matching span in the preview.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.preview;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.lib.internal.text.TextMatch;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

public class DisplayFontFamily extends CmTestcase {

	private String userName;
	private String pwd;
	private String mailContent;
	private String nodeName;
	private String propertyName;

	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects writemailPage;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qa_tester",
				"写信预览--不同字体样式", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4,"","TCM-xxx");
	}

	@Override
	protected void setUp() throws Exception {
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		writemailPage = vPageFac.getWriteMailPage();
		stepStart("get userName and pwd from TestcaseData.xlsx");
		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dd.getValue(this.getClass().getName(), "userName");
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		mailContent = dd.getValue(this.getClass().getName(), "mailContent");
		// The tag searched for in the preview. Text with a chosen font is expected inside span
		// nodes, and plain text inside none.
		nodeName = "span";
		propertyName = dd.getValue(this.getClass().getName(), "propertyName");
		stepEnd();
		
		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		stepStart("进入写信页");
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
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
		stepStart("输入正文内容，未变更字体情况下查看是否有对应节点信息");
		writemailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
		// Baseline: with no font chosen, the preview must have no span, so spans found in the loop
		// come only from the chosen options.
		checker.checkNull(writemailPage.searchViewElementAllowNull(WriteMailPageElement.PreviewTxtMsg, nodeName));
		writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
		stepEnd();

		stepStart("点击展开文本格式菜单，点击字体按钮，继续输入正文内容，检查<nodeName>节点的对应属性是否变为选中的字体");
		writemailPage.getViewElementNotNull(WriteMailPageElement.HTextMenuLbl).click();
		writemailPage.getViewElementNotNull(WriteMailPageElement.FontFamilyLbl).click();
		// This read only sets the loop count. The label is clicked a second time so that each pass
		// can open the options with a single click.
		ViewElement[] fontFamilyOpts = writemailPage.getViewElements(WriteMailPageElement.FontSetOpt);
		writemailPage.getViewElementNotNull(WriteMailPageElement.FontFamilyLbl).click();
		for (int i=0; i<fontFamilyOpts.length; i++) {
			writemailPage.getViewElementNotNull(WriteMailPageElement.FontFamilyLbl).click();
			// Fetched anew each pass because the font list is reopened, and only entry i is used.
			fontFamilyOpts = writemailPage.getViewElements(WriteMailPageElement.FontSetOpt);
			String propertyValue = TextMatch.getMatcher(propertyName+":(.)*;", fontFamilyOpts[i].getProperty("style")); 
			// Removes the property name, the colon and one space, and the trailing semicolon. With
			// propertyName "font-family" (11 characters), the match "font-family: arial;" is cut
			// from 13 to one before the end, giving "arial".
			propertyValue = propertyValue.substring(propertyName.length()+2, propertyValue.length()-1);
			// Prints the parsed family to standard output as a trace of the pass.
			System.out.println(propertyValue);
			fontFamilyOpts[i].click();
			writemailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
			writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
			// Each pass appends a new run of text, so the i-th span is taken as the one produced
			// by option i, which depends on the spans keeping typing order.
			ViewElement[] specifyNodes = writemailPage.searchViewElements(WriteMailPageElement.PreviewTxtMsg, nodeName);
			// Prints the text of the span about to be checked, as a trace of the pass.
			System.out.println(specifyNodes[i].getText());
			// The expected string has exactly one space after the colon, so the preview's
			// declaration must use that same spacing to match.
			checker.checkEquals(propertyName+": "+propertyValue+";", 
					TextMatch.getMatcher(propertyName+":(.)*;", specifyNodes[i].getProperty("style"))); 
			writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
		}
		stepEnd();
	}
	
	public static void main(String[] args) {
		// Runs this case by itself through the framework builder.
		CmTestBuilder.runSingleTestcase(new DisplayFontFamily());
	}

}
