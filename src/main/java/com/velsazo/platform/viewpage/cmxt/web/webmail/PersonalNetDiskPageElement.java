/*
 * Holds constants that locate controls of the personal net disk view: toolbar, dialogs, search
 * results, paging, sharing, and the file and folder rows. Every value is a CSS class selector
 * prefixed PersonalNetDisk_, and nested classes add a segment for their group. Keyed entries take
 * a data-key through %s. Two entries add a checked-state pseudo-class, so the state of the
 * checkbox itself decides whether it matches.
 */
package com.velsazo.platform.viewpage.cmxt.web.webmail;

/**
 * Element locators of the PersonalNetDisk page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class PersonalNetDiskPageElement
{
    /**
     * AllCheckChk and TableTitle.AllSelectedCheckbox are different classes, so each locates a
     * different element.
     */
    public static final String AllCheckChk = "css=.PersonalNetDisk_AllCheckChk";
    public static final String BigFileUploadButton = "css=.PersonalNetDisk_BigFileUploadButton";
    public static final String CancelBtn = "css=.PersonalNetDisk_CancelBtn";
    public static final String CancelShareBtn = "css=.PersonalNetDisk_CancelShareBtn";
    public static final String CapacityText = "css=.PersonalNetDisk_CapacityText";
    public static final String CloseBtn = "css=.PersonalNetDisk_CloseBtn";
    public static final String CreateShareLink = "css=.PersonalNetDisk_CreateShareLink";
    public static final String DeleteBtn = "css=.PersonalNetDisk_DeleteBtn";
    public static final String DetailViewBtn = "css=.PersonalNetDisk_DetailViewBtn";
    public static final String DialogOkBtn = "css=.PersonalNetDisk_DialogOkBtn";
    public static final String DialogPromptMsg = "css=.PersonalNetDisk_DialogPromptMsg";
    public static final String DialogTextEdit = "css=.PersonalNetDisk_DialogTextEdit";
    public static final String DownloadBtn = "css=.PersonalNetDisk_DownloadBtn";
    public static final String FileNumText = "css=.PersonalNetDisk_FileNumText";
    public static final String GoUpBtn = "css=.PersonalNetDisk_GoUpBtn";
    public static final String ModuleTitle = "css=.PersonalNetDisk_ModuleTitle";
    public static final String MoreBtn = "css=.PersonalNetDisk_MoreBtn";
    /**
     * MoreDdlLnk and MoveToDdlLnk take an entry's data-key; filling Photos into MoveToDdlLnk gives
     * css=.PersonalNetDisk_MoveToDdlLnk[data-key='Photos'].
     */
    public static final String MoreDdlLnk = "css=.PersonalNetDisk_MoreDdlLnk[data-key='%s']";
    public static final String MoveToDdlLnk = "css=.PersonalNetDisk_MoveToDdlLnk[data-key='%s']";
    public static final String OKIcon = "css=.PersonalNetDisk_OKIcon";
    public static final String OkBtn = "css=.PersonalNetDisk_OkBtn";
    public static final String PageDownBtn = "css=.PersonalNetDisk_PageDownBtn";
    public static final String PageUpBtn = "css=.PersonalNetDisk_PageUpBtn";
    public static final String QuickSearchBtn = "css=.PersonalNetDisk_QuickSearchBtn";
    public static final String QuickSearchText = "css=.PersonalNetDisk_QuickSearchText";
    /**
     * Unlike a keyless row locator, RowElement takes the row's data-key and matches only the row
     * whose key equals it.
     */
    public static final String RowElement = "css=.PersonalNetDisk_RowElement[data-key='%s']";
    /**
     * Search results have their own delete, download and go-back classes, separate from the
     * toolbar's DeleteBtn and DownloadBtn.
     */
    public static final String SearchResDeleteBtn = "css=.PersonalNetDisk_SearchResDeleteBtn";
    public static final String SearchResDownloadBtn = "css=.PersonalNetDisk_SearchResDownloadBtn";
    public static final String SearchResGoBackBtn = "css=.PersonalNetDisk_SearchResGoBackBtn";
    /**
     * :checked limits matches to checkboxes that are currently ticked, so counting matches gives
     * how many elements of this class are selected.
     */
    public static final String SelectedCheckbox = "css=.PersonalNetDisk_SelectedCheckbox:checked";
    public static final String ShareAddress = "css=.PersonalNetDisk_ShareAddress";
    public static final String ShareDialogTitle = "css=.PersonalNetDisk_ShareDialogTitle";
    public static final String ShareVerifyCode = "css=.PersonalNetDisk_ShareVerifyCode";
    public static final String ThumbnailViewBtn = "css=.PersonalNetDisk_ThumbnailViewBtn";
    /**
     * :not(:checked) matches only unticked elements of this class. It is a different class from
     * SelectedCheckbox, so the two counts describe different element sets.
     */
    public static final String UnselectedCheckbox = "css=.PersonalNetDisk_UnselectedCheckbox:not(:checked)";
    public static final String UploadBtn = "css=.PersonalNetDisk_UploadBtn";

    /**
     * File and Folder declare similar members under different class segments, so a key filled into
     * File.checkbox never tests the Folder_checkbox class.
     */
    public static class File
    {
        public static final String checkbox = "css=.PersonalNetDisk_File_checkbox[data-key='%s']";
        public static final String downloadLink = "css=.PersonalNetDisk_File_downloadLink[data-key='%s']";
        public static final String fileSize = "css=.PersonalNetDisk_File_fileSize[data-key='%s']";
        public static final String nameLink = "css=.PersonalNetDisk_File_nameLink[data-key='%s']";
        public static final String renameLink = "css=.PersonalNetDisk_File_renameLink[data-key='%s']";
        public static final String sendMailLink = "css=.PersonalNetDisk_File_sendMailLink[data-key='%s']";
        public static final String shareLink = "css=.PersonalNetDisk_File_shareLink[data-key='%s']";
        public static final String thumbnailFileLink = "css=.PersonalNetDisk_File_thumbnailFileLink[data-key='%s']";
    }

    public static class Folder
    {
        public static final String checkbox = "css=.PersonalNetDisk_Folder_checkbox[data-key='%s']";
        public static final String downloadLink = "css=.PersonalNetDisk_Folder_downloadLink[data-key='%s']";
        public static final String nameLink = "css=.PersonalNetDisk_Folder_nameLink[data-key='%s']";
        public static final String reNameLink = "css=.PersonalNetDisk_Folder_reNameLink[data-key='%s']";
        public static final String shareLink = "css=.PersonalNetDisk_Folder_shareLink[data-key='%s']";
        /**
         * sharingSetting and uploadLink are declared only under Folder; File has no equivalents.
         */
        public static final String sharingSetting = "css=.PersonalNetDisk_Folder_sharingSetting[data-key='%s']";
        public static final String uploadLink = "css=.PersonalNetDisk_Folder_uploadLink[data-key='%s']";
    }

    /**
     * The module links carry the ModuleLnk segment and take no key; each matches every element of
     * its class.
     */
    public static class ModuleLnk
    {
        public static final String AttachFilesLnk = "css=.PersonalNetDisk_ModuleLnk_AttachFilesLnk";
        public static final String EnterpriseDiskLnk = "css=.PersonalNetDisk_ModuleLnk_EnterpriseDiskLnk";
        public static final String PersonalDiskLnk = "css=.PersonalNetDisk_ModuleLnk_PersonalDiskLnk";
        public static final String TransferStationLnk = "css=.PersonalNetDisk_ModuleLnk_TransferStationLnk";
    }

    /**
     * The share settings controls are fixed, and AssignUserTxt and ConfirmBtn are separate classes
     * from the page's own OkBtn and DialogOkBtn.
     */
    public static class ShareSet
    {
        public static final String AssignUserChk = "css=.PersonalNetDisk_ShareSet_AssignUserChk";
        public static final String AssignUserTxt = "css=.PersonalNetDisk_ShareSet_AssignUserTxt";
        public static final String ConfirmBtn = "css=.PersonalNetDisk_ShareSet_ConfirmBtn";
    }

    /**
     * The table title locators take no key; ArrowUpIco and ArrowDownIco are separate classes, so
     * each matches only the arrow it names.
     */
    public static class TableTitle
    {
        public static final String AllSelectedCheckbox = "css=.PersonalNetDisk_TableTitle_AllSelectedCheckbox";
        public static final String ArrowDownIco = "css=.PersonalNetDisk_TableTitle_ArrowDownIco";
        public static final String ArrowUpIco = "css=.PersonalNetDisk_TableTitle_ArrowUpIco";
        public static final String FileName = "css=.PersonalNetDisk_TableTitle_FileName";
        public static final String FileSize = "css=.PersonalNetDisk_TableTitle_FileSize";
        public static final String UploadDate = "css=.PersonalNetDisk_TableTitle_UploadDate";
    }
}
