package com.velsazo.platform.viewpage.cmxt.web.webadmin.audit;

/**
 * Element locators of the AutoForwardUser page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class AutoForwardUserPageElement
{
    public static final String QueryBtn = "css=.AutoForwardUser_QueryBtn";
    public static final String UserNameLbl = "css=.AutoForwardUser_UserNameLbl";
}
