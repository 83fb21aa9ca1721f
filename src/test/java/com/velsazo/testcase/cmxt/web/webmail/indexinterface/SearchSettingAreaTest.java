package com.velsazo.testcase.cmxt.web.webmail.indexinterface;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.testcase.cmxt.web.webmail.indexinterface.search.DefaultSearch;
import com.velsazo.testcase.cmxt.web.webmail.indexinterface.search.advancedsearch.ByMailSize;
import com.velsazo.testcase.cmxt.web.webmail.setting.account.PasswordSet;
import com.velsazo.testcase.cmxt.web.webmail.setting.account.ShareMailBoxTrueName;
import com.velsazo.testcase.cmxt.web.webmail.setting.advance.CollectMailSet;
import com.velsazo.testcase.cmxt.web.webmail.setting.delivery.ComposeSet;
import com.velsazo.testcase.cmxt.web.webmail.setting.safety.BlackList;

/**
 * Search, settings and self inquiry: the default search, the advanced search by mail size, the share mailbox's
 * true name, the block list, collecting, compose and password settings, as the cases' mains run them, against the
 * stand-in for the mail server.
 */
class SearchSettingAreaTest
{
    /**
     * The results page stands before the search link's Enter returns: the case reads its rows at once.
     */
    @Test
    void defaultSearch()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new DefaultSearch()));
    }

    @Test
    void searchByMailSize()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new ByMailSize()));
    }

    /**
     * Enter in the search box runs the search; with no result the case fails.
     */
    @Test
    void shareMailBoxTrueNameSearchedByEnter()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new ShareMailBoxTrueName()));
    }

    @Test
    void settingsBlackList()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new BlackList()));
    }

    /**
     * The settings icon stands in the more-operations bar, which the case opens first.
     */
    @Test
    void collectMailSet()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new CollectMailSet()));
    }

    /**
     * The plain text default the case saves is put back: a second run finds rich text again.
     */
    @Test
    void composeSetRunsTwice()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new ComposeSet()));
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new ComposeSet()));
    }

    /**
     * The password the case changes is put back: a second run logs in with the first one again.
     */
    @Test
    void passwordSetRunsTwice()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new PasswordSet()));
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new PasswordSet()));
    }
}
