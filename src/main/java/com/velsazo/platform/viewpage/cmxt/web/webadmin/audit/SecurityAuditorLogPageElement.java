package com.velsazo.platform.viewpage.cmxt.web.webadmin.audit;

/**
 * Element locators of the SecurityAuditorLog page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class SecurityAuditorLogPageElement
{
    public static final String LastWeekLbl = "css=.SecurityAuditorLog_LastWeekLbl";
    public static final String OperatorLbl = "css=.SecurityAuditorLog_OperatorLbl";
    public static final String QueryBtn = "css=.SecurityAuditorLog_QueryBtn";
}
