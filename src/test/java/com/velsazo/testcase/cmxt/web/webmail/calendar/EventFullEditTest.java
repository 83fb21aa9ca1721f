package com.velsazo.testcase.cmxt.web.webmail.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit.CreateGeneralEvent;

/**
 * The calendar's full event editor: one of its cases, run as its main runs it, against
 * the stand-in for the mail server.
 */
class EventFullEditTest
{
    @Test
    void createGeneralEvent()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new CreateGeneralEvent()));
    }
}
