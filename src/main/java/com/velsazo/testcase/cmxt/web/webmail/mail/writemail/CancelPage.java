/*
 * Checks that cancelling the compose page closes both the compose view and its tab. setUp reads
 * the account and the expected tab title from the Excel data sheet and logs in. runTest opens the
 * compose page, then checks that the compose tab and a tab labelled with that title, along with
 * its close control, are displayed. It then clicks cancel, takes a screenshot and checks that all
 * three can no longer be found. tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail;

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
 * @className：CancelPage
 *
 * @description：取消写信页面
 *
 * @difficulty：简单
 *
 */
public class CancelPage extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * The text of the tab that opening the compose page adds. The tab label and its close control
	 * are both located by matching this text.
	 */
	private String tabTitle; //标签名
	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester1", 
					"取消写信页面",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-1653");
		
	}

	@Override
	protected void setUp() throws Exception {
		//获取数据表格中的数据
		DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		//获取配置文件中的参数
		SettingsItemsManager settingsItemsManager  =  SettingsItemsSingleton.getInstance();
		//用户登录信息
		this.domain=settingsItemsManager.getDefaultDomain();
		//获取数据表格中的数据
		this.userName =  dataDriver.getValue(this.getClass().getName(), "userName")+"@"+this.domain;
		this.pwd =  dataDriver.getValue(this.getClass().getName(), "pwd");
		// Read from the "tabTitle" cell of this class's row, so it must equal the label the
		// browser shows.
		this.tabTitle = dataDriver.getValue(this.getClass().getName(), "tabTitle");
		
		//[登录]
		stepStart("登录");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage , userName , pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		//[登出]
		stepStart("登出");
		//信件页
		ViewObjects indexPage = vPageFac.getIndexPage();		//信件页
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		ViewObjects indexPage = vPageFac.getIndexPage();
		ViewElement writeMailBtn = indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn);
		
		//[点击写信按钮]
		stepStart("点击写信按钮，打开写信页面");
		writeMailBtn.click();
		//截图
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		//验证写信页面的正确
		ViewObjects writeMailPage = vPageFac.getWriteMailPage();	//写信页
		checker.checkEquals(true, writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		//是否打开一个写信的标签
		checker.checkEquals(true ,  indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl , this.tabTitle).isDisplayed());
		checker.checkEquals(true ,  indexPage.searchViewElementNotNull(IndexPageElement.TabCloseLbl , this.tabTitle).isDisplayed());
		stepEnd();
				
		//[点击取消按钮，离开写信页面]
		stepStart("点击取消按钮，离开写信页面");
		ViewElement cancelBtn = writeMailPage.getViewElementNotNull(WriteMailPageElement.CancelBtn);
		// The same writeMailPage object is reused after the click to prove the compose view's
		// elements are gone.
		cancelBtn.click();
		//截图
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		//是否关闭了写信页面
		checker.checkNull( writeMailPage.getViewElementAllowNull(WriteMailPageElement.WriteMailTab));
		//是否关闭写信标签页
		checker.checkNull( indexPage.searchViewElementAllowNull(IndexPageElement.TabPageLbl , this.tabTitle));
		checker.checkNull( indexPage.searchViewElementAllowNull(IndexPageElement.TabCloseLbl , this.tabTitle));
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new CancelPage());
	}
}
