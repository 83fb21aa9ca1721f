/*
 * Automated UI test that logs into the web admin console, opens the mailbox usage info page from
 * the ops menu, and queries mailboxes with the usage percentage "1". It checks that the result
 * table is shown, then exports the result. Finally, it calls the file download helper with a
 * per-class folder and the expected CSV name. setUp reads the account, password and export file
 * name prefix from the Excel data driver, logs in, and then prepares the download folder by
 * creating it if absent or passing it to the folder-clearing helper. runTest builds the expected
 * file name from that prefix and the calendar's date, and tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webadmin.ops;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.time.DateManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.lib.service.cmxt.web.webadmin.LogoutInterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.MailboxInfoPageElement;

import java.io.File;
import java.util.Calendar;

/**
* @see 查看邮箱空间使用情况
*/
public class MailboxUsageInfo extends CmTestcase {
	private String userName;
	private String pwd;
	private String downloadPath;
	private String domain, fileName;
	/**
	 * The settings manager is kept as a field because setUp reads the download root from it after
	 * login.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
	/**
	 * Created when the test object is constructed, so the date in the expected export name is the
	 * date at that moment, not the date when the export runs.
	 */
	Calendar cal = Calendar.getInstance();
	
    
    /**
     * 设置模块信息
     */
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(getClass().getName(), "tester01", "查看邮箱空间使用情况",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
                "CM-XXXX", "TCM-XXX");
        try {
            setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  登录
     */
    protected void setUp() throws Exception {
    	DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		
		this.domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + this.domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		// Prefix of the exported CSV name; runTest appends the formatted date and ".csv".
		fileName = dataDriver.getValue(this.getClass().getName(), "fileName");
		
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, this.userName, this.pwd);
    	stepEnd();
    	
    	// This is plain concatenation, so the download root must end with a separator. For
    	// example, "D:\dl\" gives
    	// "D:\dl\com.velsazo.testcase.cmxt.web.webadmin.ops.MailboxUsageInfo\".
    	downloadPath = confItemsManager.getDownloadPath() + this.getClass().getName() + "\\";
    	// File.mkdir creates only this last folder level, so the configured download root has to
    	// exist already.
    	File path = new File(downloadPath);
    	if(!path.exists()){
    		path.mkdir();
    	} else {
    		FileManager.clearFolder(downloadPath);
    	}
    }
    
    /**
     * 登出
     */
    protected void tearDown() throws Exception {
    	stepStart("登出");
    	ViewObjects indexPage = vPageFac.getWebadminIndexPage();
    	LogoutInterface.logoutWebadmin(indexPage);
    	stepEnd();
    }

    
    public void runTest() throws Exception {
    	stepStart(" 进入运维管理，选择文件中转站日志");
    	ViewObjects indexPage = vPageFac.getWebadminIndexPage();
    	ViewObjects mailboxInfoPage = vPageFac.getPage(XT5ViewPageFactory.Page.MailboxInfoPage);
    	indexPage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).click();
    	indexPage.getViewElementNotNull(WebadminIndexPageElement.Ops.MailboxInfoLlb).click();
    	stepEnd();
    	
    	stepStart("查看使用1%邮箱，以及导出");
    	// The usage filter is set to "1" before the query button is clicked, so the query uses it.
    	mailboxInfoPage.getViewElementNotNull(MailboxInfoPageElement.MailboxInfo.UsgePercentTxt).setText("1");
    	mailboxInfoPage.getViewElementNotNull(MailboxInfoPageElement.MailboxInfo.QueryBtn).click();
    	checker.checkEquals(true,
    			mailboxInfoPage.getViewElementNotNull(MailboxInfoPageElement.MailboxInfo.DataTbl).isDisplayed());
    	
    	mailboxInfoPage.getViewElementNotNull(MailboxInfoPageElement.MailboxInfo.ExportBtn).click();
    	// The "yyyyMMdd" pattern yields eight digits, year then month then day, so the prefix
    	// "usage" becomes "usage" plus those digits plus ".csv".
    	FileManager.fileDownload(downloadPath, fileName+DateManager.getDateFormated(cal.getTime(), "yyyyMMdd")+".csv");
    	// A fixed pause of 500 milliseconds, passed as a long, before the step is closed.
    	WaitManager.waitTime(500L);
    	stepEnd();
    	
    }
    

    /**
     * 主函数
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new MailboxUsageInfo());
    }
}
