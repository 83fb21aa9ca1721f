/*
 * Automated UI test that logs into Webmail, opens the compose page and its contacts dialog, and
 * checks that the contact list pages correctly. setUp reads the account from the Excel data driver
 * and logs in. runTest reads the page indicator as "current/max" and saves the email column texts.
 * It then compares those saved texts after clicking next, then previous, then jumping through the
 * page dropdown. tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.addressbook;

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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.util.Arrays;

/**
 * Class: PageFlip <br>
 * Description: 通讯录弹窗——翻页功能测试  <br>
 * Relate Cloud Case: CM-12345 <br>
 * Relate QC: TCM-XXX <br>
 */
public class PageFlip extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	
	@Override
	protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",  "通讯录弹窗——翻页功能测试", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-XXX");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver data = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager config = SettingsItemsSingleton.getInstance();
		domain = config.getDefaultDomain();
		userName = data.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = data.getValue(this.getClass().getName(), "pwd");
		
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
		// Passes only if the compose tab element is displayed after the click.
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());//检查写信标签是否显示
		stepEnd();
		
		stepStart("打开联系人弹窗，上一页、下一页跳转测试，检测跳转后页码显示及列表显示是否发生变化");
		//打开通讯录弹窗
		writeMailPage.getViewElementNotNull(WriteMailPageElement.AddMailToLnk).click();
		//获取联系人表格中邮件地址列的所有数据
		ViewElement[] contactEmails = writeMailPage.getViewElements(WriteMailPageElement.ContactTbl.ContactEmailCol);
		// The indicator text is read as "current/max": "1/3" gives nowPage "1" and maxPage "3".
		// Text without a slash makes the [1] index in the next line throw
		// ArrayIndexOutOfBoundsException.
		String nowPage = writeMailPage.getViewElementNotNull(WriteMailPageElement.NowPageTxtMsg).getText().split("/")[0];//获取当前的页数
		String maxPage = writeMailPage.getViewElementNotNull(WriteMailPageElement.NowPageTxtMsg).getText().split("/")[1];//获取最大页数
		// Texts are copied into Strings here because the element array is fetched again after each
		// page change.
		String [] prevEmails = new String[contactEmails.length];
		for(int i = 0 ; i < contactEmails.length ; i++) {
			prevEmails[i] = contactEmails[i].getText();
		}
		//翻到下一页
		writeMailPage.getViewElementNotNull(WriteMailPageElement.NextPageBtn).click();
		// A fixed one-second pause so the table redraws before the column is read again.
		WaitManager.waitTime(1000);
		contactEmails = writeMailPage.getViewElements(WriteMailPageElement.ContactTbl.ContactEmailCol);
		String [] nowEmails = new String[contactEmails.length];
		for(int i = 0 ; i < contactEmails.length ; i++) {
			nowEmails[i] = contactEmails[i].getText();
		}
		//检查翻页后页码加1、列表数据有变化
		checker.checkEquals(Integer.parseInt(nowPage) + 1 + "/" + maxPage, writeMailPage.getViewElementNotNull(WriteMailPageElement.NowPageTxtMsg).getText());
		// Passes only when the two saved lists differ in length or in at least one entry.
		checker.checkEquals(false, Arrays.equals(prevEmails, nowEmails));
		//翻到上一页
		writeMailPage.getViewElementNotNull(WriteMailPageElement.PrevPageBtn).click();
		WaitManager.waitTime(1000);
		contactEmails = writeMailPage.getViewElements(WriteMailPageElement.ContactTbl.ContactEmailCol);
		nowEmails = null;
		nowEmails = new String[contactEmails.length];
		for(int i = 0 ; i < contactEmails.length ; i++) {
			nowEmails[i] = contactEmails[i].getText();
		}
		//检查翻页后页码恢复、列表数据恢复到原数据
		checker.checkEquals(nowPage + "/" + maxPage, writeMailPage.getViewElementNotNull(WriteMailPageElement.NowPageTxtMsg).getText());
		// Arrays.equals needs the same length and the same order, so the list must come back
		// identical to the first page read.
		checker.checkEquals(true, Arrays.equals(prevEmails, nowEmails));
		stepEnd();
		
		stepStart("选择随机一个页码跳转测试，检查跳转后的页数显示及列表显示");
		//随机选择一个页面
		int randomPage = 1 + (int)(Math.random() * (Integer.parseInt(maxPage) - 1));
		writeMailPage.getViewElementNotNull(WriteMailPageElement.PageMenuDdl).click();//点击下拉框
		// randomPage is used as a zero-based index into the dropdown options, so option 0 is never
		// clicked.
		writeMailPage.getViewElements(WriteMailPageElement.PageDdlOpt)[randomPage].click();
		WaitManager.waitTime(1000);//等待1s
		contactEmails = writeMailPage.getViewElements(WriteMailPageElement.ContactTbl.ContactEmailCol);
		nowEmails = null;
		nowEmails = new String[contactEmails.length];
		for(int i = 0 ; i < contactEmails.length ; i++) {
			nowEmails[i] = contactEmails[i].getText();
		}
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());//截取页面截图
		// Prints the indicator after the jump; this value is not checked.
		System.out.println(writeMailPage.getViewElementNotNull(WriteMailPageElement.NowPageTxtMsg).getText());
		//检查列表改变
		checker.checkEquals(false, Arrays.equals(prevEmails, nowEmails));
		
		//关闭通讯录
		writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn).click();
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs only this case through the test builder.
		CmTestBuilder.runSingleTestcase(new PageFlip());
	}
}
