package com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser;

/**
 * Element locators of the BatchImport page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class BatchImportPageElement
{

    public static class BatchImport
    {
        public static final String BrowseBtn = "css=.BatchImport_BatchImport_BrowseBtn";
        public static final String ImpoortFileBtn = "css=.BatchImport_BatchImport_ImpoortFileBtn";
        public static final String PasswordTxt = "css=.BatchImport_BatchImport_PasswordTxt";
        public static final String PwdFirstLoginIcn = "css=.BatchImport_BatchImport_PwdFirstLoginIcn";
    }
}
