package com.velsazo.testcase.cmxt.web.webmail.selfinquiry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;

/**
 * A self inquiry case, run as its main runs it, against the stand-in for the mail server.
 */
class SelfInquiryAreaTest
{
    @Test
    void deleteRecordNamesTheSender()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new DeleteRecordQueryName()));
    }
}
