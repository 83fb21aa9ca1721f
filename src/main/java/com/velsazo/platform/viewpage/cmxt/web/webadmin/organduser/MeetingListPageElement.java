package com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser;

/**
 * Element locators of the MeetingList page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class MeetingListPageElement
{
    public static final String AddAddrBtn = "css=.MeetingList_AddAddrBtn";
    public static final String BackBtn = "css=.MeetingList_BackBtn";
    public static final String HandInputAddrTxt = "css=.MeetingList_HandInputAddrTxt";
    public static final String InputAddBtn = "css=.MeetingList_InputAddBtn";
    public static final String InputAddrTxt = "css=.MeetingList_InputAddrTxt";
    public static final String InputMailAddrTxt = "css=.MeetingList_InputMailAddrTxt";
    public static final String MailNameTxt = "css=.MeetingList_MailNameTxt";
    public static final String SaveBtn = "css=.MeetingList_SaveBtn";
}
