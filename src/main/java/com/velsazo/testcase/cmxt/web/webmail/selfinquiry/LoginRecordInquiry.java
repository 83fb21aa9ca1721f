/*
 * Checks that the self-inquiry login history records the current login with this machine's IP and
 * a time that matches the mail server's clock. runTest logs in, reads the server time over SSH,
 * opens the login-inquiry page and compares the IP and time cells of the record table. setUp only
 * loads the account and page objects, and tearDown logs out. The time check is made against the
 * server's clock, read right after login, and not against the local clock.
 */
package com.velsazo.testcase.cmxt.web.webmail.selfinquiry;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.properties.ConfigItemSingleton;
import com.velsazo.framework.properties.ConfigItemsManager;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.sshoption.SSHExec;
import com.velsazo.lib.internal.sshoption.SSHOptions;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SelfInquiryPageElement;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Title: 登录历史查询
 */
public class LoginRecordInquiry extends CmTestcase {
	
	private SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	
	private ConfigItemsManager configItemsManager = ConfigItemSingleton.getInstance();
	
	private String	 userName;
	private String	 pwd;
	private ViewObjects	 loginPage;
	private ViewObjects	 indexPage;
	private ViewObjects	 inboxPage;
	private ViewObjects	 selfInquiryPage;
	
	@ Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "qauser", "自助查询--登陆查询",
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
				"xxxxx", "TCM-xxx");
	}
	
	@ Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");
		
		// get ViewPage Objects
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		inboxPage = vPageFac.getInboxPage();
		selfInquiryPage = vPageFac.getSelfInquiryPage();
	}
	
	@ Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	@ Override
	public void runTest() throws Exception {
		
		stepStart("登录webmail");
		// Login happens here, just before the server time is read, so the time read is close to
		// the login being looked up.
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		// 执行SSH命令，获得服务器时间
		SSHOptions sshExec = new SSHExec();
		// SSH host and credentials come from settings; the connection is closed right after the
		// single command.
		sshExec.connect(setItemsManager.getServerAddress(), setItemsManager.getSSHUser(), setItemsManager.getSSHPwd());
		// Prints the server's local time as "YYYY-MM-DD HH:MM:SS".
		String result = sshExec.sshExecute("date \"+%Y-%m-%d %H:%M:%S\"");
		sshExec.disconnect();
		
		Calendar cal = Calendar.getInstance();
		// The pattern stops at minutes, and parse reads from the start and ignores the trailing
		// ":SS", so a server time of 10:30:45 becomes 10:30; page times are parsed the same way.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date_0 = sdf.parse(result);
		cal.setTime(date_0);
		stepEnd();
		
		stepStart("进入登录查询页面");
		indexPage.getViewElementNotNull(IndexPageElement.AppCenterIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.SelfInquireLnk).click();
		WaitManager.waitTime(1 * 1000);
		
		selfInquiryPage.getViewElementNotNull(SelfInquiryPageElement.LoginInquiryLnk).click();
		WaitManager.waitTime(2 * 1000);
		stepEnd();
		
		stepStart("检查登录记录是否正确");
		// The expected IP is the address Java resolves for this machine's host name.
		InetAddress address = InetAddress.getLocalHost();
		String sIP = address.getHostAddress();
		// Only the text before the first "(" in the IP cell is compared. The value comes from a
		// single IpCol lookup rather than a search, so it uses whichever row that locator resolves
		// to.
		checker.checkEquals(sIP,selfInquiryPage.getViewElementNotNull(SelfInquiryPageElement.LoginRecord.RecordTbl.IpCol).getText().split("\\(")[0].trim());
		// 登录时间验证
		cal.add(Calendar.MINUTE, -1);
		// The window is [server minute - 1, server minute + 1): with 10:30 it accepts 10:29 and
		// 10:30 but not 10:31, because before() excludes the upper bound.
		Date date_1 = cal.getTime();
		cal.add(Calendar.MINUTE, 2);
		Date date_2 = cal.getTime();
		String timeMsg = selfInquiryPage.getViewElementNotNull(SelfInquiryPageElement.LoginRecord.RecordTbl.TimeCol).getText().trim();
		// Parsed with the same minute-precision pattern, so it lines up with the window bounds.
		Date dateRecored = sdf.parse(timeMsg);
		checker.checkEquals(
				true,
				!dateRecored.before(date_1) && dateRecored.before(date_2));
		
		stepEnd();
	}
	
	public static void main(String[] args) {
		// Runs this testcase on its own through the test builder.
		CmTestBuilder.runSingleTestcase(new LoginRecordInquiry());
	}
}
