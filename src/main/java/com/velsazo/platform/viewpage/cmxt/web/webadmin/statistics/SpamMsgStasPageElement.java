package com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics;

/**
 * Element locators of the SpamMsgStas page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class SpamMsgStasPageElement
{
    public static final String CheckBtn = "css=.SpamMsgStas_CheckBtn";
    public static final String DataTbl = "css=.SpamMsgStas_DataTbl";
    public static final String MonthRdo = "css=.SpamMsgStas_MonthRdo";
}
