package com.velsazo.testcase.cmxt.web.webmail.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.testcase.cmxt.web.webmail.calendar.calendarmanager.CreateCalendar;

/**
 * The calendar's manager, views and top bar: one of their cases, run as its main runs
 * it, against the stand-in for the mail server.
 */
class CalendarViewsTest
{
    @Test
    void createCalendar()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new CreateCalendar()));
    }
}
