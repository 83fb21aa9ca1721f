/*
 * Checks the select-all checkbox in the personal net disk file list. setUp reads the account and a
 * comma-separated file list from the Excel data sheet, empties the user's net disk, signs in and
 * opens the net disk page, keeping the page objects in fields for runTest. runTest uploads the
 * listed files, clicks the header checkbox and expects no unticked row checkbox to be found, then
 * clicks it again and expects no ticked one. tearDown signs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.netdisk;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

/**
 * @Description：  全选-取消全选复选框
 * @Testcase ID：  TCM-782
 */

public class SelectAll extends CmTestcase {
    private String userName;
    private String pwd;
    private String sFileName;
    private String fileName[];
    private String filePath[];
    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects netDiskPage;	
	/**
	 * Settings singleton fetched when the object is built and shared by setUp and runTest for the
	 * default domain and the upload folder.
	 */
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

    /*
     * 初始化用例信息
     * @see com.velsazo.framework.CmTestcase#initInfo()
     */
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
        		"author_a",
        		"全选-取消全选复选框",
        		CmTestcaseInfo.Important.Common,
        		CmTestcaseInfo.Version.XT5_0_0,
        		"xxx",
        		"TCM-782");
    }
    
    /*
     * 测试用例执行前的准备工作
     * @see com.velsazo.framework.CmTestcase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
    	DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        // The sheet holds only the local part of the account, and the default domain from settings
        // is appended, so a sheet value u1 becomes u1@ followed by that domain.
        userName = dr.getValue(this.getClass().getName(), "userName")+"@"+confItemsManager.getDefaultDomain(); 
        pwd = dr.getValue(this.getClass().getName(), "pwd");
        sFileName = dr.getValue(this.getClass().getName(), "fileName");
        // Names are split on commas with no trimming, so "a.txt,b.doc" yields two names, and a
        // blank cell still yields one empty name.
        fileName = sFileName.split(",");    		
        filePath = new String[fileName.length];
        for(int i=0;i<fileName.length;i++)
        	filePath[i] = confItemsManager.getUploadPath()+fileName[i];
        
        // 清空用户网盘内文件
        SystemUtensil.userutil.clearNetfolder(userName);
        
        stepStart("登录webmail");
        loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        indexPage= vPageFac.getIndexPage();
        stepEnd();
        
        stepStart("进入网盘页面");
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        netDiskPage = vPageFac.getPersonalNetDiskPage();
        stepEnd();
    }

    /*
     * 测试用例执行后的清理工作
     * @see com.velsazo.framework.CmTestcase#tearDown()
     */
    @Override
    protected void tearDown() throws Exception {
        stepStart("登出");
        ViewObjects indexPage= vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    /*
     * 测试用例执行主体
     * @see com.velsazo.framework.CmTestcase#runTest()
     */
    @Override
    public void runTest() throws Exception {
        stepStart("上传若干文件");
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
       	// Uploads every listed name from the configured upload folder through the big-file upload
       	// dialog, then pauses for a fixed 5000 before the dialog's OK is clicked.
       	FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
       	WaitManager.waitTime(5000);
       	netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
        stepEnd();

        stepStart("全选并Check是否有未被勾选的");
        // Clicking the header checkbox should tick every row; the check passes only when the
        // AllowNull lookup for an unticked row checkbox returns null, meaning none is left.
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.TableTitle.AllSelectedCheckbox).click();
        checker.checkEquals(null, netDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.UnselectedCheckbox));    
        stepEnd();

        stepStart("取消全选并Check是否有被勾选的");
        // The same header checkbox toggles back, which relies on the previous step having ticked
        // every row; the check now passes only when no ticked row checkbox is found.
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.TableTitle.AllSelectedCheckbox).click();
        checker.checkEquals(null, netDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.SelectedCheckbox)); 
        stepEnd();
    }

    public static void main(String[] args) {
        // Runs this case on its own through the framework builder, outside a suite.
        CmTestBuilder.runSingleTestcase(new SelectAll());
    }
}
