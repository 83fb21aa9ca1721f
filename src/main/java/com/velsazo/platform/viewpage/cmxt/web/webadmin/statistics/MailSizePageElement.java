package com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics;

/**
 * Element locators of the MailSize page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class MailSizePageElement
{
    public static final String CheckBtn = "css=.MailSize_CheckBtn";
    public static final String SearchPercentRdo = "css=.MailSize_SearchPercentRdo";
}
