/*
 * Locator strings for the delivery log page, laid out like the failure log's: an export button,
 * query fields in QueryItem, and a keyed subject cell in QueryResultTab. Each class starts with
 * "DeliverLog_", then the group name when there is one.
 */
package com.velsazo.platform.viewpage.cmxt.web.webadmin.ops;

/**
 * Element locators of the DeliverLog page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class DeliverLogPageElement
{
    public static final String ExportBtn = "css=.DeliverLog_ExportBtn";

    public static class QueryItem
    {
        public static final String ConfirmBtn = "css=.DeliverLog_QueryItem_ConfirmBtn";
        public static final String EndHourSel = "css=.DeliverLog_QueryItem_EndHourSel";
        public static final String EndMinSel = "css=.DeliverLog_QueryItem_EndMinSel";
        public static final String LastOneDayRdo = "css=.DeliverLog_QueryItem_LastOneDayRdo";
        /**
         * The widest range radio on this form is one week, where the failure log's QueryItem
         * offers one month instead.
         */
        public static final String LastOneWeekRdo = "css=.DeliverLog_QueryItem_LastOneWeekRdo";
        public static final String LastThreeDayRdo = "css=.DeliverLog_QueryItem_LastThreeDayRdo";
        public static final String MailFromTxt = "css=.DeliverLog_QueryItem_MailFromTxt";
        public static final String MailSubjectTxt = "css=.DeliverLog_QueryItem_MailSubjectTxt";
        public static final String StartHourSel = "css=.DeliverLog_QueryItem_StartHourSel";
        public static final String StartMinSel = "css=.DeliverLog_QueryItem_StartMinSel";
    }

    public static class QueryResultTab
    {
        /**
         * The key replaces "%s" in the data-key attribute test, so only a subject cell whose
         * data-key equals the key exactly is matched.
         */
        public static final String MailSubjectCol = "css=.DeliverLog_QueryResultTab_MailSubjectCol[data-key='%s']";
    }
}
