package com.velsazo.platform.viewpage.cmxt.web.webadmin.ops;

/**
 * Element locators of the CustomServerLvl page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class CustomServerLvlPageElement
{
    public static final String NewBtn = "css=.CustomServerLvl_NewBtn";
    public static final String NoticeTxtMsg = "css=.CustomServerLvl_NoticeTxtMsg";

    public static class CosInfo
    {
        public static final String CosNameLbl = "css=.CustomServerLvl_CosInfo_CosNameLbl";
    }

    public static class CosSetting
    {
        public static final String BackBtn = "css=.CustomServerLvl_CosSetting_BackBtn";
        public static final String CosNameTxt = "css=.CustomServerLvl_CosSetting_CosNameTxt";
        public static final String ErpDiskFileNumTxt = "css=.CustomServerLvl_CosSetting_ErpDiskFileNumTxt";
        public static final String SaveBtn = "css=.CustomServerLvl_CosSetting_SaveBtn";
    }

    public static class CosTable
    {
        public static final String CosIdLbl = "css=.CustomServerLvl_CosTable_CosIdLbl[data-key='%s']";
        public static final String CosNameLnk = "css=.CustomServerLvl_CosTable_CosNameLnk[data-key='%s']";
    }
}
