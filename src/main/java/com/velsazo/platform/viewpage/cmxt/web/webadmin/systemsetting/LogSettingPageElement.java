package com.velsazo.platform.viewpage.cmxt.web.webadmin.systemsetting;

/**
 * Element locators of the LogSetting page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class LogSettingPageElement
{

    public static class LogSetting
    {
        public static final String LogSaveTimeLlb = "css=.LogSetting_LogSetting_LogSaveTimeLlb";
        public static final String ProgramLogTxt = "css=.LogSetting_LogSetting_ProgramLogTxt";
        public static final String ResetBtn = "css=.LogSetting_LogSetting_ResetBtn";
        public static final String UserLogTxt = "css=.LogSetting_LogSetting_UserLogTxt";
    }
}
