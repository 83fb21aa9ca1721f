package com.velsazo.platform.viewpage.cmxt.web.webadmin.security;

/**
 * Element locators of the AttachmentSetting page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class AttachmentSettingPageElement
{
    public static final String AddBtn = "css=.AttachmentSetting_AddBtn";
    public static final String AttachNameSelector = "css=.AttachmentSetting_AttachNameSelector";
    public static final String AttachmentTypeTxt = "css=.AttachmentSetting_AttachmentTypeTxt";
    public static final String DeleteBtn = "css=.AttachmentSetting_DeleteBtn";
    public static final String SaveBtn = "css=.AttachmentSetting_SaveBtn";
}
