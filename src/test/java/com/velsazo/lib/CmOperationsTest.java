/*
 * Checks that dayDivide names the part of the day for an hh:mm:ss time.
 */
package com.velsazo.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.lib.service.cmxt.CmOperations;

class CmOperationsTest
{
    @Test
    void dayDivideNamesThePartOfTheDay()
    {
        // The times sit on the edges: 05:59 still gets the first name, while 06:00 and 18:00
        // already take the next one.
        assertEquals("凌晨", CmOperations.dayDivide("05:59:00"));
        assertEquals("上午", CmOperations.dayDivide("06:00:00"));
        assertEquals("下午", CmOperations.dayDivide("14:05:00"));
        assertEquals("晚上", CmOperations.dayDivide("18:00:00"));
    }
}
