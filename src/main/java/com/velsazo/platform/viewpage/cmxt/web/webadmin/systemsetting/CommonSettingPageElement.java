package com.velsazo.platform.viewpage.cmxt.web.webadmin.systemsetting;

/**
 * Element locators of the CommonSetting page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class CommonSettingPageElement
{
    public static final String SaveLbl = "css=.CommonSetting_SaveLbl";
    public static final String UserTruthNameAllowRdo = "css=.CommonSetting_UserTruthNameAllowRdo";
    public static final String UserTruthNameAllowRdoName = "css=.CommonSetting_UserTruthNameAllowRdoName";
}
