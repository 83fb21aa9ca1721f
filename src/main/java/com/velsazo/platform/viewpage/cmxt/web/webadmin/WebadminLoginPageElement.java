package com.velsazo.platform.viewpage.cmxt.web.webadmin;

/**
 * Element locators of the WebadminLogin page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class WebadminLoginPageElement
{
    public static final String LoginBtn = "css=.WebadminLogin_LoginBtn";
    public static final String PasswordTxt = "css=.WebadminLogin_PasswordTxt";
    public static final String UserNameTxt = "css=.WebadminLogin_UserNameTxt";
}
