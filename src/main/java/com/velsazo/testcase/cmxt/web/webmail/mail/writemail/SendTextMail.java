/*
 * Sends a plain-text message to the configured recipients with a timestamped subject, then checks
 * both the compose tab label and the send result. setUp reads the account, recipients and body
 * from Excel data keyed by this class name. It turns names into full addresses, builds the subject
 * and logs in. runTest depends on that session and tearDown logs out. Before typing, runTest
 * switches the editor to text mode when the switch link is shown, and the body goes into the
 * text-mode field.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.CmOperations;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class SendTextMail extends CmTestcase
{
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Full recipient addresses, used both for typing and for the final send check.
	 */
	private String[] aMailTo;
	private String mailContent;
	/**
	 * Fixed at setUp time; also expected as the compose tab label once typed.
	 */
	private String mailSubject;
    
    protected void initInfo()
    {
    	testcaseInfo=
    		new CmTestcaseInfo(getClass().getName(),
    				"tester",
    				"发送纯文本邮件",
    				CmTestcaseInfo.Important.High,
    				CmTestcaseInfo.Version.XT5_0_4,
    				"CM-12345",
    				"TCM-1644");
	}
    
    protected void setUp() throws Exception
    {
    	DataDriver dataDriver=DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
    	SettingsItemsManager settingsManager=SettingsItemsSingleton.getInstance();
    	domain=settingsManager.getDefaultDomain();
    	userName=dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain; 
    	pwd=dataDriver.getValue(this.getClass().getName(), "pwd"); 
    	
    	// Split drops trailing empty pieces, so "u1,u2," gives two recipients; an empty value
    	// gives one entry that becomes just "@" plus the domain.
    	aMailTo=dataDriver.getValue(this.getClass().getName(), "mailTo").split(",");
    	for(int i=0;i<aMailTo.length;i++)
    		aMailTo[i]=aMailTo[i]+"@"+domain;
    	
    	mailContent=dataDriver.getValue(this.getClass().getName(), "mailContent");
    	
    	// 设置邮件主题为 : The Mail From 发件人 To: [收件人1, 收件人2] On: yyyy-MM-dd HH:mm:ss
		String pattern="yyyy-MM-dd HH:mm:ss";
		DateFormat format = new SimpleDateFormat(pattern);
		// With recipients u1@d and u2@d the subject reads "The Mail From user1@d To: [u1@d, u2@d]
		// On: " plus the current time.
		mailSubject="The Mail From "+userName+" To: "+Arrays.toString(aMailTo)+" On: "+format.format(new Date());;
		
		stepStart("登录");
			ViewObjects loginPage=vPageFac.getLoginPage();
			Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
	}
    
    protected void tearDown() throws Exception
    {
		stepStart("登出");
			ViewObjects indexPage=vPageFac.getIndexPage();
			Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}
	
	
	@Override
	public void runTest() throws Exception
	{
		ViewObjects indexPage=vPageFac.getIndexPage();
		ViewElement writeMailBtn=indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn);
		
		stepStart("点击写信按钮，打开写信页面");			
			writeMailBtn.click();
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			ViewObjects writeMailPage=vPageFac.getWriteMailPage();
			checker.checkEquals(true,
					writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		stepEnd();
		
		stepStart("点击切换为纯文本，输入收件人、主题和正文，点击发信。检查标签页文本是否变化，检查发信结果");			
			// Found by its initial text before the subject changes it, then reread after setText.
			ViewElement writeTabLbl=indexPage.searchViewElementNotNull(IndexPageElement.TabPageLbl, "写信");
			// If the link is hidden the editor is left as it is, and the body is still typed into
			// the text-mode field below.
			if(writeMailPage.getViewElementNotNull(
					WriteMailPageElement.HChgToTextLbl).isDisplayed()){ //如果是HTML模式，先切换到文本格式
				writeMailPage.getViewElementNotNull(
						WriteMailPageElement.HChgToTextLbl
					).click();
			}
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
			for(int i=0;i<aMailTo.length;i++){
				// Each address is typed with a trailing comma, then Enter, one recipient per pass.
				writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(aMailTo[i]+",");
				writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
			}
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailSubjectTxt).setText(mailSubject);
			
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			// Compared before the body is entered, against the subject built in setUp.
			checker.checkEquals(mailSubject, writeTabLbl.getText());
			// The text-mode body field is used, matching the switch made above.
			writeMailPage.getViewElementNotNull(
					WriteMailPageElement.TMailContentTxt).addText(mailContent);
			writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
			
			// Fixed three-second pause before sendCheck, which gets the same full addresses typed
			// above.
			WaitManager.waitTime(3000L);//此处简单等待3秒
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			checker.checkEquals(true,
					CmOperations.sendCheck(vPageFac, aMailTo));
		stepEnd();
	}
	
	
    /**
     * Runs this single case directly.
     */
    public static void main(String[] args)
    {
    	SendTextMail testcase=
    		new SendTextMail();
    	CmTestBuilder.runSingleTestcase(testcase);
	}
	
	
}
