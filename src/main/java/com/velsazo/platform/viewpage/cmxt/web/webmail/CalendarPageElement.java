/*
 * Holds the calendar page's locator strings as constants, with no behaviour or state. Top-level
 * fields cover the toolbar and shared dialogs, and nested classes, some two or three levels deep,
 * group the parts of each view or dialog; class tokens spell out the full nesting path, so
 * AddrBookDlg.AddrBookTbl.ContactTbl.ContactChkCol selects
 * Calendar_AddrBookDlg_AddrBookTbl_ContactTbl_ContactChkCol. Keyed locators compare data-key
 * exactly through CSS, except AttenderTbl.AttenderStatusIcoCol, which uses XPath and matches any
 * data-key that contains the key.
 */
package com.velsazo.platform.viewpage.cmxt.web.webmail;

/**
 * Element locators of the Calendar page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class CalendarPageElement
{
    /**
     * Top-level dialog locators take no key, so they match any element with that class anywhere on
     * the page, not only inside one dialog.
     */
    public static final String DialogCancelBtn = "css=.Calendar_DialogCancelBtn";
    public static final String DialogInformChk = "css=.Calendar_DialogInformChk";
    public static final String DialogOkBtn = "css=.Calendar_DialogOkBtn";
    public static final String DialogPromptMsg = "css=.Calendar_DialogPromptMsg";
    public static final String ErrorMsg = "css=.Calendar_ErrorMsg";
    public static final String TopCreateBtn = "css=.Calendar_TopCreateBtn";
    public static final String TopDayViewBtn = "css=.Calendar_TopDayViewBtn";
    public static final String TopEventViewBtn = "css=.Calendar_TopEventViewBtn";
    /**
     * The view-switch buttons, month links and today link carry no key; each matches by class
     * alone.
     */
    public static final String TopMonthViewBtn = "css=.Calendar_TopMonthViewBtn";
    public static final String TopNextMonthLnk = "css=.Calendar_TopNextMonthLnk";
    public static final String TopPrevMonthLnk = "css=.Calendar_TopPrevMonthLnk";
    public static final String TopSearchBtn = "css=.Calendar_TopSearchBtn";
    public static final String TopTodayLnk = "css=.Calendar_TopTodayLnk";
    public static final String TopWeekViewBtn = "css=.Calendar_TopWeekViewBtn";
    public static final String TopYearAndMonthMsg = "css=.Calendar_TopYearAndMonthMsg";

    /**
     * This auto-match list and CalManager.AddrAutoMatch.UserList use different class tokens, so
     * each locator finds only elements carrying its own token.
     */
    public static class AddrAutoMatch
    {
        public static final String UserList = "css=.Calendar_AddrAutoMatch_UserList";
    }

    public static class AddrBookDlg
    {
        /**
         * The address book dialog's own controls take no key; only ContactTbl inside it holds the
         * contact columns.
         */
        public static final String OkBtn = "css=.Calendar_AddrBookDlg_OkBtn";
        public static final String OrgAddrBookLnk = "css=.Calendar_AddrBookDlg_OrgAddrBookLnk";
        public static final String SearchBtn = "css=.Calendar_AddrBookDlg_SearchBtn";
        public static final String SearchTxt = "css=.Calendar_AddrBookDlg_SearchTxt";

        /**
         * AddrBookTbl declares no fields of its own; it only adds a level to the nesting and to
         * the class token of ContactTbl below.
         */
        public static class AddrBookTbl
        {

            public static class ContactTbl
            {
                /**
                 * Both columns take no key and return the cell of every contact row.
                 */
                public static final String ContactChkCol = "css=.Calendar_AddrBookDlg_AddrBookTbl_ContactTbl_ContactChkCol";
                public static final String ContactNameCol = "css=.Calendar_AddrBookDlg_AddrBookTbl_ContactTbl_ContactNameCol";
            }
        }
    }

    public static class AsideNavBar
    {
        public static final String CalManagerLnk = "css=.Calendar_AsideNavBar_CalManagerLnk";
        public static final String DefaultCalLnk = "css=.Calendar_AsideNavBar_DefaultCalLnk";
        /**
         * Only the other-calendar links take a key, so the default calendar link is found by class
         * alone while another calendar needs the data-key its link carries.
         */
        public static final String OtherCalLnk = "css=.Calendar_AsideNavBar_OtherCalLnk[data-key='%s']";
    }

    public static class CalManager
    {
        public static final String CreateBtn = "css=.Calendar_CalManager_CreateBtn";
        /**
         * Constants at the CalManager level and in its nested classes all begin with
         * Calendar_CalManager_, keeping them apart from same-named fields elsewhere, such as the
         * top-level AddrAutoMatch.
         */
        public static final String WholeDiv = "css=.Calendar_CalManager_WholeDiv";

        public static class AddrAutoMatch
        {
            public static final String UserList = "css=.Calendar_CalManager_AddrAutoMatch_UserList";
        }

        public static class CalEditPanel
        {
            /**
             * Edit-panel locators take no key and match by class alone.
             */
            public static final String AddUserLnk = "css=.Calendar_CalManager_CalEditPanel_AddUserLnk";
            public static final String AddUserTxt = "css=.Calendar_CalManager_CalEditPanel_AddUserTxt";
            public static final String CalNameTxt = "css=.Calendar_CalManager_CalEditPanel_CalNameTxt";
            public static final String CancelBtn = "css=.Calendar_CalManager_CalEditPanel_CancelBtn";
            public static final String OkBtn = "css=.Calendar_CalManager_CalEditPanel_OkBtn";
        }

        public static class CalendarTbl
        {
            /**
             * Name, delete and setting cells of the calendar table each take a key; with key work,
             * DeleteLnk becomes css=.Calendar_CalManager_CalendarTbl_DeleteLnk[data-key='work'],
             * found only when that element's data-key is exactly work.
             */
            public static final String CalName = "css=.Calendar_CalManager_CalendarTbl_CalName[data-key='%s']";
            public static final String DeleteLnk = "css=.Calendar_CalManager_CalendarTbl_DeleteLnk[data-key='%s']";
            public static final String SettingLnk = "css=.Calendar_CalManager_CalendarTbl_SettingLnk[data-key='%s']";
        }

        public static class Dialog
        {
            public static final String OKBtn = "css=.Calendar_CalManager_Dialog_OKBtn";
            /**
             * The field name matches the class token letter for letter, so both must change
             * together.
             */
            public static final String PrompMsg = "css=.Calendar_CalManager_Dialog_PrompMsg";
        }

        public static class SharerTbl
        {
            /**
             * Sharer rows are keyed the same way; one key fills both the cancel link and the
             * address label of one sharer when the page gives them equal data-key values.
             */
            public static final String CancelShareLnk = "css=.Calendar_CalManager_SharerTbl_CancelShareLnk[data-key='%s']";
            public static final String UserAddrLbl = "css=.Calendar_CalManager_SharerTbl_UserAddrLbl[data-key='%s']";
        }
    }

    public static class CalendarWidget
    {
        /**
         * Date cells take a key; the month and year selectors take none and match by class alone.
         */
        public static final String DateCell = "css=.Calendar_CalendarWidget_DateCell[data-key='%s']";
        public static final String MonthSelector = "css=.Calendar_CalendarWidget_MonthSelector";
        public static final String YearSelector = "css=.Calendar_CalendarWidget_YearSelector";
    }

    public static class DateBox
    {
        /**
         * Apart from SelectedBorder, DateBox locators follow the usual keyed form; with key 7,
         * DateLnk becomes css=.Calendar_DateBox_DateLnk[data-key='7'] and TodayTxt the same with
         * its own token.
         */
        public static final String CreateEventLnk = "css=.Calendar_DateBox_CreateEventLnk[data-key='%s']";
        public static final String DateLnk = "css=.Calendar_DateBox_DateLnk[data-key='%s']";
        public static final String EventMsg = "css=.Calendar_DateBox_EventMsg[data-key='%s']";
        public static final String Name = "css=.Calendar_DateBox_Name[data-key='%s']";
        /**
         * Unlike every other locator here this one has no class part and no page prefix: it
         * matches any element on the page whose data-sb attribute equals the key exactly, so with
         * key 5 it reads css=[data-sb='5'] and can also match an element outside the date box.
         */
        public static final String SelectedBorder = "css=[data-sb='%s']";
        public static final String TodayTxt = "css=.Calendar_DateBox_TodayTxt[data-key='%s']";
        public static final String TriangleArrow = "css=.Calendar_DateBox_TriangleArrow[data-key='%s']";
    }

    public static class DayView
    {
        /**
         * Day view mixes keyed cells and icons, which pick one day or event, with keyless detail
         * fields that match by class alone.
         */
        public static final String CalDayCell = "css=.Calendar_DayView_CalDayCell[data-key='%s']";
        public static final String CalNextDateBtn = "css=.Calendar_DayView_CalNextDateBtn";
        public static final String CalPrevDateBtn = "css=.Calendar_DayView_CalPrevDateBtn";
        public static final String CreateEventLnk = "css=.Calendar_DayView_CreateEventLnk[data-key='%s']";
        public static final String DayInfo = "css=.Calendar_DayView_DayInfo";
        public static final String DayNum = "css=.Calendar_DayView_DayNum";
        public static final String DeleteBtn = "css=.Calendar_DayView_DeleteBtn";
        public static final String DetailDescription = "css=.Calendar_DayView_DetailDescription";
        public static final String DetailLocation = "css=.Calendar_DayView_DetailLocation";
        public static final String DetailRemind = "css=.Calendar_DayView_DetailRemind";
        public static final String DetailRepeat = "css=.Calendar_DayView_DetailRepeat";
        public static final String DetailTime = "css=.Calendar_DayView_DetailTime";
        public static final String DetailTitle = "css=.Calendar_DayView_DetailTitle";
        /**
         * EventRow takes no key and so matches every event row of the view, while EventTitle and
         * the icons around it need a key to pick one event.
         */
        public static final String EventRow = "css=.Calendar_DayView_EventRow";
        public static final String EventSquareIco = "css=.Calendar_DayView_EventSquareIco[data-key='%s']";
        public static final String EventTitle = "css=.Calendar_DayView_EventTitle[data-key='%s']";
        public static final String FullEditBtn = "css=.Calendar_DayView_FullEditBtn";
        public static final String RemindIco = "css=.Calendar_DayView_RemindIco[data-key='%s']";
        public static final String RepeatedIco = "css=.Calendar_DayView_RepeatedIco[data-key='%s']";
        public static final String ViewBtn = "css=.Calendar_DayView_ViewBtn";
    }

    public static class EventCreateDlg
    {
        /**
         * Create-dialog fields share names with FullEdit fields but carry different class tokens,
         * so the two sets cannot be swapped.
         */
        public static final String AllDayChk = "css=.Calendar_EventCreateDlg_AllDayChk";
        public static final String CloseBtn = "css=.Calendar_EventCreateDlg_CloseBtn";
        public static final String CreateBtn = "css=.Calendar_EventCreateDlg_CreateBtn";
        public static final String EndDateTxt = "css=.Calendar_EventCreateDlg_EndDateTxt";
        public static final String EndHourTxt = "css=.Calendar_EventCreateDlg_EndHourTxt";
        public static final String EndMinuteTxt = "css=.Calendar_EventCreateDlg_EndMinuteTxt";
        public static final String EventTitleTxt = "css=.Calendar_EventCreateDlg_EventTitleTxt";
        public static final String FullEditBtn = "css=.Calendar_EventCreateDlg_FullEditBtn";
        /**
         * In this dialog the hour and minute dropdowns take a key, whereas FullEdit.HourDdl and
         * FullEdit.MinuteDdl take none, so code shared between the two forms has to put a key only
         * into the dialog's versions.
         */
        public static final String HourDdl = "css=.Calendar_EventCreateDlg_HourDdl[data-key='%s']";
        public static final String MinuteDdl = "css=.Calendar_EventCreateDlg_MinuteDdl[data-key='%s']";
        public static final String Name = "css=.Calendar_EventCreateDlg_Name";
        public static final String RemindChk = "css=.Calendar_EventCreateDlg_RemindChk";
        public static final String RemindTimeDigitTxt = "css=.Calendar_EventCreateDlg_RemindTimeDigitTxt";
        public static final String RemindTimeUnitSelector = "css=.Calendar_EventCreateDlg_RemindTimeUnitSelector";
        public static final String StartDateTxt = "css=.Calendar_EventCreateDlg_StartDateTxt";
        public static final String StartHourTxt = "css=.Calendar_EventCreateDlg_StartHourTxt";
        public static final String StartMinuteTxt = "css=.Calendar_EventCreateDlg_StartMinuteTxt";
    }

    public static class EventShowDlg
    {
        public static final String CloseBtn = "css=.Calendar_EventShowDlg_CloseBtn";
        public static final String DeleteBtn = "css=.Calendar_EventShowDlg_DeleteBtn";
        /**
         * DetailRowMsg takes no key, so it matches every detail row of the dialog at once.
         */
        public static final String DetailRowMsg = "css=.Calendar_EventShowDlg_DetailRowMsg";
        public static final String EventTitle = "css=.Calendar_EventShowDlg_EventTitle";
        public static final String ForwardBtn = "css=.Calendar_EventShowDlg_ForwardBtn";
        public static final String FullEditBtn = "css=.Calendar_EventShowDlg_FullEditBtn";
    }

    public static class EventView
    {
        public static final String AllSelectedChk = "css=.Calendar_EventView_AllSelectedChk";
        public static final String EventDeleteBtn = "css=.Calendar_EventView_EventDeleteBtn";
        public static final String EventSearchBtn = "css=.Calendar_EventView_EventSearchBtn";
        public static final String EventTypeBtn = "css=.Calendar_EventView_EventTypeBtn";
        /**
         * Event-type options are keyed while the button that opens them is not; the key lands
         * inside single quotes and must not contain one.
         */
        public static final String EventTypeDdlLnk = "css=.Calendar_EventView_EventTypeDdlLnk[data-key='%s']";
        public static final String FootMsg = "css=.Calendar_EventView_FootMsg";
        public static final String Name = "css=.Calendar_EventView_Name";
        public static final String NextPageBtn = "css=.Calendar_EventView_NextPageBtn";
        public static final String PageNoDdl = "css=.Calendar_EventView_PageNoDdl";
        public static final String PageNoMsg = "css=.Calendar_EventView_PageNoMsg";
        public static final String PrevPageBtn = "css=.Calendar_EventView_PrevPageBtn";
        public static final String SearchTxt = "css=.Calendar_EventView_SearchTxt";
        public static final String TimeOrderArrowIco = "css=.Calendar_EventView_TimeOrderArrowIco";
        public static final String TimeOrderLnk = "css=.Calendar_EventView_TimeOrderLnk";

        public static class EventTbl
        {
            /**
             * The event table's checkbox, title and name cells take no key and return the cells of
             * all listed events.
             */
            public static final String EventChk = "css=.Calendar_EventView_EventTbl_EventChk";
            public static final String EventTitle = "css=.Calendar_EventView_EventTbl_EventTitle";
            public static final String Name = "css=.Calendar_EventView_EventTbl_Name";
        }
    }

    public static class FullEdit
    {
        /**
         * FullEdit repeats several create-dialog names, such as StartDateTxt and RemindChk, under
         * its own Calendar_FullEdit_ prefix.
         */
        public static final String AddAttenderBtn = "css=.Calendar_FullEdit_AddAttenderBtn";
        public static final String AddAttenderFromAddressbookLnk = "css=.Calendar_FullEdit_AddAttenderFromAddressbookLnk";
        public static final String AddAttenderTxt = "css=.Calendar_FullEdit_AddAttenderTxt";
        public static final String AddMeetingRoomLnk = "css=.Calendar_FullEdit_AddMeetingRoomLnk";
        public static final String AllDayChk = "css=.Calendar_FullEdit_AllDayChk";
        public static final String ArrangeTimeBtn = "css=.Calendar_FullEdit_ArrangeTimeBtn";
        public static final String CancelBtn = "css=.Calendar_FullEdit_CancelBtn";
        public static final String DescriptionTxt = "css=.Calendar_FullEdit_DescriptionTxt";
        public static final String EndDateTxt = "css=.Calendar_FullEdit_EndDateTxt";
        public static final String EndHourTxt = "css=.Calendar_FullEdit_EndHourTxt";
        public static final String EndMinuteTxt = "css=.Calendar_FullEdit_EndMinuteTxt";
        public static final String EventTitleTxt = "css=.Calendar_FullEdit_EventTitleTxt";
        /**
         * Unlike the create dialog's versions, these dropdown locators have no data-key part and
         * match by class alone.
         */
        public static final String HourDdl = "css=.Calendar_FullEdit_HourDdl";
        public static final String LocationBubbleTxt = "css=.Calendar_FullEdit_LocationBubbleTxt";
        public static final String LocationTxt = "css=.Calendar_FullEdit_LocationTxt";
        public static final String MeetingRoomInfoLnk = "css=.Calendar_FullEdit_MeetingRoomInfoLnk";
        public static final String MinuteDdl = "css=.Calendar_FullEdit_MinuteDdl";
        public static final String Name = "css=.Calendar_FullEdit_Name";
        public static final String RemindChk = "css=.Calendar_FullEdit_RemindChk";
        public static final String RemindTimeDigitTxt = "css=.Calendar_FullEdit_RemindTimeDigitTxt";
        public static final String RemindTimeUnitSelector = "css=.Calendar_FullEdit_RemindTimeUnitSelector";
        /**
         * Weekly-repeat options take a key, each option being found through its own data-key
         * value; the repeat selectors around it take none.
         */
        public static final String RepeatPerWeekOpt = "css=.Calendar_FullEdit_RepeatPerWeekOpt[data-key='%s']";
        public static final String RepeatStatusSelector = "css=.Calendar_FullEdit_RepeatStatusSelector";
        public static final String RepeatSummaryMsg = "css=.Calendar_FullEdit_RepeatSummaryMsg";
        public static final String RepeatTimeErrorTxtMsg = "css=.Calendar_FullEdit_RepeatTimeErrorTxtMsg";
        public static final String RepeatTypeSelector = "css=.Calendar_FullEdit_RepeatTypeSelector";
        public static final String RepeatUntilErrorTxtMsg = "css=.Calendar_FullEdit_RepeatUntilErrorTxtMsg";
        public static final String RepeatUntilTxt = "css=.Calendar_FullEdit_RepeatUntilTxt";
        public static final String SaveBtn = "css=.Calendar_FullEdit_SaveBtn";
        public static final String SaveModifyBtn = "css=.Calendar_FullEdit_SaveModifyBtn";
        public static final String StartDateTxt = "css=.Calendar_FullEdit_StartDateTxt";
        public static final String StartHourTxt = "css=.Calendar_FullEdit_StartHourTxt";
        public static final String StartMinuteTxt = "css=.Calendar_FullEdit_StartMinuteTxt";

        public static class ArrangeTimeDiv
        {
            /**
             * The three event-row locators of the arrange-time area each take a key, while the
             * date and time text fields and navigation links take none.
             */
            public static final String AllDayEventRow = "css=.Calendar_FullEdit_ArrangeTimeDiv_AllDayEventRow[data-key='%s']";
            public static final String DateTxt = "css=.Calendar_FullEdit_ArrangeTimeDiv_DateTxt";
            public static final String DayEventRow = "css=.Calendar_FullEdit_ArrangeTimeDiv_DayEventRow[data-key='%s']";
            public static final String DayTimeTxt = "css=.Calendar_FullEdit_ArrangeTimeDiv_DayTimeTxt";
            public static final String DayViewBtn = "css=.Calendar_FullEdit_ArrangeTimeDiv_DayViewBtn";
            public static final String NextDateLnk = "css=.Calendar_FullEdit_ArrangeTimeDiv_NextDateLnk";
            public static final String PrevDateLnk = "css=.Calendar_FullEdit_ArrangeTimeDiv_PrevDateLnk";
            public static final String TodayDateLnk = "css=.Calendar_FullEdit_ArrangeTimeDiv_TodayDateLnk";
            public static final String UserAddrTitleTxt = "css=.Calendar_FullEdit_ArrangeTimeDiv_UserAddrTitleTxt";
            public static final String WeekEventRow = "css=.Calendar_FullEdit_ArrangeTimeDiv_WeekEventRow[data-key='%s']";
            public static final String WeekTimeTxt = "css=.Calendar_FullEdit_ArrangeTimeDiv_WeekTimeTxt";
            public static final String WeekViewBtn = "css=.Calendar_FullEdit_ArrangeTimeDiv_WeekViewBtn";
        }

        public static class AttenderTbl
        {
            public static final String AttenderDelIcoCol = "css=.Calendar_FullEdit_AttenderTbl_AttenderDelIcoCol[data-key='%s']";
            public static final String AttenderNameCol = "css=.Calendar_FullEdit_AttenderTbl_AttenderNameCol";
            public static final String AttenderStatusIcoCol = "xpath=//*[contains(concat(' ',@class,' '),' Calendar_FullEdit_AttenderTbl_AttenderStatusIcoCol ')][contains(@data-key,'%s')]";
            /**
             * EntireRow has no key and matches every attender row.
             */
            public static final String EntireRow = "css=.Calendar_FullEdit_AttenderTbl_EntireRow";
        }
    }

    public static class InvitedEventView
    {
        /**
         * The three response radios and the buttons take no key; each matches by class alone.
         */
        public static final String AcceptRdo = "css=.Calendar_InvitedEventView_AcceptRdo";
        public static final String CancelBtn = "css=.Calendar_InvitedEventView_CancelBtn";
        public static final String ModifyLnk = "css=.Calendar_InvitedEventView_ModifyLnk";
        public static final String RejectRdo = "css=.Calendar_InvitedEventView_RejectRdo";
        public static final String ResponseMsg = "css=.Calendar_InvitedEventView_ResponseMsg";
        public static final String SaveBtn = "css=.Calendar_InvitedEventView_SaveBtn";
        public static final String UncertainRdo = "css=.Calendar_InvitedEventView_UncertainRdo";
    }

    public static class MeetingRoomAddingDlg
    {
        /**
         * Name here, as in other dialogs, is a plain class locator that takes no key.
         */
        public static final String CancelBtn = "css=.Calendar_MeetingRoomAddingDlg_CancelBtn";
        public static final String Name = "css=.Calendar_MeetingRoomAddingDlg_Name";
        public static final String OkBtn = "css=.Calendar_MeetingRoomAddingDlg_OkBtn";

        public static class RoomIndexTbl
        {
            /**
             * The room index table is keyed per room in every column, while RoomTbl below takes no
             * key and returns the cells of all rooms.
             */
            public static final String RoomChkCol = "css=.Calendar_MeetingRoomAddingDlg_RoomIndexTbl_RoomChkCol[data-key='%s']";
            public static final String RoomNameCol = "css=.Calendar_MeetingRoomAddingDlg_RoomIndexTbl_RoomNameCol[data-key='%s']";
            public static final String RoomViewCol = "css=.Calendar_MeetingRoomAddingDlg_RoomIndexTbl_RoomViewCol[data-key='%s']";
        }

        public static class RoomTbl
        {
            public static final String RoomChkCol = "css=.Calendar_MeetingRoomAddingDlg_RoomTbl_RoomChkCol";
            public static final String RoomNameCol = "css=.Calendar_MeetingRoomAddingDlg_RoomTbl_RoomNameCol";
        }
    }

    public static class MeetingRoomInfoDlg
    {
        public static final String DateDdl = "css=.Calendar_MeetingRoomInfoDlg_DateDdl";
        public static final String DateLlb = "css=.Calendar_MeetingRoomInfoDlg_DateLlb";
        public static final String Name = "css=.Calendar_MeetingRoomInfoDlg_Name";
        public static final String NextRoomIco = "css=.Calendar_MeetingRoomInfoDlg_NextRoomIco";
        public static final String OkBtn = "css=.Calendar_MeetingRoomInfoDlg_OkBtn";
        public static final String PreviousRoomIco = "css=.Calendar_MeetingRoomInfoDlg_PreviousRoomIco";
        /**
         * Only the room-choice locator here takes a key; the next and previous icons and the title
         * and occupy labels match by class alone.
         */
        public static final String RoomChooseLlb = "css=.Calendar_MeetingRoomInfoDlg_RoomChooseLlb[data-key='%s']";
        public static final String RoomOccupyLbl = "css=.Calendar_MeetingRoomInfoDlg_RoomOccupyLbl";
        public static final String RoomTitleLbl = "css=.Calendar_MeetingRoomInfoDlg_RoomTitleLbl";
    }

    public static class WeekView
    {
        public static final String DayInfo = "css=.Calendar_WeekView_DayInfo";
        public static final String DayNum = "css=.Calendar_WeekView_DayNum";
        /**
         * WeekEventRow takes a key, unlike DayView.EventRow, which takes none; the week view's day
         * info and number fields match by class alone.
         */
        public static final String WeekEventRow = "css=.Calendar_WeekView_WeekEventRow[data-key='%s']";
    }
}
