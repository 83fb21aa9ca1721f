/*
 * Checks that the transfer station's used-capacity figure changes correctly when files are
 * uploaded and then deleted. setUp only loads data: the account, the password, comma-separated
 * upload and delete lists, and the upload folder. Login happens inside runTest, and tearDown logs
 * out. runTest reads the starting capacity, uploads the files and adds the sizes shown in the
 * uploaded rows to that baseline. It then converts the sum from bytes to the unit the page now
 * shows, rounds it to two decimals and compares. Next it deletes the listed files and repeats the
 * same sum from the baseline using the remaining rows.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.transferstation;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.capacity.Capacitys;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.TransferStationPageElement;

import java.math.BigDecimal;

/**
 * [CM-11111] [文件中转站]文件中转站_上传/删除容量变化功能测试
 * 
 */
public class CapacityCount extends CmTestcase {
	
	private String userName; 
	private String domain;
	private String pwd;
	/**
	 * Filled by splitting the "uploadFileName" cell on commas, so "a.txt,b.txt" gives two entries.
	 * Its length sets how many table rows are read after the upload.
	 */
	private String[] aUploadFilesName;
	private String sFilePath;
	/**
	 * Its length is subtracted from the upload count to get the number of rows that remain after
	 * deletion.
	 */
	private String[] aDeleteFilesName;

	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester", "文件中转站_上传/删除容量变化功能测试",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-11111",
				"test-11111");
	}

	// 测试前准备工作
	@Override
	protected void setUp() throws Exception {
		// 初始化测试数据
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		// 获取配置文件的配置信息
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		// 获取默认域
		domain = settingsItemsManager.getDefaultDomain();
		// 获取用户名
		userName = dataDriver.getValue(this.getClass().getName(), "userName")
				+ "@" + domain;
		// 获取密码
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		// 获取测试数据
		aUploadFilesName = dataDriver.getValue(this.getClass().getName(), "uploadFileName")
				.split(",");
		// 获取上传文件路径
		SettingsItemsManager setItemsManager = SettingsItemsSingleton
				.getInstance();
		sFilePath = setItemsManager.getUploadPath();
		// 获取测试数据
		aDeleteFilesName = dataDriver.getValue(this.getClass().getName(), "deleteFileName")
				.split(",");
	}

	// 测试执行完成后做的工作
	@Override
	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	// 测试执行过程
	@Override
	public void runTest() throws Exception {
		// Working unit: each capacity is turned into bytes first, and a total is converted back to
		// the page's unit only just before a comparison.
		String sExpectUnit = "B";
		setRemark("将页面上获取的容量数值统一换算为单位“B”的数值，进行计算后。根据当前页面容量使用情况的单位再次进行换算并格式化，进行比较");
		stepStart("登录webmail");
		ViewObjects loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("进入文件中转站");
		ViewObjects indexPage = vPageFac.getIndexPage();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		
		ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk).click();
		
		ViewObjects transferStationPage = vPageFac.getTransferStationPage();
		stepEnd();
		
		stepStart("获取文件中转站操作前的容量数值及单位");
		Double dStaCapaSize = Capacitys.unitConvert(transferStationPage.getViewElementNotNull(TransferStationPageElement.CapacityTxtMsg).getText());
		// Keeps the pre-upload value, because dStaCapaSize is overwritten by the upload total.
		Double dBaseCapaSize = dStaCapaSize;
		stepEnd();
		
		stepStart("上传文件");
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.UploadBtn).click();
		
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.FileChooseBtn).click();
		
		// This overload takes only the folder and the names, with no page element. It is called
		// right after the file chooser button is clicked.
		FileManager
				.fileUpload(sFilePath, aUploadFilesName);
		
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.TransDialogOKBtn).click();
		stepEnd();
		
		stepStart("通过匹配文件名，统计上传文件后中转站的总容量");
		String[] aCapaText = new String[aUploadFilesName.length];
		for(int i=0; i< aUploadFilesName.length; i++){
			// The search key is a row number, not a file name. With three uploads, i = 0, 1, 2
			// passes "3", "2", "1", reading the size text of each of those rows.
			aCapaText[i] = transferStationPage.searchViewElementNotNull(
					TransferStationPageElement.fileTbl.capacityCol.capacity, Integer.toString(aUploadFilesName.length-i)).getText();
			
		}
		
		// unitConvert on the whole array returns one Double, which is added to the baseline to
		// give the expected total in bytes.
		dStaCapaSize = dStaCapaSize + Capacitys.unitConvert(aCapaText);
		stepEnd();
		
		stepStart("获取当前页面显示的总容量及单位，对统计后的文件总容量进行换算并比较");
		// The size and the unit are read separately from the same capacity text, and the unit
		// decides what the byte total is converted to.
		Double dCurStaCapaSize = Capacitys.getSize(transferStationPage.getViewElementNotNull(
						TransferStationPageElement.CapacityTxtMsg).getText());
		String sCurStaCapaUnit = Capacitys.getUnit(transferStationPage.getViewElementNotNull(
				TransferStationPageElement.CapacityTxtMsg).getText());
		dStaCapaSize = Capacitys.unitConvert(dStaCapaSize, sExpectUnit, sCurStaCapaUnit);
		
		// Building the BigDecimal from the Double's string keeps its decimal digits, so 1.005
		// rounds half-up to 1.01. Built from the double itself, 1.005 would be 1.00499… and would
		// round to 1.00.
		BigDecimal bd = new BigDecimal(dStaCapaSize.toString());  
		dStaCapaSize = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();  
		
		System.out.println(dStaCapaSize + ";" +dCurStaCapaSize);
		// Compares the rounded computed value exactly with the size read from the page.
		checker.checkEquals(dStaCapaSize, dCurStaCapaSize);
		stepEnd();
		
		stepStart("删除文件，重新计算删除后的中转站容量");
		// After deleting, the expected total is rebuilt from the earlier baseline plus the remaining
		// listed rows.
		dStaCapaSize = dBaseCapaSize;
		//勾选要删除的待删除文件
		for(int i=0; i< aDeleteFilesName.length; i++){
			// Each listed name finds its row's checkbox by file name. All the boxes are ticked
			// before a single delete and confirm.
			transferStationPage.searchViewElementNotNull(
					TransferStationPageElement.fileTbl.checkboxCol.checkbox,
					aDeleteFilesName[i]).click();
		}
		//点击删除按钮
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.DeleteBtn).click();
			//dialog点击确定
		transferStationPage.getViewElementNotNull(
				TransferStationPageElement.DialogOKBtn).click();
		
		aCapaText = null;
		// Sized as uploads minus deletions. With 3 uploads and 1 deletion it holds 2 entries, read
		// from rows "2" and "1". A negative size throws NegativeArraySizeException.
		aCapaText = new String[aUploadFilesName.length-aDeleteFilesName.length];
		for(int i=0; i< aUploadFilesName.length-aDeleteFilesName.length; i++){
			transferStationPage.searchViewElementNotNull(
					TransferStationPageElement.fileTbl.fileNameCol.fileName, Integer.toString(aUploadFilesName.length-aDeleteFilesName.length-i)).getText();
			aCapaText[i] = transferStationPage.searchViewElementNotNull(
					TransferStationPageElement.fileTbl.capacityCol.capacity, Integer.toString(aUploadFilesName.length-aDeleteFilesName.length-i)).getText();
			
		}
		
		// Expected total after deletion: the baseline plus the sizes of the remaining rows, still
		// in bytes.
		dStaCapaSize = dStaCapaSize + Capacitys.unitConvert(aCapaText);
		stepEnd();
		
		stepStart("获取当前页面显示的总容量及单位，对统计后的文件总容量进行换算并比较");
		dCurStaCapaSize = Capacitys.getSize(transferStationPage.getViewElementNotNull(
						TransferStationPageElement.CapacityTxtMsg).getText());
		sCurStaCapaUnit = Capacitys.getUnit(transferStationPage.getViewElementNotNull(
				TransferStationPageElement.CapacityTxtMsg).getText());
		// The same conversion and two-place rounding as after the upload, applied to the new total
		// and the unit the page now shows.
		dStaCapaSize = Capacitys.unitConvert(dStaCapaSize, sExpectUnit, sCurStaCapaUnit);
		
		bd = new BigDecimal(dStaCapaSize.toString());  
		dStaCapaSize = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();  
		
		System.out.println(dStaCapaSize + ";" +dCurStaCapaSize);
		checker.checkEquals(dStaCapaSize, dCurStaCapaSize);
		stepEnd();
	}
	

	/**
	 * 本方法用以直接运行。
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Runs this case on its own rather than as part of a suite.
		CmTestBuilder.runSingleTestcase(new CapacityCount());
	}

}
