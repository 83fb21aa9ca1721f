package com.velsazo.platform.viewpage.cmxt.web.webadmin.systemsetting;

/**
 * Element locators of the MailRetention page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class MailRetentionPageElement
{

    public static class MailRetention
    {
        public static final String AllFolderTxt = "xpath=//*[contains(concat(' ',@class,' '),' MailRetention_MailRetention_AllFolderTxt ')][contains(@data-key,'%s')]";
        public static final String ResetBtn = "css=.MailRetention_MailRetention_ResetBtn";
        public static final String SystemFolderTxt = "xpath=//*[contains(concat(' ',@class,' '),' MailRetention_MailRetention_SystemFolderTxt ')][contains(@data-key,'%s')]";
    }
}
