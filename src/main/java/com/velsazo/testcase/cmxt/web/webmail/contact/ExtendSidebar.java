/*
 * Logs into webmail, opens the contact page and prints two properties of the sidebar panel
 * element, style and width, to standard output. setUp builds the account from the Excel
 * data-driver row keyed by this class name plus the default domain, and tearDown logs out from the
 * index page. runTest makes no checker calls, so the run passes as long as the elements are found
 * and the steps complete.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.AddrBookPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/*
	case name： 伸缩侧边栏功能测试
	case ID：cmxt_webmail_contact_ExtendSidebar
	case type：Common
	case level：CmTestcaseInfo.Version.XT5_0_0
	important step：1.登录邮箱；2.进入通讯录页面；3.鼠标移至“收起联系人分组”条上；4.按住鼠标进行移动；5.调整至任意合适大小
	expected:1.进入通讯录页面；2.鼠标移动至分割条时，出现左右箭头图标；3.点击出中间打开的点；4.拖动分割条，软件界面整体或局部发生变化；5.侧边分组界面不小于最小值；
	TODO 待研究拖拽方式
*/

public class ExtendSidebar extends CmTestcase{
	/**
	 * Set by setUp before login; userName is the sheet value joined to the default domain with
	 * "@".
	 */
	private String userName,domain,pwd;
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"qauser",
				"伸缩侧边栏功能测试",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0,
				"CM-12345",
				"TCM-xxxx");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager setting = SettingsItemsSingleton.getInstance();
		domain = setting.getDefaultDomain();
		userName = dd.getValue(this.getClass().getName(), "userName")+ "@"+domain;
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		stepStart("登录");{
			ViewObjects login = vPageFac.getLoginPage();
			Logininterface.loginWebmail(login, userName, pwd, LoginPageElement.XT5StyleLnk);
		}
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");{
			ViewObjects index =vPageFac.getIndexPage();
			Logoutinterface.logoutWebmail(index);
		}
		stepEnd();
	}


	
	/**
	 * Both steps rely on the session opened in setUp; the address-book page object comes from
	 * vPageFac after ContactIcn is clicked.
	 */
	public void runTest() throws Exception {
	
		/*
		 * 过程1：进入通讯录页面
		 * 期望1：成功
		 */
		stepStart("进入通讯录页面");
		ViewObjects index =vPageFac.getIndexPage();
		index.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		ViewObjects addrbk = vPageFac.getAddrBookPage();
		stepEnd();
		/*
		 * 过程2：输出侧边栏面板的 style 与 width 属性
		 */
		stepStart("");{
			// SiderbarPnl is looked up again for each property, and each printed value is whatever
			// getProperty returns for that name.
			System.out.println(addrbk.getViewElementNotNull(AddrBookPageElement.SiderbarPnl).getProperty("style"));
		System.out.println(addrbk.getViewElementNotNull(AddrBookPageElement.SiderbarPnl).getProperty("width"));
		}
		stepEnd();
	}
	

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ExtendSidebar());
	}
}
