/*
 * Checks the folder and file counts shown in the net disk listing. setUp reads the account and a
 * comma-separated file list, empties the user's net disk and signs in to the net disk page.
 * runTest uploads the files into the "我的文档" folder through that folder's row link at the root,
 * then opens the folder and checks that each file name is shown. It then reads the count text and
 * expects zero folders and as many files as were listed. tearDown signs out.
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
import com.velsazo.lib.internal.text.TextMatch;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

/**
 * @Description：  显示文件夹和文件数目统计
 * @Testcase ID：  TCM-762
 */

public class ShowNumberOfFoldersAndFiles extends CmTestcase {
    private String userName;
    private String pwd;
    private String sFileName;
    private String fileName[];
    private String filePath[];
    private ViewObjects loginPage;
    private ViewObjects indexPage;
    private ViewObjects netDiskPage;	
	/**
	 * Settings singleton fetched when the object is built and used for the default domain in setUp
	 * and the upload folder in runTest.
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
        		"显示文件夹和文件数目统计",
        		CmTestcaseInfo.Important.Common,
        		CmTestcaseInfo.Version.XT5_0_0,
        		"xxx",
        		"TCM-762");
    }
    
    /*
     * 测试用例执行前的准备工作
     * @see com.velsazo.framework.CmTestcase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
    	DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        userName = dr.getValue(this.getClass().getName(), "userName")+"@"+confItemsManager.getDefaultDomain(); 
        pwd = dr.getValue(this.getClass().getName(), "pwd");
        sFileName = dr.getValue(this.getClass().getName(), "fileName");
        // Names are split on commas with no trimming, so "a.txt,b.doc" yields two names, and that
        // length is the file count expected later.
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
        stepStart("在根目录下，点上传链接上传若干文件到某文件夹");
        // Uploading through the folder row's link puts the files inside "我的文档" rather than the
        // root, and the counts read later depend on that.
        netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.uploadLink, "我的文档").click();
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
       	FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
       	WaitManager.waitTime(3000);
       	netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();    	
       	// A second fixed 3000 pause follows the confirm, before the folder is opened and its file
       	// names are looked up.
       	WaitManager.waitTime(3000);
        stepEnd();
        
        stepStart("进入文件夹Check文件是否上传成功");
        netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.nameLink, "我的文档").click();
		for(int i=0;i<fileName.length;i++)
			checker.checkEquals(true, netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.nameLink, fileName[i]).isDisplayed());	    
        stepEnd();

        stepStart("Check当前目录下的文件和文件夹数量");
    	// The count text is read while the view is inside "我的文档", so it describes that folder.
    	String sFileNum = netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.FileNumText).getText();
    	// Only the text before the first "|" is kept. If the text has no "|", indexOf returns -1
    	// and substring throws StringIndexOutOfBoundsException.
    	String sTmp = sFileNum.substring(0,sFileNum.indexOf("|"));
    	System.out.println(sTmp);
    	// Matches 1 and 2 of the digit pattern are read as the folder count and then the file
    	// count; parseInt throws NumberFormatException if a match is null or is not a plain int.
    	int iFoldNum = Integer.parseInt(TextMatch.getMatcher("\\d+", sTmp, 1));
    	int iFileNum = Integer.parseInt(TextMatch.getMatcher("\\d+", sTmp, 2));
    	// The folder should hold only the uploaded files, so 0 folders and, for "a.txt,b.doc", 2
    	// files are expected; this relies on the net disk clearing in setUp leaving the folder
    	// empty.
    	checker.checkEquals(0, iFoldNum);
    	checker.checkEquals(fileName.length, iFileNum);
        stepEnd();
    }

    public static void main(String[] args) {
        // Runs this case on its own through the framework builder, outside a suite.
        CmTestBuilder.runSingleTestcase(new ShowNumberOfFoldersAndFiles());
    }
}
