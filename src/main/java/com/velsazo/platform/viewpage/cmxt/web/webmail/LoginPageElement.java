package com.velsazo.platform.viewpage.cmxt.web.webmail;

/**
 * Element locators of the Login page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class LoginPageElement
{
    public static final String DomainChoice = "css=.Login_DomainChoice[data-key='%s']";
    public static final String LoginBtn = "css=.Login_LoginBtn";
    public static final String PasswordTxt = "css=.Login_PasswordTxt";
    public static final String SelectDomain = "css=.Login_SelectDomain";
    public static final String UserNameTxt = "css=.Login_UserNameTxt";
    public static final String XT5StyleLnk = "css=.Login_XT5StyleLnk";
}
