/*
 * Uploads files to the root directory of the personal net disk, confirms that each appears in the
 * listing, and checks that the disk's reported usage equals the sum of the listed file sizes.
 * setUp builds the login name from the data driver and the default domain, splits the
 * comma-separated file list, calls clearNetfolder for the account, logs in and opens the net disk
 * page. runTest reads the usage number and unit and adds each file's size after converting it to
 * bytes. It then converts the sum back to the usage unit, rounds it half-up to two decimals and
 * compares. tearDown logs out from a fresh index page object.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.netdisk;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.capacity.Capacitys;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.text.TextMatch;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

import java.math.BigDecimal;

public class UploadFilesToRootdirAndCheckCapacity extends CmTestcase
{
	private String userName, pwd;
	private String sFileName;
	private String[] fileName;
	private String[] filePath;
	private Double dCapacityTotal;
	private Double dCapacityCount = 0.0;
	/**
	 * Number part of a size: digits plus an optional fraction of at most two digits, so "3.5M"
	 * yields "3.5".
	 */
	private String sCapacityRegex = "\\d+(\\.\\d{0,2})?";
	private String sUnitTotal, sUnitFile;
	/**
	 * Every file size is converted to this unit before adding, so sizes shown in K, M or G can be
	 * summed.
	 */
	private String sUnitExpect = "B";
	private String sUnitRegex = "[BKMG]";

	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects netDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

	@Override
	protected void initInfo()
	{
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "上传文件到根目录下并检查空间使用量",
				CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4, "xxx", "TCM-787");
	}

	@Override
	protected void setUp() throws Exception
	{
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		this.userName = dr.getValue(this.getClass().getName(), "userName") + "@"
				+ confItemsManager.getDefaultDomain();
		this.pwd = dr.getValue(this.getClass().getName(), "pwd");
		this.sFileName = dr.getValue(this.getClass().getName(), "fileName");

		// 获取文件名，获取上传文件路径
		this.fileName = sFileName.split(",");
		// filePath has one entry per name, and the size loop in runTest uses its length as its
		// bound, so both arrays must stay the same length.
		this.filePath = new String[this.fileName.length];
		for (int i = 0; i < this.fileName.length; i++)
		{
			this.filePath[i] = confItemsManager.getUploadPath() + this.fileName[i];
		}
		// 清空网盘
		SystemUtensil.userutil.clearNetfolder(userName);

		stepStart("登录webmail");
		this.loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, this.userName, this.pwd, LoginPageElement.XT5StyleLnk);
		this.indexPage = vPageFac.getIndexPage();
		stepEnd();

		stepStart("进入网盘页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		this.netDiskPage = vPageFac.getPersonalNetDiskPage();
		stepEnd();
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
	public void runTest() throws Exception
	{
		stepStart("上传若干文件");
		// Uses the toolbar upload button on the page as setUp opened it, not a folder's upload
		// link.
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), this.fileName);
		WaitManager.waitTime(3000);
		// The dialog's OK button is found through a newly fetched net disk page object rather than
		// the stored netDiskPage.
		vPageFac.getPersonalNetDiskPage()
				.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		stepEnd();

		stepStart("Check文件是否上传成功");
		for (int i = 0; i < this.fileName.length; i++)
		{
			// Here the actual value comes first and the expected true second; the check passes
			// only when the name link is displayed.
			checker.checkEquals(netDiskPage
					.searchViewElementNotNull(PersonalNetDiskPageElement.File.nameLink, fileName[i])
					.isDisplayed(), true);
		}
		stepEnd();

		stepStart("获取网盘空间的当前使用量");
		// The number and the unit letter are taken from two separate reads of the same
		// CapacityText element.
		dCapacityTotal = Double.parseDouble(TextMatch.getMatcher(sCapacityRegex, netDiskPage
				.getViewElementNotNull(PersonalNetDiskPageElement.CapacityText).getText()));
		sUnitTotal = TextMatch.getMatcher(sUnitRegex, netDiskPage.getViewElementNotNull(
				PersonalNetDiskPageElement.CapacityText).getText());
		stepEnd();

		stepStart("计算所有文件的大小总和");
		for (int i = 0; i < this.filePath.length; i++)
		{
			ViewElement fileSize = netDiskPage.searchViewElementNotNull(
					PersonalNetDiskPageElement.File.fileSize, fileName[i]);
			// A hidden size cell adds nothing, so the sum can only fall short of the usage in that
			// case.
			if (fileSize.isDisplayed())
			{
				Double d = Double.parseDouble(TextMatch.getMatcher(sCapacityRegex,
						fileSize.getText()));
				sUnitFile = TextMatch.getMatcher(sUnitRegex, fileSize.getText());
				dCapacityCount += Capacitys.unitConvert(d, sUnitFile, sUnitExpect);
			}
		}

		// The byte sum is converted into the usage unit. A value of 2.125 in that unit is then
		// rounded half-up to 2.13 by the setScale call below.
		dCapacityCount = Capacitys.unitConvert(dCapacityCount, sUnitExpect, sUnitTotal);
		BigDecimal bd = new BigDecimal(dCapacityCount.toString());
		dCapacityCount = bd.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		stepEnd();

		stepStart("Check各文件之和与空间总使用量是否相等 ");
		// Exact equality of two Double values, each limited to two decimal places by the regex or
		// by the rounding.
		checker.checkEquals(dCapacityTotal, dCapacityCount);
		stepEnd();
	}

	public static void main(String[] args)
	{
		CmTestBuilder.runSingleTestcase(new UploadFilesToRootdirAndCheckCapacity());
	}
}
