package com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser;

/**
 * Element locators of the BatchRecoverUser page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class BatchRecoverUserPageElement
{

    public static class BatchRecoverUser
    {
        public static final String BackBtn = "css=.BatchRecoverUser_BatchRecoverUser_BackBtn";
        public static final String BrowseBtn = "css=.BatchRecoverUser_BatchRecoverUser_BrowseBtn";
        public static final String DelBtn = "css=.BatchRecoverUser_BatchRecoverUser_DelBtn";
        public static final String UploadDelBtn = "css=.BatchRecoverUser_BatchRecoverUser_UploadDelBtn";
    }
}
