/*
 * Locator strings for the delivery-failure log page: an export button, the query form's fields in
 * QueryItem, and, in QueryResultTab, a per-row subject cell chosen by key. All are CSS class
 * selectors built from "DeliverFailLog_", the group name when there is one, and the element name.
 */
package com.velsazo.platform.viewpage.cmxt.web.webadmin.ops;

/**
 * Element locators of the DeliverFailLog page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class DeliverFailLogPageElement
{
    public static final String ExportBtn = "css=.DeliverFailLog_ExportBtn";

    public static class QueryItem
    {
        public static final String ConfirmBtn = "css=.DeliverFailLog_QueryItem_ConfirmBtn";
        public static final String EndHourSel = "css=.DeliverFailLog_QueryItem_EndHourSel";
        public static final String EndMinSel = "css=.DeliverFailLog_QueryItem_EndMinSel";
        public static final String LastOneDayRdo = "css=.DeliverFailLog_QueryItem_LastOneDayRdo";
        public static final String LastOneMonthRdo = "css=.DeliverFailLog_QueryItem_LastOneMonthRdo";
        public static final String LastThreeDayRdo = "css=.DeliverFailLog_QueryItem_LastThreeDayRdo";
        public static final String MailFromTxt = "css=.DeliverFailLog_QueryItem_MailFromTxt";
        public static final String MailSubjectTxt = "css=.DeliverFailLog_QueryItem_MailSubjectTxt";
        public static final String StartHourSel = "css=.DeliverFailLog_QueryItem_StartHourSel";
        public static final String StartMinSel = "css=.DeliverFailLog_QueryItem_StartMinSel";
    }

    public static class QueryResultTab
    {
        /**
         * The search key replaces "%s" inside single quotes, so a key of 42 yields
         * "[data-key='42']". A key that itself holds a single quote would end the quoted value
         * early.
         */
        public static final String MailSubjectCol = "css=.DeliverFailLog_QueryResultTab_MailSubjectCol[data-key='%s']";
    }
}
