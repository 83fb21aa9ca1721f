package com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics;

/**
 * Element locators of the UserGrowthStats page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class UserGrowthStatsPageElement
{
    public static final String DataTbl = "css=.UserGrowthStats_DataTbl";
    public static final String SearcBtn = "css=.UserGrowthStats_SearcBtn";
}
