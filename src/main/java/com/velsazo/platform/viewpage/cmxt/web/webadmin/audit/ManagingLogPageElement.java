package com.velsazo.platform.viewpage.cmxt.web.webadmin.audit;

/**
 * Element locators of the ManagingLog page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class ManagingLogPageElement
{
    public static final String ActionTxt = "css=.ManagingLog_ActionTxt";
    public static final String LastWeekLbl = "css=.ManagingLog_LastWeekLbl";
    public static final String LoginUserLbl = "css=.ManagingLog_LoginUserLbl";
    public static final String QueryBtn = "css=.ManagingLog_QueryBtn";
}
