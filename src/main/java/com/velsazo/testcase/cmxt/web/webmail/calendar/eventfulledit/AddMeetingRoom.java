package com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.sshoption.SSHExec;
import com.velsazo.lib.internal.sshoption.SSHOptions;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;

public class AddMeetingRoom extends CmTestcase {
	
	SettingsItemsManager setItemsManager = SettingsItemsSingleton.getInstance();
	private String userName;
	private String pwd;
	//系统会议室账号信息，[][0]=账号；[][1]=名称
	private String[][] arrRooms = new String[3][2];
	//页面对象
	private ViewObjects loginPage;
	private ViewObjects indexPage;
	private ViewObjects calendarPage;

	/**
	 * 初始化testcase的基本信息
	 */
	protected void initInfo() {
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester01", 
				"新建/编辑事件页--添加会议室的功能", 
				CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, 
				"xxxxx", "TCM-291/5998/5978");
	}
	
	/**
	 * 在这里完成测试用例使用的数据的读取，测试环境的准备等工作
	 */
	protected void setUp() throws Exception {
		//从配置文件读取用户名密码
		DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
		
		userName = dr.getValue(this.getClass().getName(),"userName")+"@"+setItemsManager.getDefaultDomain();
		pwd = dr.getValue(this.getClass().getName(),"pwd");
		arrRooms[0][0] = "room1_cmtest@" + setItemsManager.getDefaultDomain();
		arrRooms[0][1] = "Room1会议室";
		arrRooms[1][0] = "room2_cmtest@" + setItemsManager.getDefaultDomain();
		// The second room gets an empty true_name on purpose, so the dialog has to show its
		// account address instead of a name.
		arrRooms[1][1] = "";
		arrRooms[2][0] = "room3_cmtest@" + setItemsManager.getDefaultDomain();
		arrRooms[2][1] = "Room3会议室";
		
		String userStatus = "0";
		//利用sshExec在服务器上创建用户
		SSHOptions sshExec = new SSHExec();
		sshExec.connect(setItemsManager.getServerAddress(), setItemsManager.getSSHUser(), setItemsManager.getSSHPwd());
		for(int i=0; i<arrRooms.length; i++){
			// Only the third room is created with user_status=1 (disabled). Later steps expect it
			// to be missing from the room dialog and rejected when typed by hand.
			if(i==2){userStatus="1";}//标记最后一条会议室为“停用”状态
			else{ userStatus="0";}
			// The ampersands are escaped so the remote shell passes them to userutil as attribute
			// separators instead of treating them as command separators. The name sits in single
			// quotes so that it, even when empty, stays one value.
			sshExec.sshExecute("/home/velsazo/bin/userutil --create-user "+arrRooms[i][0]+" org_id=a\\&cos_id=4\\&true_name='"+arrRooms[i][1]+"'\\&user_status="+userStatus);
		}
		sshExec.disconnect();
		
		stepStart("登录webmail");
		loginPage = vPageFac.getLoginPage();
		Logininterface.loginWebmail(loginPage, userName, pwd,LoginPageElement.XT5StyleLnk);
		indexPage = vPageFac.getIndexPage();
		stepEnd();

		//打开日程页面
		stepStart("进入日程页面");
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// Waits 2000 ms so the calendar view has loaded before its page object is fetched.
		WaitManager.waitTime(2000);
		calendarPage = vPageFac.getCalendarPage();
		stepEnd();
	}

	/**
	 * 在这里完成测试环境的清理,测试结束流程
	 */
	protected void tearDown() throws Exception {
		//登出
		stepStart("登出");
		// The index page is fetched again here instead of using the field, so logout works on the
		// current page state.
		ViewObjects indexPage = vPageFac.getIndexPage();
		Logoutinterface.logoutWebmail(indexPage);
		stepEnd();
		
		//删除创建的用户
		SSHOptions sshExec = new SSHExec();
		sshExec.connect(setItemsManager.getServerAddress(), setItemsManager.getSSHUser(), setItemsManager.getSSHPwd());
		for(int i=0; i<arrRooms.length; i++){
			// Deletes the three rooms created in setUp, so the next run can create the same
			// accounts again.
			sshExec.sshExecute("/home/velsazo/bin/userutil --delete-user "+arrRooms[i][0]+" pday=0");
		}
		sshExec.disconnect();
	}

	/**
	 * 测试用例执行的主体
	 */
	public void runTest() throws Exception {
		setRemark("由于CM-25173的原因，相关用例可能无法通过");
		String eventTitle = "测试日程的添加会议室功能";
		
		/**
		 * 输入地址超过255个字符
		 */
		stepStart("地址栏输入超过255个字符的地址");
		//生成256个字符
		String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random=new Random();
		StringBuffer buf=new StringBuffer();
		// The loop makes 256 random characters, one more than the 255 limit that the prompt
		// checked below names.
		for(int i=0;i<256;i++){
			int num=random.nextInt(str.length());
			buf.append(str.charAt(num));
		}
		//测试输入
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText(eventTitle);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationTxt).setText(buf.toString());
		checker.checkEquals("最多只允许输入255个字符", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
		
		/**
		 * ★输入不存在的会议室地址
		 */
		stepStart("地址栏输入不存在的会议室邮箱地址");
		//清空原有输入内容
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationTxt).setText("roomtestxxx@"+setItemsManager.getDefaultDomain());
		// The newline submits the typed address, and that triggers the validity prompt.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationTxt).addText("\n");
		checker.checkContains("非法会议室邮箱地址", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
		
		stepStart("地址栏手工输入停用的会议室邮箱地址");
		//清空原有输入内容
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationTxt).setText(arrRooms[2][0]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationTxt).addText("\n");
		checker.checkContains("非法会议室邮箱地址", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText().trim());
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
		
		/**
		 * ★“添加会议室”对话框的内容显示
		 */
		stepStart("‘添加会议室’对话框的内容显示");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddMeetingRoomLnk).click();
		checker.checkEquals(true, calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomAddingDlg.Name).isDisplayed());
		//会议室名称列的内容
		ViewElement[] nameCols = calendarPage.getViewElements(CalendarPageElement.MeetingRoomAddingDlg.RoomTbl.RoomNameCol);
		String[] txtArr = new String[nameCols.length] ;
		for(int i=0; i<nameCols.length; i++){
			txtArr[i] = nameCols[i].getText().trim();
		}
		// Arrays.toString joins all names into one "[a, b, c]" string, so each check below is a
		// substring search over every row.
		String tmpList = Arrays.toString(txtArr);
		vPageFac.getViewBrowser().takeScreenShot(this.getClass().getName());
		checker.checkEquals(true, tmpList.contains(arrRooms[0][1]));  //显示会议室有中文的名称
		checker.checkEquals(true, tmpList.contains(arrRooms[1][0]));  //当名称为空时显示会议室帐号
		// Fails if the disabled third room appears in the list at all.
		checker.checkEquals(false, tmpList.contains(arrRooms[2][1]));  //停用的会议室不能选择
		stepEnd();
		
		/**
		 * ★添加会议室
		 * 1-未选择会议室，点击确定
		 */
		stepStart("不勾选会议室，点击添加");
		calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomAddingDlg.OkBtn).click();
		WaitManager.waitTime(1000);
		// Zero length means no location bubble was added.
		checker.checkEquals(0, calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationBubbleTxt).getText().trim().length()); //输入框中没有添加会议室的邮箱地址
		stepEnd();
		
		//2-勾选之后点击取消
		stepStart("勾选会议室之后，点击取消");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddMeetingRoomLnk).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomAddingDlg.RoomTbl.RoomChkCol).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomAddingDlg.CancelBtn).click();
		WaitManager.waitTime(1000);
		checker.checkEquals(0, calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationBubbleTxt).getText().trim().length()); //输入框中没有添加会议室的邮箱地址
		stepEnd();
		
		//3-添加正常的会议室，自动生成气泡
		stepStart("勾选会议室，点击添加");
		//勾选会议室
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddMeetingRoomLnk).click();
		nameCols = calendarPage.getViewElements(CalendarPageElement.MeetingRoomAddingDlg.RoomTbl.RoomNameCol);
		ViewElement[] chkCols = calendarPage.getViewElements(CalendarPageElement.MeetingRoomAddingDlg.RoomTbl.RoomChkCol);
		// The checkbox is picked by row index, so the name column and the checkbox column must
		// list rooms in the same order.
		for(int i=0; i<nameCols.length; i++){
			if(nameCols[i].getText().trim().equals(arrRooms[0][1])){
				chkCols[i].click();
				break;
			}
		}
		WaitManager.waitTime(1000);
		calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomAddingDlg.OkBtn).click();
		//输入框中添加会议室的邮箱地址
		checker.checkContains(arrRooms[0][0], calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationBubbleTxt).getText().trim());
		// The bubble text length after the first add is kept, so the two duplicate-add steps below
		// can prove the text did not grow.
		int bubbleLen = calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationBubbleTxt).getText().trim().length();
		stepEnd();
		
		//重复添加会议室（勾选已添加的会议室，点击添加）
		stepStart("勾选已添加的会议室，点击添加");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddMeetingRoomLnk).click();
		nameCols = calendarPage.getViewElements(CalendarPageElement.MeetingRoomAddingDlg.RoomTbl.RoomNameCol);
		chkCols = calendarPage.getViewElements(CalendarPageElement.MeetingRoomAddingDlg.RoomTbl.RoomChkCol);
		for(int i=0; i<nameCols.length; i++){
			if(nameCols[i].getText().trim().equals(arrRooms[0][1])){
				chkCols[i].click();
				break;
			}
		}
		WaitManager.waitTime(1000);
		calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomAddingDlg.OkBtn).click();
		//输入框中添加会议室的邮箱地址
		checker.checkContains(arrRooms[0][0], calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationBubbleTxt).getText().trim());
		//长度和之前一致
		checker.checkEquals(bubbleLen, calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationBubbleTxt).getText().trim().length());
		stepEnd();
		
		//手工输入已添加的会议室的邮箱地址
		stepStart("手工输入已添加的会议室，看是否会重复添加");
		//手动输入已添加的地址，回车
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationTxt).addText(arrRooms[0][0]);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationTxt).addText("\n");
		//输入框中添加会议室的邮箱地址
		checker.checkContains(arrRooms[0][0], calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationBubbleTxt).getText().trim());
		//长度和之前一致
		checker.checkEquals(bubbleLen, calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationBubbleTxt).getText().trim().length());
		stepEnd();
		
		/**
		 * 被占用的会议室，在会议室列表中不可选择
		 */
		stepStart("被占用的会议室，在会议室列表中不可选择");
		//创建新的会议（覆盖选中的会议室）
		Calendar cal = Calendar.getInstance();
		// The new event runs from the current hour (at most 20, so every hour used below stays
		// within the same day) to two hours later. For example, at 9 o'clock
		// the start is "9" and the end is "11". Only the hour fields are set.
		if(cal.get(Calendar.HOUR_OF_DAY) > 20){ cal.set(Calendar.HOUR_OF_DAY, 20); }
		String startHour = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
		cal.add(Calendar.HOUR_OF_DAY, 2);
		String endHour = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
		
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText(startHour);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText(endHour);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.SaveBtn).click();
		// Closes the dialog that appears after saving, before a second event is opened.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		WaitManager.waitTime(500);
		
		//新建会议
		indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
		// This second event overlaps the saved one, so the room booked there should be listed but
		// not selectable.
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		
		//跟被占用的会议室时间重叠
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText("test111");
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText(startHour);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText(endHour);
		
		//确认被占用的会议室不可选择
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddMeetingRoomLnk).click();
		nameCols = calendarPage.getViewElements(CalendarPageElement.MeetingRoomAddingDlg.RoomTbl.RoomNameCol);
		chkCols = calendarPage.getViewElements(CalendarPageElement.MeetingRoomAddingDlg.RoomTbl.RoomChkCol);
		//会议室是否显示、是否可选
		boolean isShow = false;
		boolean isDisable = false;
		for(int i=0; i<nameCols.length; i++){
			if(nameCols[i].getText().trim().contains(arrRooms[0][1])){
				isShow = true;
				// A room that cannot be chosen is detected by "disable" in the checkbox's name
				// property.
				if(chkCols[i].getProperty("name").contains("disable")){
					isDisable = true;
				}
				break;
			}
		}
		checker.checkEquals(true, isShow);  //显示被占用的会议室
		checker.checkEquals(true, isDisable);  //被占用的会议室不可选
		calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomAddingDlg.CancelBtn).click();
		stepEnd();
		
		//被占用的会议室，在其他非互斥的时间段可选
		stepStart("被占用的会议室在其他时间段可选");
		// The new slot starts at the end hour of the booked event and lasts one hour. For example,
		// 11 to 12 against a booking of 9 to 11, so the room must be selectable again.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.StartHourTxt).setText(endHour);
		cal.add(Calendar.HOUR_OF_DAY, 1);
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EndHourTxt).setText(Integer.toString(cal.get(Calendar.HOUR_OF_DAY)));
		
		//确认可选
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.AddMeetingRoomLnk).click();
		nameCols = calendarPage.getViewElements(CalendarPageElement.MeetingRoomAddingDlg.RoomTbl.RoomNameCol);
		chkCols = calendarPage.getViewElements(CalendarPageElement.MeetingRoomAddingDlg.RoomTbl.RoomChkCol);
		//会议室是否显示、是否可选
		isShow = false;
		isDisable = false;
		for(int i=0; i<nameCols.length; i++){
			if(nameCols[i].getText().trim().equals(arrRooms[0][1])){
				isShow = true;
				if(chkCols[i].getProperty("name").contains("disable")){
					isDisable = true;
				}
				break;
			}
		}
		checker.checkEquals(true, isShow);  //显示被占用的会议室
		checker.checkEquals(false, isDisable);  //可选
		calendarPage.getViewElementNotNull(CalendarPageElement.MeetingRoomAddingDlg.CancelBtn).click();
		stepEnd();
		
		//手动添加已被占用的会议室会提示无法添加
		stepStart("手动添加已被占用的会议室，就提示无法添加");
		//清空会议室地址栏和邮件主题
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
		// Confirms discarding the unsaved overlapping event before a fresh one is started.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		
		calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.EventTitleTxt).setText("手动添加被占用的会议室");
		// The trailing newline submits the booked room's address in the same call, which should
		// bring up the failure prompt.
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.LocationTxt).setText(arrRooms[0][0]+"\n");
		checker.checkContains("添加失败", calendarPage.getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText());
		stepEnd();
		
		stepStart("删除创建的事件");
		// The room checks expect the booking of this run alone, so the saved event is deleted
		// again once the prompt and the unsaved event are closed.
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.FullEdit.CancelBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.TopEventViewBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.AllSelectedChk).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.EventView.EventDeleteBtn).click();
		calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
		stepEnd();
		
	}

	/**
	 * 为方便本地debug，添加此方法
	 */
	public static void main(String[] args) {
		// Runs only this test case through the framework's builder.
		CmTestBuilder.runSingleTestcase(new AddMeetingRoom());
	}


}
