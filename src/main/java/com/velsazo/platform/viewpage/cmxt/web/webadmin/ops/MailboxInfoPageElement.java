package com.velsazo.platform.viewpage.cmxt.web.webadmin.ops;

/**
 * Element locators of the MailboxInfo page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class MailboxInfoPageElement
{

    public static class MailboxInfo
    {
        public static final String DataTbl = "css=.MailboxInfo_MailboxInfo_DataTbl";
        public static final String ExportBtn = "css=.MailboxInfo_MailboxInfo_ExportBtn";
        public static final String QueryBtn = "css=.MailboxInfo_MailboxInfo_QueryBtn";
        public static final String UsgePercentTxt = "css=.MailboxInfo_MailboxInfo_UsgePercentTxt";
    }
}
