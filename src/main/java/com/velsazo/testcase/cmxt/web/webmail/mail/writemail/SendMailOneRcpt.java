/*
 * Registers metadata for a test described as a group send shown to each recipient separately;
 * setUp, tearDown and runTest have empty bodies, so running it performs no steps.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;

public class SendMailOneRcpt extends CmTestcase {

    @Override
    protected void initInfo() {
        testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "群发单显", CmTestcaseInfo.Important.Common, CmTestcaseInfo.Version.XT5_0_0, "CM-12345",
                "TCM-XXX");
    }

    @Override
    protected void setUp() throws Exception {

    }

    @Override
    protected void tearDown() throws Exception {

    }

    @Override
    public void runTest() throws Exception {

    }

    /**
     * Runs this test case alone through the framework runner.
     */
    public static void main(String[] args) {
        CmTestBuilder.runSingleTestcase(new SendMailOneRcpt());
    }
}
