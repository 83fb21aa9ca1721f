package com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser;

/**
 * Element locators of the BatchDeleteUser page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class BatchDeleteUserPageElement
{

    public static class BatchDeleteUser
    {
        public static final String BackBtn = "css=.BatchDeleteUser_BatchDeleteUser_BackBtn";
        public static final String BrowseBtn = "css=.BatchDeleteUser_BatchDeleteUser_BrowseBtn";
        public static final String DelBtn = "css=.BatchDeleteUser_BatchDeleteUser_DelBtn";
        public static final String UploadDelBtn = "css=.BatchDeleteUser_BatchDeleteUser_UploadDelBtn";
    }
}
