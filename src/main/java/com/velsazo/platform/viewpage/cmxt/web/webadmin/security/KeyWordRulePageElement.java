package com.velsazo.platform.viewpage.cmxt.web.webadmin.security;

/**
 * Element locators of the KeyWordRule page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class KeyWordRulePageElement
{
    public static final String DeleteRuleBtn = "css=.KeyWordRule_DeleteRuleBtn";
    public static final String NewBtn = "css=.KeyWordRule_NewBtn";

    public static class RuleSet
    {
        public static final String OperationChoice = "css=.KeyWordRule_RuleSet_OperationChoice";
        public static final String RuleNameTxt = "css=.KeyWordRule_RuleSet_RuleNameTxt";
        public static final String SaveBtn = "css=.KeyWordRule_RuleSet_SaveBtn";
        public static final String SubjectTxt = "css=.KeyWordRule_RuleSet_SubjectTxt";
        public static final String TextMsg = "css=.KeyWordRule_RuleSet_TextMsg";
    }

    public static class RuleTable
    {
        public static final String CheckBoxChk = "css=.KeyWordRule_RuleTable_CheckBoxChk[data-key='%s']";
        public static final String RuleIdLnk = "css=.KeyWordRule_RuleTable_RuleIdLnk[data-key='%s']";
        public static final String RuleNameTxt = "css=.KeyWordRule_RuleTable_RuleNameTxt[data-key='%s']";
    }
}
