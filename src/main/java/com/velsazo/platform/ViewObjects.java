package com.velsazo.platform;

import java.time.Duration;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Finds the elements of a page by their locators. A locator is "how=what" with how one of id, name, css,
 * xpath, link; "%s" in it marks where a search key goes. The object holds no page state, so it stays usable
 * across navigations, logins and window switches.
 */
public class ViewObjects
{
    /**
     * How long a NotNull lookup waits for its element.
     */
    private static final Duration NOT_NULL_WAIT = Duration.ofSeconds(10);

    private final ViewBrowser browser;

    public ViewObjects(ViewBrowser browser)
    {
        this.browser = browser;
    }

    public ViewBrowser getViewBrowser()
    {
        return browser;
    }

    /**
     * The element the locator names; waits a short while, then throws when it is absent.
     */
    public ViewElement getViewElementNotNull(String elem)
    {
        return searchViewElementNotNull(elem, "");
    }

    /**
     * The element the locator names, or null when the page has none.
     */
    public ViewElement getViewElementAllowNull(String elem)
    {
        return searchViewElementAllowNull(elem, "");
    }

    public ViewElement searchViewElementNotNull(String elem, String key)
    {
        By by = toBy(elem, key);
        try
        {
            WebElement found = new WebDriverWait(browser.getDriver(), NOT_NULL_WAIT)
                    .until(driver -> driver.findElements(by).stream().findFirst().orElse(null));
            return new ViewElement(browser, found);
        }
        catch (Exception e)
        {
            throw new NoSuchElementException("No element for " + elem + (key.isEmpty() ? "" : " with key " + key));
        }
    }

    public ViewElement searchViewElementAllowNull(String elem, String key)
    {
        ViewElement[] found = searchViewElements(elem, key);
        return found.length == 0 ? null : found[0];
    }

    /**
     * All elements the locator names, in page order; an empty array when none.
     */
    public ViewElement[] getViewElements(String elem)
    {
        return searchViewElements(elem, "");
    }

    public ViewElement[] searchViewElements(String elem, String key)
    {
        List<WebElement> found = browser.getDriver().findElements(toBy(elem, key));
        ViewElement[] result = new ViewElement[found.size()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = new ViewElement(browser, found.get(i));
        }
        return result;
    }

    /**
     * Turns "how=what" into a Selenium locator, with the key in place of "%s".
     */
    static By toBy(String elem, String key)
    {
        int eq = elem.indexOf('=');
        String how = elem.substring(0, eq);
        String what = elem.substring(eq + 1).replace("%s", key);
        switch (how)
        {
            case "id":
                return By.id(what);
            case "name":
                return By.name(what);
            case "css":
                return By.cssSelector(what);
            case "xpath":
                return By.xpath(what);
            case "link":
                return By.linkText(what);
            default:
                throw new IllegalArgumentException("Unknown locator kind in " + elem);
        }
    }
}
