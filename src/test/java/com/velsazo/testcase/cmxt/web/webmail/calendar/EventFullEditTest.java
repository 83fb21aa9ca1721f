package com.velsazo.testcase.cmxt.web.webmail.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit.ArrangeTimeViewAttendeeState;
import com.velsazo.testcase.cmxt.web.webmail.calendar.eventfulledit.CreateGeneralEvent;

/**
 * The calendar's full event editor: two of its cases, run as their mains run them, against
 * the stand-in for the mail server.
 */
class EventFullEditTest
{
    @Test
    void createGeneralEvent()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new CreateGeneralEvent()));
    }

    /**
     * The attendee's busy events are deleted again: a second run finds the two of its own alone.
     */
    @Test
    void arrangeTimeViewAttendeeStateRunsTwice()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new ArrangeTimeViewAttendeeState()));
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new ArrangeTimeViewAttendeeState()));
    }
}
