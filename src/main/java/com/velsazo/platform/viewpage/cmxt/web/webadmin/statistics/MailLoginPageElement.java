package com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics;

/**
 * Element locators of the MailLogin page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class MailLoginPageElement
{
    public static final String CheckBtn = "css=.MailLogin_CheckBtn";
    public static final String DataTableTbl = "css=.MailLogin_DataTableTbl";
    public static final String LoginDetailLlb = "css=.MailLogin_LoginDetailLlb";
    public static final String PushMailLlb = "css=.MailLogin_PushMailLlb";
}
