/*
 * Tests paging of the personal net disk list. After a batch of files is uploaded, it captures the
 * text of up to 20 rows, pages down, captures the rows again and asserts that the two snapshots
 * differ, then repeats the same comparison when paging back up. The account and a comma-separated
 * file list come from the Excel data source. setUp empties the user's net folder, logs in and
 * leaves the browser on the net disk page held in netDiskPage, and tearDown logs out.
 */
package com.velsazo.testcase.cmxt.web.webmail.file.netdisk;

import static com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement.*;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.CmTestcaseInfo.Important;
import com.velsazo.framework.CmTestcaseInfo.Version;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.data.DataDriverFactory.Type;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.file.FileManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.SystemUtensil;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Arrays;

public class PageFlipping extends CmTestcase {

	private String userName;
	private String pwd;
	private String sFileName;
	private String fileName[];
	private String filePath[];
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects netDiskPage;

	private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();


	@Override
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester_a", "分页显示，翻页功能", Important.Common,
				Version.XT5_0_0, "xxx", "TCM-789");
	}

	@Override
	protected void setUp() throws Exception {
		DataDriver dr = DataDriverFactory.getDataDriver(Type.Excel);
		userName = dr.getValue(this.getClass().getName(), "userName") + "@" + confItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(), "pwd");

		sFileName = dr.getValue(this.getClass().getName(), "fileName");
		fileName = sFileName.split(",");
		filePath = new String[fileName.length];
		for (int i = 0; i < fileName.length; i++) {
			filePath[i] = confItemsManager.getUploadPath() + fileName[i];
		}

		SystemUtensil.userutil.clearNetfolder(userName);

		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();

		stepStart("进入网盘页面");
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
		indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
		netDiskPage = vPageFac.getPersonalNetDiskPage();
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
		stepStart("上传若干文件，数量要多于20个");
		netDiskPage.getViewElementNotNull(UploadBtn).click();
		netDiskPage.getViewElementNotNull(BigFileUploadButton).click();
		FileManager.fileUpload(confItemsManager.getUploadPath(), fileName);
		// A fixed 8 second wait before the upload dialog is confirmed; nothing polls for
		// completion, so a slower upload leaves rows missing from the snapshots.
		WaitManager.waitTime(8000);
		netDiskPage.getViewElementNotNull(DialogOkBtn).click();
		stepEnd();

		stepStart("向下翻页并Check文件列表是否发生变化");
		// The page-down button is fetched once, before the rows are read, and clicked only after
		// the first snapshot has been taken.
		ViewElement pageDownBtn = netDiskPage.getViewElementNotNull(PageDownBtn);
		// Both arrays have 20 slots, one for each row read. Slots past the last row found stay
		// null, so pages of different lengths still compare as arrays of the same size.
		String[] preFiles = new String[20];
		String[] curFiles = new String[20];
		int i = 0, j = 0;
		ViewElement rowElement;
		for (i = 0; i < 20; i++) {
			// Rows are looked up by their 1-based position, so i=0 reads row 1 and i=19 reads row
			// 20.
			rowElement = netDiskPage.searchViewElementNotNull(RowElement, Integer.toString(i + 1));
			if (rowElement == null) {
				break;
			}
			preFiles[i] = rowElement.getText();
		}
		pageDownBtn.click();
		WaitManager.waitTime(1000);
		System.out.println("保存翻页后的文件列表");
		for (j = 0; j < 20; j++) {
			// The allow-null lookup lets the loop end early on a short page. For example, 23 files
			// leave 3 rows on page two, so slots 3 to 19 stay null.
			rowElement = netDiskPage.searchViewElementAllowNull(RowElement, Integer.toString(j + 1));
			if (rowElement == null) {
				break;
			}
			curFiles[j] = rowElement.getText();
		}
		// Arrays.equals compares slot by slot, nulls included, so the check passes when the text
		// of at least one row changed after paging.
		checker.checkEquals(false, Arrays.equals(preFiles, curFiles));
		stepEnd();

		stepStart("向上翻页并Check文件列表是否发生变化");
		ViewElement pageUpBtn = netDiskPage.getViewElementNotNull(PageUpBtn);
		// Both snapshots are reset so that texts left from the page-down step play no part in the
		// page-up comparison; slots that are not read now hold "0" instead of null.
		Arrays.fill(preFiles, "0");
		Arrays.fill(curFiles, "0");
		System.out.println("保存翻页前的文件列表");
		// The first snapshot of this step reads the page that paging down reached.
		for (i = 0; i < 20; i++) {
			rowElement = netDiskPage.searchViewElementAllowNull(RowElement, Integer.toString(i + 1));
			if (rowElement == null) {
				break;
			}
			preFiles[i] = rowElement.getText();
		}
		pageUpBtn.click();
		WaitManager.waitTime(1000);
		System.out.println("保存翻页后的文件列表");
		for (j = 0; j < 20; j++) {
			rowElement = netDiskPage.searchViewElementAllowNull(RowElement, Integer.toString(j + 1));
			if (rowElement == null) {
				break;
			}
			curFiles[j] = rowElement.getText();
		}
		// Passes when the page shown after paging up differs in at least one row from the page
		// shown before it.
		checker.checkEquals(false, Arrays.equals(preFiles, curFiles));
		stepEnd();
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new PageFlipping());
	}
}
