package com.velsazo.lib.service.cmxt.web.webmail;

import com.velsazo.platform.ViewElement;
import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webmail.LoginPageElement;

/**
 * Logs in to webmail through the login page.
 */
public class Logininterface
{
    /**
     * Picks the interface style, fills in the user name and password and clicks the login button.
     * A wrong password is not an error here: the page simply stays on the login form.
     *
     * @param page  the login page
     * @param user  the account, normally a full address
     * @param pwd   its password
     * @param style the locator of the style link to pick, e.g. LoginPageElement.XT5StyleLnk; skipped when the
     *              page does not show it
     */
    public static void loginWebmail(ViewObjects page, String user, String pwd, String style) throws Exception
    {
        ViewElement styleLnk = page.getViewElementAllowNull(style);
        if (styleLnk != null && styleLnk.isDisplayed())
        {
            styleLnk.click();
        }
        page.getViewElementNotNull(LoginPageElement.UserNameTxt).setText(user);
        page.getViewElementNotNull(LoginPageElement.PasswordTxt).setText(pwd);
        page.getViewElementNotNull(LoginPageElement.LoginBtn).click();
    }
}
