package com.velsazo.testcase.cmxt.web.webmail.mail.writemail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.testcase.cmxt.web.webmail.mail.writemail.addressbook.AddMailTo;

/**
 * The compose page's address book against the running stand-in: contacts found by search are picked
 * into To, shown by name in the dialog and as "name" &lt;address&gt; on the page, and the mail is sent.
 */
class ComposeToolsAreaTest
{
    @Test
    void addMailToFromAddressBookPasses()
    {
        assertEquals(CmTestBuilder.PASS, CmTestBuilder.runSingleTestcase(new AddMailTo()));
    }
}
