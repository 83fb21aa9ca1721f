/*
 * Drives the webmail UI to check that a mail-collection account pulls mail from another mailbox
 * into a chosen folder. setUp loads the bare account names and passwords from the Excel data
 * driver, keyed by this class name, and takes the domain and server address from the shared
 * settings. It then logs in as the sender, mails the collecting account a message with a
 * timestamped subject, logs out, and logs in as the test user. runTest relies on that open
 * session: it adds a collecting account on the same server, triggers a collect-all, opens the
 * target folder and checks that a row with the subject is listed. tearDown logs the test user out.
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

public class CollectMailSet extends CmTestcase {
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
   * Registers the case's descriptive metadata, such as its importance level and target product
   * version, with the framework.
   */
  protected void initInfo() {
    testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
        "author01", "设置中心——账号信息——代收邮箱设置部分功能测试",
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
    // The collecting account points at the same server the test runs against, so the fetched
    // message is one delivered inside this system.
    serverName=ism.getServerAddress();
    collectFolder=fd.getValue(getClass().getName(), "collectFolder");
    mailFrom=fd.getValue(getClass().getName(), "mailFrom")+"@"+domain;
    mailContent=fd.getValue(getClass().getName(), "mailContent");
    // The timestamp, accurate to the second, keeps the subject distinct between runs, so the final
    // search matches the message sent in this run and not an older one with the same sender and
    // recipient.
    DateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    mailSubject="The Mail From "+mailFrom+" To: "+collectUserName+" On: "+sdf.format(new Date());
    
    stepStart("登录发件人webmail，发送邮件给指定用户，登出");
    ViewObjects loginpage = vPageFac.getLoginPage();
    // The sender logs in with pwd, the same password column the test user uses.
    Logininterface.loginWebmail(loginpage, mailFrom, pwd, LoginPageElement.XT5StyleLnk);
    ViewObjects indexpage = vPageFac.getIndexPage();
    indexpage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
    ViewObjects writemailpage = vPageFac.getWriteMailPage();
    // The recipient field is clicked to focus it; the trailing comma and the Enter key then commit
    // the typed address as a recipient entry before the subject is filled.
    writemailpage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
    writemailpage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(collectUserName+",");
    writemailpage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
    writemailpage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
    writemailpage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
    writemailpage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
    // This fixed three-second pause is the only time allowed for the send to finish before logging
    // out.
    WaitManager.waitTime(3000);
    Logoutinterface.logoutWebmail(indexpage);
    stepEnd();
    
    stepStart("登录测试账号");
    // runTest starts from this session, and tearDown later expects it to still be open.
    Logininterface.loginWebmail(loginpage, userName, pwd, LoginPageElement.XT5StyleLnk);
    stepEnd();    
  }

  protected void tearDown() throws Exception {
    
    stepStart("登出");
    // The logout starts from the index page object, which must be usable as runTest left it.
    ViewObjects indexpage = vPageFac.getIndexPage();
    Logoutinterface.logoutWebmail(indexpage);
    stepEnd();
  }

  public void runTest() throws Exception {
    
    stepStart("进入设置中心——账号信息——代收邮件设置标签页");
    ViewObjects indexpage = vPageFac.getIndexPage();
    // The settings icon lives in the side bar that the more-operations icon opens, so these two
    // clicks must stay in this order.
    indexpage.getViewElementNotNull(IndexPageElement.MoreOprIcn).click();
    indexpage.getViewElementNotNull(IndexPageElement.MoreOprAsideBar.SettingIcn).click();
    ViewObjects settingpage = vPageFac.getSettingPage();
    settingpage.getViewElementNotNull(SettingPageElement.AdvanceLnk).click();
    settingpage.getViewElementNotNull(SettingPageElement.CollectMailTabLbl).click();
    stepEnd();
    
    stepStart("点击新建代收邮件账号按钮，输入账号邮件地址、密码、接收服务器及接收文件夹，" +
    		"点击保存修改");    
    settingpage.getViewElementNotNull(SettingPageElement.AddCollectMailBtn).click();
    // The address and password fields are clicked to focus them before their text is set.
    settingpage.getViewElementNotNull(SettingPageElement.CollectMailTxt).click();
    settingpage.getViewElementNotNull(SettingPageElement.CollectMailTxt).setText(collectUserName);
    settingpage.getViewElementNotNull(SettingPageElement.CollectMailPWDTxt).click();
    settingpage.getViewElementNotNull(SettingPageElement.CollectMailPWDTxt).setText(collectPWD);
    settingpage.getViewElementNotNull(SettingPageElement.ServerNameTxt).setText(serverName);
    settingpage.getViewElementNotNull(SettingPageElement.CollectFolderTxt).setText(collectFolder);
    // Saving stores collectUserName on serverName, with delivery into collectFolder; the same
    // folder name is used below to find the folder link.
    settingpage.getViewElementNotNull(SettingPageElement.CollectMailSaveBtn).click();
    stepEnd();
    
    stepStart("点击收取所有按钮收取邮件。进入对应的代收文件夹，检查是否存在之前" +
    		"发给代收账号的邮件");    
    // The fixed two-second wait is the only allowance for the collect-all fetch to deliver the
    // message before the folder is opened.
    settingpage.getViewElementNotNull(SettingPageElement.CollectAllBtn).click();
    WaitManager.waitTime(2000);
    indexpage.getViewElementNotNull(IndexPageElement.MailIcn).click();
    indexpage.getViewElementNotNull(IndexPageElement.OtherFoldersLnk).click();
    // The folder link is found by matching its label against collectFolder, so the data sheet
    // value must agree with the name the UI shows.
    indexpage.searchViewElementNotNull(IndexPageElement.FolderByNameLnk, collectFolder).click();
    vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
    ViewObjects inboxpage = vPageFac.getInboxPage();
    // The lookup may yield nothing, so a missing row is reported through checker as a failed
    // check.
    checker.checkNotNull(inboxpage.searchViewElementAllowNull(InboxPageElement.MailTbl.subject, mailSubject));
    stepEnd();    
  }
  
  /**
   * Runs only this case through the framework builder.
   */
  public static void main(String[] argv){
    CmTestBuilder.runSingleTestcase(new CollectMailSet());
  }

}
