/*
 * Collects the locators used to drive the TransferStation page. Top-level constants cover its
 * buttons, dialog parts, paging controls, download record columns and messages. A fileTbl class
 * gives each column of the file table its own nested class holding one keyed constant. All values
 * are CSS class selectors: those with [data-key='%s'] are templates filled with a key so that one
 * row's element is picked out of many, and the rest match every element of their class. Constant
 * names and the class names in the page markup have to stay in step.
 */
package com.velsazo.platform.viewpage.cmxt.web.webmail;

/**
 * Element locators of the TransferStation page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class TransferStationPageElement
{
    public static final String CapacityTableHeadLbl = "css=.TransferStation_CapacityTableHeadLbl";
    public static final String CapacityTxtMsg = "css=.TransferStation_CapacityTxtMsg";
    public static final String DeleteBtn = "css=.TransferStation_DeleteBtn";
    /**
     * DeleteBtn takes no key while DeleteLnk needs one. The same split holds for DownloadRecordBtn
     * and DownloadLnk, RenewalBtn and RenewalLnk, and SendMailBtn and SendMailLnk, so the link
     * forms must always be filled with a key.
     */
    public static final String DeleteLnk = "css=.TransferStation_DeleteLnk[data-key='%s']";
    public static final String DialogCancelBtn = "css=.TransferStation_DialogCancelBtn";
    public static final String DialogInput = "css=.TransferStation_DialogInput";
    public static final String DialogMsgTxtMsg = "css=.TransferStation_DialogMsgTxtMsg";
    public static final String DialogOKBtn = "css=.TransferStation_DialogOKBtn";
    public static final String DialogSaveBtn = "css=.TransferStation_DialogSaveBtn";
    public static final String DialogTitleTxtMsg = "css=.TransferStation_DialogTitleTxtMsg";
    /**
     * Every Download* column locator takes a key. Filling them all with the same value selects,
     * for each column class, the cell whose data-key equals it.
     */
    public static final String DownloadFileNameCol = "css=.TransferStation_DownloadFileNameCol[data-key='%s']";
    public static final String DownloadFileSizeCol = "css=.TransferStation_DownloadFileSizeCol[data-key='%s']";
    public static final String DownloadIPCol = "css=.TransferStation_DownloadIPCol[data-key='%s']";
    public static final String DownloadLnk = "css=.TransferStation_DownloadLnk[data-key='%s']";
    public static final String DownloadRecordBtn = "css=.TransferStation_DownloadRecordBtn";
    public static final String DownloadTimeCol = "css=.TransferStation_DownloadTimeCol[data-key='%s']";
    public static final String DownloadUserCol = "css=.TransferStation_DownloadUserCol[data-key='%s']";
    public static final String FileChooseBtn = "css=.TransferStation_FileChooseBtn";
    public static final String FileCountTxtMsg = "css=.TransferStation_FileCountTxtMsg";
    public static final String FileNameByNameCol = "css=.TransferStation_FileNameByNameCol[data-key='%s']";
    public static final String FileNameTableHeadLbl = "css=.TransferStation_FileNameTableHeadLbl";
    /**
     * The transfer status message is keyed, unlike FileCountTxtMsg and CapacityTxtMsg, so a status
     * is read for one file at a time.
     */
    public static final String FileTransferStatusTxtMsg = "css=.TransferStation_FileTransferStatusTxtMsg[data-key='%s']";
    public static final String FirstPageDdlOpt = "css=.TransferStation_FirstPageDdlOpt";
    public static final String InfoPanelCloseBtn = "css=.TransferStation_InfoPanelCloseBtn";
    public static final String InfoPanelTxtMsg = "css=.TransferStation_InfoPanelTxtMsg";
    /**
     * FirstPageDdlOpt takes no key, but LastPageDdlOpt needs one. A caller must supply a key for
     * the last-page option and has none to give for the first.
     */
    public static final String LastPageDdlOpt = "css=.TransferStation_LastPageDdlOpt[data-key='%s']";
    public static final String NextPageBtn = "css=.TransferStation_NextPageBtn";
    public static final String PageMenuDdl = "css=.TransferStation_PageMenuDdl";
    public static final String PrevPageBtn = "css=.TransferStation_PrevPageBtn";
    public static final String RemainCapacityTxtMsg = "css=.TransferStation_RemainCapacityTxtMsg";
    public static final String RenameLnk = "css=.TransferStation_RenameLnk[data-key='%s']";
    public static final String RenewalBtn = "css=.TransferStation_RenewalBtn";
    public static final String RenewalLnk = "css=.TransferStation_RenewalLnk[data-key='%s']";
    /**
     * SelectAllChk, SelectedChk and UnselectedChk are three distinct class tokens, none keyed, so
     * each selects only elements carrying that exact class.
     */
    public static final String SelectAllChk = "css=.TransferStation_SelectAllChk";
    public static final String SelectedChk = "css=.TransferStation_SelectedChk";
    public static final String SendMailBtn = "css=.TransferStation_SendMailBtn";
    public static final String SendMailLnk = "css=.TransferStation_SendMailLnk[data-key='%s']";
    public static final String SystemDialog = "css=.TransferStation_SystemDialog";
    public static final String TransDialogOKBtn = "css=.TransferStation_TransDialogOKBtn";
    public static final String UnselectedChk = "css=.TransferStation_UnselectedChk";
    public static final String UploadBtn = "css=.TransferStation_UploadBtn";

    /**
     * fileTbl and its column classes keep their lower-case names, and each path maps straight onto
     * a class token: fileTbl.capacityCol.capacity becomes
     * .TransferStation_fileTbl_capacityCol_capacity.
     */
    public static class fileTbl
    {

        public static class capacityCol
        {
            public static final String capacity = "css=.TransferStation_fileTbl_capacityCol_capacity[data-key='%s']";
        }

        public static class checkboxCol
        {
            /**
             * With key 1 this gives .TransferStation_fileTbl_checkboxCol_checkbox[data-key='1'].
             * Because the match is exact, it picks the row keyed 1 and not the one keyed 10.
             */
            public static final String checkbox = "css=.TransferStation_fileTbl_checkboxCol_checkbox[data-key='%s']";
        }

        public static class downloadFrequencyCol
        {
            public static final String downloadFrequency = "css=.TransferStation_fileTbl_downloadFrequencyCol_downloadFrequency[data-key='%s']";
        }

        public static class effectiveTimeCol
        {
            public static final String effectiveTime = "css=.TransferStation_fileTbl_effectiveTimeCol_effectiveTime[data-key='%s']";
        }

        public static class fileNameCol
        {
            public static final String fileName = "css=.TransferStation_fileTbl_fileNameCol_fileName[data-key='%s']";
        }

        public static class uploadProgressCol
        {
            /**
             * Keyed like the other fileTbl columns, so a key picks one file's progress cell.
             */
            public static final String uploadProgress = "css=.TransferStation_fileTbl_uploadProgressCol_uploadProgress[data-key='%s']";
        }
    }
}
