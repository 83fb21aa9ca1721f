package com.velsazo.testcase.cmxt.web.webadmin.organduser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.testcase.cmxt.web.webadmin.organduser.SSLMailboxMigration;
import com.velsazo.testcase.cmxt.web.webadmin.organduser.usermanage.NewUser;

/**
 * The organisations and users area against the running stand-in: a user created in webadmin's user
 * manager is found by the search and logs in to webmail.
 */
class OrgAndUserAreaTest
{
    @Test
    void newUserPasses()
    {
        assertEquals(CmTestBuilder.PASS, CmTestBuilder.runSingleTestcase(new NewUser()));
    }

    /**
     * A mailbox migration opened in webadmin copies the source account's mail when the user starts it.
     */
    @Test
    void sslMailboxMigrationPasses()
    {
        assertEquals(CmTestBuilder.PASS, CmTestBuilder.runSingleTestcase(new SSLMailboxMigration()));
    }
}
