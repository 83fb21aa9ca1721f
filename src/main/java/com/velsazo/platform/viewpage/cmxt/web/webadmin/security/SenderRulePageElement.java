package com.velsazo.platform.viewpage.cmxt.web.webadmin.security;

/**
 * Element locators of the SenderRule page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class SenderRulePageElement
{
    public static final String ActionDdl = "css=.SenderRule_ActionDdl";
    public static final String CheckBoxChk = "css=.SenderRule_CheckBoxChk[data-key='%s']";
    public static final String DeleteSenderRuleBtn = "css=.SenderRule_DeleteSenderRuleBtn";
    public static final String IPaddressMsg = "css=.SenderRule_IPaddressMsg";
    public static final String NewBtn = "css=.SenderRule_NewBtn";
    public static final String SaveSenderRuleBtn = "css=.SenderRule_SaveSenderRuleBtn";
    public static final String SenderAddressMsg = "css=.SenderRule_SenderAddressMsg";
    public static final String SenderRuleMsg = "css=.SenderRule_SenderRuleMsg";

    public static class RuleTable
    {
        public static final String RuleIDLnk = "css=.SenderRule_RuleTable_RuleIDLnk[data-key='%s']";
        public static final String RuleIdLnk = "css=.SenderRule_RuleTable_RuleIdLnk[data-key='%s']";
        public static final String RuleNameTxt = "css=.SenderRule_RuleTable_RuleNameTxt[data-key='%s']";
    }
}
