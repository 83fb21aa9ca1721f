package com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics;

/**
 * Element locators of the UserActivity page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class UserActivityPageElement
{
    public static final String CheckBtn = "css=.UserActivity_CheckBtn";
    public static final String DataTableTbl = "css=.UserActivity_DataTableTbl";
}
