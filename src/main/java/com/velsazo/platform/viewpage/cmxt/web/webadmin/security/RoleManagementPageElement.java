package com.velsazo.platform.viewpage.cmxt.web.webadmin.security;

/**
 * Element locators of the RoleManagement page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class RoleManagementPageElement
{
    public static final String CheckBoxChk = "css=.RoleManagement_CheckBoxChk[data-key='%s']";
    public static final String CreateRoleManagementLbl = "css=.RoleManagement_CreateRoleManagementLbl";
    public static final String DeleteRoleManagementLbl = "css=.RoleManagement_DeleteRoleManagementLbl";
    public static final String RoleNameTxt = "css=.RoleManagement_RoleNameTxt";
    public static final String RolenameMsg = "css=.RoleManagement_RolenameMsg[data-key='%s']";
    public static final String SaveBtn = "css=.RoleManagement_SaveBtn";
    public static final String SureBtn = "css=.RoleManagement_SureBtn";
    public static final String returnBtn = "css=.RoleManagement_returnBtn";
}
