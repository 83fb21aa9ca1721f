/*
 * Sets up one organization per test domain with its own org administrator, then, for each domain,
 * customizes that organization's login page in webadmin and checks that webmail login on
 * mail.<domain> shows the right account. setUp reads the data sheet, appends hosts entries and
 * creates the organizations and users over SSH. runTest then walks the same domains by index.
 * Because domains, fileName, fileNameII and orgId are read in parallel and indexed together, each
 * list needs at least as many entries as domains. tearDown logs out of webmail once, after the
 * last domain.
 */
package com.velsazo.testcase.cmxt.web.webadmin.customize;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.sshoption.SSHExec;
import com.velsazo.lib.internal.sshoption.SSHOptions;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.customize.CustomLoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
* 测试步骤:
* 		1.修改hosts文件
* 		2.后台连入sshtool，增加组织....
* 		3.登入webadmin，点企业定制，选择【新登入页定制】在logo中选定logo，背景图片；保存当前登入页
* 		4.登入新域名
* 预期结果：
* 		登录成功，显示的用户名正确
 */
public class OrgadminCustomizeII extends CmTestcase {
	private  String userName;
	private  String domain;
	private  String pwd;
	/**
	 * These are comma-split data-sheet values read as parallel lists; for example domains
	 * "a.com,b.com" with orgId "11,12" pairs org 11 with a.com and org 12 with b.com.
	 */
	private String [] domains;
	private String [] fileName;
	private String [] fileNameII;
	private String [] orgId;

	/**
	 * Obtained when the object is constructed through the same getInstance call that setUp uses;
	 * runTest reads the server address, webadmin home and upload path from it.
	 */
	private  SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	
	@Override
	protected void initInfo(){
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"增加不同组织的登录定制页--webmail正常登录", CmTestcaseInfo.Important.Common, 
				CmTestcaseInfo.Version.XT5_0_4, "CM-12345", "TCM-1644");

	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
		
		domain = settings.getDefaultDomain();
		userName = dd.getValue(this.getClass().getName(),"userName");
		pwd = dd.getValue(this.getClass().getName(),"pwd");
		domains = dd.getValue(this.getClass().getName(),"domains").split(",");
		fileName = dd.getValue(this.getClass().getName(),"fileName").split(",");
		orgId = dd.getValue(this.getClass().getName(),"orgId").split(",");
		fileNameII = dd.getValue(this.getClass().getName(),"fileNameII").split(",");
		
		//修改hosts文件
		String hosts = "C:\\Windows\\System32\\drivers\\etc\\hosts";
		FileManager fm = new FileManager();
		for(int i = 0; i < domains.length; i++ ){
			// Each entry starts with CRLF so it lands on its own line even when the file has no
			// trailing newline. It maps mail.<domain> to the server address, which runTest relies
			// on when it opens mail.<domain>.
			fm.addContent(hosts, "\r\n"+settings.getServerAddress()+" mail."+ domains[i]);	
		}

		// 在后台创建组织
		stepStart("在后台增加组织，给组织增加不同组织的域名，新建组织管理员");
		SSHOptions sh = new SSHExec();

