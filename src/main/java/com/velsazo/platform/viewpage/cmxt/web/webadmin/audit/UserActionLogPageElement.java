package com.velsazo.platform.viewpage.cmxt.web.webadmin.audit;

/**
 * Element locators of the UserActionLog page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class UserActionLogPageElement
{
    public static final String LastWeekLbl = "css=.UserActionLog_LastWeekLbl";
    public static final String OperateTimeLbl = "css=.UserActionLog_OperateTimeLbl";
    public static final String QueryBtn = "css=.UserActionLog_QueryBtn";
}
