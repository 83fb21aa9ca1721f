package com.velsazo.platform.viewpage.cmxt.web.webadmin.systemsetting;

/**
 * Element locators of the DomainManager page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class DomainManagerPageElement
{
    public static final String AddDomainBtn = "css=.DomainManager_AddDomainBtn";
    public static final String DomainNameTxt = "css=.DomainManager_DomainNameTxt";
    public static final String DomainTxt = "css=.DomainManager_DomainTxt";
    public static final String NewBtn = "css=.DomainManager_NewBtn";
    public static final String QueryBtn = "css=.DomainManager_QueryBtn";

    public static class DomainTable
    {
        public static final String DomainNameLnk = "css=.DomainManager_DomainTable_DomainNameLnk[data-key='%s']";
    }
}
