/*
 * Runs one webmail UI test of column sorting in the transfer station. After logging in and
 * uploading the comma-separated files from the Excel data, runTest builds the expected orders. It
 * clicks the name header twice and the size header twice, comparing every table row with those
 * orders each time, then deletes the uploaded files; tearDown logs out. The expected name order
 * comes from sorting the data names, and the expected size order from sorting sizes read off the
 * table, converted to Double by Capacitys.unitConvert.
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

import java.util.Arrays;

/**
 * 文件中转站_文件排序功能测试<br>
 * 测试步骤： <br>
 * 1、登录webmail， 点击网络硬盘，进入文件中转站   <br>
 * 2、上传文件，点击选择文件按钮，选择文件上传<br>
 * 3、获取文件大小，对预设置好的检测数组进行升序排序<br>
 * 4、点击名称表头，根据名称进行升序排序，检测排序是否正确<br>
 * 5、点击名称表头，根据名称进行降序排序，检测排序是否正确<br>
 * 6、点击大小表头，根据大小进行升序排序，检测排序是否正确<br>
 * 7、点击大小表头，根据大小进行降序排序，检测排序是否正确<br>
 */
public class FileSort extends CmTestcase {
    private String userName;
    private String domain;
    private String pwd;
    private String[] aFilesName;
    private String sFilePath;
    /**
     * Replaced in runTest by a sorted copy of aFilesName, ordered by String.compareTo, so
     * uppercase comes before lowercase: B.txt precedes a.txt.
     */
    private String[] aFilesSortByName;
    /**
     * Sizes read from the table and sorted ascending; as Double values they can be ordered by
     * Arrays.sort and compared with converted cell text.
     */
    private Double[] aFilesSortBySize;
    
    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "文件中转站_文件排序功能测试", CmTestcaseInfo.Important.Common, 
                CmTestcaseInfo.Version.XT5_0_0,"CM-12345","TCM-XXX");   
    }
    @Override
    protected void setUp() throws Exception{        
        DataDriver dataDriver = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        SettingsItemsManager settingsItemsManager = SettingsItemsSingleton.getInstance();
        this.domain = settingsItemsManager.getDefaultDomain();
        this.userName = dataDriver.getValue(this.getClass().getName(), "userName") + "@" + domain;
        this.pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
        this.aFilesName = dataDriver.getValue(this.getClass().getName(), "fileName").split(",");
        SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
        this.sFilePath = setItemsManager.getUploadPath();
        // aFilesSortBySize is filled in place by index in runTest, so it needs one slot per file;
        // aFilesSortByName is later replaced by a clone.
        aFilesSortByName = new String[aFilesName.length];
        aFilesSortBySize = new Double[aFilesName.length];
    }
    @Override
    protected void tearDown() throws Exception{
        stepStart("登出");
        ViewObjects indexPage = vPageFac.getIndexPage();
        Logoutinterface.logoutWebmail(indexPage);
        stepEnd();
    }
    @Override
    public void runTest() throws Exception{
        stepStart("登录webmail");
        ViewObjects loginPage = vPageFac.getLoginPage();
        Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
        stepEnd();
       
        stepStart("进入文件中转站");
        ViewObjects indexPage = vPageFac.getIndexPage();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).click();
        indexPage.getViewElementNotNull(IndexPageElement.FileIcn).pressEsc();
        ViewObjects netDiskPage = vPageFac.getPersonalNetDiskPage();
        netDiskPage.getViewElementNotNull(PersonalNetDiskPageElement.ModuleLnk.TransferStationLnk).click();
        ViewObjects transferStationPage = vPageFac.getTransferStationPage();
        stepEnd();
        
        stepStart("上传文件");
        transferStationPage.getViewElementNotNull(TransferStationPageElement.UploadBtn).click();
        transferStationPage.getViewElementNotNull(TransferStationPageElement.FileChooseBtn).click();
        FileManager.fileUpload(this.sFilePath, aFilesName);
        transferStationPage.getViewElementNotNull(TransferStationPageElement.TransDialogOKBtn).click();    
        stepEnd();
        
        stepStart("获取文件大小，对预设置好的检测数组进行升序排序");
        // Sorting a clone leaves aFilesName itself unchanged.
        aFilesSortByName = aFilesName.clone();
        Arrays.sort(aFilesSortByName);
        // Sizes are read from rows 1 to n in the table's order before any header click; that order
        // does not matter because the values are sorted next.
        for (int i = 0; i < aFilesName.length; i++) {
            aFilesSortBySize[i] = Capacitys.unitConvert(transferStationPage.searchViewElementNotNull(
                    TransferStationPageElement.fileTbl.capacityCol.capacity, Integer.toString(i + 1)).getText()); 
        }
        Arrays.sort(aFilesSortBySize);
        stepEnd();
        
        stepStart("点击名称表头，根据名称进行排序，检测排序是否正确");
        // The first click on the name header is expected to sort ascending, so row i+1 must show
        // aFilesSortByName[i].
        transferStationPage.getViewElementNotNull(TransferStationPageElement.FileNameTableHeadLbl).click();
        for (int i = 0; i < aFilesName.length; i++) {
            checker.checkEquals(aFilesSortByName[i], transferStationPage.searchViewElementNotNull(
                    TransferStationPageElement.fileTbl.fileNameCol.fileName, Integer.toString(i+1)).getText());
        }
        // A second click is expected to reverse the order. With three files, sorted entry 0 is
        // compared with row 3 and entry 2 with row 1.
        transferStationPage.getViewElementNotNull(TransferStationPageElement.FileNameTableHeadLbl).click();
        for (int i = 0; i < aFilesName.length; i++) {
            checker.checkEquals(aFilesSortByName[i], transferStationPage.searchViewElementNotNull(
                    TransferStationPageElement.fileTbl.fileNameCol.fileName, Integer.toString(aFilesSortByName.length - i)).getText());
        }
        stepEnd();
        
        stepStart("点击大小表头，根据大小进行排序，检测排序是否正确");
        // Size sorting follows the same pattern: the first click is ascending, and each cell's
        // text is converted back to a number before the comparison.
        transferStationPage.getViewElementNotNull(TransferStationPageElement.CapacityTableHeadLbl).click();
        for (int i = 0; i < aFilesName.length; i++) {
            checker.checkEquals(aFilesSortBySize[i], Capacitys.unitConvert(transferStationPage.searchViewElementNotNull(
                    TransferStationPageElement.fileTbl.capacityCol.capacity, Integer.toString(i+1)).getText()));
        }
        // The second click is expected to sort descending; aFilesSortByName has one entry per
        // file, so row n is compared with the smallest size.
        transferStationPage.getViewElementNotNull(TransferStationPageElement.CapacityTableHeadLbl).click();
        for (int i = 0; i < aFilesName.length; i++) {
            checker.checkEquals(aFilesSortBySize[i], Capacitys.unitConvert(transferStationPage.searchViewElementNotNull(
                    TransferStationPageElement.fileTbl.capacityCol.capacity, Integer.toString(aFilesSortByName.length - i)).getText()));
        }
        stepEnd();
        
        stepStart("删除上传的文件");
        // The sort checks expect these files alone in the station, so they are deleted again.
        for (int i = 0; i < aFilesName.length; i++) {
            // Each uploaded file's checkbox is found by name and ticked, so a single DeleteBtn
            // click removes all of them.
            transferStationPage.searchViewElementNotNull(
                    TransferStationPageElement.fileTbl.checkboxCol.checkbox, aFilesName[i]).click();
        }
        transferStationPage.getViewElementNotNull(TransferStationPageElement.DeleteBtn).click();
        // The delete is confirmed with DialogOKBtn, a different element from the TransDialogOKBtn
        // that confirmed the upload.
        transferStationPage.getViewElementNotNull(TransferStationPageElement.DialogOKBtn).click();
        stepEnd();
    }
    
    /**
     * Lets this case be started on its own through CmTestBuilder.
     */
    public static void main(String args[]) {
        CmTestBuilder.runSingleTestcase(new FileSort());
    }

}
