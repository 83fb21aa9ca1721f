/*
 * Holds attachment page locators as constants read by name: top-level fields address page-wide
 * buttons and the search box, and nested classes group the file table, the thumbnail view, the
 * save-to-disk panel and the table header, each class token carrying its group's name.
 */
package com.velsazo.platform.viewpage.cmxt.web.webmail;

/**
 * Element locators of the Attachment page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class AttachmentPageElement
{
    public static final String DetailViewBtn = "css=.Attachment_DetailViewBtn";
    public static final String DownloadBtn = "css=.Attachment_DownloadBtn";
    public static final String PageDownBtn = "css=.Attachment_PageDownBtn";
    public static final String PageUpBtn = "css=.Attachment_PageUpBtn";
    public static final String SaveToDiskBtn = "css=.Attachment_SaveToDiskBtn";
    public static final String SearchBtn = "css=.Attachment_SearchBtn";
    public static final String SearchTxt = "css=.Attachment_SearchTxt";
    public static final String SendMailBtn = "css=.Attachment_SendMailBtn";
    public static final String SimpleViewBtn = "css=.Attachment_SimpleViewBtn";

    public static class FileTable
    {
        /**
         * Every FileTable locator takes a key, so one key value reaches the row, checkbox, name
         * and links of a single file; with key a1, RowEle becomes
         * css=.Attachment_FileTable_RowEle[data-key='a1'].
         */
        public static final String Checkbox = "css=.Attachment_FileTable_Checkbox[data-key='%s']";
        public static final String DownloadIcoLnk = "css=.Attachment_FileTable_DownloadIcoLnk[data-key='%s']";
        public static final String FileName = "css=.Attachment_FileTable_FileName[data-key='%s']";
        public static final String MoreLnk = "css=.Attachment_FileTable_MoreLnk[data-key='%s']";
        public static final String RowEle = "css=.Attachment_FileTable_RowEle[data-key='%s']";
        public static final String SaveToDiskIcoLnk = "css=.Attachment_FileTable_SaveToDiskIcoLnk[data-key='%s']";
        public static final String SendMailIcoLnk = "css=.Attachment_FileTable_SendMailIcoLnk[data-key='%s']";
    }

    public static class FileThumbView
    {
        /**
         * This name cell has its own class token, distinct from FileTable.FileName, so a key only
         * finds the file through the locator of the view it is searched in.
         */
        public static final String FileName = "css=.Attachment_FileThumbView_FileName[data-key='%s']";
    }

    public static class SaveToDiskPanel
    {
        public static final String DirectoryOpt = "css=.Attachment_SaveToDiskPanel_DirectoryOpt[data-key='%s']";
        public static final String OKBtn = "css=.Attachment_SaveToDiskPanel_OKBtn";
    }

    public static class TableTitle
    {
        /**
         * Header locators take no key and each matches by class alone.
         */
        public static final String AllSelectedCheckbox = "css=.Attachment_TableTitle_AllSelectedCheckbox";
        public static final String ArrowDownIco = "css=.Attachment_TableTitle_ArrowDownIco";
        public static final String ArrowUpIco = "css=.Attachment_TableTitle_ArrowUpIco";
        public static final String FileSize = "css=.Attachment_TableTitle_FileSize";
        public static final String Time = "css=.Attachment_TableTitle_Time";
    }
}
