package com.velsazo.testcase.cmxt.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;

/**
 * The login and logout cases, run as their mains run them, against the stand-in for the mail server.
 */
class LoginLogoutTest
{
    @Test
    void webadminLogin()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new com.velsazo.testcase.cmxt.web.webadmin.LoginTest()));
    }

    @Test
    void webadminLogout()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new com.velsazo.testcase.cmxt.web.webadmin.LogoutTest()));
    }

    @Test
    void webmailLogin()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(
                new com.velsazo.testcase.cmxt.web.webmail.logininterface.LoginTest()));
    }

    @Test
    void webmailLogout()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(
                new com.velsazo.testcase.cmxt.web.webmail.logoutinterface.LogoutTest()));
    }
}
