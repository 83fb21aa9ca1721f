package com.velsazo.platform.viewpage.cmxt.web.webadmin.ops;

/**
 * Element locators of the TransferStationLog page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class TransferStationLogPageElement
{

    public static class TransferStationLog
    {
        public static final String DataTbl = "css=.TransferStationLog_TransferStationLog_DataTbl";
        public static final String FileNameTxt = "css=.TransferStationLog_TransferStationLog_FileNameTxt";
        public static final String QueryBtn = "css=.TransferStationLog_TransferStationLog_QueryBtn";
        public static final String RecentMonthRdo = "css=.TransferStationLog_TransferStationLog_RecentMonthRdo";
        public static final String SelectTypeDdl = "css=.TransferStationLog_TransferStationLog_SelectTypeDdl";
    }
}
