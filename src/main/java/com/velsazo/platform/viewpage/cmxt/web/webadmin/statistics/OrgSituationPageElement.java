package com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics;

/**
 * Element locators of the OrgSituation page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class OrgSituationPageElement
{
    public static final String ServiceLevelLbl = "css=.OrgSituation_ServiceLevelLbl";
    public static final String TableData = "css=.OrgSituation_TableData";
}
