package com.velsazo.platform.viewpage.cmxt.web.webadmin.ops;

/**
 * Element locators of the ServerLog page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class ServerLogPageElment
{

    public static class ServerLog
    {
        public static final String KeyWordTxt = "css=.ServerLog_ServerLog_KeyWordTxt";
        public static final String LogTbl = "css=.ServerLog_ServerLog_LogTbl";
        public static final String Pop3Icn = "css=.ServerLog_ServerLog_Pop3Icn";
        public static final String Querybtn = "css=.ServerLog_ServerLog_Querybtn";
        public static final String TimeDdl = "css=.ServerLog_ServerLog_TimeDdl";
    }
}
