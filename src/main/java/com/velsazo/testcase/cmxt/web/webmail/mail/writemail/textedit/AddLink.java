/*
 * Checks that inserting a link into the compose editor produces an "a" element carrying the
 * entered address. setUp reads the credentials, body text, attribute name and URL from the Excel
 * data driver, keyed by the class name, then logs in. runTest runs three reported steps. It opens
 * the compose page from the index page's write button, types the body and confirms that no "a"
 * node exists yet. It then fills the link dialog, confirms it, and checks the new node's
 * visibility and attribute. tearDown logs out afterwards.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.textedit;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * 添加链接功能测试
 */

public class AddLink extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	private String mailContent;
	private String nodeName;
	/**
	 * Names the attribute of the created node that must equal url; it comes from data, not code.
	 */
	private String propertyName;
	/**
	 * Used both as the link's display text and as its target, and as the expected attribute value.
	 */
	private String url;

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "正文编辑框——添加链接功能测试",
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
		// The tag the editor is expected to create for a hyperlink.
		nodeName = "a";
		propertyName = excel.getValue(this.getClass().getName(), "propertyName");
		url = excel.getValue(this.getClass().getName(), "url");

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
		writeMailBtn.click();
		// The screenshot is labelled with the class name, so captures from different cases can be
		// told apart.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// 切换到写信页面
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();
		// Passes only if the compose tab is shown after the click, which proves the page switch
		// worked before any typing.
		checker.checkEquals(true,
				writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		stepEnd();

		stepStart("输入正文内容，未添加链接情况下查看是否有对应节点信息");
		// The null check that follows sets the baseline: with no "a" node in the body yet, any
		// node found later was created by this test's link.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		// 检查元素是否存在
		checker.checkNull(
				writeMailPage.searchViewElementAllowNull(WriteMailPageElement.NodeTextTxtMsg, nodeName));
		stepEnd();

		stepStart("点击添加链接标签，输入链接地址，检查<nodeName>节点及对应属性是否显示或内容正确");
		writeMailPage.getViewElementNotNull(WriteMailPageElement.HAddLinkLbl).click();
		// Both the info field and the address field get the same url, so the node's text and its
		// attribute are predictable.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.AddLnkInfoTxt).setText(url);
		writeMailPage.getViewElementNotNull(WriteMailPageElement.AddLnkTxt).setText(url);
		// After OK, the search for "a" nodes is expected to return at least one. Only element 0 is
		// checked, and the earlier null check makes it the link just added.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.AddLnkOKBtn).click();
		// 找到结果节点
		ViewElement[] specifyNodes = writeMailPage
				.searchViewElements(WriteMailPageElement.NodeTextTxtMsg, nodeName);
		// 检查节点是否显示
		checker.checkEquals(true, specifyNodes[0].isDisplayed());
		// 检查属性
		checker.checkEquals(url, specifyNodes[0].getProperty(propertyName));
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new AddLink());
	}

}
