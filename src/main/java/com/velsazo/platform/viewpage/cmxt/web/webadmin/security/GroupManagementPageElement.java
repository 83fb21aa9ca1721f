package com.velsazo.platform.viewpage.cmxt.web.webadmin.security;

/**
 * Element locators of the GroupManagement page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class GroupManagementPageElement
{
    public static final String CheckBoxChk = "css=.GroupManagement_CheckBoxChk[data-key='%s']";
    public static final String CreatBtn = "css=.GroupManagement_CreatBtn";
    public static final String DeleteBtn = "css=.GroupManagement_DeleteBtn";
    public static final String RuleMsg = "css=.GroupManagement_RuleMsg[data-key='%s']";

    public static class NewGroup
    {
        public static final String ActingHourTxt = "css=.GroupManagement_NewGroup_ActingHourTxt";
        public static final String ActingMinTxt = "css=.GroupManagement_NewGroup_ActingMinTxt";
        public static final String ReturnBtn = "css=.GroupManagement_NewGroup_ReturnBtn";
        public static final String RuleNameTxt = "css=.GroupManagement_NewGroup_RuleNameTxt";
        public static final String SaveBtn = "css=.GroupManagement_NewGroup_SaveBtn";
    }
}
