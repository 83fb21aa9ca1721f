/*
 * Automated browser test of the bold button in the webmail compose editor. setUp reads the
 * account, the body text and the tag name to search for from the Excel sheet keyed by this class
 * name, then logs in. runTest opens the compose page, types text and confirms that no such tag
 * exists. It then turns bold on, types the same text again, and requires at least one matching
 * node, each of them displayed. tearDown logs out from the index page.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.textedit;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.WriteMailPageElement;

/**
 * 功能描述：正文编辑框——字体加粗功能测试
 * 前置条件：无
 * 步骤描述：
 * 场景1、点击写信按钮，打开写信页面
 * 场景2、输入正文内容，未加粗情况下查看是否有对应节点信息
 * 场景3、点击展开文本格式菜单，点击加粗按钮，继续输入正文内容，检查是否出现<nodeName>节点
 */
public class SetTextBold extends CmTestcase {
	
	
	/**构造函数
	 * 
	 */
	public SetTextBold(){
		super();		
	}
  /**用户名称*/
  private String userName;
  /**用户所在域*/
  private String domain;
  /**用户密码*/
  private String pwd;
  /**邮件内容*/
  private String mailContent;
  
  /**要查找的节点*/
  private String nodeName;
  
	
	
  protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"tester",
				"正文编辑框——字体加粗功能测试",
				CmTestcaseInfo.Important.Common,
                CmTestcaseInfo.Version.XT5_0_0,
                "CM-12345", // 关联Bug号
                "TCM-xxxx" // 关联用例号
		);
  }

  
  protected void setUp() throws Exception {
	// 构造测试用例数据驱动器，并配置用例文件名为本类名
		DataDriver dataDriver = DataDriverFactory
				.getDataDriver(DataDriverFactory.Type.Excel);
		SettingsItemsManager settings =SettingsItemsSingleton.getInstance();
		domain = settings.getDefaultDomain();
		// The account is the sheet's local part plus "@" and the default domain from global
		// settings; for example, local part u and domain d give u@d.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");

		// The tag to look for is data-driven here, so the sheet decides which element counts as
		// bold output.
		nodeName = dataDriver.getValue(this.getClass().getName(), "nodeName");
		// 初始化步骤级别，并输出步骤名称
		stepStart("登录");
		// 获取登录页面
		ViewObjects loginPage = vPageFac.getLoginPage();

		// 登录webmail
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);

		// 输出步骤结束
		stepEnd();
  }
  
 

  protected void tearDown() throws Exception {
		// 初始化步骤级别，并输出步骤名称
		stepStart("登出");

		// 获取网页的视景对象
		ViewObjects indexPage = vPageFac.getIndexPage();

		// 登出webmail
		Logoutinterface.logoutWebmail(indexPage);

		// 输出步骤结束
		stepEnd();
  }

  public void runTest() throws Exception {
		// 获取首页的视景对象
		ViewObjects indexPage = vPageFac.getIndexPage();
		ViewElement writemailbtn = indexPage.getViewElementNotNull(IndexPageElement.WriteMailBtn);
		// 初始化步骤级别，并输出步骤名称
		//步骤1
		stepStart("点击写信按钮，打开写信页面");
		writemailbtn.click();		
		// The screenshot is taken right after the click and before the compose tab is confirmed
		// visible, and it is named after this class.
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		ViewObjects writemailPage = vPageFac.getWriteMailPage();
		//检查新写邮件框体是否出现
		checker.checkEquals(true, writemailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		// 输出步骤结束
		stepEnd();
		
		//步骤2
		stepStart("输入正文内容，未加粗情况下查看是否有对应节点信息");		
		writemailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		// Baseline check: while bold is not yet on, the body must contain no node of the
		// configured tag, so any later match comes from the bold command.
		checker.checkNull(writemailPage.searchViewElementAllowNull(WriteMailPageElement.NodeTextTxtMsg, nodeName));
		stepEnd();
		
		//步骤3
		stepStart("点击展开文本格式菜单，点击加粗按钮，继续输入正文内容，检查是否出现<nodeName>节点");	
		writemailPage.getViewElementNotNull(WriteMailPageElement.HTextMenuLbl).click();
		// Bold is switched on before typing, so the text added on the next line is what is
		// expected inside the tag.
		writemailPage.getViewElementNotNull(WriteMailPageElement.BoldLbl).click();
		writemailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		// Collects every matching node; the length check below is what rejects an empty result,
		// since the display loop alone would pass with none.
		ViewElement[] specifyNodes=writemailPage.searchViewElements(WriteMailPageElement.NodeTextTxtMsg,nodeName);
		// At least one node must be found, and each node found must be displayed.
		checker.checkEquals(true, specifyNodes.length > 0);
		for(int i=0;i<specifyNodes.length;i++){
			// Prints each node's text to standard output; it has no effect on the result.
			System.out.println(specifyNodes[i].getText());
			checker.checkEquals(true,specifyNodes[i].isDisplayed() );
    }		
		stepEnd();
	  }
  
  /**
   * main方法
   * 
   * @param args
   */
  public static void main(String[] args) {
      // Runs this case on its own through the framework's single-case runner.
      CmTestBuilder.runSingleTestcase(new SetTextBold());
  }
}
