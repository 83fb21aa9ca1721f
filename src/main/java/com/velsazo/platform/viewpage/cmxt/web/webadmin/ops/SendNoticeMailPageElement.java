package com.velsazo.platform.viewpage.cmxt.web.webadmin.ops;

/**
 * Element locators of the SendNoticeMail page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class SendNoticeMailPageElement
{
    public static final String SendEmlBtn = "css=.SendNoticeMail_SendEmlBtn";
    public static final String UploadFileBtn = "css=.SendNoticeMail_UploadFileBtn";
}
