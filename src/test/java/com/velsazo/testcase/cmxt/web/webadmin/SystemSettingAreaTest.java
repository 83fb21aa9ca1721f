package com.velsazo.testcase.cmxt.web.webadmin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.testcase.cmxt.web.webadmin.customize.OrgadminCustomize;
import com.velsazo.testcase.cmxt.web.webadmin.statistics.OrganizationSituation;
import com.velsazo.testcase.cmxt.web.webadmin.systemsetting.domainmanage.NewDomain;

/**
 * The webadmin audit, customize, statistics and system settings area against the running stand-in: a case of it
 * passes.
 */
class SystemSettingAreaTest
{
    /**
     * The admin adds a domain, finds it in the domain list, and the case removes it over SSH.
     */
    @Test
    void newDomainPasses()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new NewDomain()));
    }

    /**
     * The org admin saves a custom login page, which mail.<domain> (a bare address) then shows.
     */
    @Test
    void orgadminCustomizePasses()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new OrgadminCustomize()));
    }

    /**
     * The admin logs in and at once, without waiting, opens the statistics menu: the index must stand when the
     * login click returns.
     */
    @Test
    void organizationSituationPasses()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new OrganizationSituation()));
    }
}
