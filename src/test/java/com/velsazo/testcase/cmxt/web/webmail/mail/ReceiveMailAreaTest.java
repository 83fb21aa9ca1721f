package com.velsazo.testcase.cmxt.web.webmail.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.testcase.cmxt.web.webmail.mail.receivemail.readmail.Readmail;

/**
 * The mail list and read pages: a mail sent over SMTP with attachments is read from the
 * inbox, as the case's main runs it, against the stand-in for the mail server.
 */
class ReceiveMailAreaTest
{
    @Test
    void readMail()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new Readmail()));
    }
}
