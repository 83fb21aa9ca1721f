/*
 * Holds the locator strings used to find elements on the SelfInquiry page: five links at top level
 * and, in one nested class per record kind, the columns of that kind's record table. Each value is
 * a CSS class selector. Its class name is the page name followed by the nested-class path and the
 * field name, joined by underscores, so DeleteRecord.RecordTbl.SenderCol maps to
 * SelfInquiry_DeleteRecord_RecordTbl_SenderCol. The page markup must carry exactly these class
 * names for a lookup to find anything.
 */
package com.velsazo.platform.viewpage.cmxt.web.webmail;

/**
 * Element locators of the SelfInquiry page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class SelfInquiryPageElement
{
    public static final String DeleteMailInquiryLnk = "css=.SelfInquiry_DeleteMailInquiryLnk";
    public static final String LoginInquiryLnk = "css=.SelfInquiry_LoginInquiryLnk";
    public static final String ReceiveMailInquiryLnk = "css=.SelfInquiry_ReceiveMailInquiryLnk";
    public static final String SendMailInquiryLnk = "css=.SelfInquiry_SendMailInquiryLnk";
    public static final String TransFilesDownloadInquiryLnk = "css=.SelfInquiry_TransFilesDownloadInquiryLnk";

    public static class DeleteRecord
    {

        public static class RecordTbl
        {
            /**
             * Unlike SubjectCol beside it, SenderCol takes no key, so it matches every sender cell
             * in the delete record table rather than the single row a key would pick.
             */
            public static final String SenderCol = "css=.SelfInquiry_DeleteRecord_RecordTbl_SenderCol";
            /**
             * The key sits in quotes and is compared exactly: with key 42 this becomes
             * .SelfInquiry_DeleteRecord_RecordTbl_SubjectCol[data-key='42'], which matches a cell
             * keyed 42 but not one keyed 420.
             */
            public static final String SubjectCol = "css=.SelfInquiry_DeleteRecord_RecordTbl_SubjectCol[data-key='%s']";
        }
    }

    public static class DownloadRecord
    {

        public static class RecordTbl
        {
            public static final String DownloadUserCol = "css=.SelfInquiry_DownloadRecord_RecordTbl_DownloadUserCol[data-key='%s']";
            public static final String FileNameCol = "css=.SelfInquiry_DownloadRecord_RecordTbl_FileNameCol[data-key='%s']";
        }
    }

    public static class LoginRecord
    {

        public static class RecordTbl
        {
            /**
             * Both login record columns take no key, so each selector matches that column's cells
             * in every row of the table.
             */
            public static final String IpCol = "css=.SelfInquiry_LoginRecord_RecordTbl_IpCol";
            public static final String TimeCol = "css=.SelfInquiry_LoginRecord_RecordTbl_TimeCol";
        }
    }

    public static class ReceiveRecord
    {

        public static class RecordTbl
        {
            public static final String SenderCol = "css=.SelfInquiry_ReceiveRecord_RecordTbl_SenderCol[data-key='%s']";
            public static final String SubjectCol = "css=.SelfInquiry_ReceiveRecord_RecordTbl_SubjectCol[data-key='%s']";
        }
    }

    public static class SendRecord
    {

        public static class RecordTbl
        {
            public static final String ReceiverCol = "css=.SelfInquiry_SendRecord_RecordTbl_ReceiverCol[data-key='%s']";
            public static final String SubjectCol = "css=.SelfInquiry_SendRecord_RecordTbl_SubjectCol[data-key='%s']";
        }
    }
}