		sh.connect(settings.getServerAddress(), settings.getSSHUser(), settings.getSSHPwd());
		for(int i=0;i<domains.length;i++){
			// The three calls run in this order for each domain. The first passes orgId[i] and
			// domains[i], the second creates userName@domains[i] under that org_id, and the third
			// sets admin_type=OA on that user, so each call refers to what the previous one made.
			// runTest logs these accounts in with pwd, so the data sheet's pwd has to be the
			// password set here.
			sh.sshExecute("/home/velsazo/bin/userutil --call-api \"cmd=22\\&org_id="+orgId[i]+"\" "
				+ "\"org_name="+domains[i]+"&cos_id=1&domain_name="+domains[i]+"&num_of_classes=100\"");
			sh.sshExecute("/home/velsazo/bin/userutil --call-api \"cmd=0\\&user_at_domain="+userName+"@"+domains[i]+"&org_id="+orgId[i]+"\" "
				+ "\"cos_id=1&password=123\"");
			sh.sshExecute("/home/velsazo/bin/userutil --call-api \"cmd=40\\&user_at_domain="+userName+"@"+domains[i]+"\" \"admin_type=OA&privilege=2\"");
		}
		// The session is closed only after every domain has been provisioned.
		sh.disconnect();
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
		// Iteration i uses the entry for domains[i] from every parallel list, so a shorter list
		// throws ArrayIndexOutOfBoundsException partway through.
		for(int i=0 ; i <domains.length; i++){
			stepStart("组织管理员登录Webadmin");
			vPageFac.getViewBrowser().open("http://" + confItemsManager.getServerAddress() + confItemsManager.getWebadminHome());
			ViewObjects webadminloginPage = vPageFac.getWebadminLoginPage();
			// Logs in as the org admin created for this domain in setUp, not as a system admin.
			LoginInterface.loginWebadmin(webadminloginPage, userName+"@"+domains[i], pwd);	
			stepEnd();

			stepStart("点击企业定制，选择新登录页定制");
			ViewObjects indexPage = vPageFac.getWebadminIndexPage();
			// The page object is fetched before the window switch, and its elements are only
			// looked up after switchToNewWindow.
			ViewObjects customLoginPage = vPageFac.getPage(XT5ViewPageFactory.Page.CustomLoginPage);
			indexPage.getViewElementNotNull(WebadminIndexPageElement.ErpCustomLbl).click();
			indexPage.getViewElementNotNull(WebadminIndexPageElement.ErpCustom.CustomLoginLlb).doubleClick();
			// The current window is closed before switching to the window opened by the
			// double-click. The 500 ms wait gives that window time to appear.
			vPageFac.getViewBrowser().close();
			WaitManager.waitTime(500);
			vPageFac.getViewBrowser().switchToNewWindow();
			stepEnd();

			stepStart("更改logo及背景图片");
			customLoginPage.getViewElementNotNull(CustomLoginPageElement.InputLogoBtn).click();
			// Clicking the button opens the file dialog that fileUpload fills with uploadPath and
			// fileName[i]. The wait lets the upload settle before the next button is clicked.
			FileManager.fileUpload(confItemsManager.getUploadPath(), new String[] { fileName[i] });
			WaitManager.waitTime(500);
			customLoginPage.getViewElementNotNull(CustomLoginPageElement.InputBackgroundBtn).click();
			FileManager.fileUpload(confItemsManager.getUploadPath(), new String[] { fileNameII[i] });
			WaitManager.waitTime(500);
			customLoginPage.getViewElementNotNull(CustomLoginPageElement.CopyRight).setText("示例公司");	
			customLoginPage.getViewElementNotNull(CustomLoginPageElement.NextBtn).click();
			// Next has to come before Save because the save button is used after advancing the
			// customization form.
			customLoginPage.getViewElementNotNull(CustomLoginPageElement.SaveLoginPageBtn).click();
			stepEnd();
			
			stepStart("登录新定制的登录页，输入用户名密码");
			// This address resolves only through the hosts entry written in setUp.
			vPageFac.getViewBrowser().open("mail." + domains[i]);
			ViewObjects loginPage = vPageFac.getLoginPage();
			Logininterface.loginWebmail(loginPage, userName+"@"+domains[i], pwd,LoginPageElement.XT5StyleLnk);	
			ViewObjects webmailindexPage = vPageFac.getIndexPage();
			// Hovering over the account label comes before reading UserName, with a short wait for
			// it to render.
			webmailindexPage.getViewElementNotNull(IndexPageElement.AccountLbl).moveToElement();
			WaitManager.waitTime(500);
			checker.checkEquals(userName+"@"+domains[i], webmailindexPage.getViewElementNotNull(IndexPageElement.UserName).getText());
			stepEnd();			
		}

	}

	/**
	 * Runs this testcase alone through the framework builder, outside a suite.
	 */
	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new OrgadminCustomizeII());

	}

}
