/*
 * Groups the locators of the mailbox migration screens into two nested holders, one per view, so a
 * caller names a locator as holder plus field. Each value is a fixed CSS class selector built from
 * page, view and control name joined by underscores. None takes a key, so each string can be used
 * exactly as written.
 */
package com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser;

/**
 * Element locators of the MailboxMigration page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class MailboxMigrationPageElement
{

    /**
     * Every field here carries the MailboxMigration_MailboxMigration_ prefix; the page name
     * appears twice because the view shares the page's name.
     */
    public static class MailboxMigration
    {
        public static final String CheckBtn = "css=.MailboxMigration_MailboxMigration_CheckBtn";
        public static final String DataTbl = "css=.MailboxMigration_MailboxMigration_DataTbl";
        public static final String OpenMailboxMigrationBtn = "css=.MailboxMigration_MailboxMigration_OpenMailboxMigrationBtn";
        public static final String StartMigrationLlb = "css=.MailboxMigration_MailboxMigration_StartMigrationLlb";
        public static final String StateQueryLlb = "css=.MailboxMigration_MailboxMigration_StateQueryLlb";
        public static final String UserNameTxt = "css=.MailboxMigration_MailboxMigration_UserNameTxt";
    }

    /**
     * Controls of the OpenMailboxMigration view, whose selectors differ from the other holder only
     * in the middle segment of the class name.
     */
    public static class OpenMailboxMigration
    {
        public static final String MoveMethodDdl = "css=.MailboxMigration_OpenMailboxMigration_MoveMethodDdl";
        public static final String OpenBtn = "css=.MailboxMigration_OpenMailboxMigration_OpenBtn";
        public static final String OpenSuccessInfo = "css=.MailboxMigration_OpenMailboxMigration_OpenSuccessInfo";
        public static final String PassWordTxt = "css=.MailboxMigration_OpenMailboxMigration_PassWordTxt";
        public static final String ServerAdrrTxt = "css=.MailboxMigration_OpenMailboxMigration_ServerAdrrTxt";
        public static final String TestAccountTxt = "css=.MailboxMigration_OpenMailboxMigration_TestAccountTxt";
        public static final String TestBtn = "css=.MailboxMigration_OpenMailboxMigration_TestBtn";
    }
}
