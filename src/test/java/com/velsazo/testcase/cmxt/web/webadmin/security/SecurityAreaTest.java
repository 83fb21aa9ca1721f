package com.velsazo.testcase.cmxt.web.webadmin.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.DataDriverFactory;
import com.velsazo.framework.settings.SettingsItemsManager;
import com.velsazo.framework.settings.SettingsItemsSingleton;
import com.velsazo.lib.service.cmxt.web.webadmin.LoginInterface;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.WebadminIndexPageElement;
import com.velsazo.platform.viewpage.cmxt.web.webadmin.security.ReportSpamPageElement;
import com.velsazo.testcase.cmxt.web.LoginLogoutTest;

/**
 * The security area against the running stand-in: a sender rule saved in webadmin stops the blocked
 * sender's mail in webmail with the rule's refusal, and is deleted again; personal spam reporting is
 * opened and saved.
 */
class SecurityAreaTest
{
    @Test
    void createSenderRulePasses()
    {
        assertEquals(CmTestBuilder.PASS, CmTestBuilder.runSingleTestcase(new CreateSenderRule()));
    }

    /**
     * The step that opens personal spam reporting leaves it saved as open.
     */
    @Test
    void reportSpamOpensPersonalReporting() throws Throwable
    {
        assertEquals(CmTestBuilder.PASS, CmTestBuilder.runSingleTestcase(new ReportSpam()));
        SettingsItemsManager settings = SettingsItemsSingleton.getInstance();
        DataDriver data = DataDriverFactory.getDataDriver(DataDriverFactory.Type.Excel);
        String name = ReportSpam.class.getName();
        LoginLogoutTest.atHome(settings.getWebadminHome(), page -> {
            LoginInterface.loginWebadmin(page, data.getValue(name, "userName") + "@" + settings.getDefaultDomain(),
                    data.getValue(name, "pwd"));
            page.getViewElementNotNull(WebadminIndexPageElement.SafetyManagementLbl).click();
            page.getViewElementNotNull(WebadminIndexPageElement.SafetyMgr.ReportSpamLlb).click();
            assertTrue(page.getViewElementNotNull(ReportSpamPageElement.OpenPersonalSpamRdo).isSelected());
        });
    }
}
