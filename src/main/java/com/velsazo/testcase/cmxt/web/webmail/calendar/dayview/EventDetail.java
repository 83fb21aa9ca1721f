/*
 * A web UI test of the event detail panel in the calendar day view, run against two webmail
 * accounts. setUp logs in as the organizer and creates an event that invites userName. It then
 * logs in as userName and creates two events of that user's own: one with only a title, and one
 * with a description, location, reminder and repeat rule. runTest opens each event from the day
 * view and checks which detail rows and buttons are shown. It cancels and then confirms deletion
 * of the full own event and of the invited event, and finally logs in as the organizer to find the
 * decline notice in the inbox. runTest depends on the titles stored in the fields, the shared page
 * objects and the invitee session that setUp leaves open.
 */
package com.velsazo.testcase.cmxt.web.webmail.calendar.dayview;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.properties.ConfigItemSingleton;
import com.velsazo.framework.properties.ConfigItemsManager;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.internal.time.DateManager;
import com.velsazo.lib.internal.time.WaitManager;
import com.velsazo.lib.service.cmxt.web.webmail.Logininterface;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement.DayView;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement.FullEdit;
import com.velsazo.platform.viewpage.cmxt.web.webmail.CalendarPageElement.InvitedEventView;
import com.velsazo.platform.viewpage.cmxt.web.webmail.InboxPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

import java.util.Calendar;

/**
 * TC_NAME: 事件详细信息
 */
