/*
 * Checks that the personal net disk file list sorts correctly by name, by size and by upload time.
 * setUp reads the account and a comma-separated file list from the Excel data source and empties
 * the user's net folder. It then works out the three expected ascending orders locally, logs in
 * and uploads the files one at a time in list order. runTest clicks each column header twice and,
 * after each click, compares the table rows with the expected order or its reverse, depending on
 * which arrow icon is shown. The expected upload-time order is just the list order, so setUp's
 * sequential uploads must finish before runTest runs.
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
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.PersonalNetDiskPageElement;

import java.io.File;
import java.util.Arrays;

/**
 *         用例：TCM-764: 根据名称、大小、上传时间对文件列表进行排序
 *         步骤：
 *         1.点击网盘图标，进入个人网盘界面
 *         2.在个人网盘界面，上传文件
 *         3.根据文件名进行排序并Check是否正确
 *         4.根据文件大小进行排序并Check是否正确
 *         5.根据上传时间进行排序并Check是否正确
 *         预期结果：步骤3,4,5成功点击，并显示符合预期的排序结果
 */
public class AutomaticSorting extends CmTestcase{

    private String userName;
    private String pwd;
    private String sFileName;
    /**
     * Names in the order read from the data source; this order drives the uploads and so is also
     * the expected upload-time order.
     */
    private String[] fileName;
    /**
     * Path for each name, at the same index as fileName; used only to read the local file sizes.
     */
    private String[] filePath;
    private String[] fileOrderByNameAscend;   //按名称进行升序
    private String[] fileOrderBySizeAscend;   //按大小进行升序
    private String[] fileOrderByDateAscend;   //按上传时间进行升序

    private ViewObjects loginPage, indexPage, netDiskPage;

