package com.velsazo.platform.viewpage.cmxt.web.webadmin.statistics;

/**
 * Element locators of the FileTransferInfo page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class FileTransferInfoPageElement
{
    public static final String CheckBtn = "css=.FileTransferInfo_CheckBtn";
    public static final String MonthRdo = "css=.FileTransferInfo_MonthRdo";
    public static final String SizeDistributionLlb = "css=.FileTransferInfo_SizeDistributionLlb";
    public static final String TypeStatisticLlb = "css=.FileTransferInfo_TypeStatisticLlb";
}
