/*
 * Holds the MonitorRule page locators in the same layout as the audit rule page: page-level new
 * and delete buttons, a RuleSet form and RuleTable rows. Class names follow
 * MonitorRule_View_Control, or MonitorRule_Control at page level.
 */
package com.velsazo.platform.viewpage.cmxt.web.webadmin.security;

/**
 * Element locators of the MonitorRule page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class MonitorRulePageElement
{
    public static final String DelBtn = "css=.MonitorRule_DelBtn";
    public static final String NewBtn = "css=.MonitorRule_NewBtn";

    /**
     * Of its thirteen fields, only MonitorEmailRdo takes a key. The rest, including SendLocalChk
     * and RecipientIncludeTxt, are fixed selectors.
     */
    public static class RuleSet
    {
        public static final String AddMonitorEmailBtn = "css=.MonitorRule_RuleSet_AddMonitorEmailBtn";
        public static final String ControllerTxt = "css=.MonitorRule_RuleSet_ControllerTxt";
        public static final String MatchRuleTxt = "css=.MonitorRule_RuleSet_MatchRuleTxt";
        public static final String MonitorEmailRdo = "css=.MonitorRule_RuleSet_MonitorEmailRdo[data-key='%s']";
        public static final String MonitorEmailTxt = "css=.MonitorRule_RuleSet_MonitorEmailTxt";
        public static final String OkBtn = "css=.MonitorRule_RuleSet_OkBtn";
        public static final String RecipientIncludeTxt = "css=.MonitorRule_RuleSet_RecipientIncludeTxt";
        public static final String ReturnBtn = "css=.MonitorRule_RuleSet_ReturnBtn";
        public static final String RuleNameTxt = "css=.MonitorRule_RuleSet_RuleNameTxt";
        public static final String RuleTypeSelect = "css=.MonitorRule_RuleSet_RuleTypeSelect";
        public static final String SaveBtn = "css=.MonitorRule_RuleSet_SaveBtn";
        public static final String SendLocalChk = "css=.MonitorRule_RuleSet_SendLocalChk";
        public static final String SubjectRdo = "css=.MonitorRule_RuleSet_SubjectRdo";
    }

    /**
     * Rows are matched by exact data-key. A key containing a single quote would end the quoted
     * value early, so keys must not contain one.
     */
    public static class RuleTable
    {
        public static final String RuleChk = "css=.MonitorRule_RuleTable_RuleChk[data-key='%s']";
        public static final String RuleNameLnk = "css=.MonitorRule_RuleTable_RuleNameLnk[data-key='%s']";
    }
}
