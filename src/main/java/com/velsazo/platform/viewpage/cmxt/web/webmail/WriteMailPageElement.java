/*
 * Gathers the locators for the WriteMail page. Most are top-level constants; the rest are grouped
 * in nested classes for the attachment table, the file-center table, the contact table, and five
 * groups (BlindMsg, CcMsg, RecipientMsg, SenderMsg and SingleCluster) that share the same three
 * fields. Values are CSS class selectors except AttachmentTbl.AttachNameCol, which is XPath. Keyed
 * ones end in a %s slot that must be filled before the lookup. Nested names join the page prefix,
 * nested class and field with underscores, so ContactTbl.ContactChk becomes
 * .WriteMail_ContactTbl_ContactChk, and the page markup must carry these exact class names.
 */
package com.velsazo.platform.viewpage.cmxt.web.webmail;

/**
 * Element locators of the WriteMail page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class WriteMailPageElement
{
    public static final String AddAttachInput = "css=.WriteMail_AddAttachInput";
    public static final String AddAttachMnsLlb = "css=.WriteMail_AddAttachMnsLlb";
    public static final String AddFromFileCenterLnk = "css=.WriteMail_AddFromFileCenterLnk";
    public static final String AddImgOKBtn = "css=.WriteMail_AddImgOKBtn";
    public static final String AddImgTxt = "css=.WriteMail_AddImgTxt";
    public static final String AddLnkInfoTxt = "css=.WriteMail_AddLnkInfoTxt";
    public static final String AddLnkOKBtn = "css=.WriteMail_AddLnkOKBtn";
    public static final String AddLnkTxt = "css=.WriteMail_AddLnkTxt";
    /**
     * To, CC and BCC each get their own Add link, and further down their own Txt, ListTxt, TxtMsg,
     * Selected...Lst and Selected...TxtMsg class names. A lookup made for one field therefore
     * never matches another field's element.
     */
    public static final String AddMailBCCLnk = "css=.WriteMail_AddMailBCCLnk";
    public static final String AddMailCCLnk = "css=.WriteMail_AddMailCCLnk";
    public static final String AddMailToLnk = "css=.WriteMail_AddMailToLnk";
    public static final String AddrSearchTxt = "css=.WriteMail_AddrSearchTxt";
    public static final String AlignLbl = "css=.WriteMail_AlignLbl";
    public static final String AsidePnl = "css=.WriteMail_AsidePnl";
    /**
     * Attachment is matched by exact data-key. The AttachmentTbl locators below reach the row and
     * cells of one attachment with the same kind of key.
     */
    public static final String Attachment = "css=.WriteMail_Attachment[data-key='%s']";
    public static final String BoldLbl = "css=.WriteMail_BoldLbl";
    public static final String CancelBtn = "css=.WriteMail_CancelBtn";
    public static final String ColorSetOpt = "css=.WriteMail_ColorSetOpt";
    /**
     * The five time setters, DaySetDdl, HourSetDdl, MinuteSetDdl, MonthSetDdl and YearSetDdl, take
     * no key, so each matches every element with its class.
     */
    public static final String DaySetDdl = "css=.WriteMail_DaySetDdl";
    public static final String DialogCancelBtn = "css=.WriteMail_DialogCancelBtn";
    public static final String DialogLeaveBtn = "css=.WriteMail_DialogLeaveBtn";
    public static final String DialogMsgTxtMsg = "css=.WriteMail_DialogMsgTxtMsg";
    public static final String DialogOKBtn = "css=.WriteMail_DialogOKBtn";
    public static final String DialogSaveBtn = "css=.WriteMail_DialogSaveBtn";
    public static final String ExchangeIcon = "css=.WriteMail_ExchangeIcon";
    /**
     * Keyed, so one module is chosen by its data-key, while AddFromFileCenterLnk, which reaches
     * the file center, is not.
     */
    public static final String FileCenterModuleLlb = "css=.WriteMail_FileCenterModuleLlb[data-key='%s']";
    public static final String FontBackLbl = "css=.WriteMail_FontBackLbl";
    public static final String FontColorLbl = "css=.WriteMail_FontColorLbl";
    public static final String FontFamilyLbl = "css=.WriteMail_FontFamilyLbl";
    public static final String FontSetOpt = "css=.WriteMail_FontSetOpt";
    public static final String FontSizeLbl = "css=.WriteMail_FontSizeLbl";
    public static final String ForbidSendMailMsg = "css=.WriteMail_ForbidSendMailMsg";
    public static final String HAddImgLbl = "css=.WriteMail_HAddImgLbl";
    public static final String HAddLinkLbl = "css=.WriteMail_HAddLinkLbl";
    /**
     * H- and T-prefixed locators come in pairs: HMailContentTxt with TMailContentTxt,
     * HSignatureItem with TSignatureItem, HSignatureMenuLbl with TSignatureMenuLbl, and
     * HChgToTextLbl with TChgToHTMlLbl. Each member of a pair is its own class token.
     */
    public static final String HChgToTextLbl = "css=.WriteMail_HChgToTextLbl";
    public static final String HMailContentTxt = "css=.WriteMail_HMailContentTxt";
    /**
     * The same key filled into HSignatureItem and TSignatureItem selects elements of two different
     * classes, so the key alone does not say which of the pair is found.
     */
    public static final String HSignatureItem = "css=.WriteMail_HSignatureItem[data-key='%s']";
    public static final String HSignatureMenuLbl = "css=.WriteMail_HSignatureMenuLbl";
    public static final String HTextMenuLbl = "css=.WriteMail_HTextMenuLbl";
    public static final String HourSetDdl = "css=.WriteMail_HourSetDdl";
    public static final String IndentLbl = "css=.WriteMail_IndentLbl";
    public static final String ItalicLbl = "css=.WriteMail_ItalicLbl";
    public static final String MailBCCListTxt = "css=.WriteMail_MailBCCListTxt";
    public static final String MailBCCTxt = "css=.WriteMail_MailBCCTxt";
    public static final String MailBCCTxtMsg = "css=.WriteMail_MailBCCTxtMsg";
    public static final String MailCCListTxt = "css=.WriteMail_MailCCListTxt";
    public static final String MailCCTxt = "css=.WriteMail_MailCCTxt";
    public static final String MailCCTxtMsg = "css=.WriteMail_MailCCTxtMsg";
    public static final String MailEncryptChk = "css=.WriteMail_MailEncryptChk";
    public static final String MailSubjectTxt = "css=.WriteMail_MailSubjectTxt";
    public static final String MailToListTxt = "css=.WriteMail_MailToListTxt";
    public static final String MailToTxt = "css=.WriteMail_MailToTxt";
    public static final String MailToTxtMsg = "css=.WriteMail_MailToTxtMsg";
    public static final String MinuteSetDdl = "css=.WriteMail_MinuteSetDdl";
    public static final String MonthSetDdl = "css=.WriteMail_MonthSetDdl";
    public static final String MoreAttachLnk = "css=.WriteMail_MoreAttachLnk";
    public static final String MsgBoard = "css=.WriteMail_MsgBoard";
    public static final String NetImgAddress = "css=.WriteMail_NetImgAddress";
    public static final String NetImgTab = "css=.WriteMail_NetImgTab";
    public static final String NewWindowIcon = "css=.WriteMail_NewWindowIcon";
    public static final String NextPageBtn = "css=.WriteMail_NextPageBtn";
    /**
     * Keyed, so a single node's text is read by its data-key rather than the first element of the
     * class.
     */
    public static final String NodeTextTxtMsg = "css=.WriteMail_NodeTextTxtMsg[data-key='%s']";
    public static final String NotifySuccessTxtMsg = "css=.WriteMail_NotifySuccessTxtMsg";
    public static final String NowPageTxtMsg = "css=.WriteMail_NowPageTxtMsg";
    public static final String OneRcptLnk = "css=.WriteMail_OneRcptLnk";
    public static final String OrderLbl = "css=.WriteMail_OrderLbl";
    public static final String OrgAddrBookLnk = "css=.WriteMail_OrgAddrBookLnk";
    /**
     * Unlike LastPageDdlOpt on the TransferStation page, PageDdlOpt takes no key, so it matches
     * every page option of its class.
     */
    public static final String PageDdlOpt = "css=.WriteMail_PageDdlOpt";
    public static final String PageMenuDdl = "css=.WriteMail_PageMenuDdl";
    public static final String PassWordTxt = "css=.WriteMail_PassWordTxt";
    public static final String PrevPageBtn = "css=.WriteMail_PrevPageBtn";
    public static final String PreviewBtn = "css=.WriteMail_PreviewBtn";
    public static final String PreviewOk = "css=.WriteMail_PreviewOk";
    public static final String PreviewSubject = "css=.WriteMail_PreviewSubject";
    /**
     * The preview message is keyed, while PreviewSubject and PreviewOk are not and match every
     * element of their class.
     */
    public static final String PreviewTxtMsg = "css=.WriteMail_PreviewTxtMsg[data-key='%s']";
    public static final String ReadReceiptChk = "css=.WriteMail_ReadReceiptChk";
    public static final String RemoveAllSelectedLink = "css=.WriteMail_RemoveAllSelectedLink";
    public static final String RemoveSelectedLnk = "css=.WriteMail_RemoveSelectedLnk";
    public static final String SaveDraftBtn = "css=.WriteMail_SaveDraftBtn";
    public static final String SaveToSentChk = "css=.WriteMail_SaveToSentChk";
    public static final String SelectAllChk = "css=.WriteMail_SelectAllChk";
    public static final String SelectedCountTxtMsg = "css=.WriteMail_SelectedCountTxtMsg";
    public static final String SelectedMailBCCLst = "css=.WriteMail_SelectedMailBCCLst";
    public static final String SelectedMailBCCTxtMsg = "css=.WriteMail_SelectedMailBCCTxtMsg";
    public static final String SelectedMailCCLst = "css=.WriteMail_SelectedMailCCLst";
    public static final String SelectedMailCCTxtMsg = "css=.WriteMail_SelectedMailCCTxtMsg";
    public static final String SelectedMailToLst = "css=.WriteMail_SelectedMailToLst";
    public static final String SelectedMailToTxtMsg = "css=.WriteMail_SelectedMailToTxtMsg";
    public static final String SelectedTxtMsg = "css=.WriteMail_SelectedTxtMsg";
    public static final String SendMailBtn = "css=.WriteMail_SendMailBtn";
    public static final String SendTimerChk = "css=.WriteMail_SendTimerChk";
    public static final String SenderDropIcon = "css=.WriteMail_SenderDropIcon";
    /**
     * The sender tree link is keyed, whereas SenderDropIcon and SenderTxtMsg nearby take none.
     */
    public static final String SenderTreeLnk = "css=.WriteMail_SenderTreeLnk[data-key='%s']";
    public static final String SenderTxtMsg = "css=.WriteMail_SenderTxtMsg";
    public static final String SetUrgentChk = "css=.WriteMail_SetUrgentChk";
    public static final String ShowBCCLnk = "css=.WriteMail_ShowBCCLnk";
    public static final String ShowCCLnk = "css=.WriteMail_ShowCCLnk";
    public static final String ShrinkBtn = "css=.WriteMail_ShrinkBtn";
    public static final String SystemDialog = "css=.WriteMail_SystemDialog";
    /**
     * The class token keeps the spelling TChgToHTMlLbl, and the markup must use the same spelling
     * for this selector to match.
     */
    public static final String TChgToHTMlLbl = "css=.WriteMail_TChgToHTMlLbl";
    public static final String TMailContentTxt = "css=.WriteMail_TMailContentTxt";
    public static final String TSignatureItem = "css=.WriteMail_TSignatureItem[data-key='%s']";
    public static final String TSignatureMenuLbl = "css=.WriteMail_TSignatureMenuLbl";
    public static final String TextModeIsH = "css=.WriteMail_TextModeIsH";
    public static final String TextSetOpt = "css=.WriteMail_TextSetOpt";
    public static final String TimeSetPnl = "css=.WriteMail_TimeSetPnl";
    public static final String TimeSetTxtMsg = "css=.WriteMail_TimeSetTxtMsg";
    public static final String ToggleAsideBtn = "css=.WriteMail_ToggleAsideBtn";
    public static final String ToggleSelectBoxBtn = "css=.WriteMail_ToggleSelectBoxBtn";
    public static final String UnderlineLbl = "css=.WriteMail_UnderlineLbl";
    public static final String WriteMailTab = "css=.WriteMail_WriteMailTab";
    public static final String YearSetDdl = "css=.WriteMail_YearSetDdl";

    /**
     * Every AttachmentTbl locator takes a key, so each picks the row or a cell of one attachment.
     * All except AttachNameCol compare data-key exactly.
     */
    public static class AttachmentTbl
    {
        public static final String AttachIconCol = "css=.WriteMail_AttachmentTbl_AttachIconCol[data-key='%s']";
        public static final String AttachInfoCol = "css=.WriteMail_AttachmentTbl_AttachInfoCol[data-key='%s']";
        public static final String AttachNameCol = "xpath=//*[contains(concat(' ',@class,' '),' WriteMail_AttachmentTbl_AttachNameCol ')][contains(@data-key,'%s')]";
        public static final String AttachRow = "css=.WriteMail_AttachmentTbl_AttachRow[data-key='%s']";
        public static final String AttachSizeCol = "css=.WriteMail_AttachmentTbl_AttachSizeCol[data-key='%s']";
        public static final String DLLnkCol = "css=.WriteMail_AttachmentTbl_DLLnkCol[data-key='%s']";
        public static final String DelLnkCol = "css=.WriteMail_AttachmentTbl_DelLnkCol[data-key='%s']";
        public static final String PreviewLnkCol = "css=.WriteMail_AttachmentTbl_PreviewLnkCol[data-key='%s']";
    }

    /**
     * BlindMsg, CcMsg, RecipientMsg, SenderMsg and SingleCluster each hold the same three fields
     * under their own segment of the class name. mailAddress and mailName take a key; name takes
     * none.
     */
    public static class BlindMsg
    {
        /**
         * Filling mailAddress and mailName with the same key selects two different elements, one
         * per class.
         */
        public static final String mailAddress = "css=.WriteMail_BlindMsg_mailAddress[data-key='%s']";
        public static final String mailName = "css=.WriteMail_BlindMsg_mailName[data-key='%s']";
        /**
         * No key here, so this matches every element with class WriteMail_BlindMsg_name.
         */
        public static final String name = "css=.WriteMail_BlindMsg_name";
    }

    /**
     * Same three fields as BlindMsg under the CcMsg segment: CcMsg.name becomes
     * .WriteMail_CcMsg_name and never matches the BlindMsg one.
     */
    public static class CcMsg
    {
        public static final String mailAddress = "css=.WriteMail_CcMsg_mailAddress[data-key='%s']";
        public static final String mailName = "css=.WriteMail_CcMsg_mailName[data-key='%s']";
        public static final String name = "css=.WriteMail_CcMsg_name";
    }

    /**
     * Both file-center columns take a key, so one file's check box and one folder's name are each
     * picked by data-key.
     */
    public static class CenterFileTbl
    {
        public static final String FileChkCol = "css=.WriteMail_CenterFileTbl_FileChkCol[data-key='%s']";
        public static final String FolderNameCol = "css=.WriteMail_CenterFileTbl_FolderNameCol[data-key='%s']";
    }

    /**
     * None of the ContactTbl locators take a key, unlike the keyed AttachmentTbl and CenterFileTbl
     * cells, so each matches that column in every contact row.
     */
    public static class ContactTbl
    {
        public static final String ContactChk = "css=.WriteMail_ContactTbl_ContactChk";
        public static final String ContactChkCol = "css=.WriteMail_ContactTbl_ContactChkCol";
        public static final String ContactEmailCol = "css=.WriteMail_ContactTbl_ContactEmailCol";
    }

    /**
     * Same three fields as BlindMsg, under the RecipientMsg segment of the class name.
     */
    public static class RecipientMsg
    {
        public static final String mailAddress = "css=.WriteMail_RecipientMsg_mailAddress[data-key='%s']";
        public static final String mailName = "css=.WriteMail_RecipientMsg_mailName[data-key='%s']";
        public static final String name = "css=.WriteMail_RecipientMsg_name";
    }

    /**
     * Same three fields again, here under SenderMsg, so SenderMsg.mailAddress with key k is
     * .WriteMail_SenderMsg_mailAddress[data-key='k'].
     */
    public static class SenderMsg
    {
        public static final String mailAddress = "css=.WriteMail_SenderMsg_mailAddress[data-key='%s']";
        public static final String mailName = "css=.WriteMail_SenderMsg_mailName[data-key='%s']";
        public static final String name = "css=.WriteMail_SenderMsg_name";
    }

    /**
     * Same three fields, under the SingleCluster segment of the class name.
     */
    public static class SingleCluster
    {
        public static final String mailAddress = "css=.WriteMail_SingleCluster_mailAddress[data-key='%s']";
        public static final String mailName = "css=.WriteMail_SingleCluster_mailName[data-key='%s']";
        public static final String name = "css=.WriteMail_SingleCluster_name";
    }
}
