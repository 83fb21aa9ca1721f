package com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser;

/**
 * Element locators of the BatchImportContact page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class BatchImportContactPageElement
{

    public static class BatchImportContact
    {
        public static final String BrowseBtn = "css=.BatchImportContact_BatchImportContact_BrowseBtn";
        public static final String ImpoortFileBtn = "css=.BatchImportContact_BatchImportContact_ImpoortFileBtn";
        public static final String ReSureImportBtn = "css=.BatchImportContact_BatchImportContact_ReSureImportBtn";
    }
}
