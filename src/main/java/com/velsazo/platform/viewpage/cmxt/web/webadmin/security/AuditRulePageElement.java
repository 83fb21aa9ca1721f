/*
 * Holds the AuditRule page locators: new and delete buttons at page level, the RuleSet form and
 * the RuleTable rows. Selectors are CSS classes named AuditRule_View_Control or AuditRule_Control,
 * and keyed ones match the data-key exactly.
 */
package com.velsazo.platform.viewpage.cmxt.web.webadmin.security;

/**
 * Element locators of the AuditRule page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class AuditRulePageElement
{
    public static final String DelBtn = "css=.AuditRule_DelBtn";
    public static final String NewBtn = "css=.AuditRule_NewBtn";

    /**
     * AuditEmailRdo and AuditRangeChk are the only keyed fields in this form, so each radio or
     * checkbox option is told apart by its key. The other ten fields are fixed.
     */
    public static class RuleSet
    {
        public static final String AddAuditEmailBtn = "css=.AuditRule_RuleSet_AddAuditEmailBtn";
        public static final String AuditEmailRdo = "css=.AuditRule_RuleSet_AuditEmailRdo[data-key='%s']";
        public static final String AuditEmailTxt = "css=.AuditRule_RuleSet_AuditEmailTxt";
        public static final String AuditRangeChk = "css=.AuditRule_RuleSet_AuditRangeChk[data-key='%s']";
        public static final String ControllerTxt = "css=.AuditRule_RuleSet_ControllerTxt";
        public static final String KeyWordTxt = "css=.AuditRule_RuleSet_KeyWordTxt";
        public static final String OkBtn = "css=.AuditRule_RuleSet_OkBtn";
        public static final String ReturnBtn = "css=.AuditRule_RuleSet_ReturnBtn";
        public static final String RuleNameTxt = "css=.AuditRule_RuleSet_RuleNameTxt";
        public static final String RuleTypeSelect = "css=.AuditRule_RuleSet_RuleTypeSelect";
        public static final String SaveBtn = "css=.AuditRule_RuleSet_SaveBtn";
        public static final String SubjectRdo = "css=.AuditRule_RuleSet_SubjectRdo";
    }

    /**
     * Both row locators take the same key, so one value finds a rule's checkbox and its name link.
     * For example, "abc" in RuleChk gives css=.AuditRule_RuleTable_RuleChk[data-key='abc'].
     */
    public static class RuleTable
    {
        public static final String RuleChk = "css=.AuditRule_RuleTable_RuleChk[data-key='%s']";
        public static final String RuleNameLnk = "css=.AuditRule_RuleTable_RuleNameLnk[data-key='%s']";
    }
}
