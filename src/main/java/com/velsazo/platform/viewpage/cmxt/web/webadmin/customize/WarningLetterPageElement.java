package com.velsazo.platform.viewpage.cmxt.web.webadmin.customize;

/**
 * Element locators of the WarningLetter page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class WarningLetterPageElement
{
    public static final String DisableIcn = "css=.WarningLetter_DisableIcn";
    public static final String EnableIcn = "css=.WarningLetter_EnableIcn";
    public static final String LetterTitleTxt = "css=.WarningLetter_LetterTitleTxt";
    public static final String ReachPercentTxt = "css=.WarningLetter_ReachPercentTxt";
    public static final String SaveButtonBtn = "css=.WarningLetter_SaveButtonBtn";
    public static final String SendIntervalTxt = "css=.WarningLetter_SendIntervalTxt";
}
