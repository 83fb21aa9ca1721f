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
     * module's page, it first opens this module's index, where no session means nothing to log out; on
     * this module's own page, a missing session fails as a missing element does.
     *
     * @param indexPage the webmail index page
     */
    public static void logoutWebmail(ViewObjects indexPage) throws Exception
    {
        SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
        String home = "http://" + settings.getServerAddress() + settings.getWebmailHome();
        if (!indexPage.getViewBrowser().currentLocation().startsWith(home))
        {
            // The browser shows another module (a case works in webmail and webadmin in turn): go back to
            // this module's index first; with no session there, there is nothing to log out.
            indexPage.getViewBrowser().open(home + "index");
            if (indexPage.getViewElementAllowNull(IndexPageElement.AccountLbl) == null)
            {
                return;
            }
        }
        indexPage.getViewElementNotNull(IndexPageElement.AccountLbl).click();
        indexPage.getViewElementNotNull(IndexPageElement.LogoutLnk).click();
    }
}
