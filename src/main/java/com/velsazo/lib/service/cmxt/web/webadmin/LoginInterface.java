package com.velsazo.lib.service.cmxt.web.webadmin;

import com.velsazo.platform.ViewObjects;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminLoginPageElement;

/**
 * Logs in to webadmin through its login page.
 */
public class LoginInterface
{
    /**
     * Fills in the user name and password and clicks the login button.
     *
     * @param page the webadmin login page
     * @param user the administrator account
     * @param pwd  its password
     */
    public static void loginWebadmin(ViewObjects page, String user, String pwd) throws Exception
    {
        page.getViewElementNotNull(WebadminLoginPageElement.UserNameTxt).setText(user);
        page.getViewElementNotNull(WebadminLoginPageElement.PasswordTxt).setText(pwd);
        page.getViewElementNotNull(WebadminLoginPageElement.LoginBtn).click();
    }
}
