package com.velsazo.framework;

import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.platform.ViewBrowser;
import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;

/**
 * Runs test cases: starts the browser, opens the case's module, then setUp, runTest and tearDown, and prints
 * one closing line "class: PASS|FAIL|ERROR".
 */
public class CmTestBuilder
{
    public static final String PASS = "PASS";
    public static final String FAIL = "FAIL";
    public static final String ERROR = "ERROR";

    /**
     * Runs this case alone, outside a suite, and returns its verdict. tearDown runs also after runTest throws;
     * an exception in setUp ends the case. Failed checks give FAIL, any exception ERROR.
     */
    public static String runSingleTestcase(CmTestcase tc)
    {
        String name = tc.getClass().getName();
        boolean error = false;
        ViewBrowser browser = null;
        try
        {
            tc.initInfo();
            System.out.println("[case] " + tc.testcaseInfo);
            SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
            browser = new ViewBrowser(settings.getBrowserPath(), settings.getDriverPath(),
                    settings.getScreenShotPath(), settings.getDownloadPath());
            tc.vPageFac = new XT5ViewPageFactory(browser);
            String home = tc.module != null ? tc.module : settings.getWebmailHome();
            browser.open("http://" + settings.getServerAddress() + home);
            tc.setUp();
            tc.stepEnd();
            try
            {
                tc.runTest();
            }
            catch (Throwable e)
            {
                error = report(tc, e);
            }
            try
            {
                tc.tearDown();
            }
            catch (Throwable e)
            {
                error = report(tc, e);
            }
        }
        catch (Throwable e)
        {
            error = report(tc, e);
        }
        finally
        {
            if (browser != null)
            {
                browser.quit();
            }
        }
        String verdict = error ? ERROR : tc.checker.getFailures() > 0 ? FAIL : PASS;
        System.out.println(name + ": " + verdict);
        return verdict;
    }

    private static boolean report(CmTestcase tc, Throwable e)
    {
        tc.stepEnd();
        System.out.println("  EXCEPTION: " + e);
        e.printStackTrace(System.out);
        return true;
    }
}
