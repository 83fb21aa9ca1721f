/*
 * Checks the webadmin mail-queue view. setUp logs in as userName@defaultDomain, and runTest opens
 * Ops, then Message Queue. It filters by sender admin@<defaultDomain> and a queue state, runs the
 * query, switches to the recent-month range, and asserts that the data table is displayed.
 * tearDown logs out from the webadmin index page.
 */
package com.velsazo.testcase.cmxt.web.webadmin.ops;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.MessageQueuePageElement;

/**
 * 测试步骤：
 * 1 系统管理员登录 webadmin 
 * 2 选择运维管理-->>邮件队列
 * 3 输入发件人，选择队列状态，点击查询
 * 4 选择最近一个月
 * 
 * 预期结果：
 * 4 邮件队列数据表正常显示
 */
public class CheckMessageQueue extends CmTestcase {


	private  String userName;
	private  String pwd;
	private  String domain;

	@Override
	protected void initInfo() {
		
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"查看邮件队列情况", CmTestcaseInfo.Important.Common, 
				CmTestcaseInfo.Version.XT5_0_0, "CM-XXXX", "TCM-XXX");

		// Exceptions here are printed and not rethrown, so initInfo finishes even if the settings
		// lookup fails.
		try {
			setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    @Override
	protected void setUp() throws Exception {
    	DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
    	SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
		domain =settings.getDefaultDomain();
		// The domain is set before userName because userName appends it, and runTest reuses it for
		// the sender filter.
		userName = dd.getValue(this.getClass().getName(),"userName")+"@"+domain;
		pwd = dd.getValue(this.getClass().getName(), "pwd");
    	
		// 登录 
		stepStart("登录 ");	
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, userName, pwd);
		stepEnd();
	}

	@Override
	protected void tearDown() throws Exception {
		//登出 
		stepStart("登出");
		ViewObjects indexPage =vPageFac.getWebadminIndexPage();
		LogoutInterface.logoutWebadmin(indexPage);
		stepEnd();
	}

	@Override
	public void runTest() throws Exception {
		// 进入运维管理-->选择邮件队列
		
		stepStart(" 进入运维管理，选择文件中转日志");	
		ViewObjects indexPage =vPageFac.getWebadminIndexPage();
		// The page object is created before the menu clicks and used after them.
		ViewObjects messageQueuePage = vPageFac.getPage(XT5ViewPageFactory.Page.MessageQueuePage);
		indexPage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).click();
		indexPage.getViewElementNotNull(WebadminIndexPageElement.Ops.MessageQueueLlb).click();
		stepEnd();
		
		// 进入邮件队列，查询邮件队列信息		
		stepStart("进入邮件队列,查看邮件队列信息");	
		// The sender filter uses the default domain, so the query targets admin on the same domain
		// the test logs into.
		messageQueuePage.getViewElementNotNull(MessageQueuePageElement.MessageQueue.SenderNameTxt).setText("admin@"+domain);
		// Chooses the queue-state option whose value attribute is "0".
		messageQueuePage.getViewElementNotNull(MessageQueuePageElement.MessageQueue.QueueDdl).selectByValue("0");
		messageQueuePage.getViewElementNotNull(MessageQueuePageElement.MessageQueue.QueryBtn).click();
		// The recent-month range is picked after the query, so the table check that follows runs
		// against that view.
		messageQueuePage.getViewElementNotNull(MessageQueuePageElement.MessageQueue.RecentMonthRdo).click();
		// Passes only when the queue table is visible; its row count is not checked.
		checker.checkEquals(true, messageQueuePage.getViewElementNotNull(MessageQueuePageElement.MessageQueue.DataTbl).isDisplayed());
		stepEnd();
				
		
	}
	
    public static void main(String[] args) {		
		CmTestBuilder.runSingleTestcase(new CheckMessageQueue());
	}	


}
