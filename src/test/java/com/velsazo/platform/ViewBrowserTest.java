/*
 * Checks in a real browser that switchToNewWindow goes to the most recently opened window. The
 * test opens a local page, opens a popup named older, switches to it, and returns with
 * switchToOriginWindow. It then opens a second popup named newer and switches again. window.name
 * shows which window is current.
 */
package com.velsazo.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.support.ui.WebDriverWait;

import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;

/**
 * Window switching in headless Chromium.
 */
class ViewBrowserTest
{
    /**
     * Back on the first window while an older popup stays open, the switch goes to the popup opened last.
     */
    @Test
    void switchToNewWindowTakesTheNewest() throws Exception
    {
        SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
        ViewBrowser browser = new ViewBrowser(settings.getBrowserPath(), settings.getDriverPath(),
                settings.getScreenShotPath(), settings.getDownloadPath());
        try
        {
            // A temporary HTML file gives the browser an origin page without any network access.
            Path html = Files.createTempFile("window", ".html");
            Files.writeString(html, "<html><body>origin</body></html>");
            browser.open(html.toUri().toString());
            JavascriptExecutor js = (JavascriptExecutor) browser.getDriver();
            WebDriverWait wait = new WebDriverWait(browser.getDriver(), Duration.ofSeconds(10));
            js.executeScript("window.open('about:blank','older')");
            // window.open can return before the driver lists the new handle, so the wait holds
            // back the switch until the count has risen. It fails the test after 10 seconds if the
            // count never rises.
            wait.until(driver -> driver.getWindowHandles().size() == 2);
            browser.switchToNewWindow();
            // Going back first leaves the older popup open but not current, which is the case that
            // choosing the newest window must handle.
            browser.switchToOriginWindow();
            js.executeScript("window.open('about:blank','newer')");
            wait.until(driver -> driver.getWindowHandles().size() == 3);
            browser.switchToNewWindow();
            // executeScript runs in the window switched to, so its name shows which popup was
            // chosen.
            assertEquals("newer", js.executeScript("return window.name"));
        }
        finally
        {
            browser.quit();
        }
    }
}
