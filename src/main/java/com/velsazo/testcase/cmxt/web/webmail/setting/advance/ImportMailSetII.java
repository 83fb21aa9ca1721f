/*
 * Checks the mail-collection setting with SSL ticked, driving the webmail UI end to end. setUp
 * takes the account data from the Excel data driver, keyed by this class name, and the domain and
 * server address from the shared settings. It then sends a timestamped message from the sender to
 * the collecting address and leaves the test user logged in. runTest opens the collecting-mail
 * tab, creates an account for that address on the same server with SSL ticked, collects all, and
 * expects the message in the configured folder. tearDown logs the test user out.
 */
package com.velsazo.testcase.cmxt.web.webmail.setting.advance;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.SettingPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImportMailSetII extends CmTestcase{

  private String userName;
  private String domain;
  private String pwd;
  private String collectUserName;
  private String collectPWD;
  private String serverName;
  private String collectFolder;
  private String mailFrom;
  private String mailContent;
  private String mailSubject;
  
  /**
   * Supplies the framework with this case's metadata, such as its importance and target product
   * version.
   */
  protected void initInfo() {
    testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
        "author02", "代收邮件设置--勾选SSL",
        CmTestcaseInfo.Important.High, CmTestcaseInfo.Version.XT5_0_4, "CM-12345","TCM-1644");
  }
  
  protected void setUp() throws Exception {
    
    DataDriver fd = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
    SettingsItemsManager ism = SettingsItemsSingleton.getInstance();
    domain=ism.getDefaultDomain();
    userName=fd.getValue(getClass().getName(), "userName")+"@"+domain;
    pwd=fd.getValue(getClass().getName(), "pwd");
    collectUserName=fd.getValue(getClass().getName(), "collectUserName")+"@"+domain;
    collectPWD=fd.getValue(getClass().getName(), "collectPWD");
    // The server address from the settings is the host the collecting account will fetch from.
    serverName=ism.getServerAddress();
    collectFolder=fd.getValue(getClass().getName(), "collectFolder");
    mailFrom=fd.getValue(getClass().getName(), "mailFrom")+"@"+domain;
    mailContent=fd.getValue(getClass().getName(), "mailContent");
    // The subject embeds the send time to the second, which is what lets runTest pick out this
    // run's message in the folder.
    DateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    mailSubject="The Mail From "+mailFrom+" To: "+collectUserName+" On: "+sdf.format(new Date());
    
    stepStart("登录发件人webmail，发送邮件给指定用户，登出");
    ViewObjects loginpage = vPageFac.getLoginPage();
    // The sender logs in with pwd, the password shared with the test user.
    Logininterface.loginWebmail(loginpage, mailFrom, pwd, LoginPageElement.XT5StyleLnk);
    ViewObjects indexpage = vPageFac.getIndexPage();
    indexpage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
    ViewObjects writemailpage = vPageFac.getWriteMailPage();
    // Focusing the recipient field, then typing the address with a trailing comma and pressing
    // Enter, commits the address before the subject and body are entered.
    writemailpage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
    writemailpage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(collectUserName+",");
    writemailpage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
    writemailpage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
    writemailpage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
    writemailpage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
    // The three-second pause gives the send time to complete before the sender's session is
    // closed.
    WaitManager.waitTime(3000);
    Logoutinterface.logoutWebmail(indexpage);
    stepEnd();
    
    stepStart("登录webmail");
    // This login leaves the browser on the test user's index page, which runTest and tearDown
    // depend on.
    Logininterface.loginWebmail(loginpage, userName, pwd, LoginPageElement.XT5StyleLnk);
    stepEnd();
  }

  protected void tearDown() throws Exception {
    
    stepStart("登出");
    // The logout starts from the index page, as runTest leaves it.
    ViewObjects indexpage = vPageFac.getIndexPage();
    Logoutinterface.logoutWebmail(indexpage);
    stepEnd();

  }

  public void runTest() throws Exception {
    
    stepStart("进入设置，选择高级设置，点击代收邮箱");
    ViewObjects indexpage = vPageFac.getIndexPage();
    // The settings page object is obtained before the page is shown; it is only used after the two
    // clicks below open it.
    ViewObjects settingpage = vPageFac.getSettingPage();
    // The more-operations icon opens the side bar that holds the settings icon, so it must be
    // clicked first.
    indexpage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
    indexpage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
    settingpage.getViewElementNotNull(SettingPageElement.AdvanceLnk).click();
    settingpage.getViewElementNotNull(SettingPageElement.CollectMailTabLbl).click();
    stepEnd();
    
    stepStart("点击新建代收邮件账号按钮，输入账号邮件地址、密码、接收服务器及接收文件夹，" +
    		"勾选SSL点击保存修改");    
    settingpage.getViewElementNotNull(SettingPageElement.AddCollectMailBtn).click();
    // The address and password fields are clicked to focus them before their text is set.
    settingpage.getViewElementNotNull(SettingPageElement.CollectMailTxt).click();
    settingpage.getViewElementNotNull(SettingPageElement.CollectMailTxt).setText(collectUserName);
    settingpage.getViewElementNotNull(SettingPageElement.CollectMailPWDTxt).click();
    settingpage.getViewElementNotNull(SettingPageElement.CollectMailPWDTxt).setText(collectPWD);
    settingpage.getViewElementNotNull(SettingPageElement.ServerNameTxt).setText(serverName);
    settingpage.getViewElementNotNull(SettingPageElement.CollectFolderTxt).setText(collectFolder);
    // Ticking SSL is the one step that differs from the plain collecting case; all other fields
    // are the same, so a failure here points to the SSL path.
    settingpage.getViewElementNotNull(SettingPageElement.UseSSLChk).click();
    // The saved account delivers into collectFolder, the name used later to open the folder.
    settingpage.getViewElementNotNull(SettingPageElement.CollectMailSaveBtn).click();
    stepEnd();
    
    stepStart("点击收取所有按钮收取邮件。进入对应的代收文件夹，检查是否存在之前" +
    		"发给代收账号的邮件");    
    settingpage.getViewElementNotNull(SettingPageElement.CollectAllBtn).click();
    // The fixed two-second pause is the only time given for the collect-all fetch to land.
    WaitManager.waitTime(2000);
    indexpage.getViewElementNotNull(IndexPageElement.MailIcn).click();
    indexpage.getViewElementNotNull(IndexPageElement.OtherFoldersLnk).click();
    // The folder link is located by its displayed name, matched against collectFolder.
    indexpage.searchViewElementNotNull(IndexPageElement.FolderByNameLnk, collectFolder).click();
    vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
    ViewObjects inboxpage = vPageFac.getInboxPage();
    // The row lookup is allowed to come back empty, so a missing message shows up as a failed
    // check raised by checker.
    checker.checkNotNull(inboxpage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, mailSubject));
    stepEnd();    
  }

  /**
   * Runs this single case through the framework builder.
   */
  public static void main(String[] arg){
    CmTestBuilder.runSingleTestcase(new ImportMailSetII());
  }
}
