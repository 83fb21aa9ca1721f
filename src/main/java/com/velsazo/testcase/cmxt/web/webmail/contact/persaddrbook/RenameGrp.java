/*
 * Tests renaming a group in the personal address book. setUp logs in and builds an old and a new
 * group name that share one millisecond timestamp suffix. runTest creates a group under the old
 * name and renames it through the group management table and its dialog. It then checks that the
 * old name is gone and that the new one appears both in that table and in the left group panel.
 * tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.contact.persaddrbook;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.AddrBookPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

public class RenameGrp extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	private String oldGrpName;
	private String newGrpName;
	
	protected void initInfo() {
		// Registers the case metadata with the class name as identifier, a fixed description,
		// importance Common and version XT5_0_0.
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(), 
				"tester",
				"个人通讯录——重命名联系组功能测试", 
				CmTestcaseInfo.Important.Common, 
				CmTestcaseInfo.Version.XT5_0_0, 
				"CM-12345",
				"TCM-xxxx");
	}

	protected void setUp() throws Exception {
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settingsItemsManager = SettingsItemsSingleton
				.getInstance();
		domain = settingsItemsManager.getDefaultDomain();
		
		userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		// The names are unique per run and must differ. Otherwise the old name would still be found after
		// the rename and the absence check would fail.
		long runId = System.currentTimeMillis();
		// For example, runId 42 gives 'old group name 42' and 'new group name 42', so the shared
		// suffix ties the pair to one run.
		oldGrpName = "old group name " + runId;
		newGrpName = "new group name " + runId;
		
		stepStart("登录");
		ViewObjects page = vPageFac.getLoginPage();
		Logininterface.loginWebmail(page, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects page = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(page);
		stepEnd();
	}
	
	public void runTest() throws Exception {
		stepStart("进入通讯录页面");
		ViewObjects page = vPageFac.getIndexPage();
		page.getViewElementNotNull(IndexPageElement.ContactIcn).click();
		page = vPageFac.getAddrBookPage();
		stepEnd();
		
		stepStart("进入个人通讯录，点击新建联系组，输入组名并确定");
		page.getViewElementNotNull(AddrBookPageElement.PABLlb).click();
		// Creates the group under oldGrpName first, so the rename below has a target.
		page.getViewElementNotNull(AddrBookPageElement.PABNewGrpLlb).click();
		page.getViewElementNotNull(AddrBookPageElement.PABGrpNameTxt).setText(oldGrpName);
		page.getViewElementNotNull(AddrBookPageElement.PABOKBtn).click();
		stepEnd();
		
		stepStart("点击重命名链接标签，输入新名字，确定后，检测新名字的联系组是否显示、旧名字联系组不再显示以及左侧联系组中是否更新");
		page.getViewElementNotNull(AddrBookPageElement.PABContactManageLlb).click();
		// Picks the rename link in the management table entry that matches oldGrpName.
		page.searchViewElementNotNull(AddrBookPageElement.PABGrpManageTbl.RenameLnkCol, oldGrpName).click();
		// The rename dialog's input takes the new name, and DialogOKBtn confirms it.
		page.getViewElementNotNull(AddrBookPageElement.DialogInputTxt).setText(newGrpName);
		page.getViewElementNotNull(AddrBookPageElement.DialogOKBtn).click();
		// The screenshot is taken after the rename is confirmed and before the checks run.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		// The AllowNull lookup is used because absence is the expected outcome here; checkNull
		// expects no GrpNameLnkCol entry that matches oldGrpName.
		checker.checkNull(page.searchViewElementAllowNull(AddrBookPageElement.PABGrpManageTbl.GrpNameLnkCol, oldGrpName));
		// The new name must be displayed in the management table.
		checker.checkEquals(true, page.searchViewElementNotNull(AddrBookPageElement.PABGrpManageTbl.GrpNameLnkCol, newGrpName).isDisplayed());
		// The new name must also appear among the left panel's PABGroupLbl entries, the same list
		// that NewSimpleContact clicks to filter contacts.
		checker.checkEquals(true, page.searchViewElementNotNull(AddrBookPageElement.PABGroupLbl, newGrpName).isDisplayed());
		stepEnd();
	}

	public static void main(String[] args) {
		// Runs this case on its own through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new RenameGrp());
	}

}
