package com.velsazo.lib.internal.time;

/**
 * Fixed pauses.
 */
public class WaitManager
{
    /**
     * One second in milliseconds.
     */
    public static final long sec = 1000;

    /**
     * One minute in milliseconds.
     */
    public static final long min = 60 * sec;

    /**
     * Sleeps for the time given; waits on no page condition.
     *
     * @param millis the pause in milliseconds
     */
    public static void waitTime(long millis) throws Exception
    {
        Thread.sleep(millis);
    }
}
