package com.velsazo.platform.viewpage.cmxt.web.webadmin.customize;

/**
 * Element locators of the ComSystemLetter page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class ComSystemLetterPageElement
{
    public static final String AnncDelBtn = "css=.ComSystemLetter_AnncDelBtn";
    public static final String AnncFooterLlb = "css=.ComSystemLetter_AnncFooterLlb";
    public static final String AnncFooterSelector = "css=.ComSystemLetter_AnncFooterSelector";
    public static final String AnncFooterTxt = "css=.ComSystemLetter_AnncFooterTxt";
    public static final String AnncOkBtn = "css=.ComSystemLetter_AnncOkBtn";
    public static final String NewAnncBtn = "css=.ComSystemLetter_NewAnncBtn";
}
