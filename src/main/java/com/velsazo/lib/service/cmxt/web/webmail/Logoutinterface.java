package com.velsazo.lib.service.cmxt.web.webmail;

import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;

/**
 * Logs out of webmail from the index page.
 */
public class Logoutinterface
{
    /**
     * Opens the account menu and clicks its logout link; the login page follows.
     *
     * @param indexPage the webmail index page
     */
    public static void logoutWebmail(ViewObjects indexPage) throws Exception
    {
        indexPage.getViewElementNotNull(IndexPageElement.AccountLbl).click();
        indexPage.getViewElementNotNull(IndexPageElement.LogoutLnk).click();
    }
}
