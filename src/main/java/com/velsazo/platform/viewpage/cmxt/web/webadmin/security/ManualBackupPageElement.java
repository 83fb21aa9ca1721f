package com.velsazo.platform.viewpage.cmxt.web.webadmin.security;

/**
 * Element locators of the ManualBackup page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class ManualBackupPageElement
{
    public static final String OrganizationClassifyRdo = "css=.ManualBackup_OrganizationClassifyRdo";
    public static final String StartBackupBtn = "css=.ManualBackup_StartBackupBtn";
}
