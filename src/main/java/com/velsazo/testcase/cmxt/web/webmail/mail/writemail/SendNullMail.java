/*
 * Drives the webmail compose page to confirm two things: sending with no recipient is refused, and
 * a message with recipients but no subject or body is sent only after two prompts are accepted.
 * setUp loads the account, recipients and expected prompt texts from the Excel data driver under
 * this class name, then logs in. runTest works on that logged-in session, and tearDown logs out
 * from the index page. The recipient array filled in setUp is both typed into the page and later
 * passed to the send check.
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

public class SendNullMail extends CmTestcase
{
	private String userName;
	private String domain;
	private String pwd;
	/**
	 * Recipients as full addresses, in the order they are typed and later checked.
	 */
	private String[] aMailTo;
	/**
	 * Expected dialog texts in the order they appear; runTest reads indexes 0, 1 and 2, so the
	 * data needs at least three entries, and because the value is split on commas no single prompt
	 * text can contain one.
	 */
	private String[] aDialogMsg;
    protected void initInfo()
    {
    	testcaseInfo=
    		new CmTestcaseInfo(getClass().getName(),
    				"tester",
    				"收件人为空检测&发送空白邮件（只有收发件人）",
    				CmTestcaseInfo.Important.Common,
    				CmTestcaseInfo.Version.XT5_0_0,
    				"CM-12345",
    				"TCM-XXX");
	}
    
    protected void setUp() throws Exception
    {
    	DataDriver dataDriver=DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
    	SettingsItemsManager settingsManager=SettingsItemsSingleton.getInstance();
    	domain=settingsManager.getDefaultDomain();
    	userName=dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain; 
    	pwd=dataDriver.getValue(this.getClass().getName(), "pwd"); 
    	// String.split drops trailing empty pieces, so "u1,u2," yields two entries, while an empty
    	// value yields one empty entry that becomes just "@" plus the domain.
    	aMailTo=dataDriver.getValue(this.getClass().getName(), "mailTo").split(",");
    	for(int i=0;i<aMailTo.length;i++)
    		aMailTo[i]=aMailTo[i]+"@"+domain;
    	
    	aDialogMsg=dataDriver.getValue(this.getClass().getName(), "dialogMsg").split(",");
    	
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
		
		stepStart("收件人为空，点击发信。出现提示");			
			// No recipient has been entered yet, so the prompt must match aDialogMsg[0]; OK closes
			// it before any recipients are added.
			writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			checker.checkEquals(aDialogMsg[0],
					writeMailPage.getViewElementNotNull(
						WriteMailPageElement.DialogMsgTxtMsg).getText());
			writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn).click();
		stepEnd();
		
		stepStart("输入收件人，点击发信。分别提示主题为空及内容为空，各点击取消查看页面显示");			
			// The recipient list area is clicked first, then each address is added with a trailing
			// comma and Enter, one per pass.
			writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToListTxt).click();
			for(int i=0;i<aMailTo.length;i++){
				writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).addText(aMailTo[i]+",");
				writeMailPage.getViewElementNotNull(WriteMailPageElement.MailToTxt).pressEnter();
			}
			// With recipients but no subject the expected prompt is aDialogMsg[1]; Cancel must
			// leave the compose tab displayed.
			writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			checker.checkEquals(aDialogMsg[1],
					writeMailPage.getViewElementNotNull(
						WriteMailPageElement.DialogMsgTxtMsg).getText());
			
			writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogCancelBtn).click();
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			checker.checkEquals(true,
					writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
			
			// Sending again and accepting the first prompt with OK leads to the second prompt,
			// checked against aDialogMsg[2]; Cancel again keeps the compose tab displayed.
			writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn).click();
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			checker.checkEquals(aDialogMsg[2],
					writeMailPage.getViewElementNotNull(
						WriteMailPageElement.DialogMsgTxtMsg).getText());
			
			writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogCancelBtn).click();
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			checker.checkEquals(true,
					writeMailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		stepEnd();
		
		stepStart("发送空邮件");
			// The two OK clicks accept both prompts in the order they appeared above, so the blank
			// message goes out.
			writeMailPage.getViewElementNotNull(WriteMailPageElement.SendMailBtn).click();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn).click();
			writeMailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn).click();
			// A fixed three-second pause, with no polling, gives the send time to finish before
			// the screenshot and sendCheck.
			WaitManager.waitTime(3000L);//此处简单等待3秒
			vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
			// sendCheck receives the same full addresses that were typed, so it checks against the
			// recipients built in setUp.
			checker.checkEquals(true,
					CmOperations.sendCheck(vPageFac, aMailTo));
		stepEnd();
		
	}
	
	
    /**
     * Runs this single case directly.
     */
    public static void main(String[] args)
    {
    	SendNullMail testcase=
    		new SendNullMail();
    	CmTestBuilder.runSingleTestcase(testcase);
	}
	
	
}
