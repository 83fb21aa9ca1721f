package com.velsazo.platform.viewpage.cmxt.web.webadmin.ops;

/**
 * Element locators of the NetfolderOperLog page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class NetfolderOperLogPageElement
{

    public static class NetfolderOperLog
    {
        public static final String CheckBtn = "css=.NetfolderOperLog_NetfolderOperLog_CheckBtn";
        public static final String DataTbl = "css=.NetfolderOperLog_NetfolderOperLog_DataTbl";
        public static final String OperationManTxt = "css=.NetfolderOperLog_NetfolderOperLog_OperationManTxt";
        public static final String OperationNameTxt = "css=.NetfolderOperLog_NetfolderOperLog_OperationNameTxt";
        public static final String OperatorTxt = "css=.NetfolderOperLog_NetfolderOperLog_OperatorTxt";
        public static final String RecentMonthRdo = "css=.NetfolderOperLog_NetfolderOperLog_RecentMonthRdo";

        public static class DataTable
        {
            public static final String SubjectName = "css=.NetfolderOperLog_NetfolderOperLog_DataTable_SubjectName[data-key='%s']";
        }
    }
}
