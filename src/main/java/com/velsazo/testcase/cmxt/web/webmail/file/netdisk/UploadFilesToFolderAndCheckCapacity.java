/*
 * Uploads files into the "我的文档" folder of the personal net disk, confirms that they appear inside
 * it, and compares the disk's reported usage with the sum of the listed file sizes. setUp builds
 * the account, splits the comma-separated file list, calls clearNetfolder for the account, and
 * opens the net disk page after login. runTest parses the usage text and each file's size text
 * with the number and unit regular expressions. It converts every size to bytes, sums them,
 * converts the sum into the usage unit and rounds it to two decimals before the equality check.
 * tearDown logs out.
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

public class UploadFilesToFolderAndCheckCapacity extends CmTestcase
{
	private String userName, pwd;
	private String sFileName;
	private String[] fileName;
	private String[] filePath;
	/**
	 * Usage shown on the page, parsed from CapacityText; this field holds only the number, and its
	 * unit goes into sUnitTotal.
	 */
	private Double dCapacityTotal;
	/**
	 * Running total of the file sizes, starting at 0.0. It holds bytes while the sizes are added,
	 * then the value in sUnitTotal after conversion.
	 */
	private Double dCapacityCount = 0.0;
	/**
	 * Matches digits with an optional fraction of at most two digits, as in "12.50" within
	 * "12.50K"; a third decimal digit is not part of the match.
	 */
	private String sCapacityRegex = "\\d+(\\.\\d{0,2})?";
	private String sUnitTotal, sUnitFile;
	/**
	 * Common unit that every file size is converted to before adding, so sizes listed in different
	 * units can be summed.
	 */
	private String sUnitExpect = "B";
	/**
	 * A single letter for bytes, kilo, mega or giga.
	 */
	private String sUnitRegex = "[BKMG]";

	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects netDiskPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();

	@Override
	protected void initInfo()
	{
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"个人网盘上传文件到子目录下(我的文档),并检查空间使用量的变化", CmTestcaseInfo.Important.High,
				CmTestcaseInfo.Version.XT5_0_4, "xxx", "TCM-788/TCM786");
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
		this.filePath = new String[fileName.length];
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

		stepStart("在根目录下，点上传链接上传若干文件到我的文档");
		// The row is found by folder name, and its upload link makes that folder the upload target
		// instead of the current directory.
		netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.uploadLink, "我的文档")
				.click();
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), this.fileName);
		WaitManager.waitTime(3000);
		netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
		WaitManager.waitTime(3000);
		stepEnd();

		stepStart("进入文件夹Check文件是否上传成功");
		// 判断文件是否上传成功
		netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.Folder.nameLink, "我的文档")
				.click();
		for (int i = 0; i < this.fileName.length; i++)
		{
			checker.checkEquals(true, netDiskPage
					.searchViewElementNotNull(PersonalNetDiskPageElement.File.nameLink, fileName[i])
					.isDisplayed());
		}
		stepEnd();

		stepStart("获取网盘空间的当前使用量");
		// 获取空间总的使用量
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
			// A size cell that is not displayed is skipped and adds nothing, which leaves the sum
			// smaller than the usage.
			if (fileSize.isDisplayed())
			{
				Double d = Double.parseDouble(TextMatch.getMatcher(sCapacityRegex,
						fileSize.getText()));
				sUnitFile = TextMatch.getMatcher(sUnitRegex, fileSize.getText());
				// Every size is first brought to bytes, so a "2K" entry and a "1M" entry become
				// byte counts that can be added directly.
				dCapacityCount += Capacitys.unitConvert(d, sUnitFile, sUnitExpect);
			}
		}
		// 各文件之和
		dCapacityCount = Capacitys.unitConvert(dCapacityCount, sUnitExpect, sUnitTotal);
		// The BigDecimal is built from toString, so the double's printed decimal digits are used.
		// setScale(2, HALF_UP) then turns 1.235 into 1.24 and 1.234 into 1.23, matching the at
		// most two decimals the regex takes from the usage text.
		BigDecimal bd = new BigDecimal(dCapacityCount.toString());
		dCapacityCount = bd.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		stepEnd();

		stepStart("Check各文件之和与空间总使用量是否相等");
		// Exact equality of the parsed usage and the rounded sum; both carry at most two decimal
		// places.
		checker.checkEquals(dCapacityTotal, dCapacityCount);
		stepEnd();
	}

	public static void main(String[] args)
	{
		CmTestBuilder.runSingleTestcase(new UploadFilesToFolderAndCheckCapacity());
	}
}
