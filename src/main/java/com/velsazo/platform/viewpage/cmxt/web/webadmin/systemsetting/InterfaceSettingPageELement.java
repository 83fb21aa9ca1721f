package com.velsazo.platform.viewpage.cmxt.web.webadmin.systemsetting;

/**
 * Element locators of the InterfaceSetting page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class InterfaceSettingPageELement
{

    public static class InterfaceSetting
    {
        public static final String ConfigurationTbl = "css=.InterfaceSetting_InterfaceSetting_ConfigurationTbl";
        public static final String SelInterfaceType = "css=.InterfaceSetting_InterfaceSetting_SelInterfaceType";
    }
}
