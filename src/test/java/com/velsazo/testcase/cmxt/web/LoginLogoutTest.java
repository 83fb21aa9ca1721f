package com.velsazo.testcase.cmxt.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.ThrowingConsumer;
import org.openqa.selenium.NoSuchElementException;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webmail.Logoutinterface;
import com.velsazo.platform.ViewBrowser;
import com.velsazo.platform.ViewObjects;

/**
 * The login and logout cases, run as their mains run them, against the stand-in for the mail server.
 */
public class LoginLogoutTest
{
    @Test
    void webadminLogin()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new com.velsazo.testcase.cmxt.web.webadmin.LoginTest()));
    }

    @Test
    void webadminLogout()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new com.velsazo.testcase.cmxt.web.webadmin.LogoutTest()));
    }

    @Test
    void webmailLogin()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(
                new com.velsazo.testcase.cmxt.web.webmail.logininterface.LoginTest()));
    }

    @Test
    void webmailLogout()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(
                new com.velsazo.testcase.cmxt.web.webmail.logoutinterface.LogoutTest()));
    }

    @Test
    void webmailLogoutWithNoSessionFails() throws Throwable
    {
        atHome(SettingsItemsSingleton.getInstance().getWebmailHome(), page -> assertThrows(NoSuchElementException.class,
                () -> Logoutinterface.logoutWebmail(page)));
    }

    @Test
    void webmailLogoutFromWebadminWithNoSessionReturns() throws Throwable
    {
        atHome(SettingsItemsSingleton.getInstance().getWebadminHome(), Logoutinterface::logoutWebmail);
    }

    /**
     * Opens a module's home with no session in a browser of its own and runs a step on its page.
     */
    public static void atHome(String home, ThrowingConsumer<ViewObjects> step) throws Throwable
    {
        SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
        ViewBrowser browser = new ViewBrowser(settings.getBrowserPath(), settings.getDriverPath(),
                settings.getScreenShotPath(), settings.getDownloadPath());
        try
        {
            browser.open("http://" + settings.getServerAddress() + home);
            step.accept(new ViewObjects(browser));
        }
        finally
        {
            browser.quit();
        }
    }

    /**
     * The login domains webadmin adds are offered on the login page once the server's script enables them.
     */
    @Test
    void addLoginDomain()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(
                new com.velsazo.testcase.cmxt.web.webmail.logininterface.AddLoginDomain()));
    }
}
