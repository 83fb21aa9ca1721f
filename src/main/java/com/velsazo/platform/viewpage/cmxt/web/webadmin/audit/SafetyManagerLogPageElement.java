package com.velsazo.platform.viewpage.cmxt.web.webadmin.audit;

/**
 * Element locators of the SafetyManagerLog page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class SafetyManagerLogPageElement
{
    public static final String LastWeekLbl = "css=.SafetyManagerLog_LastWeekLbl";
    public static final String OperatorLbl = "css=.SafetyManagerLog_OperatorLbl";
    public static final String QueryBtn = "css=.SafetyManagerLog_QueryBtn";
}
