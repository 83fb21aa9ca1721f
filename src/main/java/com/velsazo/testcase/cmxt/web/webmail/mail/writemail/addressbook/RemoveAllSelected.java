/*
 * UI test that fills the To, CC and BCC fields of a new Webmail message, then opens the contacts
 * dialog. It clicks the dialog's remove-all link and checks that the selections are cleared both
 * in the dialog and in the compose fields. setUp builds the login and the three recipient lists
 * from the Excel data driver and logs in. runTest works on the compose page, and tearDown logs out
 * from the index page. The recipient arrays are filled in setUp and only read in runTest, so setUp
 * must run first.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.addressbook;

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
 * Class: RemoveAllSelected <br>
 * Description: 通讯录弹窗——移除全部链接功能测试  <br>
 * Relate Cloud Case: CM-12345 <br>
 * Relate QC: TCM-XXX <br>
 */
public class RemoveAllSelected extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Recipient addresses for To, CC and BCC. Each is a data value split on commas, with the
	 * default domain appended to every entry in setUp.
	 */
	private String aMailTo[];
	private String aMailCC[];
	private String aMailBCC[];
	
	@Override
	protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",  "通讯录弹窗——移除全部链接功能测试", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-XXX");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver data = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager config = SettingsItemsSingleton.getInstance();
		domain = config.getDefaultDomain();
		userName = data.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = data.getValue(this.getClass().getName(), "pwd");
		aMailTo = data.getValue(this.getClass().getName(), "mailTo").split(",");
		for(int i=0 ; i<aMailTo.length ; i++) {
			aMailTo[i] = aMailTo[i] + "@" + domain;
		}
		aMailCC = data.getValue(this.getClass().getName(), "mailCC").split(",");
		for(int i=0 ; i<aMailCC.length ; i++) {
			aMailCC[i] = aMailCC[i] + "@" + domain;
		}
		aMailBCC = data.getValue(this.getClass().getName(), "mailBCC").split(",");
		for(int i=0 ; i<aMailBCC.length ; i++) {
			aMailBCC[i] = aMailBCC[i] + "@" + domain;
		}
		
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();//获取“登录页面”接口
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);//调用“登录”接口，登录Webmail
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();//获取“邮箱首页”接口
		Logoutinterface.logoutWebmail(indexPage);//调用“登出”接口
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		ViewElement writeMailBtn;
		ViewObjects indexPage = vPageFac.getIndexPage();//获取“邮箱首页”接口
		writeMailBtn = indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn);//定义写信按钮
		
		//点击写信按钮打开新的写信页面
		stepStart("点击写信按钮，打开写信页面");
		writeMailBtn.click();//点击“写信”
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());//截取页面截图
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();//获取“写信页面”接口
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());//检查写信标签是否显示
		stepEnd();
		
		stepStart("在收件人栏、抄送栏及密送栏中先输入对应的邮件地址。点击收件人链接打开通讯录弹窗，各个已选联系人列表均不为空");
		// The BCC link is clicked before the BCC list field is clicked further down in this step.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.ShowBCCLnk).click();//点击显示密送
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
		for(int i=0 ; i<aMailTo.length ; i++) {
			// Each address is typed with a trailing comma and then Enter, once per array entry.
			// The input element is looked up again on every pass.
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(aMailTo[i] + ",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
		}
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailCCListTxt).click();
		// Same pattern as the To loop, applied to the CC input.
		for(int i=0 ; i<aMailCC.length ; i++) {
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailCCTxt).addText(aMailCC[i] + ",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailCCTxt).pressEnter();
		}
		writeMailPage.getViewElementNotNull(WriteMailPageElement.MailBCCListTxt).click();
		for(int i=0 ; i<aMailBCC.length ; i++) {
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailBCCTxt).addText(aMailBCC[i] + ",");
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailBCCTxt).pressEnter();
		}
		//打开通讯录弹窗
		writeMailPage.getViewElementNotNull(WriteMailPageElement.AddMailToLnk).click();
		stepEnd();
		
		stepStart("点击移除全部链接，检查联系人列表是否为空");
		// The screenshot is taken after the removal click and before any check, so the picture
		// shows the dialog state being tested.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.RemoveAllSelectedLink).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());//截取页面截图
		//检查列表是否为空
		checker.checkNull(writeMailPage.getViewElementAllowNull(WriteMailPageElement.SelectedTxtMsg));
		stepEnd();
		
		stepStart("点击确定，检查各栏是否成功移除联系人");
		// The removal is checked on the compose fields only after OK closes the dialog.
		writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn).click();
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());//截取页面截图
		// Each field is checked separately, so a leftover entry in To, CC or BCC fails its own
		// check.
		checker.checkNull(writeMailPage.getViewElementAllowNull(WriteMailPageElement.MailToTxtMsg));
		checker.checkNull(writeMailPage.getViewElementAllowNull(WriteMailPageElement.MailCCTxtMsg));
		checker.checkNull(writeMailPage.getViewElementAllowNull(WriteMailPageElement.MailBCCTxtMsg));
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs only this case through the test builder.
		CmTestBuilder.runSingleTestcase(new RemoveAllSelected());
	}
}
