package com.velsazo.testcase.cmxt.web.webmail.mail.writemail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;

/**
 * The compose area against the running stand-in: a mail with recipients, subject and body is sent and
 * the page's notice names every recipient.
 */
class WriteMailAreaTest
{
    @Test
    void sendSimpleMailPasses()
    {
        assertEquals(CmTestBuilder.PASS, CmTestBuilder.runSingleTestcase(new SendSimpleMail()));
    }
}
