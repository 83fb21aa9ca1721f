package com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser;

/**
 * Element locators of the ModifyUserInfo page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class ModifyUserInfoPageElement
{
    public static final String PasswordTxt = "css=.ModifyUserInfo_PasswordTxt";
    public static final String SaveBtn = "css=.ModifyUserInfo_SaveBtn";
    public static final String TrueNameTxt = "css=.ModifyUserInfo_TrueNameTxt";
    public static final String UserNameTxt = "css=.ModifyUserInfo_UserNameTxt";
    public static final String UserPasswordBtn = "css=.ModifyUserInfo_UserPasswordBtn";
}
