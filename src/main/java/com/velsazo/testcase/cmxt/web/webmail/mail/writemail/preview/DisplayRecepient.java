/*
 * Checks in a browser test that the webmail compose preview shows the sender and the entered To,
 * Cc, Bcc and group-send users with the expected display names and addresses. setUp reads the
 * account and a comma-separated mailTo list from the Excel sheet and builds three cases per field:
 * none, the sender alone, and all mailTo users joined by commas. It then logs in and opens the
 * compose page. runTest fills each field through the address-book dialog in inputRecepient, opens
 * the preview, toggles its header and compares each shown row through checkStr. runTest relies on
 * the fields setUp fills, so setUp must come first.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.preview;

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
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

public class DisplayRecepient extends CmTestcase {
	private String userName;
	private String pwd;
	private String domain;
	private String sender;
	private String[] testUsers;
	private String[] recipient=new String[3];
	private String[] cc=new String[3];
	private String[] blind=new String[3];
	private String[] singleCluster=new String[3];
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects writemailPage;
	private SettingsItemsManager confItemsManager = SettingsItemsSingleton
			.getInstance();

	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester",
				"写信预览--收件人/抄送人/密送人/群发单显", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_4, "", "TCM-xxx");
	}

	protected void setUp() throws Exception {
		loginPage = vPageFac.getLoginPage();
		indexPage = vPageFac.getIndexPage();
		writemailPage = vPageFac.getWriteMailPage();

		stepStart("get userName and pwd from TestcaseData.xlsx");
		DataDriver dd = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		userName = dd.getValue(this.getClass().getName(), "userName");
		pwd = dd.getValue(this.getClass().getName(), "pwd");
		domain =  confItemsManager.getDefaultDomain();
		// sender comes from the same userName cell, so the "sender alone" case selects the
		// logged-in account itself.
		sender = dd.getValue(this.getClass().getName(), "userName");
		// If mailTo holds only commas, split drops the trailing empty strings and returns an empty
		// array, and testUsers[0] below throws ArrayIndexOutOfBoundsException.
		testUsers = dd.getValue(this.getClass().getName(), "mailTo").split(",");
		stepEnd();
		
		stepStart("设置收件人的测试数据");
		recipient[0] = "";
		recipient[1] = sender;
		recipient[2] = testUsers[0];
		// Appends from the second user on, e.g. mailTo "a,b,c" makes recipient[2] go "a", "a,b",
		// "a,b,c"; a single user leaves just "a".
		for(int i=1;i<testUsers.length;i++){
			recipient[2] = recipient[2] + "," + testUsers[i];
		}		
		stepEnd();
		
		stepStart("设置抄送人的测试数据");	
		cc[0] = "";
		cc[1] = sender;
		cc[2] = testUsers[0];
		for(int i=1;i<testUsers.length;i++){
			cc[2] = cc[2] + "," + testUsers[i];
		}
		stepEnd();
		
		stepStart("设置密送人的测试数据");	
		blind[0] = "";
		blind[1] = sender;
		blind[2] = testUsers[0];
		for(int i=1;i<testUsers.length;i++){
			blind[2] = blind[2] + "," + testUsers[i];
		}
		stepEnd();		
		
		stepStart("设置群发单显的测试数据");
		singleCluster[0] = "";
		singleCluster[1] = sender;
		singleCluster[2] = testUsers[0];
		for(int i=1;i<testUsers.length;i++){
			singleCluster[2] = singleCluster[2] + "," + testUsers[i];
		}
		stepEnd();		
		
		stepStart("登录webmail");
		Logininterface.loginWebmail(loginPage, userName, pwd, LoginPageElement.XT5StyleLnk);
		stepEnd();
		
		stepStart("前往写信页面");
		indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn).click();
		stepEnd();
	}

	protected void tearDown() throws Exception {
		stepStart("登出");
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
	}

	public void runTest() throws Exception {		
		stepStart("输入若干收件人，点击预览");
		for(String rec:recipient){
			// Each pass clears the To dialog selection before adding names, so cases do not pile
			// up and the empty case leaves To with no one.
			inputRecepient(rec,WriteMailPageElement.AddMailToLnk);			
			writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
			
			// checkNotSame runs before ShrinkBtn and checkEquals after it, so MsgBoard's style
			// must read exactly "display: block;" once ShrinkBtn has been clicked.
			checker.checkNotSame("display: block;", writemailPage.getViewElementNotNull(WriteMailPageElement.MsgBoard).getProperty("style"));
			writemailPage.getViewElementNotNull(WriteMailPageElement.ShrinkBtn).click();
			checker.checkEquals("display: block;", writemailPage.getViewElementNotNull(WriteMailPageElement.MsgBoard).getProperty("style"));
			
			// The sender row is looked up at index "1" and must read sender + "_name" and
			// sender@domain once checkStr strips the outer characters.
			checker.checkNotNull(writemailPage.getViewElementAllowNull(WriteMailPageElement.SenderMsg.name));
			checkStr(sender + "_name", writemailPage.searchViewElementNotNull(WriteMailPageElement.SenderMsg.mailName,"1").getText());
			checkStr(sender + "@" + domain, writemailPage.searchViewElementNotNull(WriteMailPageElement.SenderMsg.mailAddress,"1").getText());
			
			// The empty case skips the per-user checks, leaving only the sender row to verify.
			if(!rec.equals("")){ 
				String[] strs=rec.split(",");
				for(int i=0;i<strs.length;i++){
					checker.checkNotNull(writemailPage.getViewElementAllowNull(WriteMailPageElement.RecipientMsg.name));
					// Rows are searched with the 1-based index i+1 in the order the names were
					// entered, e.g. for "a,b" row "2" must read b_name and b@domain.
					checkStr(strs[i] + "_name", writemailPage.searchViewElementNotNull(WriteMailPageElement.RecipientMsg.mailName,(i+1)+"").getText());
					checkStr(strs[i] + "@" + domain, writemailPage.searchViewElementNotNull(WriteMailPageElement.RecipientMsg.mailAddress,(i+1)+"").getText());			
				}
			}
			// PreviewOk is clicked to leave the preview before the next case reopens the address
			// dialog.
			writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
		}
		stepEnd();
		
		stepStart("输入若干抄送人，点击预览");
		for(String rec:cc){
			// The Cc cases repeat the same checks against CcMsg rows; nothing in this section
			// resets the To field set by the last To case.
			inputRecepient(rec,WriteMailPageElement.AddMailCCLnk);			
			writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
			
			checker.checkNotSame("display: block;", writemailPage.getViewElementNotNull(WriteMailPageElement.MsgBoard).getProperty("style"));
			writemailPage.getViewElementNotNull(WriteMailPageElement.ShrinkBtn).click();
			checker.checkEquals("display: block;", writemailPage.getViewElementNotNull(WriteMailPageElement.MsgBoard).getProperty("style"));
			
			checker.checkNotNull(writemailPage.getViewElementAllowNull(WriteMailPageElement.SenderMsg.name));
			checkStr(sender + "_name", writemailPage.searchViewElementNotNull(WriteMailPageElement.SenderMsg.mailName,"1").getText());
			checkStr(sender + "@" + domain, writemailPage.searchViewElementNotNull(WriteMailPageElement.SenderMsg.mailAddress,"1").getText());
			
			if(!rec.equals("")){ 
				String[] strs=rec.split(",");
				for(int i=0;i<strs.length;i++){
					checker.checkNotNull(writemailPage.getViewElementAllowNull(WriteMailPageElement.CcMsg.name));
					checkStr(strs[i] + "_name", writemailPage.searchViewElementNotNull(WriteMailPageElement.CcMsg.mailName,(i+1)+"").getText());
					checkStr(strs[i] + "@" + domain, writemailPage.searchViewElementNotNull(WriteMailPageElement.CcMsg.mailAddress,(i+1)+"").getText());			
				}
			}
			writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
		}
		stepEnd();
		
		stepStart("输入若干密送人，点击预览");	
		// ShowBCCLnk is clicked once, before the loop rather than on each pass, ahead of the first
		// use of the Bcc address link.
		writemailPage.getViewElementNotNull(WriteMailPageElement.ShowBCCLnk).click();
		for(String rec:blind){
			inputRecepient(rec,WriteMailPageElement.AddMailBCCLnk);			
			writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
			
			checker.checkNotSame("display: block;", writemailPage.getViewElementNotNull(WriteMailPageElement.MsgBoard).getProperty("style"));
			writemailPage.getViewElementNotNull(WriteMailPageElement.ShrinkBtn).click();
			checker.checkEquals("display: block;", writemailPage.getViewElementNotNull(WriteMailPageElement.MsgBoard).getProperty("style"));
			
			checker.checkNotNull(writemailPage.getViewElementAllowNull(WriteMailPageElement.SenderMsg.name));
			checkStr(sender + "_name", writemailPage.searchViewElementNotNull(WriteMailPageElement.SenderMsg.mailName,"1").getText());
			checkStr(sender + "@" + domain, writemailPage.searchViewElementNotNull(WriteMailPageElement.SenderMsg.mailAddress,"1").getText());
			
			if(!rec.equals("")){ 
				String[] strs=rec.split(",");
				for(int i=0;i<strs.length;i++){
					checker.checkNotNull(writemailPage.getViewElementAllowNull(WriteMailPageElement.BlindMsg.name));
					checkStr(strs[i] + "_name", writemailPage.searchViewElementNotNull(WriteMailPageElement.BlindMsg.mailName,(i+1)+"").getText());
					checkStr(strs[i] + "@" + domain, writemailPage.searchViewElementNotNull(WriteMailPageElement.BlindMsg.mailAddress,(i+1)+"").getText());			
				}
			}
			writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
		}
		stepEnd();
				
		stepStart("输入若干群发单显用户，点击预览");
		// OneRcptLnk is clicked once before the loop; names are then entered through the To link,
		// AddMailToLnk, and the rows are checked under SingleCluster rather than RecipientMsg.
		writemailPage.getViewElementNotNull(WriteMailPageElement.OneRcptLnk).click();
		for(String rec:blind){
			inputRecepient(rec,WriteMailPageElement.AddMailToLnk);			
			writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewBtn).click();
			
			checker.checkNotSame("display: block;", writemailPage.getViewElementNotNull(WriteMailPageElement.MsgBoard).getProperty("style"));
			writemailPage.getViewElementNotNull(WriteMailPageElement.ShrinkBtn).click();
			checker.checkEquals("display: block;", writemailPage.getViewElementNotNull(WriteMailPageElement.MsgBoard).getProperty("style"));
			
			checker.checkNotNull(writemailPage.getViewElementAllowNull(WriteMailPageElement.SenderMsg.name));
			checkStr(sender + "_name", writemailPage.searchViewElementNotNull(WriteMailPageElement.SenderMsg.mailName,"1").getText());
			checkStr(sender + "@" + domain, writemailPage.searchViewElementNotNull(WriteMailPageElement.SenderMsg.mailAddress,"1").getText());
			
			if(!rec.equals("")){ 
				String[] strs=rec.split(",");
				for(int i=0;i<strs.length;i++){
					checker.checkNotNull(writemailPage.getViewElementAllowNull(WriteMailPageElement.SingleCluster.name));
					checkStr(strs[i] + "_name", writemailPage.searchViewElementNotNull(WriteMailPageElement.SingleCluster.mailName,(i+1)+"").getText());
					checkStr(strs[i] + "@" + domain, writemailPage.searchViewElementNotNull(WriteMailPageElement.SingleCluster.mailAddress,(i+1)+"").getText());			
				}
			}
			writemailPage.getViewElementNotNull(WriteMailPageElement.PreviewOk).click();
		}
		stepEnd();
	}

	// compares against the displayed text without its first and last character
	protected void checkStr(String expectedStr,String actualStr){
		// Trimming first keeps surrounding whitespace from counting as the stripped characters,
		// e.g. " (a_name) " trims to "(a_name)" and compares as "a_name". A trimmed text shorter
		// than two characters makes substring throw StringIndexOutOfBoundsException.
		String strAddress=actualStr.trim();
		checker.checkEquals(expectedStr, strAddress.substring(1, strAddress.length()-1));
	}
	
	/**
	 * Opens the address dialog behind the given link and clears its selection. For each
	 * comma-separated name it types the name into the search box, presses Enter and ticks
	 * ContactChkCol, then confirms with DialogOKBtn. An empty person confirms with nothing
	 * selected.
	 */
	protected void inputRecepient(String person,String element){
		writemailPage.getViewElementNotNull(element).click();
		writemailPage.getViewElementNotNull(WriteMailPageElement.RemoveAllSelectedLink).click();
		
		if(!person.equals("")) {
			String[] strs = person.split(",");
			for(int i=0;i<strs.length;i++){
				writemailPage.getViewElementNotNull(WriteMailPageElement.AddrSearchTxt).setText(strs[i]);
				writemailPage.getViewElementNotNull(WriteMailPageElement.AddrSearchTxt).pressEnter();
				// The checkbox column is clicked right after each search with no row picked, so
				// each search is expected to leave the intended contact where ContactChkCol finds
				// it.
				writemailPage.getViewElementNotNull(WriteMailPageElement.ContactTbl.ContactChkCol).click();
			}
		}
		writemailPage.getViewElementNotNull(WriteMailPageElement.DialogOKBtn).click();
	}
	
	public static void main(String[] args) {
		// Runs this test case on its own through CmTestBuilder.
		CmTestBuilder.runSingleTestcase(new DisplayRecepient());
	}
}
