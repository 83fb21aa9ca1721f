package com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser;

/**
 * Element locators of the BatchHideUser page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class BatchHideUserPageElement
{

    public static class BatchHideUser
    {
        public static final String BackBtn = "css=.BatchHideUser_BatchHideUser_BackBtn";
        public static final String BrowseBtn = "css=.BatchHideUser_BatchHideUser_BrowseBtn";
        public static final String DelBtn = "css=.BatchHideUser_BatchHideUser_DelBtn";
        public static final String UploadDelBtn = "css=.BatchHideUser_BatchHideUser_UploadDelBtn";
    }
}