public class EventDetail
  extends CmTestcase {

  // --------------操作数据--------------
  private SettingsItemsManager setItemsManager = SettingsItemsSingleton
      .getInstance();
  private ConfigItemsManager configItemsManager = ConfigItemSingleton
      .getInstance();
  /**
   * userName and organizer hold full mail addresses: setUp appends "@" and the default domain to
   * the Excel values. Both logins use the same pwd.
   */
  private String userName, pwd, organizer;
  /**
   * Index 0 is the title-only event and index 1 is the fully filled event. runTest finds both in
   * the day view by these exact strings.
   */
  private String[] eventTitles;
  /**
   * The title of the invited event. The organizer's decline notice is later matched as "拒绝: [" +
   * inviteTitle + "]", so changing this changes the expected subject too.
   */
  private String inviteTitle;
  /**
   * These are fetched once in setUp and reused across logins and by runTest.
   */
  private ViewObjects loginPage, indexPage, calendarPage;

  protected void initInfo() {
    testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "author01",
        "日视图,事件详细信息", CmTestcaseInfo.Important.Common,
        CmTestcaseInfo.Version.XT5_0_0, "xxxxx", "TCM-xxx");
  }

  @Override
  protected void setUp()
    throws Exception {
    // Each value is looked up by this class's full name plus a column key, so the Excel sheet must
    // hold a row for this test.
    DataDriver dr = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
    userName = dr.getValue(this.getClass().getName(), "userName") + "@"
        + setItemsManager.getDefaultDomain();
    pwd = dr.getValue(this.getClass().getName(), "pwd");
    organizer = dr.getValue(this.getClass().getName(), "organizer") + "@"
        + setItemsManager.getDefaultDomain();
    loginPage = vPageFac.getLoginPage();
    indexPage = vPageFac.getIndexPage();
    calendarPage = vPageFac.getCalendarPage();
    inviteTitle = "test会议邀请";
    // 创建数据
    // O1、组织者登录webmail
    vPageFac.getViewBrowser().open(
        "http://" + setItemsManager.getServerAddress()
          + setItemsManager.getWebmailHome());
    // A fixed 3-second pause lets the login page load before the login form is filled.
    WaitManager.waitTime(3000);
    // The organizer logs in first so that the invitation already exists in the invitee's calendar
    // when the invitee logs in later.
    Logininterface.loginWebmail(loginPage, organizer, pwd,
        LoginPageElement.XT5StyleLnk);
    // O2、进入日程页面
    indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
    // O3、创建一个受邀的日程
    calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn).click();
    calendarPage.getViewElementNotNull(FullEdit.EventTitleTxt).setText(
        inviteTitle);
    // Adding userName as attendee makes the event show up in the invitee's day view, where O5 to
    // O7 expect it.
    calendarPage.getViewElementNotNull(FullEdit.AddAttenderTxt)
        .setText(userName);
    calendarPage.getViewElementNotNull(FullEdit.AddAttenderBtn).click();
    calendarPage.getViewElementNotNull(FullEdit.SaveBtn).click();
    // Confirms the dialog that appears after saving an event that has an attendee.
    calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn).click();
    stepStart("登录webmail");
    // Reopens the webmail home and logs in as userName. From here until step O7 every action runs
    // as the invitee.
    vPageFac.getViewBrowser().open(
        "http://" + setItemsManager.getServerAddress()
          + setItemsManager.getWebmailHome());
    Logininterface.loginWebmail(loginPage, userName, pwd,
        LoginPageElement.XT5StyleLnk);
    stepEnd();
    stepStart("进入日程页面");
    indexPage.getViewElementNotNull(IndexPageElement.CalendarIcn).click();
    WaitManager.waitTime(2000);
    stepEnd();
    // 日程1
    eventTitles = new String[2];
    eventTitles[0] = "test只有标题时间信息的日程";
    // 日程2
    eventTitles[1] = "test有提醒有重复有地点有说明的日程";
    // cal starts at the current date and time. It is only used to compute the repeat-until date
    // below.
    Calendar cal = Calendar.getInstance();
    stepStart("创建若干测试要用到的日程");
    {
      calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
          .click();
      calendarPage.getViewElementNotNull(FullEdit.EventTitleTxt).setText(
          eventTitles[0]);
      // This event is saved with nothing but a title, so O1 can expect no description, location or
      // repeat rows in its detail.
      calendarPage.getViewElementNotNull(FullEdit.SaveBtn).click();
    }
    {
      calendarPage.getViewElementNotNull(CalendarPageElement.TopCreateBtn)
          .click();
      calendarPage.getViewElementNotNull(FullEdit.EventTitleTxt).setText(
          eventTitles[1]);
      calendarPage.getViewElementNotNull(FullEdit.DescriptionTxt).setText(
          "这是一个信息比较全面的日程");
      calendarPage.getViewElementNotNull(FullEdit.LocationTxt).setText(
          "北京会议室\n");
      calendarPage.getViewElementNotNull(FullEdit.RemindChk).click();
      // Index 1 selects the second entry of the repeat selector. The repeat-until field is filled
      // after this choice.
      calendarPage.getViewElementNotNull(FullEdit.RepeatStatusSelector)
          .selectByIndex(1);
      // The repeat end is 20 days from today. For example, from the 5th of a 30-day month it lands
      // on the 25th, formatted "yyyy-M-dd" with an unpadded month and a two-digit day.
      cal.add(Calendar.DATE, 20);
      calendarPage.getViewElementNotNull(FullEdit.RepeatUntilTxt).setText(
          DateManager.getDateFormated(cal.getTime(), "yyyy-M-dd"));
      calendarPage.getViewElementNotNull(FullEdit.SaveBtn).click();
    }
    stepEnd();
  }

  /**
   * Logs out whichever account is current. After a full run this is the organizer, who logged in
   * during O7. If runTest stops earlier, it is the invitee.
   */
  protected void tearDown()
    throws Exception {
    stepStart("登出");
    ViewObjects indexPage = vPageFac.getIndexPage();
    Logoutinterface.logoutWebmail(indexPage);
    stepEnd();
  }

  public void runTest()
    throws Exception {
    // O1、日视图中点击一个只有标题、时间的日程
    stepStart("查看只有标题、时间日程的详细信息");
    {
      // The events created in setUp must appear in the current day view, because
      // searchViewElementNotNull looks each one up by its title text.
      calendarPage.getViewElementNotNull(CalendarPageElement.TopDayViewBtn)
          .click();
      // Clicking the title opens the detail panel. All the checks in this block read that panel.
      calendarPage.searchViewElementNotNull(DayView.EventTitle, eventTitles[0])
          .click();
      // c2、其标题为该日程标题
      checker.checkEquals(eventTitles[0],
          calendarPage.getViewElementNotNull(DayView.DetailTitle).getText()
              .trim());
      // c3、可呈现该日程的具体时间，例如：3:00 - 5:00下午
      checker.checkEquals(
          true,
          calendarPage.getViewElementNotNull(DayView.DetailTime).isDisplayed());
      // c4、“提醒”对应的值为“无”
      checker.checkEquals(true,
          calendarPage.getViewElementNotNull(DayView.DetailRemind)
              .isDisplayed());
      checker.checkEquals("无",
          calendarPage.getViewElementNotNull(DayView.DetailRemind).getText()
              .trim());
      // c5、“内容”对应的值为空
      checker
          .checkEquals(
              false,
              calendarPage.getViewElementNotNull(DayView.DetailDescription)
                  .isDisplayed());
      // c6、“地点”对应的值为空
      checker.checkEquals(
          false,
          calendarPage.getViewElementNotNull(DayView.DetailLocation)
              .isDisplayed());
      // c7、“重复”对应的值为空
      checker.checkEquals(
          false,
          calendarPage.getViewElementNotNull(DayView.DetailRepeat)
              .isDisplayed());
    }
    stepEnd();
    // O2、再点击一个有提醒、有重复、有地点和说明的日程
    stepStart("查看有提醒有重复有地点有说明日程的详细信息");
    {
      // Clicking the second title switches the panel to that event, so the same detail elements
      // now belong to the full event.
      calendarPage.searchViewElementNotNull(DayView.EventTitle, eventTitles[1])
          .click();
      // c1、其标题为该日程标题
      checker.checkEquals(eventTitles[1],
          calendarPage.getViewElementNotNull(DayView.DetailTitle).getText()
              .trim());
      // c2、可呈现该日程的具体时间，例如：3:00 - 5:00下午
      checker.checkEquals(
          true,
          calendarPage.getViewElementNotNull(DayView.DetailTime).isDisplayed());
      // c4、有“提醒”对应的值
      checker.checkEquals(true,
          calendarPage.getViewElementNotNull(DayView.DetailRemind)
              .isDisplayed());
      // c5、有“内容”对应的值
      checker.checkEquals(
          true,
          calendarPage.getViewElementNotNull(DayView.DetailDescription)
              .isDisplayed());
      // c6、有“地点”对应的值
      checker.checkEquals(
          true,
          calendarPage.getViewElementNotNull(DayView.DetailLocation)
              .isDisplayed());
      // c7、有“重复”对应的值
      checker.checkEquals(
          true,
          calendarPage.getViewElementNotNull(DayView.DetailRepeat)
              .isDisplayed());
    }
    stepEnd();
    // O3、点击自建的日程，查看该日程的详细信息
    stepStart("自建日程的详细信息那里有完整编辑按钮，点击之后可进入完整编辑页面");
    {
      // The full event is opened again because it is the user's own event. Own events are expected
      // to offer full edit and no view button.
      calendarPage.searchViewElementNotNull(DayView.EventTitle, eventTitles[1])
          .click();
      // c1、包含“完整编辑”按钮
      checker.checkEquals(true,
          calendarPage.getViewElementNotNull(DayView.FullEditBtn).isDisplayed());
      // c2、再次确认“完整编辑”按钮可见
      checker.checkEquals(true,
          calendarPage.getViewElementNotNull(DayView.FullEditBtn).isDisplayed());
      // c3、不包含“查看”按钮
      checker.checkEquals(false,
          calendarPage.getViewElementNotNull(DayView.ViewBtn).isDisplayed());
      // --------------容错验证（防止找错组件）
      calendarPage.getViewElementNotNull(DayView.FullEditBtn).click();
      // c1、进入完整编辑页面
      checker
          .checkEquals(true,
              calendarPage.getViewElementNotNull(FullEdit.Name).isDisplayed());
      // Cancelling the editor and confirming the dialog returns to the day view. This is needed so
      // O4 can click the event title again.
      calendarPage.getViewElementNotNull(FullEdit.CancelBtn).click();
      calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn)
          .click();
    }
    stepEnd();
    // O4、点击自建的日程，查看该日程的详细信息，点击其中的“删除”按钮
    stepStart("自建日程的详细信息那里有删除按钮，点击删除日程");
    {
      calendarPage.searchViewElementNotNull(DayView.EventTitle, eventTitles[1])
          .click();
      // c1、“删除”按钮可见
      checker.checkEquals(true,
          calendarPage.getViewElementNotNull(DayView.DeleteBtn).isDisplayed());
      // The first delete is cancelled, so the event must still be listed after the 2-second wait.
      calendarPage.getViewElementNotNull(DayView.DeleteBtn).click();
      // c2、出现确认窗口
      checker.checkContains("确定要删除", calendarPage
          .getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText());
      // c3、点击“取消”按钮，不删除日程
      calendarPage.getViewElementNotNull(CalendarPageElement.DialogCancelBtn)
          .click();
      WaitManager.waitTime(2000);
      checker.checkEquals(
          true,
          calendarPage.searchViewElementNotNull(DayView.EventTitle,
              eventTitles[1]).isDisplayed());
      // c4、再次点击删除按钮，点击“确定”按钮，删除该日程
      calendarPage.getViewElementNotNull(DayView.DeleteBtn).click();
      // The second delete is confirmed. After the wait, searchViewElementAllowNull is expected to
      // return null, meaning no event with that title is left.
      calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn)
          .click();
      WaitManager.waitTime(2000);
      checker.checkEquals(
          null,
          calendarPage.searchViewElementAllowNull(DayView.EventTitle,
              eventTitles[1]));
    }
    stepEnd();

    // O5、点击受邀的日程，查看该日程的详细信息
    stepStart("查看受邀日程的详细信息,标题标注有多人会议，且显示有查看按钮");
    {
      // The invited event is expected to carry "多人会议" in its detail title. It should show a view
      // button instead of full edit.
      calendarPage.searchViewElementNotNull(DayView.EventTitle, inviteTitle)
          .click();
      // c1、标题带有“多人会议”
      checker.checkContains("多人会议", calendarPage
          .getViewElementNotNull(DayView.DetailTitle).getText());
      // c2、包含“查看”按钮
      checker.checkEquals(true,
          calendarPage.getViewElementNotNull(DayView.ViewBtn).isDisplayed());
      // c3、不包含“完整编辑”按钮
      checker.checkEquals(false,
          calendarPage.getViewElementNotNull(DayView.FullEditBtn).isDisplayed());
    }
    stepEnd();

    // O6、点击上面步骤中受邀的日程，查看该日程的详细信息
    stepStart("点击受邀日程的查看按钮，进入查看事件的页面,可回应是否参加活动");
    {
      // The view button opens the invited-event page with three response options. CancelBtn leaves
      // that page without sending a response.
      calendarPage.getViewElementNotNull(DayView.ViewBtn).click();
      // c1、出现“是，我会出席”、‘不，我不出席’、‘尚未确定’按钮
      checker.checkEquals(true,
          calendarPage.getViewElementNotNull(InvitedEventView.AcceptRdo)
              .isDisplayed());
      checker.checkEquals(true,
          calendarPage.getViewElementNotNull(InvitedEventView.RejectRdo)
              .isDisplayed());
      checker.checkEquals(true,
          calendarPage.getViewElementNotNull(InvitedEventView.UncertainRdo)
              .isDisplayed());
      // c2、点击“取消”按钮，不参加会议
      calendarPage.getViewElementNotNull(InvitedEventView.CancelBtn).click();
    }
    stepEnd();

    // O7、点击受邀的日程，查看该日程的详细信息，点击其中的“删除”按钮
    stepStart("点击受邀日程的删除按钮，删除日程，组织者会收到拒绝邀请的通知信");
    {
      // The same cancel-then-confirm order as O4 is repeated for the invited event. Here the
      // prompt text is also checked before the confirmed delete.
      calendarPage.searchViewElementNotNull(DayView.EventTitle, inviteTitle)
          .click();
      // --------------删除日程
      calendarPage.getViewElementNotNull(DayView.DeleteBtn).click();
      checker.checkContains("确定要删除", calendarPage
          .getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText());
      // c2、点击“取消”按钮，不删除日程
      calendarPage.getViewElementNotNull(CalendarPageElement.DialogCancelBtn)
          .click();
      WaitManager.waitTime(2000);
      checker.checkEquals(
          true,
          calendarPage
              .searchViewElementNotNull(DayView.EventTitle, inviteTitle)
              .isDisplayed());
      // c3、再次点击删除按钮，点击“确定”按钮，删除该日程
      calendarPage.getViewElementNotNull(DayView.DeleteBtn).click();
      checker.checkContains("确定要删除", calendarPage
          .getViewElementNotNull(CalendarPageElement.DialogPromptMsg).getText());
      calendarPage.getViewElementNotNull(CalendarPageElement.DialogOkBtn)
          .click();
      WaitManager.waitTime(2000);
      checker
          .checkEquals(null,
              calendarPage.searchViewElementAllowNull(DayView.EventTitle,
                  inviteTitle));
      // c4、组织者会收到一封拒绝邀请的通知信，标题为：拒绝: [日程标题]
      vPageFac.getViewBrowser().open(
          "http://" + setItemsManager.getServerAddress()
            + setItemsManager.getWebmailHome());
      WaitManager.waitTime(3000);
      Logininterface.loginWebmail(loginPage, organizer, pwd,
          LoginPageElement.XT5StyleLnk);
      indexPage.getViewElementNotNull(IndexPageElement.InboxLnk).click();
      ViewObjects inboxPage = vPageFac.getInboxPage();
      // The decline notice is found by its exact subject in the inbox mail table. The subject is
      // built from inviteTitle.
      checker.checkEquals(
          true,
          inboxPage.searchViewElementNotNull(InboxPageElement.MailTbl.subject,
              "拒绝: [" + inviteTitle + "]").isDisplayed());
    }
    stepEnd();
  }

  /**
   * Runs this test on its own through CmTestBuilder.
   */
  public static void main(String[] args) {
    CmTestBuilder.runSingleTestcase(new EventDetail());
  }
}
