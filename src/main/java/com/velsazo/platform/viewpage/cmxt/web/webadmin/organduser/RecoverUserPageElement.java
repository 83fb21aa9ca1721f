package com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser;

/**
 * Element locators of the RecoverUser page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class RecoverUserPageElement
{

    public static class RecoverUser
    {
        public static final String DataTbl = "css=.RecoverUser_RecoverUser_DataTbl";
        public static final String MailAdrrTxt = "css=.RecoverUser_RecoverUser_MailAdrrTxt";
        public static final String RefreshBtn = "css=.RecoverUser_RecoverUser_RefreshBtn";
        public static final String SearchBtn = "css=.RecoverUser_RecoverUser_SearchBtn";
        public static final String SureBtn = "css=.RecoverUser_RecoverUser_SureBtn";
    }
}
