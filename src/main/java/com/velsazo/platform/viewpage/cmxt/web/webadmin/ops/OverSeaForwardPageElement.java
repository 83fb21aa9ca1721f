package com.velsazo.platform.viewpage.cmxt.web.webadmin.ops;

/**
 * Element locators of the OverSeaForward page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class OverSeaForwardPageElement
{

    public static class OverSeaForward
    {
        public static final String AddBtn = "css=.OverSeaForward_OverSeaForward_AddBtn";
        public static final String CheckBoxRdo = "css=.OverSeaForward_OverSeaForward_CheckBoxRdo[data-key='%s']";
        public static final String DataTbl = "css=.OverSeaForward_OverSeaForward_DataTbl[data-key='%s']";
        public static final String DeleteBtn = "css=.OverSeaForward_OverSeaForward_DeleteBtn";
        public static final String DomainTxt = "css=.OverSeaForward_OverSeaForward_DomainTxt";
        public static final String SelectDdl = "css=.OverSeaForward_OverSeaForward_SelectDdl";
    }
}
