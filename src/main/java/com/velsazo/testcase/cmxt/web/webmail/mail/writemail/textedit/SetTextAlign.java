/*
 * Automated browser test of the text-alignment options in the webmail compose editor. setUp reads
 * the account, the body text and the property name from the Excel sheet keyed by this class name,
 * builds a table that maps each option label to a value, and logs in. runTest types body text and
 * confirms that no div exists yet. It then picks each alignment option in turn and compares a
 * property of the first div against the value mapped from that option's label. tearDown logs out.
 * runTest and tearDown both start from the index page, so both rely on setUp's login.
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
 * 功能描述：正文编辑框——设置文本对齐方式功能测试
 * 前置条件：无
 * 步骤描述：
 * 场景1、点击写信按钮，打开写信页面
 * 场景2、输入正文内容，未变更文本对齐方式情况下检查是否存在对应节点
 * 场景3、点击展开文本格式菜单，点击展开文本对齐方式菜单栏，依次选择对齐方式，检查<nodeName>节点的对应属性是否改变
 */
public class SetTextAlign extends CmTestcase {
	
	
	/**构造函数
	 * 
	 */
	public SetTextAlign(){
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
  /**要查找的属性*/
  private String propertyName;
  /**设置功能选项及对应的属性值*/
  private Map<String,String> mOptToProperty=new HashMap<String,String>();
	
	
  protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(
				this.getClass().getName(),
				"tester",
				"正文编辑框——设置文本对齐方式功能测试",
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
		// The sheet holds only the local part of the account, and the default domain is appended
		// after "@". For example, local part u and domain d give u@d.
		userName = dataDriver.getValue(this.getClass().getName(), "userName")+"@"+domain;
		pwd = dataDriver.getValue(this.getClass().getName(), "pwd");
		mailContent = dataDriver.getValue(this.getClass().getName(), "mailContent");

		// The node to inspect is fixed to div here, while the property to read still comes from
		// the sheet.
		nodeName = "div";
		propertyName= dataDriver.getValue(this.getClass().getName(), "propertyName");
		// Keys must equal the visible option labels, because runTest looks up each option's text
		// here; a label missing from the table gives a null expected value.
		mOptToProperty.put("左对齐", "left");
		mOptToProperty.put("居中对齐", "center");
		mOptToProperty.put("右对齐", "right");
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
		stepStart("输入正文内容，未变更文本对齐方式情况下查看是否有对应节点信息");		
		writemailPage.getViewElementNotNull(WriteMailPageElement.HMailContentTxt).addText(mailContent);
		// Baseline: before any alignment is chosen, the search for a div in the body is expected
		// to find nothing.
		checker.checkNull(writemailPage.searchViewElementAllowNull(WriteMailPageElement.NodeTextTxtMsg, nodeName));
		stepEnd();
		
		//步骤3		
		stepStart("点击展开文本格式菜单，"
				+ "点击展开文本对齐方式菜单栏，依次选择对齐方式，"
				+ "检查<nodeName>节点的对应属性是否改变");	
		writemailPage.getViewElementNotNull(WriteMailPageElement.HTextMenuLbl).click();
		writemailPage.getViewElementNotNull(WriteMailPageElement.AlignLbl).click();
		// This first read only fixes how many options the loop visits; the menu is then closed so
		// that every pass starts from the same collapsed state.
		ViewElement[] textFormatOpts=writemailPage.getViewElements(WriteMailPageElement.TextSetOpt);//对齐方式选项
		writemailPage.getViewElementNotNull(WriteMailPageElement.AlignLbl).click();//收起菜单
	    for(int i=0;i<textFormatOpts.length;i++){	      //循环打开对齐方式菜单
	    	writemailPage.getViewElementNotNull(WriteMailPageElement.AlignLbl).click();//展开菜单
	      // Options are read again after reopening, so the clicked element belongs to the menu
	      // that is open now; index i assumes the list has the same length and order as the first
	      // read.
	      textFormatOpts=writemailPage.getViewElements(WriteMailPageElement.TextSetOpt);//对齐方式选项
	      // The expected value is taken from the label before clicking; for example, the option
	      // labelled 居中对齐 yields center.
	      String propertyValue=mOptToProperty.get(textFormatOpts[i].getText());
      System.out.println(propertyValue);
	      textFormatOpts[i].click();//使用选项
      // Only element 0 is inspected, so every click must leave at least one div in the body.
      ViewElement[] specifyNodes=writemailPage.searchViewElements(WriteMailPageElement.NodeTextTxtMsg,nodeName);
      System.out.println(specifyNodes[0].getText());
      System.out.println(specifyNodes[0].getProperty(propertyName));
      checker.checkEquals(propertyValue, specifyNodes[0].getProperty(propertyName));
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
      CmTestBuilder.runSingleTestcase(new SetTextAlign());
  }
}
