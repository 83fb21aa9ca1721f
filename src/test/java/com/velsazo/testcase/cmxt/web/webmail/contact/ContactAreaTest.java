package com.velsazo.testcase.cmxt.web.webmail.contact;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.testcase.cmxt.web.webmail.contact.orgaddrbook.contactoperation.AddToPAB;

/**
 * The address book area against the running stand-in: contacts of the organisation book are added to
 * each group of the personal book and found there.
 */
class ContactAreaTest
{
    @Test
    void addToPersonalBookPasses()
    {
        assertEquals(CmTestBuilder.PASS, CmTestBuilder.runSingleTestcase(new AddToPAB()));
    }
}
