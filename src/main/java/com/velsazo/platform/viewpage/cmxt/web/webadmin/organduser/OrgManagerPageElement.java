/*
 * Collects the OrgManager page locators: one top-level button plus four nested holders for the
 * info form, the settings form, the organisation table and the search bar. Each selector is a CSS
 * class of the form OrgManager_View_Control, or OrgManager_Control for the top-level field. Only
 * the OrgTable entries take a key; all the others are fixed strings.
 */
package com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser;

/**
 * Element locators of the OrgManager page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class OrgManagerPageElement
{
    public static final String NewOrgBtn = "css=.OrgManager_NewOrgBtn";

    public static class OrgInfo
    {
        public static final String OrgNameTxt = "css=.OrgManager_OrgInfo_OrgNameTxt";
    }

    /**
     * OrgInfo.OrgNameTxt and OrgSetting.OrgNameTxt both exist with different selectors, so the
     * holder name decides which field is reached.
     */
    public static class OrgSetting
    {
        public static final String AddCosBtn = "css=.OrgManager_OrgSetting_AddCosBtn";
        public static final String AddDomainBtn = "css=.OrgManager_OrgSetting_AddDomainBtn";
        public static final String AdminPwdTxt = "css=.OrgManager_OrgSetting_AdminPwdTxt";
        public static final String BackBtn = "css=.OrgManager_OrgSetting_BackBtn";
        public static final String CosDdl = "css=.OrgManager_OrgSetting_CosDdl";
        public static final String DomainTxt = "css=.OrgManager_OrgSetting_DomainTxt";
        public static final String ErpNetDiskChk = "css=.OrgManager_OrgSetting_ErpNetDiskChk";
        public static final String ErpNetDiskTxt = "css=.OrgManager_OrgSetting_ErpNetDiskTxt";
        public static final String MailListChk = "css=.OrgManager_OrgSetting_MailListChk";
        public static final String MailListTxt = "css=.OrgManager_OrgSetting_MailListTxt";
        public static final String MeetingRoomChk = "css=.OrgManager_OrgSetting_MeetingRoomChk";
        public static final String MeetingRoomTxt = "css=.OrgManager_OrgSetting_MeetingRoomTxt";
        public static final String OrgIdTxt = "css=.OrgManager_OrgSetting_OrgIdTxt";
        public static final String OrgNameTxt = "css=.OrgManager_OrgSetting_OrgNameTxt";
        public static final String SaveBtn = "css=.OrgManager_OrgSetting_SaveBtn";
    }

    /**
     * Rows are picked by exact data-key equality. For example, filling OrgNameLnk with "abc" gives
     * css=.OrgManager_OrgTable_OrgNameLnk[data-key='abc'], which matches only an element whose
     * data-key is exactly abc. The key sits inside single quotes, so it must not contain one
     * itself.
     */
    public static class OrgTable
    {
        public static final String OrgDomain = "css=.OrgManager_OrgTable_OrgDomain[data-key='%s']";
        public static final String OrgNameLnk = "css=.OrgManager_OrgTable_OrgNameLnk[data-key='%s']";
    }

    public static class Search
    {
        public static final String KeyWordTxt = "css=.OrgManager_Search_KeyWordTxt";
        public static final String SearchBtn = "css=.OrgManager_Search_SearchBtn";
    }
}
