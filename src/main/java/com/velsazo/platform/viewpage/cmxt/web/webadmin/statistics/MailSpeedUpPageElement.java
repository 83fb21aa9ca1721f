package com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics;

/**
 * Element locators of the MailSpeedUp page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class MailSpeedUpPageElement
{
    public static final String CheckBtn = "css=.MailSpeedUp_CheckBtn";
    public static final String DataTbl = "css=.MailSpeedUp_DataTbl";
    public static final String TimeRdo = "css=.MailSpeedUp_TimeRdo";
}
