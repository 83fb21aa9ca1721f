package com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser;

/**
 * Element locators of the BatchDisableUser page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class BatchDisableUserPageElement
{

    public static class BatchDisableUser
    {
        public static final String BrowseBtn = "css=.BatchDisableUser_BatchDisableUser_BrowseBtn";
        public static final String DelBtn = "css=.BatchDisableUser_BatchDisableUser_DelBtn";
        public static final String UploadDelBtn = "css=.BatchDisableUser_BatchDisableUser_UploadDelBtn";
    }
}
