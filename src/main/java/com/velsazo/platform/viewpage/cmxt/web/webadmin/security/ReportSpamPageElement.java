package com.velsazo.platform.viewpage.cmxt.web.webadmin.security;

/**
 * Element locators of the ReportSpam page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class ReportSpamPageElement
{
    public static final String ClosePersonalSpamRdo = "css=.ReportSpam_ClosePersonalSpamRdo";
    public static final String OpenPersonalSpamRdo = "css=.ReportSpam_OpenPersonalSpamRdo";
    public static final String SaveBtn = "css=.ReportSpam_SaveBtn";
}
