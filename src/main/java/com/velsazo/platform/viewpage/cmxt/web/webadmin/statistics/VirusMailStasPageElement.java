package com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics;

/**
 * Element locators of the VirusMailStas page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class VirusMailStasPageElement
{
    public static final String CheckMailBtn = "css=.VirusMailStas_CheckMailBtn";
    public static final String DomainTxt = "css=.VirusMailStas_DomainTxt";
    public static final String SelectTimeRdo = "css=.VirusMailStas_SelectTimeRdo";
    public static final String VirusMailTbl = "css=.VirusMailStas_VirusMailTbl";
}
