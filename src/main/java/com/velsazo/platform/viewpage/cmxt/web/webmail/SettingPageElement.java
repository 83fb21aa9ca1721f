/*
 * Lists the locators for the Setting page. Most are top-level constants; the rest sit in two
 * nested classes, ReadSet and ShareMailBox, whose names go between the page prefix and the field
 * in the class token. Every value is a CSS class selector. The ones ending in [data-key='%s'] are
 * templates that must be filled with a key before use, and they then select only an element whose
 * data-key equals that key. Callers read these constants directly, so the strings here and the
 * class names in the page markup must change together.
 */
package com.velsazo.platform.viewpage.cmxt.web.webmail;

/**
 * Element locators of the Setting page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class SettingPageElement
{
    /**
     * An unkeyed selector like this one matches every element carrying its class, so it points at
     * a single element only while the page renders that class once.
     */
    public static final String AccountLnk = "css=.Setting_AccountLnk";
    public static final String AddBlackListBtn = "css=.Setting_AddBlackListBtn";
    public static final String AddCollectMailBtn = "css=.Setting_AddCollectMailBtn";
    public static final String AdvanceLnk = "css=.Setting_AdvanceLnk";
    public static final String AllSysFolderChk = "css=.Setting_AllSysFolderChk";
    public static final String AvatarChooseBtn = "css=.Setting_AvatarChooseBtn";
    public static final String AvatarImg = "css=.Setting_AvatarImg";
    public static final String BlackContactTxt = "css=.Setting_BlackContactTxt";
    public static final String BlackListTabLbl = "css=.Setting_BlackListTabLbl";
    public static final String ChangeAvatarLnk = "css=.Setting_ChangeAvatarLnk";
    public static final String CollectAllBtn = "css=.Setting_CollectAllBtn";
    public static final String CollectFolderTxt = "css=.Setting_CollectFolderTxt";
    public static final String CollectMailPWDTxt = "css=.Setting_CollectMailPWDTxt";
    public static final String CollectMailSaveBtn = "css=.Setting_CollectMailSaveBtn";
    public static final String CollectMailTabLbl = "css=.Setting_CollectMailTabLbl";
    public static final String CollectMailTxt = "css=.Setting_CollectMailTxt";
    public static final String ComposeSaveBtn = "css=.Setting_ComposeSaveBtn";
    public static final String ComposeTabLbl = "css=.Setting_ComposeTabLbl";
    public static final String DeliveryLnk = "css=.Setting_DeliveryLnk";
    public static final String DialogOKBtn = "css=.Setting_DialogOKBtn";
    public static final String DisplayLnk = "css=.Setting_DisplayLnk";
    public static final String DisplaySaveBtn = "css=.Setting_DisplaySaveBtn";
    public static final String DisplayTabLbl = "css=.Setting_DisplayTabLbl";
    /**
     * Keyed locators such as this one, FirstPageRdo and SexRdo need the key of the wanted choice:
     * key k gives .Setting_EditModeRdo[data-key='k'], and a key no element carries finds nothing.
     */
    public static final String EditModeRdo = "css=.Setting_EditModeRdo[data-key='%s']";
    /**
     * The four FilterCondition locators all take a key. Because each key is matched under its own
     * class, the same key filled into FilterConditionChk and FilterConditionTxt selects two
     * different elements.
     */
    public static final String FilterConditionChk = "css=.Setting_FilterConditionChk[data-key='%s']";
    public static final String FilterConditionDdl = "css=.Setting_FilterConditionDdl[data-key='%s']";
    /**
     * The selector does not require the option to sit inside a FilterConditionDdl element; it is
     * found by its own class and key alone.
     */
    public static final String FilterConditionDdlOpt = "css=.Setting_FilterConditionDdlOpt[data-key='%s']";
    public static final String FilterConditionTxt = "css=.Setting_FilterConditionTxt[data-key='%s']";
    public static final String FilterConfirmBtn = "css=.Setting_FilterConfirmBtn";
    public static final String FilterNameTxt = "css=.Setting_FilterNameTxt";
    public static final String FilterTabLbl = "css=.Setting_FilterTabLbl";
    public static final String FirstPageRdo = "css=.Setting_FirstPageRdo[data-key='%s']";
    public static final String ForceSenderNameTxt = "css=.Setting_ForceSenderNameTxt";
    /**
     * ForceSenderNameTxt and ForceSenderNameTxtMsg are different class tokens. A class selector
     * matches whole tokens only, so .Setting_ForceSenderNameTxt does not select an element whose
     * only class is Setting_ForceSenderNameTxtMsg. The same holds for NicknameTxt and
     * NicknameTxtMsg.
     */
    public static final String ForceSenderNameTxtMsg = "css=.Setting_ForceSenderNameTxtMsg";
    public static final String MailListSaveBtn = "css=.Setting_MailListSaveBtn";
    public static final String MailListTabLbl = "css=.Setting_MailListTabLbl";
    public static final String MailManageLnk = "css=.Setting_MailManageLnk";
    public static final String NewFilterBtn = "css=.Setting_NewFilterBtn";
    public static final String NewFolderConfirmBtn = "css=.Setting_NewFolderConfirmBtn";
    public static final String NewFolderNameTxt = "css=.Setting_NewFolderNameTxt";
    public static final String NewPWDTxt = "css=.Setting_NewPWDTxt";
    public static final String NewSignatureBtn = "css=.Setting_NewSignatureBtn";
    public static final String NicknameTxt = "css=.Setting_NicknameTxt";
    public static final String NicknameTxtMsg = "css=.Setting_NicknameTxtMsg";
    public static final String OldPWDTxt = "css=.Setting_OldPWDTxt";
    public static final String PWDEditBtn = "css=.Setting_PWDEditBtn";
    public static final String PWDSaveBtn = "css=.Setting_PWDSaveBtn";
    public static final String PWDTabLbl = "css=.Setting_PWDTabLbl";
    public static final String PageMailNumsDdl = "css=.Setting_PageMailNumsDdl";
    public static final String PersonalEditBtn = "css=.Setting_PersonalEditBtn";
    public static final String PersonalSaveBtn = "css=.Setting_PersonalSaveBtn";
    public static final String PersonalTabLbl = "css=.Setting_PersonalTabLbl";
    public static final String RePWDTxt = "css=.Setting_RePWDTxt";
    public static final String ReSafetyPWDTxt = "css=.Setting_ReSafetyPWDTxt";
    public static final String SafetyConfirmBtn = "css=.Setting_SafetyConfirmBtn";
    public static final String SafetyLnk = "css=.Setting_SafetyLnk";
    public static final String SafetyLockSwitchBtn = "css=.Setting_SafetyLockSwitchBtn";
    public static final String SafetyLockTabLbl = "css=.Setting_SafetyLockTabLbl";
    public static final String SafetyPWDTxt = "css=.Setting_SafetyPWDTxt";
    public static final String ServerNameTxt = "css=.Setting_ServerNameTxt";
    public static final String SetDefSignatureIco = "css=.Setting_SetDefSignatureIco";
    public static final String SexIcn = "css=.Setting_SexIcn";
    /**
     * SexRdo is keyed while SexIcn above it is not, so the choice must be named by key here,
     * whereas SexIcn matches every element of its class.
     */
    public static final String SexRdo = "css=.Setting_SexRdo[data-key='%s']";
    public static final String SignatureConfirmBtn = "css=.Setting_SignatureConfirmBtn";
    public static final String SignatureContentTxt = "css=.Setting_SignatureContentTxt";
    /**
     * A signature label is chosen by key. SetDefSignatureIco above and SignatureTitleTxt below
     * take none, so they match every element with their class.
     */
    public static final String SignatureLbl = "css=.Setting_SignatureLbl[data-key='%s']";
    public static final String SignatureTabLbl = "css=.Setting_SignatureTabLbl";
    public static final String SignatureTitleTxt = "css=.Setting_SignatureTitleTxt";
    public static final String SignatureTxtMode = "css=.Setting_SignatureTxtMode";
    /**
     * A skin panel is picked by its data-key; with several skins rendered, the key is the only
     * part of the selector that tells them apart.
     */
    public static final String SkinPnl = "css=.Setting_SkinPnl[data-key='%s']";
    public static final String TSignatureContentTxt = "css=.Setting_TSignatureContentTxt";
    public static final String UseSSLChk = "css=.Setting_UseSSLChk";
    public static final String UserNameTxt = "css=.Setting_UserNameTxt";

    /**
     * Locators nested here get Setting_ReadSet_ in front of the field name, so ReadSet.SaveBtn is
     * .Setting_ReadSet_SaveBtn. It never matches top-level save buttons such as
     * .Setting_PersonalSaveBtn.
     */
    public static class ReadSet
    {
        public static final String CancelBtn = "css=.Setting_ReadSet_CancelBtn";
        public static final String ExpandPrefixRdo = "css=.Setting_ReadSet_ExpandPrefixRdo";
        public static final String PackUpPrefixRdo = "css=.Setting_ReadSet_PackUpPrefixRdo";
        /**
         * PackUpPrefixTxtMsg is its own class token, separate from PackUpPrefixRdo, so the two
         * selectors never match each other's element.
         */
        public static final String PackUpPrefixTxtMsg = "css=.Setting_ReadSet_PackUpPrefixTxtMsg";
        public static final String SaveBtn = "css=.Setting_ReadSet_SaveBtn";
        public static final String TabLbl = "css=.Setting_ReadSet_TabLbl";
    }

    /**
     * Same naming as ReadSet: ShareMailBox.TabLbl becomes .Setting_ShareMailBox_TabLbl. None of
     * these locators take a key, so each matches every element of its class.
     */
    public static class ShareMailBox
    {
        public static final String AddBtn = "css=.Setting_ShareMailBox_AddBtn";
        public static final String Property = "css=.Setting_ShareMailBox_Property";
        public static final String ShareBtn = "css=.Setting_ShareMailBox_ShareBtn";
        public static final String ShareEmailTxt = "css=.Setting_ShareMailBox_ShareEmailTxt";
        public static final String TabLbl = "css=.Setting_ShareMailBox_TabLbl";
    }
}
