package com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics;

/**
 * Element locators of the IPLinkStas page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class IPLinkStasPageElement
{
    public static final String MonthRdo = "css=.IPLinkStas_MonthRdo";
    public static final String StasDataTbl = "css=.IPLinkStas_StasDataTbl";
    public static final String StasFormSelect = "css=.IPLinkStas_StasFormSelect";
}
