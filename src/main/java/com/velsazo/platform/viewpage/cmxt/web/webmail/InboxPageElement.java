/*
 * Holds constants that locate parts of the inbox view: toolbar buttons with their drop-down
 * entries, paging controls, list switches, and nested classes for each kind of mail listing. Class
 * names follow Inbox_Element, or Inbox_Group_Element inside a nested class. Most values are CSS
 * class selectors, and keyed ones narrow the match by data-key. One xpath entry exists because it
 * needs a substring test combined with a class-token test.
 */
package com.velsazo.platform.viewpage.cmxt.web.webmail;

/**
 * Element locators of the Inbox page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class InboxPageElement
{
    public static final String DeleteBtn = "css=.Inbox_DeleteBtn";
    public static final String DialogOKBtn = "css=.Inbox_DialogOKBtn";
    public static final String DialogPromptMsg = "css=.Inbox_DialogPromptMsg";
    public static final String EmptyInboxTxt = "css=.Inbox_EmptyInboxTxt";
    /**
     * Keyed list and menu locators match data-key exactly, so the key must be the element's full
     * data-key value.
     */
    public static final String ListBodyDiv = "css=.Inbox_ListBodyDiv[data-key='%s']";
    public static final String ListTable = "css=.Inbox_ListTable";
    public static final String ListTitleDiv = "css=.Inbox_ListTitleDiv";
    public static final String MailChk = "css=.Inbox_MailChk";
    public static final String MarkBtn = "css=.Inbox_MarkBtn";
    /**
     * Each drop-down button pairs with a keyed DdlLnk entry: MarkBtn with MarkDdlLnk, MoveToBtn
     * with MoveToDdlLnk, and so on. Filling read into MarkDdlLnk gives
     * css=.Inbox_MarkDdlLnk[data-key='read'].
     */
    public static final String MarkDdlLnk = "css=.Inbox_MarkDdlLnk[data-key='%s']";
    public static final String MoreOprBtn = "css=.Inbox_MoreOprBtn";
    public static final String MoreOprDdlLnk = "css=.Inbox_MoreOprDdlLnk[data-key='%s']";
    public static final String MoveToBtn = "css=.Inbox_MoveToBtn";
    public static final String MoveToDdlLnk = "css=.Inbox_MoveToDdlLnk[data-key='%s']";
    public static final String OrderBtn = "css=.Inbox_OrderBtn";
    public static final String OrderDdlLnk = "css=.Inbox_OrderDdlLnk[data-key='%s']";
    public static final String PageDownBtn = "css=.Inbox_PageDownBtn";
    public static final String PageNoBtn = "css=.Inbox_PageNoBtn";
    public static final String PageNoDdl = "css=.Inbox_PageNoDdl";
    public static final String PageUpBtn = "css=.Inbox_PageUpBtn";
    public static final String SelectAllBtn = "css=.Inbox_SelectAllBtn";
    public static final String SessionSwitchIco = "css=.Inbox_SessionSwitchIco";
    public static final String SettingBtn = "css=.Inbox_SettingBtn";
    public static final String SettingDdlLnk = "css=.Inbox_SettingDdlLnk[data-key='%s']";
    public static final String SummarySwitchIco = "css=.Inbox_SummarySwitchIco";
    public static final String TotalsInfoMsg = "css=.Inbox_TotalsInfoMsg";
    public static final String ViewBtn = "css=.Inbox_ViewBtn";
    public static final String ViewDdlLnk = "css=.Inbox_ViewDdlLnk[data-key='%s']";

    /**
     * Several nested tables define a subject locator that differs only in its class segment, so
     * which one finds an element depends on which listing's classes the page is rendering.
     */
    public static class InboxIndexMailTbl
    {
        public static final String subject = "css=.Inbox_InboxIndexMailTbl_subject[data-key='%s']";
    }

    public static class IndexMailTbl
    {
        public static final String subject = "css=.Inbox_IndexMailTbl_subject[data-key='%s']";
    }

    public static class MailTbl
    {
        public static final String attach = "css=.Inbox_MailTbl_attach[data-key='%s']";
        public static final String check = "css=.Inbox_MailTbl_check[data-key='%s']";
        public static final String flag = "css=.Inbox_MailTbl_flag[data-key='%s']";
        public static final String from = "css=.Inbox_MailTbl_from[data-key='%s']";
        /**
         * name takes no key, so it matches the name cell of every row in the mail table.
         */
        public static final String name = "css=.Inbox_MailTbl_name";
        public static final String normalIco = "css=.Inbox_MailTbl_normalIco[data-key='%s']";
        public static final String priorityIco = "css=.Inbox_MailTbl_priorityIco[data-key='%s']";
        /**
         * Unlike its neighbours, this selector uses *=, a substring match on data-key. The key
         * Report finds subjects keyed Weekly Report and Report Q3 alike, so one key can match
         * several rows.
         */
        public static final String subject = "css=.Inbox_MailTbl_subject[data-key*='%s']";
        public static final String time = "css=.Inbox_MailTbl_time[data-key='%s']";
    }

    public static class SearchRSTbl
    {
        public static final String subject = "css=.Inbox_SearchRSTbl_subject[data-key='%s']";
    }

    public static class SimpleMailTbl
    {
        public static final String normalIco = "css=.Inbox_SimpleMailTbl_normalIco[data-key='%s']";
        public static final String subject = "css=.Inbox_SimpleMailTbl_subject[data-key='%s']";
    }

    public static class WholeMailTbl
    {
        public static final String subject = "css=.Inbox_WholeMailTbl_subject";
    }

    public static class WholeSearchRSTbl
    {
        public static final String flag = "css=.Inbox_WholeSearchRSTbl_flag";
        public static final String folder = "css=.Inbox_WholeSearchRSTbl_folder";
        public static final String subject = "xpath=//*[contains(concat(' ',@class,' '),' Inbox_WholeSearchRSTbl_subject ')][contains(@data-key,'%s')]";
    }
}
