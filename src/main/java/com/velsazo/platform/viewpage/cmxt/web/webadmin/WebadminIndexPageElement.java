/*
 * Holds locator strings for the web admin index page. It has a row of top-level section labels,
 * plus one nested class per menu section whose constants point at that section's entries. Each
 * value is a CSS class selector: "css=." then "WebadminIndex_", then the nested class name and an
 * underscore when the element sits in a group, then the element name. No value carries "%s", so
 * each constant is used as it stands, with no search key filled in. The fields are compile-time
 * constants, so code that reads them gets the literal copied in when it compiles and must be
 * rebuilt after a value changes.
 */
package com.velsazo.platform.viewpage.cmxt.web.webadmin;

/**
 * Element locators of the WebadminIndex page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class WebadminIndexPageElement
{
    /**
     * Top-level constants have no group segment, so their class reads "WebadminIndex_" plus the
     * element name, for example "WebadminIndex_AccountLbl" here.
     */
    public static final String AccountLbl = "css=.WebadminIndex_AccountLbl";
    /**
     * Heads the section whose entries sit in AuditManagementModule below. This label's class uses
     * "AuditManagement" while the entries' classes use "AuditManagementModule", so the two
     * prefixes are not interchangeable.
     */
    public static final String AuditManagementLbl = "css=.WebadminIndex_AuditManagementLbl";
    public static final String ErpCustomLbl = "css=.WebadminIndex_ErpCustomLbl";
    /**
     * The only top-level constant ending in "Lnk" rather than "Lbl"; the selector matches by class
     * alone, so the suffix does not narrow which kind of element is found.
     */
    public static final String LogoutLnk = "css=.WebadminIndex_LogoutLnk";
    public static final String OpsLbl = "css=.WebadminIndex_OpsLbl";
    public static final String OrgAndUserLbl = "css=.WebadminIndex_OrgAndUserLbl";
    /**
     * Heads the section whose entries are grouped under SafetyMgr, and those entries' selectors
     * use the segment "SafetyMgr" rather than "SafetyManagement".
     */
    public static final String SafetyManagementLbl = "css=.WebadminIndex_SafetyManagementLbl";
    public static final String StatsCenterLbl = "css=.WebadminIndex_StatsCenterLbl";
    public static final String SysSetLbl = "css=.WebadminIndex_SysSetLbl";
    public static final String UserName = "css=.WebadminIndex_UserName";

    /**
     * Entries of the audit management section; each selector inserts the segment
     * "AuditManagementModule_", giving for example
     * "WebadminIndex_AuditManagementModule_ManagingLogLlb".
     */
    public static class AuditManagementModule
    {
        public static final String AutoForwardUserLlb = "css=.WebadminIndex_AuditManagementModule_AutoForwardUserLlb";
        public static final String ManagingLogLlb = "css=.WebadminIndex_AuditManagementModule_ManagingLogLlb";
        public static final String SafetyManagerLogLlb = "css=.WebadminIndex_AuditManagementModule_SafetyManagerLogLlb";
        public static final String SecurityAuditorLogLlb = "css=.WebadminIndex_AuditManagementModule_SecurityAuditorLogLlb";
        public static final String UserActionLogLlb = "css=.WebadminIndex_AuditManagementModule_UserActionLogLlb";
    }

    /**
     * Entries of the ErpCustom section; every constant here follows "WebadminIndex_ErpCustom_"
     * plus its own field name, so the field name and the class suffix stay identical.
     */
    public static class ErpCustom
    {
        public static final String ComSystemLetterLlb = "css=.WebadminIndex_ErpCustom_ComSystemLetterLlb";
        public static final String CustomLetterFeetLlb = "css=.WebadminIndex_ErpCustom_CustomLetterFeetLlb";
        public static final String CustomLoginLlb = "css=.WebadminIndex_ErpCustom_CustomLoginLlb";
        public static final String EmailFaceCustomLlb = "css=.WebadminIndex_ErpCustom_EmailFaceCustomLlb";
        public static final String WarningLetterLlb = "css=.WebadminIndex_ErpCustom_WarningLetterLlb";
    }

    /**
     * Thirteen entries of the Ops section, each selecting the class "WebadminIndex_Ops_" followed
     * by the field name, e.g. "WebadminIndex_Ops_LicenseLlb".
     */
    public static class Ops
    {
        public static final String CustomServerLvlLlb = "css=.WebadminIndex_Ops_CustomServerLvlLlb";
        public static final String DeliverFailLogLlb = "css=.WebadminIndex_Ops_DeliverFailLogLlb";
        public static final String LicenseLlb = "css=.WebadminIndex_Ops_LicenseLlb";
        public static final String MailDeliverLogLlb = "css=.WebadminIndex_Ops_MailDeliverLogLlb";
        public static final String MailboxInfoLlb = "css=.WebadminIndex_Ops_MailboxInfoLlb";
        public static final String MessageQueueLlb = "css=.WebadminIndex_Ops_MessageQueueLlb";
        public static final String NetfloderLogLlb = "css=.WebadminIndex_Ops_NetfloderLogLlb";
        public static final String OverSeaForwardLlb = "css=.WebadminIndex_Ops_OverSeaForwardLlb";
        public static final String SendNoticeMailLlb = "css=.WebadminIndex_Ops_SendNoticeMailLlb";
        public static final String ServerLogLlb = "css=.WebadminIndex_Ops_ServerLogLlb";
        public static final String SystemStatusLlb = "css=.WebadminIndex_Ops_SystemStatusLlb";
        public static final String TransferStationLogLlb = "css=.WebadminIndex_Ops_TransferStationLogLlb";
        public static final String UserLoginLlb = "css=.WebadminIndex_Ops_UserLoginLlb";
    }

    /**
     * Twelve entries of the OrgAndUser section, each selecting "WebadminIndex_OrgAndUser_" plus
     * the field name.
     */
    public static class OrgAndUser
    {
        public static final String BatchDeleteUserLlb = "css=.WebadminIndex_OrgAndUser_BatchDeleteUserLlb";
        public static final String BatchDisableUserLlb = "css=.WebadminIndex_OrgAndUser_BatchDisableUserLlb";
        public static final String BatchExportLlb = "css=.WebadminIndex_OrgAndUser_BatchExportLlb";
        public static final String BatchHideUserLlb = "css=.WebadminIndex_OrgAndUser_BatchHideUserLlb";
        public static final String BatchImportContactLlb = "css=.WebadminIndex_OrgAndUser_BatchImportContactLlb";
        public static final String BatchImportLlb = "css=.WebadminIndex_OrgAndUser_BatchImportLlb";
        public static final String BatchLockUserLlb = "css=.WebadminIndex_OrgAndUser_BatchLockUserLlb";
        public static final String BatchRecoverUserLlb = "css=.WebadminIndex_OrgAndUser_BatchRecoverUserLlb";
        public static final String MailboxMigrationLlb = "css=.WebadminIndex_OrgAndUser_MailboxMigrationLlb";
        public static final String OrgManagerLlb = "css=.WebadminIndex_OrgAndUser_OrgManagerLlb";
        public static final String RecoverUserLlb = "css=.WebadminIndex_OrgAndUser_RecoverUserLlb";
        public static final String UserManagerLlb = "css=.WebadminIndex_OrgAndUser_UserManagerLlb";
    }

    /**
     * Thirteen entries of the safety section, each selecting "WebadminIndex_SafetyMgr_" plus the
     * field name.
     */
    public static class SafetyMgr
    {
        public static final String AttachmentSettingLlb = "css=.WebadminIndex_SafetyMgr_AttachmentSettingLlb";
        public static final String AuditRuleLlb = "css=.WebadminIndex_SafetyMgr_AuditRuleLlb";
        public static final String KeyRuleRuleLlb = "css=.WebadminIndex_SafetyMgr_KeyRuleRuleLlb";
        public static final String LoginSettingLlb = "css=.WebadminIndex_SafetyMgr_LoginSettingLlb";
        public static final String ManualBackupLlb = "css=.WebadminIndex_SafetyMgr_ManualBackupLlb";
        public static final String MonitorRuleLlb = "css=.WebadminIndex_SafetyMgr_MonitorRuleLlb";
        public static final String OrganizeBlackWhiteListLlb = "css=.WebadminIndex_SafetyMgr_OrganizeBlackWhiteListLlb";
        public static final String ParameterSettingLlb = "css=.WebadminIndex_SafetyMgr_ParameterSettingLlb";
        public static final String PasswordPolicyLlb = "css=.WebadminIndex_SafetyMgr_PasswordPolicyLlb";
        public static final String ReportSpamLlb = "css=.WebadminIndex_SafetyMgr_ReportSpamLlb";
        public static final String RoleManagementLlb = "css=.WebadminIndex_SafetyMgr_RoleManagementLlb";
        public static final String SenderRuleLlb = "css=.WebadminIndex_SafetyMgr_SenderRuleLlb";
        /**
         * The class in this selector keeps the lowercase "g" of the field name, and class
         * selectors match case-sensitively in standards-mode HTML, so the page's class must be
         * spelled exactly this way.
         */
        public static final String groupmanagementLlb = "css=.WebadminIndex_SafetyMgr_groupmanagementLlb";
    }

    /**
     * Thirteen entries of the StatsCenter section, each selecting "WebadminIndex_StatsCenter_"
     * plus the field name.
     */
    public static class StatsCenter
    {
        public static final String EmailCountLlb = "css=.WebadminIndex_StatsCenter_EmailCountLlb";
        public static final String EnterpriseDiskLlb = "css=.WebadminIndex_StatsCenter_EnterpriseDiskLlb";
        public static final String FiletransferLlb = "css=.WebadminIndex_StatsCenter_FiletransferLlb";
        public static final String IPLinkStasLlb = "css=.WebadminIndex_StatsCenter_IPLinkStasLlb";
        public static final String MailLoginLlb = "css=.WebadminIndex_StatsCenter_MailLoginLlb";
        public static final String MailSizeLlb = "css=.WebadminIndex_StatsCenter_MailSizeLlb";
        public static final String MailSpeedupLlb = "css=.WebadminIndex_StatsCenter_MailSpeedupLlb";
        public static final String OrganizationSituationLlb = "css=.WebadminIndex_StatsCenter_OrganizationSituationLlb";
        public static final String SpamMsgStasLlb = "css=.WebadminIndex_StatsCenter_SpamMsgStasLlb";
        public static final String UserActivityLlb = "css=.WebadminIndex_StatsCenter_UserActivityLlb";
        public static final String UserGrowthStatsLlb = "css=.WebadminIndex_StatsCenter_UserGrowthStatsLlb";
        public static final String VirusMailStasLlb = "css=.WebadminIndex_StatsCenter_VirusMailStasLlb";
        public static final String VirusMsgStasLlb = "css=.WebadminIndex_StatsCenter_VirusMsgStasLlb";
    }

    /**
     * Five entries of the SysSet section, each selecting "WebadminIndex_SysSet_" plus the field
     * name.
     */
    public static class SysSet
    {
        public static final String DomainManagerLlb = "css=.WebadminIndex_SysSet_DomainManagerLlb";
        public static final String InterfaceSettingLlb = "css=.WebadminIndex_SysSet_InterfaceSettingLlb";
        public static final String LogSettingLlb = "css=.WebadminIndex_SysSet_LogSettingLlb";
        public static final String MailRetentionLlb = "css=.WebadminIndex_SysSet_MailRetentionLlb";
        public static final String SystemSettingLlb = "css=.WebadminIndex_SysSet_SystemSettingLlb";
    }
}
