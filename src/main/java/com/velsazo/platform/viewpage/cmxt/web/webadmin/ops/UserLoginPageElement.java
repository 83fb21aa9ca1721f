package com.velsazo.platform.viewpage.cmxt.web.webadmin.ops;

/**
 * Element locators of the UserLogin page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class UserLoginPageElement
{

    public static class UserLogin
    {
        public static final String CheckBtn = "css=.UserLogin_UserLogin_CheckBtn";
        public static final String DataTbl = "css=.UserLogin_UserLogin_DataTbl";
        public static final String LoginAccountTxt = "css=.UserLogin_UserLogin_LoginAccountTxt";
        public static final String LoginTypeDdl = "css=.UserLogin_UserLogin_LoginTypeDdl";
        public static final String RecentMonthRdo = "css=.UserLogin_UserLogin_RecentMonthRdo";
    }
}
