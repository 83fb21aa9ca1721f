/*
 * Checks how the share dialog title shows the names of files and folders, with names longer than
 * 20 characters shortened. setUp reads credentials and a comma-separated list of file names, logs
 * in, uploads all those files to the personal net disk, fills the two empty folderName slots with
 * random names and creates every folder. runTest opens the share dialog of each file and each
 * folder, builds the expected name with the same 20-character rule and compares it with the text
 * after the full-width colon in the dialog title before closing the dialog. tearDown logs out.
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
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

import java.util.Random;

/**
 * 验证：1，上传文件名不超过20个字的时候，显示实际上传文件名；
 * 		2，超过20个字的时候，只显示文件名的前20个字，保留后缀名
 */
public class CheckLongNameOfShareDialog extends CmTestcase {
	private String userName;
	private String pwd;
	private String[] fileName;
	/**
	 * The first two folder names are fixed and mix Chinese, full-width punctuation and symbols;
	 * the last two empty slots are replaced with random names in setUp before any folder is
	 * created.
	 */
	private String[] folderName = {"tE测【试123—，。_&lt","3 &gt i测试asdr]6R_jik98","",""};
	private String uploadPath;
	/**
	 * Exclusive bound for the random length draw, so generated names stay under 24 characters and
	 * can fall on either side of the 20-character cut.
	 */
	private final int maxLength = 24;
	
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects personalNetDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();
    
    @Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"个人网盘，测试分享弹窗中文件名/文件夹名的显示", 
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_4,
				"", "TCM-xxx");
	}
	
	@Override
	protected void setUp() throws Exception
	{		
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		personalNetDiskPage = vPageFac.getPersonalNetDiskPage();
		
		stepStart("get userName and pwd from TestcaseData.xlsx");
		DataDriver dd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dd.getValue(this.getClass().getName(), "userName");
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		String files = dd.getValue(this.getClass().getName(), "fileName");
		// The data cell holds names separated by commas; each piece is uploaded and checked on its
		// own, with no trimming, so a space after a comma stays part of the name.
		fileName = files.split(",");
		uploadPath = confItemsManager.getUploadPath();
		
		stepStart("登录");       
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("进入个人网盘");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		stepEnd();
		
		stepStart("上传若干被测文件");
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(uploadPath,fileName);
		// Short fixed pause between choosing the files and confirming the upload dialog.
		WaitManager.waitTime(500);
		personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();
		
		// 为其余文件夹随机生成名字，长度随机且小于maxLength
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";     
		   Random random = new Random();   
		   StringBuffer sb = new StringBuffer();   
		// Starts at index 2 so the two fixed names are kept; sb is emptied after each name so the
		// next one starts fresh.
		for(int j = 2;j < folderName.length;j++){
			// The bound is redrawn on every pass, so the final length is anywhere from 1 to 23 and
			// is not uniform.
			for(int i = 0 ; i < random.nextInt(maxLength) || sb.length() == 0 ; i++){     
				   int num = random.nextInt(base.length());     
				   sb.append(base.charAt(num));     
			   }
			folderName[j] = sb.toString();
			sb.setLength(0);
		}
		
		stepStart("新建若干被测文件夹");
		// Creates every folder, fixed and random, in the current directory through the More menu.
		for(String f : folderName){
			personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.MoreBtn).click();
			personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.MoreDdlLnk, "新建文件夹").click();
			personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogTextEdit).setText(f);
			personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
			stepEnd();
		}
	}
	
	@Override
	protected void tearDown() throws Exception
	{
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	@Override
	public void runTest() throws Exception{
		for(String file : fileName){
			stepStart("点击文件 “"+file+"” 的“分享”按钮，检查弹窗的名字显示");
			personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.File.shareLink, file).click();

			// The expected name is compared with the dialog title text after its first full-width
			// colon, element 1 of the split.
			String name;
			// Only the part before the first dot is measured: a 26-letter base with ".txt" is
			// expected as its first 20 characters plus "[...].txt", while "report.txt" is expected
			// unchanged.
			if(file.split("\\.")[0].length() > 20){
				name = file.substring(0, 20) + "[...]."+file.split("\\.")[1];
			}else
				name = file;
			//TODO 这里需要更细的验证（与主窗口显示的名字进行比较）
			checker.checkEquals(name,
					personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ShareDialogTitle).getText().split("：")[1]);
			personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CloseBtn).click();
			stepEnd();
		}
		
		for(String folder : folderName){
			stepStart("点击文件夹 “" + folder +"” 的“分享”按钮，检查弹窗的名字显示");
			personalNetDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.shareLink, folder).click();
			
			String name;
			// Folders have no suffix to keep: "3 &gt i测试asdr]6R_jik98" has 22 characters, so its
			// first 20 plus "..." is expected, while the 15-character first fixed name is expected
			// whole.
			if(folder.length() > 20){
				name = folder.substring(0, 20) + "...";
			}else 
				name = folder;
			checker.checkEquals(name,
					personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ShareDialogTitle).getText().split("：")[1]);
			personalNetDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.CloseBtn).click();
			stepEnd();
		}
			
	}
	
	/**
	 * Runs just this test case through the framework's single-test runner.
	 */
	public static void main(String[] args)
	{
		CmTestBuilder.runSingleTestcase(new CheckLongNameOfShareDialog());
	}
}
