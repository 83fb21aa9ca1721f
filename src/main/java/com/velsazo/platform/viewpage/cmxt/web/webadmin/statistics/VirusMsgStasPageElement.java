package com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics;

/**
 * Element locators of the VirusMsgStas page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class VirusMsgStasPageElement
{
    public static final String MonthRdo = "css=.VirusMsgStas_MonthRdo";
    public static final String StasTypeSelect = "css=.VirusMsgStas_StasTypeSelect";
}
