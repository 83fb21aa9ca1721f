package com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics;

/**
 * Element locators of the Mailcount page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class MailcountPageElement
{
    public static final String MailCountTable = "css=.Mailcount_MailCountTable";
}
