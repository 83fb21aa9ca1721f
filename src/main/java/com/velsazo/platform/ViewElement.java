package com.velsazo.platform;

import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.Select;

/**
 * One element of a page: a live handle on it, which goes stale when the page redraws it.
 */
public class ViewElement
{
    private final ViewBrowser browser;
    private final WebElement element;

    public ViewElement(ViewBrowser browser, WebElement element)
    {
        this.browser = browser;
        this.element = element;
    }

    public WebElement getWebElement()
    {
        return element;
    }

    public void click()
    {
        element.click();
    }

    /**
     * Clicks at an offset from the element's centre.
     */
    public void click(int x, int y)
    {
        actions().moveToElement(element, x, y).click().perform();
    }

    public void doubleClick()
    {
        actions().doubleClick(element).perform();
    }

    /**
     * The visible text, lines joined by "\n".
     */
    public String getText()
    {
        return element.getText();
    }

    /**
     * Replaces the content of an input with the text.
     */
    public void setText(String text)
    {
        element.clear();
        element.sendKeys(text);
    }

    /**
     * Types the text after what the input holds.
     */
    public void addText(String text)
    {
        element.sendKeys(text);
    }

    public void clear()
    {
        element.clear();
    }

    public boolean isDisplayed()
    {
        return element.isDisplayed();
    }

    public boolean isSelected()
    {
        return element.isSelected();
    }

    public boolean isEnabled()
    {
        return element.isEnabled();
    }

    /**
     * The attribute or property of that name as text; null when it has none.
     */
    @SuppressWarnings("deprecation")
    public String getProperty(String name)
    {
        return element.getAttribute(name);
    }

    public String getCssValue(String name)
    {
        return element.getCssValue(name);
    }

    public void pressEnter()
    {
        element.sendKeys(Keys.ENTER);
    }

    public void pressEsc()
    {
        element.sendKeys(Keys.ESCAPE);
    }

    /**
     * Hovers the pointer over the element.
     */
    public void moveToElement()
    {
        actions().moveToElement(element).perform();
    }

    public void drapAndDrop(ViewElement target)
    {
        actions().dragAndDrop(element, target.element).perform();
    }

    public void selectByValue(String value)
    {
        new Select(element).selectByValue(value);
    }

    /**
     * Selects the option at a 0-based index.
     */
    public void selectByIndex(int index)
    {
        new Select(element).selectByIndex(index);
    }

    public ViewElement getFirstSelectedOption()
    {
        return new ViewElement(browser, new Select(element).getFirstSelectedOption());
    }

    public List<ViewElement> getOptions()
    {
        List<ViewElement> options = new ArrayList<ViewElement>();
        for (WebElement option : new Select(element).getOptions())
        {
            options.add(new ViewElement(browser, option));
        }
        return options;
    }

    private Actions actions()
    {
        return new Actions(browser.getDriver());
    }
}
