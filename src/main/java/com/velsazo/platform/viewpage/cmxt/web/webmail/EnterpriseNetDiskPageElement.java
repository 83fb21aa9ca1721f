/*
 * Holds string constants that locate controls of the enterprise net disk view. They are grouped
 * into the top-level toolbar and dialog, plus static nested classes for the panels and tables
 * inside it. Each value is a CSS class selector whose class name joins the page prefix, each
 * enclosing nested class name and the element name with underscores, so FileTable.Checkbox maps to
 * class EnterpriseNetDisk_FileTable_Checkbox. The classes hold no state and no logic: a caller
 * reads a constant and, if it contains %s, fills in a key before locating the element.
 */
package com.velsazo.platform.viewpage.cmxt.web.webmail;

/**
 * Element locators of the EnterpriseNetDisk page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class EnterpriseNetDiskPageElement
{
    /**
     * A locator without %s is complete as written and matches every element that carries its
     * class, so it singles out one control only while the page renders that class once.
     */
    public static final String BigFileUploadButton = "css=.EnterpriseNetDisk_BigFileUploadButton";
    public static final String CreateFolderBtn = "css=.EnterpriseNetDisk_CreateFolderBtn";
    public static final String DeleteBtn = "css=.EnterpriseNetDisk_DeleteBtn";
    public static final String DetatilViewBtn = "css=.EnterpriseNetDisk_DetatilViewBtn";
    public static final String DialogCancelBtn = "css=.EnterpriseNetDisk_DialogCancelBtn";
    public static final String DialogOkBtn = "css=.EnterpriseNetDisk_DialogOkBtn";
    public static final String DialogPromptMsg = "css=.EnterpriseNetDisk_DialogPromptMsg";
    public static final String DialogTextEdit = "css=.EnterpriseNetDisk_DialogTextEdit";
    public static final String DownloadBtn = "css=.EnterpriseNetDisk_DownloadBtn";
    public static final String GoBackBtn = "css=.EnterpriseNetDisk_GoBackBtn";
    public static final String GoUpBtn = "css=.EnterpriseNetDisk_GoUpBtn";
    public static final String MoreBtn = "css=.EnterpriseNetDisk_MoreBtn";
    public static final String MoveToBtn = "css=.EnterpriseNetDisk_MoveToBtn";
    /**
     * The key goes inside single quotes and must equal the option's data-key exactly: filling in
     * Archive gives css=.EnterpriseNetDisk_MoveToDdlOpt[data-key='Archive'], and a key with no
     * matching option finds nothing.
     */
    public static final String MoveToDdlOpt = "css=.EnterpriseNetDisk_MoveToDdlOpt[data-key='%s']";
    public static final String PathInfoMsg = "css=.EnterpriseNetDisk_PathInfoMsg";
    public static final String SearchBtn = "css=.EnterpriseNetDisk_SearchBtn";
    public static final String SearchTxt = "css=.EnterpriseNetDisk_SearchTxt";
    public static final String SimpleViewBtn = "css=.EnterpriseNetDisk_SimpleViewBtn";
    public static final String UploadBtn = "css=.EnterpriseNetDisk_UploadBtn";

    /**
     * Dialog controls reuse short names such as OkBtn and SearchBtn; the AddrBookDlg segment in
     * each class name keeps them apart from the top-level SearchBtn and from the other panels'
     * OkBtn.
     */
    public static class AddrBookDlg
    {
        public static final String OkBtn = "css=.EnterpriseNetDisk_AddrBookDlg_OkBtn";
        public static final String OrgAddrBookLnk = "css=.EnterpriseNetDisk_AddrBookDlg_OrgAddrBookLnk";
        public static final String SearchBtn = "css=.EnterpriseNetDisk_AddrBookDlg_SearchBtn";
        public static final String SearchTxt = "css=.EnterpriseNetDisk_AddrBookDlg_SearchTxt";

        /**
         * AddrBookTbl declares no constants of its own; it only adds the AddrBookTbl segment to
         * the class names of the ContactTbl locators nested in it.
         */
        public static class AddrBookTbl
        {

            public static class ContactTbl
            {
                /**
                 * The contact column locators take no key, so each matches that column's cells in
                 * every contact row rather than in one contact.
                 */
                public static final String ContactChkCol = "css=.EnterpriseNetDisk_AddrBookDlg_AddrBookTbl_ContactTbl_ContactChkCol";
                public static final String ContactNameCol = "css=.EnterpriseNetDisk_AddrBookDlg_AddrBookTbl_ContactTbl_ContactNameCol";
            }
        }
    }

    /**
     * Row actions here take the row's data-key, so one locator plus one key reaches one file;
     * filling the same key into Checkbox and DeleteLnk points at the same row only when the page
     * gives both elements that data-key.
     */
    public static class FileTable
    {
        public static final String AccessAuthorityLnk = "css=.EnterpriseNetDisk_FileTable_AccessAuthorityLnk[data-key='%s']";
        public static final String Checkbox = "css=.EnterpriseNetDisk_FileTable_Checkbox[data-key='%s']";
        public static final String DeleteLnk = "css=.EnterpriseNetDisk_FileTable_DeleteLnk[data-key='%s']";
        public static final String DownloadLnk = "css=.EnterpriseNetDisk_FileTable_DownloadLnk[data-key='%s']";
        public static final String FileName = "css=.EnterpriseNetDisk_FileTable_FileName[data-key='%s']";
        public static final String RenameLnk = "css=.EnterpriseNetDisk_FileTable_RenameLnk[data-key='%s']";
        /**
         * RowEle is the only FileTable locator without a key; it matches all rows, so the number
         * of matches equals the number of rows shown.
         */
        public static final String RowEle = "css=.EnterpriseNetDisk_FileTable_RowEle";
        public static final String SendMailLnk = "css=.EnterpriseNetDisk_FileTable_SendMailLnk[data-key='%s']";
        public static final String SetManagerLnk = "css=.EnterpriseNetDisk_FileTable_SetManagerLnk[data-key='%s']";
        public static final String UploadLnk = "css=.EnterpriseNetDisk_FileTable_UploadLnk[data-key='%s']";
    }

    public static class FileThumbnail
    {
        /**
         * FileTable also declares a FileName, but with a different class segment, so the two
         * selectors test different class names even when given the same key.
         */
        public static final String FileName = "css=.EnterpriseNetDisk_FileThumbnail_FileName[data-key='%s']";
        public static final String IconLnk = "css=.EnterpriseNetDisk_FileThumbnail_IconLnk[data-key='%s']";
    }

    public static class FolderAccess
    {
        public static final String AddFromAddrbookBtn = "css=.EnterpriseNetDisk_FolderAccess_AddFromAddrbookBtn";
        public static final String AddToListBtn = "css=.EnterpriseNetDisk_FolderAccess_AddToListBtn";
        public static final String GoBackBtn = "css=.EnterpriseNetDisk_FolderAccess_GoBackBtn";
        public static final String OkBtn = "css=.EnterpriseNetDisk_FolderAccess_OkBtn";
        public static final String UpAndDownloadRdo = "css=.EnterpriseNetDisk_FolderAccess_UpAndDownloadRdo";
        public static final String UserTxt = "css=.EnterpriseNetDisk_FolderAccess_UserTxt";

        public static class UserTable
        {
            /**
             * UserName and AccessMsg take the same kind of key, so one key reads both the name and
             * the access text of a single user row when the page keys both elements with it.
             */
            public static final String AccessMsg = "css=.EnterpriseNetDisk_FolderAccess_UserTable_AccessMsg[data-key='%s']";
            public static final String UserName = "css=.EnterpriseNetDisk_FolderAccess_UserTable_UserName[data-key='%s']";
        }
    }

    public static class FolderManager
    {
        public static final String AddBtn = "css=.EnterpriseNetDisk_FolderManager_AddBtn";
        public static final String OkBtn = "css=.EnterpriseNetDisk_FolderManager_OkBtn";
        public static final String UserTxt = "css=.EnterpriseNetDisk_FolderManager_UserTxt";

        public static class UserTable
        {
            public static final String UserAddr = "css=.EnterpriseNetDisk_FolderManager_UserTable_UserAddr[data-key='%s']";
        }
    }

    public static class InfoPanel
    {
        public static final String InfoMsg = "css=.EnterpriseNetDisk_InfoPanel_InfoMsg";
    }

    public static class TableHead
    {
        /**
         * One select-all checkbox in the table head, separate from the keyed per-row
         * FileTable.Checkbox.
         */
        public static final String AllSelectedCheckbox = "css=.EnterpriseNetDisk_TableHead_AllSelectedCheckbox";
    }
}
