package com.velsazo.platform.viewpage.cmxt.web.webadmin.ops;

/**
 * Element locators of the License page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class LicensePageElement
{

    public static class License
    {
        public static final String BackBtn = "css=.License_License_BackBtn";
        public static final String ExpirationRemindBtn = "css=.License_License_ExpirationRemindBtn";
        public static final String QueryBtn = "css=.License_License_QueryBtn";
        public static final String RemindTimeDdl = "css=.License_License_RemindTimeDdl";
        public static final String VelsazoTittle = "css=.License_License_VelsazoTittle";
    }
}
