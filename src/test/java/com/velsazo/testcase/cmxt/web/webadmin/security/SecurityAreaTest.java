package com.velsazo.testcase.cmxt.web.webadmin.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;

/**
 * The security area against the running stand-in: a sender rule saved in webadmin stops the blocked
 * sender's mail in webmail with the rule's refusal, and is deleted again.
 */
class SecurityAreaTest
{
    @Test
    void createSenderRulePasses()
    {
        assertEquals(CmTestBuilder.PASS, CmTestBuilder.runSingleTestcase(new CreateSenderRule()));
    }
}
