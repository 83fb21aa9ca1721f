/*
 * Automated browser test of the indent options in the webmail compose editor. setUp reads the
 * account, the body text and the tag name from the Excel sheet keyed by this class name. It also
 * resets a running count, fills a table that maps each option label to a count change, and logs
 * in. runTest types text and confirms that no tag node exists. It then clicks each indent option
 * three times and, after every click, compares the number of matching nodes with the running sum
 * of changes. tearDown logs out from the index page.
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

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：正文编辑框——设置文本缩进功能测试
 * 前置条件：无
 * 步骤描述：
 * 场景1、点击写信按钮，打开写信页面
 * 场景2、输入正文内容，未变更文本缩进情况下查看是否有对应节点信息
 * 场景3、点击展开文本格式菜单，点击展开文本缩进菜单栏，分别多次选择缩进方式，检查<nodeName>节点的数量是否正确
 */
public class SetTextIndent extends CmTestcase {
	
	
	/**构造函数
	 * 
	 */
	public SetTextIndent(){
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
  /**要查找的节点数目*/
  private int nodeNum;
  /**设置功能选项及对应的节点数目变化*/
  private Map<String,Integer> mOptToProperty=new HashMap<String,Integer>();
  
  
	
	
  protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"tester",
				"正文编辑框——设置文本缩进功能测试",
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
		// The account is the sheet's local part joined to the default domain with "@".
		userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");

		nodeName = dataDriver.getValue(this.getClass().getName(), "nodeName");
		// The count is zeroed in setUp so that it matches the empty baseline checked in step 2.
		nodeNum=0;
		// Right indent raises the expected count by one and left indent lowers it by one; a label
		// not in the table makes the lookup return null, which throws when unboxed in runTest.
		mOptToProperty.put("向右缩进", 1);
		mOptToProperty.put("向左缩进", -1);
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
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		ViewObjects writemailPage = vPageFac.getWriteMailPage();
		//检查新写邮件框体是否出现
		checker.checkEquals(true, writemailPage.getViewElementNotNull(WriteMailPageElement.WriteMailTab).isDisplayed());
		// 输出步骤结束
		stepEnd();
		
		//步骤2
		stepStart("输入正文内容，未变更文本缩进情况下查看是否有对应节点信息");		
		writemailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);

		// Baseline: with no indent applied, no node of the configured tag may exist, which is why
		// the count starts at zero.
		checker.checkNull(writemailPage.searchViewElementAllowNull(WriteMailPageElement.NodeTextTxtMsg, nodeName));
		stepEnd();
		
		//步骤3
		stepStart("点击展开文本格式菜单，点击展开文本缩进菜单栏，分别多次选择缩进方式，检查<nodeName>节点的数量是否正确");	
    	writemailPage.getViewElementNotNull(WriteMailPageElement.HTextMenuLbl).click();
    	writemailPage.getViewElementNotNull(WriteMailPageElement.IndentLbl).click();
	      // This read only fixes how many options are visited; the menu is closed again so that
	      // each click starts from the collapsed state.
	      ViewElement[] textFormatOpts=writemailPage.getViewElements(WriteMailPageElement.TextSetOpt);//缩进方式选项
	      writemailPage.getViewElementNotNull(WriteMailPageElement.IndentLbl).click();//收起菜单
	      for(int i=0;i<textFormatOpts.length;i++){	      //循环打开缩进菜单
	    	  // Each option is applied three times in a row. If option 0 is 向右缩进 and option 1 is
	    	  // 向左缩进, the expected counts after each click run 1, 2, 3, then 2, 1, 0.
	    	  for(int j=0;j<3;j++){
	    		  writemailPage.getViewElementNotNull(WriteMailPageElement.IndentLbl).click();//展开菜单
	    		  textFormatOpts=writemailPage.getViewElements(WriteMailPageElement.TextSetOpt);//缩进方式选项
		      // The expected count is updated from the label before the click, so it already
		      // includes this click when it is compared below.
		      nodeNum=nodeNum+mOptToProperty.get(textFormatOpts[i].getText());
		      textFormatOpts[i].click();//使用选项

	      // The check uses only the number of matching nodes, not their content or attributes.
	      ViewElement[] specifyNodes=writemailPage.searchViewElements(WriteMailPageElement.NodeTextTxtMsg,nodeName);
	      System.out.println(specifyNodes.length);
	      checker.checkEquals(nodeNum, specifyNodes.length);
	    	  }		  
	      }
			// 输出步骤结束
			stepEnd();
		  }
  
  
  
  /**
   * main方法
   * 
   * @param args
   */
  public static void main(String[] args) {
      CmTestBuilder.runSingleTestcase(new SetTextIndent());
  }
}
