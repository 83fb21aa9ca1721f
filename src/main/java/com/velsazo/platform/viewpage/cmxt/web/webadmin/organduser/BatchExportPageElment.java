package com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser;

/**
 * Element locators of the BatchExport page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class BatchExportPageElment
{

    public static class BatchExport
    {
        public static final String HomeNumIcn = "css=.BatchExport_BatchExport_HomeNumIcn";
        public static final String ImpotrBtn = "css=.BatchExport_BatchExport_ImpotrBtn";
        public static final String MobileNum = "css=.BatchExport_BatchExport_MobileNum";
        public static final String SelectOrgDdl = "css=.BatchExport_BatchExport_SelectOrgDdl";
    }
}
