/*
 * Runs a scripted case through CmTestBuilder.runSingleTestcase and checks the verdict it returns
 * along with the order in which setUp, runTest and tearDown were called. ScriptedCase records each
 * stage in a list before it may throw, so the list shows how far the runner got. Two fields choose
 * either an exception in one stage or a failing check. The four tests cover a clean pass, a failed
 * check, an exception in runTest and an exception in setUp.
 */
package com.velsazo.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The runner's verdicts and the order it calls a case in (a browser is started; no server is needed).
 */
class CmTestBuilderTest
{
    /**
     * A case that records its calls and fails where it is told to.
     */
    static class ScriptedCase extends CmTestcase
    {
        final List<String> calls = new ArrayList<String>();
        /**
         * Name of the stage whose call throws; unless a test sets it to setUp, runTest or
         * tearDown, call never throws.
         */
        String failIn = "";
        boolean softFailure;

        @Override
        protected void initInfo()
        {
            testcaseInfo = new CmTestcaseInfo(getClass().getName(), "tester", "scripted",
                    CmTestcaseInfo.Important.Low, CmTestcaseInfo.Version.XT5_0_0, "", "TCM-0");
        }

        @Override
        protected void setUp() throws Exception
        {
            call("setUp");
            // Reached only if call did not throw; the step opened here is left for runTest to
            // close.
            stepStart("left open");
        }

        @Override
        public void runTest() throws Exception
        {
            call("runTest");
            // With softFailure set this compares a with b. The tests still see tearDown called and
            // get FAIL rather than ERROR, so the failed check does not surface as an exception.
            checker.checkEquals("a", softFailure ? "b" : "a");
            // Two stepEnd calls against the one stepStart in setUp; passWhenChecksHold shows the
            // runner still returns PASS with them.
            stepEnd();
            stepEnd();
        }

        @Override
        protected void tearDown() throws Exception
        {
            call("tearDown");
        }

        private void call(String name) throws Exception
        {
            // The name is added before the check, so a stage that throws still appears in calls.
            calls.add(name);
            if (failIn.equals(name))
            {
                throw new Exception("fails in " + name);
            }
        }
    }

    @Test
    void passWhenChecksHold()
    {
        ScriptedCase tc = new ScriptedCase();
        assertEquals(CmTestBuilder.PASS, CmTestBuilder.runSingleTestcase(tc));
        assertEquals(List.of("setUp", "runTest", "tearDown"), tc.calls);
    }

    @Test
    void failedSoftCheckGoesOnAndGivesFail()
    {
        ScriptedCase tc = new ScriptedCase();
        tc.softFailure = true;
        assertEquals(CmTestBuilder.FAIL, CmTestBuilder.runSingleTestcase(tc));
        assertEquals(List.of("setUp", "runTest", "tearDown"), tc.calls);
    }

    @Test
    void tearDownRunsAfterRunTestThrows()
    {
        ScriptedCase tc = new ScriptedCase();
        tc.failIn = "runTest";
        // ERROR rather than FAIL, since runTest throws before reaching its check, and tearDown
        // still runs afterwards.
        assertEquals(CmTestBuilder.ERROR, CmTestBuilder.runSingleTestcase(tc));
        assertEquals(List.of("setUp", "runTest", "tearDown"), tc.calls);
    }

    @Test
    void setUpExceptionEndsTheCase()
    {
        ScriptedCase tc = new ScriptedCase();
        tc.failIn = "setUp";
        assertEquals(CmTestBuilder.ERROR, CmTestBuilder.runSingleTestcase(tc));
        // Only setUp is recorded: once setUp throws, the runner calls neither runTest nor
        // tearDown.
        assertEquals(List.of("setUp"), tc.calls);
    }
}
