/*
 * Soft assertions: each public check turns its test into a boolean and a message for check, which
 * on failure bumps the count, prints the message and the calling test line, and lets the case go
 * on. CmTestBuilder reads getFailures after tearDown to turn any failure into FAIL.
 */
package com.velsazo.framework;

import java.util.Objects;

/**
 * Soft checks: a failed check is printed and counted, and the case goes on.
 */
public class CmChecker
{
    private int failures;

    public void checkEquals(Object expected, Object actual)
    {
        check(Objects.equals(expected, actual), "expected <" + expected + "> but was <" + actual + ">");
    }

    /**
     * Passes when the whole text holds the part.
     */
    public void checkContains(String part, String actual)
    {
        check(part != null && actual != null && actual.contains(part),
                "expected <" + actual + "> to contain <" + part + ">");
    }

    public void checkNull(Object actual)
    {
        check(actual == null, "expected null but was <" + actual + ">");
    }

    public void checkNotNull(Object actual)
    {
        check(actual != null, "expected a value but was null");
    }

    /**
     * Passes when the two differ.
     */
    public void checkNotSame(Object unexpected, Object actual)
    {
        check(!Objects.equals(unexpected, actual), "expected a value other than <" + unexpected + ">");
    }

    int getFailures()
    {
        return failures;
    }

    private void check(boolean passed, String message)
    {
        if (!passed)
        {
            failures++;
            System.out.println("  CHECK FAILED: " + message);
            // Frame 0 is check, 1 is the public check method and 2 is the test code that called
            // it; calling check from anywhere else would shift this by one frame.
            StackTraceElement caller = new Throwable().getStackTrace()[2];
            System.out.println("    at " + caller);
        }
    }
}
