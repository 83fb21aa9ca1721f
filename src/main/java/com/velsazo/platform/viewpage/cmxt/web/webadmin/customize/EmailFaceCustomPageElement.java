package com.velsazo.platform.viewpage.cmxt.web.webadmin.customize;

/**
 * Element locators of the EmailFaceCustom page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class EmailFaceCustomPageElement
{
    public static final String SelectLogoFileBtn = "css=.EmailFaceCustom_SelectLogoFileBtn";
    public static final String TitleTxt = "css=.EmailFaceCustom_TitleTxt";
}
