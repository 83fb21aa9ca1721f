package com.velsazo.lib.service.cmxt.web.webadmin;

import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;

/**
 * Logs out of webadmin from its index page.
 */
public class LogoutInterface
{
    /**
     * Hovers over the account label to show its menu and clicks the logout link.
     *
     * @param indexPage the webadmin index page
     */
    public static void logoutWebadmin(ViewObjects indexPage) throws Exception
    {
        indexPage.getViewElementNotNull(WebadminIndexPageElement.AccountLbl).moveToElement();
        indexPage.getViewElementNotNull(WebadminIndexPageElement.LogoutLnk).click();
    }
}
