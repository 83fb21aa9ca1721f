package com.velsazo.platform.viewpage.cmxt.web.webadmin.customize;

/**
 * Element locators of the CustomLogin page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class CustomLoginPageElement
{
    public static final String CopyRight = "css=.CustomLogin_CopyRight";
    public static final String InputBackgroundBtn = "css=.CustomLogin_InputBackgroundBtn";
    public static final String InputLogoBtn = "css=.CustomLogin_InputLogoBtn";
    public static final String NextBtn = "css=.CustomLogin_NextBtn";
    public static final String SaveLoginPageBtn = "css=.CustomLogin_SaveLoginPageBtn";
}
