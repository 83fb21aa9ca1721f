package com.velsazo.platform.viewpage.cmxt.web.webadmin.customize;

/**
 * Element locators of the CustomLetterFeet page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class CustomLetterFeetPageElement
{

    public static class CustomLtterFeet
    {
        public static final String Disable = "css=.CustomLetterFeet_CustomLtterFeet_Disable";
        public static final String EnableIcn = "css=.CustomLetterFeet_CustomLtterFeet_EnableIcn";
        public static final String FooterEditor = "css=.CustomLetterFeet_CustomLtterFeet_FooterEditor";
        public static final String SaveBtn = "css=.CustomLetterFeet_CustomLtterFeet_SaveBtn";
    }
}
