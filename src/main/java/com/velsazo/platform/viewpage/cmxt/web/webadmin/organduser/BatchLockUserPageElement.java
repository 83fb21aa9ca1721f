package com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser;

/**
 * Element locators of the BatchLockUser page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class BatchLockUserPageElement
{

    public static class BatchLockUser
    {
        public static final String BackBtn = "css=.BatchLockUser_BatchLockUser_BackBtn";
        public static final String BrowseBtn = "css=.BatchLockUser_BatchLockUser_BrowseBtn";
        public static final String DelBtn = "css=.BatchLockUser_BatchLockUser_DelBtn";
        public static final String UploadDelBtn = "css=.BatchLockUser_BatchLockUser_UploadDelBtn";
    }
}
