package com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics;

/**
 * Element locators of the EnterpriseDiskInfo page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class EnterpriseDiskInfoPageElement
{
    public static final String UpDownloadLlb = "css=.EnterpriseDiskInfo_UpDownloadLlb";
    public static final String checkBtn = "css=.EnterpriseDiskInfo_checkBtn";
    public static final String userTxt = "css=.EnterpriseDiskInfo_userTxt";
}
