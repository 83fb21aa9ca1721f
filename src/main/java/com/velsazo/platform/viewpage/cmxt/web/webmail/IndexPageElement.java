/*
 * Holds constants that locate controls of the index page: the header with account labels and
 * module icons, the folder links, quick and advanced search, tabs and dialog controls. Every value
 * is a CSS class selector with the prefix Index_. Keyed entries add an exact data-key test, filled
 * in through %s. The single nested class adds its own segment to the class names of the aside-bar
 * icons.
 */
package com.velsazo.platform.viewpage.cmxt.web.webmail;

/**
 * Element locators of the Index page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class IndexPageElement
{
    /**
     * Fixed header labels and icons take no key; each matches every element carrying its class.
     */
    public static final String AccountLbl = "css=.Index_AccountLbl";
    public static final String AdvancedCloseBtn = "css=.Index_AdvancedCloseBtn";
    public static final String AdvancedSearchLnk = "css=.Index_AdvancedSearchLnk";
    /**
     * The advanced search panel's fields are separate classes from the quick SearchTxt and
     * SearchOKBtn, so the two search forms are located independently.
     */
    public static final String AdvancedSearchPnl = "css=.Index_AdvancedSearchPnl";
    public static final String AppCenterIcn = "css=.Index_AppCenterIcn";
    /**
     * Each Ddl control of the advanced search is paired with a keyed DdlOpt that picks one option
     * by data-key. Filling large into MailSizeDdlOpt gives
     * css=.Index_MailSizeDdlOpt[data-key='large'].
     */
    public static final String AttachmentTypeDdl = "css=.Index_AttachmentTypeDdl";
    public static final String AttachmentTypeDdlOpt = "css=.Index_AttachmentTypeDdlOpt[data-key='%s']";
    public static final String CalendarIcn = "css=.Index_CalendarIcn";
    public static final String CompleteBar = "css=.Index_CompleteBar";
    public static final String ContactIcn = "css=.Index_ContactIcn";
    public static final String DefaultSearchLnk = "css=.Index_DefaultSearchLnk";
    public static final String DeletedItemsLnk = "css=.Index_DeletedItemsLnk";
    public static final String DialogOKBtn = "css=.Index_DialogOKBtn";
    public static final String DialogPWDTxt = "css=.Index_DialogPWDTxt";
    public static final String DialogSubmitBtn = "css=.Index_DialogSubmitBtn";
    public static final String DraftsLnk = "css=.Index_DraftsLnk";
    public static final String FileIcn = "css=.Index_FileIcn";
    public static final String FlagTypeDdl = "css=.Index_FlagTypeDdl";
    public static final String FlagTypeDdlOpt = "css=.Index_FlagTypeDdlOpt[data-key='%s']";
    /**
     * Beside the fixed folder links, FolderByNameLnk reaches a folder through its data-key, so any
     * folder the page keys can be located with one constant.
     */
    public static final String FolderByNameLnk = "css=.Index_FolderByNameLnk[data-key='%s']";
    public static final String FolderDdl = "css=.Index_FolderDdl";
    public static final String FolderDdlOpt = "css=.Index_FolderDdlOpt[data-key='%s']";
    public static final String HomeIcn = "css=.Index_HomeIcn";
    public static final String InboxLnk = "css=.Index_InboxLnk";
    public static final String KeywordTxt = "css=.Index_KeywordTxt";
    public static final String LogoutLnk = "css=.Index_LogoutLnk";
    public static final String LyLogo = "css=.Index_LyLogo";
    public static final String MailFromTxt = "css=.Index_MailFromTxt";
    public static final String MailIcn = "css=.Index_MailIcn";
    public static final String MailSizeDdl = "css=.Index_MailSizeDdl";
    public static final String MailSizeDdlOpt = "css=.Index_MailSizeDdlOpt[data-key='%s']";
    public static final String MailStatusDdl = "css=.Index_MailStatusDdl";
    public static final String MailStatusDdlOpt = "css=.Index_MailStatusDdlOpt[data-key='%s']";
    public static final String MailToTxt = "css=.Index_MailToTxt";
    public static final String MoreLnk = "css=.Index_MoreLnk";
    public static final String MoreOprIcn = "css=.Index_MoreOprIcn";
    public static final String MorePnl = "css=.Index_MorePnl";
    public static final String NewFoldersIco = "css=.Index_NewFoldersIco";
    public static final String OtherFoldersLnk = "css=.Index_OtherFoldersLnk";
    public static final String PriorityDdl = "css=.Index_PriorityDdl";
    public static final String PriorityDdlOpt = "css=.Index_PriorityDdlOpt[data-key='%s']";
    public static final String Progress = "css=.Index_Progress";
    public static final String ReceiveBtn = "css=.Index_ReceiveBtn";
    public static final String SearchBySenderLnk = "css=.Index_SearchBySenderLnk";
    public static final String SearchBySubjectLnk = "css=.Index_SearchBySubjectLnk";
    public static final String SearchOKBtn = "css=.Index_SearchOKBtn";
    public static final String SearchTxt = "css=.Index_SearchTxt";
    public static final String SelfInquireLnk = "css=.Index_SelfInquireLnk";
    public static final String SentItemsLnk = "css=.Index_SentItemsLnk";
    public static final String SidebarPnl = "css=.Index_SidebarPnl";
    public static final String StartMigrationBtn = "css=.Index_StartMigrationBtn";
    public static final String SubjectTxt = "css=.Index_SubjectTxt";
    public static final String TabAllCloseLbl = "css=.Index_TabAllCloseLbl";
    /**
     * Tabs are addressed by key. TabPageLbl and TabCloseLbl filled with the same key point at the
     * label and the close control of one tab, while TabAllCloseLbl has no key.
     */
    public static final String TabCloseLbl = "css=.Index_TabCloseLbl[data-key='%s']";
    public static final String TabPageLbl = "css=.Index_TabPageLbl[data-key='%s']";
    public static final String TrashItemsLnk = "css=.Index_TrashItemsLnk";
    public static final String UserEmailLbl = "css=.Index_UserEmailLbl";
    public static final String UserName = "css=.Index_UserName";
    public static final String VirusItemsLnk = "css=.Index_VirusItemsLnk";
    public static final String WelcomeMsg = "css=.Index_WelcomeMsg";
    public static final String WriteMailBtn = "css=.Index_WriteMailBtn";

    /**
     * The aside-bar icons carry the MoreOprAsideBar segment, which keeps their classes distinct
     * from the top-level MoreOprIcn and MorePnl.
     */
    public static class MoreOprAsideBar
    {
        public static final String SettingIcn = "css=.Index_MoreOprAsideBar_SettingIcn";
        public static final String SkinIcn = "css=.Index_MoreOprAsideBar_SkinIcn";
    }
}
