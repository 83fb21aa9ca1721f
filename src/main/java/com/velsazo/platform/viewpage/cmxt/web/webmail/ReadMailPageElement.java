/*
 * Holds constants that locate controls of the read-mail view: the header and body, attachments,
 * the action toolbar with its drop-downs, dialogs, quick reply, tabs, meeting requests and
 * attachment preview. Every value is a CSS class selector prefixed ReadMail_. Keyed entries narrow
 * the match by an exact data-key through %s. Nested classes add a group segment, which keeps their
 * names, such as AttachmentName, apart from top-level members with the same name.
 */
package com.velsazo.platform.viewpage.cmxt.web.webmail;

/**
 * Element locators of the ReadMail page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class ReadMailPageElement
{
    /**
     * Per-attachment icons and names are keyed by the attachment's data-key. The package download
     * link and the save-to-disk controls take no key and match every element of their class.
     */
    public static final String AttachmentDownloadIco = "css=.ReadMail_AttachmentDownloadIco[data-key='%s']";
    public static final String AttachmentName = "css=.ReadMail_AttachmentName[data-key='%s']";
    public static final String AttachmentPkgDlLnk = "css=.ReadMail_AttachmentPkgDlLnk";
    /**
     * Filling one key into AttachmentName and AttachmentPreviewIco reaches the name and the
     * preview icon of the same attachment when the page keys both elements with it.
     */
    public static final String AttachmentPreviewIco = "css=.ReadMail_AttachmentPreviewIco[data-key='%s']";
    public static final String AttachmentSaveToDiskIco = "css=.ReadMail_AttachmentSaveToDiskIco";
    public static final String AttachmentSaveToDiskLnk = "css=.ReadMail_AttachmentSaveToDiskLnk";
    public static final String CardAccountInfoTxt = "css=.ReadMail_CardAccountInfoTxt";
    public static final String CardAddToAddressbook = "css=.ReadMail_CardAddToAddressbook";
    /**
     * CardMoreOprLnk opens the sender card's menu, and CardMoreOprDdlLnk picks an entry in it by
     * data-key.
     */
    public static final String CardMoreOprDdlLnk = "css=.ReadMail_CardMoreOprDdlLnk[data-key='%s']";
    public static final String CardMoreOprLnk = "css=.ReadMail_CardMoreOprLnk";
    public static final String DeleteBtn = "css=.ReadMail_DeleteBtn";
    public static final String DialogCancelBtn = "css=.ReadMail_DialogCancelBtn";
    public static final String DialogMsg = "css=.ReadMail_DialogMsg";
    public static final String DialogOKBtn = "css=.ReadMail_DialogOKBtn";
    /**
     * DialogTextLnk is the only keyed dialog locator; the dialog buttons and message are fixed.
     */
    public static final String DialogTextLnk = "css=.ReadMail_DialogTextLnk[data-key='%s']";
    public static final String EnterSureBtn = "css=.ReadMail_EnterSureBtn";
    public static final String ForwardBtn = "css=.ReadMail_ForwardBtn";
    public static final String HeaderExpandIco = "css=.ReadMail_HeaderExpandIco";
    /**
     * The short and full header forms are separate classes, so a check for either one finds an
     * element only while the page renders that form.
     */
    public static final String HeaderFullFormDiv = "css=.ReadMail_HeaderFullFormDiv";
    public static final String HeaderShortFormDiv = "css=.ReadMail_HeaderShortFormDiv";
    /**
     * The Full labels are separate classes from MailToLbl, so reading recipients from the full
     * header needs MailToFullLbl, not MailToLbl.
     */
    public static final String MailCCFullLbl = "css=.ReadMail_MailCCFullLbl";
    public static final String MailContent = "css=.ReadMail_MailContent";
    public static final String MailContentImg = "css=.ReadMail_MailContentImg";
    public static final String MailFromLbl = "css=.ReadMail_MailFromLbl";
    public static final String MailIco = "css=.ReadMail_MailIco";
    public static final String MailSubjectTxtMsg = "css=.ReadMail_MailSubjectTxtMsg";
    public static final String MailToFullLbl = "css=.ReadMail_MailToFullLbl";
    public static final String MailToLbl = "css=.ReadMail_MailToLbl";
    public static final String MarkBtn = "css=.ReadMail_MarkBtn";
    /**
     * Each toolbar drop-down pairs a button with a keyed DdlLnk entry. Filling spam into
     * MoveToDdlLnk gives css=.ReadMail_MoveToDdlLnk[data-key='spam'].
     */
    public static final String MarkDdlLnk = "css=.ReadMail_MarkDdlLnk[data-key='%s']";
    public static final String MoreOprBtn = "css=.ReadMail_MoreOprBtn";
    public static final String MoreOprDdlLnk = "css=.ReadMail_MoreOprDdlLnk[data-key='%s']";
    public static final String MoveToBtn = "css=.ReadMail_MoveToBtn";
    public static final String MoveToDdlLnk = "css=.ReadMail_MoveToDdlLnk[data-key='%s']";
    public static final String PageDownBtn = "css=.ReadMail_PageDownBtn";
    public static final String PageUpBtn = "css=.ReadMail_PageUpBtn";
    public static final String PassWordTxt = "css=.ReadMail_PassWordTxt";
    /**
     * The quick-reply controls take no key; each matches every element of its class.
     */
    public static final String QuickReplyAgainTxtLnk = "css=.ReadMail_QuickReplyAgainTxtLnk";
    public static final String QuickReplyCancelBtn = "css=.ReadMail_QuickReplyCancelBtn";
    public static final String QuickReplyOKBtn = "css=.ReadMail_QuickReplyOKBtn";
    public static final String QuickReplyPromptTxt = "css=.ReadMail_QuickReplyPromptTxt";
    public static final String QuickReplySuccessMsg = "css=.ReadMail_QuickReplySuccessMsg";
    public static final String QuickReplySwitchModeLnk = "css=.ReadMail_QuickReplySwitchModeLnk";
    public static final String QuickReplyTxtArea = "css=.ReadMail_QuickReplyTxtArea";
    public static final String RecallBtn = "css=.ReadMail_RecallBtn";
    public static final String ReplyAllBtn = "css=.ReadMail_ReplyAllBtn";
    public static final String ReplyAllDdlLnk = "css=.ReadMail_ReplyAllDdlLnk[data-key='%s']";
    public static final String ReplyBtn = "css=.ReadMail_ReplyBtn";
    public static final String ReplyDdlLnk = "css=.ReadMail_ReplyDdlLnk[data-key='%s']";
    public static final String SendReceiptBtn = "css=.ReadMail_SendReceiptBtn";
    /**
     * TabLbl and TabCloseIco filled with the same key address the label and the close icon of one
     * tab.
     */
    public static final String TabCloseIco = "css=.ReadMail_TabCloseIco[data-key='%s']";
    public static final String TabLbl = "css=.ReadMail_TabLbl[data-key='%s']";
    public static final String WrongRemind = "css=.ReadMail_WrongRemind";

    /**
     * The meeting request locators carry the MeetingRequest segment and take no key, so each
     * matches its control wherever that class appears.
     */
    public static class MeetingRequest
    {
        public static final String AcceptBtn = "css=.ReadMail_MeetingRequest_AcceptBtn";
        public static final String AttendeeInfoMsg = "css=.ReadMail_MeetingRequest_AttendeeInfoMsg";
        public static final String EventTitle = "css=.ReadMail_MeetingRequest_EventTitle";
        public static final String ModifyLnk = "css=.ReadMail_MeetingRequest_ModifyLnk";
        public static final String PlaceInfoMsg = "css=.ReadMail_MeetingRequest_PlaceInfoMsg";
        public static final String RejectBtn = "css=.ReadMail_MeetingRequest_RejectBtn";
        public static final String RequestMsg = "css=.ReadMail_MeetingRequest_RequestMsg";
        public static final String ResponseMsg = "css=.ReadMail_MeetingRequest_ResponseMsg";
        public static final String TimeInfoMsg = "css=.ReadMail_MeetingRequest_TimeInfoMsg";
        public static final String UncertainBtn = "css=.ReadMail_MeetingRequest_UncertainBtn";
    }

    /**
     * PreviewContent and PreviewPage are separate groups, and PreviewPage.AttachmentName differs
     * from the keyed top-level AttachmentName by its class segment and by taking no key.
     */
    public static class PreviewContent
    {
        public static final String Content = "css=.ReadMail_PreviewContent_Content";
        public static final String FileName = "css=.ReadMail_PreviewContent_FileName";
        public static final String NextPageBtn = "css=.ReadMail_PreviewContent_NextPageBtn";
        public static final String PrewPageBtn = "css=.ReadMail_PreviewContent_PrewPageBtn";
        public static final String UpClassLnk = "css=.ReadMail_PreviewContent_UpClassLnk";
    }

    public static class PreviewPage
    {
        /**
         * This AttachmentName takes no key, so it matches every element of the
         * PreviewPage_AttachmentName class.
         */
        public static final String AttachmentName = "css=.ReadMail_PreviewPage_AttachmentName";
        public static final String ReturnLnk = "css=.ReadMail_PreviewPage_ReturnLnk";
    }
}
