package com.velsazo.platform.viewpage.cmxt.web.webadmin.security;

/**
 * Element locators of the LoginSetting page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class LoginSettingPageElement
{
    public static final String SaveLbl = "css=.LoginSetting_SaveLbl";
    public static final String TimeTxt = "css=.LoginSetting_TimeTxt";
}
