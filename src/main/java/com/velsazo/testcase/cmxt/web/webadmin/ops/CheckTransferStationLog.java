/*
 * Automated UI test that logs into the web admin console, opens the file transfer station log page
 * from the ops menu, and queries recent-month download records for the file "1M.rar". It then
 * checks that the result table is shown. Credentials come from the Excel data driver under this
 * class's fully qualified name, and the account is qualified with the default domain from
 * settings. tearDown logs out from the index page, and main runs the case on its own.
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
import com.velsazo.platform.viewpage.cmxt.web.webadmin.ops.TransferStationLogPageElement;

/**
* @verbatim 查看文件中转站日志
*/
public class CheckTransferStationLog extends CmTestcase {
	private String userName;
	private String pwd;
	private String domain;
	
    
    /**
     * 设置模块信息
     */
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(getClass().getName(), "tester01", "查看文件中转站日志",
                CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0,
                "CM-XXXX", "TCM-XXX");
        try {
            // An exception here is printed and swallowed, so initInfo completes even if the
            // webadmin home cannot be read.
            setModule(SettingsItemsSingleton.getInstance().getWebadminHome());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  登录
     */
    protected void setUp() throws Exception {
    	// Values are looked up with this class's fully qualified name as the key, so the
    	// spreadsheet rows must use that exact name.
    	DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
		
		this.domain = settingsItemsManager.getDefaultDomain();
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + this.domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		
		stepStart("登录 ");
		ViewObjects loginPage = vPageFac.getWebadminLoginPage();
		LoginInterface.loginWebadmin(loginPage, this.userName, this.pwd);
    	stepEnd();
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
    	// The page object is obtained before the menu clicks, but its elements are only looked up
    	// in the next step, after the log entry has been opened.
    	ViewObjects transferStationLogPage = vPageFac.getPage(XT5ViewPageFactory.Page.TransferStationLogPage);
    	indexPage.getViewElementNotNull(WebadminIndexPageElement.OpsLbl).click();
    	indexPage.getViewElementNotNull(WebadminIndexPageElement.Ops.TransferStationLogLlb).click();
    	stepEnd();
    	
    	stepStart("输入查询条件，查询文件中转站日志");
    	transferStationLogPage.getViewElementNotNull(TransferStationLogPageElement.TransferStationLog.RecentMonthRdo)
    							.click();
    	// Filters the log by the "download" option value, which has to match a value present in
    	// the drop-down.
    	transferStationLogPage.getViewElementNotNull(TransferStationLogPageElement.TransferStationLog.SelectTypeDdl)
    							.selectByValue("download");
    	transferStationLogPage.getViewElementNotNull(TransferStationLogPageElement.TransferStationLog.FileNameTxt)
    							.setText("1M.rar");
    	// The time range, type and file name are all set before the query button is clicked, so
    	// the query runs with every filter applied.
    	transferStationLogPage.getViewElementNotNull(TransferStationLogPageElement.TransferStationLog.QueryBtn)
    							.click();
    	
    	// Passes when the data table is displayed; the number or content of its rows is not
    	// compared.
    	checker.checkEquals(true,
    						transferStationLogPage.getViewElementNotNull(TransferStationLogPageElement.TransferStationLog.DataTbl)
    												.isDisplayed());
    	
    	stepEnd();
    	
    }
    

    /**
     * 主函数
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new CheckTransferStationLog());
    }
}
