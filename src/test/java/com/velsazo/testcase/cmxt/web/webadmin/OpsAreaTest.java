package com.velsazo.testcase.cmxt.web.webadmin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.testcase.cmxt.web.webadmin.ops.cos.NewCos;

/**
 * The webadmin operations area (logs, queues, licence, classes of service) against the running stand-in: a case
 * of it passes.
 */
class OpsAreaTest
{
    /**
     * The admin creates a class of service, reads its id from the list, and the case deletes it over SSH.
     */
    @Test
    void newCosPasses()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new NewCos()));
    }
}
