package com.velsazo.platform.viewpage.cmxt.web.webmail;

/**
 * Element locators of the ShareLink page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class ShareLinkPageElement
{
    public static final String DownloadBtn = "css=.ShareLink_DownloadBtn";
    public static final String ErrorCode = "css=.ShareLink_ErrorCode";
    public static final String ErrorIcon = "css=.ShareLink_ErrorIcon";
    public static final String FileTitle = "css=.ShareLink_FileTitle";
    public static final String Sharer = "css=.ShareLink_Sharer";
    public static final String VerifyCode = "css=.ShareLink_VerifyCode";
}
