package com.velsazo.platform.viewpage.cmxt.web.webadmin.ops;

/**
 * Element locators of the SystemStatus page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class SystemStatusPageElement
{

    public static class SystemStatus
    {
        public static final String LongNoLoginLnk = "css=.SystemStatus_SystemStatus_LongNoLoginLnk";
        public static final String LongNoLoginTbl = "css=.SystemStatus_SystemStatus_LongNoLoginTbl";
        public static final String ReceiverTxt = "css=.SystemStatus_SystemStatus_ReceiverTxt";
    }
}
