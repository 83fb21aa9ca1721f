package com.velsazo.platform.viewpage.cmxt.web.webadmin.security;

/**
 * Element locators of the OrgBlackWhiteList page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class OrgBlackWhiteListPageElement
{
    public static final String CheckBoxChk = "css=.OrgBlackWhiteList_CheckBoxChk[data-key='%s']";
    public static final String CheckLbl = "css=.OrgBlackWhiteList_CheckLbl";
    public static final String CreateBtn = "css=.OrgBlackWhiteList_CreateBtn";
    public static final String DeleteBtn = "css=.OrgBlackWhiteList_DeleteBtn";
    public static final String RuleIDTxt = "css=.OrgBlackWhiteList_RuleIDTxt";
    public static final String SenderAddrTxt = "css=.OrgBlackWhiteList_SenderAddrTxt[data-key='%s']";

    public static class NewBlackWhiteList
    {
        public static final String AddBtn = "css=.OrgBlackWhiteList_NewBlackWhiteList_AddBtn";
        public static final String NameTxt = "css=.OrgBlackWhiteList_NewBlackWhiteList_NameTxt";
        public static final String SaveBtn = "css=.OrgBlackWhiteList_NewBlackWhiteList_SaveBtn";
    }
}