    private SettingsItemsManager confItemsManager = SettingsItemsSingleton.getInstance();


    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author01",
                "根据名称、大小、上传时间对文件列表进行排序",
                CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_0, "xxx", "TCM-764");
    }

    @SuppressWarnings("unused")
    @Override
    protected void setUp() throws Exception {
        DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        // The sheet holds only the part before the @; the configured default domain is appended to
        // form the login name.
        this.userName = dr.getValue(this.getClass().getName(), "userName") + "@" + confItemsManager.getDefaultDomain();
        this.pwd = dr.getValue(this.getClass().getName(), "pwd");
        this.sFileName = dr.getValue(this.getClass().getName(), "fileName");

        /**清空个人网盘中的所有内容*/
        SystemUtensil.userutil.clearNetfolder(userName);

        // Splits on commas with no trimming, so "a.txt, b.txt" yields " b.txt" with a leading
        // space, which then becomes part of both the path and the expected name.
        this.fileName = sFileName.split(",");   //对字符串进行分割，得到上传文件名字
        //对应文件名的绝对路径
        this.filePath = new String[this.fileName.length];
        //对上传文件名称分别按名称、大小、上传时间进行升序排列（需进行相应的逆序才满足降序排列）
        this.fileOrderByNameAscend = this.fileName.clone();
        // Copies are needed because the sorts below reorder their arrays in place; sorting
        // fileName itself would change the upload order and break the upload-time expectation.
        this.fileOrderBySizeAscend = this.fileName.clone();
        // Never reordered: files are uploaded in fileName order, so this copy is already the
        // ascending upload-time order.
        this.fileOrderByDateAscend = this.fileName.clone();
        for (int i = 0; i < this.fileName.length; i++) {
            // Upload path and name are joined with no separator inserted, so the configured upload
            // path must end with one.
            this.filePath[i] = confItemsManager.getUploadPath() + this.fileName[i];  //获取相应文件的绝对路径
        }
        // Natural String order compares UTF-16 code units, so case matters: "b.txt,A.txt" sorts to
        // A.txt then b.txt; the name check verifies that the page agrees with this order.
        Arrays.sort(this.fileOrderByNameAscend);    //调用Sort方法对上传文件名称按升序排序

        //对上传文件按大小进行升序排序
        double[] size = new double[this.fileName.length];
        for (int i = 0; i < this.fileName.length; i++) {
            File file = new File(filePath[i]);
            // File.length returns 0 for a missing file, so a missing upload file counts as the
            // smallest here instead of failing.
            size[i] = (double) file.length();   //获取上传文件大小
        }
        // Exchange sort: each position i is compared with every later j and swapped when larger,
        // with the names swapped in step with the sizes. Example, sizes 300,100,200 for a,b,c: i=0
        // swaps with j=1 giving b,a,c; i=1 swaps a and c giving b,c,a. Equal sizes are never
        // swapped directly, but earlier swaps can still reorder them, so ties have no fixed
        // expected order.
        for (int i = 0; i < this.fileName.length - 1; i++) {
            for (int j = i + 1; j < this.fileName.length; j++) {
                if (size[i] > size[j]) {    //按文件大小升序
                    double tmpNum = size[i];
                    size[i] = size[j];
                    size[j] = tmpNum;
                    String tmpStr = this.fileOrderBySizeAscend[i];  //对应文件大小的文件名顺序同样调整
                    this.fileOrderBySizeAscend[i] = this.fileOrderBySizeAscend[j];
                    this.fileOrderBySizeAscend[j] = tmpStr;
                }
            }
        }

        stepStart("登录webmail");
        this.loginPage = this.vPageFac.getLoginPage();
        Logininterface.loginWebmail(this.loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();

        stepStart("进入网盘页面");
        this.indexPage = this.vPageFac.getIndexPage();  //进入个人网盘界面
        this.indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        this.indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        // The net disk page object is fetched only after the file icon has been clicked.
        this.netDiskPage = this.vPageFac.getPersonalNetDiskPage();
        stepEnd();

        stepStart("上传若干文件");
        // Each file goes through its own upload dialog, in list order, with a 2000 ms pause after
        // confirming; this keeps the uploads sequential, which is what makes list order the
        // expected upload-time order.
        for (int i = 0; i < this.fileName.length; i++) {
            this.netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.UploadBtn).click();
            this.netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.BigFileUploadButton).click();
            // fileUpload takes a directory and an array of names; a one-element array uploads only
            // the current file.
            FileManager.fileUpload(confItemsManager.getUploadPath(), new String[]{this.fileName[i]});
            this.netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.DialogOkBtn).click();
            WaitManager.waitTime(2000);
        }
        stepEnd();
    }

    @Override
    protected void tearDown() throws Exception {
        stepStart("登出");
        // Logout uses a freshly fetched index page object rather than the field set in setUp.
        ViewObjects indexPage = this.vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }

    @Override
    public void runTest() throws Exception {

        stepStart("根据文件名进行排序并Check是否正确");
        // Two clicks on the header: the branch taken after each click follows the arrow icon
        // shown, not the click count, so either direction may be checked first.
        for (int iter = 0; iter < 2; iter++) {   //单击“文件名”转换排序方式
            this.netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.TableTitle.FileName).click();
            WaitManager.waitTime(3000);
            // Allow-null lookups are used because a missing icon is a normal outcome here and
            // decides the branch.
            ViewElement arrowUp = this.netDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.TableTitle.ArrowUpIco);
            ViewElement arrowDown = this.netDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.TableTitle.ArrowDownIco);
            //判断是否符合对应文件名称的升序或降序排列
            if (arrowDown != null && arrowUp == null) {   //按名称降序排列（上传文件名称升序逆序排列）
                System.out.println("Check按名称降序排列！");
                for (int i = 0; i < fileName.length; i++) {
                    // File rows are looked up with key i+2, so the first file is at row key 2.
                    // Descending reads the ascending list from its end; with 3 files, row key 2
                    // must contain the last name. checkContains only requires the row text to
                    // include the name.
                    checker.checkContains(this.fileOrderByNameAscend[fileName.length - 1 - i], this.netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.RowElement, Integer.toString(i + 2)).getText());
                }
            } else if (arrowDown == null && arrowUp != null) {    //按名称升序排列（上传文件名称升序排列）
                System.out.println("Check按名称升序排列！");
                for (int i = 0; i < fileName.length; i++) {
                    checker.checkContains(this.fileOrderByNameAscend[i], this.netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.RowElement, Integer.toString(i + 2)).getText());
                }
            } else {
                System.out.println("按名称排序失败");
                // Both icons present or both absent is recorded as a failure by comparing true
                // with false.
                checker.checkEquals(true, false);
            }
        }
        stepEnd();

        stepStart("根据文件大小进行排序并Check是否正确");
        for (int iter = 0; iter < 2; iter++) {   //单击“大小”转换排序方式
            this.netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.TableTitle.FileSize).click();
            WaitManager.waitTime(3000);
            ViewElement arrowUp = this.netDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.TableTitle.ArrowUpIco);
            ViewElement arrowDown = this.netDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.TableTitle.ArrowDownIco);
            if (arrowDown != null && arrowUp == null) {   //按文件大小降序排列
                System.out.println("Check按文件大小降序排列！");
                for (int i = 0; i < fileName.length; i++) {
                    // Same row mapping as the name check, against the size order computed in
                    // setUp, so the tie caveat there applies here.
                    checker.checkContains(this.fileOrderBySizeAscend[fileName.length - 1 - i], this.netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.RowElement, Integer.toString(i + 2)).getText());
                }
            } else if (arrowDown == null && arrowUp != null) {    //按文件大小升序排列
                System.out.println("Check按文件大小升序排列！");
                for (int i = 0; i < fileName.length; i++) {
                    checker.checkContains(this.fileOrderBySizeAscend[i], this.netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.RowElement, Integer.toString(i + 2)).getText());
                }
            } else {
                System.out.println("按文件大小排序失败");
                checker.checkEquals(true, false);
            }
        }
        stepEnd();

        stepStart("根据上传时间进行排序并Check是否正确");
        for (int iter = 0; iter < 2; iter++) {   //单击“上传时间”转换排序方式
            this.netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.TableTitle.UploadDate).click();
            WaitManager.waitTime(3000);
            ViewElement arrowUp = this.netDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.TableTitle.ArrowUpIco);
            ViewElement arrowDown = this.netDiskPage.getViewElementAllowNull(PersonalNetDiskPageElement.TableTitle.ArrowDownIco);
            if (arrowDown != null && arrowUp == null) {   //按上传时间降序排列（根据上传顺序,降序排列）
                System.out.println("Check按上传时间降序排列！");
                for (int i = 0; i < fileName.length; i++) {
                    // Ascending upload time equals list order, so descending expects the last
                    // uploaded file at row key 2.
                    checker.checkContains(this.fileOrderByDateAscend[fileName.length - 1 - i], this.netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.RowElement, Integer.toString(i + 2)).getText());
                }
            } else if (arrowDown == null && arrowUp != null) {    //按上传时间升序排列（根据上传顺序,升序排列）
                System.out.println("Check按上传时间升序排列！");
                for (int i = 0; i < fileName.length; i++) {
                    checker.checkContains(this.fileOrderByDateAscend[i], this.netDiskPage.searchViewElementNotNull(PersonalNetDiskPageElement.RowElement, Integer.toString(i + 2)).getText());
                }
            } else {
                System.out.println("按上传时间排序失败");
                checker.checkEquals(true, false);
            }
        }
        stepEnd();
    }

    /**
     * 驱动运行
     *
     * @param args 参数
     */
    public static void main(String[] args) {
        // Runs this test case on its own through the framework builder.
        CmTestBuilder.runSingleTestcase(new AutomaticSorting());
    }

}
