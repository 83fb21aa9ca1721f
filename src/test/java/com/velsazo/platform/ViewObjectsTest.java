/*
 * Checks ViewObjects lookups and ViewElement text edits against one local page, opened once for
 * the whole class. Locators are strings with a css=, xpath= or id= prefix, and the search methods
 * fill the %s in a locator with a key. The NotNull lookups throw NoSuchElementException when
 * nothing matches, the AllowNull lookups return null, and the plural lookups return an array that
 * can be empty.
 */
package com.velsazo.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.NoSuchElementException;

import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;

/**
 * Lookups on a small local page in headless Chromium.
 */
class ViewObjectsTest
{
    /**
     * The %s is filled with a row's data-key, so "2" selects only the second row.
     */
    private static final String ROW = "css=.Table_Row[data-key='%s']";
    /**
     * Padding the class list with spaces matches Table_Cell as a whole class name, and contains()
     * on data-key matches any key that holds the search text.
     */
    private static final String CELL = "xpath=//*[contains(concat(' ',@class,' '),' Table_Cell ')][contains(@data-key,'%s')]";

    private static ViewBrowser browser;
    private static ViewObjects page;

    @BeforeAll
    static void openPage() throws Exception
    {
        SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
        browser = new ViewBrowser(settings.getBrowserPath(), settings.getDriverPath(), settings.getScreenShotPath(),
                settings.getDownloadPath());
        Path html = Files.createTempFile("view", ".html");
        Files.writeString(html, "<html><body><table>"
                + "<tr class='Table_Row' data-key='1'><td class='Table_Cell' data-key='a'>first</td></tr>"
                + "<tr class='Table_Row' data-key='2'><td class='Table_Cell' data-key='b'>second</td></tr>"
                + "</table><input class='Login_UserNameTxt' value='old'></body></html>");
        browser.open(html.toUri().toString());
        page = new ViewObjects(browser);
    }

    @AfterAll
    static void quit()
    {
        browser.quit();
    }

    @Test
    void searchKeyFillsTheLocator()
    {
        assertEquals("second", page.searchViewElementNotNull(ROW, "2").getText());
        assertEquals("first", page.searchViewElementNotNull(CELL, "a").getText());
        // With no key, CELL matches both cells, as the count below shows, and the single lookup
        // returns the first one in page order.
        assertEquals("first", page.getViewElementNotNull(CELL).getText());
        assertEquals(2, page.getViewElements(CELL).length);
    }

    @Test
    void absentElements()
    {
        // No row has key 3, so each lookup style shows its own way of reporting that nothing was
        // found.
        assertThrows(NoSuchElementException.class, () -> page.searchViewElementNotNull(ROW, "3"));
        assertNull(page.searchViewElementAllowNull(ROW, "3"));
        assertNull(page.getViewElementAllowNull("id=none"));
        assertEquals(0, page.searchViewElements(ROW, "3").length);
    }

    @Test
    void setTextReplacesAndAddTextAppends()
    {
        ViewElement input = page.getViewElementNotNull("css=.Login_UserNameTxt");
        // setText replaces the old value and addText appends after it, so "old" does not appear in
        // the result.
        input.setText("user1");
        input.addText("@example.com");
        assertEquals("user1@example.com", input.getProperty("value"));
    }
}
