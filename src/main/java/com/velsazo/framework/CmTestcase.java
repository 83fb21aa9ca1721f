package com.velsazo.framework;

import com.velsazo.platform.viewpage.cmxt.web.XT5ViewPageFactory;

/**
 * A test case: initInfo describes it, setUp prepares, runTest checks, tearDown cleans up. CmTestBuilder runs
 * the four in that order, with the browser open on the case's module.
 */
public abstract class CmTestcase
{
    protected CmTestcaseInfo testcaseInfo;
    protected CmChecker checker = new CmChecker();
    protected XT5ViewPageFactory vPageFac;

    /**
     * The home the runner opens before setUp; null for the webmail home.
     */
    String module;
    private String step;

    protected abstract void initInfo();

    protected abstract void setUp() throws Exception;

    protected abstract void tearDown() throws Exception;

    public abstract void runTest() throws Exception;

    /**
     * Starts a step; a step left open ends here.
     */
    protected void stepStart(String name)
    {
        stepEnd();
        step = name;
        System.out.println("[step] " + name);
    }

    /**
     * Ends the open step, if any.
     */
    protected void stepEnd()
    {
        if (step != null)
        {
            System.out.println("[step end] " + step);
            step = null;
        }
    }

    /**
     * Names the home (webmail or webadmin) the case starts on.
     */
    protected void setModule(String home)
    {
        module = home;
    }

    /**
     * A note for the report.
     */
    protected void setRemark(String text)
    {
        System.out.println("[remark] " + text);
    }
}
