package com.velsazo.lib.service.cmxt.web.webadmin;

import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;

/**
 * Logs out of webadmin from its index page.
 */
public class LogoutInterface
{
    /**
     * Hovers over the account label to show its menu and clicks the logout link. From another
     * module's page, it first opens this module's index, where no session means nothing to log out; on
     * this module's own page, a missing session fails as a missing element does.
     *
     * @param indexPage the webadmin index page
     */
    public static void logoutWebadmin(ViewObjects indexPage) throws Exception
    {
        SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
        String home = "http://" + settings.getServerAddress() + settings.getWebadminHome();
        if (!indexPage.getViewBrowser().currentLocation().startsWith(home))
        {
            // The browser shows another module (a case works in webmail and webadmin in turn): go back to
            // this module's index first; with no session there, there is nothing to log out.
            indexPage.getViewBrowser().open(home + "index");
            if (indexPage.getViewElementAllowNull(WebadminIndexPageElement.AccountLbl) == null)
            {
                return;
            }
        }
        indexPage.getViewElementNotNull(WebadminIndexPageElement.AccountLbl).moveToElement();
        indexPage.getViewElementNotNull(WebadminIndexPageElement.LogoutLnk).click();
    }
}
