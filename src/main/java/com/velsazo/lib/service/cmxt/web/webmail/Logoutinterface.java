package com.velsazo.lib.service.cmxt.web.webmail;

import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.IndexPageElement;

/**
 * Logs out of webmail from the index page.
 */
public class Logoutinterface
{
    /**
     * Opens the account menu and clicks its logout link; the login page follows. From another
     * module's page, it first opens this module's index; with no session there, it fails as a missing
     * element does.
     *
     * @param indexPage the webmail index page
     */
    public static void logoutWebmail(ViewObjects indexPage) throws Exception
    {
        if (indexPage.getViewElementAllowNull(IndexPageElement.AccountLbl) == null)
        {
            // The browser shows another module (a case works in webmail and webadmin in turn): go back to
            // this module's index first; with no session there, the account label is missing and this throws.
            SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
            indexPage.getViewBrowser().open("http://" + settings.getServerAddress() + settings.getWebmailHome() + "index");
        }
        indexPage.getViewElementNotNull(IndexPageElement.AccountLbl).click();
        indexPage.getViewElementNotNull(IndexPageElement.LogoutLnk).click();
    }
}
